package com.selroza.trade.hs.banksecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.trade.R;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.TradeTests;
import com.selroza.trade.base.task.TradeTask;
import com.selroza.trade.hs.banksecurity.fragment.SecuritiesToBankFragment;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.trade.hs.multiaccount.MultiAccountActivity;
import com.selroza.trade.hs.multiaccount.MultiAccountTransferActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.TradeHandlers;

/**
 * Bank-securities transfer (the page the hs account overview opens): it shows the account's bank
 * card; a transfer to the securities account lands in the transfer list tab; its link to the
 * account's several bank accounts opens their list. The app's login can't
 * send the password (its DES key is absent): the test logs in with it in plain and stores the
 * session and broker as the login page does.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class BankTransferTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = TradeTests.serveSignedIn();
        final boolean[] done = {false};
        new TradeTask<BaseBean>(activity, false, "trade/hs/securityLogin", BaseBean.class) {
            {
                put("account", "310000123456");
                put("password", "135790");
            }

            @Override
            protected void onSuccessResult(BaseBean result) {
                done[0] = true;
            }

            @Override
            protected void onFailureResult(String code, String message) {
            }
        }.exec();
        waitFor(() -> done[0]);
        TradeAccountHelper.saveSession(activity, "310000123456", "", "", "");
        TradeBrokerageData broker = new TradeBrokerageData();
        broker.code = "B001";
        broker.name = "示例证券";
        broker.account = "310000123456";
        TradeAccountHelper.saveCurrentBrokerage(activity, broker);
    }

    @After
    public void tearDown() {
        // the hs session ends on the server too (the app has no hs logout request)
        ((TradeHandlers) StubServer.start().state.get("Trade")).current.remove("hs");
        TradeAccountHelper.saveSession(activity, "", "", "", "");
        TradeAccountHelper.saveCurrentBrokerage(activity, null);
        LoginUtils.exitLogin2(activity.getApplication(), null);
        System.setProperty("stock.server", StubServer.start().baseUrl());
    }

    @Test
    public void transferToSecuritiesShowsInTheTransferList() throws Exception {
        final BankSecuritiesTransferActivity page = Robolectric.buildActivity(BankSecuritiesTransferActivity.class).setup().get();
        final TextView bank = (TextView) page.findViewById(R.id.bankName);
        waitFor(() -> "示例银行 (2222)".equals(bank.getText().toString()));
        // the form shows no empty notice, no bank-password field the bank doesn't ask for, and a worded button
        waitFor(() -> TradeTests.blanks(page.getWindow().getDecorView()).isEmpty()); // the list tab's time range comes with its answer
        assertEquals(View.GONE, ((View) bank.getRootView().findViewById(R.id.bankPwdEdit).getParent()).getVisibility());
        assertEquals(page.getString(R.string.trade_transfer), ((TextView) bank.getRootView().findViewById(R.id.goBtn)).getText().toString());
        EditText money = bank.getRootView().findViewById(R.id.moneyEdit);
        assertEquals(page.getString(R.string.trade_transfer_amount_hint), money.getHint().toString()); // the field says what it takes
        money.setText("1000");
        bank.getRootView().findViewById(R.id.goBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // the dialog's second button is its OK
        assertEquals(page.getString(android.R.string.ok), confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> page.getCurrentTab() == 2);
        waitFor(() -> "银行转证券 1000.00".equals(lastTransfer(page)));
        // the FAQ icon opens the address the server config names, once ConfigManager has saved it
        com.jd.jr.stock.frame.config.ConfigManager.getInstance().requestConfig(page, "baseInfo", bean -> {
            com.jd.jr.stock.frame.prefs.PrefsStore.getInstance(page).putString2("jdstock_baseInfo", com.alibaba.fastjson.JSON.toJSONString(bean));
            return true;
        });
        waitFor(() -> com.jd.jr.stock.frame.prefs.PrefsStore.getInstance(page).getString("jdstock_baseInfo", "").length() > 0);
        shadowOf(page).getNextStartedActivity();
        ((View) org.robolectric.util.ReflectionHelpers.getField(page, "rightTitleIcon")).performClick();
        assertEquals(StubServer.start().baseUrl() + "m.stock.example/trade/faq", shadowOf(page).getNextStartedActivity().getStringExtra("wapUrl"));
    }

    @Test
    public void transferToTheBankFromItsTabShowsInTheTransferList() throws Exception {
        final BankSecuritiesTransferActivity page = Robolectric.buildActivity(BankSecuritiesTransferActivity.class).setup().get();
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(1);
        final View form = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SecuritiesToBankFragment).findFirst().get().getView();
        waitFor(() -> "示例银行 (2222)".equals(((TextView) form.findViewById(R.id.bankName)).getText().toString()));
        ((EditText) form.findViewById(R.id.moneyEdit)).setText("500");
        form.findViewById(R.id.goBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> page.getCurrentTab() == 2);
        waitFor(() -> "证券转银行 500.00".equals(lastTransfer(page)));
    }

    @Test
    public void theMultiAccountLinkOpensTheBankAccounts() throws Exception {
        BankSecuritiesTransferActivity page = Robolectric.buildActivity(BankSecuritiesTransferActivity.class).setup().get();
        final View link = page.findViewById(R.id.my_multi_account_tv);
        waitFor(() -> link.getVisibility() == View.VISIBLE);
        link.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        MultiAccountActivity accounts = Robolectric.buildActivity(MultiAccountActivity.class, next).setup().get();
        final ListView list = (ListView) accounts.findViewById(R.id.list_view);
        assertTrue(list.getHeight() > 0); // the page gives its list room: it sits in its refresh layout
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 2);
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("样例银行", ((TextView) second.findViewById(R.id.bank_name_tv)).getText().toString());
        // the card in its bank's colours (data/trade-banks.json)
        assertEquals(Color.parseColor("#1E7D4F"), ((GradientDrawable) second.findViewById(R.id.multi_account_rl).getBackground()).getColors()[0]);
    }

    @Test
    public void theTransferBetweenBankAccountsOffersTheAccounts() throws Exception {
        MultiAccountActivity accounts = Robolectric.buildActivity(MultiAccountActivity.class).setup().get();
        accounts.findViewById(R.id.multi_account_transfer_tv).performClick();
        MultiAccountTransferActivity page = Robolectric.buildActivity(MultiAccountTransferActivity.class,
                shadowOf(accounts).getNextStartedActivity()).setup().get();
        // the arrow offers the accounts once they are loaded
        waitFor(() -> page.findViewById(R.id.in_arrow_iv).performClick() && ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("样例银行6228000033334444（子账户）", ((TextView) page.findViewById(R.id.in_account_tv)).getText().toString());
    }

    /** The title of the transfer list's last row (the newest transfer), "" while it is empty. */
    private static String lastTransfer(BankSecuritiesTransferActivity page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        if (list.getAdapter().getItemCount() == 0) return "";
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return ((TextView) row.itemView.findViewById(R.id.record_title)).getText().toString();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
