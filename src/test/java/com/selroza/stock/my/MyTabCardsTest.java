/*
 * Runs the my tab's lower cards against PersonalServer, one card per test, while signed out. Setup
 * starts the server, signs out, hosts NewMyFragment in a bare FragmentActivity and waits until the
 * tab's entries have loaded. Each test then polls with waitFor until the card's text appears in
 * shown(root) and asserts more of its text. Two tests also tap their card and read the started
 * activity through opened(). The tall w360dp-h2400dp screen is what the task test's on-screen
 * check runs against.
 */
package com.selroza.stock.my;

import static com.selroza.stock.personal.PersonalServer.find;
import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.my.fragment.NewMyFragment;
import com.selroza.core.activity.StockWapActivity;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.personal.ui.activity.TaskCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The my tab's cards below its entries (its channel page's floors): each shows what its floor or its data path gives. */
@Config(application = Application.class, qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class MyTabCardsTest {

    /**
     * The fragment's view, which shown and find search; it is set in setup before any test runs.
     */
    private View root;
    /**
     * The activity whose started intents opened() reads.
     */
    private FragmentActivity host;

    @Before
    public void openTheTab() {
        // The server starts before the fragment is built, so the tab's first requests find it
        // running.
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        // Clears any sign-in left by an earlier test, so every card is loaded for a signed-out
        // user.
        LoginUtils.exitLogin2(app, null);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewMyFragment tab = NewMyFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        root = tab.getView();
        waitFor(() -> shown(root).contains("我的订单"));
    }

    /**
     * Takes the next started intent off the host's queue, so a second call returns the one after
     * it, or null when none is left.
     */
    private String opened() {
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void myIconShowsTheDayProfitOfItsEntry() {
        waitFor(() -> shown(root).contains("模拟炒股"));
        // The whole shown text is the failure message, so a failing run prints what the tab did
        // show.
        assertTrue(shown(root).toString(), shown(root).contains("+12.5"));
    }

    @Test
    public void rightsCardShowsItsTitleAndSubtitle() {
        waitFor(() -> shown(root).contains("新人礼包"));
        assertTrue(shown(root).contains("领取专属福利"));
        // a tap on the card (the group's item touch) opens the gift's web page
        View card = find(root, "新人礼包");
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        // Walks up from the title to the RecyclerView's direct child and taps the RecyclerView at
        // that child's centre, which is in the RecyclerView's own coordinates because getLeft and
        // getTop are parent-relative.
        tap((View) card.getParent(), card.getLeft() + card.getWidth() / 2f, card.getTop() + card.getHeight() / 2f);
        // Read right after the tap, with no wait, unlike the button tap below.
        assertEquals(StockWapActivity.class.getName(), opened());
    }

    /** A finger's tap: down and up at this spot of the view. */
    private static void tap(View on, float x, float y) {
        // Both events share the same down time and the up follows 50 ms later, so the view sees
        // one gesture rather than two separate touches.
        long now = SystemClock.uptimeMillis();
        on.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        on.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void taskCardShowsTheTaskAndItsButton() {
        waitFor(() -> shown(root).contains("每日签到"));
        assertTrue(shown(root).containsAll(java.util.Arrays.asList("签到领金币", "去签到")));
        // a tap on 去签到 where the screen shows it, through the window, opens the task centre
        View button = find(root, "去签到");
        OnScreen.assertShown(host, button);
        int[] at = new int[2];
        // The location is window-relative, which matches the decor view's own coordinates because
        // the decor view fills the window.
        button.getLocationInWindow(at);
        // Dispatching to the decor view sends the touch through the whole view tree, as a real
        // finger would.
        tap(host.getWindow().getDecorView(), at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f);
        waitFor(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null); // a touch's click runs after the touch, on the main looper
        // peekNextStartedActivity in the wait leaves the intent queued, so opened() still finds it
        // here.
        assertEquals(TaskCenterActivity.class.getName(), opened());
    }

    @Test
    public void hotStockCardShowsTheTopGainersTheServerRanks() {
        // the two biggest gainers of the A-shares (market/rank/list, pageSize=2)
        waitFor(() -> shown(root).contains("招商银行"));
        assertTrue(shown(root).containsAll(java.util.Arrays.asList("SH600036", "+3.63%", "平安银行")));
    }

    @Test
    public void recommendedExpertCardShowsTheServersExpert() {
        waitFor(() -> shown(root).contains("价值投资"));
        assertTrue(shown(root).contains("近一年收益 12%"));
    }
}
