/*
 * Starts the personal stub server and signs in, then opens the message centre and checks its
 * category rows and unread count. Clicking a category row starts a list activity for a result.
 * That activity is built from the captured intent, and the test then asks the server's handlers
 * whether the category was marked read. Handing a result back to the centre must make it reload
 * without the count. Each test removes demo_user's entry from the handlers' readMessages in
 * finally, because this read state lives in the server and is shared with the tests that run
 * later.
 */
package com.selroza.stock.my;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.my.activity.CommonMessageListActivity;
import com.selroza.stock.my.activity.NewPersonalNewsCenterActivity;
import com.selroza.stock.my.activity.StrategyPublishActivity;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.personal.ui.activity.PersonalFeedDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.PersonalHandlers;

/**
 * The message centre (route msg_list), signed in: a row per category of the user's messages from the
 * server with its unread count; a category's row opens its messages, which the list marks read, and
 * the centre, reloaded on return, shows no unread count for it.
 */
@Config(application = AppApplication.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Test
    public void theCentreListsTheMessageCategoriesAndACategorysMessagesAreRead() {
        // The handlers are taken out of the server's state map under "Personal". The same object
        // answers isRead and owns readMessages, which is cleared at the end.
        PersonalHandlers server = (PersonalHandlers) PersonalServer.start().state.get("Personal");
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        // Signing out first makes the login start from a signed-out state. LoginHelper.login
        // starts an activity, and its intent is taken from the application's started queue and
        // passed to signIn.
        LoginUtils.exitLogin2(app, null);
        LoginHelper.login(app, null);
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());

        try {
            NewPersonalNewsCenterActivity centre = Robolectric.buildActivity(NewPersonalNewsCenterActivity.class).setup().get();
            View page = centre.getWindow().getDecorView();
            PersonalServer.waitFor(() -> shown(page).contains("系统通知"));
            assertTrue(shown(page).contains("股票动态"));
            // This is the unread count on the category row. The wait after the result is delivered
            // expects it to be gone.
            assertTrue(shown(page).contains("2"));
            assertTrue(shown(page).containsAll(java.util.Arrays.asList("消息中心", "全部已读"))); // its title and button in words

            View row = PersonalServer.find(page, "系统通知");
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            // The centre opens the list with startActivityForResult. Robolectric records that
            // intent but does not launch the activity, so the test builds the activity itself from
            // the intent.
            ShadowActivity.IntentForResult opened = Shadows.shadowOf(centre).getNextStartedActivityForResult();
            assertEquals(CommonMessageListActivity.class.getName(), opened.intent.getComponent().getClassName());
            View list = Robolectric.buildActivity(CommonMessageListActivity.class, opened.intent).setup().get().getWindow().getDecorView();
            PersonalServer.waitFor(() -> shown(list).contains("您的账户已开通") && shown(list).contains("新版本已发布"));
            // The read mark is checked on the server side, which shows that the list itself
            // reported the category read, not just the screen.
            PersonalServer.waitFor(() -> server.isRead("demo_user", "XiTongTongZhi", 1));

            // Delivering a cancelled result with an empty intent plays the return from the list.
            // The centre's result handling is what triggers the reload awaited next.
            Shadows.shadowOf(centre).receiveResult(opened.intent, Activity.RESULT_CANCELED, new Intent());
            PersonalServer.waitFor(() -> !shown(page).contains("2"));
            assertTrue(shown(page).contains("系统通知"));

            // the stock dynamics' message of a feedback answer (busiType 3505) opens the answer's page with its survey
            row = PersonalServer.find(page, "股票动态");
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            CommonMessageListActivity dynamics = Robolectric.buildActivity(CommonMessageListActivity.class,
                    Shadows.shadowOf(centre).getNextStartedActivityForResult().intent).setup().get();
            PersonalServer.waitFor(() -> PersonalServer.find(dynamics.getWindow().getDecorView(), "已处理") != null);
            View message = PersonalServer.find(dynamics.getWindow().getDecorView(), "已处理");
            while (!message.hasOnClickListeners()) message = (View) message.getParent();
            message.performClick();
            Intent answer = Shadows.shadowOf(dynamics).getNextStartedActivity();
            assertEquals(PersonalFeedDetailActivity.class.getName(), answer.getComponent().getClassName());
            // The answer page must receive the survey id that belongs to the feedback message.
            assertEquals("S1", answer.getStringExtra("surveyId"));
        } finally {
            // the tests after this one count the user's messages unread
            server.readMessages.remove("demo_user");
            LoginUtils.exitLogin2(app, null);
        }
    }

    /** The published strategies' category (HUITOU) opens its own page, which lists the strategies and marks the category read. */
    @Test
    public void theStrategyCategoryOpensThePublishedStrategies() {
        Application app = PersonalServer.signedIn();
        // The handlers are fetched after signing in here, and only for the read check and the
        // cleanup in finally.
        PersonalHandlers server = (PersonalHandlers) PersonalServer.start().state.get("Personal");
        try {
            NewPersonalNewsCenterActivity centre = Robolectric.buildActivity(NewPersonalNewsCenterActivity.class).setup().get();
            View page = centre.getWindow().getDecorView();
            PersonalServer.waitFor(() -> shown(page).contains("策略发布"));
            View row = PersonalServer.find(page, "策略发布");
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
            Intent opened = Shadows.shadowOf(centre).getNextStartedActivityForResult().intent;
            assertEquals(StrategyPublishActivity.class.getName(), opened.getComponent().getClassName());
            View list = Robolectric.buildActivity(StrategyPublishActivity.class, opened).setup().get().getWindow().getDecorView();
            PersonalServer.waitFor(() -> shown(list).contains("Rate-cut banks"));
            assertTrue(shown(list).containsAll(java.util.Arrays.asList("招募中", "8.00%")));
            // Opening the strategy page must mark the HUITOU category read on the server.
            PersonalServer.waitFor(() -> server.isRead("demo_user", "HUITOU", 0));
        } finally {
            server.readMessages.remove("demo_user");
            LoginUtils.exitLogin2(app, null);
        }
    }
}
