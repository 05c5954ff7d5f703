/*
 * Puts sixteen activity routes of the jdroutergroupmarket group into the given map, keyed by path.
 * Each uses the same RouteMeta form as the core group: lowercase path and group, no parameter map,
 * priority -1 and extra -2147483648. The keys are put in alphabetical order and all differ, so no
 * put replaces another.
 */
package com.jd.jrapp.library.router.gen;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity;
import com.jd.jr.stock.market.quotes.ui.activity.BlockTradingActivity;
import com.jd.jr.stock.market.quotes.ui.activity.BlockTradingDetailActivity;
import com.jd.jr.stock.market.quotes.ui.activity.FundRankingActivity;
import com.jd.jr.stock.market.quotes.ui.activity.HKMarketAHTopActivity;
import com.jd.jr.stock.market.quotes.ui.activity.HKMarketChangeTopActivity;
import com.jd.jr.stock.market.quotes.ui.activity.MarginTradingActivity;
import com.jd.jr.stock.market.quotes.ui.activity.MarginTradingDetailsActivity;
import com.jd.jr.stock.market.quotes.ui.activity.MarketChangeTopIndustryActivity;
import com.jd.jr.stock.market.quotes.ui.activity.NewFundFinancingActivity;
import com.jd.jr.stock.market.quotes.ui.activity.NewFundIndexActivity;
import com.jd.jr.stock.market.quotes.ui.activity.NewFundInvestActivity;
import com.jd.jr.stock.market.quotes.ui.activity.USMarketChangeTopListActivity;
import com.jd.jr.stock.market.quotes.ui.activity.USMarketEtfListMainActivity;
import com.jd.jr.stock.market.quotes.ui.activity.USMarketEtfListSubActivity;
import com.selroza.market.quotes.ui.activity.USMarketEtfFilterActivity;

import java.util.Map;

/**
 * Route table for the "jdroutergroupmarket" group: the screens whose @Route path starts with
 * /jdRouterGroupMarket/, in the form of the jdRouterGroupStock table beside it.
 */
public class ARouter$Group$JdStock$jdRouterGroupMarket implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key keeps the mixed case of the path while RouteMeta stores it lowercased. String
        // keys compare by equals, so a lookup must match the key's case.
        atlas.put("/jdRouterGroupMarket/ahlist", RouteMeta.build(RouteType.ACTIVITY, HKMarketAHTopActivity.class, "/jdroutergroupmarket/ahlist", "jdroutergroupmarket", null, -1, -2147483648));
        // This is the only target imported from the com.selroza package, so moving or renaming it
        // means editing that import.
        atlas.put("/jdRouterGroupMarket/etf_filter", RouteMeta.build(RouteType.ACTIVITY, USMarketEtfFilterActivity.class, "/jdroutergroupmarket/etf_filter", "jdroutergroupmarket", null, -1, -2147483648));
        // etf_list and gomoreetf lead to two different ETF list screens, the sub screen and the
        // main screen.
        atlas.put("/jdRouterGroupMarket/etf_list", RouteMeta.build(RouteType.ACTIVITY, USMarketEtfListSubActivity.class, "/jdroutergroupmarket/etf_list", "jdroutergroupmarket", null, -1, -2147483648));
        // The four fund routes, fund_dingtou, fund_market, fund_top and fund_wenjian, each open a
        // different activity.
        atlas.put("/jdRouterGroupMarket/fund_dingtou", RouteMeta.build(RouteType.ACTIVITY, NewFundInvestActivity.class, "/jdroutergroupmarket/fund_dingtou", "jdroutergroupmarket", null, -1, -2147483648));
        atlas.put("/jdRouterGroupMarket/fund_market", RouteMeta.build(RouteType.ACTIVITY, NewFundIndexActivity.class, "/jdroutergroupmarket/fund_market", "jdroutergroupmarket", null, -1, -2147483648));
        atlas.put("/jdRouterGroupMarket/fund_top", RouteMeta.build(RouteType.ACTIVITY, FundRankingActivity.class, "/jdroutergroupmarket/fund_top", "jdroutergroupmarket", null, -1, -2147483648));
        atlas.put("/jdRouterGroupMarket/fund_wenjian", RouteMeta.build(RouteType.ACTIVITY, NewFundFinancingActivity.class, "/jdroutergroupmarket/fund_wenjian", "jdroutergroupmarket", null, -1, -2147483648));
        atlas.put("/jdRouterGroupMarket/gobklist", RouteMeta.build(RouteType.ACTIVITY, MarketChangeTopIndustryActivity.class, "/jdroutergroupmarket/gobklist", "jdroutergroupmarket", null, -1, -2147483648));
        // godzjy and godzjydetail pair a list screen with its detail screen, as gorzrq and
        // gorzrqdetail do below.
        atlas.put("/jdRouterGroupMarket/godzjy", RouteMeta.build(RouteType.ACTIVITY, BlockTradingActivity.class, "/jdroutergroupmarket/godzjy", "jdroutergroupmarket", null, -1, -2147483648));
        atlas.put("/jdRouterGroupMarket/godzjydetail", RouteMeta.build(RouteType.ACTIVITY, BlockTradingDetailActivity.class, "/jdroutergroupmarket/godzjydetail", "jdroutergroupmarket", null, -1, -2147483648));
        atlas.put("/jdRouterGroupMarket/gomoreetf", RouteMeta.build(RouteType.ACTIVITY, USMarketEtfListMainActivity.class, "/jdroutergroupmarket/gomoreetf", "jdroutergroupmarket", null, -1, -2147483648));
        atlas.put("/jdRouterGroupMarket/gorzrq", RouteMeta.build(RouteType.ACTIVITY, MarginTradingActivity.class, "/jdroutergroupmarket/gorzrq", "jdroutergroupmarket", null, -1, -2147483648));
        atlas.put("/jdRouterGroupMarket/gorzrqdetail", RouteMeta.build(RouteType.ACTIVITY, MarginTradingDetailsActivity.class, "/jdroutergroupmarket/gorzrqdetail", "jdroutergroupmarket", null, -1, -2147483648));
        // gos leads to a class in the market.detail.custom package. Apart from etf_filter's
        // target, it is the only one outside market.quotes.ui.activity.
        atlas.put("/jdRouterGroupMarket/gos", RouteMeta.build(RouteType.ACTIVITY, StockDetailContainerActivity.class, "/jdroutergroupmarket/gos", "jdroutergroupmarket", null, -1, -2147483648));
        atlas.put("/jdRouterGroupMarket/gousranklist", RouteMeta.build(RouteType.ACTIVITY, USMarketChangeTopListActivity.class, "/jdroutergroupmarket/gousranklist", "jdroutergroupmarket", null, -1, -2147483648));
        // hk_rank and ahlist both lead to HKMarket screens, but to different activities.
        atlas.put("/jdRouterGroupMarket/hk_rank", RouteMeta.build(RouteType.ACTIVITY, HKMarketChangeTopActivity.class, "/jdroutergroupmarket/hk_rank", "jdroutergroupmarket", null, -1, -2147483648));
    }
}
