/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** Text for a label of the Y axis. */
public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
