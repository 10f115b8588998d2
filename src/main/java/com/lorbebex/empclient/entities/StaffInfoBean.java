/*
 * Holds eight text fields (no, name, sex, level, job, part, comp and card), each behind a plain
 * getter and setter, with no validation, defaults or derived values, so every field starts as
 * null.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

public class StaffInfoBean implements Serializable {
    /**
     * A fixed serialVersionUID lets an instance written earlier still be read after compatible
     * field changes, where a value computed from the class shape would change and reject it.
     */
    private static final long serialVersionUID = 1L;
    private String no;
    private String name;
    private String sex;
    private String level;
    private String job;
    private String part;
    private String comp;
    private String card;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getComp() {
        return comp;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }
}
