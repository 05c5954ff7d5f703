/*
 * Opens the discover modular page against the stub server before each test. Each test then checks
 * one kind of card by the texts shown under the window's decor view, or clicks a view and reads
 * the intent it started. Opening polls until a marker text appears. Each round sleeps 50 ms and
 * then advances the main looper by 50 ms, for at most 100 rounds. Two helpers walk the view tree:
 * shown collects texts through TemplatePageTest.texts, and all gathers every view of a given
 * class.
 */
package com.jd.jr.stock.core.template;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.selroza.frame.app.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The discover channel's page, opened by a modular-page jump: its information cards and banners show what its floors give.
 * Drawn with native graphics in its window, so the page must settle for it to open.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppApplication.class, qualifiers = "w360dp-h2400dp")
@RunWith(RobolectricTestRunner.class)
public class DiscoverPageTest {

    private ModularPageActivity activity;

    @Before
    public void openThePage() throws Exception {
        // The server property is set before the activity is built, so the page's requests go to
        // the stub server.
        System.setProperty("stock.server", StubServer.start().baseUrl());
        // In the jump JSON, t names the jump type, p the channel the page loads, and n its title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModularPageActivity.class)
                .putExtra(IntentFactory.KEY_SKIP_PARAM, "{\"t\":\"go_modular_page\",\"p\":\"discover\",\"n\":\"发现\"}");
        activity = Robolectric.buildActivity(ModularPageActivity.class, intent).setup().get();
        // After 100 rounds the loop ends quietly; a page that never loads then fails on each
        // test's own assertion, which prints the shown texts.
        for (int i = 0; i < 100 && !shown().contains("牛人榜"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        TemplatePageTest.texts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth-first and parent before children, so matches come in tree order; the starting view
     * counts too if it matches.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        // The instanceof test in the loop condition stops a leaf view at once, before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, into);
        }
        return into;
    }

    @Test
    public void rankingListCardShowsTheExpert() {
        // The list of shown texts is the failure message, so a missing card shows what was on
        // screen instead.
        assertTrue(shown().toString(), shown().contains("股神老王") && shown().contains("近一月收益 18.20%"));
    }

    @Test
    public void expertStrategyCardShowsTheStrategy() {
        assertTrue(shown().toString(), shown().contains("稳健价值策略") && shown().contains("低估值蓝筹"));
    }

    @Test
    public void recommendedStockCardShowsTheStock() {
        assertTrue(shown().toString(), shown().contains("贵州茅台") && shown().contains("高端白酒龙头"));
        // the row opens the stock's page (the card's action: gos with the row's code)
        View row = com.selroza.stock.personal.PersonalServer.find(activity.getWindow().getDecorView(), "贵州茅台");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The loop above climbs from the name's view to the nearest ancestor with a click
        // listener, which is the row.
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The stock is identified by SH600519 inside the jump parameter, not by its displayed
        // name.
        assertTrue(String.valueOf(opened), opened.getComponent().getClassName().endsWith("StockDetailContainerActivity")
                && opened.getStringExtra(IntentFactory.KEY_SKIP_PARAM).contains("SH600519"));
    }

    @Test
    public void hotThemeCardShowsTheTheme() {
        assertTrue(shown().toString(), shown().contains("新能源车") && shown().contains("电池技术突破"));
    }

    @Test
    public void bannersOpenTheirAdsPages() {
        List<com.jd.jr.stock.core.template.element.AdBannerElement> banners = all(activity.getWindow().getDecorView(),
                com.jd.jr.stock.core.template.element.AdBannerElement.class, new ArrayList<>());
        // Exactly two banners are expected, and the failure message gives the count found.
        assertTrue(String.valueOf(banners.size()), banners.size() == 2);
        for (View banner : banners) {
            // getNextStartedActivity takes one recorded intent per call, so each banner's click is
            // checked against its own intent.
            banner.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertTrue(String.valueOf(opened), opened != null && opened.getComponent().getClassName().endsWith("StockWapActivity"));
            // the page's title, the jump's "n", and its address, "p"
            com.alibaba.fastjson.JSONObject jump = com.alibaba.fastjson.JSON.parseObject(opened.getStringExtra(IntentFactory.KEY_SKIP_PARAM));
            assertTrue(jump.toString(), "开户有礼".equals(jump.getString("n")) || "理财节".equals(jump.getString("n")));
            assertTrue(jump.toString(), jump.getString("p").startsWith(StubServer.start().baseUrl() + "m.example/act/"));
        }
    }

    @Test
    public void slideAdOpensItsAdsPage() {
        // Only the first slide group is used, and within it the bannerImage view takes the click.
        View slide = all(activity.getWindow().getDecorView(), com.jd.jr.stock.core.template.group.AdSlideElementGroup.class, new ArrayList<>()).get(0);
        slide.findViewById(com.jd.jr.stock.frame.R.id.bannerImage).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened != null && opened.getComponent().getClassName().endsWith("StockWapActivity"));
        assertTrue(opened.getStringExtra(IntentFactory.KEY_SKIP_PARAM).contains("新手课堂"));
    }
}
