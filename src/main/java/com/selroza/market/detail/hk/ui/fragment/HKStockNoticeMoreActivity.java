/*
 * Shows a paged list of announcements for the stock named by the "stockUnicode" extra and opens a
 * PDF detail page when a row is tapped. start() puts the identifier into the intent and initData
 * reads it back. Each loadData call from the list base class builds a fresh HKStockNoticeTask with
 * the current page number and size. A successful response goes to setListData, and a failed one
 * stops the refresh indicator in onRequestEnd.
 */
package com.selroza.market.detail.hk.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selroza.core.pdf.PdfActivity;
import com.selroza.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.hk.task.HKStockNoticeTask;
import com.jd.jr.stock.market.detail.hk.bean.HKStockNoticeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 公司公告更多页面
 */
public class HKStockNoticeMoreActivity extends AbstractListActivity<HKStockNoticeBean.Item> {

    private HKStockNoticeTask noticeTask;

    /**
     * 股票标识
     */
    private String stockUnicode;

    /**
     * 启动公告更多页面
     *
     * @param context      上下文
     * @param stockUnicode 股票标识
     */
    public static void start(Context context, String stockUnicode) {
        Intent intent = new Intent(context, HKStockNoticeMoreActivity.class);
        // The extra key must match the one read in initData, otherwise stockUnicode stays null for
        // every request.
        intent.putExtra("stockUnicode", stockUnicode);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null) {
            stockUnicode = getIntent().getStringExtra("stockUnicode");
        }
    }

    @Override
    public String getTitleText() {
        return "公告";
    }

    @Override
    public String getEmptyText() {
        return "暂无公告列表";
    }

    @Override
    public void loadData(boolean isForceRefresh, boolean isLoadMore) {
        super.loadData(isForceRefresh, isLoadMore);
        // isForceRefresh is passed as the append argument of loadNotices, which forwards it
        // unchanged as the second argument of setListData.
        loadNotices(isForceRefresh, isLoadMore);
    }

    /**
     * 加载公告信息
     *
     * @param append     追加显示
     * @param isLoadMore 加载更多
     */
    private void loadNotices(final boolean append, boolean isLoadMore) {
        // A previous task that has not reached FINISHED is cancelled before it is replaced by the
        // new one.
        if (noticeTask != null && noticeTask.getStatus() != AsyncTask.Status.FINISHED) {
            noticeTask.cancelTask(true);
        }
        // Page number and size are read when the task is built, so they reflect the base class's
        // paging state at the moment loadData runs.
        noticeTask = new HKStockNoticeTask(this, isLoadMore, stockUnicode, getPageNum(), getPageSize()) {

            @Override
            public void onExecSuccess(HKStockNoticeBean result) {
                super.onExecSuccess(result);
                setListData(result.data, append);
            }
        };
        // Registering the activity as callback is what lets onRequestEnd receive the request
        // outcome.
        noticeTask.setCallback(this);
        noticeTask.executeTask();
    }

    @Override
    public void onRequestEnd(boolean result) {
        super.onRequestEnd(result);
        // Only a failed request stops refreshing here.
        if (!result) {
            stopRefreshing();
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new NoticeViewHolder(
                LayoutInflater.from(this).inflate(MarketResources.Layout2.stock_detail_notice_list_item, parent, false));
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoticeViewHolder) {
            NoticeViewHolder dataHolder = (NoticeViewHolder) holder;

            final HKStockNoticeBean.Item notice = getList().get(position);
            // The notice time string is converted to a long and formatted against the current
            // clock. The result is captured for the click handler, so the detail page shows the
            // same date text as the row.
            final String newDate = NumberUtils.formatTime(System.currentTimeMillis(), NumberUtils.toLong(notice.time));
            dataHolder.titleView.setText(notice.title);
            dataHolder.dateView.setText(newDate);

            dataHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map for PdfActivity carries a fixed heading, the formatted date, the
                    // notice title as content and the attachments serialised to a JSON string.
                    Map<String, Object> pdfData = new HashMap<>();
                    pdfData.put("noticeTitle", "公告详情");
                    pdfData.put("noticeDate", newDate);
                    pdfData.put("noticeContent", notice.title);
                    pdfData.put("noticeAttachments", JSON.toJSONString(notice.attachments));
                    PdfActivity.start(HKStockNoticeMoreActivity.this, 0, pdfData);
                }
            });
        }
    }

    private class NoticeViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private TextView dateView;

        NoticeViewHolder(View itemView) {
            super(itemView);
            // Title and date are looked up inside the item's LinearLayout container, so the
            // inflated layout must contain that view with that type, or the cast or lookups fail.
            final View parent = (LinearLayout) itemView.findViewById(MarketResources.Id.ll_self_select_list_item);
            titleView = (TextView) parent.findViewById(MarketResources.Id.tv_stock_detail_news_title);
            dateView = (TextView) parent.findViewById(MarketResources.Id.tv_stock_detail_news_date);
        }
    }

}
