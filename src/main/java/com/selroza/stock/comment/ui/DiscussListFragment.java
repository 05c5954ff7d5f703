/*
 * Shows the comments for one source, given by an id and a type, as a paged list of CommunityInfo
 * items, 20 to a page. The arguments written by newInstance are read in onViewCreated, and that
 * method then runs the first load. Each load goes through loadData or a direct call to
 * DiscussPresenter.loadDynamicList with the base class's current page number. Results come back
 * through showCommunities into updateList. Pull-to-refresh is turned off and load-more is on. A
 * tap on the empty state reloads from page 1, and addDynamicBean puts one new entry at the top of
 * the adapter.
 */
package com.selroza.stock.comment.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.mvp.BaseMvpListFragment;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.comment.presenter.DiscussPresenter;
import com.selroza.stock.comment.view.DiscussView;
import com.selroza.stock.stockremind.adapter.RemindItemDecoration;
import com.selroza.stock.talent.adapter.CommunityAdapter;
import com.selroza.stock.talent.bean.CommunityInfo;
import com.selroza.stock.topic.bean.DynamicBean;

import java.util.List;

/**
 * 评论列表
 */
public class DiscussListFragment extends BaseMvpListFragment<DiscussPresenter, CommunityInfo> implements DiscussView {
    /**
     * Read from the "source_id" argument and passed unchanged into every presenter request.
     */
    private String sourceId;
    private int sourceType;
    /**
     * Set only when a scroll comes to rest, from the layout manager's last visible position.
     */
    private int lastVisiblePosition = 0;

    @Override
    public DiscussPresenter createPresenter() {
        // Delegates to createPresenter2, which builds the presenter with the host activity.
        return createPresenter2();
    }

    public static DiscussListFragment newInstance(String sourceId, int sourceType) {
        DiscussListFragment fragment = new DiscussListFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onViewCreated, or the fragment returns early
        // there.
        bundle.putString("source_id", sourceId);
        bundle.putInt("source_type", sourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DiscussPresenter createPresenter2() {
        return new DiscussPresenter(activity);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_discuss_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without a source id the method returns before the page size, the views, the scroll
        // listener and the first load are set up.
        if (bundle == null || !bundle.containsKey("source_id")) {
            return;
        }
        sourceId = bundle.getString("source_id");
        // Bundle.getInt gives 0 when "source_type" was never put.
        sourceType = bundle.getInt("source_type");

        // Set before the first load below, so that request already runs with a page size of 20.
        setPageSize(20);
        initViews();
        setupScrollListener();
        loadInitialData();
    }

    private void loadInitialData() {
        // Requests the first page rather than the next one, with the progress indicator shown.
        loadData(false, true);
    }

    @Override
    protected AbstractRecyclerAdapter<CommunityInfo> createAdapter() {
        return new CommunityAdapter(activity, 6);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RemindItemDecoration(activity);
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The position is read only once the list has stopped, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // findLastVisibleItemPosition exists only on LinearLayoutManager, so with any
                    // other manager the last stored value stays.
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                }
            }
        });
    }

    private void initViews() {
        hideTitleLayout();
        // Pull-to-refresh is turned off, so new pages arrive only through load-more or reloads
        // from the code.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Also ends any refresh indicator whenever the base class hides its progress.
        hideRefresh();
    }

    @Override
    public boolean isEmptyShown() {
        return getList2().size() > 0;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void loadData(boolean isLoadMore, boolean showProgress) {
        hideRefresh();
        if (!isLoadMore) {
            cancelLoading();
        }

        // Uses the base class's current page number, and passes both flags on to the presenter
        // unchanged.
        getPresenter().loadDynamicList(sourceId, sourceType, getPageNum(), isLoadMore, showProgress);
    }

    @Override
    public void onFirstVisible() {
        // The presenter may not exist yet when the fragment first becomes visible; if it does,
        // this reloads page 1 without a progress indicator.
        if (getPresenter() != null) {
            setPageNum(1);
            getPresenter().loadDynamicList(sourceId, sourceType, getPageNum(), false, false);
        }
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String message) {
        super.showEmptyState(type, message);
        // Attached after the base class draws the empty state: a tap resets to page 1 and reloads
        // with progress shown.
        setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPageNum(1);
                getPresenter().loadDynamicList(sourceId, sourceType, getPageNum(), false, true);
            }
        });
    }

    @Override
    public void onUserVisible() {
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelLoading();
    }

    private void cancelLoading() {
    }

    @Override
    public int getExternalItemViewType(int position) {
        // Returns -1 while the list is empty and 3 once it holds any item.
        if (getList2().size() == 0) {
            return -1;
        }
        return 3;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void showCommunities(List<CommunityInfo> list, boolean hasNextPage) {
        // Hands the page and the hasNextPage flag from the presenter to the base list.
        updateList(list, hasNextPage);
    }

    public void addDynamicBean(DynamicBean dynamicBean) {
        // The adapter is null until the base class has set it up, and in that case the new entry
        // is dropped.
        if (adapter != null) {
            // 刷新评论列表
            adapter.appendToTopList(dynamicBean.transToUserLiveBean());
        }
    }
}
