/*
 * A single five-column table row. It inflates its layout once, binds five text views and applies a
 * default color and size. setContent fills the five views from a MarginTradeMarketTotalBean, and
 * setItemColor, setDefaultColor and setTextSize restyle one column or all of them.
 */
package com.selroza.stock.market.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.stock.market.bean.MarginTradeMarketTotalBean;

/**
 * <pre>
 *     desc   :   融买融卖 表格的每行view
 * </pre>
 */
public class MarginTradeLineItemView extends LinearLayout {

    private TextView marketText, balanceText, buyText, remainText, balanceR1R2Text;

    public MarginTradeLineItemView(Context context) {
        super(context);
        initView(context);
    }

    public MarginTradeLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarginTradeLineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and then attached with addView below, so the layout
        // root becomes this view's single child.
        View view = LayoutInflater.from(context).inflate(R.layout.margin_trade_textview_five, this,
                false);
        marketText = (TextView) view.findViewById(R.id.margin_trade_text1);
        balanceText = (TextView) view.findViewById(R.id.margin_trade_text2);
        buyText = (TextView) view.findViewById(R.id.margin_trade_text3);
        remainText = (TextView) view.findViewById(R.id.margin_trade_text4);
        balanceR1R2Text = (TextView) view.findViewById(R.id.margin_trade_text5);
        addView(view);

        // Sets the starting style; MarginTradeTotalView later overrides the color for its header
        // row.
        setDefaultColor(context.getResources().getColor(R.color.black_dark));
        setTextSize(13);
    }

    /**
     * 设置显示的文字
     */
    public void setContent(MarginTradeMarketTotalBean data) {
        // A null bean is ignored, and the views keep their previous text.
        if(data != null) {
            marketText.setText(data.market);
            balanceText.setText(data.balanceR1);
            buyText.setText(data.buyR1);
            remainText.setText(data.remainR2);
            balanceR1R2Text.setText(data.balanceR1R2);
        }
    }

    /**
     * 设置默认颜色
     */
    public void setDefaultColor(int color) {
        marketText.setTextColor(color);
        balanceText.setTextColor(color);
        buyText.setTextColor(color);
        remainText.setTextColor(color);
        balanceR1R2Text.setTextColor(color);
    }

    /**
     * 设置某列文字颜色
     *
     * @param item  哪一列
     */
    public void setItemColor(int item, int color) {
        // Column numbers 1 to 5 match the views margin_trade_text1 to margin_trade_text5. Any
        // other number changes nothing.
        switch (item) {
            case 1:
                marketText.setTextColor(color);
                break;
            case 2:
                balanceText.setTextColor(color);
                break;
            case 3:
                buyText.setTextColor(color);
                break;
            case 4:
                remainText.setTextColor(color);
                break;
            case 5:
                balanceR1R2Text.setTextColor(color);
                break;
        }
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(float textSize) {
        // setTextSize(float) takes scaled pixels, so the default of 13 is 13 sp.
        marketText.setTextSize(textSize);
        balanceText.setTextSize(textSize);
        buyText.setTextSize(textSize);
        remainText.setTextSize(textSize);
        balanceR1R2Text.setTextSize(textSize);
    }
}
