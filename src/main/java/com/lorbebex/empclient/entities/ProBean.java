/*
 * Holds one promotion item line: item code, name and category, the promotion activity code and
 * name, a quantity and an amount. All seven values are strings stored as given, so any numeric use
 * of quantity or comm needs parsing by the caller. Instances come from the seven-argument
 * constructor or from the empty constructor plus setters, and they serialize with a fixed UID.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

//促销项目Bean
public class ProBean implements Serializable{

    private static final long serialVersionUID = -1939682375873258045L;

    private String itemno ;//项目代码
    private String itemname ;//项目名称
    private String  itemclass;//项目大类
    /**
     * itemaction and itemactionname are kept separately, and nothing in this class ties the name
     * to the code.
     */
    private String  itemaction;//项目活动
    private String  itemactionname;//活动名称
    /**
     * Quantity and amount are text, so a non-numeric value is accepted here and only fails where
     * it is converted.
     */
    private String  quantity;//数量
    private String  comm;//金额



    public ProBean() {
    }


    /**
     * All seven parameters are Strings, so the positional order is the only guard against swapping
     * values such as itemaction and itemactionname.
     */
    public ProBean( String itemno, String itemname, String itemclass, String itemaction,
                   String itemactionname, String quantity, String comm) {
        this.itemno = itemno;
        this.itemname = itemname;
        this.itemclass = itemclass;
        this.itemaction = itemaction;
        this.itemactionname = itemactionname;
        this.quantity = quantity;
        this.comm = comm;
    }



    public String getItemno() {
        return itemno;
    }

    public void setItemno(String itemno) {
        this.itemno = itemno;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItemclass() {
        return itemclass;
    }

    public void setItemclass(String itemclass) {
        this.itemclass = itemclass;
    }

    public String getItemaction() {
        return itemaction;
    }

    public void setItemaction(String itemaction) {
        this.itemaction = itemaction;
    }

    public String getItemactionname() {
        return itemactionname;
    }

    public void setItemactionname(String itemactionname) {
        this.itemactionname = itemactionname;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }



}
