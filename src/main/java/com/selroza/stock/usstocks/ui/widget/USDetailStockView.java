/*
 * Renders a US stock's quote header and detail grid inside a FrameLayout. initView inflates one
 * layout and caches every child view, and after that the host pushes data in through the public
 * setters. setDetailStockPrice shows the price, change and change percentage, and flashes the
 * highlight area when the price differs from the previous call; the price text view's tag holds
 * the last value. setTradeType swaps the change row for a status message. setDetailGridData fills
 * the buy/sell quotes (only for logged-in users) and the statistics grid, and taps go through
 * onClick.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.stock.chart.bean.USStockDetailQuotationBean;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.login.ui.LoginActivity;
import com.selroza.stock.usstocks.ui.activity.USStockDetailBaseActivity;

public class USDetailStockView extends FrameLayout implements View.OnClickListener {
    //股票名称和code
    protected String stockCode;
    protected String stockName;
    /**
     * Self-select flag from setStockName's isSelfSelect argument; stockCode and stockName are set
     * in the same call.
     */
    protected boolean stockFlag;

    /**
     * The constructor's context; updateBuySellPrices casts it to USStockDetailBaseActivity, so the
     * view must be hosted by that activity or a subclass whenever logged-in grid data arrives.
     */
    private Context context;
    public TextView industryTipText;
    private TextView industryNameText;
    //登录后显示的买卖盘布局 / 未登录提示
    private RelativeLayout loginLayout;
    private TextView noLoginPromptText;
    private TextView unNormalText;
    //盘前盘后
    private RelativeLayout frontBackLayout;
    private TextView quotationTime;
    private TextView quotationStateText;
    private TextView quotationCurrentPriceText;
    private TextView quotationChangeText;
    private TextView quotationChangeRangeText;

    private LinearLayout changeLayout;
    //闪烁区域
    private View rangeLayout;
    //常规情况下的 当前价 （比最新价）涨跌(额) 涨跌幅
    private TextView currentPriceText;
    private TextView changeText;
    private TextView changeRangeText;
    //买卖盘布局
    private LinearLayout buyLayout, sellLayout;
    //买卖盘
    private TextView buyPriceText, buyAmountText, sellPriceText, sellAmountText;
    //今开 昨收 最高 最低 最高价(52周) 最低价(52周) 成交量额 25日均量
    private TextView openPriceText, preCloseText, highPriceText, lowPriceText,
            highWeek52Text, lowWeek52Text, shareTradeText, maVol25Text;
    //市盈率 股息收益率 每股收益 总市值
    protected TextView peRatioText,dri31Text,earningsPerShareText,dri33Text;
    private TextView dividendRatioText,marketCapitalizationText;

    private Resources resources;

    public USDetailStockView(Context context) {
        super(context);
        initView(context);
    }

    public USDetailStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public USDetailStockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 更新买卖盘数据
     *
     * @param buyPrice   买盘
     * @param buyAmount  买量
     * @param sellPrice  卖盘
     * @param sellAmount 卖量
     */
    private void updateBuySellPrices(String buyPrice, String buyAmount, String sellPrice, String sellAmount) {
        // An empty price shows " --" (with a leading space) and an empty volume shows "(-)". For
        // example, buyPrice "12.30" with buyAmount "200" renders as 12.30 and (200).
        buyPriceText.setText(dashIfEmpty(buyPrice));
        buyAmountText.setText(wrapInParens(buyAmount));
        sellPriceText.setText(dashIfEmpty(sellPrice));
        sellAmountText.setText(wrapInParens(sellAmount));
        // An empty side is greyed out, and each non-empty price takes the host activity's current
        // change color, so buy and sell prices share one color.
        int color = getContext().getResources().getColor(R.color.stock_detail_gray_color);
        if (TextUtils.isEmpty(buyPrice)) {
            buyPriceText.setTextColor(color);
        } else {
            buyPriceText.setTextColor(((USStockDetailBaseActivity) context).getChangeColor());
        }
        if (TextUtils.isEmpty(sellPrice)) {
            sellPriceText.setTextColor(color);
        } else {
            sellPriceText.setTextColor(((USStockDetailBaseActivity) context).getChangeColor());
        }
    }

    private String wrapInParens(String value) {
        // Null or empty gives "(-)"; otherwise the value is wrapped, so "1500" becomes "(1500)".
        return TextUtils.isEmpty(value) ? "(-)" : "(" + value + ")";
    }

    protected String dashIfEmpty(String value) {
        // TextUtils.isEmpty treats null and "" alike, so both become the placeholder " --";
        // whitespace-only strings pass through unchanged.
        return TextUtils.isEmpty(value) ? " --" : value;
    }

    protected void initView(Context context) {
        this.context = context;
        resources = context.getResources();
        // Inflated without a parent, so the XML root's layout_* attributes are not applied; the
        // view is attached with default FrameLayout params by addView at the end.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_us_detail_stock, null);
        rangeLayout = contentView.findViewById(R.id.rangeLayout);
        noLoginPromptText = (TextView) contentView.findViewById(R.id.no_login_prompt_tv);
        noLoginPromptText.setOnClickListener(this);
        loginLayout = (RelativeLayout) contentView.findViewById(R.id.login_ll);
        currentPriceText = (TextView) contentView.findViewById(R.id.tv_stock_detail_current);
        changeLayout = (LinearLayout) contentView.findViewById(R.id.ll_stock_detail_change_layout);
        unNormalText = (TextView) contentView.findViewById(R.id.tv_stock_detail_un_normal);
        changeText = (TextView) contentView.findViewById(R.id.tv_stock_detail_change);
        changeRangeText = (TextView) contentView.findViewById(R.id.tv_stock_detail_change_range);
        industryTipText = (TextView) contentView.findViewById(R.id.tv_stock_detail_industry_tip);
        // Default board label; setIndustryTip can overwrite it later.
        industryTipText.setText(context.getResources().getString(R.string.us_market_board));
        industryNameText = (TextView) contentView.findViewById(R.id.tv_stock_detail_industry_name);

        buyPriceText = (TextView) contentView.findViewById(R.id.buyPriceText);
        buyLayout = (LinearLayout) contentView.findViewById(R.id.ll_buy);
        // In onClick, taps on the buy and sell areas only log an analytics event; they do not
        // navigate.
        buyLayout.setOnClickListener(this);

        buyAmountText = (TextView) contentView.findViewById(R.id.buyAmountText);
        sellLayout = (LinearLayout) contentView.findViewById(R.id.ll_sell);
        sellLayout.setOnClickListener(this);
        frontBackLayout = (RelativeLayout) contentView.findViewById(R.id.quotation_front_back_ll);
        quotationStateText = (TextView) contentView.findViewById(R.id.quotation_state_tv);
        quotationCurrentPriceText = (TextView) contentView.findViewById(R.id.quotation_current_price);
        quotationChangeText = (TextView) contentView.findViewById(R.id.quotation_change);
        quotationChangeRangeText = (TextView) contentView.findViewById(R.id.quotation_changeRange);
        quotationTime = (TextView) contentView.findViewById(R.id.quotation_time);
        sellPriceText = (TextView) contentView.findViewById(R.id.sellPriceText);
        sellAmountText = (TextView) contentView.findViewById(R.id.sellAmountText);
        // Grid cells are addressed by row/column ids. Row 1 holds open, previous close, high and
        // low; row 2 holds the 52-week high and low, volume and the 25-day average volume; row 3
        // holds P/E, dividend yield, EPS and market cap.
        openPriceText = (TextView) contentView.findViewById(R.id.textRC11);
        preCloseText = (TextView) contentView.findViewById(R.id.textRC12);
        highPriceText = (TextView) contentView.findViewById(R.id.textRC13);
        lowPriceText = (TextView) contentView.findViewById(R.id.textRC14);
        highWeek52Text = (TextView) contentView.findViewById(R.id.textRC21);
        lowWeek52Text = (TextView) contentView.findViewById(R.id.textRC22);
        shareTradeText = (TextView) contentView.findViewById(R.id.textRC23);
        maVol25Text = (TextView) contentView.findViewById(R.id.textRC24);
        peRatioText = (TextView) contentView.findViewById(R.id.textRC31);//市盈率
        dri31Text = (TextView) contentView.findViewById(R.id.textViewDri31);
        dividendRatioText = (TextView) contentView.findViewById(R.id.textRC32);
        earningsPerShareText = (TextView) contentView.findViewById(R.id.textRC33);
        dri33Text = (TextView) contentView.findViewById(R.id.textViewDri33);
        marketCapitalizationText = (TextView) contentView.findViewById(R.id.textRC34);
        addView(contentView);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any other id falls through without action.
        switch (v.getId()) {
            case R.id.no_login_prompt_tv:
                // Tapping the not-logged-in prompt starts the login screen.
                LoginActivity.start(context, 9001);
                break;
            case R.id.ll_buy:
                // Buy and sell taps log the same event name, told apart only by the value of the
                // type parameter.
                AnalyticsUtils.trackEvent(context, "opt_ussokAB_num", "type", "买盘");
                break;
            case R.id.ll_sell:
                AnalyticsUtils.trackEvent(context, "opt_ussokAB_num", "type", "卖盘");
                break;
        }
    }

    /***
     * 盘前盘后数据，暂不处理
     *
     * @param data
     */
    public void setQuotationState(USStockDetailQuotationBean.DataBean data) {

    }


    /***
     * 价格相关数据（当前价 涨跌额 涨跌幅）
     *
     * @param price 当前价
     * @param color 文字颜色
     * @param change 涨跌额
     * @param changeRange 涨跌幅
     */
    public void setDetailStockPrice(String price, int color, double change, String changeRange) {
        // Price, change and change percentage all take the caller's color, and change is formatted
        // with the "0.00" pattern.
        currentPriceText.setText(price);
        changeText.setText(FormatUtils.formatDecimal(change, "0.00"));
        changeText.setTextColor(color);
        currentPriceText.setTextColor(color);
        changeRangeText.setText(changeRange);
        changeRangeText.setTextColor(color);

        // The tag holds the price from the previous call; on the first call it is null, and an
        // unchanged price string skips the flash. For a previous "10.00" and a new "10.50", 0.5 is
        // passed to PriceColorUtils.setChangeBackground before the alpha animation plays on
        // rangeLayout.
        if (currentPriceText.getTag() != null && !price.equals(currentPriceText.getTag())) {
            float preClose = FormatUtils.parseFloat(currentPriceText.getTag().toString());
            float now = FormatUtils.parseFloat(price);
            PriceColorUtils.setChangeBackground(context, rangeLayout, now - preClose);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.stock_detail_range_alpha);
            rangeLayout.startAnimation(anim);
        }
        // Stored after the comparison so that the next call compares against this price.
        currentPriceText.setTag(price);
    }

    /***
     * 交易状态（"1" 为正常交易，否则显示状态描述）
     *
     * @param tradeType 交易状态
     * @param msg 交易状态描述
     */
    public void setTradeType(String tradeType, String msg) {
        // A null tradeType leaves both views as they were.
        if (tradeType != null) {

            // Only "1" shows the change row; any other code hides it and shows msg instead.
            if (tradeType.equals("1")) {
                changeLayout.setVisibility(View.VISIBLE);
                unNormalText.setVisibility(View.GONE);
            } else {
                changeLayout.setVisibility(View.GONE);
                unNormalText.setVisibility(View.VISIBLE);
                unNormalText.setText(msg);
            }
        }
    }

    /**
     * 设置网格数据
     *
     * @param changeColor 未使用
     * @param tradeType   交易类型
     * @param dataBean    网格数据
     */
    public void setDetailGridData(boolean changeColor, String tradeType, USStockDetailSummaryBean.DataBean dataBean) {
        // Buy/sell quotes are filled only when the user is logged in. Logged-out users see the
        // login prompt, and the buy/sell texts keep whatever they showed before.
        if (UserManager.isLogin()) {
            loginLayout.setVisibility(View.VISIBLE);
            noLoginPromptText.setVisibility(View.GONE);
            updateBuySellPrices(dataBean.buyPrice1, dataBean.buyVolume1, dataBean.sellPrice1, dataBean.sellVolume1);
        } else {
            loginLayout.setVisibility(View.GONE);
            noLoginPromptText.setVisibility(View.VISIBLE);
        }
        // Open, high and low are refreshed only for trade types "1", "3" and "4"; for other types
        // those cells keep their previous text. The remaining cells are rewritten on every call,
        // with " --" for missing values.
        if ("1".equals(tradeType) || "3".equals(tradeType) || "4".equals(tradeType)) {
            openPriceText.setText(dashIfEmpty(dataBean.Open));
            highPriceText.setText(dashIfEmpty(dataBean.high));
            lowPriceText.setText(dashIfEmpty(dataBean.low));
        }
        preCloseText.setText(dashIfEmpty(dataBean.preClose));
        highWeek52Text.setText(dashIfEmpty(dataBean.highWeek52));
        lowWeek52Text.setText(dashIfEmpty(dataBean.lowWeek52));
        shareTradeText.setText(dashIfEmpty(dataBean.shareTrade));
        marketCapitalizationText.setText(dashIfEmpty(dataBean.marketCaptilization));
        peRatioText.setText(dashIfEmpty(dataBean.peRatio));
        dividendRatioText.setText(dashIfEmpty(dataBean.dividendRatio));
        earningsPerShareText.setText(dashIfEmpty(dataBean.earningsPerShare));
        maVol25Text.setText(dashIfEmpty(dataBean.maVol25));
    }

    /**
     * 设置行业数据
     */

    public void setIndustryName(String industryName) {
        industryNameText.setText(industryName);
    }

    public void setIndustryTip(String IndustryTip) {
        industryTipText.setText(IndustryTip);
    }

    /**
     * Only stores the values; no view is updated here.
     */
    public void setStockName(String stockCode, String stockName, boolean isSelfSelect) {
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.stockFlag = isSelfSelect;
    }
}
