/*
 * Holds one project entry as three strings: the unit, the category and the project name. Values
 * are set through the three-argument constructor or the setters, and the class serializes with a
 * fixed UID; no value is checked.
 */
package com.lorbebex.empclient.entities;

import java.io.Serializable;

public class ProjectType implements Serializable {
    private static final long serialVersionUID = -8137058308346099639L;
    private String comp; //单位
    private String kind; //类别
    private String proname; //项目名称

    /**
     * The arguments go to comp, kind and proname in that order, and all three are Strings, so a
     * swap still compiles.
     */
    public ProjectType(String comp, String kind, String proname) {
        this.comp = comp;
        this.kind = kind;
        this.proname = proname;
    }

    public ProjectType() {
    }

    public String getComp() {
        return comp;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getProname() {
        return proname;
    }

    public void setProname(String proname) {
        this.proname = proname;
    }
}
