/*
 * Response of getAttentionPortfolios: result holds one page of followed portfolios, both it and
 * data may be null, and nextPage is an int like the request's pageNo.
 */
package com.selroza.stock.portfolio.mvp.model.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * description 所有组合关注页面 item bean
 */
public class AllPortfolioAttBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {
        @Nullable
        public List<PortfolioAttBean> result;

        public int nextPage;
    }

}
