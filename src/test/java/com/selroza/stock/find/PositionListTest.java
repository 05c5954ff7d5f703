/*
 * Builds a PositionAdapter directly and fills it with two stock beans whose weights are fractions.
 * It puts the adapter in a RecyclerView that is measured and laid out by hand. It then checks the
 * second row's percent text, and that the weight and delete buttons pass their own row index to
 * the listeners the test installed.
 */
package com.selroza.stock.find;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selroza.stock.R;
import com.selroza.stock.find.adapter.PositionAdapter;
import com.selroza.stock.find.bean.CombinationStockBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A portfolio's positions: each stock shows its weight in percent; its weight and delete buttons report the row. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class PositionListTest {

    /**
     * Both start at -1, so a listener that never fires cannot satisfy the asserts, which expect 1
     * and 0.
     */
    private int clicked = -1;
    private int deleted = -1;

    /**
     * Fills only code, name and weight; the weight is a fraction string such as "0.125".
     */
    private static CombinationStockBean stock(String code, String name, String weight) {
        CombinationStockBean stock = new CombinationStockBean();
        stock.setCode(code);
        stock.setName(name);
        stock.setPercent(weight);
        return stock;
    }

    @Test
    public void weightsShowInPercentAndButtonsReportTheirRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PositionAdapter adapter = new PositionAdapter(activity);
        // Each listener stores the position it receives into its field.
        adapter.setOnItemClickListener(position -> clicked = position);
        adapter.setOnItemDeleteListener(position -> deleted = position);
        // The weights 0.3 and 0.125 are fractions; the second is expected to show as 12.50%, that
        // is 0.125 times 100 with two decimals.
        adapter.refresh(Arrays.asList(stock("SZ000001", "Ping An Bank", "0.3"), stock("SH600519", "Kweichow Moutai", "0.125")));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Without a manual measure and layout, no view holders exist to look up.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("12.50%", ((TextView) second.itemView.findViewById(R.id.tv_position_percent)).getText().toString());
        // The weight tap is on row 1 and the delete tap on row 0, so each button must report its
        // own row and not a shared value.
        second.itemView.findViewById(R.id.tv_position_percent).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_position_delete).performClick();
        assertEquals(1, clicked);
        assertEquals(0, deleted);
    }
}
