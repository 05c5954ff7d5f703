package com.selroza.trade.hs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.trade.hs.enquiry.TransactionInquiryActivity;
import com.selroza.trade.hs.enquiry.TransactionEntrustActivity;
import com.selroza.trade.hs.enquiry.AccountInquiryActivity;
import com.selroza.trade.hs.buysell.task.OrderSubmitTask;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import android.support.v7.widget.RecyclerView;
import com.selroza.trade.R;
import com.selroza.trade.TradeTestServer;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.trade.hs.login.SecuritiesLoginActivity;
import com.selroza.trade.hs.login.bean.SecurityLoginBean;
import com.selroza.trade.hs.login.task.SecurityLoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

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
        activity = TradeTestServer.serveSignedIn();
        final SecurityLoginBean[] answer = {null};
        new SecurityLoginTask(activity, false, "B001", "310000123456", "", "135790", "trade") {
            @Override
            public void onSuccess(SecurityLoginBean result) {
                answer[0] = result;
            }
        }.exec();
        waitFor(() -> answer[0] != null);
        TradeBrokerageData broker = new TradeBrokerageData();
        broker.account = "310000123456";
        broker.code = "B001";
        broker.name = "示例证券";
        broker.serverUrl = "trade";
        TradeAccountHelper.saveCurrentBrokerage(activity, broker);
    }

    @After
    public void tearDown() {
        // the broker session ends on the stand-in (other tests see the broker unbound)
        ((TradeHandlers) StubServer.start().state.get("Trade")).current.remove("hs");
        TradeAccountHelper.saveCurrentBrokerage(activity, null);
        LoginUtils.exitLogin2(activity.getApplication(), null);
        System.clearProperty("stock.server");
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
        ((CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        setText(page, R.id.passwordEdit, "1357");
        setText(page, R.id.verifyEdit, code.getTag().toString());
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

    /** The account's query page (opened from the trade menu) lists the orders and deals of the account. */
    @Test
    public void theQueryPageListsTheAccountsOrdersAndDeals() throws Exception {
        final boolean[] placed = {false};
        new OrderSubmitTask(activity, false, "B001", "", "0B", "600000", "10.20", "200", "") {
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
        assertTrue(firstRow(orders).endsWith("买入 10.20 x 200 已成"));

        inquiry.findViewById(R.id.tv_account_inquiry_history).performClick();
        Activity deals = Robolectric.buildActivity(TransactionInquiryActivity.class, started(inquiry)).setup().visible().get();
        assertTrue(firstRow(deals).endsWith("买入 10.20 x 200 = 2040.00"));
    }

    /** The newest row of a query page's list: "name code" and its detail line. */
    private static String firstRow(Activity page) throws Exception {
        RecyclerView list = page.findViewById(R.id.rlv_trans_inquiry_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("浦江银行 600000", text(row, R.id.record_title));
        return text(row, R.id.record_detail);
    }

    private static Intent started(Activity from) throws Exception {
        final Intent[] opened = {null};
        waitFor(() -> opened[0] != null || (opened[0] = shadowOf(from).getNextStartedActivity()) != null);
        return opened[0];
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static void setText(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
