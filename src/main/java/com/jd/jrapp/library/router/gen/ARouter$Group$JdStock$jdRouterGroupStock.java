/*
 * Fills a route table for the ARouter library: each entry maps a path string under
 * "/jdRouterGroupStock/" to a RouteMeta that names the activity class to open for that path. The
 * single loadInto method writes every entry into the map it is handed. That map, not this class,
 * holds all the state. Every entry is built the same way: RouteType.ACTIVITY, a lower-cased copy
 * of the key as the stored path, the group "jdroutergroupstock", no parameter-type map, priority
 * -1 and one fixed extra value. Some keys share a class, and some keys go to classes with
 * near-identical names, so the key, not the class name, identifies a screen.
 */
package com.jd.jrapp.library.router.gen;

import com.selroza.core.activity.StockWapActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.selroza.stock.comment.ui.DiscussActivity;
import com.selroza.stock.find.ui.activity.ExpertDiscussionActivity;
import com.selroza.stock.find.ui.activity.ExpertDiscussionDetailActivity;
import com.selroza.stock.find.ui.activity.ExpertDiscussionDetailsActivity;
import com.selroza.stock.find.ui.activity.ExpertIndexActivity;
import com.selroza.stock.find.ui.activity.ExpertIndexTopActivity;
import com.selroza.stock.find.ui.activity.ThemeDetailActivity;
import com.selroza.stock.fundposition.ui.DividendRecordsActivity;
import com.selroza.stock.fundposition.ui.DividendTypeModifyActivity;
import com.selroza.stock.fundposition.ui.DividendTypeModifyStatusActivity;
import com.selroza.stock.fundposition.ui.FundDayProfitActivity;
import com.selroza.stock.fundposition.ui.FundIncomeListActivity;
import com.selroza.stock.fundposition.ui.FundManagerDetailsActivity;
import com.selroza.stock.fundposition.ui.FundPositionActivity;
import com.selroza.stock.fundposition.ui.FundPositionDetailsActivity;
import com.selroza.stock.investadviser.ui.activity.StrategyDetailActivity;
import com.selroza.stock.investadviser.ui.activity.StrategyListActivity;
import com.selroza.stock.market.ui.activity.HSHKTongActivity;
import com.selroza.stock.market.ui.activity.HeavyStockActivity;
import com.selroza.stock.market.ui.activity.MarketExpertIndexActivity;
import com.selroza.stock.market.ui.activity.MarketIndexActivity;
import com.selroza.stock.market.ui.activity.Stock24HotListActivity;
import com.selroza.stock.my.activity.CouponActivity;
import com.selroza.stock.my.activity.CouponUsedActivity;
import com.selroza.stock.my.activity.ExpertIncomeDetailActivity;
import com.selroza.stock.my.activity.ExpertPlanActivity;
import com.selroza.stock.my.activity.MyAttentionActivity;
import com.selroza.stock.my.activity.MyAttentionDynamicActivity;
import com.selroza.stock.my.activity.MyCollectionActivity;
import com.selroza.stock.my.activity.MyOrderActivity;
import com.selroza.stock.my.activity.MyToukanActivity;
import com.selroza.stock.my.activity.MyVIPRoomActivity;
import com.selroza.stock.my.activity.NewPersonalNewsCenterActivity;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.news.schoolroom.ui.SchoolroomActivity;
import com.selroza.stock.news.ui.activity.NewsAddPointActivity;
import com.selroza.stock.news.ui.activity.NewsTopicListActivity;
import com.selroza.stock.news.ui.activity.SuggestionKindPickerActivity;
import com.selroza.stock.newselfselect.ui.CustomAddStockActivity;
import com.selroza.stock.newselfselect.ui.GroupAdjustActivity;
import com.selroza.stock.newselfselect.ui.ManageSelfStockActivity;
import com.selroza.stock.personal.ui.activity.ArticleOptionActivity;
import com.selroza.stock.personal.ui.activity.MyGoldCoinActivity;
import com.selroza.stock.personal.ui.activity.PersonDescModifyActivity;
import com.selroza.stock.personal.ui.activity.PersonalAboutActivity;
import com.selroza.stock.personal.ui.activity.PersonalCouponsActivity;
import com.selroza.stock.personal.ui.activity.PersonalHomeSettingActivity;
import com.selroza.stock.personal.ui.activity.PersonalInfoActivity;
import com.selroza.stock.personal.ui.activity.PersonalOxhornHomeActivity;
import com.selroza.stock.personal.ui.activity.PersonalSettingActivity;
import com.selroza.stock.personal.ui.activity.TaskCenterActivity;
import com.selroza.stock.plan.ui.activity.PlanDetailActivity;
import com.selroza.stock.plan.ui.activity.PlanListActivity;
import com.selroza.stock.portfolio.PortfolioConvertListActivity;
import com.selroza.stock.portfolio.PortfolioConvertMsgListActivity;
import com.selroza.stock.portfolio.PortfolioCreateActivity;
import com.selroza.stock.portfolio.PortfolioDetailActivity;
import com.selroza.stock.portfolio.PortfolioEditActivity;
import com.selroza.stock.portfolio.PortfolioListActivity;
import com.selroza.stock.search.SearchActivity;
import com.selroza.stock.search.TopicSearchActivity;
import com.selroza.stock.selfselect.ui.activity.StockPriceRemindActivity;
import com.selroza.stock.smartselect.ui.activity.SmartSelectStockActivity;
import com.selroza.stock.smartselect.ui.activity.SmartSelectStockEditActivity;
import com.selroza.stock.smartselect.ui.activity.SmartSelectStockViewActivity;
import com.selroza.stock.stockremind.ui.StockRemindActivity;
import com.selroza.stock.talent.ui.activity.CustomTalentActivity;
import com.selroza.stock.talent.ui.activity.RecommendTalentActivity;
import com.selroza.stock.talent.ui.activity.StockHisSelectActivity;
import com.selroza.stock.talent.ui.activity.TalentFansActivity;
import com.selroza.stock.talent.ui.activity.TalentFocusActivity;
import com.selroza.stock.talent.ui.activity.VipServiceActivity;
import com.selroza.stock.topic.ui.activity.PostNoteActivity;
import com.selroza.stock.topic.ui.activity.SearchFundByPostDynamicActivity;
import com.selroza.stock.topic.ui.activity.SearchStockByPostDynamicActivity;
import com.selroza.stock.topic.ui.activity.SearchTopicByPostDynamicActivity;
import com.selroza.stock.topic.ui.activity.TopicDetailsActivity;
import com.selroza.stock.topic.ui.activity.TopicSquareListActivity;
import com.selroza.stock.vip.ui.activity.VIPRoomListActivity;
import com.selroza.stock.vip.ui.activity.VipRoomActivity;
import com.selroza.stock.vip.ui.activity.VipRoomDetailActivity;

import java.util.Map;

/**
 * Implements IRouteGroup so the router can treat this class as the loader for one group. It
 * declares no fields and no constructor, so an instance carries no state and any instance fills
 * the map in the same way.
 */
public class ARouter$Group$JdStock$jdRouterGroupStock implements IRouteGroup {
    /**
     * Only adds entries with put; it never reads, checks or removes what atlas already holds.
     * Map.put replaces the value for an existing key, so a key already present from elsewhere is
     * overwritten here. A second call leaves the same keys, each mapped to a fresh RouteMeta. A
     * null atlas throws NullPointerException at the first put, before any entry is added.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key keeps the mixed-case segment "jdRouterGroupStock", while the stored path and the
        // group are lower case. String keys match by equals, so "/jdRouterGroupStock/24hotstocks"
        // finds this entry and "/jdroutergroupstock/24hotstocks" is a different key that this
        // method never adds. The trailing null, -1 and -2147483648 repeat unchanged on every later
        // line, so a new entry copied from this one gets the same parameter types, priority and
        // extra value.
        atlas.put("/jdRouterGroupStock/24hotstocks", RouteMeta.build(RouteType.ACTIVITY, Stock24HotListActivity.class, "/jdroutergroupstock/24hotstocks", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/about", RouteMeta.build(RouteType.ACTIVITY, PersonalAboutActivity.class, "/jdroutergroupstock/about", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/adjust_stock_group", RouteMeta.build(RouteType.ACTIVITY, GroupAdjustActivity.class, "/jdroutergroupstock/adjust_stock_group", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/attention_dynamic", RouteMeta.build(RouteType.ACTIVITY, MyAttentionDynamicActivity.class, "/jdroutergroupstock/attention_dynamic", "jdroutergroupstock", null, -1, -2147483648));
        // "choiceEdit" and "myGoldCoin" are the only keys with an upper-case letter in their last
        // segment. Here the stored path lowers it to "choiceedit", so key and path differ beyond
        // the group segment, and a lookup must spell "choiceEdit" exactly.
        atlas.put("/jdRouterGroupStock/choiceEdit", RouteMeta.build(RouteType.ACTIVITY, SmartSelectStockEditActivity.class, "/jdroutergroupstock/choiceedit", "jdroutergroupstock", null, -1, -2147483648));
        // "cllb" and "clxq" are two separate keys for StrategyListActivity and
        // StrategyDetailActivity. Opening the detail screen needs "clxq" itself, not the list key.
        atlas.put("/jdRouterGroupStock/cllb", RouteMeta.build(RouteType.ACTIVITY, StrategyListActivity.class, "/jdroutergroupstock/cllb", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/clxq", RouteMeta.build(RouteType.ACTIVITY, StrategyDetailActivity.class, "/jdroutergroupstock/clxq", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/collect_list", RouteMeta.build(RouteType.ACTIVITY, MyCollectionActivity.class, "/jdroutergroupstock/collect_list", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/common_search_topic_list", RouteMeta.build(RouteType.ACTIVITY, TopicSearchActivity.class, "/jdroutergroupstock/common_search_topic_list", "jdroutergroupstock", null, -1, -2147483648));
        // PortfolioConvertMsgListActivity here and PortfolioConvertListActivity under "viewadjhis"
        // are two different classes with similar names. Swapping the two keys opens the other
        // screen.
        atlas.put("/jdRouterGroupStock/convert_msg_list", RouteMeta.build(RouteType.ACTIVITY, PortfolioConvertMsgListActivity.class, "/jdroutergroupstock/convert_msg_list", "jdroutergroupstock", null, -1, -2147483648));
        // Three coupon routes go to three different classes and are not aliases of one screen:
        // "coupon_plan" opens CouponActivity, "couponcard" opens PersonalCouponsActivity, and
        // "goquanlist" opens CouponUsedActivity.
        // "coupon_exchange" and "coupon_detail" are web pages: the jump's "p" is their address, "n" their title.
        atlas.put("/jdRouterGroupStock/coupon_exchange", RouteMeta.build(RouteType.ACTIVITY, StockWapActivity.class, "/jdroutergroupstock/coupon_exchange", "jdroutergroupstock", null, -1, -2147483648));
        // This route and "coupon_exchange", "wdgb", "help" and "nrjh_introduce" all resolve to
        // StockWapActivity. Their five RouteMeta objects differ only in the path string. The puts
        // sit outside alphabetical order, which has no effect because each key is distinct and a
        // map keeps no put order for lookups.
        atlas.put("/jdRouterGroupStock/coupon_detail", RouteMeta.build(RouteType.ACTIVITY, StockWapActivity.class, "/jdroutergroupstock/coupon_detail", "jdroutergroupstock", null, -1, -2147483648));
        // "wdgb" (我的钢镚) is a web page the same way.
        atlas.put("/jdRouterGroupStock/wdgb", RouteMeta.build(RouteType.ACTIVITY, StockWapActivity.class, "/jdroutergroupstock/wdgb", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/coupon_plan", RouteMeta.build(RouteType.ACTIVITY, CouponActivity.class, "/jdroutergroupstock/coupon_plan", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/couponcard", RouteMeta.build(RouteType.ACTIVITY, PersonalCouponsActivity.class, "/jdroutergroupstock/couponcard", "jdroutergroupstock", null, -1, -2147483648));
        // Like every key here, this one is matched character for character. A caller must pass it
        // exactly as written, including the "custon" segment, or no entry is found.
        atlas.put("/jdRouterGroupStock/custon_group_add_stock", RouteMeta.build(RouteType.ACTIVITY, CustomAddStockActivity.class, "/jdroutergroupstock/custon_group_add_stock", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/dividend_records", RouteMeta.build(RouteType.ACTIVITY, DividendRecordsActivity.class, "/jdroutergroupstock/dividend_records", "jdroutergroupstock", null, -1, -2147483648));
        // "dividend_type_modify" and "dividend_type_modify_status" share a prefix but are two keys
        // for two classes. A Map matches whole keys only, so a lookup for the shorter key never
        // reaches the status screen.
        atlas.put("/jdRouterGroupStock/dividend_type_modify", RouteMeta.build(RouteType.ACTIVITY, DividendTypeModifyActivity.class, "/jdroutergroupstock/dividend_type_modify", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/dividend_type_modify_status", RouteMeta.build(RouteType.ACTIVITY, DividendTypeModifyStatusActivity.class, "/jdroutergroupstock/dividend_type_modify_status", "jdroutergroupstock", null, -1, -2147483648));
        // "fans" opens TalentFansActivity, while "follow" below opens MyAttentionActivity and
        // "nrgz" opens TalentFocusActivity. These three follow-related keys go to three distinct
        // classes.
        atlas.put("/jdRouterGroupStock/fans", RouteMeta.build(RouteType.ACTIVITY, TalentFansActivity.class, "/jdroutergroupstock/fans", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/follow", RouteMeta.build(RouteType.ACTIVITY, MyAttentionActivity.class, "/jdroutergroupstock/follow", "jdroutergroupstock", null, -1, -2147483648));
        // The five fund routes from here on all point into one package, each with its own class.
        // "fund_position" and "fund_position_detail" are separate entries, not one screen with a
        // mode.
        atlas.put("/jdRouterGroupStock/fund_day_profit", RouteMeta.build(RouteType.ACTIVITY, FundDayProfitActivity.class, "/jdroutergroupstock/fund_day_profit", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/fund_income_list", RouteMeta.build(RouteType.ACTIVITY, FundIncomeListActivity.class, "/jdroutergroupstock/fund_income_list", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/fund_manager_detail", RouteMeta.build(RouteType.ACTIVITY, FundManagerDetailsActivity.class, "/jdroutergroupstock/fund_manager_detail", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/fund_position", RouteMeta.build(RouteType.ACTIVITY, FundPositionActivity.class, "/jdroutergroupstock/fund_position", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/fund_position_detail", RouteMeta.build(RouteType.ACTIVITY, FundPositionDetailsActivity.class, "/jdroutergroupstock/fund_position_detail", "jdroutergroupstock", null, -1, -2147483648));
        // "go_nr_market" opens MarketExpertIndexActivity, "nrzs" opens ExpertIndexActivity and
        // "nrzs_list" opens ExpertIndexTopActivity. All three are separate classes despite their
        // similar names.
        atlas.put("/jdRouterGroupStock/go_nr_market", RouteMeta.build(RouteType.ACTIVITY, MarketExpertIndexActivity.class, "/jdroutergroupstock/go_nr_market", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/gogsxt", RouteMeta.build(RouteType.ACTIVITY, SchoolroomActivity.class, "/jdroutergroupstock/gogsxt", "jdroutergroupstock", null, -1, -2147483648));
        // "gomarket" opens MarketIndexActivity, a different class from the
        // MarketExpertIndexActivity under "go_nr_market" just above.
        atlas.put("/jdRouterGroupStock/gomarket", RouteMeta.build(RouteType.ACTIVITY, MarketIndexActivity.class, "/jdroutergroupstock/gomarket", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/gonav", RouteMeta.build(RouteType.ACTIVITY, NavigationActivity.class, "/jdroutergroupstock/gonav", "jdroutergroupstock", null, -1, -2147483648));
        // "gopl" opens ExpertDiscussionActivity, while "new_gopl" further down opens
        // DiscussActivity from another package. The two keys are independent entries.
        atlas.put("/jdRouterGroupStock/gopl", RouteMeta.build(RouteType.ACTIVITY, ExpertDiscussionActivity.class, "/jdroutergroupstock/gopl", "jdroutergroupstock", null, -1, -2147483648));
        // ExpertDiscussionDetailActivity here and ExpertDiscussionDetailsActivity under
        // "info_comment_detail" differ by one letter but are two classes. Changing the import or
        // the key on one line changes which of them opens.
        atlas.put("/jdRouterGroupStock/goplxq", RouteMeta.build(RouteType.ACTIVITY, ExpertDiscussionDetailActivity.class, "/jdroutergroupstock/goplxq", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/goquanlist", RouteMeta.build(RouteType.ACTIVITY, CouponUsedActivity.class, "/jdroutergroupstock/goquanlist", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/gorwzx", RouteMeta.build(RouteType.ACTIVITY, TaskCenterActivity.class, "/jdroutergroupstock/gorwzx", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/goyjfk", RouteMeta.build(RouteType.ACTIVITY, SuggestionKindPickerActivity.class, "/jdroutergroupstock/goyjfk", "jdroutergroupstock", null, -1, -2147483648));
        // "gsht" opens NewsTopicListActivity from the news package. "topic_square" and
        // "topic_detail" open classes from the topic package, so topic screens come from two
        // packages.
        atlas.put("/jdRouterGroupStock/gsht", RouteMeta.build(RouteType.ACTIVITY, NewsTopicListActivity.class, "/jdroutergroupstock/gsht", "jdroutergroupstock", null, -1, -2147483648));
        // "help" and "nrjh_introduce" are web pages like "coupon_exchange": the jump's "p" is the address, "n" the title.
        atlas.put("/jdRouterGroupStock/help", RouteMeta.build(RouteType.ACTIVITY, StockWapActivity.class, "/jdroutergroupstock/help", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/home_setting", RouteMeta.build(RouteType.ACTIVITY, PersonalHomeSettingActivity.class, "/jdroutergroupstock/home_setting", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/hsgt", RouteMeta.build(RouteType.ACTIVITY, HSHKTongActivity.class, "/jdroutergroupstock/hsgt", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/index_stock", RouteMeta.build(RouteType.ACTIVITY, HeavyStockActivity.class, "/jdroutergroupstock/index_stock", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/info_comment_detail", RouteMeta.build(RouteType.ACTIVITY, ExpertDiscussionDetailsActivity.class, "/jdroutergroupstock/info_comment_detail", "jdroutergroupstock", null, -1, -2147483648));
        // "msg_list" opens NewPersonalNewsCenterActivity. No other key in this method points at
        // it, so removing this line leaves that class unreachable through this table.
        atlas.put("/jdRouterGroupStock/msg_list", RouteMeta.build(RouteType.ACTIVITY, NewPersonalNewsCenterActivity.class, "/jdroutergroupstock/msg_list", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/myGoldCoin", RouteMeta.build(RouteType.ACTIVITY, MyGoldCoinActivity.class, "/jdroutergroupstock/mygoldcoin", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/my_income", RouteMeta.build(RouteType.ACTIVITY, ExpertIncomeDetailActivity.class, "/jdroutergroupstock/my_income", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/my_info", RouteMeta.build(RouteType.ACTIVITY, PersonalInfoActivity.class, "/jdroutergroupstock/my_info", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/my_nr_gdwz", RouteMeta.build(RouteType.ACTIVITY, ArticleOptionActivity.class, "/jdroutergroupstock/my_nr_gdwz", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/my_nrjh", RouteMeta.build(RouteType.ACTIVITY, ExpertPlanActivity.class, "/jdroutergroupstock/my_nrjh", "jdroutergroupstock", null, -1, -2147483648));
        // "my_order" and "my_order_tk" share a prefix but open MyOrderActivity and
        // MyToukanActivity. Each needs its full key.
        atlas.put("/jdRouterGroupStock/my_order", RouteMeta.build(RouteType.ACTIVITY, MyOrderActivity.class, "/jdroutergroupstock/my_order", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/my_order_tk", RouteMeta.build(RouteType.ACTIVITY, MyToukanActivity.class, "/jdroutergroupstock/my_order_tk", "jdroutergroupstock", null, -1, -2147483648));
        // MyVIPRoomActivity here is separate from the VipRoomActivity, VipRoomDetailActivity and
        // VIPRoomListActivity used by the "vip_" keys at the end. The capitalisation of these
        // class names differs, and each import must match its class exactly.
        atlas.put("/jdRouterGroupStock/my_vip_room", RouteMeta.build(RouteType.ACTIVITY, MyVIPRoomActivity.class, "/jdroutergroupstock/my_vip_room", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/new_gopl", RouteMeta.build(RouteType.ACTIVITY, DiscussActivity.class, "/jdroutergroupstock/new_gopl", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/niuqi", RouteMeta.build(RouteType.ACTIVITY, PersonalOxhornHomeActivity.class, "/jdroutergroupstock/niuqi", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/nr", RouteMeta.build(RouteType.ACTIVITY, CustomTalentActivity.class, "/jdroutergroupstock/nr", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/nrgz", RouteMeta.build(RouteType.ACTIVITY, TalentFocusActivity.class, "/jdroutergroupstock/nrgz", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/nrjh_introduce", RouteMeta.build(RouteType.ACTIVITY, StockWapActivity.class, "/jdroutergroupstock/nrjh_introduce", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/nrph", RouteMeta.build(RouteType.ACTIVITY, RecommendTalentActivity.class, "/jdroutergroupstock/nrph", "jdroutergroupstock", null, -1, -2147483648));
        // "nrzs" and "nrzs_list" open ExpertIndexActivity and ExpertIndexTopActivity, which come
        // from the find package.
        atlas.put("/jdRouterGroupStock/nrzs", RouteMeta.build(RouteType.ACTIVITY, ExpertIndexActivity.class, "/jdroutergroupstock/nrzs", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/nrzs_list", RouteMeta.build(RouteType.ACTIVITY, ExpertIndexTopActivity.class, "/jdroutergroupstock/nrzs_list", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/other_stock_list", RouteMeta.build(RouteType.ACTIVITY, StockHisSelectActivity.class, "/jdroutergroupstock/other_stock_list", "jdroutergroupstock", null, -1, -2147483648));
        // "plan_detail" and "plan_list" open classes from the plan package. "my_nrjh" above opens
        // ExpertPlanActivity from the my package instead.
        atlas.put("/jdRouterGroupStock/plan_detail", RouteMeta.build(RouteType.ACTIVITY, PlanDetailActivity.class, "/jdroutergroupstock/plan_detail", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/plan_list", RouteMeta.build(RouteType.ACTIVITY, PlanListActivity.class, "/jdroutergroupstock/plan_list", "jdroutergroupstock", null, -1, -2147483648));
        // The four "portfolio_" keys each open their own class in one package. Together with
        // "convert_msg_list" and "viewadjhis", six keys cover that package.
        atlas.put("/jdRouterGroupStock/portfolio_create", RouteMeta.build(RouteType.ACTIVITY, PortfolioCreateActivity.class, "/jdroutergroupstock/portfolio_create", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/portfolio_detail", RouteMeta.build(RouteType.ACTIVITY, PortfolioDetailActivity.class, "/jdroutergroupstock/portfolio_detail", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/portfolio_edit", RouteMeta.build(RouteType.ACTIVITY, PortfolioEditActivity.class, "/jdroutergroupstock/portfolio_edit", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/portfolio_list", RouteMeta.build(RouteType.ACTIVITY, PortfolioListActivity.class, "/jdroutergroupstock/portfolio_list", "jdroutergroupstock", null, -1, -2147483648));
        // "post_new_topic" opens PostNoteActivity from the topic package, while "publish_topic"
        // opens NewsAddPointActivity from the news package. The two keys are not interchangeable.
        atlas.put("/jdRouterGroupStock/post_new_topic", RouteMeta.build(RouteType.ACTIVITY, PostNoteActivity.class, "/jdroutergroupstock/post_new_topic", "jdroutergroupstock", null, -1, -2147483648));
        // "price_remind" opens StockPriceRemindActivity and "staring_plate" opens
        // StockRemindActivity. These are two reminder classes under two unrelated keys.
        atlas.put("/jdRouterGroupStock/price_remind", RouteMeta.build(RouteType.ACTIVITY, StockPriceRemindActivity.class, "/jdroutergroupstock/price_remind", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/publish_topic", RouteMeta.build(RouteType.ACTIVITY, NewsAddPointActivity.class, "/jdroutergroupstock/publish_topic", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/self_stock_manage", RouteMeta.build(RouteType.ACTIVITY, ManageSelfStockActivity.class, "/jdroutergroupstock/self_stock_manage", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/setting", RouteMeta.build(RouteType.ACTIVITY, PersonalSettingActivity.class, "/jdroutergroupstock/setting", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/staring_plate", RouteMeta.build(RouteType.ACTIVITY, StockRemindActivity.class, "/jdroutergroupstock/staring_plate", "jdroutergroupstock", null, -1, -2147483648));
        // "stock_search" opens SearchActivity and "common_search_topic_list" opens
        // TopicSearchActivity. The three "topic_*_search" keys below open yet other classes, so
        // each search screen has its own key.
        atlas.put("/jdRouterGroupStock/stock_search", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/jdroutergroupstock/stock_search", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/tc", RouteMeta.build(RouteType.ACTIVITY, ThemeDetailActivity.class, "/jdroutergroupstock/tc", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/topic_detail", RouteMeta.build(RouteType.ACTIVITY, TopicDetailsActivity.class, "/jdroutergroupstock/topic_detail", "jdroutergroupstock", null, -1, -2147483648));
        // The "topic_fund_search", "topic_stock_search" and "topic_topic_search" keys differ only
        // in their middle word. They open three classes that all end in "ByPostDynamicActivity".
        atlas.put("/jdRouterGroupStock/topic_fund_search", RouteMeta.build(RouteType.ACTIVITY, SearchFundByPostDynamicActivity.class, "/jdroutergroupstock/topic_fund_search", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/topic_square", RouteMeta.build(RouteType.ACTIVITY, TopicSquareListActivity.class, "/jdroutergroupstock/topic_square", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/topic_stock_search", RouteMeta.build(RouteType.ACTIVITY, SearchStockByPostDynamicActivity.class, "/jdroutergroupstock/topic_stock_search", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/topic_topic_search", RouteMeta.build(RouteType.ACTIVITY, SearchTopicByPostDynamicActivity.class, "/jdroutergroupstock/topic_topic_search", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/user_introduction", RouteMeta.build(RouteType.ACTIVITY, PersonDescModifyActivity.class, "/jdroutergroupstock/user_introduction", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/viewadjhis", RouteMeta.build(RouteType.ACTIVITY, PortfolioConvertListActivity.class, "/jdroutergroupstock/viewadjhis", "jdroutergroupstock", null, -1, -2147483648));
        // "vip_buy" opens VipRoomDetailActivity and "vip_nobuy" opens VipRoomActivity. The key
        // alone chooses between them, because the RouteMeta objects carry no flag that differs
        // apart from class and path.
        atlas.put("/jdRouterGroupStock/vip_buy", RouteMeta.build(RouteType.ACTIVITY, VipRoomDetailActivity.class, "/jdroutergroupstock/vip_buy", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/vip_list", RouteMeta.build(RouteType.ACTIVITY, VIPRoomListActivity.class, "/jdroutergroupstock/vip_list", "jdroutergroupstock", null, -1, -2147483648));
        atlas.put("/jdRouterGroupStock/vip_nobuy", RouteMeta.build(RouteType.ACTIVITY, VipRoomActivity.class, "/jdroutergroupstock/vip_nobuy", "jdroutergroupstock", null, -1, -2147483648));
        // "vip_service" opens VipServiceActivity from the talent package, not from the vip package
        // used by the other "vip_" keys.
        atlas.put("/jdRouterGroupStock/vip_service", RouteMeta.build(RouteType.ACTIVITY, VipServiceActivity.class, "/jdroutergroupstock/vip_service", "jdroutergroupstock", null, -1, -2147483648));
        // "znxg", "znxgonechange" and "choiceEdit" open SmartSelectStockActivity,
        // SmartSelectStockViewActivity and SmartSelectStockEditActivity. These are three classes
        // of one package under unrelated keys.
        atlas.put("/jdRouterGroupStock/znxg", RouteMeta.build(RouteType.ACTIVITY, SmartSelectStockActivity.class, "/jdroutergroupstock/znxg", "jdroutergroupstock", null, -1, -2147483648));
        // This is the final put. The method returns right after it and does nothing to atlas
        // beyond the entries added above.
        atlas.put("/jdRouterGroupStock/znxgonechange", RouteMeta.build(RouteType.ACTIVITY, SmartSelectStockViewActivity.class, "/jdroutergroupstock/znxgonechange", "jdroutergroupstock", null, -1, -2147483648));
    }
}
