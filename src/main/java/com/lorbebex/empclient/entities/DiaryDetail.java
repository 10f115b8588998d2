/*
 * Serializable row of six string values with no logic of its own. The full constructor fills every
 * field at once, while the no-argument constructor leaves them all null for setters to fill one by
 * one.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

public class DiaryDetail implements Serializable {
	private static final long serialVersionUID = -8760708421153360752L;
	/**
	 * Every field is a String, including the quantity and amount ones, so this class does no
	 * arithmetic or format checking. Callers that sum or compare them must parse first and handle
	 * null or non-numeric text.
	 */
	private String prject;// 项目名称
	private String itemname;// 场名
	private String quan;// 数量
	private String amtleft;// 金额
	private String pay;// 缴付
	private String amtright;// 其他
	
	public DiaryDetail(){
		
	}
	
	/**
	 * The parameters are positional and all String, so a swapped pair compiles silently; the last
	 * one goes to amtright and the one before it to pay.
	 */
	public DiaryDetail(String prject,String itemname,String quan,String amtleft,String pay,String amtright){
		this.prject=prject;
		this.itemname=itemname;
		this.quan=quan;
		this.amtleft=amtleft;
		this.pay=pay;
		this.amtright=amtright;
	}
	

	public String getPrject() {
		return prject;
	}

	public void setPrject(String prject) {
		this.prject = prject;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getQuan() {
		return quan;
	}

	public void setQuan(String quan) {
		this.quan = quan;
	}

	public String getAmtleft() {
		return amtleft;
	}

	public void setAmtleft(String amtleft) {
		this.amtleft = amtleft;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getAmtright() {
		return amtright;
	}

	public void setAmtright(String amtright) {
		this.amtright = amtright;
	}

}
