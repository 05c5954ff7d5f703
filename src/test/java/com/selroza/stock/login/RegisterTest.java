package com.selroza.stock.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.R;
import com.selroza.stock.login.ui.RegisterActivity;
import com.selroza.stock.login.ui.RegisterPasswordActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.WebAccountHandlers;

/**
 * The app's registration (login's RegisterActivity, then RegisterPasswordActivity) through the sign-in
 * stand-in: a wrong message code is refused with the server's message; the code sent to the phone opens
 * the password page, whose password registers the phone and signs it in (the user info fetched after
 * that names no user: the app's requests identify it by the pin encrypted with the native library's key,
 * which the build lacks).
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void theSentCodeAndAPasswordRegisterAndSignInThePhone() {
        WebAccountHandlers server = (WebAccountHandlers) PersonalServer.start().state.get("WebAccount");
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        String phone = "13900000071";

        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        RegisterActivity.start(login, 9001, false);
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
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
        ((EditText) password.findViewById(R.id.login_username_edit)).setText("secret88");
        password.findViewById(R.id.completeBtn).performClick();
        PersonalServer.waitFor(LoginUtils::hasPin);
        assertEquals(phone, LoginUtils.getWJLoginHelper().getPin());
        assertTrue(LoginUtils.getWJLoginHelper().isExistsA2());
        LoginUtils.exitLogin2(app, null); // the tests after this one start signed out
    }
}
