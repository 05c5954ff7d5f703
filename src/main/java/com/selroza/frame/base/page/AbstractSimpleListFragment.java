/*
 * Shows a list of data in a SimpleListView and switches to an empty view when there is nothing to
 * show. onCreateView inflates the layout and calls initViews, which binds the adapter, creates a
 * RefreshHelper over the list, and attaches optional header and footer views. updateList later
 * pushes results into that same adapter, which is created lazily. Subclasses must supply
 * createAdapter and may override the message, header and footer hooks.
 */
package com.selroza.frame.base.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.AppResources;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.SimpleListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 以 SimpleListView 展示列表数据的基础 Fragment
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AbstractSimpleListFragment extends BaseFragment {

    // Shared by every instance and passed to each PatchProxy call below; when PatchProxy reports a
    // patch, accessDispatch runs it instead of the method body.
    public static ChangeQuickRedirect changeQuickRedirect;

    // Assigned in initViews, so it stays null until onCreateView has run.
    protected SimpleListView listView;

    private BaseListAdapter adapter;
    // Built in initViews; updateList checks it for null, so data that arrives before the view
    // exists still reaches the adapter.
    private RefreshHelper emptyViewManager;
    private TextView footerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6329, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6329, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When a patch handles this method, the patch returns the view and the inflation below is
        // skipped, so initViews is not called either.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6330,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6330,
                    new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(AppResources.LayoutIds.layout_custom_simple_list, container, false);
            initViews(rootView);
            return rootView;
        }
    }

    public void initViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 6331, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 6331, new Class[]{View.class}, void.class);
        } else {
            listView = (SimpleListView) rootView.findViewById(AppResources.IdIds.simple_lv);

            listView.setAdapter(getAdapter());

            emptyViewManager = new RefreshHelper(activity, listView);

            // Both hooks are optional and null skips that view. By default no header is added, but
            // a footer always is, because getFooterView builds one.
            View headerView = getHeaderView();
            if (headerView != null) {
                listView.setHeaderView(headerView);
            }

            View footerView = getFooterView();
            if (footerView != null) {
                listView.setFooterView(footerView);
            }
        }
    }

    public BaseListAdapter getAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6332, new Class[0], BaseListAdapter.class)) {
            return (BaseListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6332, new Class[0], BaseListAdapter.class);
        } else {
            // The first call, from initViews or updateList, invokes createAdapter; every later
            // call returns the same instance, even after the view is recreated.
            if (adapter == null) {
                adapter = createAdapter();
            }

            return adapter;
        }
    }

    public RefreshHelper getEmptyViewManager() {
        return emptyViewManager;
    }

    public abstract BaseListAdapter createAdapter();

    // Passed to the empty view when updateList gets a null or empty list.
    public String getEmptyMessage() {
        return "";
    }

    public SimpleListView getListView() {
        return listView;
    }

    public View getHeaderView() {
        return null;
    }

    // Returns the no-more footer by default; an override that returns null shows no footer.
    public View getFooterView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6333, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6333, new Class[0], View.class);
        } else {
            return createNoMoreFooter();
        }
    }

    // Read only while createNoMoreFooter builds the footer, so later changes to this value do not
    // update the shown text.
    public String getFooterText() {
        return "";
    }

    public void updateList(List<?> result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 6334, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 6334, new Class[]{List.class}, void.class);
        } else {
            // Null and empty lists are handled the same way: the empty view is shown and setData
            // is skipped, so the adapter keeps its earlier items. For example, three items hide
            // the empty view and replace the data, but an empty list leaves the previous items in
            // place.
            if (result != null && result.size() > 0) {
                if (emptyViewManager != null) {
                    emptyViewManager.hideEmptyView();
                }
                getAdapter().setData(result);
            } else {
                if (emptyViewManager != null) {
                    emptyViewManager.showEmptyView(getEmptyMessage());
                }
            }

            //可见的时候处理
            if (getUserVisibleHint() && getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
            }
        }
    }

    private View createNoMoreFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6335, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6335, new Class[0], View.class);
        } else {
            // The footer is inflated with a null parent, so the layout params of its root are
            // ignored until the list adds it.
            View noMoreFooter = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.footer_view_no_more, null);
            LinearLayout footerLl = (LinearLayout) noMoreFooter.findViewById(AppResources.IdIds.footer_view_no_more_ll);
            footerLl.setBackgroundColor(activity.getResources().getColor(AppResources.color.white));
            // The footer text is set from getFooterText, with its colour and a 15sp size set in
            // code here.
            footerText = (TextView) noMoreFooter.findViewById(AppResources.IdIds.stock);
            footerText.setText(getFooterText());
            footerText.setTextColor(activity.getResources().getColor(AppResources.color.common_color_pool_blue));
            footerText.setTextSize(15f);
            return noMoreFooter;
        }
    }
}
