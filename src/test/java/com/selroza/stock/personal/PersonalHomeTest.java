/*
 * Opens the personal home the way the trade page does, through AttentionService.openUserCenter
 * with request code 9001, and checks it against the demo user's data from StubServer. openHome and
 * follow turn an intent that a page started into a built activity, asserting which page was meant
 * before building it. The signed-in tests sign the user in first and sign out in finally, so no
 * session is left for the next test. The guest test signs in midway and hands the login result
 * back to the paused home.
 */
package com.selroza.stock.personal;

import static com.selroza.stock.personal.PersonalServer.find;
import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.selroza.core.service.AttentionService;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.login.ui.LoginActivity;
import com.selroza.stock.personal.ui.activity.PersonalHomeActivity;
import com.selroza.stock.personal.ui.activity.PersonalLatestNewsActivity;
import com.selroza.stock.personal.ui.activity.PersonalOxhornActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The personal home as the trade page's avatar opens it (AttentionService.openUserCenter, code 9001), for the
 * signed-in user: name, unread latest news, coupons and horns; its latest-news row (read and cleared) and its horn tile.
 * Signed out, a tile's login brings the user's header back with it.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class PersonalHomeTest {

    /** The home the trade page's avatar opens, once it shows the user's name. */
    private static PersonalHomeActivity openHome(Application app) {
        // A bare Activity is the caller, so the intent that openUserCenter starts for a result can
        // be read from its shadow.
        Activity trade = Robolectric.buildActivity(Activity.class).setup().get();
        AttentionService.getInstance().openUserCenter(trade, 9001);
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(trade).getNextStartedActivityForResult();
        assertEquals(PersonalHomeActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(9001, opened.requestCode);
        // The home is built from the exact intent that was started, so any extras set by
        // openUserCenter reach it. The user loads off the main thread, hence the wait for the
        // name.
        PersonalHomeActivity home = Robolectric.buildActivity(PersonalHomeActivity.class, opened.intent).setup().get();
        PersonalServer.waitFor(() -> shown(home.getWindow().getDecorView()).contains("Demo User"));
        return home;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> page) {
        Intent opened = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(page, opened).setup().get();
    }

    @Test
    public void theHomeShowsTheUserAndOpensTheLatestNews() {
        Application app = PersonalServer.signedIn();
        try {
            PersonalHomeActivity home = openHome(app);
            // The news count and the horn number come from the server after the page is built, so
            // both are awaited together. The point count is then compared by prefix only, so text
            // the view appends after the number does not matter.
            PersonalServer.waitFor(() -> "3".contentEquals(((TextView) home.findViewById(R.id.tv_person_news_count)).getText())
                    && "2".contentEquals(((TextView) home.findViewById(R.id.tv_expert_oxhorn_num)).getText()));
            assertTrue(((TextView) home.findViewById(R.id.tv_expert_my_point_num)).getText().toString().startsWith("5"));
            OnScreen.assertShown(home, home.findViewById(R.id.tv_personal_name));
            OnScreen.assertShown(home, home.findViewById(R.id.tv_expert_oxhorn_num));
            OnScreen.assertShown(home, home.findViewById(R.id.tv_person_news_count));

            home.findViewById(R.id.ll_latest_news).performClick();
            PersonalLatestNewsActivity news = follow(home, PersonalLatestNewsActivity.class);
            View page = news.getWindow().getDecorView();
            PersonalServer.waitFor(() -> shown(page).containsAll(Arrays.asList("价值投资", "article", "成长先锋")));
            ((View) find(page, "清空").getParent()).performClick();
            // The clear label is a text view inside a clickable row, so the click above goes to
            // its parent. The wait holds until the list no longer shows its last item.
            PersonalServer.waitFor(() -> !shown(page).contains("成长先锋"));

            // The home is opened afresh to show that the cleared news reached the server: the
            // count view goes GONE rather than showing a number.
            PersonalHomeActivity again = openHome(app);
            PersonalServer.waitFor(() -> ((TextView) again.findViewById(R.id.tv_person_news_count)).getVisibility() == View.GONE);
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }

    @Test
    public void aLoginFromTheInviteTileShowsTheUser() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PersonalHomeActivity> home = Robolectric.buildActivity(PersonalHomeActivity.class).setup();
        try {
            home.get().findViewById(R.id.ll_person_invite).performClick();
            ShadowActivity.IntentForResult login = Shadows.shadowOf(home.get()).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            // The home is paused while the login page runs, then gets RESULT_OK for its login
            // request and is resumed, the lifecycle that a return from a login page goes through.
            // The header must then show the user.
            home.pause();
            PersonalServer.signIn(new Intent(app, com.jd.jr.stock.frame.login.ui.LoginActivity2.class));
            Shadows.shadowOf(home.get()).receiveResult(login.intent, Activity.RESULT_OK, null);
            home.resume();
            PersonalServer.waitFor(() -> shown(home.get().getWindow().getDecorView()).contains("Demo User"));
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }

    @Test
    public void theHornTileListsTheHornsGotAndGiven() {
        Application app = PersonalServer.signedIn();
        try {
            PersonalHomeActivity home = openHome(app);
            // The points tile opens the horn page. The wait is on a received-horn row because the
            // list arrives after the page is built; the other texts are checked once it has.
            home.findViewById(R.id.ll_expert_my_point).performClick();
            PersonalOxhornActivity horns = follow(home, PersonalOxhornActivity.class);
            View page = horns.getWindow().getDecorView();
            PersonalServer.waitFor(() -> shown(page).contains("鲜花 来自投资者甲"));
            assertTrue(shown(page).containsAll(Arrays.asList("我的牛角", "5个", "+10", "点赞 送给expert_1", "-5")));
        } finally {
            LoginUtils.exitLogin2(app, null);
        }
    }
}
