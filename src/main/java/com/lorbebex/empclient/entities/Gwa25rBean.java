/*
 * Carries one row of five text fields, idd, itemname, amt, subtotal and total, with plain getters
 * and setters and no checks. The amounts are Strings, so nothing is parsed or validated on set; a
 * reader that needs a number converts it, for instance with GymTool.getDouble, which gives 0 for
 * empty or non-numeric text.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

public class Gwa25rBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String idd;
    private String itemname;
    private String amt;
    private String subtotal;
    private String total;

    public String getIdd() {
        return idd;
    }

    public void setIdd(String idd) {
        this.idd = idd;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
