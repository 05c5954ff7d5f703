/*
 * Response for a combined search: data holds the stocks and listNiu entries found, a success flag
 * for each and their counts.
 */
package com.selroza.stock.selfselect.bean;

import android.support.annotation.Nullable;

import com.selroza.core.bean.StockBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class StockNewSearchBean extends BaseBean {

    @Nullable
    public Data data;

    /**
     * Data and NiuBean are inner, non-static classes, so a NiuBean can only be created through a
     * Data instance.
     */
    public class Data {
        @Nullable
        public List<StockBean> data;//股票

        @Nullable
        public List<NiuBean> listNiu;//牛人

        public boolean successStock;//是否搜索到股票

        public boolean successNiu;// 是否搜索到牛人

        /**
         * Both counts are kept as strings and must be parsed before any arithmetic.
         */
        public String listStockNum;//搜索到股票个数

        public String listNiuNum;//搜索到牛人个数

        public class NiuBean {
            public String id;//牛人ID
            public String pin;
            public String title;
            public String managerName;//牛人名称
            public String company;//牛人所在公司
            public String packageId;//组合ID
            public boolean isAttentioned = false;//是否已关注
        }
    }
}
