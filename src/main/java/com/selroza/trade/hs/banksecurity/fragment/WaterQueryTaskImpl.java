/*
 * Handles a WaterQueryTask answer for TransfersWaterFragment by writing straight into the
 * fragment's adapter, recycler view and empty view, which are package-visible and shared with that
 * fragment. The isLoadMore flag is fixed at construction and picks append or replace, so each page
 * request needs its own instance.
 */
package com.selroza.trade.hs.banksecurity.fragment;

import android.content.Context;

import com.selroza.trade.hs.banksecurity.bean.TransferWaterBean;
import com.selroza.trade.hs.banksecurity.task.WaterQueryTask;

import java.util.ArrayList;
import java.util.List;

/**
 * TransfersWaterFragment's page request: a first page replaces the list, a further one is added
 * to it; the pager then knows whether another page follows.
 */
class WaterQueryTaskImpl extends WaterQueryTask {

    private final TransfersWaterFragment fragment;
    private final boolean isLoadMore;

    WaterQueryTaskImpl(TransfersWaterFragment fragment, Context context, boolean showProgress, String code, String account, int pageSize, int pageNum, String beginDate, String endDate, boolean isLoadMore) {
        super(context, showProgress, code, account, pageSize, pageNum, beginDate, endDate);
        this.fragment = fragment;
        this.isLoadMore = isLoadMore;
    }

    @Override
    protected void onSuccessResult(TransferWaterBean result) {
        // A missing level anywhere from result down to datas gives an empty list, so a first page
        // clears the adapter and a further page adds nothing.
        List<TransferWaterBean.Item> rows = result == null || result.data == null || result.data.page == null || result.data.page.datas == null
                ? new ArrayList<TransferWaterBean.Item>() : result.data.page.datas;
        if (isLoadMore) {
            fragment.adapter.appendToList(rows);
        } else {
            fragment.adapter.refresh(rows);
        }
        fragment.adapter.setHasMore(fragment.recyclerView.checkHasMore(rows.size()));
        fragment.updateEmptyView();
    }

    @Override
    public void onExecFault(String errorCode, String errorInfo) {
        // A failed page leaves the adapter's rows as they were and only refreshes the empty view.
        fragment.updateEmptyView();
    }
}
