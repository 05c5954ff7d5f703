/*
 * Header view for an index detail page: the latest price with its change amount and percent, a
 * trading-status text, a delay icon, and the open, previous-close, high and low values. Every
 * constructor calls init, which inflates the layout, hides its industry row and caches the child
 * views that the setters use. setDetailStockPrice keeps the last shown price in the price
 * TextView's tag and flashes the background of the quote area when a different price arrives.
 * setTradeType switches between the change row and the status text.
 */
package com.selroza.stock.usstocks.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;

public class USDetailIndexView extends FrameLayout {

    //最新
    private TextView currentPriceText;
    //涨跌额，涨跌副
    private TextView changeText, changeRangeText, yesCloseText, todHighText, todLowText, todOpenText;
    //股票状态
    private LinearLayout changeLayout;
    private TextView unNormalText;
    //底下的行情数据背景
    private View rangeLayout;

    private Resources resources;
    private Context context;

    //股票名
    private String stockName;
    //股票代码
    private String stockSymbol;
    private boolean stockFlag;
    //延时标志
    private ImageView delayImage;

    public USDetailIndexView(Context context) {
        super(context);
        init(context);
        // 热修复占位引用，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public USDetailIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // 热修复占位引用，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public USDetailIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        // 热修复占位引用，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 格式化指数相关
     */
    private String formatValue(String value) {
        // Null or empty becomes " --" with a leading space; any other string, including whitespace
        // only, is shown unchanged.
        String result = value;
        if (TextUtils.isEmpty(value)) {
            result = " --";
        }
        return result;
    }


    private boolean initialized = false;

    private void init(Context context) {
        this.context = context;
        this.resources = context.getResources();

        // Inflated without a parent and then added to this FrameLayout, so the root layout params
        // from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.view_us_detail_index, null);
        view.findViewById(R.id.industryLayout).setVisibility(View.GONE);
        rangeLayout = view.findViewById(R.id.rangeLayout);


        currentPriceText = (TextView) view.findViewById(R.id.tv_stock_detail_current);
        changeLayout = (LinearLayout) view.findViewById(R.id.ll_stock_detail_change_layout);
        unNormalText = (TextView) view.findViewById(R.id.tv_stock_detail_un_normal);

        changeText = (TextView) view.findViewById(R.id.tv_stock_detail_change);
        changeRangeText = (TextView) view.findViewById(R.id.tv_stock_detail_change_range);
        todHighText = (TextView) view.findViewById(R.id.tv_stock_detail_tod_high);
        todLowText = (TextView) view.findViewById(R.id.tv_stock_detail_tod_low);
        todOpenText = (TextView) view.findViewById(R.id.tv_stock_detail_tod_open);
        yesCloseText = (TextView) view.findViewById(R.id.tv_stock_detail_yes_close);
        delayImage = (ImageView) view.findViewById(R.id.usDelayImage);
        addView(view);
    }


    public void setDetailGridData(String stockCode, USStockDetailSummaryBean.DataBean summary) {
        // summary must be non-null. GONE removes the icon from the layout rather than leaving
        // blank space.
        delayImage.setVisibility(summary.showDelayIcon ? VISIBLE : GONE);

        //今开
        todOpenText.setText(formatValue(summary.Open));

        //昨收
        yesCloseText.setText(formatValue(summary.preClose));
        todHighText.setText(formatValue(summary.high));
        todLowText.setText(formatValue(summary.low));
    }


    /**
     * @param priceText   最新
     * @param priceColor  价钱和涨跌幅的字体颜色
     * @param stockChange 涨跌额
     * @param changeRange 涨跌幅
     */
    public void setDetailStockPrice(String priceText, int priceColor, double stockChange,
                                    String changeRange) {
        currentPriceText.setText(priceText);
        // The change amount is formatted with the "0.00" pattern, while priceText and changeRange
        // are shown as given.
        changeText.setText(FormatUtils.formatDouble(stockChange, "0.00"));
        changeText.setTextColor(priceColor);
        currentPriceText.setTextColor(priceColor);
        changeRangeText.setText(changeRange);
        changeRangeText.setTextColor(priceColor);
        // The tag holds the previous price string. On the first call it is null, so nothing
        // flashes; after that, a changed string triggers the flash. For example, a tag of "10.50"
        // and a new price of "10.70" pass a difference of about 0.2. The comparison is on strings,
        // so "10.5" after "10.50" still counts as a change, with a difference of 0.
        if (currentPriceText.getTag() != null && !priceText.equals(currentPriceText.getTag())) {
            float current = FormatUtils.parseFloat(currentPriceText.getTag().toString());
            float newer = FormatUtils.parseFloat(priceText);
            PriceColorUtils.applyChangeBackground(context, rangeLayout, newer - current);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.stock_detail_range_alpha);
            rangeLayout.startAnimation(animation);
        }
        // Stored after the comparison, so the next call compares against this price.
        currentPriceText.setTag(priceText);
    }

    public void setStockName(String stockName, String stockSymbol, boolean stockFlag) {
        this.stockName = stockName;
        this.stockSymbol = stockSymbol;
        this.stockFlag = stockFlag;
    }

    /**
     * 设置股票状态
     *
     * @param tradeType  "1"代表正常
     * @param ststusText 非正常状态时显示的文字
     */
    public void setTradeType(String tradeType, String ststusText) {
        // A null tradeType changes nothing, so whichever of the two views was visible stays
        // visible.
        if (tradeType != null) {
            // Only the exact string "1" counts as normal. Any other value hides the change row and
            // shows ststusText instead.
            if (tradeType.equals("1")) {
                changeLayout.setVisibility(View.VISIBLE);
                unNormalText.setVisibility(View.GONE);
            } else {
                changeLayout.setVisibility(View.GONE);
                unNormalText.setVisibility(View.VISIBLE);
                unNormalText.setText(ststusText);
            }
        }
    }
}
