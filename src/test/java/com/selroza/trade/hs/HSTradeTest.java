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

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.trade.R;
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
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextUtils.setAppContext(activity.getApplication());
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        PersonalServer.signInDemoUser();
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
