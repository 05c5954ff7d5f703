/*
 * Response wrapper of getPortfolio; data holds the portfolio and may be null.
 */
package com.selroza.stock.portfolio.mvp.model.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class PortfolioContainer extends BaseBean {
    @Nullable
    public PortfolioBean data;
}
