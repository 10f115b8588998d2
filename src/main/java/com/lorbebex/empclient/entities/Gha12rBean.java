/*
 * Serializable holder pairing a staff value with a list of ProBean objects, three totals kept as
 * strings and a string-to-string map. No totals are calculated here; whatever the caller computed
 * is stored as given.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Gha12rBean implements Serializable{
	private static final long serialVersionUID = 6768752979769793932L;
	private String staffno;//职员号码
	/**
	 * Declared as ArrayList rather than List, so the constructor and setter accept only that
	 * implementation.
	 */
	private ArrayList<ProBean> proList;
	/**
	 * The totals are Strings, so the producer must format them and any reader must parse them,
	 * including handling null.
	 */
	private String pointAll;//点数合计
	private String turnAll;//数量合计
	private String callCommAll;//电脑提成合计
	private Map<String,String> iteMap;//求和映射
	
	public Gha12rBean(){
		
	}
	
	/**
	 * The list and map are stored by reference, not copied. Later changes the caller makes to them
	 * show up in this bean, and changes made through the getters show up for the caller.
	 */
	public Gha12rBean(String staffno, ArrayList<ProBean> proList,
			String pointAll, String turnAll, String callCommAll,
			Map<String,String> iteMap) {
		super();
		this.staffno = staffno;
		this.proList = proList;
		this.pointAll = pointAll;
		this.turnAll = turnAll;
		this.callCommAll = callCommAll;
		this.iteMap = iteMap;
	}
	public String getStaffno() {
		return staffno;
	}
	public void setStaffno(String staffno) {
		this.staffno = staffno;
	}

	public ArrayList<ProBean> getProList() {
		return proList;
	}

	public void setProList(ArrayList<ProBean> proList) {
		this.proList = proList;
	}

	public String getPointAll() {
		return pointAll;
	}
	public void setPointAll(String pointAll) {
		this.pointAll = pointAll;
	}
	public String getTurnAll() {
		return turnAll;
	}
	public void setTurnAll(String turnAll) {
		this.turnAll = turnAll;
	}
	public String getCallCommAll() {
		return callCommAll;
	}
	public void setCallCommAll(String callCommAll) {
		this.callCommAll = callCommAll;
	}

	public Map<String,String> getIteMap() {
		return iteMap;
	}

	public void setIteMap( Map<String,String> iteMap) {
		this.iteMap = iteMap;
	}
	
	
}
