/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/** The legend: one coloured form and label per data set (or pie slice). */
public class Legend extends ComponentBase {
    public enum LegendPosition {
        RIGHT_OF_CHART, RIGHT_OF_CHART_CENTER, RIGHT_OF_CHART_INSIDE, LEFT_OF_CHART, LEFT_OF_CHART_CENTER,
        LEFT_OF_CHART_INSIDE, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, ABOVE_CHART_LEFT,
        ABOVE_CHART_RIGHT, ABOVE_CHART_CENTER, PIECHART_CENTER
    }

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    private int[] mColors = new int[0];
    private String[] mLabels = new String[0];
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private LegendForm mShape = LegendForm.SQUARE;
    private float mFormSize = 8f;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 0f;
    private float mFormToTextSpace = 5f;
    private float mMaxSizePercent = 0.95f;
    private boolean mWordWrapEnabled = false;
    private boolean mUseMaxSize = false;

    public Legend() {
        mFormSize = Utils.convertDpToPixel(8f);
        mXEntrySpace = Utils.convertDpToPixel(6f);
        mFormToTextSpace = Utils.convertDpToPixel(5f);
        mTextSize = Utils.convertDpToPixel(10f);
        mXOffset = Utils.convertDpToPixel(5f);
        mYOffset = Utils.convertDpToPixel(4f);
    }

    public void setComputedColors(int[] colors, String[] labels) {
        mColors = colors;
        mLabels = labels;
    }

    public int[] getColors() { return mColors; }
    public String[] getLabels() { return mLabels; }
    public LegendPosition getPosition() { return mPosition; }
    public void setPosition(LegendPosition pos) { mPosition = pos; }
    public LegendForm getForm() { return mShape; }
    public void setForm(LegendForm shape) { mShape = shape; }
    public void setFormSize(float size) { mFormSize = Utils.convertDpToPixel(size); }
    public float getFormSize() { return mFormSize; }
    public void setXEntrySpace(float space) { mXEntrySpace = Utils.convertDpToPixel(space); }
    public float getXEntrySpace() { return mXEntrySpace; }
    public void setYEntrySpace(float space) { mYEntrySpace = Utils.convertDpToPixel(space); }
    public float getYEntrySpace() { return mYEntrySpace; }
    public void setFormToTextSpace(float space) { mFormToTextSpace = Utils.convertDpToPixel(space); }
    public float getFormToTextSpace() { return mFormToTextSpace; }
    public void setWordWrapEnabled(boolean enabled) { mWordWrapEnabled = enabled; }
    public boolean isWordWrapEnabled() { return mWordWrapEnabled; }
    /** The share of the chart the legend may take (0..1). */
    public void setMaxSizePercent(float maxSize) { mMaxSizePercent = maxSize; }
    public float getMaxSizePercent() { return mMaxSizePercent; }
    /** Whether the legend's labels are cut to the share set by setMaxSizePercent. */
    public void setUseMaxSize(boolean useMaxSize) { mUseMaxSize = useMaxSize; }
    public boolean isUseMaxSize() { return mUseMaxSize; }
}
