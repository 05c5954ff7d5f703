/*
 * Marker that shows the change value and the date of the touched bar, taken from a list of string
 * rows passed in through setData. refreshContent picks the row by the entry's x index and keeps
 * that index, which getXOffset then uses so that markers for the first bars are not pushed fully
 * left of their anchor.
 */
package com.selroza.stock.fundposition.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 自定义标记视图
 */
@SuppressLint("ViewConstructor")
public class XYMarkerView extends MarkerView {

    private TextView valueText;
    private TextView dateText;

    private RelativeLayout markerLayout;

    /**
     * Each row has an epoch-millisecond string at index 0 and a numeric string at index 1. setData
     * must be called before the first refreshContent.
     */
    private List<List<String>> dataList;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private int entryIndex;//Entry的索引下标

    public XYMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);

        markerLayout = (RelativeLayout) findViewById(R.id.ll_marker2);
        valueText = (TextView) findViewById(R.id.tvContent);
        dateText = (TextView) findViewById(R.id.tvContent2);
    }


    // shows the value and the date of the selected entry
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        entryIndex = e.getXIndex();
        // If the index is past the end of the list, the previous text and visibility stay.
        if (dataList.size() > entryIndex) {
            List<String> data = dataList.get(entryIndex);
            if (!StringUtils.isEmpty(data.get(0))) {
                markerLayout.setVisibility(View.VISIBLE);
                // A positive value gets a leading plus: "1.25" shows as "+1.25", while "-0.3" and
                // "0" show unchanged.
                String sub = Double.valueOf(data.get(1)) > 0 ? "+" + data.get(1) : "" + data.get(1);
                valueText.setText(sub);
                dateText.setText(dateFormat.format(new Date(Long.parseLong(data.get(0)))));
            } else {
                markerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Relies on entryIndex from the latest refreshContent. Index 0 is shifted 30dp right of fully
     * left, index 1 20dp, index 2 10dp, and later indices sit fully left.
     */
    @Override
    public int getXOffset(float xpos) {
        // places the marker-view left of the value, shifted less for the first entries
        return entryIndex < 3 ? -getWidth() + NumberUtils.dipToPx(getContext(),(3 - entryIndex) * 10) : -getWidth();
    }

    @Override
    public int getYOffset(float ypos) {

        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }

    public void setData(List<List<String>> dataList) {
        this.dataList = dataList;
    }

}
