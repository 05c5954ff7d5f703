package com.jd.jr.stock.frame.bean;

/** The parameters of a web page's "jdreport" call: what is reported (its source type and id). */
public class JsCallReportBean {
    public String srctype;
    public String srcid;
}
