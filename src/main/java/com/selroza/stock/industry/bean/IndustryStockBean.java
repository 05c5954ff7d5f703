/*
 * Response model on BaseBean whose data field wraps a result list of IndustryStockItemBean rows.
 */
package com.selroza.stock.industry.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

public class IndustryStockBean extends BaseBean {
    public DataBean data;

    public IndustryStockBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * DataBean is an inner, non-static class, so each instance needs an enclosing
     * IndustryStockBean to exist.
     */
    public class DataBean {
        public ArrayList<IndustryStockItemBean> result;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
