/*
 * Holds one name/code pair; CommonConfigBean.TextInfo keeps lists of these.
 */
package com.jd.jr.stock.frame.config.bean;

public class ReportInfoBean {
    public String name;
    public String code;
}
