/*
 * Response of both createPortfolio and isCreatePortfolio; data, possibly null, carries a portfolio
 * id and the isCreat flag as strings.
 */
package com.selroza.stock.portfolio.mvp.model.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class PortfolioCreate extends BaseBean {
    @Nullable
    public ID data;

    public class ID {
        public String portfolioId;
        public String isCreat;
    }
}
