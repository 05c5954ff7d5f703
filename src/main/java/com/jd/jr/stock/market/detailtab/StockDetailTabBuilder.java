/*
 * Builds the set of pages for a security's detail screen, one page per key "summary", "chart" and
 * "extra", and keeps CN quotes live over the long connection. init must run first, because it
 * stores the StockDetailState, the caller's argument Bundle, and the market, type, code and
 * subscription key that every other method reads. getPages dispatches on market and then on type
 * to one private builder, and each builder writes into the shared pages map. The "extra" page
 * carries a Bundle listing its own sub-tab Pages, their titles and a remembered tab index.
 * subscribe and unsubscribe act only for market "CN", and updateSummaryData folds each pushed
 * quote into the state's summary bean.
 */
package com.jd.jr.stock.market.detailtab;

import android.os.Bundle;

import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.detail.custom.bean.Page;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.custom.fragment.StockDetailFinanceFragment;
import com.jd.jr.stock.market.detail.custom.fragment.frame.ChartFragment;
import com.jd.jr.stock.market.detail.custom.fragment.frame.ExtraFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.fund.StockDetailFundFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.index.MarketChangeTopStockFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.industry.IndustryAnalyzeFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.news.NewsFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.profile.ABStockProfileFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.profile.NationalDebtProfileFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.profile.ReverseRepoProfileFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.summary.ASummaryFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.summary.BSummaryFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.summary.FundSummaryFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.summary.IndexSummaryFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.summary.IndustryIndexSummaryFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.summary.NationalDebtSummaryFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.summary.ReverseRepoSummaryFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.summary.USDetailSummaryFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.summary.USETFSummaryFragment;
import com.jd.jr.stock.market.detail.custom.fragment.impl.summary.USIndexSummaryFragment;
import com.jd.jr.stock.market.detail.fund.ui.fragment.StockDetailProfileFragment;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockFinanceFragment;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockIndexSummaryFragment;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockNewsFragment;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockNoticeFragment;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKStockProfileFragment;
import com.jd.jr.stock.market.detail.hk.ui.fragment.HKSummaryFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockDetailBaseInfoFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockDetailFinanceInfoFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockDetailFundFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockDetailSameIndustryFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockETFBaseInfoFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockETFSameCategoryFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockIndexComponentStockFragment;
import com.jd.jr.stock.market.detail.us.ui.fragment.USStockIndexIntroFragment;
import com.selroza.stock.longconn.api.MessageReceiver;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.b.StockPush.StockPushMessage;
import com.selroza.stock.longconn.netty.LongConnClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 股票详情页页面构造类
 */
public class StockDetailTabBuilder {
    /**
     * Copied from the state in init. market is matched against "CN", "US" and "HK", and type
     * against digit strings such as "0" or "4". They stay null until init receives a non-null
     * state.
     */
    private String market;
    private String type;
    private String stockCode;

    /**
     * Derived once in init from market and stockCode. The same value is handed to both
     * subscribeTopics and unsubscribeTopics, so an unsubscribe releases exactly the topics that
     * the earlier subscribe opened.
     */
    private String subscribeKey;

    /**
     * The state for the whole screen. Every builder puts it into each sub-tab Bundle under
     * "detail_model" and reads its tab record for "tab_last_position". updateSummaryData writes
     * pushed values back into it.
     */
    private StockDetailState detailModel;

    /**
     * Keyed by "summary", "chart" and "extra", and never cleared. A second getPages call
     * overwrites those same keys and returns this same map instance, so callers holding the
     * earlier result see the new entries.
     */
    private Map<String, Page> pages = new HashMap<>(16);

    /**
     * The caller's Bundle, passed as is to the summary and chart pages and to several sub-tabs (CN
     * profile and finance, HK finance). Those tabs see whatever keys the caller put in it.
     */
    private Bundle pageArgs;

    /**
     * Does nothing when the state is null, so fields keep earlier values or stay null. With a null
     * market, getPages adds nothing and both subscribe and unsubscribe skip all work.
     */
    public void init(Bundle arguments, StockDetailState stockDetailState) {
        if (stockDetailState != null) {
            detailModel = stockDetailState;
            pageArgs = arguments;
            market = detailModel.getMarket();
            type = detailModel.getStockType();
            stockCode = detailModel.getStockCode();

            // Computed here rather than at subscribe time, so a later subscribe/unsubscribe pair
            // uses the key for the security passed to the most recent successful init.
            subscribeKey = ColorUtils2.getSubscribeCode(market, stockCode);
        }
    }

    public StockDetailState getDetailModel() {
        return detailModel;
    }

    /**
     * Only the "CN" market is subscribed. Listeners are attached before the topic subscriptions
     * are sent, so a push that arrives as soon as a topic opens already finds the receiver
     * registered.
     */
    public void subscribe(MessageReceiver receiver) {
        if ("CN".equals(market)) {
            registerPushListeners(receiver);
            subscribeTopics(subscribeKey);
        }

    }

    /**
     * Mirror of subscribe, also limited to "CN". The receiver passed here should be the same
     * instance given to subscribe so that removeListener can match it. Listeners are removed
     * first, then the three topics are unsubscribed with the same key.
     */
    public void unsubscribe(MessageReceiver receiver) {
        if ("CN".equals(market)) {
            unregisterPushListeners(receiver);
            unsubscribeTopics(subscribeKey);
        }
    }

    /**
     * One receiver is registered for all three push types: general market, time-division and
     * five-day. The receiver must therefore tell the messages apart by their type itself.
     */
    private void registerPushListeners(MessageReceiver receiver) {
        LongConnClient.getInstance().addListener(MessageType.TOPIC_MKT_PUSH, receiver);
        LongConnClient.getInstance().addListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, receiver);
        LongConnClient.getInstance().addListener(MessageType.TOPIC_MKT_FIVEDAY_PUSH, receiver);
    }

    /**
     * Removes the receiver from the same three message types that registerPushListeners added it
     * to, keeping registration and removal symmetric.
     */
    private void unregisterPushListeners(MessageReceiver receiver) {
        LongConnClient.getInstance().removeListener(MessageType.TOPIC_MKT_PUSH, receiver);
        LongConnClient.getInstance().removeListener(MessageType.TOPIC_MKT_TIMEDIV_PUSH, receiver);
        LongConnClient.getInstance().removeListener(MessageType.TOPIC_MKT_FIVEDAY_PUSH, receiver);
    }

    /**
     * Each call pairs a business name string with a subscribe message type and the key.
     * unsubscribeTopics uses the same three names with the matching unsubscribe types; adding a
     * topic here needs a matching line there.
     */
    private void subscribeTopics(String subscribeKey) {
        LongConnClient.getInstance().subscribe("BIZ_MKT", MessageType.TOPIC_MKT_SUBSCRIBE, subscribeKey);
        LongConnClient.getInstance().subscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_SUBSCRIBE, subscribeKey);
        LongConnClient.getInstance().subscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, subscribeKey);
    }

    /**
     * Same three business names as subscribeTopics, in the same order, each with its unsubscribe
     * message type and the same key.
     */
    private void unsubscribeTopics(String subscribeKey) {
        LongConnClient.getInstance().unsubscribe("BIZ_MKT", MessageType.TOPIC_MKT_UNSUBSCRIBE, subscribeKey);
        LongConnClient.getInstance().unsubscribe("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_UNSUBSCRIBE, subscribeKey);
        LongConnClient.getInstance().unsubscribe("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE, subscribeKey);
    }

    /**
     * Does nothing until init has stored a state. pushMessage must be non-null, because its fields
     * are read with no check. The decimal count is chosen by type: a CN type "3" security formats
     * its numbers with 2 decimals, and every other type, for example "0", uses 3.
     */
    public void updateSummaryData(StockPushMessage pushMessage) {
        int num;
        if (detailModel != null) {
            if ("3".equals(type)) {
                num = 2;
            } else {
                num = 3;
            }

            // The existing bean is reused, so fields not assigned below keep their earlier values.
            // A new empty bean is made only when the state holds none, and it is stored by setData
            // at the end.
            USStockDetailSummaryBean.DataBean bean = detailModel.getSettings();
            if (bean == null) {
                bean = new USStockDetailSummaryBean.DataBean();
            }

            // close becomes the current price and change the absolute change. Both pass through
            // NumberUtils.formatNumber with the num decimals chosen above.
            bean.current = NumberUtils.formatNumber(pushMessage.close, num);
            bean.change = NumberUtils.formatNumber(pushMessage.change, num);
            // changeRate is a boxed value. A null is replaced by 0 before formatting. The percentage
            // always uses 2 decimals, whatever num is.
            bean.changeRange = NumberUtils.formatPercent(pushMessage.changeRate == null ? 0 : pushMessage.changeRate.doubleValue(), 2, true);
            // high and low use the same num decimals as the price fields, so with type "3" they
            // also show 2 decimals.
            bean.high = NumberUtils.formatNumber(pushMessage.high, num);
            bean.low = NumberUtils.formatNumber(pushMessage.low, num);
            // Each of the buy and sell price and volume slots is assigned from the push field
            // written on its own line and formatted with num decimals. Changing which value a slot
            // shows means editing that single assignment.
            bean.buyPrice1 = NumberUtils.formatNumber(pushMessage.change, num);
            bean.buyPrice2 = NumberUtils.formatNumber(pushMessage.turnover, num);
            bean.buyPrice3 = NumberUtils.formatNumber(pushMessage.askPrice, num);
            bean.buyPrice4 = NumberUtils.formatNumber(pushMessage.askVolume, num);
            bean.buyPrice5 = NumberUtils.formatNumber(pushMessage.limitDown, num);
            // Here changeRate goes straight to formatNumber with no null replacement, unlike the
            // percentage line above.
            bean.buyVolume1 = NumberUtils.formatNumber(pushMessage.changeRate, num);
            bean.buyVolume2 = NumberUtils.formatNumber(pushMessage.bidPrice, num);
            bean.buyVolume3 = NumberUtils.formatNumber(pushMessage.bidVolume, num);
            bean.buyVolume4 = NumberUtils.formatNumber(pushMessage.limitUp, num);
            bean.buyVolume5 = NumberUtils.formatNumber(pushMessage.peRatio, num);
            bean.sellPrice1 = NumberUtils.formatNumber(pushMessage.volume, num);
            bean.sellPrice2 = NumberUtils.formatNumber(pushMessage.pbRatio, num);
            bean.sellPrice3 = NumberUtils.formatNumber(pushMessage.circulatingValue, num);
            bean.sellPrice4 = NumberUtils.formatNumber(pushMessage.low52w, num);
            bean.sellPrice5 = NumberUtils.formatNumber(pushMessage.weightRatio, num);
            bean.sellVolume1 = NumberUtils.formatNumber(pushMessage.amount, num);
            bean.sellVolume2 = NumberUtils.formatNumber(pushMessage.marketValue, num);
            bean.sellVolume3 = NumberUtils.formatNumber(pushMessage.high52w, num);
            bean.sellVolume4 = NumberUtils.formatNumber(pushMessage.amplitude, num);
            bean.sellVolume5 = NumberUtils.formatNumber(pushMessage.openInterest, num);
            // The bean is written back even when it was freshly created, so after the first push
            // the state holds a bean that later pushes reuse.
            detailModel.setData(bean);
        }
    }

    /**
     * Dispatches first on market, then on type. Unknown types fall back to the plain stock builder
     * of that market. For example, CN with type "5" builds A-share pages and US with type "3"
     * builds US stock pages. A market other than "CN", "US" or "HK", including null, adds nothing
     * and returns the map unchanged.
     */
    public Map<String, Page> getPages() {
        if ("CN".equals(market)) {
            if ("0".equals(type)) {//Ａ股票
                buildCnStockPages();
            } else if ("1".equals(type)) {//Ｂ股票
                buildCnBStockPages();
            } else if ("2".equals(type)) {//基金
                buildCnFundPages();
            } else if ("3".equals(type)) {//国债
                buildCnDebtPages();
            } else if ("4".equals(type)) {//A股指数
                buildCnIndexPages();
            } else if ("6".equals(type)) {//逆回购
                buildCnReverseRepoPages();
            } else if ("7".equals(type)) {//行业板块
                buildCnIndustryPages();
            } else {
                // The CN fallback covers every type not listed above (for example "5" or "8") and
                // builds the same pages as type "0".
                buildCnStockPages();
            }
        } else if ("US".equals(market)) {
            if ("0".equals(type)) {//美股
                buildUsStockPages();
            } else if ("2".equals(type)) {//ETF
                buildUsEtfPages();
            } else if ("4".equals(type)) {//美股指数
                buildUsIndexPages();
            } else {
                buildUsStockPages();
            }
        } else if ("HK".equals(market)) {
            // HK has only two builders, so every type except "4" gets the HK stock pages.
            if ("0".equals(type)) {
                buildHkStockPages();
            } else if ("4".equals(type)) {
                buildHkIndexPages();
            } else {
                buildHkStockPages();
            }
        }

        // Returns the field itself rather than a new map, so later getPages calls change what
        // earlier callers hold.
        return pages;
    }

    /**
     * Six sub-tabs are built: news, capital flow, notices, profile, finance and research. Their
     * order in page_list must match title_list position by position. This builder and
     * buildCnBStockPages read getStockTabPosition, while every other builder reads
     * getOtherTabPosition.
     */
    private void buildCnStockPages() {
        //行情
        pages.put("summary", new Page(ASummaryFragment.class.getCanonicalName(), pageArgs));

        // The list order is the tab order. ExtraFragment receives it under "page_list", paired by
        // index with "title_list".
        ArrayList<Page> extraPages = new ArrayList<>();
        //新闻
        Bundle args = new Bundle();
        args.putString("title_name", "新闻");
        args.putBoolean("is_notice", false);
        // CN news settings: detail_news_type 0 is news, 1 notices and 2 research, all with
        // market_type 0. The notice and research tabs copy this Bundle and override the type.
        args.putInt("detail_news_type", 0);
        args.putInt("market_type", 0);
        args.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(NewsFragment.class.getCanonicalName(), args));
        //资金
        Bundle args1 = new Bundle();
        args1.putBoolean("isStockB", false);
        args1.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(StockDetailFundFragment.class.getCanonicalName(), args1));
        //公告
        Bundle args2 = new Bundle();
        // The notice Bundle starts from the news Bundle through putAll, inheriting market_type 0,
        // and then overrides the title, is_notice and the news type.
        args2.putAll(args);
        args2.putString("title_name", "公告");
        args2.putBoolean("is_notice", true);
        args2.putInt("detail_news_type", 1);
        args2.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(NewsFragment.class.getCanonicalName(), args2));
        //简况
        extraPages.add(new Page(ABStockProfileFragment.class.getCanonicalName(), pageArgs));
        //财务
        extraPages.add(new Page(StockDetailFinanceFragment.class.getCanonicalName(), pageArgs));
        //研报
        Bundle args3 = new Bundle();
        // Research also starts from the news Bundle, then sets is_notice true and detail_news_type
        // 2, matching the notice tab except for the type and title.
        args3.putAll(args);
        args3.putString("title_name", "研报");
        args3.putBoolean("is_notice", true);
        args3.putInt("detail_news_type", 2);
        args3.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(NewsFragment.class.getCanonicalName(), args3));

        Bundle descArgs = new Bundle();
        descArgs.putParcelableArrayList("page_list", extraPages);
        // Titles line up one-to-one with page_list. Inserting or reordering a tab means editing
        // both lists the same way.
        descArgs.putStringArray("title_list", new String[]{"新闻", "资金", "公告", "简况", "财务", "研报"});
        descArgs.putSerializable("detail_model", detailModel);
        // tab_position is the fixed index for this screen, and tab_last_position restores the
        // index saved in the state's tab record under the stock slot.
        descArgs.putInt("tab_position", 0);
        descArgs.putInt("tab_last_position", detailModel.getTabRecord().getStockTabPosition());
        pages.put("chart", new Page(ChartFragment.class.getCanonicalName(), pageArgs));
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), descArgs));
    }

    /**
     * Builds the same tabs as buildCnStockPages. The summary fragment and the fund tab's isStockB
     * flag differ.
     */
    private void buildCnBStockPages() {
        //行情
        pages.put("summary", new Page(BSummaryFragment.class.getCanonicalName(), pageArgs));

        ArrayList<Page> extraPages = new ArrayList<>();
        //新闻
        Bundle args = new Bundle();
        args.putString("title_name", "新闻");
        args.putBoolean("is_notice", false);
        args.putInt("detail_news_type", 0);
        args.putInt("market_type", 0);
        args.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(NewsFragment.class.getCanonicalName(), args));
        //资金
        Bundle args1 = new Bundle();
        // The only difference in sub-tab arguments from the A-share builder is this flag, which is
        // true here.
        args1.putBoolean("isStockB", true);
        args1.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(StockDetailFundFragment.class.getCanonicalName(), args1));
        //公告
        Bundle args2 = new Bundle();
        args2.putAll(args);
        args2.putString("title_name", "公告");
        args2.putBoolean("is_notice", true);
        args2.putInt("detail_news_type", 1);
        args2.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(NewsFragment.class.getCanonicalName(), args2));
        //简况
        extraPages.add(new Page(ABStockProfileFragment.class.getCanonicalName(), pageArgs));
        //财务
        extraPages.add(new Page(StockDetailFinanceFragment.class.getCanonicalName(), pageArgs));
        //研报
        Bundle args3 = new Bundle();
        args3.putAll(args);
        args3.putString("title_name", "研报");
        args3.putBoolean("is_notice", true);
        args3.putInt("detail_news_type", 2);
        args3.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(NewsFragment.class.getCanonicalName(), args3));

        Bundle descArgs = new Bundle();
        descArgs.putParcelableArrayList("page_list", extraPages);
        descArgs.putStringArray("title_list", new String[]{"新闻", "资金", "公告", "简况", "财务", "研报"});
        descArgs.putSerializable("detail_model", detailModel);
        descArgs.putInt("tab_position", 0);
        descArgs.putInt("tab_last_position", detailModel.getTabRecord().getStockTabPosition());
        pages.put("chart", new Page(ChartFragment.class.getCanonicalName(), pageArgs));
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), descArgs));
    }

    /**
     * The fund tab set has three entries: news, notices and a fund profile. The profile uses
     * StockDetailProfileFragment with its own Bundle carrying a title and the state, instead of
     * pageArgs.
     */
    private void buildCnFundPages() {
        pages.put("summary", new Page(FundSummaryFragment.class.getCanonicalName(), pageArgs));

        ArrayList<Page> extraPages = new ArrayList<>();
        //新闻
        Bundle args = new Bundle();
        args.putString("title_name", "新闻");
        args.putBoolean("is_notice", false);
        args.putInt("detail_news_type", 0);
        args.putInt("market_type", 0);
        args.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(NewsFragment.class.getCanonicalName(), args));

        //公告
        Bundle args2 = new Bundle();
        // Copies the news Bundle, then sets is_notice true and detail_news_type 1, the same notice
        // settings as the CN stock tabs.
        args2.putAll(args);
        args2.putString("title_name", "公告");
        args2.putBoolean("is_notice", true);
        args2.putInt("detail_news_type", 1);
        args2.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(NewsFragment.class.getCanonicalName(), args2));
        //简况
        Bundle args1 = new Bundle();
        args1.putString("title_name", "简况");
        args1.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(StockDetailProfileFragment.class.getCanonicalName(), args1));

        Bundle descArgs = new Bundle();
        descArgs.putParcelableArrayList("page_list", extraPages);
        descArgs.putStringArray("title_list", new String[]{"新闻", "公告", "简况"});
        // tab_position is 2 for funds, and the last position comes from getOtherTabPosition,
        // shared with the non-stock security types.
        descArgs.putInt("tab_position", 2);
        descArgs.putInt("tab_last_position", detailModel.getTabRecord().getOtherTabPosition());
        descArgs.putSerializable("detail_model", detailModel);
        // extra is put before chart here, the reverse of the stock builders. Because the map is a
        // HashMap looked up by key, insertion order does not affect what callers find.
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), descArgs));
        pages.put("chart", new Page(ChartFragment.class.getCanonicalName(), pageArgs));
    }

    /**
     * The three tabs all use MarketChangeTopStockFragment and differ only by detailType 1, 2 and 3
     * and by title. stockCode is passed directly in each Bundle alongside the state.
     */
    private void buildCnIndexPages() {
        pages.put("summary", new Page(IndexSummaryFragment.class.getCanonicalName(), pageArgs));

        ArrayList<Page> extraPages = new ArrayList<>();
        //成份股
        Bundle chengfengArgs1 = new Bundle();
        // detailType values 1, 2 and 3 pair with the titles in the same position of title_list;
        // changing a number changes which list the tab shows.
        chengfengArgs1.putString("stockCode", stockCode);
        chengfengArgs1.putInt("detailType", 1);
        chengfengArgs1.putSerializable("detail_model", detailModel);
        chengfengArgs1.putString("title_name", "成份股涨幅");
        extraPages.add(new Page(MarketChangeTopStockFragment.class.getCanonicalName(), chengfengArgs1));

        Bundle chengfengArgs2 = new Bundle();
        chengfengArgs2.putString("stockCode", stockCode);
        chengfengArgs2.putInt("detailType", 2);
        chengfengArgs2.putSerializable("detail_model", detailModel);
        chengfengArgs2.putString("title_name", "成份股跌幅");
        extraPages.add(new Page(MarketChangeTopStockFragment.class.getCanonicalName(), chengfengArgs2));

        Bundle chengfenArgs3 = new Bundle();
        chengfenArgs3.putString("stockCode", stockCode);
        chengfenArgs3.putInt("detailType", 3);
        chengfenArgs3.putSerializable("detail_model", detailModel);
        chengfenArgs3.putString("title_name", "成份股换手率");
        extraPages.add(new Page(MarketChangeTopStockFragment.class.getCanonicalName(), chengfenArgs3));

        Bundle descArgs = new Bundle();
        descArgs.putParcelableArrayList("page_list", extraPages);
        // This descArgs has no "tab_position" entry, unlike the other builders, and passes only
        // the last position from getOtherTabPosition.
        descArgs.putStringArray("title_list", new String[]{"成份股涨幅", "成份股跌幅", "成份股换手率"});
        descArgs.putSerializable("detail_model", detailModel);
        descArgs.putInt("tab_last_position", detailModel.getTabRecord().getOtherTabPosition());
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), descArgs));
        pages.put("chart", new Page(ChartFragment.class.getCanonicalName(), pageArgs));
    }

    /**
     * Same three-tab shape as the fund pages, with NationalDebtProfileFragment for the profile.
     * The decimal count in updateSummaryData also treats this type ("3") separately.
     */
    private void buildCnDebtPages() {
        pages.put("summary", new Page(NationalDebtSummaryFragment.class.getCanonicalName(), pageArgs));

        ArrayList<Page> extraPages4 = new ArrayList<>();
        //新闻
        Bundle args4 = new Bundle();
        args4.putString("title_name", "新闻");
        args4.putBoolean("is_notice", false);
        args4.putInt("detail_news_type", 0);
        args4.putInt("market_type", 0);
        args4.putSerializable("detail_model", detailModel);
        extraPages4.add(new Page(NewsFragment.class.getCanonicalName(), args4));

        //公告
        Bundle args6 = new Bundle();
        // The notice Bundle copies the news Bundle and changes only the title and detail_news_type
        // to 1. is_notice is not overridden here, so it keeps the false value inherited from
        // args4.
        args6.putAll(args4);
        args6.putString("title_name", "公告");
        args6.putInt("detail_news_type", 1);
        args6.putSerializable("detail_model", detailModel);
        extraPages4.add(new Page(NewsFragment.class.getCanonicalName(), args6));

        //简况
        Bundle args5 = new Bundle();
        args5.putString("title_name", "简况");
        args5.putSerializable("detail_model", detailModel);
        extraPages4.add(new Page(NationalDebtProfileFragment.class.getCanonicalName(), args5));

        Bundle descArgs = new Bundle();
        descArgs.putParcelableArrayList("page_list", extraPages4);
        descArgs.putStringArray("title_list", new String[]{"新闻", "公告", "简况"});
        descArgs.putInt("tab_position", 2);
        descArgs.putSerializable("detail_model", detailModel);
        descArgs.putInt("tab_last_position", detailModel.getTabRecord().getOtherTabPosition());
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), descArgs));
        pages.put("chart", new Page(ChartFragment.class.getCanonicalName(), pageArgs));
    }

    /**
     * Same shape as the debt pages: news, notices and a ReverseRepoProfileFragment profile, with
     * tab_position 2.
     */
    private void buildCnReverseRepoPages() {
        pages.put("summary", new Page(ReverseRepoSummaryFragment.class.getCanonicalName(), pageArgs));

        ArrayList<Page> extraPages5 = new ArrayList<>();
        //新闻
        Bundle args7 = new Bundle();
        args7.putString("title_name", "新闻");
        args7.putBoolean("is_notice", false);
        args7.putInt("detail_news_type", 0);
        args7.putInt("market_type", 0);
        args7.putSerializable("detail_model", detailModel);
        extraPages5.add(new Page(NewsFragment.class.getCanonicalName(), args7));

        //公告
        Bundle args9 = new Bundle();
        // As in the debt builder, only title and detail_news_type change after putAll, so
        // is_notice stays false from args7.
        args9.putAll(args7);
        args9.putString("title_name", "公告");
        args9.putInt("detail_news_type", 1);
        args9.putSerializable("detail_model", detailModel);
        extraPages5.add(new Page(NewsFragment.class.getCanonicalName(), args9));

        //简况
        Bundle args8 = new Bundle();
        args8.putString("title_name", "简况");
        args8.putSerializable("detail_model", detailModel);
        extraPages5.add(new Page(ReverseRepoProfileFragment.class.getCanonicalName(), args8));

        Bundle descArgs = new Bundle();
        descArgs.putParcelableArrayList("page_list", extraPages5);
        descArgs.putStringArray("title_list", new String[]{"新闻", "公告", "简况"});
        descArgs.putInt("tab_position", 2);
        descArgs.putSerializable("detail_model", detailModel);
        descArgs.putInt("tab_last_position", detailModel.getTabRecord().getOtherTabPosition());
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), descArgs));
        pages.put("chart", new Page(ChartFragment.class.getCanonicalName(), pageArgs));
    }

    /**
     * Four IndustryAnalyzeFragment tabs, selected by "type" 1 to 4. The Bundle variable numbering
     * does not follow tab order; what counts is the add order: constituents 1, growth 2, valuation
     * 3, scale 4.
     */
    private void buildCnIndustryPages() {
        pages.put("summary", new Page(IndustryIndexSummaryFragment.class.getCanonicalName(), pageArgs));
        pages.put("chart", new Page(ChartFragment.class.getCanonicalName(), pageArgs));

        ArrayList<Page> extraPages3 = new ArrayList<>();
        //成份股
        Bundle bundle = new Bundle();
        bundle.putString("title_name", "成份股");
        bundle.putInt("type", 1);
        bundle.putSerializable("detail_model", detailModel);
        // The first tab added becomes index 0, which matches the tab_position 0 set below.
        extraPages3.add(new Page(IndustryAnalyzeFragment.class.getCanonicalName(), bundle));
        //成长
        Bundle bundle3 = new Bundle();
        bundle3.putString("title_name", "成长性");
        bundle3.putInt("type", 2);
        bundle3.putSerializable("detail_model", detailModel);
        extraPages3.add(new Page(IndustryAnalyzeFragment.class.getCanonicalName(), bundle3));

        //估值
        Bundle bundle2 = new Bundle();
        bundle2.putString("title_name", "估值");
        bundle2.putInt("type", 3);
        bundle2.putSerializable("detail_model", detailModel);
        extraPages3.add(new Page(IndustryAnalyzeFragment.class.getCanonicalName(), bundle2));
        //规模
        Bundle bundle1 = new Bundle();
        bundle1.putString("title_name", "规模");
        bundle1.putInt("type", 4);
        bundle1.putSerializable("detail_model", detailModel);
        extraPages3.add(new Page(IndustryAnalyzeFragment.class.getCanonicalName(), bundle1));

        Bundle descArgs = new Bundle();
        descArgs.putParcelableArrayList("page_list", extraPages3);
        descArgs.putStringArray("title_list", new String[]{"成份股", "成长性", "估值", "规模"});
        descArgs.putInt("tab_position", 0);
        descArgs.putSerializable("detail_model", detailModel);
        descArgs.putInt("tab_last_position", detailModel.getTabRecord().getOtherTabPosition());
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), descArgs));
    }

    /**
     * US stock news uses detail_news_type 3 with market_type 2. The other three tabs are
     * US-specific fragments that receive only a title and the state.
     */
    private void buildUsStockPages() {
        pages.put("summary", new Page(USDetailSummaryFragment.class.getCanonicalName(), pageArgs));
        pages.put("chart", new Page(ChartFragment.class.getCanonicalName(), pageArgs));

        ArrayList<Page> extraPages = new ArrayList<Page>();
        // 新闻
        Bundle newsArgs = new Bundle();
        newsArgs.putString("title_name", "新闻");
        newsArgs.putBoolean("is_notice", false);
        newsArgs.putInt("detail_news_type", 3);
        newsArgs.putInt("market_type", 2);
        newsArgs.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(NewsFragment.class.getCanonicalName(), newsArgs));

        // 基本资料
        Bundle args10 = new Bundle();
        args10.putString("title_name", "基本资料");
        args10.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(USStockDetailBaseInfoFragment.class.getCanonicalName(), args10));
        // 财务信息
        Bundle args11 = new Bundle();
        args11.putString("title_name", "财务信息");
        args11.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(USStockDetailFinanceInfoFragment.class.getCanonicalName(), args11));
        // 同行业
        Bundle args12 = new Bundle();
        args12.putString("title_name", "同行业");
        args12.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(USStockDetailSameIndustryFragment.class.getCanonicalName(), args12));

        Bundle descArgs = new Bundle();
        descArgs.putParcelableArrayList("page_list", extraPages);
        descArgs.putStringArray("title_list", new String[]{"新闻", "基本资料", "财务信息", "同行业"});
        // tab_position 1 points at the second title, "基本资料", for US stocks and ETFs.
        descArgs.putInt("tab_position", 1);
        descArgs.putSerializable("detail_model", detailModel);
        descArgs.putInt("tab_last_position", detailModel.getTabRecord().getOtherTabPosition());
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), descArgs));
    }

    /**
     * ETF tabs are news, base info, fund holdings and same-category list. The news tab uses
     * detail_news_type 5 with market_type 2, unlike US stocks, which use 3.
     */
    private void buildUsEtfPages() {
        pages.put("summary", new Page(USETFSummaryFragment.class.getCanonicalName(), pageArgs));
        pages.put("chart", new Page(ChartFragment.class.getCanonicalName(), pageArgs));

        ArrayList<Page> extraPages = new ArrayList<>();
        // 新闻
        Bundle args5 = new Bundle();
        args5.putString("title_name", "新闻");
        args5.putBoolean("is_notice", false);
        args5.putInt("detail_news_type", 5);
        args5.putInt("market_type", 2);
        args5.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(NewsFragment.class.getCanonicalName(), args5));

        // 基本资料
        Bundle args6 = new Bundle();
        args6.putString("title_name", "基本资料");
        args6.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(USStockETFBaseInfoFragment.class.getCanonicalName(), args6));

        // 基金仓位
        Bundle args7 = new Bundle();
        args7.putString("title_name", "基金仓位");
        args7.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(USStockDetailFundFragment.class.getCanonicalName(), args7));

        // 同类别
        Bundle args8 = new Bundle();
        args8.putString("title_name", "同类别");
        args8.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(USStockETFSameCategoryFragment.class.getCanonicalName(), args8));

        Bundle descArgs = new Bundle();
        descArgs.putParcelableArrayList("page_list", extraPages);
        descArgs.putStringArray("title_list", new String[]{"新闻", "基本资料", "基金仓位", "同类别"});
        descArgs.putInt("tab_position", 1);
        descArgs.putSerializable("detail_model", detailModel);
        descArgs.putInt("tab_last_position", detailModel.getTabRecord().getOtherTabPosition());
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), descArgs));
    }

    /**
     * US index tabs are news, intro and constituents. News uses detail_news_type 5, the same as
     * ETFs, and tab_position is 0 here.
     */
    private void buildUsIndexPages() {
        pages.put("summary", new Page(USIndexSummaryFragment.class.getCanonicalName(), pageArgs));
        pages.put("chart", new Page(ChartFragment.class.getCanonicalName(), pageArgs));

        ArrayList<Page> extraPages = new ArrayList<>();
        // 新闻
        Bundle args13 = new Bundle();
        args13.putString("title_name", "新闻");
        args13.putBoolean("is_notice", false);
        args13.putInt("detail_news_type", 5);
        args13.putInt("market_type", 2);
        args13.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(NewsFragment.class.getCanonicalName(), args13));

        // 简介
        Bundle argsIntro = new Bundle();
        argsIntro.putString("title_name", "简介");
        argsIntro.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(USStockIndexIntroFragment.class.getCanonicalName(), argsIntro));

        // 成份股
        Bundle argsConstituent = new Bundle();
        argsConstituent.putString("title_name", "成份股");
        argsConstituent.putSerializable("detail_model", detailModel);
        extraPages.add(new Page(USStockIndexComponentStockFragment.class.getCanonicalName(), argsConstituent));

        Bundle descArgs = new Bundle();
        descArgs.putParcelableArrayList("page_list", extraPages);
        descArgs.putStringArray("title_list", new String[]{"新闻", "简介", "成份股"});
        descArgs.putInt("tab_position", 0);
        descArgs.putSerializable("detail_model", detailModel);
        descArgs.putInt("tab_last_position", detailModel.getTabRecord().getOtherTabPosition());
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), descArgs));
    }

    /**
     * HK news and notices use HK-specific fragments whose Bundles carry only a title and the
     * state, with no news-type keys. Finance receives pageArgs directly.
     */
    private void buildHkStockPages() {
        pages.put("summary", new Page(HKSummaryFragment.class.getCanonicalName(), pageArgs));
        pages.put("chart", new Page(ChartFragment.class.getCanonicalName(), pageArgs));

        ArrayList<Page> hksList = new ArrayList<>();
        // 相关新闻
        Bundle news = new Bundle();
        news.putString("title_name", "新闻");
        news.putSerializable("detail_model", detailModel);
        hksList.add(new Page(HKStockNewsFragment.class.getCanonicalName(), news));
        // 相关公告
        Bundle notice = new Bundle();
        notice.putString("title_name", "公告");
        notice.putSerializable("detail_model", detailModel);
        hksList.add(new Page(HKStockNoticeFragment.class.getCanonicalName(), notice));
        //简况
        Bundle details = new Bundle();
        details.putString("title_name", "简况");
        details.putSerializable("detail_model", detailModel);
        hksList.add(new Page(HKStockProfileFragment.class.getCanonicalName(), details));
        //财务
        hksList.add(new Page(HKStockFinanceFragment.class.getCanonicalName(), pageArgs));

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("page_list", hksList);
        // Four titles pair with the four Pages in hksList, in the order they were added.
        bundle.putStringArray("title_list", new String[]{"新闻", "公告", "简况", "财务"});
        bundle.putInt("tab_position", 0);
        bundle.putSerializable("detail_model", detailModel);
        bundle.putInt("tab_last_position", detailModel.getTabRecord().getOtherTabPosition());
        pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), bundle));
    }

    /**
     * Only one sub-tab, HK news. The local list is named pages and shadows the field, which is why
     * the final put goes through this.pages.
     */
    private void buildHkIndexPages() {
        pages.put("summary", new Page(HKStockIndexSummaryFragment.class.getCanonicalName(), pageArgs));
        pages.put("chart", new Page(ChartFragment.class.getCanonicalName(), pageArgs));

        ArrayList<Page> pages = new ArrayList<>();
        // 相关新闻
        Bundle news = new Bundle();
        news.putString("title_name", "新闻");
        news.putSerializable("detail_model", detailModel);
        pages.add(new Page(HKStockNewsFragment.class.getCanonicalName(), news));

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("page_list", pages);
        // The title shown in the tab bar here is "相关新闻", while the news Bundle's own "title_name"
        // is "新闻".
        bundle.putStringArray("title_list", new String[]{"相关新闻"});
        bundle.putInt("tab_position", 0);
        bundle.putSerializable("detail_model", detailModel);
        bundle.putInt("tab_last_position", detailModel.getTabRecord().getOtherTabPosition());
        // this.pages is the shared map field; without the qualifier the name would refer to the
        // local ArrayList declared above.
        this.pages.put("extra", new Page(ExtraFragment.class.getCanonicalName(), bundle));
    }

}
