/*
 * Holds a historical return series for charting: server nodes in his, plus chart-ready fields for
 * the y scale and two lines of Entry points.
 */
package com.selroza.stock.portfolio.mvp.model.bean;

import android.support.annotation.Nullable;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class HisProfitBean {
    @Nullable
    public List<ProfitRatioNode> his;
    public String accumulatedRatio;
    public String benchmark;
    public String expand2;
    public String expand3;

    public int yScaleCount = 5;
    public float minValue;
    public float maxValue;
    /**
     * ProfitMarkView reads his, lineOnePointList and lineTwoPointList at one shared x index, so
     * the three lists should stay aligned.
     */
    @Nullable
    public ArrayList<Entry> lineOnePointList;
    @Nullable
    public ArrayList<Entry> lineTwoPointList;

    public class ProfitRatioNode {
        public String dates;
        public String accumulatedRatio;
        public String benchmark;
    }

}
