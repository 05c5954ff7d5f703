/*
 * Runs the branch-selection page against a local test server, then drives the single-option picker
 * it opens with synthetic touches and feeds the picker's result back. The server's base URL
 * becomes the app's server host, and the main looper is idled until the page has filled
 * provinceNames. The test then clicks the province row and builds the picker from the recorded
 * start-for-result intent. It scrolls the ListView wheel by one row height and confirms. The two
 * helpers find the wheel inside the picker layout and read which option sits at the wheel's
 * vertical centre.
 */
package com.selroza.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.account.bean.AccountApplyBean;
import com.selroza.frame.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * The branch page's province row opens the bottom option wheel with the provinces the stand-in
 * server gave; turning the wheel by one row and confirming hands that province back to the page.
 */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class BranchOptionPickerTest {

    @Test
    public void theOptionTurnedToTheMiddleOfTheWheelIsHandedBackToTheBranchPage() throws Exception {
        StubServer stub = StubServer.start();
        System.setProperty(AppConstants.SERVER_PROPERTY, stub.baseUrl());
        // The host and HTTPS flag are derived after the property is set, so they follow the test
        // server's URL.
        AppConstants.SERVER_HOST = AppConstants.serverHost();
        AppConfig2.isHttps = AppConstants.isHttps();
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        AccountApplyBean apply = new AccountApplyBean();
        apply.setmTel("13800000051");
        apply.setCompanyId("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDepartmentActivity.class).putExtra("account_apply_bean", apply);
        SelectDepartmentActivity branch = Robolectric.buildActivity(SelectDepartmentActivity.class, intent).setup().get();
        // Polls up to 100 times at 50 ms, about 5 s in all. Each pass idles the main looper so
        // that work posted to it can run and fill provinceNames.
        for (int i = 0; i < 100 && branch.provinceNames == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // At least two provinces are needed because the wheel is later turned to index 1.
        assertTrue(branch.provinceNames.size() > 1);

        // The listener is called directly with a null view. Robolectric records the
        // start-for-result instead of launching the picker.
        new ProvinceClickListener(branch).onClick(null);
        ShadowActivity.IntentForResult opened = shadowOf(branch).getNextStartedActivityForResult();
        BottomSinglePickerActivity picker = Robolectric.buildActivity(BottomSinglePickerActivity.class, opened.intent).setup().get();
        ListView wheel = find((ViewGroup) picker.findViewById(com.selroza.stock.R.id.picker_bottom_single), ListView.class);
        assertEquals(branch.provinceNames.get(0), middleRow(wheel));

        // drag the wheel up by one row, hold, let go
        int row = wheel.getChildAt(0).getHeight();
        // All events share down time t. Moves advance 10 ms apart, then the last move and the lift
        // jump to t+1000, so the lift comes after a long still pause and carries little or no
        // fling velocity.
        long t = SystemClock.uptimeMillis();
        int x = wheel.getWidth() / 2;
        // Starting 10 px above the bottom edge leaves room to drag up a full row inside the list.
        int y = wheel.getHeight() - 10;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            // The drag moves a quarter row at a time. With a 100 px row, y goes to y-25, y-50,
            // y-75 and y-100.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - row * step / 4, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - row, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(branch.provinceNames.get(1), middleRow(wheel));

        picker.findViewById(com.selroza.stock.R.id.tv_bottom_single_confirm).performClick();
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and intent back to the page, matched by the intent that
        // opened the picker.
        shadowOf(branch).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(branch.provinceNames.get(1), branch.provinceText.getText().toString());
    }

    /** The option shown on the middle of the wheel's five rows. */
    private static String middleRow(ListView wheel) {
        View top = wheel.getChildAt(0);
        // For example, with a wheel 500 px tall, rows 100 px high and the first child's top at
        // -20, (250 - (-20)) / 100 = 2, the third visible child. Subtracting the top offset
        // accounts for a row that is partly scrolled out.
        int middle = (wheel.getHeight() / 2 - top.getTop()) / top.getHeight();
        return ((TextView) wheel.getChildAt(middle).findViewById(com.jd.jr.stock.frame.R.id.tv_item)).getText().toString();
    }

    /**
     * Searches depth-first and returns the first descendant of the given type, or null when none
     * matches.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
