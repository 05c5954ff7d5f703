/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** Colours, label and value text of a data set. */
public abstract class BaseDataSet<T extends Entry> implements IDataSet<T> {
    protected List<Integer> mColors;
    protected List<Integer> mValueColors;
    private String mLabel = "DataSet";
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected boolean mHighlightEnabled = true;
    protected transient ValueFormatter mValueFormatter;
    protected Typeface mValueTypeface;
    protected boolean mDrawValues = true;
    protected float mValueTextSize = 17f;
    protected boolean mVisible = true;

    public BaseDataSet(String label) {
        mColors = new ArrayList<>();
        mValueColors = new ArrayList<>();
        mColors.add(Color.rgb(140, 234, 255));
        mValueColors.add(Color.BLACK);
        mLabel = label;
    }

    @Override
    public List<Integer> getColors() { return mColors; }
    @Override
    public int getColor() { return mColors.get(0); }
    @Override
    public int getColor(int index) { return mColors.get(index % mColors.size()); }

    public void setColors(List<Integer> colors) { mColors = colors; }

    public void setColors(int[] colors) {
        mColors = new ArrayList<>();
        for (int c : colors) mColors.add(c);
    }

    public void setColors(int[] colors, Context c) {
        mColors = new ArrayList<>();
        for (int color : colors) mColors.add(c.getResources().getColor(color));
    }

    public void addColor(int color) { mColors.add(color); }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    @Override
    public void setLabel(String label) { mLabel = label; }
    @Override
    public String getLabel() { return mLabel; }
    @Override
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    @Override
    public boolean isHighlightEnabled() { return mHighlightEnabled; }

    /**
     * Stores null as given, so getValueFormatter falls back to its one-decimal default. The
     * library ignores a null formatter and keeps the one already set.
     */
    @Override
    public void setValueFormatter(ValueFormatter f) { mValueFormatter = f; }

    @Override
    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            final DecimalFormat format = new DecimalFormat("###,###,##0.0");
            return (value, entry, dataSetIndex, viewPortHandler) -> format.format(value);
        }
        return mValueFormatter;
    }

    @Override
    public void setValueTextColor(int color) {
        mValueColors.clear();
        mValueColors.add(color);
    }

    public void setValueTextColors(List<Integer> colors) { mValueColors = colors; }
    @Override
    public void setValueTypeface(Typeface tf) { mValueTypeface = tf; }
    @Override
    public void setValueTextSize(float size) { mValueTextSize = Utils.convertDpToPixel(size); }
    @Override
    public int getValueTextColor() { return mValueColors.get(0); }
    @Override
    public int getValueTextColor(int index) { return mValueColors.get(index % mValueColors.size()); }
    @Override
    public Typeface getValueTypeface() { return mValueTypeface; }
    @Override
    public float getValueTextSize() { return mValueTextSize; }
    @Override
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
    @Override
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    @Override
    public void setVisible(boolean visible) { mVisible = visible; }
    @Override
    public boolean isVisible() { return mVisible; }
    @Override
    public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
    @Override
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
}
