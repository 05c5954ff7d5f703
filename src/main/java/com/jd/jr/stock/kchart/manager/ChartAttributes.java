/*
 * Holds the mutable state of one chart. ChartManager converts coordinates from it, and the K-line
 * view writes visible indices, ranges and scales into it on every draw. Values are plain fields
 * with getters and setters. A few getters fall back when a field is unset: chart width to view
 * width, main chart height to the main rect, child edges to the main bottom when there is no child
 * rect, and the value pattern to one built from digits. Several getters are second names for the
 * same field.
 */
package com.jd.jr.stock.kchart.manager;

import android.graphics.Rect;

import com.jd.jr.stock.kchart.util.NumberFormatUtil;

/**
 * 图表的状态：区域（主图、副图）、每个点的宽度、缩放与平移、可见的点、选中的点，以及各区域的数值范围和比例。
 * <p>
 * 主图有两套数值范围：分时、K线用 mainMax/mainMin（mainPadding、mainScaleY），走势线用 max/min
 * （valuePadding、valueScaleY）；设置了 mainScaleY 时主图按前者换算，否则按后者。副图从 0（或 childMin）到 childMax。
 */
public class ChartAttributes {
    private int width;
    /**
     * Zero or less means unset, so getChartWidth returns the view width instead.
     */
    private int chartWidth;
    private int topPadding;
    private int bottomPadding;
    private float mainHeight;
    private float childHeight;
    private float mainChartHeight;
    /**
     * Starts as an empty rect, so main-area getters never see null, even before layout.
     */
    private Rect mainRect = new Rect();
    /**
     * Null means the chart has no child area, and child top and bottom then both equal the main
     * bottom.
     */
    private Rect childRect;
    /**
     * Number of horizontal grid rows in the main area; the grid draws one more line than this.
     */
    private int gridRows = 4;

    private int itemCount;
    /**
     * Width of one point in chart units before scaling; point i sits at i times this.
     */
    private float pointWidth = 10f;
    /**
     * isFullScreen adds one point width to this and compares the sum with the view width divided
     * by scaleX.
     */
    private float dataLength;
    private float scaleX = 1f;
    /**
     * Shift in unscaled chart units, added before scaleX is applied; a negative value moves the
     * data to the left.
     */
    private float translateX;
    private float overScrollRange;
    /**
     * First and last visible point, both inclusive; BaseKChartView sets them from screen x 0 and
     * from the chart width.
     */
    private int startIndex;
    private int stopIndex;
    /**
     * -1 means nothing is selected, and the view then uses stopIndex for labels and volume.
     */
    private int selectedIndex = -1;
    /**
     * Screen y of the selection; the horizontal cross line is drawn only when it lies between the
     * main top and the chart bottom.
     */
    private float selectedY;

    private float mainMaxValue;
    private float mainMinValue;
    private float mainPadding;
    /**
     * Pixels per value unit in the main area; zero makes ChartManager fall back to maxValue,
     * valuePadding and valueScaleY.
     */
    private float mainScaleY;
    private float childMaxValue;
    private float childMinValue;
    /**
     * Pixels per value unit in the child area, measured upward from childMinValue at the child
     * bottom.
     */
    private float childScaleY;
    private float maxValue;
    private float minValue;
    private float valuePadding;
    private float valueScaleY;
    private float subMaxValue;
    private float subMinValue;
    private float extraMaxValue;
    private float extraMinValue;
    private float currentVolume;

    private int chartType;
    /**
     * getDecimalDigits and getPriceDigits both read this field.
     */
    private int decimalDigits = 2;
    private int digits = 2;
    /**
     * Null until set, and while null the pattern is built from digits.
     */
    private String valueFormat;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    /** 图表宽度：设置过用设置的，否则为视图宽度 */
    public int getChartWidth() { return chartWidth > 0 ? chartWidth : width; }
    public void setChartWidth(int chartWidth) { this.chartWidth = chartWidth; }
    public int getTopPadding() { return topPadding; }
    public void setTopPadding(int topPadding) { this.topPadding = topPadding; }
    public int getBottomPadding() { return bottomPadding; }
    public void setBottomPadding(int bottomPadding) { this.bottomPadding = bottomPadding; }
    public float getMainHeight() { return mainHeight; }
    public void setMainHeight(float mainHeight) { this.mainHeight = mainHeight; }
    public float getChildHeight() { return childHeight; }
    public void setChildHeight(float childHeight) { this.childHeight = childHeight; }
    /** 主图的绘图高度：设置过用设置的，否则为主图区域的高度 */
    public float getMainChartHeight() { return mainChartHeight > 0 ? mainChartHeight : mainRect.height(); }
    public void setMainChartHeight(float mainChartHeight) { this.mainChartHeight = mainChartHeight; }
    public Rect getMainRect() { return mainRect; }
    public void setMainRect(Rect mainRect) { this.mainRect = mainRect; }
    public Rect getChildRect() { return childRect; }
    public void setChildRect(Rect childRect) { this.childRect = childRect; }
    public int getMainTop() { return mainRect.top; }
    public int getMainBottom() { return mainRect.bottom; }
    /**
     * The main chart edges are the main rect's edges, whatever mainChartHeight holds.
     */
    public int getMainChartTop() { return mainRect.top; }
    public int getMainChartBottom() { return mainRect.bottom; }
    public int getChildTop() { return childRect != null ? childRect.top : mainRect.bottom; }
    public int getChildBottom() { return childRect != null ? childRect.bottom : mainRect.bottom; }
    /**
     * getVolumeBottom and getChartBottom both return getChildBottom, which is the main bottom when
     * there is no child rect.
     */
    public int getVolumeBottom() { return getChildBottom(); }
    public int getChartTop() { return mainRect.top; }
    public int getChartBottom() { return getChildBottom(); }
    /**
     * Chart x starts at 0, so the right edge is the chart width.
     */
    public int getChartRight() { return getChartWidth(); }
    public int getGridRows() { return gridRows; }
    public void setGridRows(int gridRows) { this.gridRows = gridRows; }
    /** 数值轴的标签数：主图按它分成同样多的网格行 */
    public void setLabelCount(int labelCount) { this.gridRows = labelCount; }

    public int getItemCount() { return itemCount; }
    public void setItemCount(int itemCount) { this.itemCount = itemCount; }
    public float getPointWidth() { return pointWidth; }
    public void setPointWidth(float pointWidth) { this.pointWidth = pointWidth; }
    public float getDataLength() { return dataLength; }
    public void setDataLength(float dataLength) { this.dataLength = dataLength; }
    public float getScaleX() { return scaleX; }
    public void setScaleX(float scaleX) { this.scaleX = scaleX; }
    /**
     * Reads the same field as getScaleX.
     */
    public float getChartScaleX() { return scaleX; }
    public float getTranslateX() { return translateX; }
    public void setTranslateX(float translateX) { this.translateX = translateX; }
    public float getOverScrollRange() { return overScrollRange; }
    public void setOverScrollRange(float overScrollRange) { this.overScrollRange = overScrollRange; }
    public int getStartIndex() { return startIndex; }
    public void setStartIndex(int startIndex) { this.startIndex = startIndex; }
    public int getStopIndex() { return stopIndex; }
    public void setStopIndex(int stopIndex) { this.stopIndex = stopIndex; }
    public int getSelectedIndex() { return selectedIndex; }
    public void setSelectedIndex(int selectedIndex) { this.selectedIndex = selectedIndex; }
    public float getSelectedY() { return selectedY; }
    public void setSelectedY(float selectedY) { this.selectedY = selectedY; }

    public float getMainMaxValue() { return mainMaxValue; }
    public void setMainMaxValue(float mainMaxValue) { this.mainMaxValue = mainMaxValue; }
    public float getMainMinValue() { return mainMinValue; }
    public void setMainMinValue(float mainMinValue) { this.mainMinValue = mainMinValue; }
    public float getMainPadding() { return mainPadding; }
    public void setMainPadding(float mainPadding) { this.mainPadding = mainPadding; }
    public float getMainScaleY() { return mainScaleY; }
    public void setMainScaleY(float mainScaleY) { this.mainScaleY = mainScaleY; }
    public float getChildMaxValue() { return childMaxValue; }
    public void setChildMaxValue(float childMaxValue) { this.childMaxValue = childMaxValue; }
    public float getChildMinValue() { return childMinValue; }
    public void setChildMinValue(float childMinValue) { this.childMinValue = childMinValue; }
    public float getChildScaleY() { return childScaleY; }
    public void setChildScaleY(float childScaleY) { this.childScaleY = childScaleY; }
    public float getMaxValue() { return maxValue; }
    public void setMaxValue(float maxValue) { this.maxValue = maxValue; }
    public float getMinValue() { return minValue; }
    public void setMinValue(float minValue) { this.minValue = minValue; }
    public float getValuePadding() { return valuePadding; }
    public void setValuePadding(float valuePadding) { this.valuePadding = valuePadding; }
    public float getValueScaleY() { return valueScaleY; }
    public void setValueScaleY(float valueScaleY) { this.valueScaleY = valueScaleY; }
    public float getSubMaxValue() { return subMaxValue; }
    public void setSubMaxValue(float subMaxValue) { this.subMaxValue = subMaxValue; }
    public float getSubMinValue() { return subMinValue; }
    public void setSubMinValue(float subMinValue) { this.subMinValue = subMinValue; }
    public float getExtraMaxValue() { return extraMaxValue; }
    public void setExtraMaxValue(float extraMaxValue) { this.extraMaxValue = extraMaxValue; }
    public float getExtraMinValue() { return extraMinValue; }
    public void setExtraMinValue(float extraMinValue) { this.extraMinValue = extraMinValue; }
    /** 当前（选中的或最新的）成交量 */
    public float getCurrentVolume() { return currentVolume; }
    public void setCurrentVolume(float currentVolume) { this.currentVolume = currentVolume; }

    /** 图表种类（分时、五日、日K、周K、月K……），由使用者约定 */
    public int getChartType() { return chartType; }
    public void setChartType(int chartType) { this.chartType = chartType; }
    public int getDecimalDigits() { return decimalDigits; }
    public void setDecimalDigits(int decimalDigits) { this.decimalDigits = decimalDigits; }
    public int getPriceDigits() { return decimalDigits; }
    /**
     * getValueFormat and getNumberFormat return the resolved pattern rather than the raw field, so
     * they are never null.
     */
    public String getValueFormat() { return getValuePattern(); }
    public void setValueFormat(String valueFormat) { this.valueFormat = valueFormat; }
    /** 分时图数值（坐标、十字光标）的小数位数，价格仍用 decimalDigits；数值格式与 valueFormat 同一设置 */
    public int getDigits() { return digits; }
    public void setDigits(int digits) { this.digits = digits; }
    public String getNumberFormat() { return getValuePattern(); }
    /**
     * Writes the same field as setValueFormat, so whichever is called last wins.
     */
    public void setNumberFormat(String numberFormat) { this.valueFormat = numberFormat; }
    /** 数值格式：设置过用设置的，否则按数值的小数位数（2 位为 "0.00"） */
    public String getValuePattern() {
        // With no format set and digits 3, NumberFormatUtil.pattern gives "0.000"; with digits 0
        // it gives "0".
        return valueFormat != null ? valueFormat : NumberFormatUtil.pattern(digits);
    }
}
