package com.selroza.stock.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.login.ui.LoginActivity;
import com.selroza.stock.login.ui.RegisterActivity;
import com.selroza.stock.login.ui.RegisterPasswordActivity;
import com.selroza.stock.navigation.activity.QuickOpenAccountActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.WebAccountHandlers;

/**
 * The app's registration (the quick login's 立即注册: login's RegisterActivity, then RegisterPasswordActivity)
 * through the sign-in stand-in: its form and agreement link on the screen; a number that is no mobile number
 * or is already registered gets no code; a wrong message code is refused with the server's message; the code sent to the phone opens
 * the password page, which refuses a too-short password and whose next password registers the phone and signs it in (the user info fetched after
 * that names no user: the app's requests identify it by the pin encrypted with the native library's key,
 * which the build lacks): the password page then says the sync failed and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void theSentCodeAndAPasswordRegisterAndSignInThePhone() {
        WebAccountHandlers server = (WebAccountHandlers) PersonalServer.start().state.get("WebAccount");
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        String phone = "13900000071";

        // 开户's quick login, its 立即注册
        QuickOpenAccountActivity opener = Robolectric.buildActivity(QuickOpenAccountActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.registerText).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class, opened).setup().get();
        for (int id : new int[]{R.id.tb_common_title_bar, R.id.phoneEdit, R.id.verifyEdit, R.id.verifyText, R.id.checkbox,
                R.id.ruleLayout, R.id.nextBtn}) {
            OnScreen.assertShown(page, page.findViewById(id));
        }
        // the agreement link opens 注册协议 at the config's registerProtocolUrl
        PersonalServer.waitFor(() -> !DeviceUtils.getRegisterProtocolUrl(app).isEmpty()); // the start's config
        page.findViewById(R.id.ruleLayout).performClick();
        Intent agreement = shadowOf(page).getNextStartedActivity();
        assertEquals("注册协议", agreement.getStringExtra("wapTitle"));
        // (the start's stand-in: the application loads the config before the test runs)
        assertTrue(agreement.getStringExtra("wapUrl").matches("http://127\\.0\\.0\\.1:\\d+/m\\.stock\\.example/register/agreement"));

        // a number that is no mobile number gets no code
        ((EditText) page.findViewById(R.id.phoneEdit)).setText("23900000071");
        page.findViewById(R.id.verifyText).performClick();
        assertEquals("手机号码填写有误!", ShadowToast.getTextOfLatestToast());
        assertFalse(server.messageCodes.containsKey("23900000071"));
        // nor does a number the sign-in service already knows (the stand-in user's)
        ((EditText) page.findViewById(R.id.phoneEdit)).setText("13800000001");
        page.findViewById(R.id.verifyText).performClick();
        PersonalServer.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.messageCodes.containsKey("13800000001"));
        ((EditText) page.findViewById(R.id.phoneEdit)).setText(phone);
        page.findViewById(R.id.verifyText).performClick();
        PersonalServer.waitFor(() -> "验证码已发送，请注意查收短信".equals(ShadowToast.getTextOfLatestToast()));
        ((android.widget.CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);

        EditText code = page.findViewById(R.id.verifyEdit);
        String sent = server.messageCodes.get(phone);
        code.setText(sent.equals("123456") ? "654321" : "123456");
        page.findViewById(R.id.nextBtn).performClick();
        PersonalServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(page).peekNextStartedActivity());

        code.setText(sent);
        page.findViewById(R.id.nextBtn).performClick();
        PersonalServer.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RegisterPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(LoginUtils.hasPin());

        RegisterPasswordActivity password = Robolectric.buildActivity(RegisterPasswordActivity.class, next).setup().get();
        // a password shorter than the hint's 7 characters is refused, and the page takes the next one
        ((EditText) password.findViewById(R.id.login_username_edit)).setText("abc123");
        password.findViewById(R.id.completeBtn).performClick();
        PersonalServer.waitFor(() -> "密码至少7位".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) password.findViewById(R.id.login_username_edit)).setText("secret88");
        password.findViewById(R.id.completeBtn).performClick();
        PersonalServer.waitFor(LoginUtils::hasPin);
        // registered and signed in as the new phone
        assertEquals(phone, LoginUtils.getPin2());
        assertEquals(phone, LoginUtils.getWJLoginHelper().getUserAccount());
        assertTrue(LoginUtils.getWJLoginHelper().isExistsA2());
        LoginUtils.exitLogin2(app, null); // the tests after this one start signed out
    }

    @Test
    public void aFailedUserSyncAfterThePasswordSaysSoAndClosesThePage() {
        WebAccountHandlers server = (WebAccountHandlers) PersonalServer.start().state.get("WebAccount");
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        String phone = "13900000072";
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.phoneEdit)).setText(phone);
        page.findViewById(R.id.verifyText).performClick();
        PersonalServer.waitFor(() -> server.messageCodes.containsKey(phone));
        ((EditText) page.findViewById(R.id.verifyEdit)).setText(server.messageCodes.get(phone));
        ((android.widget.CheckBox) page.findViewById(R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.nextBtn).performClick();
        PersonalServer.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        RegisterPasswordActivity password = Robolectric.buildActivity(RegisterPasswordActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ((EditText) password.findViewById(R.id.login_username_edit)).setText("secret88");
        password.findViewById(R.id.completeBtn).performClick();
        try {
            // the user info after the sign-up names no user on the stand-in (README's known limits)
            PersonalServer.waitFor(password::isFinishing);
            assertEquals("同步用户信息失败，请重新登录", ShadowToast.getTextOfLatestToast());
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }
}
