/*
 * Tests the simulated trading pages under Robolectric against a stub server. Each test first calls
 * signIn, which points the app at the server, logs the demo user in, waits for success and empties
 * the stored first simulated account. It then builds the account, buy/sell, inquiry or form
 * activity and polls with waitFor until the server's answers reach the views. Some tests seed the
 * server by calling its endpoints over HTTP before a page opens. The helpers lay RecyclerViews out
 * by hand and read their first row, and entrustRow finds the order list inside the account page's
 * nested fragments.
 */
package com.jd.jr.stock.trade.simu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.login.handler.LoginHandler;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.statistics.inter.IStatisticsHandler;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.SimuAccountStore;
import com.jd.jr.stock.trade.navigation.TradeNavigator;
import com.jd.jr.stock.trade.simu.account.SimuTradeAccountActivity;
import com.jd.jr.stock.trade.simu.buysell.SimuTradeBuySellActivity;
import com.jd.jr.stock.trade.simu.enquiry.SimuTradeInquiryActivity;
import com.jd.jr.stock.trade.widget.dialog.simple.MarketWatcher;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.app.OnScreen;
import com.selroza.trade.hs.ui.view.TradeInfoListView;
import com.selroza.trade.simu.buysell.SimuTradeBSActivity;
import com.jd.jr.stock.trade.simu.fragment.SimuTradeEntrustListFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Simulated trading, as the my tab opens it: the signed-in user's virtual account shows its figures
 * and its holdings from the server, and the page keeps the portfolio for the next visit; an open order
 * of its trade details is cancelled from the list.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class SimuAccountTest {

    @Test
    public void theAccountPageShowsTheHoldingsOfTheUsersPortfolio() {
        Application app = signIn(StubServer.start());

        SimuTradeAccountActivity page = Robolectric.buildActivity(SimuTradeAccountActivity.class).setup().visible().get();
        // Passes only once the holdings answer has arrived and the list has a bound first row.
        waitFor(() -> rows(page) > 0);
        // the signed-in user's first visit welcomes them with the simulated funds
        assertTrue(ShadowDialog.getLatestDialog() instanceof MarketWatcher && ShadowDialog.getLatestDialog().isShowing());

        RecyclerView list = page.findViewById(R.id.rv_listview);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("平安银行", text(row, R.id.tv_stock_name));
        // the account's figures, its buttons and its holdings lie on the screen
        for (int id : new int[]{R.id.totalPropertyText, R.id.ll_trade_buy_layout, R.id.ll_trade_sell_layout, R.id.ll_trading_record_layout}) OnScreen.assertShown(page, page.findViewById(id));
        OnScreen.assertShown(page, ((RecyclerView) page.findViewById(R.id.rv_listview)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_stock_name));
        assertEquals("2000", text(row, R.id.tv_hold_count));
        // 2,000 shares at 10.53 give the market value 21,060.00.
        assertEquals("21060.00", text(row, R.id.tv_stock_code)); // under the name its market value, as the column's title says
        assertEquals("-1740.00", text(row, R.id.tv_profit_value));
        // the header's titles stand over the row's columns, the row below them
        list.requestLayout();
        OnScreen.layOut(page);
        // The titles' row is item3's parent, and its children are compared by index with the row's
        // columns in the same order.
        android.view.ViewGroup titles = (android.view.ViewGroup) page.findViewById(R.id.item3).getParent();
        int[] columns = {R.id.tv_stock_name, R.id.tv_hold_count, R.id.tv_cur_price, R.id.tv_profit_value};
        for (int i = 0; i < columns.length; i++) {
            int[] titleAt = new int[2], valueAt = new int[2];
            titles.getChildAt(i).getLocationInWindow(titleAt);
            row.findViewById(columns[i]).getLocationInWindow(valueAt);
            // Each title and its value share a left edge, and the value starts at or below the
            // title's bottom.
            assertEquals(titleAt[0], valueAt[0]);
            assertTrue(valueAt[1] >= titleAt[1] + titles.getChildAt(i).getHeight());
        }
        assertEquals("名称/市值", ((TextView) titles.getChildAt(0)).getText().toString());
        // a tap on the row unfolds its buy, sell and detail actions
        row.performClick();
        // The unfolded actions are checked in the row's rendered text, where they are joined by
        // the | sign.
        waitFor(() -> rows(page) > 0 && com.selroza.trade.TradeTests.screen(holdRow(page)).contains("|买入|卖出|详情|"));
        // 977,200 in cash and 2,000 shares at 10.53
        assertEquals("998260.00", text(page.getWindow().getDecorView(), R.id.totalPropertyText));
        assertEquals("现价/成本", text(page.getWindow().getDecorView(), R.id.item3)); // the column whose tap explains the cost price
        // signIn emptied the stored account, so this saved id, the portfolio id also used in the
        // stub URLs, shows that the page stored the portfolio it loaded.
        assertTrue(SimuAccountStore.hasFirstSimuAccount(app));
        assertEquals("PDemo User", SimuAccountStore.getFirstSimuAccount(app));
    }

    @Test
    public void anOpenOrderIsCancelledFromTheTradeDetails() throws Exception {
        StubServer server = StubServer.start();
        signIn(server);
        // a buy under the last price (10.53) waits
        try (InputStream answer = new URL(server.baseUrl() + "simu/entrust?portfolioId=PDemo%20User&entrustType=0B&code=000001&price=10.00&amount=100").openStream()) {
            answer.read();
        }
        List<String> tabs = new ArrayList<>();
        // A dynamic proxy takes the statistics handler's place. It records the matid of each
        // reportClick made with the simu page code and returns false from every call.
        StatisticsBuilder.setHandler((IStatisticsHandler) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IStatisticsHandler.class}, (proxy, method, args) -> {
            if ("reportClick".equals(method.getName()) && "simu_page_code".equals(args[1])) tabs.add(((JSONObject) args[2]).optString("matid"));
            return false;
        }));
        // Reporting is switched on only for the tab switch and switched off again once the report
        // is checked.
        StatisticsBuilder.initialized = true;
        SimuTradeAccountActivity page = Robolectric.buildActivity(SimuTradeAccountActivity.class).setup().visible().get();
        // The pager and its adapter exist only after the page has loaded, so the tab is switched
        // after both appear.
        waitFor(() -> page.findViewById(R.id.view_pager) instanceof ViewPager && ((ViewPager) page.findViewById(R.id.view_pager)).getAdapter() != null);
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The state column shows the cancel action while the seeded order is open.
        waitFor(() -> "撤单".equals(entrustState(page)));
        // the switch to the orders' tab is reported once
        assertEquals("[*今日委托]", tabs.toString());
        StatisticsBuilder.initialized = false;
        // An order placed today shows only its time of day, as hh:mm:ss.
        assertTrue(text(entrustRow(page), R.id.tv_time).matches("\\d\\d:\\d\\d:\\d\\d")); // the order's time of day

        entrustRow(page).findViewById(R.id.tv_state).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // In this dialog the confirm label sits on the negative button, so its text is checked
        // before it is tapped.
        assertEquals("确定", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "已撤单".equals(entrustState(page)));
        // a tap on the finished order unfolds when and at what price it was placed, and its detail link
        entrustRow(page).performClick();
        // The unfolded text must end with the placing time as MM-dd HH:mm:ss, the seeded price
        // 10.00 and the detail link. (?s) lets .* cross line breaks.
        waitFor(() -> com.selroza.trade.TradeTests.screen(entrustRow(page)).matches("(?s).*\\|\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 以\\[10\\.00\\]委托\\|详情\\|"));
    }

    @Test
    public void aBuyOrderPlacedOnTheBuyPageLandsInTheAccount() {
        SimuTradeBuySellActivity page = pickAHoldingOnTheTradePage(R.id.ll_trade_buy_layout);
        // Frozen capital is read before the order, with commas stripped, so the figure expected
        // afterwards can be computed from it.
        double frozen = Double.parseDouble(text(page.getWindow().getDecorView(), R.id.tv_frozen_capital).replace(",", ""));
        EditText price = page.findViewById(R.id.priceEdit);
        // a limit under the last price: the order waits in the account
        price.setText("10.00");
        ((EditText) page.findViewById(R.id.amountEdit)).setText("200");
        page.findViewById(R.id.goText).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The OK label may be on either button, so both are checked and the one whose text matches
        // android.R.string.ok is tapped.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (page.getString(android.R.string.ok).equals(confirm.getButton(button).getText().toString())) {
                confirm.getButton(button).performClick();
            }
        }
        waitFor(() -> "委托已提交".equals(ShadowToast.getTextOfLatestToast()));
        // the page's holdings tab shows the cash the order holds back (200 at 10.00 and the 5.00 commission)
        waitFor(() -> String.format("%.2f", frozen + 2005).equals(text(page.getWindow().getDecorView(), R.id.tv_frozen_capital)));

        // A new account page is built so the order is read back through the server rather than
        // from the trade page.
        SimuTradeAccountActivity after = Robolectric.buildActivity(SimuTradeAccountActivity.class).setup().visible().get();
        waitFor(() -> after.findViewById(R.id.view_pager) instanceof ViewPager && ((ViewPager) after.findViewById(R.id.view_pager)).getAdapter() != null);
        ((ViewPager) after.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The first order row must still be open and for 200 shares, like the order just placed.
        waitFor(() -> "撤单".equals(entrustState(after)) && "200".equals(text(entrustRow(after), R.id.tv_volume)));
        assertEquals("平安银行", text(entrustRow(after), R.id.tv_stock_name));
    }

    @Test
    public void theQueryPageOpenedFromTheAccountListsItsOrders() throws Exception {
        StubServer server = StubServer.start();
        Application app = signIn(server);
        // Seeds an open order of 300 shares of 000002 at 8.00, so the inquiry page has a row dated
        // today.
        try (InputStream answer = new URL(server.baseUrl() + "simu/entrust?portfolioId=PDemo%20User&entrustType=0B&code=000002&price=8.00&amount=300").openStream()) {
            answer.read();
        }
        SimuTradeAccountActivity account = Robolectric.buildActivity(SimuTradeAccountActivity.class).setup().visible().get();
        waitFor(() -> rows(account) > 0);

        account.findViewById(R.id.ll_trading_record_layout).performClick();
        // The record button starts the inquiry page through the application, so the intent is
        // taken from the application's shadow.
        Intent jump = shadowOf(app).getNextStartedActivity();
        SimuTradeInquiryActivity page = Robolectric.buildActivity(SimuTradeInquiryActivity.class, jump).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.rlv_trans_inquiry_list);
        // Layout is redone inside the condition because rows arrive only after the server answers.
        // The first row counts once its volume reads 300.
        waitFor(() -> {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            return first != null && first.itemView.findViewById(R.id.tv_volume) != null && "300".equals(text(first.itemView, R.id.tv_volume));
        });
        assertEquals("万里地产", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_stock_name));
        // a range that ends yesterday lists none of today's orders
        page.findViewById(R.id.tv_trans_inquiry_picker_end_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DATE, -1);
        picker.updateDate(yesterday.get(java.util.Calendar.YEAR), yesterday.get(java.util.Calendar.MONTH), yesterday.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The list then shows the empty notice for the chosen range and stays visible itself.
        waitFor(() -> com.selroza.trade.TradeTests.screen(list).contains("所选起止日期内无交易明细"));
        OnScreen.assertShown(page, list);
        assertTrue(!com.selroza.trade.TradeTests.screen(list).contains("万里地产"));
    }

    @Test
    @Config(application = AppApplication.class)
    public void theSimulatedBuyFormRefusesAnOddAmountAndAPriceOutsideTheDaysLimits() throws Exception {
        StubServer server = StubServer.start();
        Application app = signIn(server);
        try (InputStream answer = new URL(server.baseUrl() + "simu/holdList?portfolioId=PDemo%20User").openStream()) {
            answer.read();
        }
        // as the stock detail page's "simulated trade" entry opens it
        Intent intent = new Intent(app, SimuTradeBSActivity.class).putExtra("is_buy", true)
                .putExtra("stockCode", "000001").putExtra("stockName", "平安银行");
        SimuTradeBSActivity page = Robolectric.buildActivity(SimuTradeBSActivity.class, intent).setup().visible().get();
        EditText price = page.findViewById(R.id.priceEdit);
        EditText amount = page.findViewById(R.id.amountEdit);
        // The price field holds the last price, 10.53, once the quote has arrived.
        waitFor(() -> "10.53".equals(price.getText().toString()));
        // the five price levels each side of the price
        TradeInfoListView levels = page.findViewById(R.id.trade_info_lv);
        for (View shown : new View[]{price, amount, levels, page.findViewById(R.id.goText)}) OnScreen.assertShown(page, shown);
        // With five levels per side, indexes 4 and 5 are the two nearest the price: 10.54 above it
        // and 10.52 below it.
        assertEquals("10.54 10.52", levels.getItem(4).getPrice() + " " + levels.getItem(5).getPrice());
        // a pull reloads the form, and its spinner stops once the answers are in
        SwipeRefreshLayout refresh = page.findViewById(R.id.swipeRefreshLayout);
        // No pull gesture is simulated. The listener is read from SwipeRefreshLayout's private
        // mListener field by reflection, and onRefresh is called on it directly.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(refresh)).onRefresh();
        // Passes once the page turns the spinner off after reloading.
        waitFor(() -> !refresh.isRefreshing());

        // 150 is not a multiple of 100, so it is refused with the trade_not_100times message.
        amount.setText("150");
        page.findViewById(R.id.goText).performClick();
        assertEquals(page.getString(R.string.trade_not_100times), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // the day's limits are 10 % around 昨收 10.18 (9.16 to 11.20)
        amount.setText("100");
        price.setText("11.21");
        page.findViewById(R.id.goText).performClick();
        assertEquals(page.getString(R.string.trade_price_unranged), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        price.setText("11.20");
        page.findViewById(R.id.goText).performClick();
        // A valid order opens the confirm dialog instead of an error, and the dialog repeats the
        // amount entered.
        TextView confirmed = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.amountText);
        assertEquals("100", confirmed.getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // the stock cleared, the form asks for one
        page.findViewById(R.id.clearIv).performClick();
        page.findViewById(R.id.goText).performClick();
        // This form reports a missing stock in an alert dialog, whereas the buy/sell page below
        // uses a toast.
        assertEquals(page.getString(R.string.trade_stock_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    @Config(application = AppApplication.class)
    public void theSimulatedFormOpenedToSellShowsTheSellTab() {
        Application app = signIn(StubServer.start());
        Intent intent = new Intent(app, SimuTradeBSActivity.class).putExtra("is_buy", false);
        SimuTradeBSActivity page = Robolectric.buildActivity(SimuTradeBSActivity.class, intent).setup().visible().get();
        // With is_buy false the form opens on its second tab, index 1.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void theSellPageOpenedFromTheAccountSellsAHolding() {
        SimuTradeBuySellActivity page = pickAHoldingOnTheTradePage(R.id.ll_trade_sell_layout);
        ((EditText) page.findViewById(R.id.amountEdit)).setText("100");
        page.findViewById(R.id.goText).performClick();
        // a sell is confirmed under its own title
        assertEquals(page.getString(R.string.bs_dialog_confirm_sell), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // a tapped price level (buy one, a tick under the price) becomes the order's price
        ((TradeInfoListView) page.findViewById(R.id.trade_info_lv)).getItem(5).performClick();
        // Tapping level 5 copies its price into the price field.
        assertEquals("10.52", ((EditText) page.findViewById(R.id.priceEdit)).getText().toString());
        // the stock cleared, the form asks for one
        page.findViewById(R.id.clearIv).performClick();
        page.findViewById(R.id.goText).performClick();
        assertEquals("股票不能为空哦～", ShadowToast.getTextOfLatestToast());
        // the title's rules open the config's (urlInfo) trade rules page
        com.selroza.trade.TradeTests.tap(page, page.getString(R.string.trade_simu_rules));
        // TradeTests.tap finds the view by its text. The started intent's key_skip_param must
        // contain the rules path under the stub server's base URL.
        assertTrue(shadowOf(page.getApplication()).getNextStartedActivity().getStringExtra("key_skip_param").contains(StubServer.start().baseUrl() + "m.stock.example/simu/tradeRules"));
    }

    /** The stock page's simulated trade hands the trade page its id (CN-SH-600036, a stock the market shows) and no name: the form shows the stock the server names, at its price. */
    @Test
    public void theTradePageOpenedFromAStockPageShowsItsStock() {
        Application app = signIn(StubServer.start());
        QuoteDispatcher.getInstance().setListener(new TradeNavigator());
        // The detail dispatch receives a bare activity, "b", the portfolio id, the stock id and an
        // empty name; the navigator starts the trade page, whose intent comes from the
        // application's shadow.
        QuoteDispatcher.getInstance().dispatchDetail(Robolectric.buildActivity(Activity.class).setup().get(), "b", "PDemo User", "CN-SH-600036", "");
        SimuTradeBuySellActivity page = Robolectric.buildActivity(SimuTradeBuySellActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> "29.11".equals(text(page.getWindow().getDecorView(), R.id.priceEdit)));
        // The stock field joins the name the server returned with the id that was passed in.
        assertEquals("招商银行 CN-SH-600036", text(page.getWindow().getDecorView(), R.id.stockEdit));
        OnScreen.assertShown(page, page.findViewById(R.id.stockEdit));
    }

    /**
     * With two more running portfolios of the user, the trade page's title lists them (PortfolioAdapter)
     * and switches the page to the one picked.
     */
    @Test
    public void theTradePageSwitchesToAPortfolioPickedUnderItsTitle() throws Exception {
        StubServer server = StubServer.start();
        Application app = signIn(server);
        // Two more portfolios are created on the stub server before the page loads, so the title
        // can offer them.
        for (String group : new String[]{"switchA", "switchB"}) {
            try (InputStream answer = new URL(server.baseUrl() + "portfolio/creatPortfolio?userId=demo_user&groupId=" + group + "&name=" + group).openStream()) {
                answer.read();
            }
        }
        QuoteDispatcher.getInstance().setListener(new TradeNavigator());
        SimuTradeAccountActivity account = Robolectric.buildActivity(SimuTradeAccountActivity.class).setup().visible().get();
        waitFor(() -> rows(account) > 0);
        account.findViewById(R.id.ll_trade_buy_layout).performClick();
        SimuTradeBuySellActivity page = Robolectric.buildActivity(SimuTradeBuySellActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        waitFor(() -> rows(page) > 0);
        TextView title = page.findViewById(R.id.title_tv);
        // The title gets its click listener only after loading, so the test waits for one before
        // tapping.
        waitFor(title::hasOnClickListeners);

        title.performClick();
        // The choices are in a popup window, taken from the application's shadow.
        ListView choices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        int at = 0;
        View row = null;
        // Builds each choice's view from the adapter until its text is switchB. row keeps that
        // view for the click, and at equals the count if nothing matched.
        for (; at < choices.getCount() && !"switchB".equals(text(row = choices.getAdapter().getView(at, null, choices), R.id.textView)); at++) ;
        assertTrue(at < choices.getCount());
        choices.performItemClick(row, at, at);
        assertEquals("switchB", title.getText().toString());
        // the new portfolio holds nothing yet
        waitFor(() -> rows(page) == 0);
    }

    /**
     * The account's buy or sell button opens the trade page of its portfolio through the trade route
     * table; a holding picked from the page's list fills the form with the stock and its last price.
     */
    private static SimuTradeBuySellActivity pickAHoldingOnTheTradePage(int button) {
        // Every step must pass in order. The returned page has the first holding picked and its
        // last price filled in.
        Application app = signIn(StubServer.start());
        QuoteDispatcher.getInstance().setListener(new TradeNavigator());
        SimuTradeAccountActivity account = Robolectric.buildActivity(SimuTradeAccountActivity.class).setup().visible().get();
        waitFor(() -> rows(account) > 0);
        account.findViewById(button).performClick();
        Intent jump = shadowOf(app).getNextStartedActivity();
        // The button must route to the buy/sell activity, as the intent's component class shows.
        assertEquals(SimuTradeBuySellActivity.class.getName(), jump.getComponent().getClassName());
        SimuTradeBuySellActivity page = Robolectric.buildActivity(SimuTradeBuySellActivity.class, jump).setup().visible().get();
        waitFor(() -> rows(page) > 0);
        // the title names the account's portfolio (community's list holds the simulated account)
        waitFor(() -> "模拟账户".equals(text(page.getWindow().getDecorView(), R.id.title_tv)));
        holdRow(page).performClick();
        EditText price = page.findViewById(R.id.priceEdit);
        // 10.53 is the picked holding's last price, filled in once its quote arrives.
        waitFor(() -> "10.53".equals(price.getText().toString()));
        assertTrue(!com.selroza.trade.TradeTests.screen(page.getWindow().getDecorView()).contains("暂无数据")); // no empty notice over the form
        for (int id : new int[]{R.id.stockEdit, R.id.priceEdit, R.id.amountEdit, R.id.goText}) OnScreen.assertShown(page, page.findViewById(id));
        return page;
    }

    /**
     * Searches the child fragments of each top-level fragment for the order list fragment that has
     * a view. It lays that list out at 1080 by 1920 and returns the first row, or null while there
     * is no list or row, so callers can poll it.
     */
    private static View entrustRow(SimuTradeAccountActivity page) {
        for (Fragment bottom : page.getSupportFragmentManager().getFragments()) {
            for (Fragment child : bottom.getChildFragmentManager().getFragments()) {
                if (child instanceof SimuTradeEntrustListFragment && child.getView() != null) {
                    RecyclerView list = child.getView().findViewById(R.id.rv_listview);
                    list.measure(1080, 1920);
                    list.layout(0, 0, 1080, 1920);
                    RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
                    return first == null ? null : first.itemView;
                }
            }
        }
        return null;
    }

    private static String entrustState(SimuTradeAccountActivity page) {
        View row = entrustRow(page);
        // Null until both the row and its state view exist. That is why callers compare by calling
        // equals on a constant.
        return row == null || row.findViewById(R.id.tv_state) == null ? null : text(row, R.id.tv_state);
    }

    private static Application signIn(StubServer server) {
        // The property is set before the host is derived from it, and the app context before
        // LoginHandler.init. A failed login is ignored and ends in waitFor's timeout. The stored
        // first account is emptied afterwards, so pages start without one.
        System.setProperty(AppConstants.SERVER_PROPERTY, server.baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        final boolean[] signedIn = {false};
        LoginHandler login = new LoginHandler(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                signedIn[0] = true;
            }

            @Override
            public void onLoginFail(String message) {
            }
        });
        login.init(app);
        login.loginWithPassword("demo_user", "stock123", null, null, null);
        waitFor(() -> signedIn[0]);
        SimuAccountStore.saveFirstSimuAccount(app, "");

        return app;
    }

    private static View holdRow(Activity page) {
        // Expects the list to be laid out already, for example by rows; otherwise no holder exists
        // at position 0.
        return ((RecyclerView) page.findViewById(R.id.rv_listview)).findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Returns 0 while the list, its adapter or a first row holding a stock name view is missing.
     * Otherwise it lays the list out at 1080 by 1920 and returns the adapter's item count.
     */
    private static int rows(Activity page) {
        RecyclerView list = page.findViewById(R.id.rv_listview);
        if (list == null || list.getAdapter() == null) return 0;
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        return first == null || first.itemView.findViewById(R.id.tv_stock_name) == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(View parent, int id) {
        // The id must name a TextView under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 10 s of wall time, each round idling the main looper for 20 ms and sleeping
     * 20 ms, so both posted UI work and background answers progress. Once the deadline passes it
     * fails with "timed out". An interrupt is wrapped in an AssertionError because this method
     * declares no checked exceptions.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
