package jd.wjlogin_sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.login.ui.fragment.LoginFragment;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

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
        System.setProperty("stock.server", StubServer.start().baseUrl());
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        // the sign-in helper lives as long as the process: another test may have left a user signed in
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
        LoginActivity2 screen = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (LoginUtils.hasPin()) LoginUtils.exitLogin2(screen, null); // another test's sign-in lives on in static state
        View page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) page = f.getView();
        }
        ((EditText) page.findViewById(R.id.login_username_edit)).setText("demo_user");
        EditText password = page.findViewById(R.id.login_password_edit);
        View login = page.findViewById(R.id.loginBtn);

        password.setText("wrong-password");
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

    /** Runs the main looper until the condition holds (the stand-in answers on a thread of its own). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
