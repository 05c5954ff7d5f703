/*
 * Builds a fragment screen from a shared list layout: onCreateView inflates it and passes the root
 * to setupViews, which places a subclass-supplied header inside the empty view and attaches a
 * subclass-supplied adapter to a vertical recycler list. The header is created lazily once and
 * reused across view recreations, so it is detached from any earlier parent before being inserted
 * again.
 */
package com.selroza.trade.hs.buysell.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.EmptyView;
import com.selroza.trade.AppResources;

public abstract class AbsListFragment extends BaseFragment {
    private View headerView;
    protected CustomRecyclerView recyclerView;
    protected EmptyView emptyView;
    protected BaseRecyclerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.layout_custom_list, container, false);
        setupViews(view);
        return view;
    }


    public void setupViews(View rootView) {
        emptyView = (EmptyView) rootView.findViewById(AppResources.IdRes.empty_view);
        if(getHeaderView() != null) {
            // A view may have only one parent; when the fragment's view is recreated, the cached
            // header still belongs to the old empty view, and addView would throw
            // IllegalStateException without this removal.
            if(getHeaderView().getParent() instanceof ViewGroup) {
                ((ViewGroup) getHeaderView().getParent()).removeView(getHeaderView());
            }
            // Index 0 puts the header before the empty view's other children.
            emptyView.addView(getHeaderView(), 0);
        }
        emptyView.setImageResource(AppResources.DrawableRes.ic_person_header_empty);
        recyclerView
                = (CustomRecyclerView) rootView.findViewById(AppResources.IdRes.recycler_view);
        // LinearLayoutManager defaults to a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Caches the first non-null header; if createHeaderView returns null, nothing is cached and it
     * is called again on every access.
     */
    private View getHeaderView() {
        if(headerView == null) {
            headerView = createHeaderView();
        }
        return headerView;
    }

    public abstract View createHeaderView();

    public abstract BaseRecyclerAdapter createAdapter();
}
