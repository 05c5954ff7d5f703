/*
 * Screening result table: each header column gives a name, code and unit and says whether it is
 * sortable or colored, and lBody holds rows of string cells.
 */
package com.selroza.stock.smartselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * 智能选股结果bean
 */
public class SmartStockResultBean extends BaseBean {

    /**
     * Same type nested, so the payload sits in an inner result with its own size, header and
     * lBody.
     */
    @Nullable
    public SmartStockResultBean data;
    public int size;
    @Nullable
    public ArrayList<DataBean> header;
    @Nullable
    public ArrayList<ArrayList<String>> lBody;

    public class DataBean {
        public String name;
        public String code;
        public String unit;
        public boolean sortable;
        public boolean colored;
    }
}
