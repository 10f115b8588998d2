/*
 * Holds four string values together so they can be passed around or serialized as one object.
 * Nothing is checked or derived, so each getter returns exactly what its setter or the
 * four-argument constructor stored.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

public class CompCasherBean   implements Serializable{
	private static final long serialVersionUID = -2332435162843819557L;
	private String compid;
	private String casherNo;
	private String caserName;
	private String compName;
	
	/**
	 * The arguments are positional and all String, so swapping two of them still compiles; the
	 * order is compid, casherNo, caserName, compName.
	 */
	public CompCasherBean(String compid,String casherNo,String caserName,String compName){
		this.compid=compid;
		this.casherNo=casherNo;
		this.caserName=caserName;
		this.compName=compName;
	}
	/**
	 * Leaves every field null until a setter fills it.
	 */
	public CompCasherBean(){
		
	}
	public String getCompid() {
		return compid;
	}
	public void setCompid(String compid) {
		this.compid = compid;
	}
	public String getCasherNo() {
		return casherNo;
	}
	public void setCasherNo(String casherNo) {
		this.casherNo = casherNo;
	}
	public String getCaserName() {
		return caserName;
	}
	public void setCaserName(String caserName) {
		this.caserName = caserName;
	}
	public String getCompName() {
		return compName;
	}
	public void setCompName(String compName) {
		this.compName = compName;
	}
	
}
