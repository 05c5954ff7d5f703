package com.jd.jr.autodata.qidian;

/**
 * Record types ("typ") of the analytics.
 */
public class Contants {
    /** a page view of a native page */
    public static final int EVENT_TYPE_PV = 1;
    /** a page view of a web page */
    public static final int EVENT_TYPE_PV_H5 = 2;
    /** a page view of a script page */
    public static final int EVENT_TYPE_PV_RN = 3;
    /** a click */
    public static final int EVENT_TYPE_ONCLICK = 5;
    /** an exposure (an element came into view) */
    public static final int EVENT_TYPE_BAOGUANG = 7;
}
