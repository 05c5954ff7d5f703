/*
 * Bottom action bar for a stock detail page. Clicks first go to an optional FooterClickListener.
 * They then open trading, discussion or a price alert (both login-gated), start a share, or show a
 * more-menu dialog. setMarketCode picks the analytics market label and price precision.
 * restoreArguments caches price figures for the alert screen, while summaryData and systime build
 * the share text and link. The bar starts in trade mode, and showRemindLayout switches it to share
 * and alert.
 */
package com.selroza.stock.fund.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.frame.share.ShareTask;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.AnalyticsUtils;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.dialog.MoreMenuDialog;
import com.selroza.stock.find.ui.activity.ExpertDiscussionActivity;
import com.selroza.stock.industry.ui.listener.FooterClickListener;
import com.selroza.stock.login.ui.LoginActivity;
import com.selroza.stock.selfselect.ui.activity.StockPriceRemindActivity;
import com.selroza.trade.util.TradeJumpDelegate1;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 股票详情页面的底部按钮栏
 * <pre>
 * 添加分享,买，卖，讨论等操作
 * </pre>
 */
public class StockDetailFooterFragment extends StockDetailBaseFragment implements OnClickListener {
    // 小数点位数默认为2位
    private int priceDecimals = 2;
    //定义需要的操作按钮View
    private View shareLayout, buyView, sellView, discussView, remindView,moreLayout;
    // 讨论数
    private TextView discussCountView;
    /**
     * When non-null, it is told the id of every click before the footer runs its own action.
     */
    private FooterClickListener clickListener;
    /**
     * Filled only by restoreArguments from the summary data and passed unchanged to the alert
     * screen; null until then.
     */
    private String stockPrice,stockChange,stockRange;
    /**
     * marketCode comes from setMarketCode; marketName is its label for analytics events and stays
     * null for codes outside "0" to "7".
     */
    private String marketCode,marketName;

    /**
     * The market label and the fund precision are set only through this call, so analytics sent
     * before it carry a null type.
     */
    public void setMarketCode(String marketCode){
        this.marketCode=marketCode;
        resolveMarketName();
    }

    /**
     * 设置操作按钮栏的状态
     */
    private void setTradeButtonsVisible(boolean visible) {
        // The two modes are exclusive: trade mode shows buy, sell and more, while alert mode shows
        // share and remind. The discussion button is left as it is in both.
        if (visible) {
            buyView.setVisibility(View.VISIBLE);
            sellView.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            remindView.setVisibility(View.GONE);
        } else {
            buyView.setVisibility(View.GONE);
            sellView.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            remindView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All six ids must exist in view_stock_footer; a missing one makes the following
     * setOnClickListener throw NullPointerException.
     */
    private void initView(View rootView) {
        discussCountView = (TextView) rootView.findViewById(R.id.tv_stock_detial_discuss_count);
        buyView = rootView.findViewById(R.id.rv_stock_detial_buy);
        sellView = rootView.findViewById(R.id.rv_stock_detial_sell);
        discussView = rootView.findViewById(R.id.rv_stock_detial_discuss);
        remindView = rootView.findViewById(R.id.rv_stock_detial_remind);
        shareLayout = rootView.findViewById(R.id.detailShareLayout);
        moreLayout=rootView.findViewById(R.id.footerMoreLayout);
        //绑定事件
        buyView.setOnClickListener(this);
        sellView.setOnClickListener(this);
        discussView.setOnClickListener(this);
        remindView.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        //默认显示买卖操作
        setTradeButtonsVisible(true);

    }

    /**
     * 去做跳转到买入或者卖出界面的处理
     *
     * @param type 0 买入，1 卖出
     */
    private void jumpToTrade(int type) {
        // Without both code and name the click does nothing, with no message.
        if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(stockName)) {
            TradeJumpDelegate1.getInstance().jumpToTrade(activity,
                    new TradeJumpDelegate1.StockTradeInfo(type, stockCode, stockName));
        }
    }

    private void jumpToDiscuss() {
        if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(stockName)) {
            // Logged-out users are sent to login with request code 9001 instead of the discussion
            // screen.
            if (UserManager.isLogin()) {
                AnalyticsUtils.trackEvent(activity, "opt_sokdtlCmt_num","type",marketName);
                Map<String,Object> bundle=new HashMap<>();
                bundle.put("expertId",stockCode);
                bundle.put("title",stockName);
                bundle.put("key", "2");
                bundle.put("stock_type", "1");
                bundle.put("viewCode",viewCode);
                ExpertDiscussionActivity.start(activity, 0, bundle);
            } else {
                LoginActivity.start(activity, 9001);
            }
        }
    }

    final void jumpToRemind() {
        // The alert screen gets price, range and change as cached by restoreArguments, which may
        // still be null, plus the current priceDecimals.
        if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(stockName)) {
            if (UserManager.isLogin()) {
                AnalyticsUtils.trackClick(activity, "jdStock_7_201606202|1");
                Map<String,Object> bundle=new HashMap<>();
                bundle.put("stockName",stockName);
                bundle.put("stockCode",stockCode);
                bundle.put("stockPrice",stockPrice);
                bundle.put("stockRange",stockRange);
                bundle.put("stockChange",stockChange);
                bundle.put("decimal",priceDecimals);
                StockPriceRemindActivity.start(activity, 9016, bundle);
            } else {
                LoginActivity.start(activity, 9001);
            }
        }
    }

    /**
     * Only "2" (3 decimals) and "7" (2 decimals) assign priceDecimals; other codes keep the
     * previous value, and an unknown code leaves marketName unchanged.
     */
    private void resolveMarketName(){
        if("0".equals(marketCode)){
            marketName="沪深A股";
        }else if("1".equals(marketCode)){
            marketName="沪深B股";
        }else if("2".equals(marketCode)){
            priceDecimals=3;
            marketName="基金";
        }else if("4".equals(marketCode)){
            marketName="沪深行情";
        }else if("3".equals(marketCode)){
            marketName="国债";
        }else if("5".equals(marketCode)){
            marketName="回购国债";
        }else if("6".equals(marketCode)){
            marketName="逆回购国债";
        }else if("7".equals(marketCode)){
            priceDecimals=2;
            marketName="数库指数";
        }
    }

    /**
     * 分享按钮跳转
     */
    final void share() {
        // 事件统计
        AnalyticsUtils.trackEvent(activity, "opt_sokdtlSea_num","type",detailType);
        // The analytics event above fires even when these checks fail and only the failure toast
        // is shown.
        if (stockCode != null && stockName != null && summaryData != null) {
            StringBuilder sb = new StringBuilder();
            // The share text formats price and change with a fixed 3 decimals, while the link
            // below uses priceDecimals. systime is read as epoch milliseconds.
            sb.append("最新价:").append(FormatUtils.formatPrice(summaryData.current, 3, "--")).append("\n")
                    .append("涨跌幅:").append(summaryData.changeRange).append("\n")
                    .append("涨跌额:").append(FormatUtils.formatChange(summaryData.change, 3, "--"))
                    .append("\n").append(FormatUtils.formatDate(new Date(systime), "yyyy-MM-dd HH:mm:ss"));
            String shareTitle = stockName + " " + stockCode;
            // 拼接分享url
            String baseUrl = DeviceUtils.getShareUrl(activity);
            if (!TextUtils.isEmpty(baseUrl)) {
                // A base URL that already has a query gets "&code=...", one without gets
                // "?code=..."; an empty base URL means nothing is shared and no message appears.
                if ((baseUrl.indexOf("?")) > -1) {
                    baseUrl = baseUrl + "&";
                } else {
                    baseUrl = baseUrl + "?";
                }
                String shareUrl = baseUrl + "code=" + stockCode + "&prize="
                        + FormatUtils.formatPrice(summaryData.current, priceDecimals, "--") + "&time=" + systime;
                new ShareTask(activity, 1, shareTitle, shareUrl, sb.toString()).startShare();
            }

        } else {
            ToastUtils.showToast(activity, "参数异常，分享失败");
        }
    }


    /**
     * 显示分享和提醒按钮
     */
    public void showRemindLayout(){
        setTradeButtonsVisible(false);
    }



    @Override
    public void restoreArguments(Bundle args) {
        super.restoreArguments(args);
        // changeRange is taken to end with a one-character suffix that is dropped before parsing.
        // For example, "2.35%" becomes "2.35", is divided by 100f, and gives about "0.0235", a
        // fraction rather than a percent.
        USStockDetailSummaryBean.DataBean summaryData= args == null ? null : (USStockDetailSummaryBean.DataBean) args.getSerializable("data");
        if(summaryData!=null){
            stockPrice=summaryData.current;
            if(!StringUtils.isEmpty(summaryData.changeRange)){
                String temp = summaryData.changeRange.substring(0, summaryData.changeRange.length() - 1);
                stockRange = FormatUtils.parseNumber(temp) / 100f+"";
            }
            stockChange=summaryData.change;
        }
    }

    @Override
    public void onClick(View v) {
        // The listener sees every click, including ids the switch below ignores.
        if (clickListener != null)
            clickListener.onFooterClick(v.getId());
        switch (v.getId()) {
            case R.id.footerMoreLayout:
                //更多
                MoreMenuDialog.show(activity,"",new MoreMenuCallback(this));
                break;
            case R.id.rv_stock_detial_buy:
                //买入
                jumpToTrade(0);
                // The event goes out after the jump with marketName, which is null if
                // setMarketCode was never called.
                AnalyticsUtils.trackEvent(activity,"opt_sikdtlby_num","type",marketName);
                break;
            case R.id.rv_stock_detial_sell:
                //卖出
                jumpToTrade(1);
                AnalyticsUtils.trackEvent(activity,"opt_sikdtlsl_num","type",marketName);
                break;
            case R.id.rv_stock_detial_discuss:
                //发表
                jumpToDiscuss();
                break;
            case R.id.rv_stock_detial_remind:
                //提醒
                jumpToRemind();
                break;
            case R.id.detailShareLayout:
                //分享
                share();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No data is loaded here; stock details reach the footer only through restoreArguments and
        // setMarketCode.
        View view = inflater.inflate(R.layout.view_stock_footer, container, false);
        initView(view);
        return view;
    }
}
