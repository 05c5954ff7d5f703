/*
 * Routed fund home page built on TemplatePageActivity. It supplies the title 基金 and a statistics
 * page name, and mounts a NewFundPlaceFragment into fl_main_layout as the page body.
 */
package com.jd.jr.stock.market.quotes.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.template.TemplatePageActivity;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.fragment.NewFundPlaceFragment;

/**
 * @desc 通过基础模板 组成 基金 首页
 */

@Route(path = "/jdRouterGroupMarket/fund_market")
public class NewFundIndexActivity extends TemplatePageActivity {

    @Override
    protected String getStatisticsPageName() {
        return "jdgp_market_fund_search";
    }

    @Override
    protected String getTitleText() {
        return "基金";
    }

    @Override
    protected void addPageFragment() {
        NewFundPlaceFragment fragment = new NewFundPlaceFragment();
        // commitAllowingStateLoss lets the add go through even after state has been saved. The
        // trade-off is that this transaction may be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main_layout, fragment).commitAllowingStateLoss();
    }
}
