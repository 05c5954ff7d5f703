/*
 * Holds one money-flow record: a code, six inflow and outflow rate strings, and a fiveDay list of
 * entries each with an inOrOut string and a time string. No rate is computed from another here.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 资金流向图
 *
 */
public class StockFundBean extends BaseBean {

    public DataBean data;

    public StockFundBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public class DataBean {
        public String code;
        public String inDadanRate;
        public String inXiaodanRate;
        public String inZhongdanRate;
        public String outDadanRate;
        public String outXiaodanRate;
        public String outZhongdanRate;

        /**
         * Null until filled; each entry is an InOut object, not a number.
         */
        public List<InOut> fiveDay;

        public DataBean() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Inner class of an inner class, so creating one needs an enclosing DataBean, which in
         * turn needs a StockFundBean.
         */
        public class InOut {
            public String inOrOut;
            public String time;

            public InOut() {
                // 引用补丁框架的 Hack 类，避免类被预校验
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }
    }
}
