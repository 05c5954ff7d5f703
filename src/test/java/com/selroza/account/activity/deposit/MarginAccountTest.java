package com.selroza.account.activity.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.frame.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The margin account of a US-stock account: the questionnaire's options come from the stand-in server's
 * dictionaries, and sending the answers applies for the account and shows the done page.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class MarginAccountTest {

    @Test
    public void theQuestionnaireIsSentAndTheDonePageShows() throws Exception {
        StubServer stub = StubServer.start();
        System.setProperty(AppConstants.SERVER_PROPERTY, stub.baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        // the US account as the US login keeps it
        RuntimeEnvironment.getApplication().getSharedPreferences("trade_account", Context.MODE_PRIVATE).edit()
                .putString("usAccountInfo", "{\"accountNo\":\"US0001\",\"username\":\"zhangsan01\"}").commit();

        OpenDepositAccountStep3 page = Robolectric.buildActivity(OpenDepositAccountStep3.class).setup().get();
        waitFor(() -> page.experienceOption.getSelectedOption() != null);
        assertEquals("2", page.incomeOption.getSelectedOption().getCode());
        page.findViewById(com.selroza.account.R.id.tv_step3_next).performClick();
        ShadowActivity shadow = shadowOf(page);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(OpenDepositAccountApplyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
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
