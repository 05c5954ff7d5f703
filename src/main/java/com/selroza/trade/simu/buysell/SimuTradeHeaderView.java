/*
 * Builds the header of a simulated buy/sell screen. It inflates one layout into this vertical
 * LinearLayout, wires a charge icon and a trade button to a TradeDebtBuyActionCallback, and fills
 * a ten-row order book from a quote bean. Most public setters and getters only forward to the
 * embedded TradeOperationView, so the form's price, amount and stock state live there rather than
 * here. The buy flag and the charge label are kept here because the click handlers and setSideMode
 * read them later. setOnActionCallback should be called before the trade button or charge icon is
 * used, since while the callback is null neither click reaches a listener.
 */
package com.selroza.trade.simu.buysell;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.trade.util.TradeTextUtil;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.trade.R;
import com.selroza.trade.base.callback.TradeDebtBuyActionCallback;
import com.selroza.trade.hs.ui.view.TradeInfoItemView;
import com.selroza.trade.hs.ui.view.TradeInfoListView;
import com.selroza.trade.hs.ui.view.TradeOperationView;

import java.util.ArrayList;
import java.util.List;

public class SimuTradeHeaderView extends LinearLayout {
    private ImageView bgImageView;
    private LinearLayout contentLayout;
    private TradeOperationView operateView;
    private TradeInfoListView infoListView;
    private TextView chargeText;
    private ImageView chargeImage;
    private TextView goTextView;

    private TradeDebtBuyActionCallback actionCallback;

    /**
     * Read only when the trade button is clicked, so the callback receives whichever value
     * setOnActionCallback or setBuy stored last.
     */
    private boolean buy;

    /**
     * Row labels in display order, sell 5 down to sell 1 and then buy 1 up to buy 5. initLabels
     * indexes this array by row, and setFiveData adds its rows in the same order, so both fill the
     * list identically.
     */
    private final int[] labelResIds = new int[]{
            R.string.trade_sell_5,
            R.string.trade_sell_4,
            R.string.trade_sell_3,
            R.string.trade_sell_2,
            R.string.trade_sell_1,
            R.string.trade_buy_1,
            R.string.trade_buy_2,
            R.string.trade_buy_3,
            R.string.trade_buy_4,
            R.string.trade_buy_5
    };

    /**
     * Kept so setSideMode can put the charge text back after setChargeState or setAmountText has
     * replaced it.
     */
    private String chargeLabel;

    /**
     * Every constructor ends in initViews, so the child views exist before any setter can run.
     */
    public SimuTradeHeaderView(Context context) {
        super(context);
        initViews();
    }

    public SimuTradeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SimuTradeHeaderView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setPriceEditable(boolean bool) {
        operateView.setPriceEditable(bool);
    }

    public void reset() {
        operateView.hidePriceButtons();
    }

    /**
     * The view is looked up again on every call instead of being cached; R.id.item1 must exist in
     * the inflated layout, or the setText call fails.
     */
    public void setTipItem1Text(String text) {
        TextView text1 = (TextView) findViewById(R.id.item1);
        text1.setText(text);
    }

    private void initViews() {
        // With this view as root, inflate attaches the layout to this view and returns this view.
        // That makes contentView.findViewById and the plain findViewById calls below search the
        // same tree.
        final View contentView = inflate(getContext(),
                R.layout.simu_trade_bs_list_header, this);
        setOrientation(LinearLayout.VERTICAL);
        bgImageView = (ImageView) contentView.findViewById(R.id.bg_iv);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.layout);
        operateView = (TradeOperationView) contentView
                .findViewById(R.id.trade_operate_view);
        infoListView = (TradeInfoListView) contentView
                .findViewById(R.id.trade_info_lv);
        chargeText = (TextView) findViewById(R.id.charge_tv);
        chargeImage = (ImageView) findViewById(R.id.charge_iv);
        goTextView = (TextView) findViewById(R.id.goText);
        chargeImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap before setOnActionCallback has run does nothing.
                if (actionCallback != null) {
                    actionCallback.onChargeClick();
                }
            }
        });
        goTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Null is passed to the operate view's range-button selection before the callback
                // is notified, and the callback then gets the buy flag as it stands at click time.
                setStockView(null);
                if (actionCallback != null) {
                    actionCallback.onTradeClick(buy);
                }
            }
        });
        // Runs after infoListView is assigned, because initLabels walks its items.
        initLabels();
        initEtfIntro(contentView);
    }

    public void setOnActionCallback(TradeDebtBuyActionCallback callback,
            boolean buy, String chargeLabel) {
        actionCallback = callback;
        this.buy = buy;
        // The operate view gets the same callback and flag, so actions taken inside it report to
        // the same listener.
        operateView.setOnActionCallback(callback, buy);
        this.chargeLabel = chargeLabel;
        chargeText.setText(chargeLabel);
    }

    public void setOnTradeItemClickListener(TradeInfoListView.OnTradeItemClickListener listener) {
        // Guarded so a null list view skips the call.
        if (infoListView != null) {
            infoListView.setOnTradeItemClickListener(listener);
        }
    }

    public void setOperateButtonBackground(Drawable drawable) {
        goTextView.setBackgroundDrawable(drawable);
    }

    public void requestStockFocus() {
        operateView.requestStockFocus();
    }

    private void initLabels() {
        // Resets each row to its label, a black price color and "--" placeholders. labelResIds
        // holds ten ids, so the list must not report more than ten items.
        for (int i = 0; i < infoListView.getCount(); i++) {
            TradeInfoItemView itemView = infoListView.getItem(i);
            itemView.setLable(getResources().getString(labelResIds[i]));
            itemView.setPriceColor(getResources().getColor(
                    R.color.common_color_black));
            itemView.setPrice("--");
            itemView.setVolumn("--");
        }
    }

    private void initEtfIntro(View view) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        TextView item3TextView = (TextView) view.findViewById(R.id.item3);
        item3TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.mipmap.icon_etf_intro, 0);
        // At density 2.0 this is -(int)(17 * 2.0) = -34 px, drawing the intro icon in toward the
        // text instead of spacing it out.
        item3TextView.setCompoundDrawablePadding(-(int) (17 * density));
        item3TextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the tap first, then shows an alert whose body text comes from
                // ConfigHelper.
                StatisticsUtils.trackEvent(getContext(),
                        "jdStock_7_201606202|3");
                DialogUtils
                        .getInstance()
                        .showAlertDialog(getContext(),
                                getResources().getString(
                                        R.string.trade_error_title),
                                ConfigHelper.getEtfIntroText(getContext()),
                                getResources().getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // The single OK button only closes the dialog.
                                        dialog.dismiss();
                                    }
                                });
            }
        });
    }

    public TradeOperationView getOperateView() {
        return operateView;
    }

    /**
     * One order-book row, held as already-formatted strings plus a color. setFiveData reads the
     * private fields directly, which the enclosing class is allowed to do.
     */
    public static class PriceLevel {
        private String label;
        private String price;
        private int color;
        private String volume;

        public PriceLevel(String label, String price, int color, String volume) {
            super();
            this.label = label;
            this.price = price;
            this.color = color;
            this.volume = volume;
        }

    }

    public View getStockAreaView() {
        return operateView.getStockAreaView();
    }

    /**
     * Returns the header to a blank state: every row goes back to placeholders, the operate view
     * is reset, and the charge text is restored from chargeLabel. The icon is hidden with GONE, so
     * it takes no space, unlike setChargeState's INVISIBLE. A true argument picks the buy selector
     * background and false the sell one. The button text is left as it is.
     */
    public void setSideMode(boolean small) {
        initLabels();
        operateView.reset();
        chargeText.setText(chargeLabel);
        chargeImage.setVisibility(View.GONE);

        Drawable drawable = null;
        if (small) {
            drawable = getResources().getDrawable(
                    R.drawable.transaction_buy_btn_seletor);
        } else {
            drawable = getResources().getDrawable(
                    R.drawable.transaction_sell_btn_seletor);
        }
        goTextView.setBackgroundDrawable(drawable);

    }

    /**
     * Updates both the local flag read by the trade button and the operate view's own mode.
     */
    public void setBuy(boolean buy) {
        this.buy = buy;
        operateView.setBuy(buy);
    }

    public String getAmount() {
        return operateView.getAmount();
    }

    /**
     * Sends the text to the operate view's stock text, not its amount field.
     */
    public void setAmountText(CharSequence text) {
        operateView.setStockText(text);
    }

    /** A line under the form (the expert form's available money), with its icon shown or not. */
    public void setAmountText(CharSequence text, boolean showIcon) {
        // Goes to setChargeState, so it changes the charge line and icon rather than the operate
        // view. The text must be non-null because toString is called on it.
        setChargeState(text.toString(), showIcon);
    }

    public void setPriceText(CharSequence text) {
        operateView.setPriceText(text);
    }

    /** Empties the typed price and amount; the chosen stock stays. */
    public void clearInputs() {
        operateView.setPriceText("");
        operateView.setAmountText("");
    }

    /**
     * Sends the text to the operate view's amount field.
     */
    public void setVolumeText(CharSequence text) {
        operateView.setAmountText(text);
    }

    /**
     * Passes the code to the operate view's available-assets display.
     */
    public void setStockCode(String code) {
        operateView.setAvailableAssets(code);
    }

    /**
     * Sends the text to the operate view's upper-limit display.
     */
    public void setStockText(CharSequence text) {
        operateView.setUpLimit(text);
    }

    /**
     * Sends the text to the operate view's lower-limit display.
     */
    public void setNameText(CharSequence text) {
        operateView.setDownLimit(text);
    }

    public void setChargeState(String text, boolean visible) {
        chargeText.setText(text);
        // INVISIBLE keeps the icon's space in the layout, so the charge text does not shift when
        // the icon is toggled.
        chargeImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTradeButtonMode(boolean buy) {
        // Label and background are switched together, so the button's text and color always match
        // the mode. applyBuySellStyle then styles the operate view for the same mode.
        if (!buy) {
            goTextView.setText(R.string.trans_immediately_sell);
            goTextView
                    .setBackgroundResource(R.drawable.transaction_sell_btn_seletor);
        } else {
            goTextView.setText(R.string.trans_immediately_buy);
            goTextView
                    .setBackgroundResource(R.drawable.transaction_buy_btn_seletor);
        }
        operateView.applyBuySellStyle(buy);
    }

    public void setQuoteValues(String change, String changePercent) {
        operateView.setChangeRange(change, changePercent);
    }

    public void setStockView(View v) {
        operateView.selectRangeButton(v);
    }

    public EditText getStockEditView() {
        return operateView.getStockEditView();
    }

    public String getPrice() {
        return operateView.getPrice();
    }

    public String getName() {
        return operateView.getName();
    }

    public void setFiveData(USStockDetailSummaryBean.DataBean data, String stockType) {
        double preClose = NumberUtils.toDouble(data.preClose);
        List<PriceLevel> list = new ArrayList<SimuTradeHeaderView.PriceLevel>();
        
        int textColor = getResources().getColor(android.R.color.black);
        // Each level's volume is divided by 100 and formatted with the "0.00" pattern, so a raw
        // 12345 is shown as 123.45.
        list.add(new PriceLevel(getResources().getString(
                R.string.trade_sell_5), formatPrice(stockType,data.sellPrice5),
                TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.sellPrice5)
                        - preClose, textColor),NumberUtils.formatNumber(NumberUtils.toDouble(data.sellVolume5) / 100,"0.00")));

        list.add(new PriceLevel(getResources().getString(
                R.string.trade_sell_4), formatPrice(stockType,data.sellPrice4),
                TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.sellPrice4)
                        - preClose, textColor),NumberUtils.formatNumber(NumberUtils.toDouble(data.sellVolume4) / 100,"0.00")));
        
        list.add(new PriceLevel(getResources().getString(
                R.string.trade_sell_3), formatPrice(stockType,data.sellPrice3),
                TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.sellPrice3)
                        - preClose, textColor),NumberUtils.formatNumber(NumberUtils.toDouble(data.sellVolume3) / 100,"0.00")));
        
        list.add(new PriceLevel(getResources().getString(
                R.string.trade_sell_2), formatPrice(stockType,data.sellPrice2),
                TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.sellPrice2)
                        - preClose, textColor),NumberUtils.formatNumber(NumberUtils.toDouble(data.sellVolume2) / 100,"0.00")));
        
        list.add(new PriceLevel(getResources().getString(
                R.string.trade_sell_1), formatPrice(stockType,data.sellPrice1),
                TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.sellPrice1)
                        - preClose, textColor),NumberUtils.formatNumber(NumberUtils.toDouble(data.sellVolume1) / 100,"0.00")));
        
        list.add(new PriceLevel(getResources().getString(
                R.string.trade_buy_1), formatPrice(stockType,data.buyPrice1),
                TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.buyPrice1)
                        - preClose, textColor),NumberUtils.formatNumber(NumberUtils.toDouble(data.buyVolume1) / 100,"0.00")));
        
        list.add(new PriceLevel(getResources().getString(
                R.string.trade_buy_2), formatPrice(stockType,data.buyPrice2),
                TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.buyPrice2)
                        - preClose, textColor),NumberUtils.formatNumber(NumberUtils.toDouble(data.buyVolume2) / 100,"0.00")));
        
        list.add(new PriceLevel(getResources().getString(
                R.string.trade_buy_3), formatPrice(stockType,data.buyPrice3),
                TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.buyPrice3)
                        - preClose, textColor),NumberUtils.formatNumber(NumberUtils.toDouble(data.buyVolume3) / 100,"0.00")));
        
        list.add(new PriceLevel(getResources().getString(
                R.string.trade_buy_4), formatPrice(stockType,data.buyPrice4),
                TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.buyPrice4)
                        - preClose, textColor),NumberUtils.formatNumber(NumberUtils.toDouble(data.buyVolume4) / 100,"0.00")));
        
        list.add(new PriceLevel(getResources().getString(
                R.string.trade_buy_5), formatPrice(stockType,data.buyPrice5),
                TradeTextUtil.getChangeColor(getContext(), NumberUtils.toDouble(data.buyPrice5)
                        - preClose, textColor),NumberUtils.formatNumber(NumberUtils.toDouble(data.buyVolume5) / 100,"0.00")));

        // Copies each built row into the list item at the same index, so the list view must hold
        // at least ten items.
        for (int i = 0; i < list.size(); i++) {
            PriceLevel level = list.get(i);
            TradeInfoItemView view = infoListView.getItem(i);
            view.setLable(level.label);
            view.setPrice(level.price);
            view.setPriceColor(level.color);
            view.setVolumn(level.volume);
        }
    }
    
    /**
     * Picks the formatter by stock type; the returned string becomes the row's price in
     * setFiveData.
     */
    private String formatPrice(String stockType,String price){
        // stock type "2" keeps three decimals
        if ("2".equals(stockType)) {
            return NumberUtils.formatDecimal(price, 3, "0.000");
        }else {
            // Every other stock type, including a null one, goes through NumberUtils.formatPrice.
            return NumberUtils.formatPrice(price);
        }
    }
}
