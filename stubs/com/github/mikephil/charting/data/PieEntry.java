/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.data;

/** A pie slice's value with its label (its x index is its place in the data set). */
public class PieEntry extends Entry {
    private final String mLabel;

    public PieEntry(float value, String label) {
        super(value, 0);
        mLabel = label;
    }

    public String getLabel() { return mLabel; }
}
