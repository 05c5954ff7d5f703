/*
 * Base view for charts that scroll and zoom horizontally. It turns touch input into a scroll
 * offset, a zoom factor and a selected index, all kept in the ChartAttributes taken from its
 * ChartManager, and leaves drawing to subclasses. onTouchEvent feeds both gesture detectors. Drags
 * and flings move scrollOffset through scrollTo, which clamps it and converts it into translateX,
 * and pinches change the zoom and then clamp again. An IAdapter supplies the item count through a
 * DataSetObserver, and refresh derives the data length from that count. Taps and long presses move
 * the crosshair and report the item to the touch listener, and reaching the right scroll bound
 * asks the load-more listener for data.
 */
package com.jd.jr.stock.kchart.abs;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import com.jd.jr.stock.kchart.R;
import com.jd.jr.stock.kchart.listener.OnChartLoadMoreListener;
import com.jd.jr.stock.kchart.listener.OnChartTouchEventListener;
import com.jd.jr.stock.kchart.manager.ChartAttributes;
import com.jd.jr.stock.kchart.manager.ChartManager;
import com.jd.jr.stock.kchart.inter.IAdapter;

public abstract class AbstractChartView extends RelativeLayout implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    protected ChartAttributes chartAttr;
    protected ChartManager chartManager;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float mainChartRatio = 0.65f; //主图高度占总高度的比例，默认0.65
    protected boolean sizeReady; // 当宽度或高度改变时，都需要重新布局图表:例如切换分时，或切换竖屏横屏
    /**
     * Flipped by each qualifying tap; together with longPressed it makes isSelecting return true.
     */
    public boolean tapSelected = false;
    /**
     * Set by onLongPress and cleared only by clearSelection. While it is true, drags do not scroll
     * and single-finger moves keep moving the crosshair.
     */
    public boolean longPressed = false;
    protected boolean multiTouch = false; //多指触控
    protected boolean touching = false;  //是否点击状态
    protected boolean scrollEnabled = true; //图表是否可以滚动
    protected boolean scaleEnabled = true; //图表是否可以缩放
    /**
     * The scroll position in chart units. It lives here because the scrollTo override never calls
     * the View implementation.
     */
    protected int scrollOffset = 0; //滚动位移
    protected boolean noDataSet = false;//是否设置过没有数据的文案
    protected String loadingText = "数据加载中...";  //加载中文案
    protected String noDataText = "暂无数据";  //没有数据的文案

    private IAdapter adapter;
    private boolean observerRegistered; //数据观察者是否已注册
    private OverScroller scroller;
    protected GestureDetectorCompat gestureDetector; //事件检测
    protected ScaleGestureDetector scaleDetector; //缩放检测
    private OnChartTouchEventListener touchListener = null;//图表触摸事件
    private OnChartLoadMoreListener loadMoreListener = null;//图表滑动到底监听事件
    private boolean loadMoreEnabled;  //是否允许加载更多
    /**
     * Set when load-more fires, so it fires only once until setLoadMoreEnabled resets it.
     */
    private boolean loadMoreTriggered; //是否触发加载更多


    /**
     * Both callbacks copy the adapter's count into chartAttr, then recompute the data length and
     * the scroll bounds.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            syncItemCount();
            refresh();
        }

        @Override
        public void onInvalidated() {
            syncItemCount();
            refresh();
        }
    };


    public AbstractChartView(Context context) {
        super(context);
        initView();
    }

    public AbstractChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AbstractChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ChartManager getChartManager() {
        return chartManager;
    }

    public ChartAttributes getChartAttr() {
        return chartAttr;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected void syncItemCount() {
        if (chartManager == null || chartAttr == null || getAdapter() == null) {
            return;
        }
        this.chartAttr.setItemCount(getAdapter().getCount());
    }

    /**
     * 初始化图表管理器、手势检测和文字画笔
     */
    private void initView() {
        // RelativeLayout is a ViewGroup, and a ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        chartManager = new ChartManager();
        chartAttr = chartManager.getAttributes();
        gestureDetector = new GestureDetectorCompat(getContext(), this);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        scroller = new OverScroller(getContext());
        paint.setColor(ContextCompat.getColor(getContext(), R.color.chart_text));
        paint.setTextSize(getResources().getDimension(R.dimen.chart_text_size_14));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutChart(w, h);
    }

    /**
     * 初始化各图表区域
     */
    protected void layoutChart(int width, int height) {
        if (chartManager == null || chartAttr == null) {
            return;
        }
        this.chartAttr.setWidth(width);
        //本图表高度
        int chartHeight = height - chartAttr.getTopPadding() - chartAttr.getBottomPadding();
        chartAttr.setMainHeight(chartHeight * mainChartRatio);
        // The child rect starts 40 px below getMainBottom but ends childHeight below it, so the 40
        // px gap is taken out of the child area. In the example it spans from mainBottom + 40 to
        // mainBottom + 336.
        chartAttr.setChildHeight(chartHeight * (1 - mainChartRatio));
        // 更新主区，宽度和高度
        chartAttr.setMainRect(new Rect(0, chartAttr.getTopPadding(), chartAttr.getWidth(), chartAttr.getTopPadding() + (int) chartAttr.getMainHeight()));
        // 更新副区，宽度和高度
        chartAttr.setChildRect(new Rect(0, chartAttr.getMainBottom() + 40, chartAttr.getWidth(), chartAttr.getMainBottom() + (int) chartAttr.getChildHeight()));
        // 宽度或高度已准备好，可以开始绘制
        this.sizeReady = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Subclasses draw after this call; until layoutChart has run, the sizes in chartAttr are
        // not set.
        if (!sizeReady) {
            //还未初始化高度和宽度
            return;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // onTouchEvent ignores what the detector returns, so this result has no effect.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    public void setNoDataText() {
        setNoDataText("暂无数据");
    }

    public void setNoDataText(String text) {
        // noDataSet records that a no-data text was given, and refresh then requests a redraw.
        noDataSet = true;
        noDataText = text;
        refresh();
    }

    /**
     * 绘制加载文案
     *
     * @param canvas
     */
    protected void drawLoadingText(Canvas canvas, String text) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float height = fontMetrics.bottom - fontMetrics.top;
        float textWidth = paint.measureText(text);
        // The text is centered horizontally, and its baseline sits at half the main height
        // measured from the view's top, not from the top padding.
        canvas.drawText(text, chartAttr.getWidth() / 2 - textWidth / 2, chartAttr.getMainHeight() / 2, paint);
        if (chartAttr.getChildRect() != null) {
            // A second copy is drawn with its baseline halfway between the child area's top and
            // the chart bottom.
            float volumeHeight = chartAttr.getChartBottom() - chartAttr.getChildTop();
            canvas.drawText(text, chartAttr.getWidth() / 2 - textWidth / 2, chartAttr.getChartBottom() - volumeHeight / 2, paint);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        float x = e.getX();
        float y = e.getY();

        // The tap is checked in order against the width, the chart's vertical span, the gap
        // between the main and child areas, and then each area. Every path returns false.
        if (x < 0 || x > chartAttr.getWidth()) {
            return false;
        }

        float topY = chartAttr.getChartTop();
        float seperateTopY = chartAttr.getMainBottom();
        float seperateBottomY = chartAttr.getChildTop();
        float bottomY = chartAttr.getChartBottom();
        //点击位置在图表外
        if (y < topY || y > bottomY) {
            return false;
        }
        //点击位置在中间分割线
        if (y > seperateTopY && y < seperateBottomY) {
            return false;
        }
        //主图
        if (y >= topY && y <= seperateTopY) {
            if (touchListener != null && touchListener.isMainTapEnabled()) {
                // Because this toggles, a second tap turns tapSelected off again, but
                // handleSelection still moves the crosshair.
                tapSelected = !tapSelected;
                handleSelection(e);
            }
            return false;
        }

        //副图
        if (y >= seperateBottomY && y <= bottomY) {
            if (touchListener != null && touchListener.isChildTapEnabled()) {
                tapSelected = !tapSelected;
                handleSelection(e);
            }
            return false;
        }
        return false;
    }

    /**
     * distanceX is the previous x minus the current x. It is rounded and passed to scrollBy, which
     * divides it by the zoom. At zoom 2.0, a 30 px drag to the left lowers scrollOffset by 15.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //长按和多指触控状态不能滑动界面
        if (longPressed || multiTouch) {
            return false;
        }

        // We do the rounding to get smoother moves.
        scrollBy(Math.round(distanceX), 0);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The flag is set before the null check, so onScroll stays blocked even when no selection
        // can be made.
        longPressed = true;
        if (chartManager == null || chartAttr == null) {
            return;
        }
        if (touchListener != null) {
            touchListener.onLongPress();
        }
        // This method is also called from ACTION_MOVE while longPressed is true, so the crosshair
        // follows the finger and the listener's onLongPress fires on each move.
        handleSelection(e);
        invalidate();
    }

    public void clearSelection() {
        // Once both flags are cleared, ACTION_MOVE no longer calls onLongPress again.
        tapSelected = false;
        longPressed = false;
        invalidate();
    }

    public boolean isSelecting() {
        return tapSelected || longPressed;
    }

    public boolean isTouching() {
        return touching;
    }

    private void moveCrosshair(MotionEvent e) {
        if (chartManager == null || chartAttr == null) {
            return;
        }
        // x is mapped into chart coordinates before the index lookup, while y is stored in view
        // pixels.
        float x = chartManager.touchXToChartX(e.getX());
        float y = e.getY();
        chartAttr.setSelectedY(y);
        chartAttr.setSelectedIndex(chartManager.getIndexByX(x));
        // Clamps the crosshair to the visible index range startIndex..stopIndex.
        // The range is taken from the current translation: a press may come before a draw sets it.
        chartAttr.setStartIndex(chartManager.indexOfTranslateX(0));
        chartAttr.setStopIndex(chartManager.indexOfTranslateX(chartAttr.getChartWidth()));
        if (chartAttr.getSelectedIndex() < chartAttr.getStartIndex()) {
            chartAttr.setSelectedIndex(chartAttr.getStartIndex());
        }
        if (chartAttr.getSelectedIndex() > chartAttr.getStopIndex()) {
            chartAttr.setSelectedIndex(chartAttr.getStopIndex());
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // onTouchEvent clears touching before the detectors see ACTION_UP, so a fling raised on
        // lift passes this check. Velocity is divided by the zoom like drag distances. The fling
        // limits are unbounded because scrollTo clamps each step.
        if (!touching && scrollEnabled && chartAttr != null) {
            scroller.fling(scrollOffset, 0, Math.round(velocityX / chartAttr.getScaleX()), 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (scaleEnabled && chartAttr != null) {
            float oldScale = chartAttr.getScaleX();
            // Zoom is multiplicative and held within 0.6..2.0. For example, 1.5 with a factor of
            // 1.5 gives 2.25, which becomes 2.0. onScaleChanged runs after any clamping.
            chartAttr.setScaleX(chartAttr.getScaleX() * detector.getScaleFactor());
            if (chartAttr.getScaleX() < 0.6f) {
                chartAttr.setScaleX(0.6f);
            } else if (chartAttr.getScaleX() > 2.0f) {
                chartAttr.setScaleX(2.0f);
            }
            onScaleChanged(chartAttr.getScaleX(), oldScale);
            return true;
        }
        return false;
    }

    /**
     * The scroll bounds depend on the zoom, so the offset is clamped again and translateX is
     * recomputed from it.
     */
    private void onScaleChanged(float scale, float oldScale) {
        clampScrollOffset();
        setTranslateScrollX(scrollOffset);
        invalidate();
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // translateX is derived from the scrollOffset field, not from the View scroll arguments.
        setTranslateScrollX(scrollOffset);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN, UP and CANCEL change touching, and UP and CANCEL clear it before the
        // detectors run.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    if (longPressed) {
                        onLongPress(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                invalidate();
                break;
        }
        // Updated before the detectors run, so onScroll sees the current pointer count.
        multiTouch = event.getPointerCount() > 1;
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // While not touching, this fires for every event that arrives, including the final UP or
        // CANCEL. Lifted during a long press, onLongPress comes once more with touching false, so
        // the listener can hide the long-press values later.
        if (!touching && touchListener != null) {
            touchListener.onTouchUp();
            if (longPressed) {
                touchListener.onLongPress();
            }
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame advances the fling by one step through scrollTo; a finger on the chart stops
        // the fling instead.
        if (scroller.computeScrollOffset()) {
            if (!touching) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            } else {
                // If user is touching and the scroller is scrolling force it to finish.
                scroller.forceFinished(true);
            }
        }
    }

    @Override
    public void scrollBy(int dx, int dy) {
        if (chartAttr == null) {
            return;
        }
        // The drag distance is divided by the zoom, so the same finger movement moves fewer chart
        // units when zoomed in. The subtraction makes a leftward drag lower the offset.
        scrollTo(scrollOffset - Math.round(dx / chartAttr.getScaleX()), 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (!scrollEnabled) {
            //不允许滚动时，停止滚动
            scroller.forceFinished(true); // Prevents the continuation of the scroll.
            return;
        }
        // The View implementation is not called: the position is kept in scrollOffset and turned
        // into translateX through onScrollChanged.
        int oldScrollX = scrollOffset;
        scrollOffset = x;
        // 超出滚动范围时，限制在边界并结束滚动
        if (scrollOffset < getMinScrollX()) {
            scrollOffset = getMinScrollX();
            onScrollEdge();
            scroller.forceFinished(true);
        } else if (scrollOffset > getMaxScrollX()) {
            scrollOffset = getMaxScrollX();
            // Reaching the right bound asks for more data; notifyLoadMore fires at most once per
            // setLoadMoreEnabled call.
            notifyLoadMore();
            scroller.forceFinished(true);
        }
        onScrollChanged(scrollOffset, 0, oldScrollX, 0);
        invalidate();
    }

    @Override
    public float getScaleX() {
        // Overrides the View scale property to return the chart zoom, or 1.0 before chartAttr
        // exists.
        return chartAttr == null ? 1.0f : chartAttr.getScaleX();
    }

    /**
     * Same bounds check as scrollTo but without the edge and load-more callbacks, for use after
     * zoom or data changes.
     */
    private void clampScrollOffset() {
        if (scrollOffset < getMinScrollX()) {
            scrollOffset = getMinScrollX();
            scroller.forceFinished(true);
        } else if (scrollOffset > getMaxScrollX()) {
            scrollOffset = getMaxScrollX();
            scroller.forceFinished(true);
        }
    }

    /**
     * 设置图表是否可以滚动
     */
    public void setScrollEnable(boolean newState) {
        this.scrollEnabled = newState;
    }

    /**
     * 设置图表是否可以缩放
     */
    public void setScaleEnable(boolean newState) {
        this.scaleEnabled = newState;
    }

    public abstract String formatValue(float value);

    public abstract String formatValueAt(float value, int position);

    /**
     * K线图滚动到最左边的位置
     */
    public int getMinScrollX() {
        // The left bound is negative and gets smaller in size as the zoom grows: an over-scroll
        // range of 100 gives -100 at zoom 1.0 and -50 at zoom 2.0.
        return chartManager == null || chartAttr == null ? 0 : (int) -(chartAttr.getOverScrollRange() / chartAttr.getScaleX());
    }

    /**
     * K线图滚动到最右边的位置
     */
    public int getMaxScrollX() {
        // Equals maxTranslateX minus minTranslateX, so scrollOffset 0 maps to minTranslateX and
        // this value maps to maxTranslateX.
        return Math.round(getMaxTranslateX() - getMinTranslateX());
    }

    private void notifyLoadMore() {
        if (loadMoreEnabled && !loadMoreTriggered) {
            loadMoreTriggered = true;
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * 滚动到最左边
     */
    private void onScrollEdge() {

    }

    /**
     * 是否允许加载更多
     *
     * @param enabled
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // Resetting loadMoreTriggered lets the next arrival at the right bound fire again.
        loadMoreTriggered = false;
        loadMoreEnabled = enabled;
        setScrollEnable(scrollEnabled);
        setScaleEnable(scaleEnabled);
    }

    public Object getItem(int position) {
        // Returns null for positions at or past the count, and for null items.
        if (adapter == null || position >= adapter.getCount() || adapter.getItem(position) == null) {
            return null;
        }
        return adapter.getItem(position);
    }

    protected int getCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    protected void setTranslateScrollX(int scrollX) {
        if (chartManager == null || chartAttr == null) {
            return;
        }
        // translateX is scrollX shifted by minTranslateX; see getMinTranslateX for worked values.
        float mTranslateX = scrollX + getMinTranslateX();
        chartAttr.setTranslateX(mTranslateX);
    }

    protected float getMinTranslateX() {
        // In full screen, a data length of 1000, width 500, zoom 1.0 and point width 10 give -1000
        // + 500 - 5 = -505. With the max of 5, the scroll range is 0 to 510. When isFullScreen is
        // false, the min equals the max and the range is 0.
        return chartManager == null || chartAttr == null ? 0.0f : (chartManager.isFullScreen() ? -chartAttr.getDataLength() + (chartAttr.getWidth() / chartAttr.getScaleX()) - (chartAttr.getPointWidth() / 2) : getMaxTranslateX());
    }

    protected float getMaxTranslateX() {
        return chartManager == null || chartAttr == null ? 0.0f : (chartAttr.getPointWidth() / 2);
    }

    public void setOnChartTouchEventListener(OnChartTouchEventListener listener) {
        this.touchListener = listener;
    }


    public void setOnChartLoadMoreListener(OnChartLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    private void handleSelection(MotionEvent e) {
        int preIndex = chartAttr.getSelectedIndex();
        moveCrosshair(e);
        if (preIndex != chartAttr.getSelectedIndex()) {
            int tempPosition = 0;
            // Clamps the index to 0..count-1 before notifying; an index of 120 with 100 items
            // reports position 99. The listener is called only when the index changed, but a
            // redraw is always requested.
            if (chartAttr.getSelectedIndex() < 0) {
                tempPosition = 0;
            } else if (chartAttr.getSelectedIndex() >= getCount()) {
                tempPosition = getCount() - 1;
            } else {
                tempPosition = chartAttr.getSelectedIndex();
            }
            notifyTouchItem(getItemAt(tempPosition), tempPosition);
        }
        invalidate();
    }

    protected void notifyTouchItem(Object item, int position) {
        if (touchListener != null) {
            touchListener.onSelected(this, item, position);
        }
    }

    public IAdapter getAdapter() {
        return adapter;
    }

    protected Object getItemAt(int position) {
        return getItem(position);
    }

    public void setAdapter(IAdapter adapter) {
        // The observer is removed from the old adapter before switching, so it does not stay
        // registered with two adapters.
        if (this.adapter != null && observerRegistered) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            observerRegistered = false;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
            observerRegistered = true;
            syncItemCount();
        } else {
            // With no adapter the count drops to 0, and the refresh below then resets the scroll.
            if (chartManager != null && chartAttr != null) {
                chartAttr.setItemCount(0);
            }
        }
        refresh();
    }

    public void refresh() {
        if (chartManager == null || chartAttr == null) {
            return;
        }
        if (chartAttr.getItemCount() != 0) {
            // The data length is the span from the first point center to the last; for example,
            // 101 items with point width 10 give 1000. Clamping comes next because the scroll
            // bounds depend on this length.
            chartAttr.setDataLength((chartAttr.getItemCount() - 1) * chartAttr.getPointWidth());
            clampScrollOffset();
            setTranslateScrollX(scrollOffset);
        } else {
            // With no items, the scroll is reset through setScrollX instead of being clamped.
            setScrollX(0);
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only if a detach removed the observer. The count is synced again because
        // changes made while detached were not observed.
        if (adapter != null && !observerRegistered) {
            adapter.registerDataSetObserver(dataSetObserver);
            observerRegistered = true;
            syncItemCount();
            refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with onAttachedToWindow, so the adapter holds the observer only while the view is
        // attached.
        if (adapter != null && dataSetObserver != null && observerRegistered) {
            adapter.unregisterDataSetObserver(dataSetObserver);
            observerRegistered = false;
        }
    }
}
