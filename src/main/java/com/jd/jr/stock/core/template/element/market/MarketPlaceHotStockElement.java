/*
 * Binds one hot-stock row and makes a tap send the stock's type and code to TradeDispatcher.
 * initView inflates the layout and caches the views. onDataLoaded fills the name, optional tag,
 * coloured code, price and change rate, then rebinds the row click to the current object. The
 * click also reports a statistics event built from groupBean and the index set through
 * setPosition.
 */
package com.jd.jr.stock.core.template.element.market;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.core.template.bean.ElementHotStockBean;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;

/**
 * @desc:
 * 行情专家 - 热门个股
 */

public class MarketPlaceHotStockElement extends BaseElement {

    private ElementHotStockBean stockData;
    private LinearLayout stockLayout;
    private TextView nameView;
    private TextView tagView;
    private TextView codeView;
    private TextView priceView;
    private TextView rateView;
    /**
     * Row index sent as the third order value in the click report. It is read at click time, so a
     * setPosition made after binding still takes effect.
     */
    private int position;

    public MarketPlaceHotStockElement(Context context) {
        super(context);
    }

    public void setData(ElementHotStockBean stockData) {
        this.stockData = stockData;
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.element_item_market_place_hot_stock, this);
        stockLayout = (LinearLayout) findViewById(R.id.ll_stock_layout);
        nameView = (TextView) findViewById(R.id.name_tv);
        tagView = (TextView) findViewById(R.id.tag_tv);
        codeView = (TextView) findViewById(R.id.code_tv);
        priceView = (TextView) findViewById(R.id.price_tv);
        rateView = (TextView) findViewById(R.id.rate_tv);
    }
    public void setPosition(int position) {
        this.position = position;
    }
    @Override
    public void onDataLoaded(final JSONObject object) {
        super.onDataLoaded(object);
        nameView.setText(object.getString("name"));
        final String code = object.getString("code");
        String stockTag = object.getString("stockTag");
        // The tag view is hidden again when a rebound row has no tag, so a tag from an earlier
        // stock does not linger.
        if (!StringUtils.isEmpty(stockTag)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(stockTag);
        }else {
            tagView.setVisibility(View.GONE);
        }
        codeView.setText(object.getString("viewCode"));
        // The code colour depends on the market and the raw code, not on the displayed viewCode.
        ColorUtils2.bindCodeColor(codeView, object.getString("market"), code);
        priceView.setText(object.getString("price"));
        rateView.setText(object.getString("changeRangeStr"));
        // changeRange must be present because it is unboxed. Its raw value, not changeRangeStr,
        // picks the rate colour.
        double changeRange = object.getDouble("changeRange");
        rateView.setTextColor(ColorUtils2.getStockColor(getContext(),changeRange));

        // A new listener is created on each bind and captures this call's object, so a reused row
        // dispatches the stock it currently shows.
        stockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (object != null) {
                    TradeDispatcher.getInstance().dispatchTrade(context,0,object.getString("type"),object.getString("code"));
                    // The report needs groupBean for the floor id, eg id and floor position.
                    // Without it the trade is still dispatched, but nothing is reported.
                    if (groupBean != null) {
                        new StatisticsBuilder().setPosition(groupBean.getFloorId(),groupBean.getEgId(),"")
                                .setOrder(groupBean.getFloorPosition()+"","0",position+"").setSku(object.getString("code"))
                                .reportClick(context,"jdgp_market_24h_stockclick");
                    }
                }
            }
        });
    }
}
