package com.selroza.trade.hs;

import static com.selroza.trade.TradeTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.trade.R;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.stock.app.OnScreen;
import com.selroza.trade.TradeTests;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.trade.hs.buysell.AccountTransactionActivity;
import com.selroza.trade.hs.buysell.fragment.TradeBuyFragment;
import com.selroza.trade.hs.buysell.fragment.TradeSellFragment;
import com.selroza.trade.hs.buysell.fragment.TransRemoveFragment;
import com.selroza.trade.hs.buysell.task.OrderSubmitTask;
import com.selroza.trade.hs.enquiry.AccountInquiryActivity;
import com.selroza.trade.hs.enquiry.TransactionEntrustActivity;
import com.selroza.trade.hs.enquiry.TransactionInquiryActivity;
import com.selroza.trade.hs.login.SecuritiesLoginActivity;
import com.selroza.trade.hs.login.bean.SecurityLoginBean;
import com.selroza.trade.hs.login.task.SecurityLoginTask;
import com.selroza.trade.hs.task.SaveValidTimeTask;
import com.selroza.trade.hs.ui.view.TradeHeaderView;
import com.selroza.trade.hs.ui.view.TradeInfoListView;
import com.selroza.trade.hs.ui.view.ValidTimeDialog;
import com.selroza.trade.util.TradeJumpDelegate1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.TradeHandlers;

/**
 * A-share (hs) trading. The app's login can't send the trade password (its DES key is absent): the
 * test logs in on the stand-in with it in plain and stores the broker account as the login page does.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class HSTradeTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TradeTests.brokerSignedIn();
    }

    @After
    public void tearDown() {
        TradeTests.brokerSignedOut(activity);
    }

    /**
     * The broker login page checks the form, then sends the login; without the DES key the
     * password goes out empty and the stand-in refuses it: a new code is drawn, no account is stored.
     */
    @Test
    public void theBrokerLoginChecksTheFormAndIsRefusedWithoutTheKey() throws Exception {
        TradeAccountHelper.saveCurrentBrokerage(activity, null);
        SecuritiesLoginActivity.start(activity, "示例证券", "310000123456", "B001", "95500", 0);
        Activity login = Robolectric.buildActivity(SecuritiesLoginActivity.class, started(activity)).setup().visible().get();
        View page = login.getWindow().getDecorView();
        EditText code = page.findViewById(R.id.verifyEdit);
        // the broker is found in the list the stand-in gives: its service phone shows
        waitFor(() -> text(page, R.id.customerText).contains("95500"));
        assertTrue(text(page, R.id.customerText).endsWith("：95500"));
        // the password and code fields say what they take
        assertEquals(login.getString(R.string.trade_login_pwd_hint) + " " + login.getString(R.string.inputImageCode),
                ((EditText) page.findViewById(R.id.passwordEdit)).getHint() + " " + code.getHint());
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        setText(page, R.id.passwordEdit, "1357");
        setText(page, R.id.verifyEdit, code.getTag().toString());
        assertEquals("登录", text(page, R.id.loginBtn)); // the button has its word
        page.findViewById(R.id.loginBtn).performClick();
        assertEquals("请输入6位数资金密码", ShadowToast.getTextOfLatestToast());

        setText(page, R.id.passwordEdit, "135790");
        String drawn = code.getTag().toString();
        setText(page, R.id.verifyEdit, drawn);
        page.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> !drawn.equals(code.getTag()) && code.getText().length() == 0);
        assertEquals(null, TradeAccountHelper.getCurrentBrokerage(activity));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aBuyAtThePriceIsDealtAndOneUnderItWaitsUntilCancelled() throws Exception {
        FragmentActivity page = openOrderPage(0, "600000", "浦江银行");
        View form = fragment(page, TradeBuyFragment.class).getView();
        waitFor(() -> "10.36".equals(text(form, R.id.priceEdit)));
        // the quote line: the price and its change against 昨收 10.20 (the answer's goupv)
        assertEquals("10.36  +1.57%", text(form, R.id.current_changerange));
        // the five price levels each side of the price; a tapped level's price becomes the order's
        TradeInfoListView levels = form.findViewById(R.id.trade_info_lv);
        assertEquals("卖一 10.37 买一 10.35", levels.getItem(4).getLable() + " " + levels.getItem(4).getPrice() + " "
                + levels.getItem(5).getLable() + " " + levels.getItem(5).getPrice());
        levels.getItem(4).performClick();
        assertEquals("10.37", text(form, R.id.priceEdit));

        EditText amount = form.findViewById(R.id.amountEdit);
        waitFor(() -> buyable(amount) > 0);
        long before = buyable(amount);
        assertEquals("可买：" + before, amount.getHint().toString()); // the shares the cash buys, not the cash
        waitFor(() -> held(form) > 0);
        long holding = held(form);
        // the form's requests all answered (those asked again replace the running ones): its refresh spinner stops
        waitFor(() -> !refreshing(form));
        // the holdings' column titles, as the rows fill them, stand once: in the holdings tab over its rows
        assertTrue(screen(form).contains("|立即买入|持仓|今日委托|今日成交|名称/市值|持仓/可用|现价/成本|盈亏|"));
        OnScreen.assertShown(page, form.findViewById(R.id.list_view).findViewById(R.id.item3));
        assertEquals(1, shownTimes(page.getWindow().getDecorView(), "名称/市值"));
        order(form, "10.36", "100");
        // the deal lowers what the cash still buys; the holdings tab under the form reloads with the shares
        waitFor(() -> buyable(amount) < before);
        waitFor(() -> held(form) == holding + 100);
        waitFor(() -> !refreshing(form));
        OnScreen.assertShown(page, form.findViewById(R.id.list_view).findViewById(R.id.stockHoldText));
        ViewPager tabs = form.findViewById(R.id.view_pager);
        // with a holding listed, the form's header says nothing of having none; its row shows no actions it can't run
        assertFalse(screen(form).contains(activity.getString(R.string.trade_no_stock)));
        assertFalse(screen(form).contains("|买入|卖出|行情|"));
        order(form, "10.00", "100");
        // the today's orders tab lists them with their time of day
        tabs.setCurrentItem(1, false);
        waitFor(() -> screen(tabs).matches("(?s).*\\|\\d\\d:\\d\\d:\\d\\d\\|.*"));
        // in columns under their titles, the waiting order's 撤单 in white on its button
        assertUnderTitles(page, tabs, R.id.tv_trans_inquiry_header_time, R.id.tv_trans_entrust_name, R.id.tv_trans_inquiry_header_price,
                R.id.tv_trans_entrust_price, R.id.tv_trans_inquiry_header_qty, R.id.tv_trans_entrust_qty,
                R.id.tv_trans_inquiry_header_amt, R.id.tv_trans_entrust_trd_status, R.id.operate_tv, R.id.operate_btn);
        assertEquals(Color.WHITE, ((TextView) tabs.findViewById(R.id.operate_btn)).getCurrentTextColor());
        assertEquals(0, shownTimes(page.getWindow().getDecorView(), "名称/市值")); // its own titles, none of the holdings'
        // the today's deals tab lists the dealt buy, its values under their titles
        tabs.setCurrentItem(2);
        waitFor(() -> screen(tabs).contains("|10.360|100|1036.00|"));
        assertUnderTitles(page, tabs, R.id.tv_trans_inquiry_header_time, R.id.tv_trans_inquiry_name, R.id.tv_trans_inquiry_header_price,
                R.id.tv_trans_inquiry_price, R.id.tv_trans_inquiry_header_qty, R.id.tv_trans_inquiry_qty, R.id.tv_trans_inquiry_header_amt, R.id.tv_trans_inquiry_amt);

        // the cancel tab lists the waiting buy (newest first) and withdraws it
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(2);
        ListView waiting = (ListView) fragment(page, TransRemoveFragment.class).getView();
        waitFor(() -> waiting.getCount() > 0 && "买入 浦江银行 600000  100股 @ 10.00".equals(waiting.getAdapter().getItem(0)));
        int open = waiting.getCount();
        waiting.performItemClick(null, 0, 0);
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> waiting.getCount() == open - 1);

        // the sell side sells from the holding
        View sellForm = fragment(openOrderPage(1, "600000", "浦江银行"), TradeSellFragment.class).getView();
        EditText sellable = sellForm.findViewById(R.id.amountEdit);
        waitFor(() -> "10.36".equals(text(sellForm, R.id.priceEdit)) && buyable(sellable) > 0);
        long held = buyable(sellable);
        order(sellForm, "10.36", "100");
        waitFor(() -> buyable(sellable) == held - 100);
    }

    @Test
    public void theBuyFormRefusesAnOddLotAndMoreThanTheCash() throws Exception {
        FragmentActivity page = openOrderPage(0, "600000", "浦江银行");
        View form = fragment(page, TradeBuyFragment.class).getView();
        waitFor(() -> "10.36".equals(text(form, R.id.priceEdit)));
        for (int id : new int[]{R.id.stockEdit, R.id.priceEdit, R.id.amountEdit, R.id.goText}) OnScreen.assertShown(page, form.findViewById(id));
        // the sell tab, opened on no stock, shows its placeholders: no blank limit, fee or asset labels
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("", blanks(fragment(page, TradeSellFragment.class).getView()));
        assertEquals("立即买入", text(form, R.id.goText)); // the buy button keeps its own word
        setText(form, R.id.amountEdit, "150");
        form.findViewById(R.id.goText).performClick();
        assertEquals(activity.getString(R.string.trade_not_100times), message());
        setText(form, R.id.amountEdit, "10000");
        form.findViewById(R.id.goText).performClick();
        assertTrue(message().startsWith(activity.getString(R.string.trade_money_not_enough, "")));
    }

    /** The order header turned back from the sell side to the buy side shows the buy button again. */
    @Test
    public void theHeaderBackOnTheBuySideShowsTheBuyButton() {
        TradeHeaderView header = new TradeHeaderView(activity);
        header.updateSideMode(false);
        header.updateSideMode(true);
        assertEquals("立即买入", text(header, R.id.goText));
    }

    /**
     * A code typed into the buy form lists the stocks found (the list the form shows under its stock field), any the market
     * shows; one picked fills the form, and an order for it is placed and listed in today's orders.
     */
    @Test
    public void aCodeTypedIntoTheBuyFormOffersTheStocksFound() throws Exception {
        FragmentActivity page = openOrderPage(0, "600000", "浦江银行");
        TradeBuyFragment buy = fragment(page, TradeBuyFragment.class);
        View form = buy.getView();
        waitFor(() -> "10.36".equals(text(form, R.id.priceEdit)));
        form.findViewById(R.id.clearIv).performClick();
        setText(form, R.id.stockEdit, "600036");
        waitFor(() -> buy.getSearchRecyclerView() != null && buy.getSearchRecyclerView().getAdapter().getItemCount() > 0);
        OnScreen.assertShown(page, buy.getSearchRecyclerView());
        // the list opens right under the stock field, which it leaves in sight
        View field = form.findViewById(R.id.stock_rl);
        int[] fieldAt = new int[2], listAt = new int[2];
        field.getLocationInWindow(fieldAt);
        buy.getSearchRecyclerView().getLocationInWindow(listAt);
        assertEquals(fieldAt[1] + field.getHeight(), listAt[1]);
        row(buy.getSearchRecyclerView(), 0).performClick();
        waitFor(() -> "招商银行 600036".equals(text(form, R.id.stockEdit)) && "29.11".equals(text(form, R.id.priceEdit)));
        // its change and its limits, ±10 % of 昨收 28.09, as its stock page has them
        assertEquals("29.11  +3.63% 30.90 25.28", text(form, R.id.current_changerange) + " " + text(form, R.id.upLimitText) + " " + text(form, R.id.downLimitText));
        OnScreen.assertShown(page, form.findViewById(R.id.goText));
        order(form, "29.11", "100");
        ViewPager tabs = form.findViewById(R.id.view_pager);
        tabs.setCurrentItem(1, false);
        waitFor(() -> screen(tabs).contains("|招商银行|"));
    }

    /** The sell form's fee icon shows the charges the stand-in computed for the order, stamp duty among them. */
    @Test
    public void theFeeIconShowsTheOrdersCharges() throws Exception {
        View form = fragment(openOrderPage(1, "600000", "浦江银行"), TradeSellFragment.class).getView();
        waitFor(() -> "10.36".equals(text(form, R.id.priceEdit)));
        setText(form, R.id.amountEdit, "100");
        // the charges follow the amount once the stand-in's answer is in
        waitFor(() -> {
            if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
            form.findViewById(R.id.charge_iv).performClick();
            return screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("印花税|0.1%|1.04|");
        });
        String shown = screen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("佣金|0.025%，最低5元|5.00|") && shown.contains("合计|共收取手续费|6.04|"));
    }

    /** The account's query page (opened from the trade menu) lists the orders and deals of the account. */
    @Test
    public void theQueryPageListsTheAccountsOrdersAndDeals() throws Exception {
        final boolean[] placed = {false};
        new OrderSubmitTask(activity, false, "B001", "", "0B", "600000", "10.36", "200", "") {
            @Override
            public void onSuccess(BaseBean result) {
                placed[0] = true;
            }
        }.exec();
        waitFor(() -> placed[0]);
        AccountInquiryActivity.start(activity, 0, 0);
        Activity inquiry = Robolectric.buildActivity(AccountInquiryActivity.class, started(activity)).setup().get();

        inquiry.findViewById(R.id.tv_account_entrust_history).performClick();
        Activity orders = Robolectric.buildActivity(TransactionEntrustActivity.class, started(inquiry)).setup().visible().get();
        // the pages ask for the week up to yesterday: the account's buy of three days ago, not today's
        assertTrue(firstRow(orders).endsWith("买入 9.80 x 1000 已成"));

        inquiry.findViewById(R.id.tv_account_inquiry_history).performClick();
        Activity deals = Robolectric.buildActivity(TransactionInquiryActivity.class, started(inquiry)).setup().visible().get();
        assertTrue(firstRow(deals).endsWith("买入 9.80 x 1000 = 9800.00"));
        // a range up to today lists today's deal first
        ((TextView) deals.findViewById(R.id.tv_trans_inquiry_picker_end_time)).setText(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date()));
        ((TransactionInquiryActivity) deals).loadData(false, false);
        RecyclerView list = deals.findViewById(R.id.rlv_trans_inquiry_list);
        waitFor(() -> text(row(list, 0), R.id.record_detail).endsWith("买入 10.36 x 200 = 2072.00"));
    }

    /**
     * A session unused for its valid time lapses: the query page's request answers 10001 and the trade
     * password is asked again, with the next session's length to choose from its list.
     */
    @Test
    public void aLapsedSessionAsksForThePasswordAndTheSessionsLength() throws Exception {
        final boolean[] saved = {false};
        new SaveValidTimeTask(activity, false, 1) {
            @Override
            public void onSuccess(BaseBean bean) {
                saved[0] = true;
            }
        }.exec();
        waitFor(() -> saved[0]);
        Thread.sleep(1100);
        AccountInquiryActivity.start(activity, 0, 0);
        Activity inquiry = Robolectric.buildActivity(AccountInquiryActivity.class, started(activity)).setup().get();
        inquiry.findViewById(R.id.tv_account_entrust_history).performClick();
        Robolectric.buildActivity(TransactionEntrustActivity.class, started(inquiry)).setup().visible().get();
        waitFor(ValidTimeDialog::isShowing);
        View password = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("15分钟", text(password, R.id.pwd_valid_time));

        password.findViewById(R.id.pwd_valid_time).performClick();
        ListView lengths = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        View second = lengths.getAdapter().getView(1, null, lengths);
        assertEquals("30分钟", text(second, R.id.tv));
        lengths.performItemClick(second, 1, 1);
        assertEquals("30分钟", text(password, R.id.pwd_valid_time));
    }

    /** The newest row of a query page's list: "name code" and its detail line. */
    private static String firstRow(Activity page) throws Exception {
        RecyclerView list = page.findViewById(R.id.rlv_trans_inquiry_list);
        assertTrue(list.getHeight() > 0); // the page gives its list room: it sits in its refresh layout
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View row = row(list, 0);
        assertEquals("", blanks(page.getWindow().getDecorView())); // no empty notice over the rows
        assertEquals("浦江银行 600000", text(row, R.id.record_title));
        return text(row, R.id.record_detail);
    }

    /** The stock page's buy/sell button runs the A-share trade jump on its stock. */
    private FragmentActivity openOrderPage(int side, String code, String name) throws Exception {
        TradeJumpDelegate1.getInstance().jump(activity, new TradeJumpDelegate1.StockTradeInfo(side, code, name));
        Intent opened = started(activity);
        assertEquals(AccountTransactionActivity.class.getName(), opened.getComponent().getClassName());
        FragmentActivity page = Robolectric.buildActivity(AccountTransactionActivity.class, opened).setup().visible().get();
        waitFor(() -> !page.getSupportFragmentManager().getFragments().isEmpty());
        return page;
    }

    private void order(View form, String price, String amount) throws Exception {
        setText(form, R.id.priceEdit, price);
        setText(form, R.id.amountEdit, amount);
        form.findViewById(R.id.goText).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> activity.getString(R.string.trade_entrust_commited).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /**
     * The titles (the list's header row) stand on one line, left to right; the value of the first row that
     * stands in each title's column is at its x, below it.
     */
    private static void assertUnderTitles(Activity page, View tabs, int... titlesAndValues) {
        OnScreen.layOut(page);
        View list = tabs.findViewById(titlesAndValues[1]);
        while (!(list instanceof ListView)) list = (View) list.getParent();
        int[] previous = {-1, -1};
        for (int i = 0; i < titlesAndValues.length; i += 2) {
            View title = list.findViewById(titlesAndValues[i]), value = list.findViewById(titlesAndValues[i + 1]);
            int[] titleAt = new int[2], valueAt = new int[2];
            title.getLocationInWindow(titleAt);
            value.getLocationInWindow(valueAt);
            assertTrue(titleAt[0] > previous[0] && (previous[1] < 0 || titleAt[1] == previous[1]));
            assertEquals(titleAt[0], valueAt[0]);
            assertTrue(valueAt[1] >= titleAt[1] + title.getHeight());
            previous = titleAt;
        }
    }

    /** How many texts that the laid-out screen shows read the words. */
    private static int shownTimes(View root, String words) {
        if (root instanceof TextView) return OnScreen.shown(root) && words.contentEquals(((TextView) root).getText()) ? 1 : 0;
        int times = 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) times += shownTimes(((ViewGroup) root).getChildAt(i), words);
        return times;
    }

    /** The shares of the first holding the holdings tab lists. */
    private static long held(View form) {
        TextView shares = form.findViewById(R.id.list_view).findViewById(R.id.stockHoldText);
        return shares == null ? 0 : Long.parseLong(shares.getText().toString());
    }

    /** The form's pull-to-refresh spinner shows. */
    private static boolean refreshing(View form) {
        return ((SwipeRefreshLayout) form.findViewById(R.id.swipe_refresh_layout)).isRefreshing();
    }

    /** The shares the cash buys (or the holding sells), as the amount field's hint tells. */
    private static long buyable(EditText amount) {
        String digits = String.valueOf(amount.getHint()).replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
