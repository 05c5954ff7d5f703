/*
 * Shows a user's followed list in pages of 15, taking the user id from the target_userid argument.
 * A missing or empty id, or the logged-in user's id, marks the list as the viewer's own. loadFans
 * requests the page named by recyclerView's page number, replacing the rows on a first load and
 * appending them on load-more. Pull-to-refresh and a tap on the empty view both reset the page to
 * 1 before reloading. FocusEvent changes go to the adapter at once, while dataChanged defers the
 * redraw, and for the viewer's own list the removal of rows with state 0, until onUserVisible.
 */
package com.selroza.stock.talent.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter.OnItemClickListener;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.FocusEvent;
import com.selroza.stock.talent.adapter.FansAdapter;
import com.selroza.stock.talent.api.TalentApi;
import com.selroza.stock.talent.bean.FansInfo;
import com.selroza.stock.talent.bean.PersonFocusBean;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心－关注列表
 */

public class PersonFocusFragment extends BaseFragment {
    private CustomRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private FansAdapter adapter;
    /**
     * A null or empty value means the viewer's own list, and it is passed to the request
     * unchanged.
     */
    private String targetUserId;
    /**
     * Set by each FocusEvent and cleared in onUserVisible after the adapter redraws.
     */
    private boolean dataChanged;
    /**
     * Stays false when there is no arguments bundle. It must be set before initViews, which passes
     * it to FansAdapter.
     */
    private boolean isSelf;
    /**
     * Holds only the latest page returned, not the whole list shown.
     */
    private List<FansInfo> fans;

    public static PersonFocusFragment newInstance(Bundle bundle) {
        PersonFocusFragment fragment = new PersonFocusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talent_fans, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetUserId = bundle.getString("target_userid");
            if (StringUtils.isEmpty(targetUserId)) {
                isSelf = true;
            } else {
                // LoginUtils.isCurrentUser decides whether the given id belongs to the logged-in
                // user.
                isSelf = LoginUtils.isCurrentUser(targetUserId);
            }
        }
        // Must run after isSelf is set, because initViews creates the adapter with it.
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusUtils.register(this);
        // Registration comes before the first page request, so a FocusEvent posted while it loads
        // is still handled.
        loadFans(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FocusEvent event) {
        dataChanged = true;
        if (adapter != null) {
            // The adapter's follow state changes at once, while removing rows and redrawing wait
            // until onUserVisible.
            adapter.updateFollowState(event);
        }
    }

    /**
     * 如果列表页有自动刷新请写在这个方法里面
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (dataChanged) {
            if (isSelf) {
                // Only the viewer's own list drops rows whose state is now 0, and another user's
                // list keeps all rows.
                removeUnfollowed();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                dataChanged = false;
                // When no rows are left, the tip depends on whose list it is and the empty view is
                // shown. Without an activity the tip is left unchanged, but notifyEmpty still
                // runs.
                if (adapter.getList() != null && adapter.getList().size() == 0) {
                    if (getActivity() != null) {
                        if (isSelf) {
                            adapter.setEmptyTip(getActivity().getString(R.string.common_no_data_focus_self_tips));
                        } else {
                            adapter.setEmptyTip(getActivity().getString(R.string.common_no_data_focus_other_tips));
                        }
                    }
                    adapter.notifyEmpty();
                }
            }
        }
    }

    private void removeUnfollowed() {
        if (adapter == null || adapter.getList() == null) {
            return;
        }
        // The iterator's remove deletes from the adapter's list while walking it, where a for-each
        // loop would throw ConcurrentModificationException.
        for (Iterator<FansInfo> data = adapter.getList().iterator(); data.hasNext(); ) {
            if (data.next().state == 0) {
                data.remove();
            }
        }
    }

    private void loadFans(final boolean isRefresh) {
        // The request reads recyclerView's page number when loadFans runs and always asks for 15
        // rows, matching setPageSize in initViews.
        RequestBuilder requestBuilder = new RequestBuilder<>();
        requestBuilder.createService(activity, TalentApi.class)
                .execute(new ResponseCallback<PersonFocusBean>() {
                    @Override
                    public void onSuccess(PersonFocusBean obj) {
                        // A page counts as data only when every level down to result is non-null
                        // and result has rows.
                        if (obj != null && obj.data != null && obj.data.result != null && obj.data.result.size() > 0) {
                            fans = obj.data.result;
                            // isRefresh is true for load-more, so false replaces the rows and true
                            // appends them.
                            if (!isRefresh) {
                                adapter.refresh(fans);
                            } else {
                                adapter.appendToList(fans);
                            }
                            // The page's row count goes to updateHasMore, and its answer sets the
                            // adapter's more-to-load state.
                            adapter.setHasMore(recyclerView.updateHasMore(fans.size()));
                        } else {
                            if (!isRefresh) {
                                adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
                            } else {
                                // An empty further page passes 0, which ends paging and keeps the
                                // rows already shown.
                                adapter.setHasMore(recyclerView.updateHasMore(0));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A failure on the first page shows the empty view. A failed further page
                        // ends paging and keeps the rows already shown.
                        if (!isRefresh) {
                            adapter.notifyEmpty();
                        } else {
                            adapter.setHasMore(recyclerView.updateHasMore(0));
                            adapter.notifyDataSetChanged();
                        }

                    }
                }, ((TalentApi) requestBuilder.getService()).getAttentionUsers(targetUserId, "" + recyclerView.getPageNum(), "15")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void initViews(View view) {
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.talent_recycle);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        //垂直
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1));
        adapter = new FansAdapter(getActivity(), isSelf);
        recyclerView.setAdapter(adapter);
        // Page numbering starts at 1, and the refresh and empty-view handlers set it back to 1
        // before loading again.
        recyclerView.setPageNum(1);
        recyclerView.setPageSize(15);
        recyclerView.setOnLoadMoreListener(new CustomRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadFans(true);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once rather than when the response arrives.
                refreshLayout.setRefreshing(false);
                recyclerView.setPageNum(1);
                loadFans(false);
            }
        });
        adapter.setEmptyListener(new FansAdapter.EmptyViewListener() {
            @Override
            public void onEmptyClick() {
                recyclerView.setPageNum(1);
                loadFans(false);
            }

            @Override
            public void onGoExpert(boolean isGo) {
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                // A tap opens the user's home page through the nr route with the user id as
                // parameter, then reports the click with its position.
                FansInfo data = adapter.getItemAtPosition(position);
                if (data != null) {
                    //跳主页
                    String skipParam = RouterBuilder.getInstance().newBuilder().setType("nr")
                            .setParam(data.userId).getJsonString();
                    Router.getInstance().build(RouterPaths.getPath("nr"))
                            .withString("key_skip_param", skipParam)
                            .navigation();
                    StatisticsBuilder.getInstance().setOrder("", "", position + "").setSku(data.userId)
                            .reportClick(getActivity(), "jdgp_community_user_usermainpage_following_person");
                }
            }
        });

    }

}
