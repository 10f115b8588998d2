/*
 * Holds one row of a daily financial summary: a time span, card sale and top-up counts, and
 * cash-service and card-consumption amounts. Every field, counts and money included, is a String,
 * so any arithmetic, sorting or formatting needs parsing by the caller, and nothing here validates
 * the text. Instances are built with the eight-argument constructor or with the empty one plus
 * setters, and they serialize with a fixed UID.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

//财务日结表
public class Gwa20iBean implements Serializable {
    private static final long serialVersionUID = 3146626193274833114L;

    private String id; //ID
    /**
     * during, fromdate and todate are stored independently, and nothing here checks that they
     * agree with each other.
     */
    private String during; //时间段
    private String fromdate; //起始时间
    private String todate; //结束时间
    /**
     * Counts and amounts are text, so a non-numeric value is accepted here unchanged. It only
     * fails where it is parsed; for example, Double.parseDouble throws NumberFormatException on
     * such a value.
     */
    private String card_sale; //销售张数
    private String card_fill; //充值笔数
    private String srv_cash; //现流金额
    private String srv_card; //耗卡金额

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDuring() {
        return during;
    }

    public void setDuring(String during) {
        this.during = during;
    }

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getTodate() {
        return todate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }

    public String getCard_sale() {
        return card_sale;
    }

    public void setCard_sale(String card_sale) {
        this.card_sale = card_sale;
    }

    public String getCard_fill() {
        return card_fill;
    }

    public void setCard_fill(String card_fill) {
        this.card_fill = card_fill;
    }

    public String getSrv_cash() {
        return srv_cash;
    }

    public void setSrv_cash(String srv_cash) {
        this.srv_cash = srv_cash;
    }

    public String getSrv_card() {
        return srv_card;
    }

    public void setSrv_card(String srv_card) {
        this.srv_card = srv_card;
    }

    /**
     * All eight arguments are Strings taken in field order, so a swapped pair still compiles and
     * is only noticed when the values look wrong.
     */
    public Gwa20iBean(String id, String during, String fromdate, String todate,
                      String card_sale, String card_fill, String srv_cash, String srv_card) {
        this.id = id;
        this.during = during;
        this.fromdate = fromdate;
        this.todate = todate;
        this.card_sale = card_sale;
        this.card_fill = card_fill;
        this.srv_cash = srv_cash;
        this.srv_card = srv_card;

    }

    public Gwa20iBean() {
    }


}
