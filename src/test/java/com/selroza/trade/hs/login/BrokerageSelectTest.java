package com.selroza.trade.hs.login;

import static com.selroza.trade.TradeTests.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.trade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.StubServer;
import stubserver.TradeHandlers;

/**
 * Choosing a broker to open an account with (as the new-share centre asks when no broker is bound):
 * a broker of the list asks for the user's phone and the code the stand-in sent to it, then its login.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class BrokerageSelectTest {

    @Test
    public void aBrokerChosenAsksThePhonesCodeThenItsLogin() throws Exception {
        Activity activity = serveSignedIn();
        try {
            BrokerageSelectActivity.startForResult(activity, 2, 9036);
            Activity select = Robolectric.buildActivity(BrokerageSelectActivity.class, started(activity)).setup().get();
            RecyclerView list = select.findViewById(R.id.recVi_select_broker);
            waitFor(() -> list.getAdapter().getItemCount() > 0);
            row(list, 0).performClick();
            Activity verify = Robolectric.buildActivity(BrokerageVerifyActivity.class, started(select)).setup().get();
            View form = verify.getWindow().getDecorView();
            setText(form, R.id.phoneEdit, "13800138000");
            String send = text(form, R.id.verifyText);
            assertEquals("获取验证码", send); // the button has its word before the first code is asked
            verify.findViewById(R.id.verifyText).performClick();
            Map<String, String> sms = ((TradeHandlers) StubServer.start().state.get("Trade")).sentCodes;
            // sent: the button counts down until another code may be asked
            waitFor(() -> sms.containsKey("13800138000") && !send.equals(text(form, R.id.verifyText)));
            setText(form, R.id.verifyEdit, sms.get("13800138000"));
            verify.findViewById(R.id.nextBtn).performClick();
            Intent login = started(verify);
            assertEquals(SecuritiesLoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals("B001", login.getStringExtra("companyId"));
        } finally {
            LoginUtils.exitLogin2(activity.getApplication(), null);
            System.setProperty("stock.server", StubServer.start().baseUrl());
        }
    }
}
