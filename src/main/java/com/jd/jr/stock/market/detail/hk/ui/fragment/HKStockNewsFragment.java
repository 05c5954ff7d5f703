/*
 * Shows a paged list of news items for one stock inside a list fragment. onCreate reads the stock
 * code from the serialized detail state in the arguments. Becoming visible, the empty-view reload
 * and the scroll-to-end listener all call loadNews, which cancels an unfinished request and asks
 * for a page of 10 items. Results go to updateList together with the loadMore flag, and a failed
 * first page switches the list to its empty state. Tapping a row opens the item's url in a web
 * page activity and reports a click statistic that carries the stock type.
 */
package com.jd.jr.stock.market.detail.hk.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.page.AbstractSimpleListFragment;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.hk.bean.HKStockNewsBean;
import com.jd.jr.stock.market.detail.hk.request.NewsListRequest;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

import java.util.HashMap;
import java.util.Map;

public class HKStockNewsFragment extends AbstractSimpleListFragment {
    /**
     * Kept as a field because initViews and reportNewsClick read it after onCreate. It stays null
     * when there are no arguments or no "detail_model" entry.
     */
    StockDetailState detailModel;
    private String stockCode;
    /**
     * The most recent request. loadNews cancels it if it has not reached FINISHED before building
     * the next one.
     */
    private NewsListRequest newsTask;
    private NewsAdapter adapter2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            detailModel = (StockDetailState) this.getArguments().getSerializable("detail_model");
            if (detailModel != null) {
                // The code from getCurrentIndex is the one passed to every news request this
                // fragment makes.
                stockCode = detailModel.getCurrentIndex();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Each time the fragment becomes visible it reloads from page 1, not from the page last
        // shown.
        loadNews(false);
    }

    @Override
    protected void initViews(View view) {

        super.initViews(view);
        // the title is only shown for stock type "4"
        this.titleView.setVisibility("4".equals(detailModel.dismissPopup()) ? View.VISIBLE : View.GONE);
        this.titleView.setText("相关新闻");
        // Runs when the list scrolls to its end. loadNews(true) keeps the page number the recycler
        // view holds instead of resetting it to 1.
        this.recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNews(true);
            }
        });

    }

    /**
     * Sends a click event for the tapped news id on the article-list track. The stocktype extra is
     * derived from the market and the value of dismissPopup. Nothing is reported when no detail
     * state was supplied.
     */
    private void reportNewsClick(String id) {
        if (detailModel != null) {
            new StatisticsBuilder().setMaterial("", "新闻").setSku(id)
                    .putExtra("stocktype", StockDetailTrack.getMarketCode(detailModel.getMarket(), detailModel.dismissPopup()))
                    .reportClick(activity, StockDetailTrack.articleList);
        }
    }

    @Override
    public AbstractRecyclerAdapter createAdapter() {
        // The adapter's empty-view reload restarts loading from page 1.
        adapter2 = new NewsAdapter();
        adapter2.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                loadNews(false);
            }
        });
        return adapter2;
    }

    private void loadNews(final boolean loadMore) {
        // A request that is pending or running is cancelled, so only the newest fetch is left in
        // flight.
        if (newsTask != null && newsTask.getStatus() != AsyncTask.Status.FINISHED) {
            newsTask.execCancel(true);
        }
        // A fresh load resets paging to 1, and a load-more reuses the recycler's current page
        // number.
        if (!loadMore) {
            this.recyclerView.setPageNum(1);
        }
        // The page size is fixed at 10. The anonymous subclass captures loadMore, so both
        // callbacks know which kind of load they belong to.
        newsTask = new NewsListRequest(activity, false, stockCode, this.recyclerView.getPageNum(), 10) {

            @Override
            protected void onExecSuccess(HKStockNewsBean data) {
                // The loadMore flag is passed on so that updateList can tell a first page from a
                // later one.
                updateList(data.data, loadMore);
            }

            @Override
            protected void onExecFault(String msg) {
                super.onExecFault(msg);
                // Only a failed first page shows the empty state. A failed load-more leaves the
                // rows already on screen untouched.
                if (!loadMore) {
                    notifyEmptyState();
                }
            }
        };
        newsTask.exec(true);
    }

    /**
     * Turns on both an empty view, whose text comes from a string resource, and a loading footer.
     */
    private class NewsAdapter extends AbstractRecyclerAdapter<HKStockNewsBean.Item> {

        @Override
        protected boolean hasEmptyView() {
            return true;
        }

        @Override
        protected boolean hasFooterLoading() {
            return true;
        }

        @Override
        protected String getEmptyInfo() {
            return activity.getResources().getString(R.string.self_select_detail_news_null_data);
        }

        @Override
        protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
            View item = View.inflate(activity, R.layout.stock_detail_news_list_item, null);
            return new NewsItemViewHolder(item);
        }

        @Override
        protected void bindView(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NewsItemViewHolder) {
                final NewsItemViewHolder viewHolder = (NewsItemViewHolder) holder;
                final HKStockNewsBean.Item item = getList().get(position);
                // item.time is converted to a long and formatted as its difference from the
                // current clock. That text is shown after the source, separated by one space.
                String date = NumberUtils.getTimeDiffText(System.currentTimeMillis(), NumberUtils.toLong(item.time));
                viewHolder.titleView.setText(item.title);
                viewHolder.sourceView.setText(item.source + " " + date);
                // A tap passes only the url to the web page activity and then reports the click
                // with the item id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("wapUrl", item.url);
                        StockWapActivity.openWapPage(activity, 0, params);
                        reportNewsClick(item.id);

                    }
                });
            }
        }
    }

    /**
     * Looks up only the title and source views of the shared news row layout. The date is shown
     * inside the source text instead of in its own view.
     */
    private class NewsItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView sourceView;

        public NewsItemViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_stock_detail_news_title);
            sourceView = itemView.findViewById(R.id.tv_stock_detail_news_source);
        }
    }
}
