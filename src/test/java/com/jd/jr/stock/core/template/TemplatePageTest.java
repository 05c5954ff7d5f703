/*
 * Opens ModularPageActivity with a go_modular_page jump for the market_home channel, against a
 * stub server whose base URL is set once before any test runs. It idles the main looper until a
 * FloorView is shown. It then collects the text of every visible TextView and checks the channel's
 * titles, and that the 暂无数据 placeholder is absent. Rows are tapped by sending a down/up pair to
 * their RecyclerView, and the Intent that Robolectric recorded shows which screen each jump
 * opened. The same Intent object is then reused with the person channel to check the me page's
 * entries, including 设置 and the settings page it opens.
 */
package com.jd.jr.stock.core.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.template.view.FloorView;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.personal.ui.activity.PersonalSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/** A template page: the jump to a modular page loads its channel's page from the server and shows its floors' elements. */
@Config(application = AppApplication.class, qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class TemplatePageTest {

    /**
     * Runs once before the class's tests, so the "stock.server" property already names the stub
     * when ModularPageActivity requests its page.
     */
    @BeforeClass
    public static void server() {
        System.setProperty("stock.server", StubServer.start().baseUrl());
    }

    /**
     * Depth-first walk in child index order. A TextView is collected only when isShown() is true,
     * which requires it and every ancestor to be visible. This is why the later 暂无数据 check means
     * the placeholder is not on screen, rather than merely present in the tree.
     */
    public static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Depth-first search that checks the view itself before its children. It returns the first
     * FloorView in child order, or null when the tree holds none.
     */
    private static FloorView floor(View view) {
        if (view instanceof FloorView) {
            return (FloorView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FloorView found = floor(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aModularPageShowsTheElementsOfItsChannelPage() throws Exception {
        // the intent a jump {"t":"go_modular_page","p":channel,"n":title} gives (route /jdRouterGroupCore/go_modular_page)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModularPageActivity.class)
                .putExtra(IntentFactory.KEY_SKIP_PARAM, "{\"t\":\"go_modular_page\",\"p\":\"market_home\",\"n\":\"行情\"}");
        // setup() drives create, start and resume, but the channel's page is fetched
        // asynchronously, so no floor exists yet when this returns.
        ModularPageActivity activity = Robolectric.buildActivity(ModularPageActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        // Polls at most 100 times, sleeping 100 ms of real time and advancing the main looper 100
        // ms per pass, so about 10 s at most. floor(root) is searched afresh on each pass because
        // the tree changes as the page arrives.
        for (int i = 0; i < 100 && (floor(root) == null || !floor(root).isShown()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        FloorView floor = floor(root);
        // Reports a timeout of the wait loop apart from a page that loaded without the expected
        // texts.
        assertTrue("no floor shown", floor != null && floor.isShown());
        texts(root, shown);
        // Each message is the whole list of shown texts, so a failing assert prints what the page
        // did display.
        assertTrue(shown.toString(), shown.contains("行情"));
        assertTrue(shown.toString(), shown.contains("常用功能"));
        assertTrue(shown.toString(), shown.contains("沪深排行") && shown.contains("美股"));
        assertTrue(shown.toString(), !shown.contains("暂无数据"));
        // an icon's jump opens the screen its jumpInfo names: 港股 the HK ranking, 沪深排行 the market place's channel
        assertTrue(tap(activity, "港股").getComponent().getClassName().endsWith("HKMarketChangeTopActivity"));
        assertTrue(tap(activity, "沪深排行").getStringExtra(IntentFactory.KEY_SKIP_PARAM).contains("\"p\":\"marketplace\""));
        // the me tab's 模拟炒股 entry opens the simulated trading account (route gomockbuy)
        intent.putExtra(IntentFactory.KEY_SKIP_PARAM, "{\"t\":\"go_modular_page\",\"p\":\"person\",\"n\":\"我的\"}");
        // The same Intent instance was given the person channel above, so this second activity
        // builds the me page, not market_home.
        ModularPageActivity me = Robolectric.buildActivity(ModularPageActivity.class, intent).setup().get();
        // Polls up to 100 times at 50 ms each, about 5 s, until the 模拟炒股 text can be found under
        // the new decor view.
        for (int i = 0; i < 100 && com.selroza.stock.personal.PersonalServer.find(me.getWindow().getDecorView(), "模拟炒股") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(tap(me, "模拟炒股").getComponent().getClassName().endsWith("SimuTradeAccountActivity"));
        // 设置, a screen of the Stock route group (jump "setting", jdRouterGroupStock), opens the settings page
        Intent settings = tap(me, "设置");
        // tap returns null when nothing was started. The ternary turns that case into an
        // expected/actual mismatch instead of a NullPointerException.
        assertEquals(PersonalSettingActivity.class.getName(), settings == null ? null : settings.getComponent().getClassName());
        List<String> page = new ArrayList<>();
        // Feeds the started Intent to a fresh PersonalSettingActivity to check that the settings
        // page itself renders its title.
        texts(Robolectric.buildActivity(PersonalSettingActivity.class, settings).setup().get().getWindow().getDecorView(), page);
        assertTrue(page.toString(), page.contains("我的设置"));
    }

    /** Touches the list row showing the text (the template lists take taps through their touch listener); the screen it opened. */
    private static Intent tap(android.app.Activity activity, String text) {
        // The text must sit inside a row of a RecyclerView for the upward walk below to stop.
        View row = com.selroza.stock.personal.PersonalServer.find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        ViewGroup list = (ViewGroup) row.getParent();
        // getLeft and getTop are relative to the parent, so this is the row's centre in the list's
        // own coordinates, which is what the list's dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Both events share downTime t, and the up comes 50 ms later, forming a short press that
        // the list reads as a tap.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Pops the next Intent recorded by the activity's shadow, or null when the tap started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }
}
