/*
 * Keeps a chart marker in highlight mode while the finger is down or moving mostly sideways, and
 * takes it out of that mode 2000 ms after the gesture ends or turns into a vertical scroll.
 * onTouch sets the marker state and the parent's interception, then always passes the event on to
 * the library's own touch handling. The delayed switch-off is a message posted to a main-looper
 * handler. The start coordinates saved on ACTION_DOWN are read back by later ACTION_MOVE events of
 * the same gesture.
 */
package com.selroza.stock.fundposition.chart;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.jd.jr.stock.frame.utils.NumberUtils;

public class MarkerTouchListener extends BarLineChartTouchListener {
    private MarkerView marker;
    private HandlerThread chartThread = new HandlerThread("chart_thread");
    private Handler handler;

    /**
     * Y position of the last ACTION_DOWN, in view pixels. ACTION_MOVE measures the vertical drift
     * of the gesture from this value.
     */
    float touchStartY = 0F;
    float touchStartX = 0F;

    public MarkerTouchListener(BarLineChartBase<? extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> chart, Matrix touchMatrix,
                               MarkerView markerView) {
        super(chart, touchMatrix);
        marker = markerView;
        // Messages run on the main thread's looper. Message 0 switches highlight
        // mode off.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        setMarkerVisible(false);
                        hideMarker();
                        mChart.invalidate();
                        break;
                }
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every touch event first cancels any pending hide (what 0). The marker therefore only
        // hides 2000 ms after the last ACTION_UP or ACTION_CANCEL, or after a large vertical move, with no touch
        // arriving in between.
        handler.removeMessages(0);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                touchStartX = event.getX();
                setMarkerVisible(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The 83 dp threshold is turned into pixels with the marker's context, so the same
                // finger distance is allowed on every screen density.
                int distance = 83;
                int zhiStockOrLeverOneStockOrStockOptionPxValue = NumberUtils.dip2px(marker.getContext(), distance);
                float moveY = Math.abs(event.getY() - touchStartY);
                // A drift below the threshold still counts as scrubbing the chart. A larger drift
                // hands the gesture back to the parent and schedules the switch-off.
                if (moveY < zhiStockOrLeverOneStockOrStockOptionPxValue){
                    // Stops ancestor scroll containers from taking over the gesture while the user
                    // scrubs across the chart.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    setMarkerVisible(true);
                }
                else{
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.sendEmptyMessageDelayed(0, 2000);
                break;

        }
        // The superclass still handles every event, including highlighting and dragging, after the
        // marker state has been set. Its return value is passed through.
        return super.onTouch(view, event);
    }

    private void hideMarker()
    {
        if(marker!=null)
        {

        }
    }

    private void setMarkerVisible(boolean highlightMode)
    {
        // Only a BaseMarkView has the highlightMode flag. Any other marker type is left alone.
        if(marker!=null&&marker instanceof BaseMarkView)
        {
            ((BaseMarkView)marker).highlightMode=highlightMode;
        }
    }
    /**
     * 获取选中点
     */
    public Highlight getHighlight() {
        // Returns the highlight last stored by the superclass touch handling.
        return mLastHighlighted;
    }
}
