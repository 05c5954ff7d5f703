/*
 * Shows a full-screen, paged news list for the stock code that the launching intent carries under
 * "stockUnicode". The base list activity calls loadData for first loads, refreshes and load-more.
 * loadNews cancels an unfinished request and then asks for the page number and page size that the
 * base class tracks. The activity listens to the request's exec state and stops the refresh
 * indicator once that state turns invisible. Each row shows title, relative date and source in
 * separate views. A tap opens the url in a shareable web page, with the summary as the share text.
 */
package com.jd.jr.stock.market.detail.hk.ui.fragment;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.hk.bean.HKStockNewsBean;
import com.jd.jr.stock.market.detail.hk.request.NewsListRequest;

import java.util.HashMap;
import java.util.Map;

public class HKStockNewsMoreActivity extends AbstractListActivity<HKStockNewsBean.Item> implements HttpTask2.ExecStateListener {
    private String stockCode;
    /**
     * The latest request, replaced on every load.
     */
    private NewsListRequest newsTask;

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        if (getIntent() != null) {
            stockCode = getIntent().getStringExtra("stockUnicode");
        }

    }

    @Override
    protected String getTitleText() {
        return "新闻";
    }

    @Override
    protected String getEmptyText() {
        return "暂无新闻列表";
    }

    @Override
    protected boolean hasLoadMore() {
        return true;
    }

    @Override
    protected void loadData(boolean loadMore, boolean showLoading) {
        // The base class's loadData runs before the request is built, so loadNews reads the page
        // number after the base handling.
        super.loadData(loadMore, showLoading);
        loadNews(loadMore, showLoading);
    }

    private void loadNews(final boolean loadMore, boolean showLoading) {
        if (newsTask != null && newsTask.getStatus() != AsyncTask.Status.FINISHED) {
            newsTask.execCancel(true);
        }

        // showLoading is passed on to the request. Paging comes from getPageNum and getPageSize
        // rather than a fixed size of 10.
        newsTask = new NewsListRequest(this, showLoading, stockCode, getPageNum(), getPageSize()) {

            @Override
            protected void onExecSuccess(HKStockNewsBean data) {
                // The base success handling runs first. The items then go to setListData together
                // with the loadMore flag.
                super.onExecSuccess(data);
                setListData(data.data, loadMore);
            }
        };
        // Registering this activity lets onExecStateChanged end the pull-to-refresh when the
        // request's state changes.
        newsTask.setOnTaskExecStateListener(this);
        newsTask.exec();
    }
    @Override
    public void onExecStateChanged(boolean visible) {
        super.onExecStateChanged(visible);
        // Only a change to not visible stops the refresh. A change to visible gets only the base
        // handling.
        if (!visible) {
            stopRefresh();
        }
    }
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it to the parent.
        return new MoreNewsViewHolder(LayoutInflater.from(this).inflate(R.layout.stock_detail_news_list_item, parent, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder itemHolder, int position) {
        if (itemHolder instanceof MoreNewsViewHolder) {
            MoreNewsViewHolder holder = (MoreNewsViewHolder) itemHolder;
            final HKStockNewsBean.Item item = getList().get(position);
            // item.time is parsed as a long and shown as its difference from the current time, in
            // its own date view.
            String date = NumberUtils.getTimeDiffText(System.currentTimeMillis(), NumberUtils.toLong(item.time));
            holder.titleView.setText(item.title);
            holder.dateView.setText(date);
            holder.sourceView.setText(item.source);
            // The tap sends a fixed title, the url, a share flag and the summary to the web page
            // activity. No click statistic is sent from this screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("wapTitle", "新闻详情");
                    params.put("wapUrl", item.url);
                    params.put("isShare", true);
                    params.put("shareContent", item.summary);
                    StockWapActivity.openWapPage(HKStockNewsMoreActivity.this, 0, params);
                }
            });
        }
    }

    /**
     * Holds separate title, date and source views from the shared news row layout.
     */
    private class MoreNewsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView dateView;
        private TextView sourceView;

        MoreNewsViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_stock_detail_news_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_stock_detail_news_date);
            sourceView = (TextView) itemView.findViewById(R.id.tv_stock_detail_news_source);
        }
    }

}
