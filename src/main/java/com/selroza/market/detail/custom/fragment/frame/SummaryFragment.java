/*
 * Drives the price header of a stock detail screen: current price, change and change range, a grid
 * of four-label rows, a US bid/ask bar and a comment-count entry. Once the view exists it starts a
 * StockDetailTask for the summary and a CommentNumTask for the comment count. Each summary
 * response first replaces the shared tradeState, then bindSummary fills price, trade bar and
 * status, and finally hands the data to the subclass through onSummaryLoaded. onDetailEvent either
 * re-requests the summary or applies a pushed market message on the UI thread through the same
 * price and trade-bar methods. Subclasses supply the labels and row count, then write row values
 * with updateLines, usually built from the get*Text helpers, which read tradeState and
 * decimalDigits.
 */
package com.selroza.market.detail.custom.fragment.frame;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.core.bean.CommentNumBean;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.core.task.CommentNumTask;
import com.selroza.core.task.StockDetailTask;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.market.R;
import com.selroza.market.detail.custom.CustomStockDetailFragment;
import com.selroza.market.detail.custom.callback.DetailCallback;
import com.jd.jr.stock.market.detail.custom.listener.DetailDataListener;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.custom.util.StockCodeChecker;
import com.selroza.market.detail.custom.view.Line;
import com.selroza.stock.longconn.api.bean.MarketPush;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must provide getLineLabels2, getLineCount and onSummaryLoaded. The fragment registers
 * itself as the summary task's exec-state listener through HttpCallbacks.Callback, and it receives
 * refresh and push events through onDetailEvent.
 */
public abstract class SummaryFragment extends BaseFragment implements HttpCallbacks.Callback, DetailCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected TextView unNormalView;
    protected TextView currentPriceView;
    protected TextView changeView;
    protected TextView changeRangeView;
    protected LinearLayout industryLayout;
    protected TextView industryTipView;
    protected ImageView industryNameView;
    protected View changeLayout;
    protected View rangeLayout;
    /**
     * Number of decimals used when formatting current, change, open, high and low. It is computed
     * once in onCreate from the stock area and type, and stays 0 if the fragment has no arguments.
     */
    protected int decimalDigits;
    /**
     * Shown as the current price whenever tradeState is neither "1" nor "0". It is also the
     * fallback that formatPrice gets for the change text.
     */
    protected String placeholderText;
    /**
     * Default that StringUtils.getOrDefault returns for the change-range text when the given range
     * counts as missing.
     */
    protected String rangeSuffix;
    /**
     * Kept so that an unfinished comment-count request can be cancelled before loadComments starts
     * a new one.
     */
    private CommentNumTask commentCountTask;
    /**
     * Set by updatePrice from the current change, and later read by fillTradeText to colour
     * non-empty bid and ask prices. Both callers run updatePrice before updateTradeBar, so the bar
     * always uses the colour of the change it was shown with.
     */
    private int trendColor;
    /**
     * Read from the "detail_model" argument. loadData, requestSummary, updateTradeBar,
     * openComments and the click handlers all dereference it without a null check, so the fragment
     * needs that argument.
     */
    StockDetailModel detailModel;
    //行情平铺
    private LinearLayout detailNormalInfo;
    //行展开按钮以及检查最大行数
    private ImageView infoMoreIcon;

    /**
     * Maps row index to its Line view. addLines fills keys 0 to getLineCount() - 1, and
     * updateLines looks rows up by those same keys.
     */
    private SparseArray<Line> lines = new SparseArray<Line>();
    /**
     * Starts as the inverse of the summary config's expand flag and is flipped by the expand icon.
     * It only changes the visibility of child index 2 of detailNormalInfo.
     */
    private boolean collapsed = false;
    /**
     * Starts as "1", so before the first response current, open, high and low are formatted as for
     * state "1". Each successful summary response overwrites it, while pushed messages leave it
     * unchanged.
     */
    private String tradeState = "1";
    private ImageView delayImage;
    /**
     * The newest summary request. requestSummary cancels it if it has not finished before it
     * starts the next one.
     */
    private StockDetailTask summaryTask;

    /**
     * The US bid/ask bar is shown only for area "US" with stock type "0" or "2". Inside it,
     * loginLayout and noLoginPromptView are shown alternately depending on login state.
     */
    private RelativeLayout usBuySellLayout;
    private TextView noLoginPromptView;
    private RelativeLayout loginLayout;
    private LinearLayout buyLayout;
    private TextView buyPriceView;
    private TextView buyAmountView;
    private LinearLayout sellLayout;
    private TextView sellPriceView;
    private TextView sellAmountView;
    /**
     * Optional receiver of the whole response bean, called after each successful summary bind. It
     * stays null unless setDetailDataListener is called.
     */
    private DetailDataListener detailListener;
    /**
     * Data of the latest non-empty summary response, or null until the first one arrives.
     */
    private USStockDetailSummaryBean.DataBean summaryData;

    /**
     * Set it before the summary request completes, or the first response will not reach the
     * listener. Passing null stops notifications.
     */
    public void setDetailDataListener(DetailDataListener detailListener) {
        this.detailListener = detailListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch is installed for this method, changeQuickRedirect handles the call and the body
        // below is skipped. Every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3865, new Class[]{Bundle.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3865,
                    new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments the model stays null, decimalDigits stays 0 and collapsed stays false.
        // In that state the later request code cannot run.
        if (getArguments() != null) {
            detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
            decimalDigits = MarketUtils.getDecimalDigits(detailModel.getStockArea(), detailModel.getStockType());
            placeholderText = detailModel.getPlaceholderText();
            rangeSuffix = detailModel.getRangeSuffix();
            // For example, a config whose isExpand() returns true gives collapsed = false, so the
            // third row starts visible.
            collapsed = !detailModel.getSummaryConfig().isExpand();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3866,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this,
                    changeQuickRedirect, false, 3866, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // container. The fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.stock_detail_summary_layout, null);
        // The view fields must be assigned before the view is returned, because onViewCreated
        // starts requests whose callbacks write into them.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3867,
                new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3867,
                    new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Requests start only once views exist, so a fast response can never bind into null views.
        loadData();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3868, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3868, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    /**
     * Reports the current toggle state, including changes made by the expand icon after creation.
     */
    public boolean isExpanded() {
        return !collapsed;
    }

    /**
     * Looks up all views and wires the click handlers. It then builds the rows and sets the icon,
     * in that order: updateExpandIcon checks for child index 2, which exists only after addLines
     * has added the rows.
     */
    public void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3870, new Class[]{View.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3870, new Class[]{View.class},
                    Void.TYPE);
            return;
        }
        currentPriceView = (TextView) view.findViewById(R.id.tv_stock_detail_current);
        changeLayout = view.findViewById(R.id.ll_stock_detail_change_layout);
        changeView = (TextView) view.findViewById(R.id.tv_stock_detail_change);
        changeRangeView = (TextView) view.findViewById(R.id.tv_stock_detail_change_range);
        rangeLayout = view.findViewById(R.id.rangeLayout);
        industryLayout = (LinearLayout) view.findViewById(R.id.industryLayout);
        unNormalView = (TextView) view.findViewById(R.id.tv_stock_detail_un_normal);
        industryTipView = (TextView) view.findViewById(R.id.tv_stock_detail_industry_tip);
        industryNameView = (ImageView) view.findViewById(R.id.tv_stock_detail_industry_name);
        detailNormalInfo = (LinearLayout) view.findViewById(R.id.detail_normal_info);
        infoMoreIcon = (ImageView) view.findViewById(R.id.iv_stock_detail_info_more);

        delayImage = (ImageView) view.findViewById(R.id.usDelayImage);

        usBuySellLayout = (RelativeLayout) view.findViewById(R.id.rl_us_buy_sell);
        noLoginPromptView = (TextView) view.findViewById(R.id.no_login_prompt_tv);
        // A tap on the logged-out prompt starts the login flow. The bid/ask values are filled on
        // the next summary or push once updateTradeBar sees a logged-in user.
        noLoginPromptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3856, new Class[]{View.class},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3856, new Class[]{View.class},
                            Void.TYPE);
                    return;
                }
                LoginHelper.loginForResult(activity, 9001);
            }
        });
        loginLayout = (RelativeLayout) view.findViewById(R.id.login_ll);
        buyLayout = (LinearLayout) view.findViewById(R.id.ll_buy);
        // Taps on the bid and ask blocks only record a statistics event; the "type" value tells
        // the two sides apart.
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3857, new Class[]{View.class},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3857, new Class[]{View.class},
                            Void.TYPE);
                    return;
                }
                StatisticsUtils.trackEvent(activity, "opt_ussokAB_num", "type", "买盘");
            }
        });
        buyPriceView = (TextView) view.findViewById(R.id.buyPriceText);
        buyAmountView = (TextView) view.findViewById(R.id.buyAmountText);
        sellLayout = (LinearLayout) view.findViewById(R.id.ll_sell);
        sellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3858, new Class[]{View.class},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3858, new Class[]{View.class},
                            Void.TYPE);
                    return;
                }
                StatisticsUtils.trackEvent(activity, "opt_ussokAB_num", "type", "卖盘");
            }
        });
        sellPriceView = (TextView) view.findViewById(R.id.sellPriceText);
        sellAmountView = (TextView) view.findViewById(R.id.sellAmountText);
        // The state is flipped before the icon refresh and the tracking call, so the tracked label
        // describes the state the user has just switched to.
        infoMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3859, new Class[]{View.class},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3859, new Class[]{View.class},
                            Void.TYPE);
                    return;
                }
                collapsed = !collapsed;
                updateExpandIcon();
                //点击展开按钮统计
                StatisticsUtils.trackClick(activity, "mkt_sokdtlD_num", detailModel.getStockCode(), -1, collapsed ? "收回" : "展开");
            }
        });
        addLines();
        updateExpandIcon();
    }

    /**
     * 更新展开图标
     */
    private void updateExpandIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3871, new Class[0], Void.TYPE);
            return;
        }

        // Nothing changes unless there are more than two rows and a child exists at index 2. Only
        // that child is hidden or shown; any later child keeps its visibility, so with four rows
        // the fourth stays visible while collapsed.
        if (getLineCount() > 2 && detailNormalInfo != null && detailNormalInfo.getChildAt(2) != null) {
            if (collapsed) {
                infoMoreIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_market_down));
                detailNormalInfo.getChildAt(2).setVisibility(View.GONE);
            } else {
                infoMoreIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_arrow_market_up));
                detailNormalInfo.getChildAt(2).setVisibility(View.VISIBLE);
            }
        }
    }

    private void addLines() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3872, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3872, new Class[0], Void.TYPE);
            return;
        }

        // Labels come from the subclass as one flat array in row order, four per row.
        List<String> labels = Arrays.asList(getLineLabels2());
        if (labels == null) {
            throw new IllegalArgumentException("缺少label 务必在 getLineLabels2()方法中返回对应的labels");
        }
        int count = getLineCount();
        // The expand icon appears only when there is a third row for it to hide. With one or two
        // rows it stays gone and updateExpandIcon changes nothing.
        if (count > 2) {
            infoMoreIcon.setVisibility(View.VISIBLE);
        } else {
            infoMoreIcon.setVisibility(View.GONE);
        }

        for (int i = 0; i < count; i++) {
            // Rows are appended to detailNormalInfo in index order and stored under their index as
            // key, which is what updateLines and updateExpandIcon rely on.
            Line line = new Line(activity);
            // Labels are taken four per row, so getLineLabels2() must return at least 4 ×
            // getLineCount() entries or subList throws. For example, 3 rows use labels 0–3, 4–7
            // and 8–11.
            int start = i * 4;
            line.setNames(labels.subList(start, start + 4));
            detailNormalInfo.addView(line);
            lines.put(i, line);
        }
    }

    /**
     * Values use the same flat layout as the labels: row i takes entries 4i to 4i+3. The list must
     * be non-null and hold at least 4 × rows entries. For example, two rows need 8 values, and a
     * 6-value list throws IndexOutOfBoundsException at subList(4, 8) for row 1.
     */
    public void updateLines(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 3873, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 3873, new Class[]{List.class}, Void.TYPE);
            return;
        }

        if (lines != null) {
            // The loop index is used as a key, which works because addLines stored rows under keys
            // 0, 1, 2 and so on.
            for (int i = 0, count = lines.size(); i < count; i++) {
                Line line = lines.get(i);
                int start = i * 4;
                int end = start + 4;
                if (line != null) {
                    line.setValues(list.subList(start, end));
                }
            }
        }
    }

    /**
     * The first load passes true for the task's animation flag and also fetches the comment count.
     */
    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3874, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3874, new Class[0], Void.TYPE);
            return;
        }
        requestSummary(true);
        loadComments();
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3875, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3875, new Class[0], Void.TYPE);
            return;
        }
        requestSummary(false);
    }

    @Override
    public void onDetailEvent(int taskCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{taskCode, result}, this, changeQuickRedirect, false, 3876,
                new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{taskCode, result}, this, changeQuickRedirect, false, 3876,
                    new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Code 0 re-requests the summary, code 1 applies a pushed market message, and any other
        // code is ignored.
        switch (taskCode) {
            case 0: {
                reloadData();
                break;
            }
            case 1: {
                // The push may arrive off the main thread, and every step below writes to views,
                // so the work is posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3860, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3860, new Class[0], Void.TYPE);
                            return;
                        }
                        // Results of any other type are dropped without touching the display.
                        if (result instanceof MarketPush.MktPushMessage) {
                            MarketPush.MktPushMessage marketMsg = (MarketPush.MktPushMessage) result;
                            // A message without changeRange passes an empty range. What is shown
                            // then is decided by StringUtils.getOrDefault with rangeSuffix in
                            // updatePrice.
                            String range = "";
                            if (marketMsg.changeRange != null) {
                                range = NumberUtils.formatDouble(marketMsg.changeRange.doubleValue());
                            }
                            // Pushed values take the same path as a full summary, so the change
                            // colour, tag comparison and flash animation update too. updatePrice
                            // runs first so the bar below is coloured with the new trendColor.
                            updatePrice(marketMsg.current + "", marketMsg.change + "", range);
                            // Push prices are formatted to 2 decimals and volumes to 0 before they
                            // reach the bar, while the summary path passes the response strings as
                            // they are. tradeState is not updated here.
                            updateTradeBar(NumberUtils.formatDecimal(marketMsg.buyPrice, 2), NumberUtils.formatDecimal(marketMsg.buyVolume, 0),NumberUtils.formatDecimal(marketMsg.sellPrice, 2), NumberUtils.formatDecimal(marketMsg.sellVolume, 0));
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Returns the window Y of detailNormalInfo minus the title-bar height and the status-bar
     * height. For example, a window Y of 600 with a 144 px title bar and a 72 px status bar gives
     * 384. The result is only meaningful after the view has been laid out.
     */
    public int getTopOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3877, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3877, new Class[0],
                    Integer.TYPE)).intValue();
        }
        int offset;
        int[] location = new int[2];
        detailNormalInfo.getLocationInWindow(location);
        offset = location[1] - getResources().getDimensionPixelOffset(R.dimen.title_bar_title_height)
                - ScreenUtils.getInstance((Context) activity).getStatusBarHeight();
        return offset;
    }

    private void requestSummary(boolean withAnim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(withAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3878,
                new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(withAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    3878, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // An unfinished previous task gets cancelTask(true) before a new one is created, so only
        // the newest request is kept running.
        if (summaryTask != null && summaryTask.getStatus() != AsyncTask.Status.FINISHED) {
            summaryTask.cancelTask(true);
        }
        // The flag is true only for area "US" with stock type "2", and it is passed to the task
        // with the stock code.
        boolean isWarrantUS = "US".equals(detailModel.getStockArea()) && "2".equals(detailModel.getStockType());
        summaryTask = new StockDetailTask(activity, withAnim, detailModel.getStockCode(), isWarrantUS) {

            @Override
            public void onExecSuccess(USStockDetailSummaryBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3861,
                        new Class[]{USStockDetailSummaryBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3861,
                            new Class[]{USStockDetailSummaryBean.class}, Void.TYPE);
                    return;
                }

                // An empty response leaves the display, summaryData and tradeState as they were,
                // and the listener is not called.
                if (bean == null || bean.data == null) {
                    return;
                }
                // tradeState is replaced before bindSummary, so the price, open, high and low
                // text built during this bind use this response's state.
                summaryData = bean.data;
                tradeState = summaryData.state;
                bindSummary(summaryData);
                // The listener is called after binding, so it sees the views already showing this
                // response.
                if (detailListener != null) {
                    detailListener.onDataUpdated(bean);
                }
            }
        };
        // Exec-state callbacks of the task go to this fragment through HttpCallbacks.Callback.
        summaryTask.setOnTaskExecStateListener(this);
        summaryTask.exec();
    }

    public void validateData() {
        if (summaryData == null) {
            return;
        }
    }

    /**
     * 更新评论数量
     */
    private void updateCommentCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 3879, new Class[]{Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 3879,
                    new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Unless a subclass hides comments, each call shows the entry and replaces its click
        // listener. A hidden entry is set to GONE.
        if (!isCommentsHidden()) {
            industryLayout.setVisibility(View.VISIBLE);
            // The count is put in front of the suffix, so 12 becomes "12条评论".
            industryTipView.setText(count + "条评论");
            industryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3862, new Class[]{View.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3862, new Class[]{View.class},
                                Void.TYPE);
                        return;
                    }
                    openComments();
                }
            });
        } else {
            industryLayout.setVisibility(View.GONE);
        }
    }

    private void openComments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3880, new Class[0], Void.TYPE);
            return;
        }
        // The comment screen opens only after a successful login; a failed login does nothing.
        LoginHelper.doAfterLogin(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3863, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3863, new Class[0], Void.TYPE);
                    return;
                }
                // StockCodeChecker gets the code, type and market type derived from area and type
                // before the new screen is built.
                StockCodeChecker.check(activity, detailModel.getStockCode(), detailModel.getStockType(), MarketUtils.getMarketType(detailModel.getStockArea(),
                        detailModel.getStockType()));
                // The extras carry the stock code under "expertId", plus name, area, view code and
                // "key" "2", the same type value loadComments gives CommentNumTask.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("expertId", detailModel.getStockCode());
                params.put("title", detailModel.getStockName());
                params.put("stockArea", detailModel.getStockArea());
                params.put("viewCode", detailModel.getViewCode());
                params.put("key", "2");
                // The target screen is named by a string, so renaming that activity breaks this
                // only at runtime, not at compile time.
                Intent intent = IntentUtils.createIntent(activity, "com.selroza.stock.find.ui.activity.ExpertDiscussionActivity");
                IntentUtils.putExtras(intent, params);
                activity.startActivity(intent);
            }

            @Override
            public void onLoginFail(String message) {

            }
        });
    }

    private void updateTradeBar(String buyPrice, String buyAmount, String sellPrice, String sellAmount) {
        if (PatchProxy.isSupport(new Object[]{buyPrice, buyAmount, sellPrice, sellAmount}, this, changeQuickRedirect, false, 3881,
                new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buyPrice, buyAmount, sellPrice, sellAmount}, this, changeQuickRedirect,
                    false, 3881, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Only US stocks of type "0" or "2" get the bar. Every other stock hides it whatever
        // values are passed.
        if ("US".equals(detailModel.getStockArea()) && ("0".equals(detailModel.getStockType()) || "2".equals(detailModel.getStockType()))) {
            usBuySellLayout.setVisibility(View.VISIBLE);
            // Login is checked on every update. While logged out the prompt is shown and the old
            // values are not rewritten, so they reappear unchanged until the next update after
            // login.
            if (LoginHelperProvider.isLogin()) {
                loginLayout.setVisibility(View.VISIBLE);
                noLoginPromptView.setVisibility(View.GONE);
                fillTradeText(buyPrice, buyAmount, sellPrice, sellAmount);
            } else {
                loginLayout.setVisibility(View.GONE);
                noLoginPromptView.setVisibility(View.VISIBLE);
            }
        } else {
            usBuySellLayout.setVisibility(View.GONE);
        }
    }

    private void fillTradeText(String buyPrice, String buyAmount, String sellPrice, String sellAmount) {
        if (PatchProxy.isSupport(new Object[]{buyPrice, buyAmount, sellPrice, sellAmount}, this, changeQuickRedirect, false, 3882,
                new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buyPrice, buyAmount, sellPrice, sellAmount}, this, changeQuickRedirect,
                    false, 3882, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Empty prices show " --" and empty amounts show "(-)". For example, buy "12.30" with
        // amount "500" shows "12.30" and "(500)".
        buyPriceView.setText(formatValue(buyPrice));
        buyAmountView.setText(wrapInParens(buyAmount));
        sellPriceView.setText(formatValue(sellPrice));
        sellAmountView.setText(wrapInParens(sellAmount));
        int grayColor = activity.getResources().getColor(R.color.stock_detail_gray_color);
        // Empty prices are grey; any other price takes the trendColor set by the latest
        // updatePrice call.
        if (TextUtils.isEmpty(buyPrice)) {
            buyPriceView.setTextColor(grayColor);
        } else {
            buyPriceView.setTextColor(trendColor);
        }
        if (TextUtils.isEmpty(sellPrice)) {
            sellPriceView.setTextColor(grayColor);
        } else {
            sellPriceView.setTextColor(trendColor);
        }
    }

    /**
     * 所有Summary定义由此方法决定
     */
    public abstract String[] getLineLabels2();

    /**
     * Defaults to showing the comment entry; a subclass overrides this to return true and hide it.
     */
    public boolean isCommentsHidden() {
        return false;
    }

    /**
     * 获取行情数量
     *
     * @return 行数
     */
    public abstract int getLineCount();

    public void bindSummary(USStockDetailSummaryBean.DataBean summary) {
        if (PatchProxy.isSupport(new Object[]{summary}, this, changeQuickRedirect, false, 3883,
                new Class[]{USStockDetailSummaryBean.DataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{summary}, this, changeQuickRedirect, false, 3883,
                    new Class[]{USStockDetailSummaryBean.DataBean.class}, Void.TYPE);
            return;
        }
        // A null summary is ignored entirely: nothing is updated and the subclass is not called.
        if (summary == null) {
            return;
        }

        validateData();
        delayImage.setVisibility(summary.showDelayIcon ? View.VISIBLE : View.GONE);
        // updatePrice reads the tradeState field, not summary.state. requestSummary sets that
        // field first; other callers get whatever state was stored last.
        updatePrice(summary.current, summary.change, summary.changeRange);
        updateTradeBar(summary.buyPrice1, summary.buyVolume1, summary.sellPrice1, summary.sellVolume1);
        // Status uses the summary's own state. With state "0" the price is formatted, yet the
        // change row is hidden and stateMsg is shown.
        updateStatus(summary.state, summary.stateMsg);
        // Subclasses receive the data last, after price, trade bar and status are set.
        onSummaryLoaded(summary);
    }

    /**
     * The current price is formatted only for tradeState "1" or "0"; otherwise it shows
     * placeholderText. The change is formatted in every state with the sign flag true.
     */
    private void updatePrice(String current, String change, String changeRange) {
        if (PatchProxy.isSupport(new Object[]{current, change, changeRange}, this, changeQuickRedirect, false, 3884,
                new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{current, change, changeRange}, this, changeQuickRedirect, false, 3884,
                    new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        String formatCurrent = placeholderText;
        if ("1".equals(tradeState) || "0".equals(tradeState)) {
            formatCurrent = NumberUtils.formatPrice(current, decimalDigits, false, placeholderText);
        }
        currentPriceView.setText(formatCurrent);
        changeView.setText(NumberUtils.formatPrice(change, decimalDigits, true, placeholderText));
        changeRangeView.setText(StringUtils.getOrDefault(changeRange, rangeSuffix));

        // One colour, taken from the numeric change, is applied to price, change and range and
        // saved for the trade bar.
        double numberChange = NumberUtils.parseDouble(change);
        trendColor = MarketUtils.getTrendColor(activity, numberChange);
        currentPriceView.setTextColor(trendColor);
        changeView.setTextColor(trendColor);
        changeRangeView.setTextColor(trendColor);
        //设置背景
        if (currentPriceView.getTag() != null && !formatCurrent.equals(currentPriceView.getTag())) {
            //如果现价发生变化才需要设置动画
            float formerValue = NumberUtils.parseFloat(currentPriceView.getTag().toString());
            // The tag holds the previously shown price text. There is no flash on the first call
            // (no tag yet) or when the text is unchanged. Otherwise the background comes from the
            // difference: "10.50" going to "10.62" passes about 0.12.
            float currentValue = NumberUtils.parseFloat(formatCurrent);
            MarketUtils.setChangeBackground(activity, rangeLayout, currentValue - formerValue);
            Animation alphaAnim = AnimationUtils.loadAnimation(activity, R.anim.stock_detail_range_alpha);
            rangeLayout.startAnimation(alphaAnim);
        }
        // Saved after the comparison, so the next call compares against the text shown now.
        currentPriceView.setTag(formatCurrent);
    }

    private void updateStatus(String state, String stateMsg) {
        if (PatchProxy.isSupport(new Object[]{state, stateMsg}, this, changeQuickRedirect, false, 3885,
                new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state, stateMsg}, this, changeQuickRedirect, false, 3885,
                    new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // A null state leaves the change row and the message view as they were.
        if (state == null) {
            return;
        }
        // Only state "1" shows the change row; every other state replaces it with stateMsg.
        if (state.equals("1")) {
            changeLayout.setVisibility(View.VISIBLE);
            unNormalView.setVisibility(View.GONE);
        } else {
            changeLayout.setVisibility(View.GONE);
            unNormalView.setVisibility(View.VISIBLE);
            unNormalView.setText(stateMsg);
        }
    }

    /**
     * Called at the end of every non-null bindSummary call, but not for pushed messages.
     * Subclasses typically fill their rows here.
     */
    public abstract void onSummaryLoaded(USStockDetailSummaryBean.DataBean summary);


    /**
     * Open, high and low are formatted in states "1", "3", "4" and "0", a wider set than the
     * current price uses. In state "3", for example, the open shows while the current price shows
     * placeholderText.
     */
    public final String getOpenText(USStockDetailSummaryBean.DataBean data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3886,
                new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3886,
                    new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class);
        }
        String openText = " --";
        if ("1".equals(tradeState) || "3".equals(tradeState) || "4".equals(tradeState) || "0".equals(tradeState)) {
            openText = NumberUtils.formatPrice(data.Open, decimalDigits, false, openText);
        }
        return openText;
    }

    /**
     * Uses the same states and " --" fallback as getOpenText.
     */
    public final String getHighText(USStockDetailSummaryBean.DataBean summary) {
        if (PatchProxy.isSupport(new Object[]{summary}, this, changeQuickRedirect, false, 3887,
                new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{summary}, this, changeQuickRedirect, false, 3887,
                    new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class);
        }
        String text = " --";
        if ("1".equals(tradeState) || "3".equals(tradeState) || "4".equals(tradeState) || "0".equals(tradeState)) {
            text = NumberUtils.formatPrice(summary.high, decimalDigits, false, text);
        }
        return text;
    }

    /**
     * Uses the same states and " --" fallback as getOpenText.
     */
    public final String getLowText(USStockDetailSummaryBean.DataBean summary) {
        if (PatchProxy.isSupport(new Object[]{summary}, this, changeQuickRedirect, false, 3888,
                new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{summary}, this, changeQuickRedirect, false, 3888,
                    new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class);
        }
        String text = " --";
        if ("1".equals(tradeState) || "3".equals(tradeState) || "4".equals(tradeState) || "0".equals(tradeState)) {
            text = NumberUtils.formatPrice(summary.low, decimalDigits, false, text);
        }
        return text;
    }

    /**
     * A valid rate is parsed and printed with Java's default number text plus "%", so a value that
     * parses to 2 prints as "2.0%".
     */
    public String getTurnoverText(USStockDetailSummaryBean.DataBean summary) {
        if (PatchProxy.isSupport(new Object[]{summary}, this, changeQuickRedirect, false, 3889,
                new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{summary}, this, changeQuickRedirect, false, 3889,
                    new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class);
        }
        String text = " --";
        if (StringUtils.isInvalidValue(summary.turnoverRate)) {
            return text;
        } else {
            return NumberUtils.parseDouble(summary.turnoverRate) + "%";
        }
    }

    /**
     * Formats the ratio with the pattern "0.00"; what happens to missing input is up to
     * NumberUtils.formatNumber.
     */
    public String getPeText(USStockDetailSummaryBean.DataBean summary) {
        if (PatchProxy.isSupport(new Object[]{summary}, this, changeQuickRedirect, false, 3890,
                new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{summary}, this, changeQuickRedirect, false, 3890,
                    new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class);
        }
        return NumberUtils.formatNumber(summary.peRatio, "0.00");
    }

    /**
     * Uses the same "0.00" pattern as getPeText, applied to the volomeRatio field.
     */
    public String getVolumeRatioText(USStockDetailSummaryBean.DataBean summary) {
        if (PatchProxy.isSupport(new Object[]{summary}, this, changeQuickRedirect, false, 3891,
                new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{summary}, this, changeQuickRedirect, false, 3891,
                    new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class);
        }
        return NumberUtils.formatNumber(summary.volomeRatio, "0.00");
    }

    /**
     * Unlike turnover, a valid amplitude is not parsed; its text gets "%" appended as it is.
     */
    public String getAmplitudeText(USStockDetailSummaryBean.DataBean summary) {
        if (PatchProxy.isSupport(new Object[]{summary}, this, changeQuickRedirect, false, 3892,
                new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{summary}, this, changeQuickRedirect, false, 3892,
                    new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class);
        }
        String text = " --";
        if (StringUtils.isInvalidValue(summary.amplitude)) {
            return text;
        } else {
            return summary.amplitude + "%";
        }
    }

    /**
     * NumberUtils.formatWithUnit formats the total share count with the "0.00" pattern.
     */
    public String getTotalShareText(USStockDetailSummaryBean.DataBean summary) {
        if (PatchProxy.isSupport(new Object[]{summary}, this, changeQuickRedirect, false, 3893,
                new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{summary}, this, changeQuickRedirect, false, 3893,
                    new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class);
        }
        return NumberUtils.formatWithUnit(summary.totalShare, "0.00");
    }

    public String getMarketCapText(USStockDetailSummaryBean.DataBean summary) {
        if (PatchProxy.isSupport(new Object[]{summary}, this, changeQuickRedirect, false, 3894,
                new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{summary}, this, changeQuickRedirect, false, 3894,
                    new Class[]{USStockDetailSummaryBean.DataBean.class}, String.class);
        }
        String text = " --";
        // Falls back to " --" when StringUtils treats the value as missing.
        return StringUtils.getOrDefault(summary.marketCaptilization, text);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3896,
                new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    3896, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The hosting activity must be a FragmentActivity. Every CustomStockDetailFragment in its
        // support fragment list is told the new visibility, and null entries are skipped.
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        List<Fragment> list = fm.getFragments();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Fragment fragment = list.get(i);
            if (fragment != null && fragment instanceof CustomStockDetailFragment) {
                ((CustomStockDetailFragment) fragment).onVisibilityChanged(visible);
            }
        }
    }

    /**
     * Null or empty input shows " --"; any other text is returned unchanged.
     */
    public String formatValue(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 3897, new Class[]{String.class},
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 3897,
                    new Class[]{String.class}, String.class);
        }
        return TextUtils.isEmpty(value) ? " --" : value;
    }

    /**
     * For example, "300" becomes "(300)", and null or empty becomes "(-)".
     */
    private String wrapInParens(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 3898, new Class[]{String.class},
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 3898,
                    new Class[]{String.class}, String.class);
        }
        return TextUtils.isEmpty(str) ? "(-)" : "(" + str + ")";
    }

    /**
     * 加载评论数量
     */
    private void loadComments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3899, new Class[0], Void.TYPE);
            return;
        }
        // With an empty stock code no request is made and the comment entry keeps its initial
        // visibility.
        if (!StringUtils.isEmpty(detailModel.getStockCode())) {
            // An unfinished earlier request is cancelled so an older count cannot overwrite a
            // newer one.
            if (commentCountTask != null && commentCountTask.getStatus() != AsyncTask.Status.FINISHED) {
                commentCountTask.cancelTask(true);
            }
            commentCountTask = new CommentNumTask(activity, false, detailModel.getStockCode(),
                    "2") {

                @Override
                public void onExecSuccess(CommentNumBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3864,
                            new Class[]{CommentNumBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3864,
                                new Class[]{CommentNumBean.class}, Void.TYPE);
                        return;
                    }
                    // A missing bean or a count of 0 or less still shows the entry, with 0 as the
                    // count, unless comments are hidden.
                    if (bean != null && bean.data > 0) {
                        updateCommentCount(bean.data);
                    } else {
                        updateCommentCount(0);
                    }
                }
            };

            // Unlike the summary task, no exec-state listener is registered here; only
            // onExecSuccess reacts.
            commentCountTask.exec();
        }
    }
}
