/*
 * Abstract base for stock-style detail screens. setContentView reads intent extras through the
 * subclass and then builds a title bar with a back arrow, a two-line title and an attention icon.
 * startTask runs one summary load at a time. On success it stores summaryBean and hands it to
 * onSummaryData, and on failure it stops the pull-to-refresh spinner. bindListeners links the
 * scroll position to when pull-to-refresh is allowed, and routes swipes to refreshData. Chart
 * touches open the landscape chart only after summary data exists.
 */
package com.selroza.stock.industry.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.frame.widget.CustomDetailScrollView;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.stock.chart.bean.USStockDetailSummaryBean;
import com.selroza.stock.chart.task.DataLoadTask2;

public abstract class BaseDetailActivity extends BaseActivity implements TaskCallback {

    /**
     * Chooses the subtitle form in updateSubTitle. True gives the price line; false gives trade
     * status plus a time.
     */
    protected boolean isTrade;
    private TextView subTitleView;
    protected CustomDetailScrollView scrollView;
    protected MySwipeRefreshLayout refreshLayout;
    /**
     * Latest summary from the load task. It is null until the first success, and updateSubTitle
     * and ChartTouchHandler do nothing while it or its data is null.
     */
    protected USStockDetailSummaryBean summaryBean;
    /**
     * Only the newest task is kept. startTask cancels an unfinished one before replacing it.
     */
    private DataLoadTask2 task;

    protected String stockCode;
    protected String stockUnicode;
    protected String stockName;

    /**
     * 显示的小数位数
     */
    protected int precision = 2;

    private TextView mainTitleView;
    protected ImageView attentionView;

    public BaseDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Called from setContentView before the layout is set. Subclasses must fill stockCode and
     * stockUnicode here, because the title bar, the load task and the result Intent read them
     * later.
     */
    protected abstract void readIntentExtras();

    /**
     * Read when leaving through the back arrow, to report follow state in the result Intent.
     */
    protected abstract boolean isAttention();

    protected abstract void refreshData();

    protected abstract void openLandscapeChart();

    protected abstract void onChartData(int[] location);

    /**
     * Called on each successful load, right after summaryBean is replaced, and never once the
     * activity is destroyed.
     */
    protected abstract void onSummaryData(USStockDetailSummaryBean summaryBean);


    /**
     * 初始化titlebar
     */
    private void initTitleBar() {

        //左侧
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The back arrow reports the code and follow state to the caller instead of
                // finishing bare.
                finishWithResult();
            }
        }));
        // The two TextViews of this custom middle layout are kept for setMainTitle and
        // updateSubTitle. They stay null until setContentView has run.
        View view = View.inflate(this,R.layout.stock_detail_title,null);
        mainTitleView = (TextView) view.findViewById(R.id.tv_stock_detail_title_main);
        subTitleView = (TextView) view.findViewById(R.id.tv_stock_detail_title_sub);

        ///////////////////一、添加中部标题，分两行显示////////////////////
        addTitleMiddle(view);

        //右侧
        attentionView = (ImageView) View.inflate(this, R.layout.view_detail_attention, null);
        // attentionView is created here, so subclasses can attach a click listener to it only
        // after setContentView.
        addTitleRight(attentionView);
        showTitleBar(true);
    }

    /**
     * 根据关注状态，结束当前界面
     */
    private void finishWithResult() {
        // The result is always RESULT_OK; the caller reads the stockCode and isAtt extras.
        Intent intent = new Intent();
        intent.putExtra("stockCode",stockCode);
        intent.putExtra("isAtt",isAttention());
        setResultAndFinish(Activity.RESULT_OK, intent);
    }

    /**
     * Does nothing until a summary with data exists. While trading, it shows current price, signed
     * change and change range separated by two spaces, each with "--" when missing, colored by
     * getChangeColor from the parsed change. Otherwise it shows usTrade followed by tempDate in
     * the fixed subtitle color.
     */
    protected void updateSubTitle(String tempDate) {
        if (summaryBean != null && summaryBean.data != null) {
            if(isTrade) {
                subTitleView.setTextColor(FormatUtils.getChangeColor(this,FormatUtils.parseNumber(summaryBean.data.change)));
                subTitleView.setText(FormatUtils.formatNumber(summaryBean.data.current, precision, "--") + "  "
                        +FormatUtils.formatSignedNumber(summaryBean.data.change, precision, "--") + "  "
                        +StringUtils2.valueOrDefault(summaryBean.data.changeRange,"--"));
            } else {
                subTitleView.setTextColor(getResources().getColor(R.color.stock_detail_title_sub_color));
                subTitleView.setText(summaryBean.data.usTrade + "  " + tempDate);
            }
        }
    }

    protected void startTask(boolean isProgress) {
        // An unfinished earlier task is cancelled before replacement; a finished one is simply
        // dropped.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask(true);
        }
        task = new DataLoadTask2(this, isProgress, this.stockUnicode, false) {

            @Override
            public void successCallback(Object result) {
                // Results that arrive after the activity is destroyed are dropped without touching
                // views.
                if (BaseDetailActivity.this.isDestroyed()) {
                    return;
                }
                if (refreshLayout != null) {
                    // Re-enables pull-to-refresh, which failCallback turns off.
                    refreshLayout.setEnabled(true);
                }

                //摘要数据
                summaryBean = (USStockDetailSummaryBean) result;
                // The cast above is unchecked, so any other result type would throw
                // ClassCastException before this call.
                BaseDetailActivity.this.onSummaryData(summaryBean);
            }

            @Override
            public void beforeCallback() {
                if (refreshLayout != null && !isDestroyed()) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void afterCallback() {

            }

            @Override
            public void failCallback(Object result) {
                // On failure pull-to-refresh is disabled and the spinner stopped. A later success,
                // or a scroll back to the top, enables it again.
                if (refreshLayout != null && !isDestroyed()) {
                    refreshLayout.setEnabled(false);
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        };
        // The activity also receives TaskCallback notifications; onShowProgress(false) there stops
        // the spinner.
        task.setTaskCallback(this);
        task.execTask();
    }

    /**
     * Any chart touch opens the landscape chart, but only once summary data has loaded.
     */
    protected class ChartTouchHandler implements com.selroza.stock.chart.listener.ChartTouchListener2 {

        protected ChartTouchHandler() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onChartTouch(MotionEvent event) {
            if (summaryBean == null || summaryBean.data == null) {
                return;
            }
            BaseDetailActivity.this.openLandscapeChart();
        }
    }

    protected void setMainTitle(String title) {
        // Requires setContentView to have run, since mainTitleView is created in initTitleBar.
        mainTitleView.setText(title);
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The order is required: extras first, then the layout, then the title bar that depends on
        // both.
        readIntentExtras();

        super.setContentView(layoutResID);
        initTitleBar();
    }

    /**
     * scrollView and refreshLayout must be assigned before this call; refreshLayout is used
     * directly.
     */
    protected void bindListeners() {
        scrollView.setOnScrollListener(new CustomDetailScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (refreshLayout != null) {
                    //解决ListView和SwipeRefreshLayout的滑动冲突
                    boolean enable = scrollView != null && scrollView.getScrollY() == 0;
                    if (!isDestroyed()) {
                        refreshLayout.setEnabled(enable);
                    }
                }
            }

            @Override
            public void onScrollChanged() {

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    public void onShowProgress(boolean isShowDialog) {
        // Only the hide signal is acted on, stopping the spinner. Showing is left to
        // beforeCallback.
        if (isShowDialog == false && refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
