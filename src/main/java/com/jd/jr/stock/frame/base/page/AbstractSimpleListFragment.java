/*
 * Base fragment showing a titled list in a recycler view with a vertical linear layout. The views
 * are looked up and the adapter attached within onCreateView, and the adapter is created lazily on
 * first use by getAdapter. updateList replaces or appends a page, refreshes the has-more flag from
 * that page's size, and asks a parent AdaptiveHeightSlidingFragment to relayout while this
 * fragment is visible.
 */
package com.jd.jr.stock.frame.base.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;

import java.util.List;

public abstract class AbstractSimpleListFragment extends BaseFragment {
    protected CustomRecyclerView recyclerView;
    protected TextView titleView;
    /**
     * Raw type; holds whatever createAdapter returns, created on first call to getAdapter.
     */
    private AbstractRecyclerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_custom_simple_list, container, false);
        // The views are set up here rather than in onViewCreated, so subclasses overriding
        // initViews run during view creation.
        initViews(rootView);
        return rootView;
    }

    protected void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_title_view);
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.rv_stock_detail_list);
        recyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());
    }

    public AbstractRecyclerAdapter getAdapter() {
        // Creates the adapter on first request, so initViews and updateList share one instance.
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    public abstract AbstractRecyclerAdapter createAdapter();

    protected void updateList(List<?> list, boolean append) {
        if (getAdapter() != null) {
            // A non-empty page replaces the list or is appended, and its size drives the has-more
            // decision.
            if (list != null && list.size() > 0) {
                if (!append) {
                    getAdapter().refresh(list);
                } else {
                    getAdapter().appendToList(list);
                }
                getAdapter().setHasMore(recyclerView.updateHasMore(list.size()));
            } else {
                // A null or empty page clears the list only when not appending; in both cases
                // has-more is computed from a count of 0.
                if (!append) getAdapter().refresh(null);
                getAdapter().setHasMore(recyclerView.updateHasMore(0));
            }
            // The parent relayout happens only while this fragment is the visible page.
            if(getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment){
                ((AdaptiveHeightSlidingFragment) (getParentFragment())).relayoutPager();
            }
        }
    }

    protected void notifyEmptyState() {
        // getAdapter creates the adapter if needed, so this notifies it even when no list has been
        // set yet.
        if (getAdapter() != null) {
            getAdapter().notifyEmpty();
        }
    }
}
