package jd.wjlogin_sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.login.ui.fragment.LoginFragment;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.verify.VerifyManager;
import com.jd.verify.View.VerifyDialog;
import com.jd.verify.common.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Sign-in: the login screen sends the account to the sign-in stand-in, which knows the stand-in
 * server's user; the app's login state follows, and signing out clears it.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void theLoginScreenRefusesAWrongPasswordAndSignsTheKnownUserInAndOut() throws Exception {
        LoginActivity2 screen = openLoginScreen();
        View page = loginPage(screen);
        EditText password = page.findViewById(R.id.login_password_edit);
        View login = page.findViewById(R.id.loginBtn);

        // an account the service doesn't know: the page says so in a dialog
        EditText account = page.findViewById(R.id.login_username_edit);
        String known = account.getText().toString();
        account.setText("nobody");
        password.setText("wrong-password");
        login.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您输入的账号不存在，请核对后重试。", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        account.setText(known);

        login.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtils.hasPin());

        password.setText("stock123");
        login.performClick();
        waitFor(LoginUtils::hasPin);
        assertEquals("demo_user", LoginUtils.getWJLoginHelper().getUserAccount());

        LoginUtils.exitLogin2(screen, null);
        assertFalse(LoginUtils.hasPin());
    }

    @Test
    public void afterThreeWrongPasswordsTheLoginGoesThroughTheSlideCheck() throws Exception {
        String server = StubServer.start().baseUrl();
        LoginActivity2 screen = openLoginScreen();
        View page = loginPage(screen);
        EditText password = page.findViewById(R.id.login_password_edit);
        View login = page.findViewById(R.id.loginBtn);
        password.setText("wrong-password");
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            login.performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }

        // the right password now opens the slide check's page first
        password.setText("stock123");
        login.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(LoginUtils.hasPin());
        Field field = VerifyManager.class.getDeclaredField("dialog");
        field.setAccessible(true);
        VerifyDialog check = (VerifyDialog) field.get(VerifyManager.getInstance());
        String sid = Uri.parse(shadowOf(check.getWebView()).getLastLoadedUrl()).getQueryParameter("sid");
        JsBridge bridge = (JsBridge) shadowOf(check.getWebView()).getJavascriptInterface("JDJRVerify");
        bridge.showWebviewCaptcha();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(check.isShowing());
        // the page passes the check with the server and hands its token to the app's bridge
        String passed;
        try (InputStream in = new URL(server + "wjlogin/captcha/check?sid=" + sid).openStream()) {
            passed = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        bridge.onSuccess(passed);
        waitFor(LoginUtils::hasPin);
        assertFalse(check.isShowing());
        LoginUtils.exitLogin2(screen, null);
    }

    /** The login screen, signed out, against the stand-in server. */
    private static LoginActivity2 openLoginScreen() {
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        // the sign-in helper lives as long as the process: another test may have left a user signed in
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
        LoginActivity2 screen = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (LoginUtils.hasPin()) LoginUtils.exitLogin2(screen, null); // another test's sign-in lives on in static state
        return screen;
    }

    /** The login form with the known user's account typed in. */
    private static View loginPage(LoginActivity2 screen) {
        View page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) page = f.getView();
        }
        ((EditText) page.findViewById(R.id.login_username_edit)).setText("demo_user");
        return page;
    }

    /** Runs the main looper until the condition holds (the stand-in answers on a thread of its own). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
