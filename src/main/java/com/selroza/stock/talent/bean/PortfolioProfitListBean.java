/*
 * Carries a nullable list of ranked entries, each adding a portfolio id, title, profit image,
 * ranking and two return-rate doubles to the base user fields.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.bean.BaseUserBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class PortfolioProfitListBean extends BaseBean {

    @Nullable
    public List<Data> data;

    public static class Data extends BaseUserBean{

        public int portfolioId;
        public String title;
        public String profitImage;
        public int ranking;
        public double returnRate;
        public double returnRateM;
    }
}
