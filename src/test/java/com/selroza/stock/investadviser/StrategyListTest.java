/*
 * Tests StrategyListAdapter on its own: HtStrategyItemBean fixtures are bound into a RecyclerView
 * set as the content of a bare Activity and laid out. The row texts are then read through the view
 * holders. The bean's status picks what a row shows: status 0 gives the subscription count and the
 * rate labels, and status 2 gives the running days and the highest return. The second test
 * refreshes the same adapter with a different item, so a reused row must drop the status badge
 * bound before.
 */
package com.selroza.stock.investadviser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selroza.stock.R;
import com.selroza.stock.app.OnScreen;
import com.selroza.stock.investadviser.ui.adapter.StrategyListAdapter;
import com.selroza.stock.my.bean.HtStrategyItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The adviser's strategy list: an open strategy shows its subscriptions, target return and success rate with their unit, a running one its days and returns. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class StrategyListTest {

    /**
     * One fixture carries the fields of every stage, so the status alone decides which of them a
     * row shows.
     */
    private static HtStrategyItemBean strategy(String name, int status) {
        HtStrategyItemBean bean = new HtStrategyItemBean();
        bean.strategyName = name;
        bean.status = status;
        // Counts are strings: currentPerson 12 and maxPerson 50 become "12/50订阅" on an open row.
        bean.currentPerson = "12";
        bean.maxPerson = "50";
        // runDay 5 and incomeDay 30 become "运行天数5/30" on a running row.
        bean.runDay = "5";
        bean.incomeDay = "30";
        bean.totalSucStrategy = "3";
        // The rate keeps its "%", so the adapter is checked to show "8.00%" as given, without
        // adding a second unit.
        bean.rate = "8.00%"; // as the stand-in sends them, with their unit
        bean.successRate = "70.00%";
        return bean;
    }

    /** The view's text, once the view is on the screen. */
    private static String text(Activity page, RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // must lay out the list first, as listOn does.
        TextView view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        OnScreen.assertShown(page, view);
        return view.getText().toString();
    }

    /** The adapter's list, filling the page, laid out. */
    private static RecyclerView listOn(Activity activity, StrategyListAdapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The list becomes the whole content view before layOut, so its rows get a size and their
        // view holders exist.
        activity.setContentView(list);
        OnScreen.layOut(activity);
        return list;
    }

    @Test
    public void eachStrategyShowsWhatFitsItsStage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StrategyListAdapter adapter = new StrategyListAdapter(activity);
        // The items are given before the list is attached, so the first layout already binds both
        // rows.
        adapter.refresh(Arrays.asList(strategy("Open", 0), strategy("Running", 2)));
        RecyclerView list = listOn(activity, adapter);

        assertEquals("Open", text(activity, list, 0, R.id.tv_strategy_name_id));
        assertEquals("12/50订阅", text(activity, list, 0, R.id.tv_subscription_count_id));
        assertEquals("成功率", text(activity, list, 0, R.id.tv_dynamic_label_2_id));
        assertEquals("8.00%", text(activity, list, 0, R.id.tv_dynamic_value_1_id));
        assertEquals("70.00%", text(activity, list, 0, R.id.tv_dynamic_value_2_id));
        // Row 1 is the running strategy, so the same count view shows its days instead of
        // subscriptions.
        assertEquals("运行天数5/30", text(activity, list, 1, R.id.tv_subscription_count_id));
        assertEquals("最高收益", text(activity, list, 1, R.id.tv_dynamic_label_1_id));
    }

    /** A reloaded list binds the rows again: the ended strategy's badge does not stay on the open one now in its row. */
    @Test
    public void anOpenStrategyDoesNotKeepTheEndedOnesBadge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StrategyListAdapter adapter = new StrategyListAdapter(activity);
        HtStrategyItemBean ended = strategy("Ended", 4);
        ended.statusDesc = "已结束";
        adapter.refresh(Arrays.asList(ended));
        RecyclerView list = listOn(activity, adapter);
        assertEquals("已结束", text(activity, list, 0, R.id.tv_status_id));

        // Laying out again after refresh rebinds row 0 with the open strategy, reusing the row
        // that showed the ended one.
        adapter.refresh(Arrays.asList(strategy("Open", 0)));
        OnScreen.layOut(activity);
        assertEquals("Open", text(activity, list, 0, R.id.tv_strategy_name_id));
        // The badge text must be empty, not the ended strategy's "已结束" left over from the earlier
        // binding.
        assertEquals("", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status_id)).getText().toString());
    }
}
