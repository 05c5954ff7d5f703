/*
 * Builds a fragment showing a paged list: onCreateView inflates the layout and setupViews wires
 * the optional item-click and load listeners, the adapter and, only when shouldShowHeader opts in,
 * a lazily cached header placed in the empty view. The screen starts with the empty view shown and
 * the list hidden; after data changes, callers run updateEmptyState to swap them by adapter count.
 * setPagingEnabled, updateEmptyState and isEmpty dereference fields set in setupViews, so they
 * must not run before onCreateView.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.EmptyView;
import com.selroza.trade.AppResources;
import com.selroza.trade.base.widget.PaginationListView;

public abstract class PaginationListFragment extends BaseFragment {
    protected PaginationListView listView;
    protected EmptyView emptyView;
    private BaseAdapter adapter;
    private PaginationListView.OnLoadListener loadListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.layout_pagination_list, container, false);
        setupViews(view);
        return view;
    }

    public boolean shouldShowHeader() {
        return false;
    }


    public void setupViews(View rootView) {
        emptyView = (EmptyView) rootView.findViewById(AppResources.IdRes.empty_view);
        // getHeaderView runs first, so createHeaderView is called even when shouldShowHeader
        // returns false.
        if(getHeaderView() != null && shouldShowHeader()) {
            // A reused header would still be attached to the previous view tree after recreation,
            // and addView would throw without this detach.
            if(getHeaderView().getParent() instanceof ViewGroup) {
                ((ViewGroup) getHeaderView().getParent()).removeView(getHeaderView());
            }
            emptyView.addView(getHeaderView(), 0);
        }
        emptyView.setImageResource(AppResources.DrawableRes.ic_person_header_empty);
        listView
                = (PaginationListView) rootView.findViewById(AppResources.IdRes.pagination_list_view);
        itemClickListener = createItemClickListener();
        // Subclasses may return null to skip registering a listener.
        if(itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        loadListener = createLoadListener();
        if(loadListener != null) {
            listView.setOnLoadListener(loadListener);
        }
        adapter = createAdapter();
        listView.setAdapter(adapter);

        // Starts in the empty state until data arrives and updateEmptyState is called.
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void setPagingEnabled(boolean enabled) {
        listView.setPageEnable(enabled);
    }

    public abstract BaseAdapter createAdapter();

    public abstract AdapterView.OnItemClickListener createItemClickListener();

    public abstract PaginationListView.OnLoadListener createLoadListener();

    public abstract View createHeaderView();

    public BaseAdapter getAdapter() {
        return adapter;
    }


    public View getHeaderView() {
        if(headerView == null) {
            headerView = createHeaderView();
        }
        return headerView;
    }

    public abstract void requestData();

    /**
     * Visibility is not updated automatically when the adapter changes. Example: count 1 shows the
     * empty view and hides the list; count 2 hides the empty view and shows the list.
     */
    public void updateEmptyState() {
        // one item or fewer counts as empty
        if(adapter.getCount() <= 1) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same threshold as updateEmptyState, so it returns true exactly when that method
     * would show the empty view.
     */
    public boolean isEmpty() {
        boolean isEmpty = false;
        // one item or fewer counts as empty
        if(adapter.getCount() <= 1) {
            isEmpty = true;
        }
        return isEmpty;
    }
}
