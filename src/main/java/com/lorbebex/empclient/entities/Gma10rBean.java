/*
 * Holds one customer record: contact details, card number and balance, sale and last-visit dates,
 * and visit intervals in days and weeks. It has only getters and setters and the implicit
 * no-argument constructor, so every field starts at null or 0 until it is set.
 */
package com.lorbebex.empclient.entities;

//客户表
public class Gma10rBean{
    private String address;  //地址
    private String cardid;  //卡号
    /**
     * days is an int, so an unset value reads as 0 and cannot be told apart from a real zero; the
     * same holds for weeks.
     */
    private int days;  //离店天数，回访[离店日期]
    private String gender ;  //性别
    private int idd;  //ID
    /**
     * Dates are kept as strings with no parsing or format check here, so any comparison or sorting
     * is text-based unless the caller parses them first.
     */
    private String lastdate;  //上次消费
    private String m_name;  //会员姓名
    private String memid;  //会员卡号
    private String mobile;  //手机
    private String principal;  //负责人
    /**
     * remain is a boxed Double and may be null. Assigning getRemain() to a primitive double
     * unboxes it and throws NullPointerException when the value is unset.
     */
    private Double remain;  //余额
    private String saledate;  //售卡日期
    private String tel;   //联系电话
    private String tel_date; //通知内容
    private int weeks;  //间隔周数

    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getCardid() {
        return cardid;
    }
    public void setCardid(String cardid) {
        this.cardid = cardid;
    }
    public int getDays() {
        return days;
    }
    public void setDays(int days) {
        this.days = days;
    }
    public String getGender() {
        return gender;
    }
    public void setGender(String gender) {
        this.gender = gender;
    }
    public int getIdd() {
        return idd;
    }
    public void setIdd(int idd) {
        this.idd = idd;
    }
    public String getLastdate() {
        return lastdate;
    }
    public void setLastdate(String lastdate) {
        this.lastdate = lastdate;
    }
    public String getM_name() {
        return m_name;
    }
    public void setM_name(String m_name) {
        this.m_name = m_name;
    }
    public String getMemid() {
        return memid;
    }
    public void setMemid(String memid) {
        this.memid = memid;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getPrincipal() {
        return principal;
    }
    public void setPrincipal(String principal) {
        this.principal = principal;
    }
    public Double getRemain() {
        return remain;
    }
    public void setRemain(Double remain) {
        this.remain = remain;
    }
    public String getSaledate() {
        return saledate;
    }
    public void setSaledate(String saledate) {
        this.saledate = saledate;
    }
    public String getTel() {
        return tel;
    }
    public void setTel(String tel) {
        this.tel = tel;
    }
    public String getTel_date() {
        return tel_date;
    }
    public void setTel_date(String tel_date) {
        this.tel_date = tel_date;
    }
    public int getWeeks() {
        return weeks;
    }
    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }



}
