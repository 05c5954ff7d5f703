package com.jd.jr.autodata.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View tag keys of the analytics and the parameter of the page shown (a web page's url).
 */
public class WatchMan {

    /**
     * Tag keys must look like the app's resource ids (package 0x7f), or View.setTag refuses them;
     * these are taken from the top of that range, which aapt never reaches here.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(0x7f7fff00);

    /** tag of a window's decor view: the id of its page visit */
    public static final int KEY_PAGE_ID = fakeGenId();

    private static volatile String par;

    public static int fakeGenId() {
        return NEXT_ID.getAndIncrement();
    }

    public static String getPar() {
        return par;
    }

    public static void setPar(String value) {
        par = value;
    }
}
