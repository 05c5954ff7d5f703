/*
 * Lays out every adapter item as a child of a vertical LinearLayout, with an optional header
 * first, an optional divider between items and an optional footer last. setAdapter registers a
 * DataSetObserver, and each change notice from the adapter removes all children and rebuilds them
 * through populateItems. Item views are kept by position in a weak-reference cache and passed back
 * to the adapter as convert views on rebuild. Header, footer, divider and hasFooter are read only
 * during a rebuild, so they take effect at setAdapter or at the next data change.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class SimpleListView extends LinearLayout {

    /**
     * Robust patch hook: each method guarded by PatchProxy.isSupport runs the dispatched code and
     * skips its own body when a redirect applies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private BaseAdapter adapter;
    private OnItemClickListener itemClickListener;
    private DataSetObserver dataObserver;
    /**
     * Item views by adapter position, held weakly; an entry whose view has been collected makes
     * the adapter create a new view.
     */
    private SparseArray<WeakReference<View>> viewCache = new SparseArray<WeakReference<View>>();
    /**
     * -1 means no divider; setDividerView refuses negative ids, so callers cannot set -1
     * themselves.
     */
    private int dividerResId = -1;
    /**
     * Created from the context at construction and used to inflate header, footer and dividers.
     */
    private final LayoutInflater inflater = LayoutInflater.from(getContext());
    private View footerView;
    private View headerView;
    private boolean hasFooter;

    public SimpleListView(Context context) {
        this(context, null);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * item点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(Object item, View view, int position);
    }

    /**
     * 是否有footer  true为有  false为没有
     */
    public void setIsHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /**
     * 设置分割线
     */
    public void setDividerView(int resourceId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resourceId)}, this, changeQuickRedirect, false, 7999,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resourceId)}, this, changeQuickRedirect, false, 7999,
                    new Class[]{int.class}, void.class);
        } else {
            // Protects the -1 sentinel: any negative id is refused with IllegalStateException.
            if (resourceId < 0) {
                throw new IllegalStateException("Resource Id cannot be negative");
            }
            dividerResId = resourceId;
        }
    }

    /**
     * OnClickItem 事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置头部view
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * 设置头部view
     */
    public void setHeaderView(int headerViewID) {
        if (PatchProxy.isSupport(new Object[]{new Integer(headerViewID)}, this, changeQuickRedirect, false, 8000,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(headerViewID)}, this, changeQuickRedirect, false, 8000,
                    new Class[]{int.class}, void.class);
        } else {
            // Inflated against this layout so it gets LinearLayout params, but not attached;
            // populateItems adds it.
            headerView = inflater.inflate(headerViewID, this, false);
        }
    }

    /**
     * 设置footer view
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * 设置footer
     *
     * @param footerViewId footer
     */
    public void setFooterView(int footerViewId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(footerViewId)}, this, changeQuickRedirect, false, 8001,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(footerViewId)}, this, changeQuickRedirect, false, 8001,
                    new Class[]{int.class}, void.class);
        } else {
            footerView = inflater.inflate(footerViewId, this, false);
        }
    }

    /**
     * 设置adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 8002,
                new Class[]{BaseAdapter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 8002,
                    new Class[]{BaseAdapter.class}, void.class);
        } else {
            if (adapter == null) {
                throw new NullPointerException("Adapter may not be null");
            }

            // Detaches from the previous adapter so its later changes no longer rebuild this view.
            if (this.adapter != null && dataObserver != null) {
                this.adapter.unregisterDataSetObserver(dataObserver);
            }

            this.adapter = adapter;
            dataObserver = new DataSetChangeObserver();
            this.adapter.registerDataSetObserver(dataObserver);
            // Children are removed before populateItems re-adds views, because addView throws for
            // a view that still has a parent, which cached item views and the header would have.
            clearViews();
            populateItems();
        }
    }

    private void populateItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8003,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8003,
                    new Class[0], void.class);
        } else {
            if (headerView != null) {
                addView(headerView);
            }

            final int m = adapter.getCount();
            for (int i = 0; i < m; i++) {

                if (viewCache == null) {
                    viewCache = new SparseArray<WeakReference<View>>();
                }

                WeakReference<View> weakView;
                // A cached view is looked up only while the cache holds more than i entries;
                // otherwise the adapter builds a new view, which is then cached under i.
                weakView = viewCache.size() > i ? viewCache.get(i) : null;
                final View view;

                if (weakView != null && weakView.get() != null) {
                    view = adapter.getView(i, weakView.get(), this);
                } else {
                    view = adapter.getView(i, null, this);
                    viewCache.put(i, new WeakReference<View>(view));
                }

                // A null view ends the rebuild early: later items, dividers and the footer are not
                // added.
                if (view == null) {
                    return;
                }

                // Final copies let the click handler report this row; getItem runs at click time
                // on whatever adapter is set then.
                final int position = i;
                final View clickedView = view;
                view.setOnClickListener(new View.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7997,
                                new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7997,
                                    new Class[]{View.class}, void.class);
                        } else {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(adapter.getItem(position), clickedView, position);
                            }
                        }
                    }
                });

                addView(view);

                // Dividers go only between items: three items get two dividers, one after each of
                // the first two, each freshly inflated.
                if (dividerResId != -1 && i != m - 1) {
                    addView(inflater.inflate(dividerResId, this, false));
                }
            }

            if (footerView != null) {
                // hasFooter is read at rebuild time, so setIsHasFooter takes effect on the next
                // setAdapter or data change.
                if (hasFooter) {
                    addView(footerView);
                } else {
                    removeView(footerView);
                }
            }
        }
    }

    private void clearViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8004,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8004,
                    new Class[0], void.class);
        } else {
            // Removes header, items, dividers and footer alike; populateItems adds back whatever
            // is still configured.
            removeAllViews();
            invalidate();
        }
    }

    class DataSetChangeObserver extends DataSetObserver {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7998,
                    new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7998,
                        new Class[0], void.class);
            } else {
                // Any notifyDataSetChanged from the adapter rebuilds every child, not only the
                // changed ones.
                super.onChanged();
                clearViews();
                populateItems();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8005,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8005,
                    new Class[0], void.class);
        } else {
            super.onDetachedFromWindow();
        }
    }
}
