/*
 * Shows one order-book level as a row: a label, a price coloured by its change from the previous
 * close, and a volume. Each constructor inflates the row layout into this LinearLayout. Only the
 * attribute constructor reads the label (typeName) from the BuySellFive styleable, and it does so
 * before initView, which writes typeName into tagNameText. The patched methods first ask
 * PatchProxy whether a replacement is registered in changeQuickRedirect and, if one is, run it
 * instead of their own body.
 */
package com.selroza.market.chart.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.MarketResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 五档
 */
public class BuySellFiveItem extends LinearLayout {

    /**
     * Shared by every instance; the patched methods pass it to PatchProxy to decide whether a
     * replacement runs instead of their body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView tagNameText;
    private TextView priceText;
    private TextView valueText;

    /**
     * Stays "" unless the attribute constructor overwrites it; that constructor stores null when
     * the attribute is absent.
     */
    private String typeName = "";
    private int bsColor;
    private String bsValue;

    /**
     * Leaves typeName at "", so the label starts empty.
     */
    public BuySellFiveItem(Context context) {
        super(context);
        initView();
    }

    public BuySellFiveItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView because initView copies typeName into the label.
        TypedArray typedArray = context.
                obtainStyledAttributes(attrs, MarketResources.Styleable.BuySellFive);
        typeName = typedArray.getString(
                MarketResources.Styleable.BuySellFive_typeName);
        bsColor = typedArray.getColor(MarketResources.Styleable.BuySellFive_bsColor, 0);
        bsValue = typedArray.getString(MarketResources.Styleable.BuySellFive_bsValue);
        // The TypedArray goes back to the pool once its values are copied and must not be read
        // after this.
        typedArray.recycle();
        initView();
    }

    public BuySellFiveItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // When changeQuickRedirect supplies a replacement for this method, PatchProxy runs it and the
        // inflation below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3538, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3538, new Class[0], Void.TYPE);
        } else {
            // Inflated with attachToRoot false and added at the end, so the row layout becomes
            // this view's only child.
            View view = LayoutInflater.from(getContext()).inflate(MarketResources.Layout.fragment_chart_min_five_item, this, false);
            tagNameText = (TextView) view.findViewById(MarketResources.Id.tagNameText);
            priceText = (TextView) view.findViewById(MarketResources.Id.priceText);
            valueText = (TextView) view.findViewById(MarketResources.Id.valueText);

            tagNameText.setText(typeName);
            addView(view);
        }
    }

    public void setFivePriceText(String price, float preClosePrice, String taChartMode) {
        if (PatchProxy.isSupport(new Object[]{price, new Float(preClosePrice), taChartMode}, this, changeQuickRedirect, false, 3539, new Class[]{String.class, Float.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{price, new Float(preClosePrice), taChartMode}, this, changeQuickRedirect, false, 3539, new Class[]{String.class, Float.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Worked example: price "10.50" with preClosePrice 10.0 gives priceF 10.5 and a change of
        // +0.5, which getChangeColor maps to a colour; the same float is then formatted with
        // taChartMode for display.
        float priceF = NumberUtils.toFloat(price);
        int color = MarketUtils.getChangeColor(getContext(), priceF - preClosePrice);
        priceText.setText(NumberUtils.formatPrice(priceF, taChartMode));
        priceText.setTextColor(color);
    }

    /** The volume as the caller already formatted it. */
    public void setFiveAmountText(String amount) {
        valueText.setText(amount);
    }

    public void setFiveAmountText(float amount, String market) {
        if (PatchProxy.isSupport(new Object[]{new Float(amount), market}, this, changeQuickRedirect, false, 3540, new Class[]{Float.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(amount), market}, this, changeQuickRedirect, false, 3540, new Class[]{Float.TYPE, String.class}, Void.TYPE);
        } else {
            // How the raw volume is formatted depends on market.
            valueText.setText(NumberUtils.formatAmount(amount, market));
        }
    }
}
