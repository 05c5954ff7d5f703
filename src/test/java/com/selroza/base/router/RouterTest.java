package com.selroza.base.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selroza.frame.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The url router: the account url the trade pages open (a trade page with no broker yet) takes the user to the main screen's account page. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void theTradeAccountUrlOpensTheAccountPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.open(from, RouterUtil.buildUrl("trade/accountHS", null));
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals("com.selroza.stock.navigation.activity.NavigationActivity", opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("page_type", -1));
        assertEquals(null, shadowOf(from).getNextStartedActivity());
    }
}
