/* Stand-in for the chart library (MPAndroidChart 2.x API) that no registry serves, written from this app's callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LegendRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** The base of all charts: its data, view port, legend, description, highlighting and marker view. */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup implements ChartInterface {
    protected T mData = null;
    protected boolean mHighLightPerTapEnabled = true;
    private boolean mDragDecelerationEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    protected Paint mDescPaint;
    protected Paint mInfoPaint;
    public static final int PAINT_INFO = 7;
    public static final int PAINT_DESCRIPTION = 11;
    protected String mDescription = "Description";
    protected Description mDescriptionComponent = new Description();
    protected boolean mTouchEnabled = true;
    protected Legend mLegend;
    protected OnChartValueSelectedListener mSelectionListener;
    protected ChartTouchListener mChartTouchListener;
    private String mNoDataText = "No chart data available.";
    private OnChartGestureListener mGestureListener;
    protected LegendRenderer mLegendRenderer;
    protected DataRenderer mRenderer;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected float mXChartMin = 0f;
    protected float mXChartMax = 0f;
    protected float mDeltaX = 1f;
    private float mExtraTopOffset = 0.f, mExtraRightOffset = 0.f, mExtraBottomOffset = 0.f, mExtraLeftOffset = 0.f;
    private boolean mOffsetsCalculated = false;
    protected Highlight[] mIndicesToHighlight;
    protected boolean mDrawMarkerViews = true;
    protected MarkerView mMarkerView;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        Utils.init(getContext());
        mAnimator = new ChartAnimator(animation -> postInvalidate());
        mViewPortHandler = new ViewPortHandler();
        mLegend = new Legend();
        mLegendRenderer = new LegendRenderer(mViewPortHandler, mLegend);
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setColor(Color.BLACK);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(Utils.convertDpToPixel(9f));
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    /** Sets the data, works out the ranges and offsets and redraws. */
    public void setData(T data) {
        // Unlike the library, which logs an error and keeps the old data when handed null, this
        // stub stores the null, so the chart then draws only the no-data text.
        mData = data;
        mOffsetsCalculated = false;
        if (data == null) {
            invalidate();
            return;
        }
        mIndicesToHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getYValCount() <= 0;
    }

    public abstract void notifyDataSetChanged();

    protected abstract void calcMinMax();

    protected abstract void calculateOffsets();

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            // Draws only the no-data text, while the library also draws the no-data description
            // text under it, which this stub never stores.
            if (!TextUtils.isEmpty(mNoDataText)) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        if (!mOffsetsCalculated) {
            calculateOffsets();
            mOffsetsCalculated = true;
        }
    }

    protected void drawDescription(Canvas c) {
        if (mDescriptionComponent.isEnabled() && !TextUtils.isEmpty(mDescription)) {
            c.drawText(mDescription, getWidth() - mViewPortHandler.offsetRight() - 10, getHeight() - mViewPortHandler.offsetBottom() - 10, mDescPaint);
        }
    }

    /** Draws the marker view at each highlighted value. */
    protected void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || !mDrawMarkerViews || !valuesToHighlight()) return;
        for (Highlight highlight : mIndicesToHighlight) {
            int xIndex = highlight.getXIndex();
            if (xIndex > mDeltaX * mAnimator.getPhaseX() + mXChartMin) continue;
            Entry e = mData.getEntryForHighlight(highlight);
            if (e == null || e.getXIndex() != xIndex) continue;
            float[] pos = getMarkerPosition(e, highlight);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;
            mMarkerView.refreshContent(e, highlight);
            mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
            mMarkerView.draw(canvas, pos[0], pos[1]);
        }
    }

    protected abstract float[] getMarkerPosition(Entry e, Highlight highlight);

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public Highlight[] getHighlighted() { return mIndicesToHighlight; }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        if (mChartTouchListener != null) mChartTouchListener.setLastHighlighted(highs == null || highs.length == 0 ? null : highs[0]);
        invalidate();
    }

    public void highlightValue(int xIndex, int dataSetIndex) {
        if (xIndex < 0 || dataSetIndex < 0 || mData == null || xIndex >= mData.getXValCount() || dataSetIndex >= mData.getDataSetCount()) {
            highlightValues(null);
        } else {
            highlightValues(new Highlight[]{new Highlight(xIndex, dataSetIndex)});
        }
    }

    /** Highlights the value (null clears) without telling the selection listener. */
    public void highlightValue(Highlight high) {
        highlightValues(high == null ? null : new Highlight[]{high});
    }

    /** Highlights the value (null clears), telling the selection listener if callListener. */
    public void highlightValue(Highlight high, boolean callListener) {
        if (callListener) highlightTouch(high);
        else highlightValue(high);
    }

    /** Highlights the value (null clears) and tells the selection listener. */
    public void highlightTouch(Highlight high) {
        Entry e = null;
        if (high == null || mData == null) {
            mIndicesToHighlight = null;
        } else {
            e = mData.getEntryForHighlight(high);
            mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        }
        if (mSelectionListener != null) {
            if (!valuesToHighlight()) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, high.getDataSetIndex(), high);
        }
        invalidate();
    }

    public void animateY(int durationMillis) { mAnimator.animateY(durationMillis); }
    public void animateY(int durationMillis, Easing.EasingOption easing) { mAnimator.animateY(durationMillis, easing); }
    public void animateX(int durationMillis) { mAnimator.animateX(durationMillis); }
    public ChartAnimator getAnimator() { return mAnimator; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }
    public OnChartGestureListener getOnChartGestureListener() { return mGestureListener; }
    public void setOnTouchListener(ChartTouchListener l) { mChartTouchListener = l; }
    public ChartTouchListener getOnTouchListener() { return mChartTouchListener; }

    public boolean isHighlightPerTapEnabled() { return mHighLightPerTapEnabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { mHighLightPerTapEnabled = enabled; }
    public boolean isDragDecelerationEnabled() { return mDragDecelerationEnabled; }
    public void setDragDecelerationEnabled(boolean enabled) { mDragDecelerationEnabled = enabled; }
    public float getDragDecelerationFrictionCoef() { return mDragDecelerationFrictionCoef; }
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setDescription(String desc) { mDescription = desc == null ? "" : desc; }
    public Description getDescription() { return mDescriptionComponent; }
    public void setDescriptionColor(int color) { mDescPaint.setColor(color); }
    /**
     * The library clamps the size to 6..16 before converting it from dp; this stub converts any
     * size as given.
     */
    public void setDescriptionTextSize(float size) { mDescPaint.setTextSize(Utils.convertDpToPixel(size)); }
    public void setNoDataText(String text) { mNoDataText = text; }
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? mInfoPaint : which == PAINT_DESCRIPTION ? mDescPaint : null;
    }

    /** which: PAINT_INFO (the no-data text) or PAINT_DESCRIPTION. */
    public void setPaint(Paint p, int which) {
        if (which == PAINT_INFO) mInfoPaint = p;
        else if (which == PAINT_DESCRIPTION) mDescPaint = p;
    }
    /**
     * Empty in this stub, so the text is dropped, whereas the library keeps it and draws it below
     * the no-data text.
     */
    public void setNoDataTextDescription(String text) { }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setMarkerView(MarkerView v) { mMarkerView = v; }
    public MarkerView getMarkerView() { return mMarkerView; }
    public void setDrawMarkerViews(boolean enabled) { mDrawMarkerViews = enabled; }
    public boolean isDrawMarkerViewEnabled() { return mDrawMarkerViews; }
    public Legend getLegend() { return mLegend; }
    public LegendRenderer getLegendRenderer() { return mLegendRenderer; }
    public DataRenderer getRenderer() { return mRenderer; }
    public void setRenderer(DataRenderer renderer) { if (renderer != null) mRenderer = renderer; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setExtraLeftOffset(left);
        setExtraTopOffset(top);
        setExtraRightOffset(right);
        setExtraBottomOffset(bottom);
    }

    public void setExtraTopOffset(float offset) { mExtraTopOffset = Utils.convertDpToPixel(offset); }
    public float getExtraTopOffset() { return mExtraTopOffset; }
    public void setExtraRightOffset(float offset) { mExtraRightOffset = Utils.convertDpToPixel(offset); }
    public float getExtraRightOffset() { return mExtraRightOffset; }
    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = Utils.convertDpToPixel(offset); }
    public float getExtraBottomOffset() { return mExtraBottomOffset; }
    public void setExtraLeftOffset(float offset) { mExtraLeftOffset = Utils.convertDpToPixel(offset); }
    public float getExtraLeftOffset() { return mExtraLeftOffset; }

    @Override
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    @Override
    public T getData() { return mData; }
    @Override
    public float getXChartMax() { return mXChartMax; }
    @Override
    public float getXChartMin() { return mXChartMin; }
    @Override
    public int getXValCount() { return mData == null ? 0 : mData.getXValCount(); }
    /** The number of y-values the chart's data holds. */
    public int getValueCount() { return mData == null ? 0 : mData.getYValCount(); }
    public float getDeltaX() { return mDeltaX; }
    public float getYMax() { return mData.getYMax(); }
    public float getYMin() { return mData.getYMin(); }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = (int) Utils.convertDpToPixel(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0 && w < 10000 && h < 10000) {
            mViewPortHandler.setChartDimens(w, h);
        }
        notifyDataSetChanged();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
