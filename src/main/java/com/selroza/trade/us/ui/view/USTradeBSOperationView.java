/*
 * A buy/sell panel that shows the best buy and sell price and size, colours each price against a
 * given reference price, and lets the user pick an order type from a pop-up menu. bindQuote pushes
 * quote data into four text views. showEntrustMenu opens when the order-type text is tapped,
 * updates that text and reports the chosen type code through OnTradeActionCallback. The buy flag,
 * set with the callback or through setBuy, only picks which analytics event name is logged when
 * the menu or the order-type help link is tapped.
 */
package com.selroza.trade.us.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.config.ConfigHelper;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.ActionDialog;
import com.selroza.trade.R;
import com.selroza.trade.base.listener.OnTradeActionCallback;

import java.util.HashMap;
import java.util.Map;

public class USTradeBSOperationView extends LinearLayout {

    /**
     * Receives the order-type code. It must be set through setOnActionCallback before the menu is
     * used, since the menu handlers call it without a null check.
     */
    private OnTradeActionCallback actionCallback;
    private boolean buy;
    /**
     * Cached in initView, which both constructors call, so it is ready before any colour or string
     * lookup.
     */
    private Resources resources;
    public void setOnActionCallback(OnTradeActionCallback actionCallback, boolean buy) {
        this.actionCallback = actionCallback;
        this.buy = buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public USTradeBSOperationView(Context context) {
        super(context);
        initView();
    }

    public USTradeBSOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        resources = getContext().getResources();
        inflate(getContext(), R.layout.view_us_trade_bs_operation, this);
        entrustText = findViewById(R.id.entrustText);
        buyPriceText = findViewById(R.id.buyPriceText);
        buyAmountText = findViewById(R.id.buyAmountText);
        sellPriceText = findViewById(R.id.sellPriceText);
        sellAmountText = findViewById(R.id.sellAmountText);

        entrustText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEntrustMenu();
            }
        });

        // Help link: it logs an event for the current side, then opens the order explanation page
        // in the web activity only when a URL is configured. With an empty URL the tap only
        // records the event.
        findViewById(R.id.whatEntrustText).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buy) {
                    StatisticsUtils.trackEvent(getContext(), "ustra_byOdrInfo_num");
                } else {
                    StatisticsUtils.trackEvent(getContext(), "ustra_slOdrInfo_num");
                }
                String url = ConfigHelper.getEntrustDescUrl(getContext());
                if (!TextUtils.isEmpty(url)) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("wapTitle", "委托说明");
                    params.put("wapUrl", url);
                    params.put("isShare", false);
                    StockWapActivity.start(getContext(), 0, params);
                }
            }
        });
    }

    private TextView entrustText, buyPriceText, buyAmountText, sellPriceText, sellAmountText;

    /**
     * Prices arrive as strings and are parsed to doubles to compare with limitPrice. For example,
     * buyPrice "10.50" with limitPrice 10.2 passes a difference of 0.3 to getChangeColor, which
     * picks the colour. Without a quote, both prices turn gray whatever was passed.
     */
    public void bindQuote(boolean hasQuote, double limitPrice, String buyPrice, String buyAmount, String sellPrice, String sellAmount) {
        int buyPriceColor;
        int sellPriceColor;
        if (!hasQuote) {
            buyPriceColor = sellPriceColor = resources.getColor(R.color.stock_detail_gray_color);
            // Chained assignment empties all four strings, which forces the "--" placeholder in
            // formatPrice and formatAmount.
            buyPrice = sellPrice = buyAmount = sellAmount = "";
        } else {
            buyPriceColor = NumberUtils.getChangeColor(getContext(), NumberUtils.parseDouble(buyPrice) - limitPrice);
            sellPriceColor = NumberUtils.getChangeColor(getContext(), NumberUtils.parseDouble(sellPrice) - limitPrice);
        }

        buyPriceText.setText(formatPrice(buyPrice));
        buyAmountText.setText(formatAmount(buyAmount));
        sellPriceText.setText(formatPrice(sellPrice));
        sellAmountText.setText(formatAmount(sellAmount));

        buyPriceText.setTextColor(buyPriceColor);
        sellPriceText.setTextColor(sellPriceColor);
    }

    private String formatPrice(String price) {
        // Empty or null shows "--". Otherwise the value is rounded to two decimals and printed
        // with pattern "0.00", so "3.1" shows as "3.10".
        return TextUtils.isEmpty(price) ? "--" : (NumberUtils.format(NumberUtils.round(price, 2), "0.00"));
    }

    private String formatAmount(String amount) {
        // Empty or null shows "--". Otherwise the parsed number is printed with pattern "0", which
        // has no decimal places.
        return TextUtils.isEmpty(amount) ? "--" : (NumberUtils.format(NumberUtils.toNumber(amount), "0"));
    }

    // Entrust types passed to the callback: 1 = market, 2 = limit, 3 = stop.
    private void showEntrustMenu() {
        if (buy) {
            StatisticsUtils.trackEvent(getContext(), "ustra_byOdr_num");
        } else {
            StatisticsUtils.trackEvent(getContext(), "ustra_slOdr_num");
        }
        // A new dialog is built on each tap. The menu lists limit, market, then stop, which is not
        // the order of their numeric codes.
        final ActionDialog dialog = new ActionDialog(getContext());
        dialog.addAction(resources.getString(R.string.us_entrust_limit), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The label uses the same string resource as the chosen menu entry, so the visible
                // type matches the code sent on the next line.
                entrustText.setText(R.string.us_entrust_limit);
                actionCallback.onEntrustTypeSelected(2);
            }
        });
        dialog.addAction(resources.getString(R.string.us_entrust_market), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                entrustText.setText(R.string.us_entrust_market);
                actionCallback.onEntrustTypeSelected(1);
            }
        });
        dialog.addAction(resources.getString(R.string.us_entrust_stop), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                entrustText.setText(R.string.us_entrust_stop);
                actionCallback.onEntrustTypeSelected(3);
            }
        });
        dialog.show();
    }
}
