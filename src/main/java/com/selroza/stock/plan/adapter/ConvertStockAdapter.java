/*
 * Renders one row per ConvertStockBean, one holding change: a buy or sell tag, the old and new
 * holding proportions as percentages, and the stock name, code and price line. The stock details
 * are masked unless showStock is true or the bean's tradeStatus is 2. The row's button takes one
 * of two paths. On the order path it reports statistics and passes the bean to the
 * OnConvertStockClickListener. On the peek path it logs the user in, then opens order payment for
 * bean.cvtId, first showing a ToukanDialogContentView until UserPrefs records that it was
 * confirmed. Tapping the row body sends the stock code to TradeDispatcher.
 */
package com.selroza.stock.plan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.ui.widget.ToukanDialogContentView;
import com.selroza.stock.find.bean.ConvertStockBean;
import com.selroza.stock.plan.listener.OnConvertStockClickListener;
import com.selroza.stock.utils.OrderPayManager;
import com.selroza.stock.vip.request.OrderJumpInfoRequest;

/**
 * 描述：调仓股票列表
 */

public class ConvertStockAdapter extends BaseListAdapter<ConvertStockBean> {

    private Context context;
    /**
     * Receives the bean on order-path clicks; when it is null an order click does nothing, not
     * even the statistics report.
     */
    private OnConvertStockClickListener listener;
    private String sourcePage;
    /**
     * When true, every row is unmasked and gets the order button, whatever its tradeStatus.
     */
    private boolean showStock;
    /**
     * A value of 2 keeps the button visible on masked rows, where it shows the peek text and leads
     * to the login and payment path.
     */
    private int convertMode;
    /**
     * Selects the statistics event ids: 0 and 1 each have their own, and any other value reports
     * nothing from the button; the row-body click reports only for 1.
     */
    private int pageType;

    /**
     * 构造方法
     *
     * @param context
     * @param listener  调仓股票点击回调
     * @param showStock 是否显示股票信息
     */
    public ConvertStockAdapter(Context context, OnConvertStockClickListener listener, boolean showStock, String sourcePage, int convertMode, int pageType) {
        // All settings are fixed here, with no setters, so a different showStock or convertMode
        // needs a new adapter.
        this.context = context;
        this.listener = listener;
        this.showStock = showStock;
        this.sourcePage = sourcePage;
        this.convertMode = convertMode;
        this.pageType = pageType;
    }

    @Override
    protected View newItemView(final int position, View contentView, ViewGroup viewGroup) {
        StockItemHolder holder;
        // Views are inflated and looked up only for a fresh row; a recycled row gets its holder
        // back from the tag set below.
        if (contentView == null) {
            holder = new StockItemHolder();
            contentView = View.inflate(context, R.layout.plan_detail_item_convert_item_list_item, null);
            holder.layout = (LinearLayout) contentView.findViewById(R.id.tv_expert_detail_convert_layout);
            holder.titleView = (TextView) contentView.findViewById(R.id.tv_expert_detail_convert_title);
            holder.stockNameView = (TextView) contentView.findViewById(R.id.tv_expert_detail_stock_name);
            holder.stockCodeView = (TextView) contentView.findViewById(R.id.tv_expert_detail_stock_code);
            holder.priceView = (TextView) contentView.findViewById(R.id.tv_expert_detail_stock_price);
            holder.changeFromView = (TextView) contentView.findViewById(R.id.tv_expert_detail_stock_change_from);
            holder.changeToView = (TextView) contentView.findViewById(R.id.tv_expert_detail_stock_change_to);
            holder.buyButton = (TextView) contentView.findViewById(R.id.tv_expert_detail_convert_buy);
            holder.lineView = contentView.findViewById(R.id.v_item_line);
            contentView.setTag(holder);
        } else {
            holder = (StockItemHolder) contentView.getTag();
        }

        //分隔线在最后一个item隐藏
        if (position == getDataList().size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        final ConvertStockBean bean = getDataList().get(position);
        //持仓比例变化
        float proportionFrom = NumberUtils.parseFloat(bean.proportionFrom);
        // Proportions arrive as fraction strings and are scaled by 100 for display, e.g. "0.125"
        // becomes "12.50%".
        float proportionTo = NumberUtils.parseFloat(bean.proportionTo);
        holder.changeFromView.setText(NumberUtils.formatNumber(proportionFrom * 100, "0.00") + "%");
        holder.changeToView.setText(NumberUtils.formatNumber(proportionTo * 100, "0.00") + "%");

        //目标比例不低于原比例时为买入
        boolean isBuy = proportionTo >= proportionFrom;
        //股票名称
        String stockName = "******";
        //代码
        String stockCode = "******";
        //下单/偷看一眼
        String buttonStr = "偷看一眼";
        //成交/收益率
        String rateStr = "";
        //是否可直接下单
        boolean isOrdered = false;

        // Revealing everything skips the tradeStatus switch, so the status does not matter here.
        if (showStock) {
            //显示全部
            stockName = bean.stockName;
            stockCode = bean.stockCode;
            buttonStr = "下单";
            isOrdered = true;
            rateStr = bean.price + "元 成交";
        } else {
            // On a masked row a sell still shows its incomeRate, while a buy hides its price.
            if (!isBuy) {
                //卖出显示收益率
                rateStr = "收益 " + bean.incomeRate;
            } else {
                rateStr = "*****元 成交";
            }
            // Only status 2 unmasks the row; -1, 0, 1, 3, 4 and any unlisted value keep the masked
            // defaults and the peek button.
            switch (bean.tradeStatus) {
                case -1:
                    break;
                case 0:
                    break;
                case 1:
                    break;
                case 2://该状态显示下单，股票信息，成交价格
                    stockName = bean.stockName;
                    stockCode = bean.stockCode;
                    buttonStr = "下单";
                    isOrdered = true;
                    rateStr = bean.price + "元 成交";
                    break;
                case 3:
                    break;
                case 4:
                    break;
            }
        }

        holder.stockNameView.setText(stockName);
        holder.stockCodeView.setText(stockCode);
        holder.priceView.setText(rateStr);
        // The button is hidden only when all three hold: not showStock, status not 2, and
        // convertMode not 2. With convertMode 2 and status 0 the button shows the peek text.
        if (!showStock && bean.tradeStatus != 2 && convertMode != 2) {
            holder.buyButton.setVisibility(View.GONE);
        } else {
            holder.buyButton.setVisibility(View.VISIBLE);
            holder.buyButton.setText(buttonStr);
        }

        if (isBuy) {
            holder.titleView.setText("买入");
            holder.titleView.setBackgroundResource(R.drawable.news_pager_status_red);
        } else {
            holder.titleView.setText("卖出");
            holder.titleView.setBackgroundResource(R.drawable.news_pager_status_blue);
        }

        // Final copies let the anonymous listeners below capture the values chosen for this bind.
        final boolean isOrdedFinal = isOrdered;
        final boolean isBuyFinal = isBuy;

        // A new listener is set on every bind, so a recycled row always acts on its current bean
        // and position.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // True only when the row is unmasked, via showStock or status 2.
                if (isOrdedFinal) {
                    if (listener != null) {
                        if (pageType == 0) {
                            //报点：下单点击
                            new StatisticsBuilder()
                                    .setOrder("", "", position + "")
                                    .putExtra("skuid", bean.stockCode)
                                    .putExtra("state", isBuyFinal ? "0" : "1")
                                    .reportClick(context,
                                            "jdgp_kol_plan_detail_afterpeep_order");
                        } else if (pageType == 1) {
                            //报点：下单点击
                            new StatisticsBuilder()
                                    .setOrder("", "", position + "")
                                    .putExtra("skuid", bean.stockCode)
                                    .putExtra("state", isBuyFinal ? "0" : "1")
                                    .reportClick(context,
                                            "jdgp_kol_combinations_history_order");
                        }

                        listener.onConvertStockClick(bean);
                    }
                } else {
                    //登录
                    LoginHelper.login(context, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            if (pageType == 0) {
                                //报点：偷看一眼点击
                                new StatisticsBuilder()
                                        .setOrder("", "", position + "")
                                        .putExtra("state", isBuyFinal ? "0" : "1")
                                        .reportClick(context,
                                                "jdgp_kol_plan_detail_beforepeep_peek");
                            } else if (pageType == 1) {
                                //报点：偷看一眼点击
                                new StatisticsBuilder()
                                        .setOrder("", "", position + "")
                                        .putExtra("state", isBuyFinal ? "0" : "1")
                                        .reportClick(context,
                                                "jdgp_kol_plan_peep_button");
                            }

                            // The flag is written only when the dialog's confirm callback runs,
                            // after payment is started. A dialog closed without confirming is
                            // shown again on the next peek.
                            if (UserPrefs.isToukanShown(context)) {
                                //跳转到订单支付
                                OrderPayManager.getInstance().payWithIntent(context, OrderJumpInfoRequest.BIZ_TYPE_2, bean.cvtId);
                            } else {
                                //先弹出提示框，确认后再支付
                                DialogUtils2.getInstance().showDialog(context, new ToukanDialogContentView(context, bean.cvtPrice, new ToukanDialogContentView.OnDialogViewClickedListener() {
                                    @Override
                                    public void onDialogViewClicked() {
                                        //跳转到订单支付
                                        OrderPayManager.getInstance().payWithIntent(context, OrderJumpInfoRequest.BIZ_TYPE_2, bean.cvtId);
                                        //记录已提示
                                        UserPrefs.setToukanShown(context, true);
                                    }
                                }), 0.8f);
                            }
                        }

                        @Override
                        public void onLoginFail(String s) {
                        }
                    });


                }

            }
        });

        // The row-body click is rebound on every bind, like the button listener.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //数据为空时不处理
                if (bean == null) return;
                if (pageType == 1) {
                    //报点：股票点击
                    new StatisticsBuilder()
                            .setOrder("", "", position + "")
                            .putExtra("skuid", bean.stockCode)
                            .putExtra("state", isBuyFinal ? "0" : "1")
                            .reportClick(context,
                                    "jdgp_kol_combinations_history_stockclick");
                }
                // This dispatch runs for masked rows too, using the bean's real stockCode.
                TradeDispatcher.getInstance().dispatchTrade(context, 0,
                        "0", bean.stockCode);
            }
        });
        return contentView;
    }

    /**
     * 描述：调仓股票列表holder
     */
    class StockItemHolder {
        private LinearLayout layout;
        private TextView titleView;
        private TextView stockNameView;
        private TextView stockCodeView;
        private TextView priceView;
        private TextView changeFromView;
        private TextView changeToView;
        private TextView buyButton;
        private View lineView;
    }

}
