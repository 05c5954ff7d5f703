/*
 * Builds the simulated order form from simu_trade_bs_list_header and relays between it and the
 * page. User actions in the TradeOperationView and on the trade button go out to the
 * TradeInputCallback given to setOnActionCallback, while the page pushes the stock, price, amount,
 * limits and the ten quote rows back in through the setters. The buy flag is written by both
 * setOnActionCallback and setBuy, and the trade button reports whichever was set last. The quote
 * rows start as "--" and go back to it on each reset or new quote.
 */
package com.jd.jr.stock.trade.simu.buysell;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.base.callback.TradeInputCallback;
import com.selroza.trade.base.callback.TradeDebtBuyActionCallback;
import com.selroza.trade.hs.buysell.bean.TradeQueryStockBean;
import com.selroza.trade.hs.ui.view.TradeInfoItemView;
import com.selroza.trade.hs.ui.view.TradeInfoListView;
import com.selroza.trade.hs.ui.view.TradeOperationView;
import com.selroza.trade.simu.buysell.model.TradeAccount;

import java.util.List;

/**
 * 模拟交易下单表单: the stock, price and amount fields with their steppers and position shortcuts,
 * the limit prices, the amount that can be traded, the five price levels and the trade button.
 * What the user does in it goes to the page's TradeInputCallback.
 */
public class SimuTradeHeaderView extends LinearLayout {

    /**
     * The order the page keeps, from which refreshData reads the limits and the maximum amount.
     */
    private final TradeAccount tradeBean;
    private TradeOperationView operateView;
    private TradeInfoListView infoListView;
    private TextView goTextView;
    private TradeInputCallback inputCallback;
    /**
     * The side the trade button reports. It is false until setOnActionCallback or setBuy writes
     * it.
     */
    private boolean buy;

    /**
     * The label for each quote row by index: rows 0 to 4 are sell 5 down to sell 1, and rows 5 to
     * 9 are buy 1 up to buy 5. The list therefore must hold no more than ten rows.
     */
    private final int[] labelResIds = new int[]{
            R.string.trade_sell_5, R.string.trade_sell_4, R.string.trade_sell_3, R.string.trade_sell_2, R.string.trade_sell_1,
            R.string.trade_buy_1, R.string.trade_buy_2, R.string.trade_buy_3, R.string.trade_buy_4, R.string.trade_buy_5
    };

    public SimuTradeHeaderView(Context context, TradeAccount tradeBean) {
        super(context);
        this.tradeBean = tradeBean;
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.simu_trade_bs_list_header, this);
        operateView = (TradeOperationView) findViewById(R.id.trade_operate_view);
        infoListView = (TradeInfoListView) findViewById(R.id.trade_info_lv);
        goTextView = (TextView) findViewById(R.id.goText);
        // The button passes the side as it is at click time, so a later setBuy changes what a tap
        // reports. Before a callback is set, a tap does nothing.
        goTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputCallback != null) {
                    inputCallback.onTradeClick(buy);
                }
            }
        });
        // Labelling needs infoListView, which is found above, so this runs last.
        initLabels();
    }

    public void setOnActionCallback(final TradeInputCallback callback, boolean buy) {
        inputCallback = callback;
        this.buy = buy;
        // Each form action goes to the given callback under the page's name for it: clearing the
        // stock becomes onClear(true), and a position ratio becomes onPositionClick.
        operateView.setOnActionCallback(new TradeDebtBuyActionCallback() {
            @Override
            public void onStockTextChanged(String text) {
                callback.onStockInput(text);
            }

            @Override
            public void onClearStock() {
                callback.onClear(true);
            }

            @Override
            public void onPricePlus(EditText priceText) {
                callback.onPricePlus(priceText);
            }

            @Override
            public void onPriceMinus(EditText priceText) {
                callback.onPriceMinus(priceText);
            }

            @Override
            public void onAmountPlus() {
                callback.onAmountPlus();
            }

            @Override
            public void onAmountMinus() {
                callback.onAmountMinus();
            }

            @Override
            public void onRatioSelected(int ratio) {
                callback.onPositionClick(ratio);
            }
        }, buy);
    }

    /**
     * The stock and amount fields report their focus as they are; the price field's focus is
     * reported with the price field.
     */
    public void setIOnFocusChangeListener(final TradeOperationView.FocusChangeListener listener) {
        operateView.setOnFocusChangeListener(listener);
        operateView.setFocusChangeListener(new TradeOperationView.PriceFocusListener() {
            @Override
            public void onFocusChanged(boolean get) {
                listener.onFocusChanged(operateView.getPriceEditView(), get);
            }
        });
    }

    public void setOnTradeItemClickListener(TradeInfoListView.OnTradeItemClickListener listener) {
        infoListView.setOnTradeItemClickListener(listener);
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
        operateView.setBuy(buy);
        // The side is applied to the form and then to its colours, and the button text follows:
        // buy shows trans_immediately_buy and sell shows trans_immediately_sell.
        operateView.applyBuySellStyle(buy);
        goTextView.setText(buy ? R.string.trans_immediately_buy : R.string.trans_immediately_sell);
    }

    public void setPriceEditable(boolean editable) {
        operateView.setPriceEditable(editable);
    }

    /**
     * Shows the order's stock and limits again (after the page comes back into view).
     */
    public void refreshData() {
        // Limits are shown only once a positive ceiling is known; with a ceiling of zero or less,
        // the fields keep what they show. maxAmount becomes text by string concatenation, so 300
        // shows as 300.
        if (tradeBean.priceCeiling > 0) {
            setPriceCeilingText(tradeBean.formatPrice(tradeBean.priceCeiling));
            setPriceFloorText(tradeBean.formatPrice(tradeBean.priceFloor));
            setMaxAmountText("" + tradeBean.maxAmount);
        }
    }

    /**
     * Puts the form back to empty for the given side: side and colours, quote rows back to "--",
     * the operation view's own reset, and an empty stock field only when isRefresh is true.
     */
    public void reset(boolean buy, boolean isRefresh) {
        setBuy(buy);
        initLabels();
        operateView.reset();
        if (isRefresh) {
            operateView.setStockText("");
        }
    }

    public void setStockData(String text, boolean search) {
        operateView.setStockText(text);
    }

    public void setStockText(CharSequence text) {
        operateView.setStockText(text);
    }

    public void setPriceText(CharSequence text) {
        operateView.setPriceText(text);
    }

    /**
     * The quote's price goes into the price field when it is empty, or when overwrite is set.
     */
    public void setPrice(String price, boolean overwrite) {
        // For example, with 10.50 typed and a quote of 10.52, the field keeps 10.50 unless
        // overwrite is true.
        if (overwrite || getPrice().isEmpty()) {
            operateView.setPriceText(price);
        }
    }

    public void setAmountText(CharSequence text) {
        operateView.setAmountText(text);
    }

    public void setQuote(String price, String change) {
        operateView.setChangeRange(price, change);
    }

    public void setMaxAmountText(String text) {
        operateView.setAvailableAssets(text);
    }

    public void setPriceCeilingText(String text) {
        operateView.setUpLimit(text);
    }

    public void setPriceFloorText(String text) {
        operateView.setDownLimit(text);
    }

    public void setOperateButtonBackground(Drawable drawable) {
        goTextView.setBackgroundDrawable(drawable);
    }

    /**
     * Sell 5 to sell 1, then buy 1 to buy 5; a level the answer does not give keeps "--".
     */
    public void setFiveData(TradeQueryStockBean.DataBean data) {
        // Every row is cleared to "--" first, so a level from the previous stock never survives a
        // shorter answer.
        initLabels();
        // For i = 0, sell 1 goes to row 4 and buy 1 goes to row 5. For i = 4, sell 5 goes to row 0
        // and buy 5 goes to row 9.
        for (int i = 0; i < 5; i++) {
            setLevel(4 - i, data.sellPrices, data.sellVolumes, i);
            setLevel(5 + i, data.buyPrices, data.buyVolumes, i);
        }
    }

    private void setLevel(int row, List<String> prices, List<String> volumes, int level) {
        // A level past the end of prices, or a null prices list, is skipped and keeps "--". A
        // price without a matching volume shows the price with "--" as the volume.
        if (prices != null && level < prices.size()) {
            infoListView.getItem(row).setPrice(prices.get(level));
            infoListView.getItem(row).setVolumn(volumes != null && level < volumes.size() ? volumes.get(level) : "--");
        }
    }

    private void initLabels() {
        // Each row gets its label from labelResIds at the same index, and its price and volume are
        // blanked.
        for (int i = 0; i < infoListView.getCount(); i++) {
            TradeInfoItemView itemView = infoListView.getItem(i);
            itemView.setLable(getResources().getString(labelResIds[i]));
            itemView.setPrice("--");
            itemView.setVolumn("--");
        }
    }

    public View getStockAreaView() {
        return operateView.getStockAreaView();
    }

    public String getPrice() {
        return operateView.getPrice();
    }

    public String getAmount() {
        return operateView.getAmount();
    }

    public String getName() {
        return operateView.getName();
    }
}
