/*
 * Marker popup for a chart built from a list of HSHKHeadBean chart items. When the chart
 * highlights an entry, refreshContent turns the entry's x index, plus an offset fixed at
 * construction from the list size, into a list position. It then fills the four text views with
 * that item's date, an in/out label, the formatted fund value with a change color, and the rest
 * value.
 */
package com.selroza.stock.market.ui.component;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.market.bean.HSHKHeadBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HSHKMarkView extends MarkerView {

    private TextView dateView, titleView, fundView, restView;

    private ArrayList<HSHKHeadBean.Data.Chart> chartData;

    private int indexOffset = 0;

    public HSHKMarkView(Context context, int layoutResource, ArrayList<HSHKHeadBean.Data.Chart> list) {
        super(context, layoutResource);
        dateView = (TextView) findViewById(R.id.tv_cover_date);
        titleView = (TextView) findViewById(R.id.tv_cover_inout_title);
        fundView = (TextView) findViewById(R.id.tv_cover_inout_num);
        restView = (TextView) findViewById(R.id.tv_cover_rest);
        chartData = list;
        if (chartData != null) {
            // An even-sized list shifts every lookup by one, so with 10 items the value 0 from
            // e.getXIndex() reads item 1. With 9 items there is no shift.
            indexOffset = chartData.size() % 2 == 0 ? 1 : 0;
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int index = e.getXIndex() + indexOffset;
        // Every "." in the date becomes 月 and 日 is appended, so "3.15" is shown as "3月15日".
        dateView.setText(chartData.get(index).date.replace(".", "月") + "日");

        float fund = NumberUtils.toFloat(chartData.get(index).fund);

        if (fund > 0) {
            titleView.setText("流入");
        } else if (fund < 0) {
            titleView.setText("流出");
        } else {
            titleView.setText("不变");
        }

        // The "0.00" pattern always shows two decimals, so a fund of 3.1 is shown as "3.10亿港币".
        DecimalFormat df = new DecimalFormat("0.00");

        fundView.setText(df.format(fund) + "亿港币");
        fundView.setTextColor(ColorUtils2.getChangeColor(getContext(), fund));

        // The rest value is shown as stored, without the two-decimal formatting applied to fund.
        restView.setText(chartData.get(index).rest + "亿港币");

    }

    /**
     * With both offsets at 0, the coordinates passed to draw become the marker's top-left corner,
     * so callers such as MarkViewLineChart must compute the final position themselves.
     */
    @Override
    public int getXOffset(float xpos) {
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }

}
