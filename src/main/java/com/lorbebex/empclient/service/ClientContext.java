/*
 * Holds one process-wide set of lookup data and login values for the client: code-to-name maps,
 * option lists, a list of Ham01Bean records, project, card and employee rows, a billing number
 * map, and the company code, user id and password. One instance is shared through a static field.
 * createClientContext makes it on first call, and getContext and setContext read and replace it.
 * Callers fill the fields through setters and read them back through getters. The getters hand out
 * the stored references directly, so every holder of the context sees the same collections.
 */
package com.lorbebex.empclient.service;

import com.lorbebex.empclient.entities.Ham01Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户端上下文
 * 存储客户端一线工作时的上下文信息
 */
public class ClientContext {
	/**
	 * Shared instance; null until createClientContext or setContext assigns it.
	 */
	private static ClientContext context;

	/**
	 * These maps and the lists below start as null, so their getters return null until the
	 * matching setter has run.
	 */
	private Map<String,String>cardTypeMap;//卡分类
	private Map<String,String>cardStateMap;//卡状态
	/**
	 * Kept apart from cardStateMap and filled by its own setter; nothing in this class links the
	 * two maps.
	 */
	private Map<String,String>cardStateMapA;//卡状态
	private Map<String,String>accountTypeMap;//账类代码

	private Map<String,String>deptMap;//部门信息
	private Map<String,String>deptMapA;//部门信息
	private Map<String,String>positionMap;//职位信息
	private Map<String,String>positionMapA;//职位信息

	private List<Ham01Bean> ham01BeanList;//主表
	private Map<String,String>ham01Map;//主表代码
	private Map<String,String>gdm01MapA;//卡片代码
	private Map<String,String>gdm01Map;//卡片代码
	private List<String> prjNameList;//项目名称
	private List<String>cardTypeLs;//发卡分类
	private List<String>cardStateLs;//卡状态
	private List<String>deptLs;//部门
	private List<String>positionLs;

	private String compid;//单位代码
	private String userId;//用户名
	private String pwd;//密码

	/**
	 * Unlike the maps above, these collections start empty, so their getters return an empty list
	 * or map rather than null before any setter call.
	 */
	private List<Map<String,Object>> listproject = new ArrayList<Map<String, Object>>(); //项目
	private List<Map<String,Object>> listcardclass = new ArrayList<Map<String, Object>>();  //卡的种类
	private List<Map<String,Object>> listcardstate = new ArrayList<Map<String, Object>>();  //卡状态
	private Map<String,Object> billingnumber = new HashMap<String, Object>();//投保单号
	/**
	 * Static, so one value is shared by every instance; null until setURL_PREFIX is called.
	 */
	private static String URL_PREFIX;

	/**
	 * CLIENT_MANAGER_SERVER_URL
	 * Manager服务的访问地址，包括WEBContext
	 */
	public static final String CLIENT_MANAGER_SERVER_URL ="http://dns.server.example:22002";

	/**
	 * Public, so callers can read or replace it directly without going through the getter and
	 * setter.
	 */
	public List<Map<String, Object>> listemploy = new ArrayList<Map<String, Object>>();

	/**
	 * 创建客户端上下文
	 * @return
	 */
	public static synchronized ClientContext createClientContext(){
		// The null check runs under the class lock, so concurrent first calls still create just
		// one instance, and every later call returns that same one.
		if(context==null){
			context = new ClientContext();
		}

		return context;
	}

	/**
	 * Neither synchronized nor creating: before createClientContext or setContext has run this
	 * returns null.
	 */
	public static ClientContext getContext() {
		return context;
	}
	/**
	 * Replaces the shared instance; after setContext(null) the next createClientContext builds a
	 * fresh, empty one.
	 */
	public static void setContext(ClientContext context) {
		ClientContext.context = context;
	}

	public Map<String, Object> getBillingnumber() {
		// Returns the live map, so changes made through it are seen by every other caller of this
		// context.
		return billingnumber;
	}

	public void setBillingnumber(Map<String, Object> billingnumber) {
		// Stores the reference as given; passing null makes later getBillingnumber calls return
		// null.
		this.billingnumber = billingnumber;
	}

	public List<Map<String, Object>> getListcardclass() {
		return listcardclass;
	}

	public void setListcardclass(List<Map<String, Object>> listcardclass) {
		this.listcardclass = listcardclass;
	}

	public List<Map<String, Object>> getListcardstate() {
		return listcardstate;
	}

	public void setListcardstate(List<Map<String, Object>> listcardstate) {
		this.listcardstate = listcardstate;
	}

	public List<Map<String, Object>> getListemploy() {
		return listemploy;
	}

	public void setListemploy(List<Map<String, Object>> listemploy) {
		this.listemploy = listemploy;
	}

	public List<Map<String, Object>> getListproject() {
		return listproject;
	}

	public void setListproject(List<Map<String, Object>> listproject) {
		this.listproject = listproject;
	}
	public String getCompid() {
		return compid;
	}
	public void setCompid(String compid) {
		this.compid = compid;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public List<String> getCardTypeLs() {
		return cardTypeLs;
	}
	public void setCardTypeLs(List<String> cardTypeLs) {
		this.cardTypeLs = cardTypeLs;
	}
	public Map<String, String> getCardTypeMap() {
		return cardTypeMap;
	}
	public List<String> getCardStateLs() {
		return cardStateLs;
	}
	public void setCardStateLs(List<String> cardStateLs) {
		this.cardStateLs = cardStateLs;
	}
	public Map<String, String> getCardStateMap() {
		return cardStateMap;
	}
	public void setCardStateMap(Map<String, String> cardStateMap) {
		this.cardStateMap = cardStateMap;
	}
	public void setCardTypeMap(Map<String, String> cardTypeMap) {
		this.cardTypeMap = cardTypeMap;
	}
	public Map<String, String> getCardStateMapA() {
		return cardStateMapA;
	}
	public void setCardStateMapA(Map<String, String> cardStateMapA) {
		this.cardStateMapA = cardStateMapA;
	}
	public Map<String, String> getAccountTypeMap() {
		return accountTypeMap;
	}
	public void setAccountTypeMap(Map<String, String> accountTypeMap) {
		this.accountTypeMap = accountTypeMap;
	}
	public Map<String, String> getDeptMap() {
		return deptMap;
	}
	public void setDeptMap(Map<String, String> deptMap) {
		this.deptMap = deptMap;
	}
	public Map<String, String> getDeptMapA() {
		return deptMapA;
	}
	public void setDeptMapA(Map<String, String> deptMapA) {
		this.deptMapA = deptMapA;
	}

	public List<Ham01Bean> getHam01BeanList() {
		return ham01BeanList;
	}

	public void setHam01BeanList(List<Ham01Bean> ham01BeanList) {
		this.ham01BeanList = ham01BeanList;
	}

	public Map<String, String> getHam01Map() {
		return ham01Map;
	}

	public void setHam01Map(Map<String, String> ham01Map) {
		this.ham01Map = ham01Map;
	}

	public Map<String, String> getGdm01Map() {
		return gdm01Map;
	}

	public void setGdm01Map(Map<String, String> gdm01Map) {
		this.gdm01Map = gdm01Map;
	}

	public Map<String, String> getGdm01MapA() {
		return gdm01MapA;
	}

	public void setGdm01MapA(Map<String, String> gdm01MapA) {
		this.gdm01MapA = gdm01MapA;
	}

	public List<String> getPrjNameList() {
		return prjNameList;
	}

	public void setPrjNameList(List<String> prjNameList) {
		this.prjNameList = prjNameList;
	}

	public List<String> getDeptLs() {
		return deptLs;
	}

	public void setDeptLs(List<String> deptLs) {
		this.deptLs = deptLs;
	}

	public Map<String, String> getPositionMap() {
		return positionMap;
	}

	public void setPositionMap(Map<String, String> positionMap) {
		this.positionMap = positionMap;
	}

	public Map<String, String> getPositionMapA() {
		return positionMapA;
	}

	public void setPositionMapA(Map<String, String> positionMapA) {
		this.positionMapA = positionMapA;
	}

	public List<String> getPositionLs() {
		return positionLs;
	}

	public void setPositionLs(List<String> positionLs) {
		this.positionLs = positionLs;
	}

	public static String getURL_PREFIX() {
		return URL_PREFIX;
	}
	public static void setURL_PREFIX(String urlPrefix) {
		URL_PREFIX = urlPrefix;
	}
	/**
	 * Returns the fixed constant, while URL_PREFIX can change at run time through setURL_PREFIX.
	 */
	public static String getClientManagerServerUrl() {
		return CLIENT_MANAGER_SERVER_URL;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
