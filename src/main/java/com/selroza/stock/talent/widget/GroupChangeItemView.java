/*
 * Displays one portfolio position change: stock name, code, time, price, weight before and after
 * in percent, and a bought or sold tag. The constructor inflates the row once. setData stores the
 * item, its list position and a source string, then binds at once. Tapping the row opens the trade
 * page for the stock and reports the click with position and source. Exceptions during inflation
 * or binding are swallowed and printed only in debug builds.
 */
package com.selroza.stock.talent.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.talent.bean.ConvertInfo;

/**
 * 组合调仓信息
 */

public class GroupChangeItemView extends LinearLayout {
    private Context context;
    private TextView typeText;
    private TextView stockNameText;
    private TextView stockCodeText;
    private TextView timeText;
    private TextView priceText;
    private TextView proportionFromText;
    private TextView proportionToText;

    /**
     * Used only in the click statistics payload.
     */
    private String source;
    private int itemPosition;
    private ConvertInfo.ConvertItemInfo convertItem;

    public GroupChangeItemView(Context context) {
        this(context, null);
    }

    public GroupChangeItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupChangeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    /**
     * Fields that are empty are skipped, so a reused row keeps the previous item's text for them;
     * a null item changes nothing.
     */
    private void bindData() {
        try {
            if (convertItem != null) {
                if (!StringUtils.isEmpty(convertItem.stockName)) {
                    stockNameText.setText(convertItem.stockName);
                }

                if (!StringUtils.isEmpty(convertItem.stockCode)) {
                    stockCodeText.setText(convertItem.stockCode);
                }


                if (!StringUtils.isEmpty(convertItem.createdTime + "")) {
                    String date = NumberUtils.formatTime(System.currentTimeMillis(), convertItem.createdTime);
                    // Keeps the text from the first space onward, space included. For example, "X
                    // 10:30" is shown as " 10:30", and text without a space is shown whole.
                    if (date != null && date.contains(" ")) {
                        date = date.substring(date.indexOf(" "));
                        timeText.setText(date);
                    } else {
                        timeText.setText(date + "");
                    }
                }


                if (!StringUtils.isEmpty(convertItem.price)) {
                    priceText.setText(NumberUtils.formatNumber(convertItem.price, 2, "0.00"));
                }


                // The weights arrive as fractions and are shown as percentages with two decimals;
                // for example, "0.1234" becomes 12.34.
                float proportionFrom = NumberUtils.parseFloat(convertItem.proportionFrom);
                float proportionTo = NumberUtils.parseFloat(convertItem.proportionTo);
                proportionFromText.setText(NumberUtils.formatNumber(proportionFrom * 100.0f, 2));
                proportionToText.setText(NumberUtils.formatNumber(proportionTo * 100.0f, 2));

                // Only increase == 1 shows the red bought tag; every other value shows the blue
                // sold tag.
                if (convertItem.increase == 1) {//增加
                    typeText.setText(R.string.news_bought);
                    typeText.setBackgroundResource(R.drawable.news_pager_status_red);
                } else {//减少
                    typeText.setText(R.string.news_sold);
                    typeText.setBackgroundResource(R.drawable.news_pager_status_blue);
                }
                // A new listener is set on each bind. It reads convertItem at tap time, so it
                // always uses the latest item.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (convertItem != null) {
                            TradeDispatcher.getInstance().dispatchTrade(context, 0, convertItem.stockType, convertItem.stockCode);
                            StatisticsBuilder.create().setOrder("", "", itemPosition + "").setSku(convertItem.stockCode).setMaterial("", source)
                                    .reportClick(context, "jdgp_community_moments_stock");
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }

    }

    /**
     * If inflation throws, the text fields stay null, and the resulting exception in bindData is
     * caught there.
     */
    private void initViews(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.view_zuhe_item, this, true);

            typeText = view.findViewById(R.id.tv_stock_sell_buy_type);
            stockNameText = view.findViewById(R.id.tv_talent_stock_name);
            stockCodeText = view.findViewById(R.id.tv_talent_stock_code);
            priceText = view.findViewById(R.id.tv_talent_stock_price);
            proportionFromText = view.findViewById(R.id.tv_talent_stock_from);
            proportionToText = view.findViewById(R.id.tv_talent_stock_to);
            timeText = view.findViewById(R.id.tv_talent_stock_time);
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }

    }


    public void setData(ConvertInfo.ConvertItemInfo convertItem, int position, String source) {
        this.convertItem = convertItem;
        itemPosition = position;
        this.source = source;
        bindData();
    }
}
