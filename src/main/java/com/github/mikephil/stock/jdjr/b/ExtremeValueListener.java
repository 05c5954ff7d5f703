/*
 * Callback for a change of the entry list and for a new pair of high and low extremes.
 */
package com.github.mikephil.stock.jdjr.b;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.stock.jdjr.ExtremeValue;

import java.util.List;

/**
 * 监听极值变化
 */
public interface ExtremeValueListener {
    void onEntriesChanged(List<Entry> currEntries, List<Entry> oldEntries);
    void onExtremeValuesChanged(ExtremeValue high, ExtremeValue low);
}
