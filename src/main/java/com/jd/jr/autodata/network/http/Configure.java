package com.jd.jr.autodata.network.http;

/**
 * Fixed settings of the analytics.
 */
public class Configure {
    /** The app's name in the records. */
    public static final String QIDIANAPPNAME = "jdgp";
    /** The list of pages the analytics may record. */
    public static final String PAGE_WHITE_URL = "https://report.example/pageWhiteList";
}
