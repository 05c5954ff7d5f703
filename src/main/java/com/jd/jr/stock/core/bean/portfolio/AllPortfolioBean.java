package com.jd.jr.stock.core.bean.portfolio;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * Answer of the portfolio list request.
 */
public class AllPortfolioBean extends BaseBean {
    public List<PortfolioBean> data;
}
