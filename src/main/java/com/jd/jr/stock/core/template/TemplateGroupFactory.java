/*
 * Maps element-group codes from page data to element-group class names and builds those groups by
 * reflection, returning null instead of throwing when a code is unknown or a class cannot be
 * built. Callers can ask isRegistered first, then use createElementGroup or
 * createElementGroupWithManager depending on which constructor the target class offers. The class
 * also holds a few shared helpers: rounding-up division, a boolean flag store kept in the
 * AppContextUtils flag map, and a static enabled switch.
 */
package com.jd.jr.stock.core.template;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.selroza.frame.bean.ElementGroupBean;
import com.jd.jr.stock.frame.app.AppConfig;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class TemplateGroupFactory {

    /**
     * Written only by setEnabled and read only by isEnabled; it starts as false until
     * setEnabled(true) is called.
     */
    private static boolean enabled;

    // element group code -> element group class name, created by reflection
    private static HashMap<String, String> groupClassNames = new HashMap<String, String>() {
        {
            // Several codes share one class, for example icon and me_quick_entry, and
            // market_index_shangzheng and market_index_shenzheng. Names are only resolved when a
            // group is created, so a misspelled class name shows up as a null group at that
            // moment, not when this map is built.
            put("market_index", "com.jd.jr.stock.core.template.group.ExchangeIndexElementGroup");
            put("icon", "com.jd.jr.stock.core.template.group.NavigationElementGroup2");
            put("me_quick_entry", "com.jd.jr.stock.core.template.group.NavigationElementGroup2");
            put("market_block",
                    "com.jd.jr.stock.core.template.group.IndustryCardElementGroup");
            put("market_ranking",
                    "com.jd.jr.stock.core.template.group.RankingListCardElementGroup");
            put("market_index_shangzheng",
                    "com.jd.jr.stock.core.template.group.IndexGridElementGroup");
            put("market_index_shenzheng",
                    "com.jd.jr.stock.core.template.group.IndexGridElementGroup");
            put("hot_stock", "com.jd.jr.stock.core.template.group.HotStockElementGroup");

            put("market_realtime_bigplate",
                    "com.jd.jr.stock.core.template.group.marketplace.MarketHSChartElementGroup");
            //HK_AH组件
            put("hk_quotation_ah_card", "com.jd.jr.stock.core.template.group.AHListCardElementGroup");

            //轮播广告
            put("banner_advert", "com.jd.jr.stock.core.template.group.AdBannerElementGroup");

            //滚动广告
            put("slide_advert", "com.jd.jr.stock.core.template.group.AdSlideElementGroup");
            put("information_rankingList",
                    "com.jd.jr.stock.core.template.group.NiuRenCardElementGroup");

            put("information_expertStrategy",
                    "com.jd.jr.stock.core.template.group.StrategyCardElementGroup");

            // 推荐股票
            put("information_hotStock",
                    "com.jd.jr.stock.core.template.group.HotStockRecommendElementGroup");

            put("hot_theme",
                    "com.jd.jr.stock.core.template.group.HotSubjectElementGroup");
            // 我的组件
            put("myicon", "com.jd.jr.stock.core.template.group.MyHomeElementGroup");
            put("person_list", "com.jd.jr.stock.core.template.group.MyHomeElementGroup");
            //权益模块
            put("new_icon", "com.jd.jr.stock.core.template.group.RightsCardElementGroup");

            put("task", "com.jd.jr.stock.core.template.group.TaskCardElementGroup");
            put("me_hotStock", "com.jd.jr.stock.core.template.group.HotStockElementGroup");

            put("me_recommend_expert", "com.jd.jr.stock.core.template.group.NiuRenRecommendCardElementGroup");
            put("top_slide_advert", "com.jd.jr.stock.core.template.group.AdBannerElementGroup");

            put("market_icons", "com.jd.jr.stock.core.template.group.marketplace.MarketPlaceIconMenuGroup");

            put("stock_list_tag", "com.jd.jr.stock.core.template.group.marketplace.MarketPlaceHotStockElementGroup");

            put("selected_celue_list", "com.jd.jr.stock.core.template.group.marketplace.MarketPlaceStrategyElementGroup");

            put("zuhe_list", "com.jd.jr.stock.core.template.group.marketplace.MarketPlaceExpertElementGroup");

            put("niuren_index", "com.jd.jr.stock.core.template.group.marketplace.NiurenIndexElementGroup");

            put("niuren_index_chat", "com.selroza.stock.template.group.NiurenChartElementGroup");


            put("sdk_rank_list", "com.jd.jr.stock.core.template.group.ExpertListElementGroup");


            put("market_new_icons", "com.jd.jr.stock.core.template.group.marketplace.MarketPlaceIconMenuHoriGroup");
            put("left_image_right_text", "com.jd.jr.stock.core.template.group.marketplace.MarketPlaceIconMenuVertGroup");

            put("market-niuren-vipplan", "com.jd.jr.stock.core.template.group.marketplace.MarketExpertPlanElementGroup");

            put("market-niuren-viproom", "com.jd.jr.stock.core.template.group.marketplace.MarketExpertVipElementGroup");


            put("wmp_list", "com.jd.jr.stock.market.template.group.newfund.FundChoiceElementGroup");
            put("fund_distinct_ranking", "com.jd.jr.stock.market.template.group.newfund.FundTopElementGroup");

            //模拟炒股游戏
            put("jr_homePage_simulateGame", "com.selroza.stock.template.group.SimulateGameElementGroup");

            put("jr_homePage_topicRec", "com.selroza.stock.template.group.TopicRecElementGroup");
        }
    };

    /**
     * Matches the code exactly as given, with no trimming; a null or empty code is reported as
     * unregistered.
     */
    public static boolean isRegistered(String code) {
        if (groupClassNames != null && !StringUtils.isEmpty(code)) {
            return groupClassNames.containsKey(code);
        }
        return false;
    }

    /**
     * Builds a group through its public (Context, ElementGroupBean) constructor; a null bean or
     * empty code gives null.
     */
    public static BaseElementGroup createElementGroup(Context context, ElementGroupBean egBean) {
        try {
            if (egBean != null && !StringUtils.isEmpty(egBean.getEgCode())) {
                // The code is trimmed before lookup, so " icon " resolves like "icon". For an
                // unknown code get returns null, Class.forName(null) throws NullPointerException,
                // and the catch below turns that into a null result.
                Class<?> eleCls = Class.forName(groupClassNames.get(egBean.getEgCode().trim()));

                // getConstructor only finds public constructors with exactly these parameter
                // types, so a class without one throws NoSuchMethodException and this method
                // returns null.
                Constructor<?> c = eleCls
                        .getConstructor(new Class[]{Context.class, ElementGroupBean.class});
                // A registered class that is not a BaseElementGroup fails this cast with
                // ClassCastException, which is also caught.
                return (BaseElementGroup) c.newInstance(context, egBean);
            }
            return null;
        } catch (Exception e) {
            // Every failure is swallowed; the stack trace is printed only when AppConfig.isDebug
            // is set.
            if (AppConfig.isDebug) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Same lookup as createElementGroup, but the class needs a public (Context, ElementGroupBean,
     * FragmentManager) constructor; codes mapped to classes with only the two-argument constructor
     * return null here.
     */
    public static BaseElementGroup createElementGroupWithManager(Context context, ElementGroupBean egBean, FragmentManager fragmentManager) {
        try {
            if (egBean != null && !StringUtils.isEmpty(egBean.getEgCode())) {
                Class<?> eleCls = Class.forName(groupClassNames.get(egBean.getEgCode().trim()));
                Constructor<?> c = eleCls
                        .getConstructor(new Class[]{Context.class, ElementGroupBean.class, FragmentManager.class});
                return (BaseElementGroup) c.newInstance(context, egBean, fragmentManager);
            }
            return null;
        } catch (Exception e) {
            if (AppConfig.isDebug) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static int ceilDiv(int n, int m) {
        // Integer division rounded up when there is a positive remainder: ceilDiv(7, 3) gives 2 +
        // 1 = 3 and ceilDiv(6, 3) gives 2. With m equal to 0 the division throws
        // ArithmeticException.
        return n / m + (n % m > 0 ? 1 : 0);
    }

    /**
     * Empty or null keys are ignored. The whole map is written back through setFlagMap so a newly
     * created map is stored too.
     */
    public static void saveBoolean(String key, boolean flag) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        HashMap<String, Boolean> flagMap = AppContextUtils.getFlagMap();
        if (flagMap == null) {
            // Built only when no map exists yet, so the first saved flag starts a new store.
            flagMap = new HashMap<String, Boolean>(16);
        }
        flagMap.put(key, flag);
        AppContextUtils.setFlagMap(flagMap);
    }

    /**
     * Gives false for an empty key, a missing map, an empty map or an absent key.
     */
    public static boolean loadBoolean(String key) {
        if (StringUtils.isEmpty(key)) {
            return false;
        }
        HashMap<String, Boolean> flagMap = AppContextUtils.getFlagMap();
        // Checking containsKey first keeps get from returning null for an absent key, which would
        // fail when unboxed to boolean.
        if (flagMap == null || flagMap.size() == 0 || !flagMap.containsKey(key)) {
            return false;
        }
        return flagMap.get(key);
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
