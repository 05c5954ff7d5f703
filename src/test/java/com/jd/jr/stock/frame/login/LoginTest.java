/*
 * Drives the login and registration screens under Robolectric against StubServer. One test calls
 * LoginHelper.login, builds the LoginActivity2 that login started, fills in its LoginFragment,
 * waits for the listener to hear success, then signs out through LoginUtils. Another test walks
 * the register tab through the confirm dialog, the message-code page and the password page until
 * the number is stored as the signed-in account. Two more tests check the code page on its own:
 * what its back key does and how its countdown behaves. Replies arrive on background threads, so
 * every wait is a bounded loop that advances the main looper, sleeps briefly and checks again.
 */
package com.jd.jr.stock.frame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.login.ui.InputMessageCodeActivity;
import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.login.ui.fragment.LoginFragment;
import com.jd.jr.stock.frame.login.ui.fragment.RegisterFragment;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.selroza.frame.app.AppApplication;
import com.selroza.frame.login.ui.RegisterPasswordActivity;

import stubserver.StubServer;
import stubserver.WebAccountHandlers;

/**
 * Login job: a screen that needs the user opens the login page; the account and password the user types
 * go to the sign-in service, then the app's login fetches the user's info and the waiting caller is told;
 * signing out clears both.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void signingInOnTheLoginPageTellsTheWaitingCaller() {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        // The server address is put in a system property first, and serverHost() is read again
        // here so SERVER_HOST picks it up. isHttps false keeps requests on the plain HTTP address.
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = false;
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);

        // A one-slot array lets the anonymous listener write a result that the wait loop below
        // polls. Null means no callback has run yet.
        final String[] outcome = new String[1];
        LoginHelper.login(app, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                outcome[0] = "signed in";
            }

            @Override
            public void onLoginFail(String message) {
                outcome[0] = message;
            }
        });
        // With nobody signed in, login starts LoginActivity2, and the test then builds that
        // activity from the intent that was recorded.
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity2.class.getName(), opened.getComponent().getClassName());

        LoginActivity2 page = Robolectric.buildActivity(LoginActivity2.class, opened).setup().get();
        LoginFragment form = null;
        // The fragment is found by its type. If no fragment matches, form stays null and the
        // getView call below throws.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) form = (LoginFragment) f;
        }
        View view = form.getView();
        // the page's only login form is the login tab's (the page itself holds no second, dead one)
        assertTrue(page.findViewById(R.id.loginBtn) == view.findViewById(R.id.loginBtn));
        // nothing typed yet: the form's check (account and password given) keeps the login button off
        assertFalse(view.findViewById(R.id.loginBtn).isEnabled());
        // no picture code is asked for: its row (code field and picture) stays hidden
        assertFalse(view.findViewById(R.id.imageViewAutoCode).isShown());
        // the forget-password link opens the configured page (textInfo's forgetPwd, stored encoded)
        Intent forget = null;
        // The forget link's target comes from config that loads in the background. The click is
        // repeated after each idle step until a started activity is recorded, for at most 200
        // rounds.
        for (int i = 0; i < 200 && forget == null; i++) {
            idle();
            view.findViewById(R.id.forgetText).performClick();
            forget = Shadows.shadowOf(page).getNextStartedActivity();
        }
        assertEquals(StubServer.start().baseUrl() + "m.stock.example/password/forget?appid=YOUR_APP_ID", forget.getStringExtra("wapUrl"));
        ((EditText) view.findViewById(R.id.login_username_edit)).setText("demo_user");
        ((EditText) view.findViewById(R.id.login_password_edit)).setText("stock123");
        assertTrue(((EditText) view.findViewById(R.id.login_password_edit)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        assertTrue(view.findViewById(R.id.loginBtn).isEnabled());
        view.findViewById(R.id.loginBtn).performClick();

        // Sign-in and the user-info fetch run off the main thread. Each round runs 50 ms of
        // main-looper work and sleeps 20 ms, and the loop stops as soon as the listener has
        // written outcome.
        for (int i = 0; i < 200 && outcome[0] == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals("signed in", outcome[0]);
        // After success, the pin and nickname from the fetched user info are stored, and the page
        // finishes with RESULT_OK.
        assertTrue(LoginUtils.hasPin());
        assertEquals("Demo User", LoginUtils.getNickName());
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());

        // exitLogin2 with a null callback clears both values. The nickname then reads as an empty
        // string, not null.
        LoginUtils.exitLogin2(app, null);
        assertFalse(LoginUtils.hasPin());
        assertEquals("", LoginUtils.getNickName());
    }

    /**
     * This test and the two after it run with AppApplication as the application, not the plain
     * Application set on the class.
     */
    @Test
    @Config(application = AppApplication.class)
    public void theRegisterTabSendsAMessageCodeToANewNumberWhoseCodeAndPasswordRegisterIt() {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginActivity2 page = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        RegisterFragment form = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterFragment) form = (RegisterFragment) f;
        }
        View view = form.getView();
        // on the register tab, the agreement links come from the newPrivacySetting config: "同意" and one link per title
        ((android.support.v4.view.ViewPager) page.findViewById(R.id.vp_login)).setCurrentItem(1);
        android.view.ViewGroup links = view.findViewById(R.id.custom_group_view);
        // The agreement links are added once the config arrives, so the loop waits for at least
        // three children. The third child is clicked and must open the privacy page.
        for (int i = 0; i < 200 && links.getChildCount() < 3; i++) {
            idle();
        }
        links.getChildAt(2).performClick();
        assertEquals(StubServer.start().baseUrl() + "m.stock.example/privacy", Shadows.shadowOf(page).getNextStartedActivity().getStringExtra("wapUrl"));
        ((EditText) view.findViewById(R.id.phoneEdit)).setText("13800000009");
        ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(true);
        // With a number typed and the agreement box checked, next shows a confirm dialog before
        // any code is sent.
        view.findViewById(R.id.nextBtn).performClick();

        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            idle();
        }
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The test does not assume which side the confirm button is on. It checks both buttons and
        // clicks only the one whose text equals R.string.confirm.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (app.getString(R.string.confirm).contentEquals(confirm.getButton(which).getText())) {
                confirm.getButton(which).performClick();
            }
        }
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            idle();
            opened = Shadows.shadowOf(page).getNextStartedActivity();
        }
        assertEquals(InputMessageCodeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("13800000009", opened.getStringExtra("phoneNum"));

        InputMessageCodeActivity codePage = Robolectric.buildActivity(InputMessageCodeActivity.class, opened).setup().get();
        // its own back button (which asks first) replaces the base page's: one back button
        assertEquals(1, ((android.view.ViewGroup) codePage.findViewById(R.id.title_bar_left_ll)).getChildCount());
        // The issued code is read from the server's WebAccount state, keyed by phone number, so
        // the test types exactly the code the server sent.
        String sent = ((WebAccountHandlers) StubServer.start().state.get("WebAccount")).messageCodes.get("13800000009");
        // its title bar above the code field, which asks for the code
        com.selroza.stock.app.OnScreen.assertShown(codePage, codePage.findViewById(R.id.tb_common_title_bar));
        EditText codeField = codePage.findViewById(R.id.msgCodeEdit);
        com.selroza.stock.app.OnScreen.assertShown(codePage, codeField);
        assertEquals("请输入短信验证码", String.valueOf(codeField.getHint()));
        ((EditText) codePage.findViewById(R.id.msgCodeEdit)).setText(sent);
        codePage.findViewById(R.id.nextBtn).performClick();
        // opened is reset so the loop waits for the code page's own next activity rather than
        // reusing the earlier intent.
        opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            idle();
            opened = Shadows.shadowOf(codePage).getNextStartedActivity();
        }
        assertEquals(RegisterPasswordActivity.class.getName(), opened.getComponent().getClassName());

        RegisterPasswordActivity passwordPage = Robolectric.buildActivity(RegisterPasswordActivity.class, opened).setup().get();
        // no password typed yet: its check (more than 6 letters) keeps the button off
        assertFalse(passwordPage.findViewById(R.id.completeBtn).isEnabled());
        com.selroza.stock.app.OnScreen.assertShown(passwordPage, passwordPage.findViewById(R.id.tb_common_title_bar));
        com.selroza.stock.app.OnScreen.assertShown(passwordPage, passwordPage.findViewById(R.id.completeBtn));
        ((EditText) passwordPage.findViewById(R.id.login_username_edit)).setText("stock1234");
        passwordPage.findViewById(R.id.completeBtn).performClick();
        // Completing registration also finishes the login page, so the loop waits on page rather
        // than on passwordPage.
        for (int i = 0; i < 200 && !page.isFinishing(); i++) {
            idle();
        }
        // registered and signed in: the code page and the login page close
        assertEquals("13800000009", LoginUtils.getPin2());
        // The number becomes both the stored pin and the login helper's account. Signing out at
        // the end removes that state.
        assertEquals("13800000009", LoginUtils.getWJLoginHelper().getUserAccount());
        assertTrue(codePage.isFinishing() && page.isFinishing());
        LoginUtils.exitLogin2(app, null);
    }

    @Test
    @Config(application = AppApplication.class)
    public void theBackKeyOnTheCodePageAsksBeforeItEndsTheRegistration() {
        // The code page is built from an intent that carries only phoneNum. No server is set up,
        // because only the back handling is checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputMessageCodeActivity.class).putExtra("phoneNum", "13800000009");
        InputMessageCodeActivity codePage = Robolectric.buildActivity(InputMessageCodeActivity.class, intent).setup().get();
        // Down and up are both dispatched, as a real key press would send them. The page must then
        // show a dialog and stay open.
        codePage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        codePage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing() && !codePage.isFinishing());
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            // The button labelled with the confirm word is found by its label on either side, and
            // clicking it must finish the page.
            if ("确认".contentEquals(ask.getButton(which).getText())) ask.getButton(which).performClick();
        }
        idle();
        assertTrue(codePage.isFinishing());
    }

    @Test
    @Config(application = AppApplication.class)
    public void twoQuickTapsOnGetCodeStillCountDownOneSecondEachSecond() {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputMessageCodeActivity.class)
                .putExtra("phoneNum", "13800000019").putExtra("pwdExpireTime", 0);
        InputMessageCodeActivity codePage = Robolectric.buildActivity(InputMessageCodeActivity.class, intent).setup().get();
        TextView getCode = codePage.findViewById(R.id.get);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(getCode.isEnabled());
        // tapped twice before the server answers: each answer starts the server's 60 seconds
        getCode.performClick();
        getCode.performClick();
        // One hundred rounds of idling plus 20 ms sleeps give both replies time to return. By then
        // the label must read 59, one tick after 60.
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertEquals("59秒后重新获取", getCode.getText().toString());
        // Advancing the main looper by exactly one second must move the label by exactly one, from
        // 59 to 58. Two overlapping countdowns would move it by two.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("58秒后重新获取", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
    }

    /**
     * One wait step: runs up to 50 ms of queued main-looper work, then sleeps so background
     * threads can deliver their results.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        sleep();
    }

    /**
     * Sleeps 20 ms. If interrupted, it sets the thread's interrupt flag again instead of dropping
     * it.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
