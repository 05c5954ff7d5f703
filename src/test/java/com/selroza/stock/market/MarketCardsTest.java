/*
 * Each test opens the market tab through MarketPlaceTest.openTab. card then scrolls the tab's
 * CustomRecyclerView until the first view of a given card class shows an expected text, and
 * collects that card's texts. The activity is kept in the static opened field, so card must run
 * before assertRowShown or any lookup through opened. assertRowShown scrolls the card to the top
 * and checks through OnScreen that one of its row views is on the screen. find is the depth-first
 * search that both helpers rely on.
 */
package com.selroza.stock.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.core.template.TemplatePageTest;
import com.jd.jr.stock.core.template.group.AHListCardElementGroup;
import com.jd.jr.stock.core.template.group.HotStockElementGroup;
import com.jd.jr.stock.core.template.group.IndexGridElementGroup;
import com.jd.jr.stock.core.template.group.IndustryCardElementGroup;
import com.jd.jr.stock.core.template.group.marketplace.MarketExpertPlanElementGroup;
import com.jd.jr.stock.core.template.group.marketplace.MarketExpertVipElementGroup;
import com.jd.jr.stock.core.template.group.marketplace.MarketPlaceIconMenuGroup;
import com.jd.jr.stock.core.template.group.marketplace.MarketPlaceIconMenuVertGroup;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.ui.activity.BlockTradingActivity;
import com.selroza.frame.app.AppApplication;
import com.selroza.stock.app.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The market tab's cards below its indices and rankings, each with what the stand-in server answers for it. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class MarketCardsTest {

    /**
     * Set by each card call and read afterwards within the same test, so every test overwrites it.
     */
    private static FragmentActivity opened;

    /**
     * Pre-order depth-first search that returns the first view that is an instance of type (the
     * root included), or null if none matches; views that are not a ViewGroup end the recursion.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts the tab's card of this type shows once it shows want (the page scrolled until it is laid out). */
    private static List<String> card(Class<?> type, String want) throws Exception {
        // openTab waits for the tab's first content; its text list is not needed here, so a
        // throwaway list is passed in.
        FragmentActivity activity = opened = MarketPlaceTest.openTab(new ArrayList<>());
        View root = activity.getWindow().getDecorView();
        RecyclerView page = (RecyclerView) find(root, CustomRecyclerView.class);
        List<String> shown = new ArrayList<>();
        // Runs up to 100 rounds, each scrolling one position further and wrapping with the modulo.
        // For example, with 8 items, round 9 scrolls to position 1, so cards recycled off screen
        // come back.
        for (int i = 0; i < 100 && !shown.contains(want); i++) {
            page.scrollToPosition(i % page.getAdapter().getItemCount());
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Cleared each round so shown holds only the texts of the card currently laid out. If
            // want never appears, the last round's texts are returned and the caller's assertion
            // prints them.
            shown.clear();
            View card = find(root, type);
            if (card != null) TemplatePageTest.texts(card, shown);
        }
        return shown;
    }

    /** Scrolls the page to the card of this type and asserts that its view of this id (a row's figure) is on the screen. */
    private static void assertRowShown(Class<?> type, int id) {
        View root = opened.getWindow().getDecorView();
        RecyclerView page = (RecyclerView) find(root, CustomRecyclerView.class);
        // Throws NullPointerException if the card is not in the hierarchy, so card must have
        // brought it on screen first.
        View floor = find(root, type);
        while (floor.getParent() != page) floor = (View) floor.getParent();
        ((LinearLayoutManager) page.getLayoutManager()).scrollToPositionWithOffset(page.getChildAdapterPosition(floor), 0);
        // Scrolling only requests a layout; laying the window out puts the card in place before
        // the check.
        OnScreen.layOut(opened);
        // The card is looked up again because the scroll can rebind or replace the view found
        // before it.
        OnScreen.assertShown(opened, find(root, type).findViewById(id));
    }

    @Test
    public void theIconMenuShowsItsEntries() throws Exception {
        List<String> shown = card(MarketPlaceIconMenuGroup.class, "港股通");
        assertTrue(shown.toString(), shown.contains("港股通") && shown.contains("今日成交"));
        // 大宗交易 opens the block trading list (godzjy)
        View entry = opened.getWindow().getDecorView().findViewById(R.id.rl_right_layout);
        entry.performClick();
        // The entry starts its activity from the opened activity, so that activity's shadow
        // records the intent.
        Intent next = shadowOf(opened).getNextStartedActivity();
        assertEquals(BlockTradingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theIndexGridShowsTheIndices() throws Exception {
        // the 沪市指数 floor: the Shanghai exchange's indices alone
        List<String> shown = card(IndexGridElementGroup.class, "上证指数");
        assertTrue(shown.toString(), shown.contains("上证指数") && shown.contains("2421.30"));
        // The grid must hold only one exchange's indices, so the names of indices from other
        // markets must be absent.
        assertTrue(shown.toString(), !shown.contains("恒生指数") && !shown.contains("道琼斯") && !shown.contains("深证成指"));
        assertRowShown(IndexGridElementGroup.class, R.id.tv_index_grid_item_num);
    }

    @Test
    public void theIndustryCardShowsTheIndustries() throws Exception {
        List<String> shown = card(IndustryCardElementGroup.class, "银行");
        assertTrue(shown.toString(), shown.contains("银行"));
        // a board's change is the one its stock page quotes (白酒 -1.06%)
        assertEquals(shown.toString(), "-1.06%", shown.get(shown.indexOf("白酒") + 1));
        assertRowShown(IndustryCardElementGroup.class, R.id.tv_market_industry_item_change_rate);
    }

    @Test
    public void theAhCardShowsThePairs() throws Exception {
        List<String> shown = card(AHListCardElementGroup.class, "招商银行");
        assertTrue(shown.toString(), shown.contains("招商银行"));
        // a pair's row shows the H share's price beside the A share's
        assertRowShown(AHListCardElementGroup.class, R.id.tv_h_item_price);
    }

    @Test
    public void theHotStocksShowTheGainers() throws Exception {
        List<String> shown = card(HotStockElementGroup.class, "招商银行");
        assertTrue(shown.toString(), shown.contains("招商银行") && shown.contains("29.11"));
        assertRowShown(HotStockElementGroup.class, R.id.rate_tv);
    }

    @Test
    public void theThemeListShowsItsEntries() throws Exception {
        List<String> shown = card(MarketPlaceIconMenuVertGroup.class, "新股日历");
        // The wanted text and the asserted text differ: scrolling stops at the first, and the
        // second must appear in the same card.
        assertTrue(shown.toString(), shown.contains("今日申购"));
    }

    @Test
    public void theVipRoomListShowsItsRooms() throws Exception {
        List<String> shown = card(MarketExpertVipElementGroup.class, "价值投资室");
        assertTrue(shown.toString(), shown.contains("老王"));
        // the month's return shows its "%" right beside its number
        assertRowShown(MarketExpertVipElementGroup.class, R.id.tv_month_rate_unit);
        View rate = find(opened.getWindow().getDecorView(), MarketExpertVipElementGroup.class).findViewById(R.id.tv_month_rate);
        View unit = find(opened.getWindow().getDecorView(), MarketExpertVipElementGroup.class).findViewById(R.id.tv_month_rate_unit);
        // Equal edges under one parent mean the unit sits directly against the number, with no gap
        // between them.
        assertEquals(rate.getRight(), unit.getLeft());
        assertEquals(rate.getParent(), unit.getParent());
    }

    @Test
    public void thePlanListShowsItsPlans() throws Exception {
        List<String> shown = card(MarketExpertPlanElementGroup.class, "稳健增值计划");
        assertTrue(shown.toString(), shown.contains("运行中"));
        assertRowShown(MarketExpertPlanElementGroup.class, R.id.tv_rate_unit);
    }
}
