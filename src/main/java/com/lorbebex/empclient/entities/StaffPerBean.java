/*
 * Holds one record of seven text fields and five numeric fields, each behind a plain getter and
 * setter with no checks or derived values. The accessor names keep the underscores of the field
 * names, as in getPerson_name. The class is Serializable with a fixed serialVersionUID, so
 * instances can be passed as Java-serialized values.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

public class StaffPerBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String person_name;
    private String action_name;
    private String billid;
    private String srvdate;
    private String code;
    private String name;
    private String payway;
    /**
     * amt, amt2, amt3, comm and quan are boxed Doubles, so each stays null until set. Arithmetic
     * on a getter result unboxes it and throws NullPointerException when the field was never set,
     * so readers must check for null or supply a default.
     */
    private Double amt;
    private Double amt2;
    private Double amt3;
    private Double comm;
    private Double quan;

    public String getPerson_name() {
        return person_name;
    }

    public void setPerson_name(String person_name) {
        this.person_name = person_name;
    }

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public String getSrvdate() {
        return srvdate;
    }

    public void setSrvdate(String srvdate) {
        this.srvdate = srvdate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public Double getAmt() {
        return amt;
    }

    public void setAmt(Double amt) {
        this.amt = amt;
    }

    public Double getAmt2() {
        return amt2;
    }

    public void setAmt2(Double amt2) {
        this.amt2 = amt2;
    }

    public Double getAmt3() {
        return amt3;
    }

    public void setAmt3(Double amt3) {
        this.amt3 = amt3;
    }

    public Double getComm() {
        return comm;
    }

    public void setComm(Double comm) {
        this.comm = comm;
    }

    public Double getQuan() {
        return quan;
    }

    public void setQuan(Double quan) {
        this.quan = quan;
    }
}
