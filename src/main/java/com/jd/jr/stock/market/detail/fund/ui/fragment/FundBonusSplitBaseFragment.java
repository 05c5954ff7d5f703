/*
 * Holds the state and loading logic shared by the bonus and split fragments. onCreate reads stock
 * code, name and market type from the arguments, and restores the code from saved state when the
 * arguments lack it. loadData cancels any unfinished request and starts a FundBonusRequest for the
 * given request code. The callback then shows the empty view or hands the data to the subclass's
 * bindData. Subclasses must set emptyView before calling loadData.
 */
package com.jd.jr.stock.market.detail.fund.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.jd.jr.stock.market.detail.fund.request.FundBonusRequest;
import com.selroza.stock.fund.bean.FundBonusAndSplitBean;

public abstract class FundBonusSplitBaseFragment extends BaseFragment {

    /**
     * 股票代码
     */
    public String stockCode; /*股票代码*/
    protected String stockName; /*股票名称*/
    protected String marketType; /*交易市场*/

    /**
     * Cleared at the start of every loadData and set only after a non-empty result is bound, so a
     * failed or empty load leaves it false.
     */
    public boolean hasData; /*是否加载数据成功*/
    /**
     * Only read by subclasses in onCreateView; nothing here sets it, so the creator must set it
     * before the view is built for the first load to start by itself.
     */
    public boolean autoLoad;

    protected EmptyView2 emptyView;

    private FundBonusRequest task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stockCode = getArguments().getString("stockCode");
            stockName = getArguments().getString("stockName");
            marketType = getArguments().getString("market_type");
        }
        // Falls back to saved state only when the arguments gave no code, for example a null or ""
        // stockCode.
        if (TextUtils.isEmpty(stockCode) && savedInstanceState != null) {
            stockCode = savedInstanceState.getString("stockCode");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipping a null code keeps the fallback in onCreate from reading a stored null.
        if (stockCode != null) {
            outState.putString("stockCode", stockCode);
        }
    }

    protected void loadData(int requestCode) {
        hasData = false;
        // Cancelling an unfinished request keeps only the newest request's result writing to the
        // views and to hasData.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }
        task = new FundBonusRequest(activity, true, stockCode, requestCode, marketType) {
            @Override
            protected void onExecSuccess(FundBonusAndSplitBean result) {
                onResult(result);
            }

            protected void onResult(FundBonusAndSplitBean result) {
                // A null result, null data and an empty list all end in the same "no data"
                // message, and bindData is never called with them.
                if (result == null || result.data == null || result.data.isEmpty()) {
                    FundBonusSplitBaseFragment.this.emptyView.showEmpty("暂无数据");
                } else {
                    FundBonusSplitBaseFragment.this.emptyView.hide();
                    FundBonusSplitBaseFragment.this.hasData = true;
                    FundBonusSplitBaseFragment.this.bindData(result);
                }
            }
        };
        // Gives the task the same empty view the callback uses.
        task.setEmptyView(emptyView);
        task.exec();
    }

    protected abstract void bindData(FundBonusAndSplitBean result);
}
