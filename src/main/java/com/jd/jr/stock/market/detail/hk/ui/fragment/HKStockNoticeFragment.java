/*
 * Shows a paged list of announcements for one stock, using the same load cycle as the news list.
 * Becoming visible and the empty-view reload fetch page 1, the load-more listener fetches the
 * current page, and each call first cancels an unfinished request. Pages of 10 go to updateList
 * with the loadMore flag, and a failed first page turns on the empty state. Rows reuse the news
 * row layout but fill only the title and relative date. Tapping a row opens its first attachment
 * through the router's file browser and reports a click, but only when that attachment has a url.
 */
package com.jd.jr.stock.market.detail.hk.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.page.AbstractSimpleListFragment;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.hk.bean.HKStockNoticeBean;
import com.jd.jr.stock.market.detail.hk.request.NoticeListRequest;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

public class HKStockNoticeFragment extends AbstractSimpleListFragment {
    private String stockCode;
    private NoticeListRequest noticeTask;
    private NoticeAdapter adapter3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            // The detail state is a local here, so only the stock code outlives onCreate.
            StockDetailState detailModel = (StockDetailState) this.getArguments().getSerializable("detail_model");
            if (detailModel != null) {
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
        // Each time the fragment becomes visible it reloads from page 1.
        loadNotices(false);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Scrolling to the end loads the recycler's current page without resetting it.
        this.recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNotices(true);
            }
        });

    }

    @Override
    public AbstractRecyclerAdapter createAdapter() {
        // The empty view's reload action also restarts from page 1.
        adapter3 = new NoticeAdapter();
        adapter3.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                loadNotices(false);
            }
        });
        return adapter3;
    }

    private void loadNotices(final boolean loadMore) {
        // Any announcement request that has not reached FINISHED is cancelled before the next one
        // is built.
        if (noticeTask != null && noticeTask.getStatus() != AsyncTask.Status.FINISHED) {
            noticeTask.execCancel(true);
        }
        // A fresh load resets paging to 1, and a load-more keeps the current page number.
        if (!loadMore) {
            this.recyclerView.setPageNum(1);
        }

        // Page size is 10. The anonymous subclass captures loadMore for both callbacks.
        noticeTask = new NoticeListRequest(activity, false, stockCode, this.recyclerView.getPageNum(), 10) {

            @Override
            protected void onExecSuccess(HKStockNoticeBean data) {
                // The base success handler runs before the items and the loadMore flag are passed
                // to updateList.
                super.onExecSuccess(data);
                updateList(data.data, loadMore);
            }

            @Override
            protected void onExecFault(String msg) {
                super.onExecFault(msg);
                // A failed load-more keeps the rows already shown. Only a failed first page shows
                // the empty state.
                if (!loadMore) {
                    notifyEmptyState();
                }
            }
        };
        noticeTask.exec(true);
    }

    /**
     * Turns on both an empty view, whose text comes from the notice string resource, and a loading
     * footer.
     */
    private class NoticeAdapter extends AbstractRecyclerAdapter<HKStockNoticeBean.Item> {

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
            return activity.getResources().getString(R.string.self_select_detail_notice_null_data);
        }

        @Override
        protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
            // Inflates the same row layout as the news list, with no parent.
            View item = View.inflate(activity, R.layout.stock_detail_news_list_item, null);
            return new NoticeItemViewHolder(item);
        }

        @Override
        protected void bindView(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NoticeItemViewHolder) {
                final NoticeItemViewHolder viewHolder = (NoticeItemViewHolder) holder;
                final HKStockNoticeBean.Item item = getList().get(position);
                // item.time is parsed as a long and formatted relative to the current time for the
                // date view.
                String date = NumberUtils.getTimeDiffText(System.currentTimeMillis(), NumberUtils.toLong(item.time));
                viewHolder.titleView.setText(item.title);
                viewHolder.dateView.setText(date);
                // The listener is set on the container view found by id, not on itemView.
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // open the first attachment in the file browser
                        if (item.attachments != null && item.attachments.length > 0 && !StringUtils.isEmpty(item.attachments[0].url)) {
                            // Builds a JSON skip parameter of type file_browse with the attachment
                            // url and a fixed title. It is passed under key_skip_param to the
                            // route registered for file_browse.
                            String wapParam = RouterBuilder.getInstance().newBuilder().setType("file_browse").setUrl(item.attachments[0].url).setTitle("公告详情").toJson();
                            Router.getInstance().build(RouterPaths.getPath("file_browse")).withString("key_skip_param", wapParam).navigation();
                            // The statistic is sent after navigation, and only on the branch where
                            // an attachment url exists. The stock type is the fixed "hks", not
                            // derived from the market.
                            new StatisticsBuilder().setMaterial("", "公告").setSku(item.id).putExtra(
                                    "stocktype", "hks"
                            ).reportClick(activity, StockDetailTrack.articleList);
                        }
                    }
                });
            }
        }
    }

    /**
     * Finds the container as a RelativeLayout, plus the title and date views. The source view of
     * the layout is not looked up.
     */
    private class NoticeItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView dateView;
        private RelativeLayout container;

        public NoticeItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_self_select_list_item);
            titleView = itemView.findViewById(R.id.tv_stock_detail_news_title);
            dateView = itemView.findViewById(R.id.tv_stock_detail_news_date);
        }
    }
}
