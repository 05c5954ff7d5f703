/*
 * Search result wrapper: data holds a table made of header names and rows of string cells,
 * alongside a label and an optional stock list.
 */
package com.selroza.stock.smartselect.bean;

import android.support.annotation.Nullable;

import com.selroza.core.bean.StockDataBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

public class SmartSelectSearchResultBean  extends BaseBean {
    @Nullable
    public Data data;

    public String label;

    @Nullable
    public ArrayList<StockDataBean> stockList;


    public class Data {
        @Nullable
        public ArrayList<HeaderData> header;

        @Nullable
        public ArrayList<ArrayList<String>> lBody;

        public class HeaderData {
            public String name;
        }
    }



}
