/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The X axis: one label per x index (the chart data's x values), every (labelsToSkip + 1)th drawn. */
public class XAxis extends AxisBase {
    protected List<String> mValues = new ArrayList<>();
    public int mLabelWidth = 1;
    public int mLabelHeight = 1;
    private int mSpaceBetweenLabels = 4;
    public int mAxisLabelModulus = 1;
    private boolean mIsAxisModulusCustom = false;
    private boolean mAvoidFirstLastClipping = false;
    /**
     * Left null here, so getValueFormatter returns null until a formatter is set. The library
     * instead starts this field with its DefaultXAxisValueFormatter.
     */
    private XAxisValueFormatter mXAxisValueFormatter;
    private XAxisPosition mPosition = XAxisPosition.TOP;

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public XAxis() {
        super();
        mYOffset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(4f);
    }

    public XAxisPosition getPosition() { return mPosition; }
    public void setPosition(XAxisPosition pos) { mPosition = pos; }
    public void setSpaceBetweenLabels(int spaceCharacters) { mSpaceBetweenLabels = spaceCharacters; }
    public int getSpaceBetweenLabels() { return mSpaceBetweenLabels; }

    /** Draws every (count + 1)th label. */
    public void setLabelsToSkip(int count) {
        mIsAxisModulusCustom = true;
        mAxisLabelModulus = Math.max(0, count) + 1;
    }
    public void resetLabelsToSkip() { mIsAxisModulusCustom = false; }
    public boolean isAxisModulusCustom() { return mIsAxisModulusCustom; }
    public void setAvoidFirstLastClipping(boolean enabled) { mAvoidFirstLastClipping = enabled; }
    public boolean isAvoidFirstLastClippingEnabled() { return mAvoidFirstLastClipping; }
    public void setValues(List<String> values) { mValues = values == null ? new ArrayList<String>() : values; }
    public List<String> getValues() { return mValues; }
    public void setValueFormatter(XAxisValueFormatter formatter) { mXAxisValueFormatter = formatter; }
    public XAxisValueFormatter getValueFormatter() { return mXAxisValueFormatter; }
}
