/*
 * Holds three text fields, custid, custname and deploy, each with a plain getter and setter and no
 * logic; being Serializable, it can be passed as a Java-serialized value such as an Intent extra.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

public class BokaClient implements Serializable {
    private static final long serialVersionUID = 1L;
    private String custid;
    private String custname;
    private String deploy;

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getDeploy() {
        return deploy;
    }

    public void setDeploy(String deploy) {
        this.deploy = deploy;
    }
}
