package com.jd.jr.stock.core.bean;

import java.io.Serializable;

/**
 * Where a tap leads: t is the route type, p its parameter, ex extra data (the jumpInfo JSON of the server).
 */
public class JumpInfoBean implements Serializable {
    private String t;
    private String p;
    private String ex;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }
}
