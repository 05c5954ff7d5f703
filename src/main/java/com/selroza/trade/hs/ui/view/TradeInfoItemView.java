/*
 * A single row for a trade list: it inflates its own layout into itself, finds three text fields
 * for a label, a price and a volume, and offers getters and setters over them. The row handles its
 * own clicks and passes each one on to the listener stored by setClickListener; TradeInfoListView
 * gives every row it builds such a listener.
 */
package com.selroza.trade.hs.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.trade.AppResources;

public class TradeInfoItemView extends LinearLayout implements android.view.View.OnClickListener {

    private TextView labelView;
    private TextView priceView;
    private TextView volumeView;

    private OnClickListener clickListener;

    public TradeInfoItemView(Context context) {
        super(context);
        initView();
    }

    public TradeInfoItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public TradeInfoItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    /**
     * All three constructors share this setup. The lookups must come after inflate, because the
     * text views exist only once the layout has been added as children of this view.
     */
    private void initView() {
        inflate(getContext(), AppResources.LayoutRes.view_trade_info_item, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setOnClickListener(this);
        labelView = (TextView) findViewById(AppResources.IdRes.tv_stock_lable);
        priceView = (TextView) findViewById(AppResources.IdRes.tv_stock_pri);
        volumeView = (TextView) findViewById(AppResources.IdRes.tv_stock_vol);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns a String copy of the label text, so later changes to the view do not alter a value
     * already returned.
     */
    public CharSequence getLable()
    {
        return labelView.getText().toString();
    }

    public void setLable(CharSequence lable)
    {
        labelView.setText(lable);
    }

    public CharSequence getPrice()
    {
        return priceView.getText().toString();
    }

    public void setPrice(CharSequence price)
    {
        priceView.setText(price);
    }

    public void setPriceColor(int color)
    {
        priceView.setTextColor(color);
    }

    public CharSequence getVolumn()
    {
        return volumeView.getText().toString();
    }

    public void setVolumn(CharSequence volumn)
    {
        volumeView.setText(volumn);
    }


    /**
     * This row is its own click handler (set in initView), so each click is passed on unchanged to
     * the stored listener.
     */
    @Override
    public void onClick(View view) {
        clickListener.onClick(view);
    }
}
