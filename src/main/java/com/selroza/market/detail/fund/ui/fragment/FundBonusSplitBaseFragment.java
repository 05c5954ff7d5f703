/*
 * Shared base for the dividend and split tabs. onCreate reads code, name and market type from the
 * arguments. loadBonusData runs a FundBonusAndSplitTask for the given type, shows an empty message
 * through statusView, or forwards the result to the subclass's bindData. Subclasses must create
 * statusView before loading.
 */
package com.selroza.market.detail.fund.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.market.detail.fund.bean.FundBonusAndSplitBean;
import com.selroza.market.detail.fund.task.FundBonusAndSplitTask;

/**
 * 基金分红和拆分Fragment基类
 */
public abstract class FundBonusSplitBaseFragment extends BaseFragment {

    /** 异步任务 */
    private FundBonusAndSplitTask task;
    /** 股票代码 */
    public String stockCode;
    /** 股票名称 */
    protected String stockName;
    /** 创建视图后是否立即加载数据 */
    public boolean pendingLoad;
    /** 数据状态显示（如无数据提示） */
    protected RefreshHelper statusView;
    /** 是否已加载了数据 */
    public boolean loaded;
    /** 股票类型 */
    protected String marketType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            stockCode = getArguments().getString("stockCode");
            stockName = getArguments().getString("stockName");
            marketType = getArguments().getString("market_type");
        }

        // Saved state is consulted only when the arguments gave no code. Name and market type are
        // not saved, so they stay null after such a restore.
        if (TextUtils.isEmpty(stockCode) && savedInstanceState != null) {
            stockCode = savedInstanceState.getString("stockCode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (stockCode != null) {
            outState.putString("stockCode", stockCode);
        }
    }

    /**
     *
     * @param type 1表示分红；2表示拆分
     */
    public void loadBonusData(int type) {
        // loaded reads false while a request is in flight and after an empty result. Only a
        // non-empty result sets it to true.
        loaded = false;
        if(task != null && !(task.getStatus() == AsyncTask.Status.FINISHED)) {
            task.cancelTask(true);
        }

        task = new FundBonusAndSplitTask(activity, true, stockCode, type, marketType) {
            @Override
            public void bindData(FundBonusAndSplitBean fundBonusBean) {
                // An empty list is treated like a null one: it shows "暂无数据", and the subclass
                // bindData is not called.
                if(fundBonusBean == null || fundBonusBean.data == null || fundBonusBean.data.isEmpty()) {
                    statusView.showEmpty("暂无数据");
                } else {
                    statusView.hide();
                    loaded = true;
                    // The qualified this is required. Inside the anonymous task, an unqualified
                    // bindData would call the task's own method and recurse forever.
                    FundBonusSplitBaseFragment.this.bindData(fundBonusBean);
                }
            }
        };
        // statusView is null if this runs before the subclass's onCreateView has called initViews.
        task.setEmptyView(statusView);
        task.exec();
    }

    /**
     * 绑定数据
     * @param fundBonusBean
     */
    public abstract void bindData(FundBonusAndSplitBean fundBonusBean);
}
