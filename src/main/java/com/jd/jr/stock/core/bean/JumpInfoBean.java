package com.jd.jr.stock.core.bean;

import java.io.Serializable;

/**
 * Where a tap leads: t is the route type, p its parameter, ex extra data, n the page's title (the jumpInfo JSON of the server).
 */
public class JumpInfoBean implements Serializable {
    private String t;
    private String p;
    private String ex;
    private String n;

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

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }
}
