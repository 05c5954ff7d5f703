/*
 * Holds the fund holding detail reply. Data groups three title and value pairs (top, left and
 * right), fund type, code and name strings, and three nullable lists: top rows with prompt texts
 * and a color flag, buttons with colors and an optional jump target, and middle rows with a
 * subtitle and an optional jump target. Every nested type is a non-static inner class of Data, so
 * each instance needs an enclosing Data. Any of the pairs or lists may be null, so readers must
 * check before use.
 */
package com.selroza.stock.fundposition.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.JumpInfoBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 基金持仓详情
 */

public class FundPositionDetailCommonBean extends BaseBean {

    @Nullable
    public Data data;

    public class Data {

        @Nullable
        public TopMapBean topMap;
        @Nullable
        public LeftMapBean leftMap;
        @Nullable
        public RightMapBean rightMap;
        public String fundType;
        public String fundCode;
        public String fundName;
        @Nullable
        public List<TopListBean> topList;
        @Nullable
        public List<ButtonListBean> buttonList;
        @Nullable
        public List<MiddleListBean> middleList;

        /**
         * The same title and value shape recurs in LeftMapBean and RightMapBean; value is display
         * text and may be a placeholder, as the dashes in the LeftMapBean sample show.
         */
        public class TopMapBean {
            /**
             * title : 昨日收益
             * value : +0.00
             */

            public String title;
            public String value;
        }

        public class LeftMapBean {
            /**
             * title : 累计收益
             * value : - -
             */

            public String title;
            public String value;
        }

        public class RightMapBean {
            /**
             * title : 资产
             * value : 9.25
             */

            public String title;
            public String value;
        }

        /**
         * Each top row holds display strings only; title may be a number or an amount and
         * promptValue a unit, all as text.
         */
        public class TopListBean {
            /**
             * title : 19302.44
             * promptTitle : 昨收：10.72
             * promptValue : 万元
             * value : -0.01
             * isRedColor : 1
             */

            public String title;
            public String promptTitle;
            public String promptValue;
            public String value;
            /**
             * isRedColor is a String, not a boolean, so callers compare its text.
             */
            public String isRedColor;
        }

        /**
         * A button holds its label, two color strings and an optional jump target.
         */
        public class ButtonListBean {
            /**
             * buttonTitle : 再投资
             * buttonColor : #FAFAFA
             * fontColor : #D11400
             * jumpInfo : {"code":10000,"bean":{"productId":"3f98ec167b574219bbf25cc246905c9f","fundCode":"123123"},"name":"原生广告","focus":false}
             */

            public String buttonTitle;
            /**
             * Colors arrive as hex strings like the sample's; nothing here parses or checks them.
             */
            public String buttonColor;
            public String fontColor;
            /**
             * jumpInfo may be null, so a button can carry no jump target.
             */
            @Nullable
            public JumpInfoBean jumpInfo;

        }

        public class MiddleListBean {
            /**
             * title : 收益统计
             * subTitle :
             * jumpInfo : {"code":10000,"bean":{},"name":"","focus":false}
             */

            public String title;
            public String subTitle;
            /**
             * jumpInfo may be null, and subTitle may be empty, as the sample shows.
             */
            @Nullable
            public JumpInfoBean jumpInfo;
        }
    }
}
