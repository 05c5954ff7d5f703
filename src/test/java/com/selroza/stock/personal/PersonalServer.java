package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.login.ui.fragment.LoginFragment;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.personal.ui.activity.BottomTwoPickerYMActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import stubserver.StubServer;

/**
 * Test setup of part personal: the app's server setting points at the stand-in server; the stand-in's
 * user signs in on the app's login page; the texts a screen shows.
 */
public final class PersonalServer {

    private PersonalServer() {
    }

    /** The stand-in server, with the app's setting (read again, as at start) pointing at it. */
    public static StubServer start() {
        StubServer server = StubServer.start();
        System.setProperty(AppConstants.SERVER_PROPERTY, server.baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        return server;
    }

    /** The stand-in server started and its user signed in on the app's login page; the app. */
    public static Application signedIn() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        signIn(new Intent(app, LoginActivity2.class));
        return app;
    }

    /** Runs the main looper (and its clock) until the condition holds (the app's requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the stand-in's user (data/webaccount-users.json) in on the login page the app opened with this intent. */
    public static void signIn(Intent loginPage) {
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class, loginPage).setup().get();
        View form = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) form = f.getView();
        }
        ((EditText) form.findViewById(R.id.login_username_edit)).setText("demo_user");
        ((EditText) form.findViewById(R.id.login_password_edit)).setText("stock123");
        form.findViewById(R.id.loginBtn).performClick();
        waitFor(login::isFinishing);
        shadowOf(login.getApplication()).clearNextStartedActivities(); // leaving with no main screen running, the page opened it (BaseActivity.exitActivity)
    }

    /** Signs the stand-in's user in through the sign-in SDK that the login page calls (the password as the page hashes it). */
    public static void signInDemoUser() {
        final boolean[] signedIn = {false};
        LoginUtils.getWJLoginHelper().JDLoginWithPasswordNew("demo_user", "dd7d940e5e6641cd61bc79a127c35412", null, null,
                new OnLoginCallback() {
                    @Override
                    public void onSuccess() {
                        signedIn[0] = true;
                    }
                });
        waitFor(() -> signedIn[0]);
    }

    /** The first view under this one that shows the text (a dialog's button, say), or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the text views a view shows. */
    public static List<String> shown(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            all.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /**
     * The month picker the page just opened (BottomTwoPickerYMActivity) shows this month ("2025年11月", as the
     * header's month after an earlier choice); it is confirmed and its answer handed back to the page.
     */
    public static void pickMonth(Activity page, String month) {
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BottomTwoPickerYMActivity.class.getName(), opened.intent.getComponent().getClassName());
        BottomTwoPickerYMActivity picker = Robolectric.buildActivity(BottomTwoPickerYMActivity.class,
                new Intent(opened.intent).putExtra("DATE", month)).setup().get();
        picker.findViewById(com.selroza.stock.R.id.tv_bottom_two_confirm).performClick();
        Shadows.shadowOf(page).receiveResult(opened.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }
}
