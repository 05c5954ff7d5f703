/*
 * A generic table made of an optional heading array, a title and nullable key/value rows.
 */
package com.jd.jr.stock.market.detail.hk.bean;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * 通用财务子模块(包括三大报表、利润表等)
 */
public class Sheet  {
    /**
     * The list activities read heading[2] through heading[5], and they parse heading[3] as the
     * report period number.
     */
    public
    @Nullable
    String[] heading;
    public String title;
    public
    @Nullable
    List<Item> items;

    public static class Item {
        public String key;
        public String value;
    }
}
