package com.selroza.trade.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selroza.trade.TradeTests.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.widget.webview.CustomWebView;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.HelpLauncher;
import com.selroza.trade.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.trade.TradeTests;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.login.activity.USSecuritiesLoginActivity;
import com.selroza.trade.us.login.bean.USSceurityLoginBean;
import com.selroza.trade.us.login.task.LoginTask;
import com.selroza.trade.us.task.USLogoutTask;
import com.selroza.trade.us.ui.activity.USAccountTransactionActivity;
import com.selroza.trade.us.ui.activity.USStatementActivity;
import com.selroza.trade.us.ui.activity.USForgotPwdCommitActivity;
import com.selroza.trade.us.ui.activity.USForgotPwdVerifyActivity;
import com.selroza.trade.us.ui.activity.USStatementOrderActivity;
import com.selroza.trade.us.ui.activity.USTransactionEntrustActivity;
import com.selroza.trade.us.ui.activity.USTransactionInquiryActivity;
import com.selroza.trade.hs.enquiry.AccountInquiryActivity;
import com.selroza.trade.us.ui.activity.USStatementPDFActivity;
import com.selroza.trade.us.ui.activity.USStatementTradeActivity;
import com.selroza.trade.us.ui.fragment.TradeUSAccountFragment;
import com.selroza.trade.us.ui.fragment.USTransBuyFragment;
import com.selroza.trade.us.ui.fragment.USTransRemoveFragment;
import com.selroza.trade.us.ui.fragment.USTransSellFragment;
import com.selroza.trade.util.USTradeJumpDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;


/**
 * US-stock trading. Without a live US session the US entry of a stock page leads to the default
 * dealer's login page. With one, the entry opens the order page
 * (buy, sell and cancel tabs) on the account's cash and holdings; orders go to the stand-in, which
 * deals a buy at or above the price at once and keeps a lower one open until it is cancelled.
 * The app's login can't send the password (its DES key is absent): the test logs in with it in
 * plain and stores the session as the login page does.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class USTradeTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TradeTests.serveSignedIn();
        final USSceurityLoginBean[] answer = {null};
        new LoginTask(activity, false, "U9001", "135790", "D001", "1") {
            @Override
            public void onSuccess(USSceurityLoginBean result) {
                answer[0] = result;
            }
        }.exec();
        waitFor(() -> answer[0] != null);
        USSceurityLoginBean.Data data = answer[0].data;
        AccountHelper.saveAccountInfo(activity, new USAccountInfo("D001", "U9001", "D001", data.userID,
                data.accounts.get(0).accountNo, data.accounts.get(0).tradingType, data.accounts.get(0).patternDayTrades));
        AccountHelper.saveSessionKey(activity, data.sessionKey);
    }

    @After
    public void tearDown() throws Exception {
        logout();
        AccountHelper.saveSessionKey(activity, "");
        AccountHelper.saveAccountInfo(activity, null);
        LoginUtils.exitLogin2(activity.getApplication(), null);
        System.setProperty("stock.server", stubserver.StubServer.start().baseUrl());
    }

    /** Ends the US session on the server, as the broker page's logout does. */
    private void logout() throws Exception {
        final boolean[] done = {false};
        new USLogoutTask(activity, AccountHelper.getSessionKey(activity), "D001", "U9001") {
            @Override
            public void onSuccess(BaseBean result) {
                done[0] = true;
            }
        }.exec();
        waitFor(() -> done[0]);
    }

    /** A stored US account the server doesn't know: the entry takes the trade router's account route (TradeManager) to the main screen. */
    @Test
    public void usTradeEntryWithAnUnknownAccountGoesToTheAccountRoute() throws Exception {
        AccountHelper.saveAccountInfo(activity, new USAccountInfo("D001", "U0000", "D001", "", "", "", ""));
        Bundle stock = new Bundle();
        stock.putString("stockCode", "AAPL");
        new USTradeJumpDelegate(activity).start(stock);

        Intent opened = started(activity);
        assertEquals("com.selroza.stock.navigation.activity.NavigationActivity", opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("page_type", -1));
    }

    @Test
    public void usTradeEntryAsksTheDefaultDealersAccountToLogIn() throws Exception {
        logout();
        AccountHelper.saveSessionKey(activity, "");
        Bundle stock = new Bundle();
        stock.putInt("position", 0);
        stock.putString("stockCode", "AAPL");
        new USTradeJumpDelegate(activity).start(stock);

        Intent opened = started(activity);
        assertEquals(USSecuritiesLoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("D001", opened.getStringExtra("dealerCode"));
        assertEquals("U9001", opened.getStringExtra("user_name"));
        assertEquals("AAPL", opened.getBundleExtra("bundle").getString("stockCode"));
        assertEquals(1, HelpLauncher.getTradeType(activity));

        // the login page it opens asks for that account's trade password
        Activity login = Robolectric.buildActivity(USSecuritiesLoginActivity.class, opened).setup().get();
        assertEquals("U9001", text(login.getWindow().getDecorView(), R.id.accountEdit));
        assertEquals("登录", text(login.getWindow().getDecorView(), R.id.loginBtn));
        // its disclaimer opens the address of the server config that ConfigManager saved
        com.jd.jr.stock.frame.config.ConfigManager.getInstance().requestConfig(login, "baseInfo", bean -> true);
        waitFor(() -> com.jd.jr.stock.frame.prefs.PrefsStore.getInstance(login).getString("jdstock_baseInfo", "").length() > 0);
        login.findViewById(R.id.ruleLayout).performClick();
        assertEquals(stubserver.StubServer.start().baseUrl() + "m.stock.example/us/disclaimer", started(login).getStringExtra("wapUrl"));

        // its forgotten-password link: the account's name is checked and a code is mailed to it
        login.findViewById(R.id.forgetText).performClick();
        Activity verify = Robolectric.buildActivity(USForgotPwdVerifyActivity.class, started(login)).setup().get();
        assertEquals("U9001", text(verify.getWindow().getDecorView(), R.id.codeEdit));
        verify.findViewById(R.id.nextBtn).performClick();
        Activity reset = Robolectric.buildActivity(USForgotPwdCommitActivity.class, started(verify)).setup().get();
        assertEquals(reset.getString(R.string.us_forget_pwd_tip, "d********@example.com"), text(reset.getWindow().getDecorView(), R.id.txt_us_forgot_pwd_tip));
        setText(reset.getWindow().getDecorView(), R.id.codeEdit, "123456");
        setText(reset.getWindow().getDecorView(), R.id.edt_us_forgot_pwd_new, "abc12345");
        setText(reset.getWindow().getDecorView(), R.id.edt_us_forgot_pwd_confirm, "abc12346");
        reset.findViewById(R.id.nextBtn).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBuyIsDealtAndAnOpenSaleIsCancelled() throws Exception {
        FragmentActivity page = openOrderPage();
        View form = fragment(page, USTransBuyFragment.class).getView();
        // the holdings and the quote of the stock the page was opened for
        waitFor(() -> shares(form) > 0 && "233.82".equals(text(form, R.id.priceEdit)));
        int held = shares(form);
        // the page's labels all show their texts; the amount's tip gives the order's total
        assertEquals("", blanks(page.getWindow().getDecorView()));
        for (int id : new int[]{R.id.priceEdit, R.id.amountEdit, R.id.goText}) OnScreen.assertShown(page, form.findViewById(id));
        OnScreen.assertShown(page, form.findViewById(R.id.recyclerView).findViewById(R.id.record_detail)); // the holding below the form
        assertTrue(screen(form).contains("|立即买入|名称/代码|持仓(可用)|成本|Apple AAPL|")); // under its header's columns
        setText(form, R.id.amountEdit, "2");
        assertEquals("委托金额：467.64", ((TextView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).getText().toString());

        double cash = cash(form);
        String commission = order(form, "233.82", "2");
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> shares(form) == held + 2);
        // the deal took the order's value and the 佣金 its confirmation showed (the form opened again on the stock)
        View again = fragment(openOrderPage(), USTransBuyFragment.class).getView();
        waitFor(() -> "233.82".equals(text(again, R.id.priceEdit)) && shares(again) == held + 2);
        assertEquals(cash - 467.64 - Double.parseDouble(commission), cash(again), 0.001);

        // a sale above the price stays open: the cancel tab lists it and cancels it
        View sellForm = fragment(page, USTransSellFragment.class).getView();
        waitFor(() -> "233.82".equals(text(sellForm, R.id.priceEdit)));
        order(sellForm, "240.00", "1");
        USTransRemoveFragment cancel = fragment(page, USTransRemoveFragment.class);
        cancel.loadData(true, false);
        RecyclerView orders = cancel.getView().findViewById(R.id.recyclerView);
        waitFor(() -> orders.getAdapter().getItemCount() > 0);
        assertTrue(orders.getHeight() > 0); // the page gives its list room: it sits in its refresh layout
        int open = orders.getAdapter().getItemCount();
        row(orders, 0).findViewById(R.id.operationText).performClick();
        assertEquals("", blanks(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()));
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> orders.getAdapter().getItemCount() == open - 1);

        // the order statement a web page's link opens lists both, newest first
        Activity statements = openFromWebLink("jdgp://jiaweitrade/reportforms", USStatementActivity.class);
        RecyclerView kinds = statements.findViewById(R.id.recyclerView);
        waitFor(() -> kinds.getAdapter() != null); // the rows come with the server's statement texts
        row(kinds, 1).performClick();
        Intent next = shadowOf(statements).getNextStartedActivity();
        assertEquals(USStatementOrderActivity.class.getName(), next.getComponent().getClassName());
        Activity statement = Robolectric.buildActivity(USStatementOrderActivity.class, next).setup().visible().get();
        RecyclerView list = statement.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertTrue(text(row(list, 0), R.id.record_detail).startsWith("卖出 240.00 x 0/1 已撤"));
        assertTrue(text(row(list, 1), R.id.record_detail).startsWith("买入 233.82 x 2/2 已成"));
        assertEquals("U9001", text(statement.getWindow().getDecorView(), R.id.accountNumText));

        // the trade statement lists the deal; the monthly statements list this month
        row(kinds, 0).performClick();
        Activity trades = Robolectric.buildActivity(USStatementTradeActivity.class, started(statements)).setup().visible().get();
        RecyclerView dealt = trades.findViewById(R.id.recyclerView);
        waitFor(() -> dealt.getAdapter() != null && dealt.getAdapter().getItemCount() > 0);
        assertTrue(text(row(dealt, 0), R.id.record_detail).startsWith("买入 233.82 x 2 = 467.64"));
        row(kinds, 2).performClick();
        Activity monthly = Robolectric.buildActivity(USStatementPDFActivity.class, started(statements)).setup().visible().get();
        RecyclerView months = monthly.findViewById(R.id.recyclerView);
        waitFor(() -> months.getAdapter() != null && months.getAdapter().getItemCount() > 0);
        assertEquals(new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date()), text(row(months, 0), R.id.record_title));
        // a statement whose PDF can't be had leaves the list without the no-data notice
        int toasts = ShadowToast.shownToastCount();
        row(months, 0).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts || shadowOf(monthly).peekNextStartedActivity() != null);
        assertFalse(screen(monthly.getWindow().getDecorView()).contains("暂无表报数据"));

        // the account query page for US stocks: today's orders and deals
        AccountInquiryActivity.start(activity, 0, 1);
        Activity inquiry = Robolectric.buildActivity(AccountInquiryActivity.class, started(activity)).setup().get();
        inquiry.findViewById(R.id.tv_account_entrust_today).performClick();
        Activity entrusts = Robolectric.buildActivity(USTransactionEntrustActivity.class, started(inquiry)).setup().visible().get();
        RecyclerView today = entrusts.findViewById(R.id.rlv_trans_inquiry_list);
        waitFor(() -> today.getAdapter() != null && today.getAdapter().getItemCount() >= 2);
        assertEquals("Apple AAPL|卖出 240.00 x 1 (0) 已撤|", screen(row(today, 0)));
        inquiry.findViewById(R.id.tv_account_inquiry_today).performClick();
        Activity deals = Robolectric.buildActivity(USTransactionInquiryActivity.class, started(inquiry)).setup().visible().get();
        RecyclerView dealtToday = deals.findViewById(R.id.rlv_trans_inquiry_list);
        waitFor(() -> dealtToday.getAdapter() != null && dealtToday.getAdapter().getItemCount() > 0);
        assertEquals("Apple AAPL|买入 233.82 x 2 = 467.64|", screen(row(dealtToday, 0)));
    }

    @Test
    public void theOrderFormRefusesWhatTheAccountCannotCover() throws Exception {
        FragmentActivity page = openOrderPage();
        View buyForm = fragment(page, USTransBuyFragment.class).getView();
        waitFor(() -> "233.82".equals(text(buyForm, R.id.priceEdit)) && shares(buyForm) > 0);
        // 200 shares at 233.82 are more than the 20,000 cash
        setText(buyForm, R.id.amountEdit, "200");
        buyForm.findViewById(R.id.goText).performClick();
        assertTrue(message().startsWith(activity.getString(R.string.us_trade_bs_no_enough, "").substring(0, 4)));
        setText(buyForm, R.id.priceEdit, "0.01");
        setText(buyForm, R.id.amountEdit, "1");
        buyForm.findViewById(R.id.goText).performClick();
        assertEquals("输入价格小于最小价格", message());

        // a sale of more than the holding offers the holding instead
        View sellForm = fragment(page, USTransSellFragment.class).getView();
        waitFor(() -> "233.82".equals(text(sellForm, R.id.priceEdit)));
        setText(sellForm, R.id.amountEdit, "100000");
        sellForm.findViewById(R.id.goText).performClick();
        assertTrue(message().startsWith("可卖出最大量为"));
        // the stock cleared, the form asks for one
        sellForm.findViewById(R.id.clearIv).performClick();
        assertEquals("", text(sellForm, R.id.stockEdit));
        sellForm.findViewById(R.id.goText).performClick();
        assertEquals(activity.getString(R.string.trade_stock_empty), message());
    }

    /** A stop's trigger price steps away from the price: a buy's up from the price + 0.05, a sale's down from the price - 0.05. */
    @Test
    public void aStopPriceStepsAwayFromThePrice() throws Exception {
        FragmentActivity page = openOrderPage();
        View buyForm = fragment(page, USTransBuyFragment.class).getView();
        View sellForm = fragment(page, USTransSellFragment.class).getView();
        waitFor(() -> "233.82".equals(text(buyForm, R.id.priceEdit)) && "233.82".equals(text(sellForm, R.id.priceEdit)));
        for (View form : new View[]{buyForm, sellForm}) {
            form.findViewById(R.id.entrustText).performClick();
            ViewGroup sheet = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            assertEquals("止损单", ((TextView) sheet.getChildAt(2)).getText().toString());
            sheet.getChildAt(2).performClick();
        }
        setText(buyForm, R.id.priceEdit, "233.87");
        buyForm.findViewById(R.id.pricePlusIv).performClick();
        assertEquals("233.88", text(buyForm, R.id.priceEdit));
        setText(sellForm, R.id.priceEdit, "233.77");
        sellForm.findViewById(R.id.priceMinusIv).performClick();
        assertEquals("233.76", text(sellForm, R.id.priceEdit));
    }

    @Test
    public void aStockFoundBySearchOnTheSellPageOffersItsHolding() throws Exception {
        View form = fragment(openOrderPage(), USTransSellFragment.class).getView();
        EditText amount = form.findViewById(R.id.amountEdit);
        waitFor(() -> "233.82".equals(text(form, R.id.priceEdit)) && amount.getHint().toString().matches("\\D*[1-9].*"));
        String held = amount.getHint().toString();
        setText(form, R.id.stockEdit, "AA");
        PopupWindow[] popup = {null};
        waitFor(() -> (popup[0] = shadowOf(activity.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        RecyclerView found = popup[0].getContentView().findViewById(R.id.recyclerView);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        row(found, 0).performClick();
        waitFor(() -> "Apple AAPL".equals(text(form, R.id.stockEdit)) && held.equals(amount.getHint().toString()));
    }

    @Test
    public void aSessionThatEndedOnTheServerAsksForTheTradePasswordAgain() throws Exception {
        FragmentActivity page = openOrderPage();
        View form = fragment(page, USTransBuyFragment.class).getView();
        waitFor(() -> shares(form) > 0);
        logout();
        ((USAccountTransactionActivity) page).loadData(null, false);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.input_pwd_et) != null);
    }

    /** A pull on the US account page after the session ended stops its spinner. */
    @Test
    public void aPullOnTheAccountPageWithoutASessionStopsItsSpinner() throws Exception {
        logout();
        AccountHelper.saveSessionKey(activity, "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeUSAccountFragment account = TradeUSAccountFragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, account).commitNow();
        SwipeRefreshLayout refresh = account.getView().findViewById(R.id.swipeRefreshLayout);
        refresh.setRefreshing(true);
        account.loadFunding(false, true); // what the pull runs
        assertFalse(refresh.isRefreshing());
    }

    /** The US entry a stock page runs: with the session alive it opens the order page on that stock. */
    private FragmentActivity openOrderPage() throws Exception {
        Bundle stock = new Bundle();
        stock.putInt("position", 0);
        stock.putString("stockCode", "AAPL");
        stock.putString("stockName", "Apple");
        stock.putString("unicode", "US-AAPL");
        new USTradeJumpDelegate(activity).start(stock);
        Intent opened = started(activity);
        assertEquals(USAccountTransactionActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(USAccountTransactionActivity.class, opened).setup().visible().get();
    }

    /** A web page of the app follows a link of the app's scheme. */
    private static Activity openFromWebLink(String link, Class<? extends Activity> expected) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("wapUrl", "http://m.example/trade/us.html");
        StockWapActivity.openWapPage(from, 0, params);
        StockWapActivity web = Robolectric.buildActivity(StockWapActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        CustomWebView view = (CustomWebView) web.findViewById(R.id.wv_stock_web_view);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        Intent opened = shadowOf(web).getNextStartedActivity();
        assertEquals(expected.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(expected, opened).setup().visible().get();
    }

    /** Places the order; returns the 佣金 its confirmation showed. */
    private String order(View form, String price, String amount) throws Exception {
        setText(form, R.id.priceEdit, price);
        setText(form, R.id.amountEdit, amount);
        form.findViewById(R.id.goText).performClick();
        // commission, then the confirmation of the order
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() != null);
        String commission = text(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), R.id.commissionText);
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        // the answer: the order is placed
        waitFor(() -> activity.getString(R.string.trade_entrust_commited).equals(message()));
        return commission;
    }

    /** The buy form's cash: 1000 shares at its price less what the form's warning says they lack. */
    private static double cash(View form) {
        setText(form, R.id.amountEdit, "1000");
        form.findViewById(R.id.goText).performClick();
        String lacking = message();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return 1000 * Double.parseDouble(text(form, R.id.priceEdit)) - Double.parseDouble(lacking.substring(lacking.indexOf('：') + 1));
    }

    /** The shares of AAPL in the holdings list: "qty(available)  cost". */
    private static int shares(View form) {
        View list = form.findViewById(R.id.recyclerView);
        TextView row = list.findViewById(R.id.record_detail);
        return row == null ? 0 : Integer.parseInt(row.getText().toString().split("\\(")[0]);
    }

}
