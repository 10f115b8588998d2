/*
 * A serializable pair of texts, itemname and value, with plain accessors; value is kept as text,
 * so whoever reads it parses any number it holds.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

public class Gwa22iBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String itemname;
    private String value;

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
