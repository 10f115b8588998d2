/*
 * Describes an item by name, unit, specification and code type, plus four identifying codes, and
 * defines equality on those four codes alone. equals and hashCode both read only haa00c to haa03c.
 * Two beans that differ only in name, unit, spec or code type therefore count as the same element
 * in a HashSet, or as the same HashMap key. The four-argument constructor sets just these key
 * fields, and the other four stay null until their setters run.
 */
package com.lorbebex.empclient.entities;

public class Ham01Bean {
    private String haa06c; //名称
    private String haa25c; //计量单位
    private String haa26c; //规格型号
    private String haa46i; //编码类型
    /**
     * Together with haa01c, haa02c and haa03c this field forms the identity used by equals and
     * hashCode. Changing any of the four on a bean already held in a hash-based collection leaves
     * that bean in the wrong bucket.
     */
    private String haa00c; //横向识别码(120-1-191)
    private String haa01c; //图片名称
    private String haa02c; //纵向向识别码（随码）
    private String haa03c; //日志号(随码)

    public Ham01Bean() {

    }

    public Ham01Bean(String haa00c, String haa01c, String haa02c, String haa03c) {
        this.haa00c = haa00c;
        this.haa01c = haa01c;
        this.haa02c = haa02c;
        this.haa03c = haa03c;

    }

    public String getHaa00c() {
        return this.haa00c;
    }

    public void setHaa00c(String haa00c) {
        this.haa00c = haa00c;
    }

    public String getHaa01c() {
        return this.haa01c;
    }

    public void setHaa01c(String haa01c) {
        this.haa01c = haa01c;
    }

    public String getHaa02c() {
        return this.haa02c;
    }

    public void setHaa02c(String haa02c) {
        this.haa02c = haa02c;
    }

    public String getHaa03c() {
        return this.haa03c;
    }

    public void setHaa03c(String haa03c) {
        this.haa03c = haa03c;
    }

    public String getHaa06c() {
        return haa06c;
    }

    public void setHaa06c(String haa06c) {
        this.haa06c = haa06c;
    }

    public String getHaa25c() {
        return haa25c;
    }

    public void setHaa25c(String haa25c) {
        this.haa25c = haa25c;
    }

    public String getHaa26c() {
        return haa26c;
    }

    public void setHaa26c(String haa26c) {
        this.haa26c = haa26c;
    }

    public String getHaa46i() {
        return haa46i;
    }

    public void setHaa46i(String haa46i) {
        this.haa46i = haa46i;
    }

    /**
     * Folds the four key fields in order with the multiply-by-31 scheme, using 0 for a null field.
     * With all four null the result goes 1, 31, 961, 29791, 923521.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((haa00c == null) ? 0 : haa00c.hashCode());
        result = prime * result + ((haa01c == null) ? 0 : haa01c.hashCode());
        result = prime * result + ((haa02c == null) ? 0 : haa02c.hashCode());
        result = prime * result + ((haa03c == null) ? 0 : haa03c.hashCode());
        return result;
    }

    /**
     * Two fields match when both are null or when they are equal by String.equals. The fields are
     * checked in the same order as in hashCode, so equal beans always produce the same hash.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because this compares getClass(), an instance of a subclass never equals a plain
        // Ham01Bean, even when all four codes match.
        if (getClass() != obj.getClass())
            return false;
        Ham01Bean other = (Ham01Bean) obj;
        if (haa00c == null) {
            if (other.haa00c != null)
                return false;
        } else if (!haa00c.equals(other.haa00c))
            return false;
        if (haa01c == null) {
            if (other.haa01c != null)
                return false;
        } else if (!haa01c.equals(other.haa01c))
            return false;
        if (haa02c == null) {
            if (other.haa02c != null)
                return false;
        } else if (!haa02c.equals(other.haa02c))
            return false;
        if (haa03c == null) {
            if (other.haa03c != null)
                return false;
        } else if (!haa03c.equals(other.haa03c))
            return false;
        return true;
    }


}
