/*
 * Declares six void, no-argument fetch operations; since none returns a value, implementations
 * must hand results on elsewhere.
 */
package com.lorbebex.empclient.service;

public interface Service {

	/**
	 * 获取单号
	 */
	public void getBillId();

	/**
	 * 获取员工数据
	 */
	public void getEmployData();
	/**
	 * 获取gsm02表数据
	 */
	public void getGsm02Data();
	
	/**
	 * 获取gdm01表数据
	 */
	public void getGdm01Data();
	
	/**
	 * 获取键值数据
	 */
	public void getKeys();
	
	/**
	 * 获取卡的种类
	 */
	public void getCardType();
}
