package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.find.bean.ValueHistoryBean;

import java.util.ArrayList;

public class TotalTrendBean extends BaseBean {

    public DataBean data;
    public class DataBean {
        /**
         * vals uses the concrete ArrayList type, not List.
         */
        public ArrayList<ValueHistoryBean> vals;
        public boolean isRefreshed;
    }


}
