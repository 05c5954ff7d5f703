/*
 * Checks the experts' ranking in two ways. The first test points the app's host settings at a
 * StubServer, then polls the ranking fragment's list until the podium header holds a name, and
 * reads the centre and left slots. The second starts a PersonalServer, opens the ranking page
 * through its static starter from a plain activity, and waits for a ranked name and the title's
 * tabs to appear. Both tests depend on server data, so every read of the screen comes after a
 * wait.
 */
package com.selroza.stock.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.selroza.stock.R;
import com.selroza.stock.find.ui.activity.ExpertNewTopActivity;
import com.selroza.stock.personal.PersonalServer;
import com.selroza.stock.find.ui.fragment.ExpertTopListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The experts' ranking: the stand-in server ranks them by return, and the podium shows the best in the middle. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class ExpertRankingTest {

    @Test
    public void theBestExpertStandsInTheMiddleOfThePodium() throws Exception {
        // The host and the HTTPS flag are recomputed right after this property is set, so the
        // copies in AppConstants and AppConfig2 follow the StubServer's base URL.
        System.setProperty(AppConstants.SERVER_PROPERTY, StubServer.start().baseUrl());
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Category "1" selects the ranking whose values the assertions below read as percentages
        // of return.
        ExpertTopListFragment fragment = ExpertTopListFragment.newInstance("1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Starts the load explicitly instead of relying on the add alone.
        fragment.loadIfNeeded();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        TextView center = null;
        // Polls at most 50 times, each round 100 ms of sleep plus 100 ms of main looper time, and
        // stops once the centre name has text. If it never gets text, center stays null and the
        // assertion below fails with a NullPointerException.
        for (int i = 0; i < 50 && center == null; i++) {
            Thread.sleep(100);
            // Runs queued main-thread work, such as the response callback filling the adapter.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // A manual measure and layout each round makes the RecyclerView bind position 0, so
            // the view holder lookup below can return it.
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
            // Adapter position 0 is the podium header; an empty name means the data is not bound
            // yet.
            TextView name = header == null ? null : (TextView) header.itemView.findViewById(R.id.tv_find_expert_name_center);
            if (name != null && name.getText().length() > 0) center = name;
        }
        // The top-ranked expert is expected in the centre slot and the runner-up on the left.
        assertEquals("Li Wei", center.getText().toString());
        TextView left = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_find_expert_name_left);
        assertEquals("Zhang Min", left.getText().toString());
        // category "1" (收益榜) shows each expert's total return
        assertEquals("21.34%", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_fans_num_center)).getText().toString());
        assertEquals("15.20%", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_fans_num_left)).getText().toString());
    }

    /** The experts card of the discovery feed opens the ranking page (ExpertNewTopActivity) with the card's id as type, on the ranking tab. */
    @Test
    @Config(application = com.selroza.frame.app.AppApplication.class, qualifiers = "w360dp-h1600dp")
    public void theExpertsCardOpensTheRankingPage() {
        // No host properties are set here; this test uses the PersonalServer instead.
        PersonalServer.start();
        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The card map carries the type, "1", and a position of 0 for the starter.
        Map<String, Object> card = new HashMap<>();
        card.put("type", "1");
        card.put("pos", 0);
        ExpertNewTopActivity.start(feed, 0, card);
        // Robolectric does not launch the started activity itself, so the page is built from the
        // intent captured on the feed.
        View page = Robolectric.buildActivity(ExpertNewTopActivity.class, Shadows.shadowOf(feed).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        // The list fills asynchronously, so the test waits until the page's visible text includes
        // the expected name.
        PersonalServer.waitFor(() -> PersonalServer.shown(page).contains("Li Wei"));
        assertTrue(PersonalServer.shown(page).containsAll(java.util.Arrays.asList("收益榜", "榜单", "直播"))); // and the title's two tabs
    }
}
