package com.jd.jr.autodata.qidian;

/**
 * Business and type of the page shown, added to every record.
 */
public class PageBean {
    public String pageBus;
    public String pageType;
}
