/*
 * Holds one person's other commission figures: an overall amount, its service and goods parts, and
 * the person's name, all as strings. Nothing here parses or sums the amounts, so pay is not
 * checked against pay_srv plus pay_goods. The class is Serializable with a fixed UID.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

public class OtherPay implements Serializable {
    private static final long serialVersionUID = -3336993257347604327L;

    private String pay; //其他提成
    private String pay_srv; //其他消费服务提成
    private String pay_goods; //其他消费售货提成
    private String name; //人员


    public OtherPay() {
    }

    /**
     * The first three arguments are all amount strings, so their order must match the field order
     * exactly.
     */
    public OtherPay(String pay, String pay_srv, String pay_goods, String name) {
        this.pay = pay;
        this.pay_srv = pay_srv;
        this.pay_goods = pay_goods;
        this.name = name;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getPay_srv() {
        return pay_srv;
    }

    public void setPay_srv(String pay_srv) {
        this.pay_srv = pay_srv;
    }

    public String getPay_goods() {
        return pay_goods;
    }

    public void setPay_goods(String pay_goods) {
        this.pay_goods = pay_goods;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
