package com.evtatro.activity.employee;

public class RecvBuf {
	// 指令类型：0 机身状态，1 卡类型，2 物理卡 CSN，3 银行卡 SN
	public byte cmd;
	/**
	 * For cmd 2 the handler reads buf[0] to buf[3]. For cmd 3 it reads the whole array.
	 */
	public byte buf[];
}
