/* Stand-in for the chart library (MPAndroidChart 3.x API of the pie copy) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.components;

/** The chart's description text in its lower right corner; drawn only while enabled. */
public class Description extends ComponentBase {
}
