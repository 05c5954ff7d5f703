package com.selroza.account.cache;

import com.selroza.account.bean.DicsCacheBean;

/**
 * The account-opening dictionaries (areas, agreements, education and industry lists) as the broker list
 * or the progress page last loaded them, for the pages of the steps.
 */
public class DicsCache {

    private static DicsCacheBean dics;

    public static synchronized void save(DicsCacheBean bean) {
        dics = bean;
    }

    /** The last saved dictionaries, null before any were loaded. */
    public static synchronized DicsCacheBean get() {
        return dics;
    }
}
