/*
 * Routed fund page for the 定投专区 section, built entirely on TemplatePageActivity. It supplies only
 * the title, the template page id fund_dingtou, and turns off the search button.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.template.TemplatePageActivity;

/**
 * @desc 基金-定投专区
 */

@Route(path = "/jdRouterGroupMarket/fund_dingtou")
public class NewFundInvestActivity extends TemplatePageActivity {

    @Override
    protected String getTitleText() {
        return "定投专区";
    }

    @Override
    protected String getPageId() {
        return "fund_dingtou";
    }

    @Override
    protected boolean showSearchButton() {
        return false;
    }
}
