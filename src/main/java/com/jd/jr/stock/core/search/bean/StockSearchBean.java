/*
 * Response bean for the stock search request. Its nullable Data part holds a list of StockDataBean
 * results, a list of NiuBean entries, and further string and boolean fields.
 */
package com.jd.jr.stock.core.search.bean;

import android.support.annotation.Nullable;

import com.selroza.core.bean.StockDataBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/****************************************
 * 功能说明: 股票搜索
 ****************************************/

public class StockSearchBean extends BaseBean {

    @Nullable
    public Data data;

    /**
     * Data and NiuBean are inner (non-static) classes, so every instance is tied to an instance of
     * the enclosing class.
     */
    public class Data {
        @Nullable
        public List<StockDataBean> data;

        @Nullable
        public List<NiuBean> listNiu;

        public String lnn;

        public String lsn;

        public boolean sn;

        public boolean ss;

        public class NiuBean {
            public String com;
            public String id;
            public String mn;
            public String pin;
            public String ti;
            public String who;
            public boolean isAttentioned = false;
        }
    }


}
