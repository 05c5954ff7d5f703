/*
 * Response bean whose nullable data carries a title, subtitle, button URL and description, plus a
 * nullable list of head items.
 */
package com.selroza.stock.investadviser.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

public class StrategyHomeListHeadBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {
        public String title;
        public String subTitle;
        public String btUrl;
        public String btDesc;
        @Nullable
        public ArrayList<StrategyHomeHeadItemBean> headList;
    }
}
