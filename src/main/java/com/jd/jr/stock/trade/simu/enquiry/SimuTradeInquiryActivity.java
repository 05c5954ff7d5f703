/*
 * Shows a simulated-trading account's orders and trade details in a paged list filtered by a start
 * and end date, and lets the user cancel an order. initView attaches a divider decoration to the
 * inherited list view, and initAdapter builds the adapter and wires its cancel, empty-reload and
 * load-more callbacks to cancelOrder and loadData. loadData fetches 20 records per page for the
 * inherited portfolioId, and each result is handed both to the adapter and to the decoration so
 * they hold the same rows. A successful cancel triggers a fresh, uncached first-page load.
 */
package com.jd.jr.stock.trade.simu.enquiry;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.view.decoration.ListDividerDecoration;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.DateUtils2;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.trade.R;
import com.jd.jr.stock.trade.api.TradeSimuAccountApi;
import com.jd.jr.stock.trade.base.activity.TransactionBaseActivity;
import com.jd.jr.stock.trade.simu.adapter.EntrustAdapter;
import com.jd.jr.stock.trade.simu.bean.TradeSimuDetailListBean;
import com.jd.jr.stock.trade.simu.callback.EntrustListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟查询页面
 */
@Route(path = "/jdRouterGroupTrade/account_query")
public class SimuTradeInquiryActivity extends TransactionBaseActivity implements View.OnClickListener, HttpTask2.ExecStateListener {

    /**
     * 委托列表
     */
    private EntrustAdapter inquiryAdapter;

    /**
     * Kept as a field because every loaded page must pass the full displayed list to it through
     * setData, alongside the adapter.
     */
    protected ListDividerDecoration dividerDecoration;

    @Override
    protected void initView() {
        super.initView();
        dividerDecoration = new ListDividerDecoration(this);
        dividerDecoration.setTextSize(14).setPaddingLeft(15).setTextColor(ContextCompat.getColor(this, R.color.stock_text_gray)).setBackgroundColor(ContextCompat.getColor(this, R.color.stock_text_gray_F6F7F9));
        recyclerView.addItemDecoration(dividerDecoration);
    }

    @Override
    protected void initAdapter() {
        // The "inquiry" string is passed as the adapter's type, and the last argument is the
        // message the adapter shows when the chosen date range has no records.
        inquiryAdapter = new EntrustAdapter(this, "inquiry", new EntrustListener() {
            @Override
            public void onCancelClick(final int position) {
                // Cancelling needs confirmation: the first button only dismisses the dialog, and
                // the second dismisses it and then calls cancelOrder with the position the adapter
                // reported.
                DialogUtils2.getInstance().showConfirmDialog(SimuTradeInquiryActivity.this, "", "是否确定撤单？", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        cancelOrder(position);
                    }
                });
            }
        }, "所选起止日期内无交易明细");
        inquiryAdapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                // Retrying from the empty view reloads the first page and allows a cached
                // response.
                loadData(true, false);
            }
        });
        inquiryAdapter.setOnLoadMoreListener(new AbstractRecyclerAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reaching the end of the list requests another page without cache; loadData then
                // skips the reset to page 1 and asks for whatever page number the list view holds.
                loadData(false, true);
            }
        });
        recyclerView.setAdapter(inquiryAdapter);
    }

    /**
     * 模拟交易委托撤单
     */
    private void cancelOrder(final int position) {
        // The request is subscribed on the RxJava io scheduler, and the integer received from the
        // adapter's cancel callback is passed directly to the cancelOrder API.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.createService(this, TradeSimuAccountApi.class)
                .execute(new ResponseCallback<Object>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // After a successful cancel the list is reloaded from page 1 with cache
                        // off, so the changed order state is requested again.
                        ToastUtils2.showToast(SimuTradeInquiryActivity.this, "撤单成功");
                        //刷新
                        loadData(false, false);

                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // On failure only the returned message is shown and the list is left as it
                        // is.
                        ToastUtils2.showToast(SimuTradeInquiryActivity.this, errorMsg);
                    }
                }, ((TradeSimuAccountApi) (requestBuilder.getService())).cancelOrder(position).subscribeOn(io.reactivex.schedulers.Schedulers.io()));

    }

    @Override
    protected void loadData(final boolean cacheEnabled, final boolean loadMore) {
        // Both dates are cleared first, so without the two date views the request is built from
        // empty start and end strings.
        endDate = "";
        startDate = "";
        if (null != startDateView && null != endDateView) {//有起止日期控件时取起止时间
            startDate = startDateView.getText().toString();//起始时间
            endDate = endDateView.getText().toString();//结束时间
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                // compareTo is lexicographic, so this check follows calendar order only when both
                // texts share one fixed-width layout; a start that sorts after the end makes
                // loadData return without requesting or changing anything.
                int start = startDate.compareTo(endDate);//对比开始时间
                if (start > 0) {
                    return;
                }
            }
        }
        // A normal or refresh load restarts at page 1; a load-more keeps the list view's current
        // page number.
        if (!loadMore) {
            recyclerView.setPageNum(1);//重置分页
        }
        // Nothing is requested while portfolioId is empty, leaving the list unchanged.
        if (!StringUtils.isEmpty(portfolioId)) {
            //开始日期时间戳
            long startTime = DateUtils2.parseStartTime(startDate);
            //结束日期时间戳
            long endTime = DateUtils2.parseEndTime(endDate);
            // The date strings are turned into timestamps by DateUtils2 and sent as decimal
            // strings together with a fixed page size of 20.
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.createService(this, TradeSimuAccountApi.class)
                    // 设置是否使用缓存请求
                    .setCacheEnabled(cacheEnabled)
                    .execute(new ResponseCallback<TradeSimuDetailListBean>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(TradeSimuDetailListBean response) {
                            if (response != null && response.data != null) {
                                // A first-page result replaces the list with orders followed by
                                // trade details; either part that is missing or empty is simply
                                // left out.
                                if (!loadMore) {
                                    List list = new ArrayList<>();
                                    if (null != response.data.orderDetail && response.data.orderDetail.size() > 0) {
                                        list.addAll(response.data.orderDetail);
                                    }
                                    if (null != response.data.tradeDetail && null != response.data.tradeDetail.datas && response.data.tradeDetail.datas.size() > 0) {
                                        list.addAll(response.data.tradeDetail.datas);
                                    }
                                    dividerDecoration.setData(list);
                                    inquiryAdapter.refresh(list);
                                } else {
                                    // A later page contributes only trade details, never orders,
                                    // and an empty page changes neither the adapter nor the
                                    // decoration.
                                    if (null != response.data.tradeDetail && null != response.data.tradeDetail.datas && response.data.tradeDetail.datas.size() > 0) {
                                        List list = new ArrayList<>();
                                        // The decoration receives a merged copy of the rows
                                        // already shown plus the new page, while the adapter only
                                        // receives the new rows to append, so both end up with the
                                        // same sequence.
                                        list.addAll(inquiryAdapter.getList());
                                        list.addAll(response.data.tradeDetail.datas);
                                        dividerDecoration.setData(list);
                                        inquiryAdapter.appendToList(response.data.tradeDetail.datas);
                                    }
                                }
                                // Whether more pages exist is judged from the trade-detail count
                                // alone, 0 when that part is absent, so orders on the first page
                                // do not count toward the page size of 20.
                                inquiryAdapter.setHasMore(recyclerView.updateHasMore(
                                        (response.data.tradeDetail != null && response.data.tradeDetail.datas != null) ? response.data.tradeDetail.datas.size() : 0));
                            } else {
                                // A response without data clears the list only on a first-page
                                // load; on a load-more it just reports that no more pages exist.
                                if (!loadMore) {
                                    inquiryAdapter.refresh(null);
                                }
                                inquiryAdapter.setHasMore(recyclerView.updateHasMore(0));
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            // A failed first-page load shows the empty state, while a failed
                            // load-more leaves the list and its more-flag untouched.
                            if (!loadMore) {
                                inquiryAdapter.notifyEmpty();
                            }
                        }
                    }, ((TradeSimuAccountApi) (requestBuilder.getService())).getTradeDetail(portfolioId, recyclerView.getPageNum(), 20, startTime + "", endTime + "").subscribeOn(io.reactivex.schedulers.Schedulers.io()));

        }
    }
}
