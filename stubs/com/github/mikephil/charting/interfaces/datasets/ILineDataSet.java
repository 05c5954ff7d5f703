/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.FillFormatter;

public interface ILineDataSet extends IBarLineScatterCandleBubbleDataSet<Entry> {
    float getCircleRadius();
    int getCircleColor(int index);
    int getCircleHoleColor();
    boolean isDrawCircleHoleEnabled();
    boolean isDrawCirclesEnabled();
    boolean isDrawCubicEnabled();
    float getCubicIntensity();
    DashPathEffect getDashPathEffect();
    int getFillColor();
    int getFillAlpha();
    float getLineWidth();
    boolean isDrawFilledEnabled();
    Drawable getFillDrawable();
    FillFormatter getFillFormatter();
}
