/*
 * Models the choices offered for an ETF filter screen. The data field holds two lists: ChooseBean
 * entries hold options picked from a set of SubTypeBean values, and RangeBean entries hold a min
 * to max span. Data and its nested beans are non-static inner classes, so each one needs an
 * enclosing instance when built in code.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class USMarketEtfFilterBean extends BaseBean {

    public Data data;

    /**
     * Inner class, so it exists only inside a USMarketEtfFilterBean instance.
     */
    public class Data {

        public List<ChooseBean> chooseList;
        public List<RangeBean> rangeList;

        /**
         * Bounds stay as text, so turning min and max into numbers is left to the caller.
         */
        public class RangeBean {
            /**
             * 过滤范围元素名称
             */
            public  String name ;

            /**
             * 界面展示时拼接　min　和　max时的前缀
             */
            public  String prefix ;

            /**
             * 最大值
             */
            public   String max  ;

            /**
             * 最小值
             */
            public   String min  ;

            /**
             *拼接　min　和 max的展示标题
             */

            public String  title;

            /**
             * The only numeric fields in this response, kept as float, unlike the String min and
             * max.
             */
            public  float ceilingDisplay;
            public  float floorDisplay;

        }

        /**
         * One multiple-choice filter group, whose options are listed in subType.
         */
        public class ChooseBean {

            public String name;

            public String title;

            /**
             * 默认值的唯一表示
             */
            public String defaultStr;

            /**
             * 默认每一项的选中状态
             */
            public String choose;

            public List<SubTypeBean> subType;

            /**
             * A single option; name and value are plain text, and isSelect holds UI state.
             */
            public class SubTypeBean {

                public String name;

                public String value;

                // 元素选中状态改变时 赋值
                public boolean isSelect;

            }
        }
    }
}
