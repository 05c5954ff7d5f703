/*
 * Fetches a US stock's finance information and renders its update date plus one
 * USStockFinanceItemView per item. The data may arrive before the views exist. setFinanceData
 * stores it and raises pendingRender, and initViews renders the stored data once the views are
 * built. loadData requests data only while none is held, so the fetch happens once per fragment
 * instance. Each time the page becomes visible, a statistics event is also recorded with the stock
 * code.
 */
package com.selroza.market.detail.us.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.market.R;
import com.selroza.market.detail.us.task.FinanceInfoTask;
import com.selroza.market.detail.us.bean.USStockFinanceInfoBean;
import com.selroza.market.detail.us.bean.USStockFinanceInfoItemBean;
import com.selroza.market.detail.us.ui.widget.USStockFinanceItemView;

import java.text.SimpleDateFormat;
import java.util.List;

public class USStockDetailFinanceInfoFragment extends BasePagerFragment {


    com.selroza.market.detail.custom.model.StockDetailModel detailModel;
    private FinanceInfoTask loadTask;
    private RefreshHelper stateView;

    private TextView updateTimeView;
    private LinearLayout contentLayout;
    private USStockFinanceInfoBean.DataBean financeData;
    /**
     * Set when data arrives while updateTimeView is still null; initViews checks it to render
     * later.
     */
    private boolean pendingRender = false;

    private LinearLayout allLayout;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout parameters from a container are applied.
        return inflater.inflate(R.layout.fragment_us_stock_detail_finance_info, null);
    }

    @Override
    public void loadData() {
        // Once financeData is held, later loadData calls make no request.
        if (financeData == null) {
            loadData4();
        }
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly) {
            AdaptiveHeightSlidingFragment parentFragment = (AdaptiveHeightSlidingFragment) getParentFragment();
            parentFragment.relayoutPager();
        }

        // The event is recorded on every visibility change and needs detailModel to be non-null.
        StatisticsUtils.trackEvent(activity, "stock_cw_num", detailModel.getStockCode(), -1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadArguments();

        initViews(view);
    }


    private void loadArguments() {
        if (getArguments() != null) {
            detailModel = (com.selroza.market.detail.custom.model.StockDetailModel) getArguments().getSerializable("detail_model");
        }
    }

    private void initViews(View view) {

        updateTimeView = (TextView) view.findViewById(R.id.tv_us_stock_finance_info_update_time);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_us_stock_finance_info_content);
        // The state helper wraps this body layout held in the local variable, while the allLayout
        // field keeps a different view.
        LinearLayout allLayout = (LinearLayout) view.findViewById(R.id.ll_us_stock_finance_info_body);
        this.allLayout = (LinearLayout) view.findViewById(R.id.ll_us_stock_finance_info_all);
        stateView = new RefreshHelper(activity, allLayout);
        // Default empty text, which the task callbacks replace with their own message when data is
        // missing.
        stateView.setEmptyText(getResources().getString(R.string.stock_detail_same_industry_null_data));
        // Data already held, including data that arrived before the views existed, is rendered here.
        if (pendingRender || financeData != null) {
            renderFinanceData(financeData);
        }
    }


    public RefreshHelper tryLoadData() {

        return stateView;

    }


    public void setFinanceData(USStockFinanceInfoBean.DataBean financeData) {
        this.financeData = financeData;

        // Views not created yet: render once initViews runs
        if (updateTimeView == null) {
            pendingRender = true;
            return;
        } else {
            renderFinanceData(financeData);
        }
    }

    /**
     * Null data is ignored; otherwise the view switches to content and the date and rows are
     * filled in.
     */
    private void renderFinanceData(USStockFinanceInfoBean.DataBean financeData) {
        if (financeData == null) {
            return;
        }
        if (stateView != null) {
            stateView.showContent();
        }
        long updateTime = financeData.getUpdateTime();
        // updateTime is formatted as epoch milliseconds in the device's default time zone; a value
        // of 0 or below leaves the date label untouched.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (updateTimeView != null && updateTime > 0) {
            updateTimeView.setText(sdf.format(updateTime));
        }

        // Without an activity the date may still be set, but no rows are built.
        if (activity == null) {
            return;
        }
        List<USStockFinanceInfoItemBean> info = financeData.getInfo();
        if (info != null) {
            for (USStockFinanceInfoItemBean item : info) {
                // Null entries in the list are skipped rather than producing blank rows.
                if (item != null) {
                    USStockFinanceItemView itemView = new USStockFinanceItemView(activity);
                    itemView.setData(item);
                    // addView appends after any rows already in contentLayout.
                    contentLayout.addView(itemView);
                }
            }
        }
    }

    private void loadData4() {
        // Cancels an unfinished earlier request so that only the newest response is applied.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new FinanceInfoTask(activity, detailModel.getStockCode()) {
            @Override
            public void onSuccess(USStockFinanceInfoBean stockFinanceInfoBean) {

                // A non-null bean with non-null data is stored and rendered even when its info
                // list is empty; anything else shows the no-data message.
                if ((stockFinanceInfoBean != null) && (stockFinanceInfoBean.data != null)) {
                    setFinanceData(stockFinanceInfoBean.data);
                } else {
                    tryLoadData().showEmpty(activity.getResources().getString(R.string.us_stock_detail_no_finance_info_data));
                }
            }

            @Override
            public void onFailure(String errorType, final String errorMsg) {

                // The base class handles the failure first, and then the same no-data message as
                // an empty response is shown.
                super.onFailure(errorType, errorMsg);
                tryLoadData().showEmpty(activity.getResources().getString(R.string.us_stock_detail_no_finance_info_data));

            }
        };


        loadTask.setShowProgress(true);
        loadTask.exec(tryLoadData());
    }
}
