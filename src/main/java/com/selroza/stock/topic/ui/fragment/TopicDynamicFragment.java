/*
 * Shows a topic's posts in a pull-to-refresh list that pages on scroll, filtered by the type and
 * topicId passed through newInstance. loadDynamics sends the page number and size held by the
 * recycler view along with the two filters. It then refreshes or appends the adapter and updates
 * hasMore, or shows an empty or error state. A scroll listener records the last visible row when
 * scrolling stops. Each load-more reads that row to report an exposure event before fetching.
 * Pull-to-refresh also asks a TopicDetailsActivity host to reload its header.
 */
package com.selroza.stock.topic.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter.EmptyReloadListener;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter.LoadMoreListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.talent.adapter.CommunityAdapter;
import com.selroza.stock.talent.bean.CommunityInfo;
import com.selroza.stock.topic.api.TopicApi;
import com.selroza.stock.topic.bean.DynamicBean;
import com.selroza.stock.topic.bean.DynamicListBean;
import com.selroza.stock.topic.ui.activity.TopicDetailsActivity;

import java.util.HashMap;

public class TopicDynamicFragment extends BaseFragment {

    private CustomRecyclerView recyclerView;
    private CommunityAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    private String type;
    private String topicId;
    private final int startPage = 1;
    /**
     * Overwritten with the server's sysTime on every response that brings rows.
     */
    private long lastRefreshTime = System.currentTimeMillis();

    //最后可见view的位置
    private int lastVisiblePosition = 0;

    /**
     * The arguments Bundle carries type and topicId, and onCreateView reads them back.
     */
    public static TopicDynamicFragment newInstance(String type, String topicId) {
        TopicDynamicFragment talentFansFragment = new TopicDynamicFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("topicId", topicId);
        talentFansFragment.setArguments(args);
        return talentFansFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_talent_fans, null);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            topicId = getArguments().getString("topicId");
        }
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.talent_recycle);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
        // The adapter is created here, so addTopItem does nothing until onCreateView has run.
        adapter = new CommunityAdapter(getActivity(), 1);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reporting comes before the fetch, so the exposure event describes the rows that
                // were already on screen.
                reportCommentListStatistics();
                loadDynamics(false, true);
            }
        });

        adapter.setOnEmptyReloadListener(new EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                // Resets to page 1 before reloading so the retry starts the list over with the
                // cache enabled.
                recyclerView.setPageNum(1);
                loadDynamics(true, false);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and refreshes without the cache, replacing the list rather than
                // appending to it.
                recyclerView.setPageNum(1);
                loadDynamics(false, false);
                if (getActivity() instanceof TopicDetailsActivity) {
                    ((TopicDetailsActivity) getActivity()).fetchTopicDetail();
                }
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initScrollListener();
        // Runs after the scroll listener is attached. The first load allows a cached response.
        loadDynamics(true, false);
    }

    /**
     * 滚动ScrollListener
     */
    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    //当滚动为空闲时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager layoutManagerLinear = (LinearLayoutManager) layoutManager;
                            //获取最后一个可见的位置
                            lastVisiblePosition = layoutManagerLinear.findLastVisibleItemPosition();
                        }
                        break;
                }
            }
        });
    }

    /**
     * 上报列表统计
     */
    private void reportCommentListStatistics() {
        // Reports only when the recorded index falls inside the list. For example, with 20 rows
        // and index 7, it sends row 7's article id together with row 0's id as firstid. An index
        // of 25 sends nothing.
        if (lastVisiblePosition >= 0 && adapter.getList().size() > 0) {
            if (lastVisiblePosition < adapter.getList().size()) {
                DynamicBean first = adapter.getList().get(0).article;
                DynamicBean bean = adapter.getList().get(lastVisiblePosition).article;
                if (bean != null && first != null) {
                    StatisticsBuilder.newInstance().setId(bean.id).putExtra("firstid", first.id)
                            .putExtra("ascription", "1".equals(type) ? "全选" : "精选").reportExposure(activity, "jdgp_community_topic_commentlist");
                    // Reset only after a report is sent, so a second load-more without a new
                    // scroll stop reports index 0.
                    lastVisiblePosition = 0;
                }
            }
        }
    }


    /**
     * cache enables the response cache. loadMore chooses append instead of refresh and decides how
     * an empty result is shown.
     */
    private void loadDynamics(final boolean cache, final boolean loadMore) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", Integer.toString(recyclerView.getPageNum()));
        params.put("pageSize", Integer.toString(recyclerView.getPageSize()));
        params.put("topicId", topicId);
        params.put("type", type);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.createService(getActivity(), TopicApi.class)
                .setCacheEnabled(cache)
                .execute(new ResponseCallback<DynamicListBean>() {
                    @Override
                    public void onSuccess(DynamicListBean data) {
                        if (data != null && data.data != null && data.data.datas != null && data.data.datas.size() > 0) {
                            lastRefreshTime = data.sysTime;
                            if (!loadMore) {
                                adapter.refresh(data.data.transToUserLiveBean().data);
                            } else {
                                adapter.appendToList(data.data.transToUserLiveBean().data);
                            }
                            // This branch is reached only when datas is non-empty, so
                            // onLoadComplete always receives true here. Its return value sets
                            // hasMore.
                            boolean isLoadCompleted = data.data.datas.size() > 0;
                            adapter.setHasMore(recyclerView.onLoadComplete(isLoadCompleted));

                        } else {
                            if (!loadMore) {
                                adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
                            } else {
                                // On a load-more, an empty page ends paging, and the full notify
                                // redraws the footer so it no longer shows loading.
                                adapter.setHasMore(recyclerView.updateHasMore(0));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                        // Clears the pull-to-refresh spinner here as well as in onStart, before
                        // the empty or error handling runs.
                        refreshLayout.setRefreshing(false);
                        if (!loadMore) {
                            adapter.notifyEmpty(EmptyNewView.Type.TAG_EXCEPTION);
                        } else {
                            adapter.setHasMore(recyclerView.updateHasMore(0));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onStart() {
                        // The spinner is cleared as soon as the request begins, so the success
                        // path never has to stop it.
                        refreshLayout.setRefreshing(false);
                    }
                }, ((TopicApi) requestBuilder.getService()).getDynamicList(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Puts a new post at the top of the list, converted the same way as fetched rows.
     */
    public void addTopItem(DynamicBean item) {
        if (adapter != null) {
            adapter.appendToTopList(item.transToUserLiveBean());
        }
    }
}
