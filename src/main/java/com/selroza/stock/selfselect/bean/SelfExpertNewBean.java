/*
 * Response whose data, possibly null, holds nrlist of SelfAttExpertBean and recmdlist of
 * FindRankDataBean (either may be null) plus the strings adt and adp.
 */
package com.selroza.stock.selfselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.find.bean.FindRankDataBean;

import java.io.Serializable;
import java.util.List;

public class SelfExpertNewBean extends BaseBean implements Serializable{
    @Nullable
    public Data data;

    /**
     * Data is an inner, non-static class, so each instance keeps a reference to its enclosing
     * bean, which is Serializable too.
     */
    public class Data implements Serializable{
        @Nullable
        public List<SelfAttExpertBean> nrlist;
        @Nullable
        public List<FindRankDataBean> recmdlist;

        public String adt;
        public String adp;
    }
}
