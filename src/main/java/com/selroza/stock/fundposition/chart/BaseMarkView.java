package com.selroza.stock.fundposition.chart;

import android.content.Context;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

/**
* 基类MarkerView
*/

public class BaseMarkView extends MarkerView{

    public boolean highlightMode = false;
    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public BaseMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    /**
     * Left empty so that subclasses override only what they need.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

    }

    /**
     * Zero offsets put the view's top-left at the point. DayProfitDetailMarkerView overrides these
     * with its own negative size.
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
