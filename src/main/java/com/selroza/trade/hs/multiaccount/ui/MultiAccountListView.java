/*
 * Container view that inflates a layout holding a ListView and exposes only that list's adapter
 * and item-click setters, so callers can fill and react to account rows without reaching the inner
 * list. Both constructors inflate at once, so listView is set before any setter can run.
 */
package com.selroza.trade.hs.multiaccount.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 多账户列表界面
 *
 */

public class MultiAccountListView extends LinearLayout {

    /**
     * Found by id in the inflated layout. The layout must contain a ListView with that id, or both
     * setters fail on null.
     */
    private ListView listView;

    public MultiAccountListView(Context context) {
        super(context);
        initView();
    }

    public MultiAccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Forwarded unchanged, so positions the listener receives are positions in the adapter set
     * through setAdapter.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 1419, new Class[]{AdapterView.OnItemClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 1419, new Class[]{AdapterView.OnItemClickListener.class}, void.class);
            return;
        }
        listView.setOnItemClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, 1420, new Class[]{ListAdapter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, 1420, new Class[]{ListAdapter.class}, void.class);
            return;
        }
        listView.setAdapter(adapter);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1421, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1421, new Class[0], void.class);
            return;
        }
        // Inflating with this view as root attaches the layout's children directly under this
        // LinearLayout. The findViewById below then searches those children.
        inflate(getContext(), AppResources.LayoutRes.layout_multi_account_list_view, this);

        listView = (ListView) findViewById(AppResources.IdRes.list_view);
    }

    /**
     * Robust patch hook; when a patch covers a method, that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
