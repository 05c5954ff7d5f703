/*
 * Shows a stock's finance items as USStockFinanceItemView rows under an update date and reports
 * the measured height of the whole block. Data may arrive through setData before or after the
 * views exist: before, it is held in pendingData and bound by bindViews once onViewCreated runs;
 * after, it is bound at once. bindData hides the loading state, prints the update time as
 * yyyy-MM-dd when it is positive, and appends one row per non-null item. getContentHeight measures
 * once and caches the result.
 */
package com.selroza.stock.usstocks.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.stock.usstocks.bean.USStockFinanceInfoBean;
import com.selroza.stock.usstocks.bean.USStockFinanceInfoItemBean;
import com.selroza.stock.usstocks.ui.widget.USStockFinanceItemView;

import java.text.SimpleDateFormat;
import java.util.List;

public class USStockDetailFinanceInfoFragment extends BaseFragment {

    private TextView updateTimeView;
    private LinearLayout contentLayout;
    private LinearLayout allLayout;
    private LoadingHelper statusView;

    /**
     * 0 means not measured yet; once nonzero it is returned without measuring again, and this
     * class never sets it back to 0.
     */
    private int cachedHeight;
    /**
     * Latest data from setData, kept so bindViews can bind it once the views exist.
     */
    private USStockFinanceInfoBean.DataBean pendingData;
    private boolean dataPending = false;

    public static USStockDetailFinanceInfoFragment newInstance() {
        return new USStockDetailFinanceInfoFragment();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating without a parent drops the root's layout params; the annotation silences the
        // lint warning for that.
        return inflater.inflate(R.layout.fragment_us_stock_detail_finance_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        updateTimeView = (TextView) view.findViewById(R.id.tv_us_stock_finance_info_update_time);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_us_stock_finance_info_content);

        LinearLayout bodyLayout = (LinearLayout) view.findViewById(R.id.ll_us_stock_finance_info_body);
        allLayout = (LinearLayout) view.findViewById(R.id.ll_us_stock_finance_info_all);

        statusView = new LoadingHelper(activity, bodyLayout);

        statusView.setEmptyMessage(getResources().getString(R.string.stock_detail_same_industry_null_data));

        // Binds the data setData received, also when it came before these views existed.
        // statusView is created first so bindData can hide it.
        if (dataPending || pendingData != null) {
            bindData(pendingData);
        }
    }

    /**
     * A null data leaves the loading state and the views untouched.
     */
    private void bindData(USStockFinanceInfoBean.DataBean data) {
        if (data == null) {
            return;
        }
        if (statusView != null) {
            statusView.hideAll();
        }
        long ut = data.getUpdateTime();
        // format is given a long, which is read as epoch milliseconds and shown in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (updateTimeView != null && ut > 0) {
            updateTimeView.setText(sdf.format(ut));
        }
        // Item views need an activity context; without one only the date is shown.
        if (activity == null) {
            return;
        }
        List<USStockFinanceInfoItemBean> items = data.getInfo();
        if (items != null) {
            for (USStockFinanceInfoItemBean item : items) {
                if (item != null) {
                    USStockFinanceItemView itemView = new USStockFinanceItemView(activity);
                    itemView.setData(item);
                    // Rows are appended to whatever contentLayout already holds.
                    contentLayout.addView(itemView);
                }
            }
        }
    }

    public void setData(USStockFinanceInfoBean.DataBean data) {
        pendingData = data;
        // updateTimeView is bound in bindViews, so null here means onViewCreated has not run yet.
        if (updateTimeView == null) {//view还没创建，需要等到VIEW初始化完成
            dataPending = true;
        } else {
            bindData(data);
        }
    }

    public LoadingHelper getStatusView() {
        return statusView;
    }

    public void prepareLayout() {
    }

    public int getContentHeight() {
        if (cachedHeight == 0 && allLayout != null) {
            // A spec of 0 is UNSPECIFIED with size 0, so the layout reports its natural full
            // height whatever its parent allows.
            allLayout.measure(0, 0);
            cachedHeight = allLayout.getMeasuredHeight();
        }
        return cachedHeight;

    }

}
