/*
 * Holds one paged news result: a set of int paging counters plus two separate lists, result and
 * datas, of the same inner news type. The class does not derive any counter from another or from
 * list sizes, so pageCount, totalCount and the list lengths may disagree and each must be read as
 * delivered.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 资讯列表汇总
 *
 */

public class StockDetailNewsBean extends BaseBean {

    public DataBean data;

    public StockDetailNewsBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public class DataBean {
        /**
         * All counters are primitive ints and read 0 when absent, which is indistinguishable from
         * a real zero.
         */
        public int pageCount;
        public int firstPage;
        public int lastPage;
        public int itemBeginNum;
        public int pageNo;
        public int previousPage;
        public int nextPage;
        public int pageSize;
        public int pageNum;
        public int rowCount;
        public int totalCount;
        public int sumResultMap;

        /**
         * result and datas are independent lists of the same type; filling one leaves the other
         * null.
         */
        public List<DetailNewsBean> result;
        public List<DetailNewsBean> datas;

        public DataBean() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Nested two levels deep and non-static, so creating one needs an enclosing DataBean
         * instance.
         */
        public class DetailNewsBean {
            public String id;
            public String title;
            public String source;
            public String code;
            public long publishTime;
            public String url;
            public String abstracts;

            public DetailNewsBean() {
                // 引用补丁框架的 Hack 类，避免类被预校验
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }
    }
}
