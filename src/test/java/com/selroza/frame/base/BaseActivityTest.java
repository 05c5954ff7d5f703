package com.selroza.frame.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AppBase;
import com.selroza.account.activity.AddBankCardActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.tracker.ActivityLifecycleTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Base activity job: a screen joins the app's screen stack when created, counts as in front while resumed, and leaves the stack when destroyed. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
    }

    @Test
    public void aScreenIsTrackedFromCreateToDestroy() {
        // screens that earlier tests left resumed are let go: this one is the only screen in front
        while (ActivityLifecycleTracker.getInstance().isResumed()) ActivityLifecycleTracker.getInstance().pause();
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create().start().resume();
        Screen screen = controller.get();
        assertSame(screen, AppBase.getInstance().getTopActivity());
        assertTrue(ActivityLifecycleTracker.getInstance().isResumed());

        controller.pause();
        assertFalse(ActivityLifecycleTracker.getInstance().isResumed());

        controller.stop().destroy();
        assertNotSame(screen, AppBase.getInstance().getTopActivity()); // screens of earlier tests may stay below it
    }

    @Test
    public void aScreenThatShowsItsTitleBarKeepsItsBackButton() {
        // the account opening's add-card page puts its back arrow in the title bar, then shows the bar
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankCardActivity.class)
                .putExtra("broker_id", "1").putExtra("id_name", "张三");
        AddBankCardActivity page = Robolectric.buildActivity(AddBankCardActivity.class, intent).setup().get();
        ViewGroup left = page.findViewById(com.selroza.frame.R.id.title_bar_left_ll);
        assertEquals(1, left.getChildCount());
        left.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }
}
