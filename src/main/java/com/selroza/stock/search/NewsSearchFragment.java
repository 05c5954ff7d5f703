/*
 * Shows paged news search results as a list inside the search screen. Requests start either from
 * search(), which the activity calls when the keyword or tab changes, or from loadData(), which
 * the base list calls for load-more. Both ask NewsSearchPresenter for a page using the current
 * page number and page size. The presenter answers through showData, which goes through setData
 * into updateList, where the adapter is refreshed or appended and the has-more state is worked
 * out. keyword holds the last query actually sent; reset() clears it together with the list.
 * Tapping a row opens its detail page, saves the item to history and reports a click.
 */
package com.selroza.stock.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.mvp.BaseMvpListFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.search.view.SearchDataView;
import com.selroza.stock.search.bean.NewsSearchBean;
import com.selroza.stock.search.presenter.NewsSearchPresenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search result list for the news tab. Requests go through NewsSearchPresenter, and results come
 * back through showData.
 */
public class NewsSearchFragment extends BaseMvpListFragment implements SearchDataView {
    /**
     * Text for the empty view. showEmptyState replaces it with any non-empty message it receives,
     * and the replacement stays in place for later empty states.
     */
    private String emptyText = "没有搜索到相关资讯";
    /**
     * Last keyword passed on by search(). loadData reuses it for later pages and sends nothing
     * while it is null or empty.
     */
    private String keyword;

    @Override
    public MvpPresenter createPresenter() {
        // Every cast to NewsSearchPresenter in this class relies on newPresenter returning that
        // type.
        return newPresenter();
    }

    @Override
    public void showData(Object model, boolean isLoadMore) {
        // model has to be a List of NewsSearchBean, because bindItemView casts each element to
        // that type.
        setData((List<NewsSearchBean>) model, isLoadMore);
    }

    /**
     * The arguments bundle stays empty, because the keyword arrives through search() and not
     * through arguments.
     */
    public static NewsSearchFragment newInstance() {
        NewsSearchFragment newsSearchFragment = new NewsSearchFragment();
        Bundle bundle = new Bundle();
        newsSearchFragment.setArguments(bundle);
        return newsSearchFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The size of 10 also feeds the has-more test in updateList: a page with fewer than 10
        // items ends load-more.
        setPageSize(10);
        setupList();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
    }

    private void setupList() {
        hideRefresh();
        setContainerBackgroundColor(Color.WHITE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A vertical move larger than SearchActivity.scrollThreshold (20) in one callback
                // closes the keyboard. The instanceof check skips this when the host is some other
                // activity.
                if (Math.abs(dy) > SearchActivity.scrollThreshold) {
                    if (getActivity() instanceof SearchActivity) {
                        ((SearchActivity) getActivity()).hideKeyboard();
                    }
                }
            }
        });
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public boolean isFooterLoadingEnabled() {
        return true;
    }

    @Override
    protected void loadData(boolean isLoadMore, boolean refresh) {
        // Nothing is requested without a keyword, which covers a load-more that arrives after
        // reset().
        if (!StringUtils.isEmpty(keyword)) {
            // A fresh load restarts at page 1, while load-more keeps the current page number.
            if (!isLoadMore) {
                setPageNum(1);
            }
            if (getPresenter() != null) {
                ((NewsSearchPresenter) getPresenter()).searchNews(activity, isLoadMore, SearchType.NEWS,
                        keyword, getPageNum(), getPageSize(), System.currentTimeMillis());
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(activity).
                inflate(R.layout.item_news_search, parent, false));
    }

    @Override
    protected String getEmptyMessage() {
        return emptyText;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsHolder = (NewsViewHolder) holder;
            final NewsSearchBean item = (NewsSearchBean) getList2().get(position);
            // Each optional field either sets its view or blanks or hides it, because holders are
            // recycled and would otherwise keep values from an earlier row.
            if (!StringUtils.isEmpty(item.newsTitle)) {
                newsHolder.titleView.setText(StringUtils2.toDisplayText(item.newsTitle));
            } else {
                newsHolder.titleView.setText("");
            }
            if (!StringUtils.isEmpty(item.publishTime)) {
                newsHolder.timeView.setVisibility(View.VISIBLE);
                // publishTime holds a numeric timestamp as a string. It is parsed and shown
                // relative to the current time.
                long timestamp = NumberUtils.toLong(item.publishTime);
                String publishTime = NumberUtils.formatRelativeTime(System.currentTimeMillis(), timestamp);
                newsHolder.timeView.setText(publishTime);
            } else {
                newsHolder.timeView.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(item.source)) {
                newsHolder.sourceView.setVisibility(View.VISIBLE);
                newsHolder.sourceView.setText(item.source);
            } else {
                newsHolder.sourceView.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(item.focusImgUrl)) {
                newsHolder.imageView.setVisibility(View.VISIBLE);
                ImageHelper.displayImage(item.focusImgUrl, newsHolder.imageView);
            } else {
                newsHolder.imageView.setVisibility(View.GONE);
            }
            // item and position are captured when the row is bound, so the click acts on the row
            // as it was at bind time.
            newsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject object = new JSONObject();
                        // isShare is sent as the string "true" only when the item has a title, and
                        // as "false" otherwise.
                        if (!StringUtils.isEmpty(item.newsTitle)) {
                            object.put("isShare", Boolean.toString(true));
                        } else {
                            object.put("isShare", Boolean.toString(false));
                        }
                        // The detail URL, the type and the JSON flags are packed into one
                        // parameter string, which is passed under key_skip_param to the router
                        // path.
                        String params = RouterBuilder.getInstance().newBuilder().url(item.detailUrl).type("zixun").params(object.toString()).build();
                        Router.getInstance().build("/jdRouterGroupCore/w").withParam("key_skip_param", params).navigate();
                    } catch (JSONException e) {
                        if (AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                    // The clicked item is handed to the presenter to be stored in news history.
                    if (getPresenter() != null) {
                        ((NewsSearchPresenter) getPresenter()).saveNewsHistory(item);
                    }
                    // The bind-time position goes out as the order value and newsId as the sku.
                    StatisticsBuilder.create()
                            .setOrder("", "", String.valueOf(position))
                            .setSku(item.newsId)
                            .reportClick(activity, "jdgp_basis_searchresult_newtab_newclick");
                }
            });
        }
    }

    public void setData(List<NewsSearchBean> newsList, boolean isLoadMore) {
        updateList(newsList, isLoadMore);
    }

    /**
     * After this, the next search() goes through for any non-empty key, including the previous
     * one. The page number and list are only reset once the adapter exists.
     */
    protected void reset() {
        keyword = "";
        if (adapter != null) {
            setPageNum(1);
            adapter.clear();
        }
    }

    @Override
    protected void updateList(List newList, boolean isLoadMore) {
        if (isLoadMore) {
            adapter.appendToList(newList);
        } else {
            if (newList != null) {
                adapter.refresh(newList);
            } else {
                adapter.clear();
            }
        }

        if (isLoadMoreEnabled()) {
            int receivedSize = newList != null ? newList.size() : 0;
            boolean enabled = receivedSize >= getPageSize();
            adapter.setHasMore(recyclerView.onLoadComplete(enabled));
        }

        recyclerView.setLoading(false);

        // The decoration is removed before it is added again so that it is never attached twice.
        // It stays attached only while the list has rows.
        if (itemDecoration != null) {
            if (adapter.getListSize() > 0) {
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
            } else {
                recyclerView.removeItemDecoration(itemDecoration);
            }
        }
    }

    public NewsSearchPresenter newPresenter() {
        return new NewsSearchPresenter();
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String message) {
        if (!StringUtils.isEmpty(message)) {
            emptyText = message;
        }
        setEmptyViewType(type);
    }

    /**
     * 资讯检索，分页加载
     */
    public void search(String key, long timestamp, boolean force) {
        // The request is sent when key is non-empty and either differs from the last keyword or
        // force is set. For example, "abc" followed by "abc" without force is skipped. keyword is
        // updated only once a request has gone out, so a call made without a presenter is tried
        // again in full next time.
        if (!StringUtils.isEmpty(key) && (!key.equals(keyword) || force)) {
            if (getPresenter() != null) {
                setPageNum(1);
                ((NewsSearchPresenter) getPresenter()).searchNews(activity, false, SearchType.NEWS, key, getPageNum(), getPageSize(), timestamp);
                keyword = key;
            }
        }
    }

    /**
     * Holds the four views of item_news_search so that bindItemView avoids repeated lookups.
     */
    class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView sourceView;
        private ImageView imageView;
        private TextView timeView;

        NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_news_title);
            sourceView = itemView.findViewById(R.id.tv_from_tag);
            timeView = itemView.findViewById(R.id.tv_time);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
