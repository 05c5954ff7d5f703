/*
 * Replaces the layout manager's smooth scrolling with a scroller that moves at a fixed pace and
 * centers the target view, and adds a flag gating horizontal scrolling. smoothScrollToPosition
 * builds the inner scroller for each request, and that scroller asks the outer manager for its
 * scroll direction.
 */
package com.selroza.generalKeyboard.common;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * LinearLayoutManager whose smooth scroller uses a fixed scroll speed and
 * centers the target view.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Defaults to false, and canScrollHorizontally needs it set as well as the base orientation
     * check.
     */
    private boolean horizontalScrollEnabled;

    private class SpeedSmoothScroller extends LinearSmoothScroller {

        SpeedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

            // Milliseconds per pixel, independent of screen density; for example, 1000 px takes
            // about 100 ms.
            return 0.1f;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // The base scroller passes this value to calculateDtToFit as snapPreference, which
            // ignores it.
            return SNAP_TO_START;
        }

        // Moves the target view so that its center lines up with the center of the box.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            Log.d("calculateDtToFit","viewStart:"+viewStart + "|viewEnd:" + viewEnd + "|boxStart:" + boxStart + "|boxEnd:" + boxEnd + "|snapPreference:" + snapPreference
                    + "|result:" + (boxStart+(boxEnd-boxStart)/2-(viewStart+(viewEnd-viewStart)/2)) );
            // Box center minus view center: box 0..1000 and view 1200..1400 give 500 - 1300 =
            // -800, which moves the view back 800 px; integer halves truncate.
            return boxStart+(boxEnd-boxStart)/2-(viewStart+(viewEnd-viewStart)/2);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled && super.canScrollHorizontally();
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {

        // A fresh scroller is created for each call and holds that call's target position.
        RecyclerView.SmoothScroller linearSmoothScroller = new SpeedSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);

        Log.d("ScrollData", "position:"+position+"|state:"+state);

    }
    protected ScrollSpeedLinearLayoutManger()
    {
        // The Context is null; LinearLayoutManager's one-argument constructor gives a vertical,
        // non-reversed layout.
        super(null);
    }

}
