package com.selroza.stock.my;

import static com.selroza.stock.personal.PersonalServer.shown;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.login.ui.LoginActivity2;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.my.activity.MyVIPRoomActivity;
import com.selroza.stock.personal.PersonalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ConcurrentHashMap;

import stubserver.PersonalHandlers;

/**
 * What the user holds: the my-VIP-rooms page lists the rooms the user has bought. No request of the app
 * pays, so the purchase is set here, in the test, and taken back after it.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class MyVipRoomsTest {

    @Test
    public void aBoughtRoomIsListed() {
        PersonalHandlers rooms = (PersonalHandlers) PersonalServer.start().state.get("Personal");
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setAppContext(app);
        PersonalServer.signIn(new Intent(app, LoginActivity2.class));
        rooms.paidRooms.computeIfAbsent("demo_user", u -> ConcurrentHashMap.newKeySet()).add("R1");
        try {
            View page = Robolectric.buildActivity(MyVIPRoomActivity.class).setup().get().getWindow().getDecorView();
            PersonalServer.waitFor(() -> shown(page).contains("价值投资VIP房间"));
            assertTrue(shown(page).contains("购买"));
        } finally {
            rooms.paidRooms.remove("demo_user");
        }
    }
}
