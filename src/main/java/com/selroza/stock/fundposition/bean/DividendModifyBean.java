/*
 * Holds the reply behind the dividend setting dialog: nullable data carrying four title texts, a
 * prompt text and two int values, shareType and buttonShow.
 */
package com.selroza.stock.fundposition.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 持仓中分红页面弹框数据
 */
public class DividendModifyBean extends BaseBean {
    /**
     * data : {}
     */

    @Nullable
    public Data data;

    /**
     * Data is a non-static inner class, so each instance needs an enclosing DividendModifyBean.
     */
    public class Data {
        /**
         * topTitle : 分红设置
         * topSubTitle : 基金卖出或管理人操作后将您生成的部分盈利分配给您
         * bottomTitle : 分红方式
         * bottomSubTitle : 开启后卖出时部分盈利返还到您的资产，自动再投资则分配方式转入分红式
         * promptInfo : 注：为节约成本，部分基金分红设置由基金公司统一设置，不支持自行调整
         * shareType : 1
         * buttonShow : 1
         */

        public String topTitle;
        public String topSubTitle;
        public String bottomTitle;
        public String bottomSubTitle;
        public String promptInfo;
        /**
         * shareType and buttonShow are ints, so a value left unset reads as 0.
         */
        public int shareType;
        public int buttonShow;
    }
}
