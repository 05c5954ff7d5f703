package com.selroza.stock.my;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.my.activity.NewPersonalNewsCenterActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The message centre (route msg_list), signed in: a row per category of the user's messages from the server. */
@Config(application = AppApplication.class, qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Test
    public void theCentreListsTheMessageCategories() {
        PersonalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        LoginUtils.exitLogin2(app, null);
        LoginHelper.login(app, null);
        PersonalServer.signIn(Shadows.shadowOf(app).getNextStartedActivity());

        View page = Robolectric.buildActivity(NewPersonalNewsCenterActivity.class).setup().get().getWindow().getDecorView();
        PersonalServer.waitFor(() -> shown(page).contains("系统通知"));
        assertTrue(shown(page).contains("股票反馈"));
        LoginUtils.exitLogin2(app, null);
    }
}
