/*
 * Holds the holdings page header reply: nullable data with total asset, redemption confirm amount,
 * total income, yesterday income and an info text, all as strings, plus a nullable list of titled
 * entries, each carrying an optional jump target.
 */
package com.selroza.stock.fundposition.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.JumpInfoBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 持仓页面头部获取
 */

public class FundPositionHeaderBean extends BaseBean {

    @Nullable
    public Data data;

    public class Data {
        /**
         * totalLicaiProperty : 17.32
         * fundRedeConfirmAmount : 0.00
         * totalIncome : 0.00
         * yestdayIncome : 0.00
         * totalLicaiInfo : 资产详情
         * middleList : [{"title":"昨日收益","jumpInfo":{"code":10000,"bean":"null","name":"回调方法名称","focus":false}},{"title":"累计收益","jumpInfo":{"code":10000,"bean":"null","name":"回调方法名称","focus":false}}]
         */

        public String totalLicaiProperty;
        /**
         * Amounts are strings such as 0.00, so their formatting comes from the server and no
         * arithmetic is done on them here.
         */
        public String fundRedeConfirmAmount;
        public String totalIncome;
        public String yestdayIncome;
        public String totalLicaiInfo;
        @Nullable
        public List<MiddleListBean> middleList;

        /**
         * Inner class of Data, so each entry needs an enclosing Data.
         */
        public class MiddleListBean {
            /**
             * title : 昨日收益
             * jumpInfo : {"code":10000,"bean":"null","name":"回调方法名称","focus":false}
             */

            public String title;


            /**
             * jumpInfo may be null, so an entry can have no target.
             */
            @Nullable
            public JumpInfoBean jumpInfo;
        }
    }
}
