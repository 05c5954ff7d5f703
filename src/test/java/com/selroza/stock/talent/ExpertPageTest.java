/*
 * Each test points the app at a local server from StubServer.start() and opens
 * CustomTalentActivity with a JSON skip parameter that names route "nr" and a user id. Requests
 * answer on other threads, so every check first polls with real sleeps plus main-looper idling
 * until the wanted text or state appears. The tests then check the head card, the follow button,
 * the portfolio list and the feed. The server URL, the static host and HTTPS fields, and the
 * sign-in state are process-wide, so each test sets the server before building the page. Tests
 * that sign in sign out at their end.
 */
package com.selroza.stock.talent;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.talent.ui.activity.CustomTalentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** An expert's page (route nr, skip parameter p = the expert's id) shows the card and fans the stand-in server gives; a signed-in user follows the expert there. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class ExpertPageTest {

    @Test
    public void theExpertsPageShowsNameAndFans() throws Exception {
        // The property is set first, then SERVER_HOST and isHttps are recomputed through
        // AppConstants, all before the activity is built.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        ImageHelper.initImageLoader(RuntimeEnvironment.getApplication()); // as the app's start does
        // Drops any sign-in left by another test, so this page is not the viewer's own; the
        // edit-button checks at the end rely on that.
        if (LoginUtils.hasPin()) LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
        // The skip parameter is JSON: "t" is the route and "p" the user id. Here it opens expert
        // e1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomTalentActivity.class)
                .putExtra("key_skip_param", "{\"t\":\"nr\",\"p\":\"e1\"}");
        CustomTalentActivity activity = Robolectric.buildActivity(CustomTalentActivity.class, intent).setup().get();
        TextView name = null;
        // At most 50 rounds of a 100 ms sleep plus 100 ms of looper time, about 5 s. The sleep
        // lets network threads answer and the idling runs their posted UI work. The loop ends
        // early once the name view reads "Li Wei".
        for (int i = 0; i < 50 && (name == null || !"Li Wei".contentEquals(name.getText())); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The head fragment and its view may not exist yet on early rounds, so both are
            // checked before each lookup.
            if (activity.getHeadFragment() != null && activity.getHeadFragment().getView() != null) {
                name = activity.getHeadFragment().getView().findViewById(R.id.tv_name);
            }
        }
        assertEquals("Li Wei", name.getText().toString());
        TextView fans = activity.getHeadFragment().getView().findViewById(R.id.tv_talent_fans_num);
        assertEquals("120", fans.getText().toString());
        View head = activity.getHeadFragment().getView(); // a verified expert's title, and the counts' labels
        assertEquals("North Securities Analyst", ((TextView) head.findViewById(R.id.tv_talent_renzheng)).getText().toString());
        assertEquals("1", ((TextView) head.findViewById(R.id.tv_talent_zuhe_num)).getText().toString());
        assertEquals("组合", ((TextView) head.findViewById(R.id.tv_talent_zuhe_name)).getText().toString());
        OnScreen.layOut(activity);
        assertTrue(OnScreen.shown(name));
        // Both the icon and the view holding the edit text must be hidden, so hiding only one of
        // them fails the test.
        assertFalse(OnScreen.shown(head.findViewById(R.id.iv_edit))); // 编辑资料 (the button's word) is for the user's own page
        assertFalse(OnScreen.shown(PersonalServer.find(head, "编辑资料")));
    }

    /**
     * Polls in the same way as the first test's loop and returns quietly when time runs out. A
     * timeout therefore shows up only in the caller's next assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aSignedInUserFollowsTheExpert() throws Exception {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        ImageHelper.initImageLoader(RuntimeEnvironment.getApplication());
        // Following needs a signed-in user. The sign-out at the end keeps later tests from
        // inheriting this one.
        PersonalServer.signInDemoUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomTalentActivity.class)
                .putExtra("key_skip_param", "{\"t\":\"nr\",\"p\":\"e2\"}");
        CustomTalentActivity activity = Robolectric.buildActivity(CustomTalentActivity.class, intent).setup().get();
        // The text view sits inside the btn_focus container, so it is looked up within that
        // container.
        TextView follow = activity.findViewById(R.id.btn_focus).findViewById(R.id.v_talent_focus);
        // Clicking earlier could act before the page knows the follow state, so the test waits for
        // the head and a clickable button.
        waitFor(() -> activity.getHeadFragment() != null && follow.isClickable());
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The label changes only after the follow request completes, hence a second wait.
        waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertEquals("已关注", follow.getText().toString());
        LoginUtils.exitLogin2(RuntimeEnvironment.getApplication(), null);
    }

    /** The expert's portfolios (portfolio/portfolioUserAsset): 60% Ping An +6.25%, 40% Moutai +1.4% make +4.31%. */
    @Test
    public void theExpertsPageListsTheExpertsPortfolios() throws Exception {
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        ImageHelper.initImageLoader(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomTalentActivity.class)
                .putExtra("key_skip_param", "{\"t\":\"nr\",\"p\":\"e1\"}");
        CustomTalentActivity activity = Robolectric.buildActivity(CustomTalentActivity.class, intent).setup().get();
        // The list view may be missing or empty until the portfolios load, so both are checked
        // before its count is read.
        waitFor(() -> activity.findViewById(R.id.center_recy) != null
                && ((RecyclerView) activity.findViewById(R.id.center_recy)).getAdapter().getItemCount() > 0);
        RecyclerView portfolios = activity.findViewById(R.id.center_recy);
        // A nonzero adapter count does not mean the rows are bound yet, so the test waits for a
        // row's text as well.
        waitFor(() -> shown(portfolios).contains("Kweichow Moutai"));
        // "+4.31%" is the weighted return: 0.6 × 6.25% = 3.75% plus 0.4 × 1.4% = 0.56% gives
        // 4.31%.
        assertTrue(shown(portfolios).containsAll(Arrays.asList("Banks and liquor", "+4.31%", "Ping An Bank", "Kweichow Moutai")));
    }

    /**
     * Rows exist only after a layout pass, so the feed is measured and laid out at an exact
     * 1080×4000 before its texts are read. A missing feed yields an empty list, which makes a
     * waitFor condition simply false.
     */
    private static java.util.List<String> feed(CustomTalentActivity page) {
        RecyclerView feed = page.findViewById(R.id.talent_recycle);
        if (feed == null) return java.util.Collections.emptyList();
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 4000);
        return shown(feed);
    }

    private static CustomTalentActivity page(String user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomTalentActivity.class)
                .putExtra("key_skip_param", "{\"t\":\"nr\",\"p\":\"" + user + "\"}");
        return Robolectric.buildActivity(CustomTalentActivity.class, intent).setup().get();
    }

    /** A user's page feed (homePage/dynamicInfo) shows each change of the user's package (a change card) and an expert's plans (a plan card). */
    @Test
    public void theFeedShowsPackageChangesAndPlans() {
        android.app.Application app = com.selroza.stock.portfolio.PortfolioDetailTest.signInWithAPackage();
        boolean[] built = {false};
        // The weights string is code$weight entries joined by '|'. Here 0.4 + 0.4 + 0.2 = 1.0, and
        // "more liquor" is the change's text that the feed must later show.
        new com.selroza.stock.find.task.BuildPositionTask(app, false, "SZ000001$0.4|SH600519$0.4|SH510300$0.2", "more liquor") {
            @Override
            public void onExecSuccess(com.selroza.stock.find.bean.BuildPositionBackBean bean) {
                built[0] = true;
            }
        }.exec();
        // The page opens only after the task's success callback sets the flag, which is why a
        // one-element array holds it: the anonymous class needs an effectively final variable.
        PersonalServer.waitFor(() -> built[0]);
        CustomTalentActivity mine = page(LoginUtils.getUserId());
        PersonalServer.waitFor(() -> feed(mine).contains("more liquor"));
        assertTrue(feed(mine).contains("Ping An Bank"));
        // The parent of the view showing "50.00" holds the change's price and weights. Their texts
        // are joined and must end with the new weight 40.00%, which matches the 0.4 sent above.
        String weights = String.join("", shown((View) PersonalServer.find(mine.findViewById(R.id.talent_recycle), "50.00").getParent()));
        assertTrue(weights, weights.endsWith("元50.00% → 40.00%")); // the change's price and weights with their units
        // A time of zero would format into 1970, so no feed text may start with it.
        assertTrue(feed(mine).stream().noneMatch(t -> t.startsWith("1970"))); // a change card's time is its stocks' own
        OnScreen.assertShown(mine, mine.getHeadFragment().getView().findViewById(R.id.iv_edit)); // 编辑资料 on the user's own page
        CustomTalentActivity expert = page("e1");
        PersonalServer.waitFor(() -> feed(expert).contains("Banks swing plan"));
        // The plan card's target return and price are joined from the parent of the view showing
        // "15.00".
        assertEquals("目标收益 15.00%99.00元", String.join("", shown((View) PersonalServer.find(expert.findViewById(R.id.talent_recycle), "15.00").getParent())));
        LoginUtils.exitLogin2(app, null);
    }
}
