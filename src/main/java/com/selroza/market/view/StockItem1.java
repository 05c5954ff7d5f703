/*
 * A name/value row inflated from stock_item_1, whose value starts as "--" and falls back to "--"
 * whenever an empty value is set. When the maxTextLength attribute is given, the name column is
 * fixed to the pixel width of that sample text, so that names in stacked rows line up. One
 * setValue variant posts a task that expands the value view to its full line count, remeasures the
 * row, and passes the value height to a callback. A pre-draw listener that always lets drawing
 * proceed is registered at init, re-registered on attach, and removed on detach.
 */
package com.selroza.market.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>
 * 描  述: 名称 + 数值 条目
 */
public class StockItem1 extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;


    private TextView nameView;
    private TextView valueView;

    private int nameResId;
    private int textColor;
    private float textSize;
    /**
     * Sample text whose measured width, in the name view's paint, becomes the fixed name column
     * width.
     */
    private String maxTextLength;//按此文本的宽度设置名称栏的宽度，使名称对齐显示
    /**
     * Kept in a field so the same instance can later be removed from the view tree observer.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public StockItem1(Context context) {
        super(context);
        initView();
    }

    public StockItem1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView, so nameResId and maxTextLength are available when
        // initView applies them. The other constructors leave them at 0 and null.
        TypedArray a = context.obtainStyledAttributes(attrs, com.selroza.market.MarketResources.Styleable.StockItem);
        nameResId = a.getResourceId(com.selroza.market.MarketResources.Styleable.StockItem_name, 0);
        textColor = a.getColor(com.selroza.market.MarketResources.Styleable.StockItem_textColor, 0);
        textSize = a.getDimension(com.selroza.market.MarketResources.Styleable.StockItem_textSize, 24f);
        maxTextLength = a.getString(com.selroza.market.MarketResources.Styleable.StockItem_maxTextLength);
        a.recycle();
        initView();
    }

    public StockItem1(Context context, AttributeSet attrs, int id) {
        super(context, attrs, id);
        initView();
    }

    /**
     * 设置名称要占的宽度
     */
    public void setNameTvWidth() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5083, new Class[]{}, void.class)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5083, new Class[]{}, void.class);
        } else {
            // Does nothing when the name view is missing or no sample text is configured.
            if (nameView != null && !TextUtils.isEmpty(maxTextLength)) {
                TextPaint paint = nameView.getPaint();
                // Width is measured with the name view's own paint, so its text size and typeface
                // decide the result, truncated to whole pixels.
                int maxTextLength = (int) paint.measureText(this.maxTextLength);
                // A zero width, for example from a sample of only zero-width characters, keeps the
                // width declared in the layout.
                if (maxTextLength != 0) {
                    ViewGroup.LayoutParams layoutParams = nameView.getLayoutParams();
                    layoutParams.width = maxTextLength;
                }
            }
        }

    }

    private void initView() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5084, new Class[]{}, void.class)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5084, new Class[]{}, void.class);
        } else {
            inflate(getContext(), com.selroza.market.MarketResources.Layout2.stock_item_1, this);

            nameView = (TextView) findViewById(com.selroza.market.MarketResources.Id.name);
            valueView = (TextView) findViewById(com.selroza.market.MarketResources.Id.value);
            // Must run after nameView is looked up, because it reads that view's paint and layout
            // params.
            setNameTvWidth();
            //绘制前监听，始终允许继续绘制
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    return true;
                }
            };
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            // Resource ids are positive, so 0, the default when the attribute is absent, means no
            // initial name.
            if (nameResId > 0) {
                nameView.setText(nameResId);
            }
            valueView.setText("--");
        }

    }

    public void setName(String name) {
        if(PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 5085, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 5085, new Class[]{String.class}, void.class);
        } else {
            nameView.setText(name);
        }

    }

    public void setValue(String value) {
        if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 5086, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 5086, new Class[]{String.class}, void.class);
        } else {
            // Null and empty values both show "--".
            if (TextUtils.isEmpty(value)) {
                value = "--";
            }
            // The value is parsed as HTML, so markup in the string is rendered rather than shown
            // literally.
            valueView.setText(Html.fromHtml(value));
        }

    }

    public void setValue(String value, final OnMeasuredListener listener) {
        if(PatchProxy.isSupport(new Object[]{value, listener}, this, changeQuickRedirect, false, 5087, new Class[]{String.class, OnMeasuredListener.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{value, listener}, this, changeQuickRedirect, false, 5087, new Class[]{String.class, OnMeasuredListener.class}, void.class);
        } else {
            if (TextUtils.isEmpty(value)) {
                value = "--";
            }
            // Plain text here, unlike the single-argument setValue, which parses HTML.
            valueView.setText(value);
            // Posting defers the work until the new text has been laid out, so getLineCount
            // reflects it.
            valueView.post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 5082, new Class[]{}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 5082, new Class[]{}, void.class);
                    } else {
                        // Without a listener nothing is remeasured, and only the text changes.
                        if (listener != null) {
                            // Fixing the line count to the current count makes the measured height
                            // cover every wrapped line.
                            valueView.setLines(valueView.getLineCount());
                            // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the row is
                            // measured at its natural size in both directions.
                            measure(0, 0);
                            int height = valueView.getMeasuredHeight();
                            LogUtils.log("wxh", "setValue " + height + ", " + valueView.getLineCount());
                            listener.onMeasured(height);
                        }
                    }
                }
            });
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the listener from being registered twice on the observer in
        // use after attach.
        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before calling super so it is detached from the observer that belongs to the
        // attached window.
        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Called on the UI thread from the posted task, with the value view's measured height in
     * pixels.
     */
    public interface OnMeasuredListener {
        void onMeasured(int height);
    }
}
