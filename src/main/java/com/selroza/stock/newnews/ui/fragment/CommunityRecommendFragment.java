/*
 * Shows a community recommendation list in a swipe-to-refresh recycler view, with an optional
 * header of recommended items above it. A refresh resets the load flags, sets the page to 1, and
 * fires two independent requests: one for the header and one for the list content. Each callback
 * records that its request has finished. showContentIfReady draws only once both have finished, so
 * the arrival order doesn't matter. Paging later reuses loadRecommendContent with the recycler
 * view's page number. Login and logout events arrive on the main thread and trigger a full reload;
 * the event-bus registration lasts from onViewCreated to onDestroyView.
 */
package com.selroza.stock.newnews.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.event.LoginSuccessEvent;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.navigation.activity.NavigationActivity;
import com.selroza.stock.newnews.bean.CommunityRecommendBean;
import com.selroza.stock.newnews.bean.CommunityRecommendHeadBean;
import com.selroza.stock.newnews.bean.api.NewsServiceApi;
import com.selroza.stock.talent.adapter.CommunityAdapter;
import com.selroza.stock.talent.bean.CommunityInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityRecommendFragment extends BaseFragment {

    /**
     * Created in initViews; the request callbacks dereference it, so requests must not start
     * before the views exist.
     */
    private CommunityAdapter adapter;
    public CustomRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    private List<CommunityInfo> communityList;
    /**
     * The last successful content response, kept so it can be drawn later if the header finishes
     * second.
     */
    private CommunityRecommendBean recommendBean;

    /**
     * headLoaded and contentLoaded mark which requests have finished since the last reset.
     * loadFailed records whether the latest content request failed. loadingMore records whether
     * that request was a next-page load rather than a first-page load.
     */
    private boolean headLoaded, contentLoaded, loadingMore, loadFailed;

    public static CommunityRecommendFragment newInstance() {
        return new CommunityRecommendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_recommmend, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load here because initViews has already run in onCreateView, so
        // recyclerView is non-null.
        reload();
        EventBusUtils.register(this);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // needRefresh comes from the base class; when it is set and the host is
        // NavigationActivity, the activity refreshes its current tab.
        if (needRefresh && getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) getActivity()).refreshCurrentTab();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    /**
     * The single entry point shared by swipe refresh, login, logout and the empty-view reload
     * button.
     */
    private void reload() {
        refresh();
    }

    /**
     * 登录成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        reload();
    }

    /**
     * 退出登录回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        reload();
    }

    /**
     * Does nothing before the views are inflated, since recyclerView is still null.
     */
    public void refresh() {
        if (recyclerView != null) {
            resetLoadState();
            recyclerView.setPageNum(1);
            loadHeadData();
            loadRecommendContent(false);
            // The spinner is stopped at once rather than when the responses return.
            refreshLayout.setRefreshing(false);
        }
    }

    private void loadHeadData() {
        RequestBuilder requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(getActivity(), NewsServiceApi.class)
                .setAutoCancel(true)
                .setHandleError(true)
                .execute(new ResponseCallback<CommunityRecommendHeadBean>() {
                    @Override
                    public void onSuccess(CommunityRecommendHeadBean bean) {
                        // A missing header payload hides the header instead of leaving it empty.
                        if(bean != null && bean.data != null){
                            adapter.setRecommendHeads(bean.data);
                        }else{
                            adapter.setHeaderVisible(false);
                        }

                        headLoaded = true;
                        showContentIfReady();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A failed header still counts as finished, so it never blocks the content
                        // from being shown.
                        adapter.setHeaderVisible(false);
                        headLoaded = true;
                        showContentIfReady();
                    }

                    @Override
                    public void onStart() {

                    }
                }, ((NewsServiceApi) requestBuilder.getService()).getRecommentHeadData().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Both flags must be true. If the header returns first, nothing is drawn until the content
     * arrives, and vice versa. When loading more, headLoaded is still true from the earlier
     * refresh, so only the content response matters.
     */
    private void showContentIfReady() {
        if (recyclerView != null && contentLoaded && headLoaded) {
            if (!loadFailed) {
                showRecommendList(recommendBean, loadingMore);
            } else {
                // A failed next-page load passes 0 to updateHasMore to end paging, while a failed
                // first page shows the no-data view.
                if (loadingMore) {
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                } else {
                    adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
                }
            }
        }
    }

    /**
     * loadingMore is stored before the request so the shared callbacks know whether to replace or
     * append.
     */
    private void loadRecommendContent(boolean loadMore) {
        if (recyclerView != null) {
            loadingMore = loadMore;
            RequestBuilder requestBuilder = new RequestBuilder<>();
            requestBuilder.createService(getActivity(), NewsServiceApi.class)
                    .setAutoCancel(true)
                    .setCacheEnabled(recommendBean == null)
                    .setHandleError(true)
                    .execute(new ResponseCallback<CommunityRecommendBean>() {
                        @Override
                        public void onSuccess(CommunityRecommendBean bean) {

                            // The response is stored even if it is null; showRecommendList handles
                            // the null or empty case.
                            recommendBean = bean;
                            contentLoaded = true;
                            loadFailed = false;
                            showContentIfReady();
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            // Failure still marks the content as finished so that
                            // showContentIfReady can show the empty view or stop paging.
                            contentLoaded = true;
                            loadFailed = true;
                            showContentIfReady();
                        }

                        @Override
                        public void onStart() {

                        }
                    }, ((NewsServiceApi) requestBuilder.getService()).getRecommentContent(recyclerView.getPageNum() + "").subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }

    private void showRecommendList(CommunityRecommendBean bean, boolean loadMore) {
        if (recyclerView != null) {
            // A null or empty page shows the no-data view on page 1, and on later pages only ends
            // paging.
            if (bean == null || bean.data == null || bean.data.size() <= 0) {
                if (!loadMore) {
                    adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
                } else {
                    adapter.setHasMore(recyclerView.updateHasMore(0));
                }
                return;
            }

            communityList = bean.data;
            // A refresh replaces the adapter's list, whereas a next-page load appends to it.
            if (!loadMore) {
                adapter.refresh(communityList);
            } else {
                adapter.appendToList(communityList);
            }

            // onLoadComplete's result decides whether the adapter keeps offering load-more.
            adapter.setHasMore(recyclerView.onLoadComplete(communityList.size() > 0));
        }
    }

    private void initViews(View view) {
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.community_recommend_recycle);

        // Returns 400 as the extra layout space, so items beyond the visible area are laid out in
        // advance while scrolling.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 400;
            }
        };

        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new CommunityAdapter(getActivity(), 4);
        // Stable ids combined with disabled change animations keep items from flashing when the
        // list is replaced.
        adapter.setHasStableIds(true);
        // Paging starts at page 1, matching what refresh resets to.
        recyclerView.setPageNum(1);
        recyclerView.setAdapter(adapter);

        //添加刷新操作
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // Reaching the list end requests the next page in append mode.
        adapter.setOnLoadMoreListener(new AbstractRecyclerAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecommendContent(true);
            }
        });

        // The reload button on the empty view repeats a full refresh, header included.
        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                reload();
            }
        });

    }

    /**
     * loadingMore is not cleared here, because loadRecommendContent sets it on every call.
     */
    private void resetLoadState() {
        headLoaded = false;
        contentLoaded = false;
        loadFailed = false;
    }
}
