/*
 * Routed fund page for the 稳健理财 section, built entirely on TemplatePageActivity. It supplies only
 * the title, the template page id fund_wenjian, and turns off the search button.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.template.TemplatePageActivity;

/**
 * @desc 基金-稳健理财
 */

@Route(path = "/jdRouterGroupMarket/fund_wenjian")
public class NewFundFinancingActivity extends TemplatePageActivity {

    @Override
    protected String getTitleText() {
        return "稳健理财";
    }

    @Override
    protected String getPageId() {
        return "fund_wenjian";
    }

    @Override
    protected boolean showSearchButton() {
        return false;
    }
}
