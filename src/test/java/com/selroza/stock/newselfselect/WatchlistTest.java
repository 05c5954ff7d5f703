package com.selroza.stock.newselfselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.trade.simu.account.SimuTradeAccountActivity;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.R;
import com.selroza.stock.longconn.netty.LongConnClient;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.search.SearchActivity;
import com.selroza.stock.newselfselect.bean.GroupBean;
import com.selroza.stock.newselfselect.ui.StockOfGroupFragment;
import com.selroza.stock.newselfselect.ui.StockSelfSelectFragment;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.stock.personal.PersonalServer;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import com.selroza.stock.app.OnScreen;

import stubserver.StubServer;

/**
 * The watchlist of a signed-out user is kept on the device: the self-select tab's group page lists its
 * stocks with the prices the stand-in server gives for them. A signed-in user's groups are the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest {

    static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    static List<String> shown(View root, String wanted) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 1500 && !shown.contains(wanted); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            shown.clear();
            texts(root, shown);
        }
        return shown;
    }

    @Test
    public void theLocalWatchlistIsShownWithTheServersPrices() throws Exception {
        String base = StubServer.start().baseUrl();
        System.setProperty(AppConstants.SERVER_PROPERTY, base);
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        // as the app's first screen does (BaseActivity) before anything opens the database
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StockAttLocal added = new StockAttLocal();
        added.setType("CN");
        added.setCode("SH-600519");
        added.setIsAdd(true);
        StockAttLocalService.getInstance(host).save(added);
        // a stock followed on its own page, opened from the market tab
        StockAttLocal followed = new StockAttLocal();
        followed.setType("CN");
        followed.setCode("CN-SH600036");
        followed.setIsAdd(true);
        StockAttLocalService.getInstance(host).save(followed);

        GroupBean all = new GroupBean();
        all.id = "0";
        all.groupName = "全部";
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StockOfGroupFragment.newInstance(all, "0", false)).commitNow();
        // the watchlist's own rows (the recommended stocks beside them are another list)
        List<String> shown = shown(host.findViewById(R.id.self_stock_list), "贵州茅台");
        assertTrue(shown.toString(), shown.contains("贵州茅台"));
        // the columns' headers and the list's "add stock" footer are labelled
        assertTrue(shown.toString(), shown.contains("添加自选"));
        assertEquals("涨跌幅", ((TextView) host.findViewById(R.id.tv_self_select_list_title_right)).getText().toString());
        OnScreen.assertShown(host, host.findViewById(R.id.tv_self_select_list_title_right));
        OnScreen.assertShown(host, PersonalServer.find(host.findViewById(R.id.self_stock_list), "贵州茅台"));

        String price;
        try (InputStream in = new URL(base + "v2/follow/securities/list/unlogin?codes=SH-600519").openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            price = new JSONObject(s.useDelimiter("\\A").next()).getJSONObject("data").getJSONArray("seclist").getJSONObject(0).getString("cp");
        }
        String twoDecimals = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        assertTrue(shown.toString(), shown.contains(twoDecimals));
        // its row shows its stock page's price (data/market.json's last close) and its code as the other rows show theirs
        assertTrue(shown.toString(), shown.contains("招商银行") && shown.contains("29.11") && shown.contains("600036"));
        OnScreen.assertShown(host, PersonalServer.find(host.findViewById(R.id.self_stock_list), "29.11"));

        // 贵州茅台, followed from search (SH-600519), opens from its row (as CN-SH-600519) followed: its footer offers 删自选,
        // which takes it off the list, and 加自选 then keeps it as one row
        View row = PersonalServer.find(host.findViewById(R.id.self_stock_list), "贵州茅台");
        while (row.getId() != R.id.ll_self_select_list_item) row = (View) row.getParent();
        row.performClick();
        android.app.Activity page = Robolectric.buildActivity(com.jd.jr.stock.market.detail.custom.StockDetailContainerActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 1500 && !PersonalServer.shown(page.getWindow().getDecorView()).contains("删自选"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            OnScreen.layOut(page);
        }
        OnScreen.assertShown(page, PersonalServer.find(page.getWindow().getDecorView(), "删自选"));
        page.findViewById(com.jd.jr.stock.market.R.id.ll_jiazixuan_layout).performClick();
        List<String> codes = new ArrayList<>(); // 贵州茅台's stored forms (the store may hold other tests' stocks)
        for (StockAttLocal each : StockAttLocalService.getInstance(host).queryAll()) if (each.getCode().contains("600519")) codes.add(each.getCode());
        assertEquals(java.util.Collections.emptyList(), codes);
        page.findViewById(com.jd.jr.stock.market.R.id.ll_zixuan_layout).performClick();
        codes.clear();
        for (StockAttLocal each : StockAttLocalService.getInstance(host).queryAll()) if (each.getCode().contains("600519")) codes.add(each.getCode());
        assertEquals(java.util.Collections.singletonList("SH-600519"), codes);
    }

    /**
     * Signed out, on the main screen: the 热门股票 tile's "+" under the empty list follows 招商银行 under the code its
     * search row and its page use (SH-600036), so the search row reads it followed; the list now holds it and the
     * 上证指数 bar stays above the tabs, its chart unfolded whole above them, its figures as prices in a row.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the figures' lines as the phone breaks them
    public void aHotTileFollowsItsStockAsTheSearchRowDoes() throws Exception {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        StockAttLocalService store = StockAttLocalService.getInstance(RuntimeEnvironment.getApplication());
        List<StockAttLocal> kept = store.queryAll(); // the tiles show under an empty list: the store's stocks come back after
        store.clear();
        try {
            NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
            shown(main.findViewById(R.id.rlv_hot_stock), "招商银行");
            View tile = PersonalServer.find(main.findViewById(R.id.rlv_hot_stock), "招商银行");
            while (tile.findViewById(R.id.btn_stock_operate) == null) tile = (View) tile.getParent();
            tile.findViewById(R.id.btn_stock_operate).performClick();
            List<String> codes = new ArrayList<>();
            for (StockAttLocal each : store.queryAll()) codes.add(each.getCode());
            assertEquals(java.util.Collections.singletonList("SH-600036"), codes);
            assertTrue(shown(main.findViewById(R.id.self_stock_list), "招商银行").contains("招商银行"));
            View bar = main.findViewById(R.id.ll_min_market_text);
            OnScreen.assertShown(main, main.findViewById(R.id.tv_min_index_num));
            int[] barAt = new int[2], tabsAt = new int[2];
            bar.getLocationInWindow(barAt);
            main.findViewById(R.id.rl_nav_selfselect_layout).getLocationInWindow(tabsAt);
            assertTrue(barAt[1] + bar.getHeight() + " > " + tabsAt[1], barAt[1] + bar.getHeight() <= tabsAt[1]);
            // the bar tapped unfolds the 上证指数 chart across the screen: each figure of the row over it on one line inside it
            bar.performClick();
            TextView level = main.findViewById(R.id.index_num);
            for (int i = 0; i < 1500 && (level == null || level.getText().length() == 0); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                level = main.findViewById(R.id.index_num);
            }
            OnScreen.layOut(main);
            ViewGroup figures = (ViewGroup) level.getParent();
            View chart = ((View) figures.getParent()).findViewById(R.id.minchart_view);
            assertEquals(720, chart.getWidth());
            // the figures read as prices (2 decimals), the chart's foot (the volume bars) ends above the tabs
            assertTrue(level.getText().toString(), level.getText().toString().matches("\\d+\\.\\d\\d"));
            int[] chartAt = new int[2];
            chart.getLocationInWindow(chartAt);
            assertTrue(chartAt[1] + chart.getHeight() + " > " + tabsAt[1], chartAt[1] + chart.getHeight() <= tabsAt[1]);
            for (int i = 0; i < figures.getChildCount(); i++) {
                if (!(figures.getChildAt(i) instanceof TextView) || !figures.getChildAt(i).isShown()) continue;
                TextView figure = (TextView) figures.getChildAt(i);
                int[] at = new int[2];
                figure.getLocationInWindow(at);
                assertEquals(figure.getText() + " in lines", 1, figure.getLineCount());
                assertTrue(figure.getText() + " ends at " + (at[0] + figure.getWidth()), at[0] + figure.getWidth() <= 720);
            }

            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            ((EditText) search.findViewById(R.id.et_text)).setText("银行");
            View row = null;
            for (int i = 0; i < 1500 && row == null; i++) { // the clock moves on: the search runs once its page is made
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                OnScreen.layOut(search);
                row = PersonalServer.find(search.findViewById(R.id.vp_result), "招商银行");
            }
            while (row.findViewById(R.id.iv_operate) == null) row = (View) row.getParent();
            ImageView followed = row.findViewById(R.id.iv_operate);
            assertEquals(R.mipmap.icon_minus, Shadows.shadowOf(followed.getDrawable()).getCreatedFromResId());
        } finally {
            LongConnClient.getInstance().stop();
            store.clear();
            store.saveAll(kept);
        }
    }

    @Test
    public void aSignedInUsersGroupsComeFromTheServerAsTheTabsGroups() throws Exception {
        String base = StubServer.start().baseUrl();
        System.setProperty(AppConstants.SERVER_PROPERTY, base);
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        PersonalServer.signInDemoUser();
        try {
            // the user made a group of their own on the server (as the group page's "new group" does)
            HttpURLConnection add = (HttpURLConnection) new URL(base + "group/relation/addGroup").openConnection();
            add.setDoOutput(true);
            add.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            add.getOutputStream().write(("groupName=" + URLEncoder.encode("银行股", "UTF-8") + "&userId="
                    + URLEncoder.encode(LoginUtils.getUserId(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            String added = new Scanner(add.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            assertTrue(added, added.contains("\"success\":true"));
            // a stock of the whole list with a price reminder the user set (its row shows the bell)
            String user = "&userId=" + URLEncoder.encode(LoginUtils.getUserId(), "UTF-8");
            new URL(base + "group/relation/addCodes?groupId=&uniqueCodes=SZ-000002" + user).openStream().close();
            new URL(base + "remind/savePriceRemind?stockCode=SZ-000002&high=999" + user).openStream().close();
            String group = new JSONObject(added).getJSONObject("data").getString("id");
            new URL(base + "group/relation/addCodes?groupId=" + group + "&uniqueCodes=SZ-000001" + user).openStream().close();

            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, StockSelfSelectFragment.newInstance()).commitNow();
            List<String> shown = shown(host.findViewById(R.id.tl_group), "银行股");
            assertTrue(shown.toString(), shown.contains("全部") && shown.contains("银行股"));
            assertTrue(shown(host.findViewById(R.id.self_stock_list), "万里地产").contains("万里地产"));
            View row = PersonalServer.find(host.findViewById(R.id.self_stock_list), "万里地产");
            while (row.findViewById(R.id.iv_remind) == null) row = (View) row.getParent();
            assertTrue(row.findViewById(R.id.iv_remind).getVisibility() == View.VISIBLE);
            OnScreen.assertShown(host, row.findViewById(R.id.iv_remind));
            OnScreen.assertShown(host, host.findViewById(R.id.tv_min_index_num));
            // the folded index bar tapped opens the chart; its tab tapped shows that index (the stand-in had only the first one)
            host.findViewById(R.id.ll_min_market_text).performClick();
            PersonalServer.find(host.findViewById(R.id.chartStockTabMinLayout), "深证成指").performClick();
            assertTrue(shown(host.findViewById(R.id.ll_min_market_text), "深证成指").contains("深证成指"));
            OnScreen.assertShown(host, PersonalServer.find(host.findViewById(R.id.chartStockTabMinLayout), "深证成指"));

            // the tab's jumps open their screens through the Stock route table (stock_search, staring_plate,
            // self_stock_manage, adjust_stock_group, custon_group_add_stock); without the table they open nothing
            org.robolectric.shadows.ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
            while (app.getNextStartedActivity() != null) { }
            ((ViewGroup) host.findViewById(R.id.title_bar_right_ll)).getChildAt(0).performClick();
            ((ViewGroup) host.findViewById(R.id.title_bar_left_ll)).getChildAt(0).performClick();
            host.findViewById(R.id.iv_edit).performClick();
            PersonalServer.find(host.findViewById(R.id.self_stock_list), "添加自选").performClick();
            while (row.getId() != R.id.ll_self_select_list_item) row = (View) row.getParent();
            row.performLongClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_adjust_group).performClick();
            List<String> opened = new ArrayList<>();
            for (android.content.Intent next; (next = app.getNextStartedActivity()) != null; ) opened.add(next.getComponent().getShortClassName());
            // (the latest started comes first)
            assertEquals(java.util.Arrays.asList(".newselfselect.ui.GroupAdjustActivity", ".search.SearchActivity",
                    ".newselfselect.ui.ManageSelfStockActivity", ".stockremind.ui.StockRemindActivity", ".search.SearchActivity"), opened);

            // the user's own group: its footer opens its add page (custon_group_add_stock), where a tapped stock joins it
            PersonalServer.find(host.findViewById(R.id.tl_group), "银行股").performClick();
            ViewGroup pages = host.findViewById(R.id.vp_stock_group);
            View bankPage = null;
            for (int i = 0; i < 300 && bankPage == null; i++) {
                shown(pages, "平安银行");
                for (int p = 0; p < pages.getChildCount(); p++) {
                    List<String> t = new ArrayList<>();
                    texts(pages.getChildAt(p), t);
                    if (t.contains("平安银行") && !t.contains("万里地产")) bankPage = pages.getChildAt(p);
                }
            }
            PersonalServer.find(bankPage, "添加自选").performClick();
            android.content.Intent next = Shadows.shadowOf(host).getNextStartedActivity();
            assertEquals(".newselfselect.ui.CustomAddStockActivity", next.getComponent().getShortClassName());
            android.app.Activity page = Robolectric.buildActivity(com.selroza.stock.newselfselect.ui.CustomAddStockActivity.class, next).setup().get();
            View stock = PersonalServer.find(page.getWindow().getDecorView(), "万里地产");
            for (int i = 0; i < 300 && stock == null; i++) {
                shown(page.getWindow().getDecorView(), "万里地产");
                stock = PersonalServer.find(page.getWindow().getDecorView(), "万里地产");
            }
            while (stock.findViewById(R.id.btn_stock_operate) == null) stock = (View) stock.getParent();
            stock.findViewById(R.id.btn_stock_operate).performClick();
            String members = "";
            for (int i = 0; i < 300 && !members.contains("SZ-000002"); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                try (Scanner s = new Scanner(new URL(base + "group/relation/listFromGroupId?groupId=" + group + user).openStream(), "UTF-8")) {
                    members = s.useDelimiter("\\A").next();
                }
            }
            assertTrue(members, members.contains("SZ-000002"));
        } finally {
            LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
        }
    }

    /** A signed-in user's simulated account (the trade stand-in keeps it under the demo user's nick name) shows in the self-select tab's asset card. */
    @Test
    public void theAssetCardShowsTheSignedInUsersSimulatedAccount() throws Exception {
        String base = StubServer.start().baseUrl();
        System.setProperty(AppConstants.SERVER_PROPERTY, base);
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        PersonalServer.signInDemoUser();
        try {
            // what the simulated account page shows as the account's total assets
            URL account = new URL(base + "simu/account?nickName=Demo%20User");
            String total = "总资产 " + String.format("%.2f", new JSONObject(new Scanner(account.openStream(), "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject("data").getJSONObject("propinfo").getDouble("assertVal"));
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            StockSelfSelectFragment tab = StockSelfSelectFragment.newInstance();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            String card = "";
            for (int i = 0; i < 1500 && !card.startsWith(total); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                TextView info = host.findViewById(R.id.tv_asset_info);
                card = info == null ? "" : info.getText().toString();
            }
            assertTrue(card, card.startsWith(total));
            // a tap on the card opens the simulated account
            host.findViewById(R.id.rl_layout).performClick();
            assertEquals(SimuTradeAccountActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());

            // the tab's refresh (a pull, or the self-select tab tapped again) asks the server for the card's figures again (use/updateChooseSet)
            TextView info = host.findViewById(R.id.tv_asset_info);
            info.setText("");
            tab.refreshCurrentGroup(true);
            for (int i = 0; i < 1500 && !info.getText().toString().startsWith(total); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertTrue(info.getText().toString(), info.getText().toString().startsWith(total));
        } finally {
            LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
        }
    }
}
