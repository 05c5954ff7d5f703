/*
 * Adds the news NewsFragment to a bare FragmentActivity while the demo user is signed in, then
 * clicks its channel button. EditNewsCategoryActivity is built from the intent that click started.
 * The test waits until the editor shows the channels fetched from the server and then closes it
 * with its 完成 item. The app context and image loader are set before the fragment is created.
 */
package com.selroza.stock.news;

import static com.selroza.stock.personal.PersonalServer.find;
import static com.selroza.stock.personal.PersonalServer.shown;
import static com.selroza.stock.personal.PersonalServer.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.news.ui.activity.EditNewsCategoryActivity;
import com.selroza.stock.news.ui.fragment.NewsFragment;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The news page's channel button opens, for a signed-in user, the channel editor listing the server's channels. */
@Config(application = com.selroza.frame.app.AppApplication.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class NewsCategoryTest {

    @Test
    public void theChannelButtonOpensTheEditorWithTheChannels() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        ImageHelper.initImageLoader(app);
        // Sign-in comes before the fragment is added, so the channel button sees a signed-in user
        // when it is clicked.
        PersonalServer.signInDemoUser();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment news = new NewsFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        // The click only records a started intent on the screen, and the next statement builds the
        // editor from that intent.
        news.getView().findViewById(R.id.iv_edit_category).performClick();

        EditNewsCategoryActivity editor = Robolectric.buildActivity(EditNewsCategoryActivity.class,
                Shadows.shadowOf(screen).getNextStartedActivity()).setup().get();
        View page = editor.getWindow().getDecorView();
        // The channels arrive asynchronously, so waitFor polls until 市场 and 基金 are both shown; 公司
        // is then checked once.
        waitFor(() -> shown(page).contains("市场") && shown(page).contains("基金"));
        assertTrue(shown(page).contains("公司"));
        ((View) find(page, "完成").getParent()).performClick();
        assertTrue(editor.isFinishing());
        // Signs the demo user out so the sign-in does not carry into later tests.
        LoginUtils.exitLogin2(app, null);
    }
}
