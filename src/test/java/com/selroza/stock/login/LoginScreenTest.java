package com.selroza.stock.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.stock.R;
import com.selroza.stock.login.ui.LoginActivity;
import com.selroza.stock.navigation.activity.QuickOpenAccountActivity;
import com.selroza.stock.personal.PersonalServer;
import com.jd.jr.stock.frame.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's login screen (login.ui.LoginActivity), as a page that needs a signed-in user opens it (the quick
 * account opening): the account and password go to the sign-in service's stand-in, and the app's login state
 * follows (the user's pin).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void theLoginScreenSignsTheUserIn() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        try {
            assertFalse(UserManager.isLoggedIn());
            QuickOpenAccountActivity opener = Robolectric.buildActivity(QuickOpenAccountActivity.class).setup().get();
            ShadowActivity.IntentForResult opened = shadowOf(opener).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), opened.intent.getComponent().getClassName());

            PersonalServer.waitFor(() -> !DeviceUtils.getForgetPasswordUrl(app).isEmpty()); // the start's config
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();
            // 忘记密码 (the config's forgetPasswordUrl) opens the page at the stand-in's address
            com.selroza.stock.app.OnScreen.assertShown(login, login.findViewById(R.id.forgetText));
            com.selroza.stock.app.OnScreen.assertShown(login, login.findViewById(R.id.tb_common_title_bar));
            login.findViewById(R.id.forgetText).performClick();
            // (the stand-in that served the start's config: the run's own, or this class's when run alone)
            String forget = shadowOf(login).getNextStartedActivity().getStringExtra("wapUrl");
            assertTrue(forget, forget.matches("http://127\\.0\\.0\\.1:\\d+/m\\.stock\\.example/password/forget\\?appid=185"));
            ((EditText) login.findViewById(R.id.login_username_edit)).setText("demo_user");
            ((EditText) login.findViewById(R.id.login_password_edit)).setText("stock123");
            // the password shows hidden until its toggle is tapped
            assertTrue(((EditText) login.findViewById(R.id.login_password_edit)).getTransformationMethod() instanceof PasswordTransformationMethod);
            login.findViewById(R.id.loginBtn).performClick();
            PersonalServer.waitFor(UserManager::isLoggedIn);

            assertEquals("demo_user", LoginUtils.getPin2());
            // the user sync that follows (use/userInfo) names the user only by the gpsp pin, empty without the native key
            // library (README), so the stand-in finds no user and the page stays open, its button enabled again
            PersonalServer.waitFor(() -> login.findViewById(R.id.loginBtn).isEnabled());
            assertFalse(login.isFinishing());
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }

    @Test
    public void aFailedLoginShowsTheImageCode() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.login_username_edit)).setText("demo_user");
            ((EditText) login.findViewById(R.id.login_password_edit)).setText("wrong123");
            login.findViewById(R.id.loginBtn).performClick();
            // the refused login asks for an image code, whose picture shows in the code row
            ImageView code = (ImageView) login.findViewById(R.id.imageViewAutoCode);
            PersonalServer.waitFor(() -> code.getDrawable() != null);
            com.selroza.stock.app.OnScreen.assertShown(login, code);
            // the right password then signs in (and ends the server's count of failed logins)
            ((EditText) login.findViewById(R.id.login_password_edit)).setText("stock123");
            login.findViewById(R.id.loginBtn).performClick();
            PersonalServer.waitFor(UserManager::isLoggedIn);
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }
}
