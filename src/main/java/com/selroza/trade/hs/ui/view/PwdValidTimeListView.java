/*
 * A panel that lists validity-period choices under a back icon, for showing inside a dialog the
 * host passes to setDialog. The host supplies rows through setAdapter or updateList. Either one
 * builds a ValidTimeAdapter whose constructor stores the list in the outer items field, so row
 * rendering and click tracking read the same list. updateList also records selectedItem, and
 * getView shows the check icon on rows whose sec matches it. Tapping back or a row first dismisses
 * the dialog, if one is set, and then calls the matching host listener.
 */
package com.selroza.trade.hs.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.hs.bean.TradeValidTimeListBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 密码有效期修改
 */

public class PwdValidTimeListView extends LinearLayout {

    /**
     * Every PatchProxy.isSupport check in this class reads this; when a check succeeds, the call
     * goes to PatchProxy.accessDispatch and the method body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 返回
     */
    private ImageView backIv;

    private ListView listView;

    /**
     * Called after the dialog is dismissed when back is tapped; when null, a tap only dismisses.
     */
    private OnBackListener onBackListener;

    /**
     * May stay null, in which case taps skip dismissal and go straight to the listeners.
     */
    private Dialog dialog;

    /**
     * When null, a row tap still dismisses the dialog but skips both the host callback and the
     * tracking event.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Only updateList sets this, and getView compares it by sec; while it is null, no row shows
     * the check icon.
     */
    private TradeValidTimeListBean.Item selectedItem;

    /**
     * Written only by the ValidTimeAdapter constructor, so it holds the list of the most recently
     * built adapter.
     */
    private List<TradeValidTimeListBean.Item> items;

    public interface OnBackListener {
        void onBack();
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDialog(Dialog parentDialog) {
        this.dialog = parentDialog;
    }


    public PwdValidTimeListView(Context context) {
        super(context);
        initViews();
    }


    public PwdValidTimeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The listeners are stored before initViews, but the click handlers read the fields at tap
     * time, so the setters work just as well after construction.
     */
    public PwdValidTimeListView(Context context, OnBackListener onBackListener, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.onBackListener = onBackListener;
        this.onItemClickListener = onItemClickListener;
        initViews();
    }

    public PwdValidTimeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * initViews loads this and sets its bounds to its intrinsic size, because a Drawable needs
     * bounds before it can draw.
     */
    private Drawable selectedIcon;

    private void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1560, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1560, new Class[]{}, void.class);
            return;
        }
        // Passing this as the root attaches the inflated children here, which is what lets the
        // findViewById calls below find back_iv and list_view.
        inflate(getContext(), AppResources.LayoutRes.view_pwd_valid_time_list, this);

        selectedIcon = getContext().getResources().getDrawable(AppResources.DrawableRes.ic_account_selected);
        selectedIcon.setBounds(0, 0, selectedIcon.getIntrinsicWidth(), selectedIcon.getIntrinsicHeight());

        backIv = (ImageView) findViewById(AppResources.IdRes.back_iv);
        listView = (ListView) findViewById(AppResources.IdRes.list_view);

        backIv.setOnClickListener(new OnClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1555, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1555, new Class[]{View.class}, void.class);
                    return;
                }
                // The dialog is dismissed before the host is notified, and the listener still runs
                // when no dialog was set.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (onBackListener != null) {
                    onBackListener.onBack();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 1556, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 1556, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);

                    // Tracking runs after the host callback and only inside the listener branch.
                    // It reports the tapped item's dec under "value", indexing items directly by
                    // position because each row maps to one list entry.
                    if (items != null && items.get(position) != null) {
                        StatisticsUtils.trackEvent(getContext(), "tra_spst_num", "value", items.get(position).dec);
                    }
                }

            }
        });
    }

    /**
     * Keeps the current selectedItem, so a selection set earlier by updateList still marks
     * matching rows in the new list.
     */
    public void setAdapter(List<TradeValidTimeListBean.Item> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 1561, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 1561, new Class[]{List.class}, void.class);
            return;
        }
        listView.setAdapter(new ValidTimeAdapter(items));
    }

    public void updateList(TradeValidTimeListBean.Item selectedItem, List<TradeValidTimeListBean.Item> items) {
        if (PatchProxy.isSupport(new Object[]{selectedItem, items}, this, changeQuickRedirect, false, 1562, new Class[]{TradeValidTimeListBean.Item.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{selectedItem, items}, this, changeQuickRedirect, false, 1562, new Class[]{TradeValidTimeListBean.Item.class, List.class}, void.class);
            return;
        }
        this.selectedItem = selectedItem;
        // The new adapter replaces the shared items field before the ListView asks it for rows.
        listView.setAdapter(new ValidTimeAdapter(items));
    }

    private class ValidTimeAdapter extends BaseAdapter {

        /**
         * Writes the outer field rather than keeping its own copy; a null list is accepted and
         * gives a count of 0.
         */
        public ValidTimeAdapter(List<TradeValidTimeListBean.Item> items) {
            PwdValidTimeListView.this.items = items;
        }

        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1557, new Class[]{}, int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1557, new Class[]{}, int.class);
            }
            return items != null ? items.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so the id passed to onItemClick equals position.
            return position;
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1558, new Class[]{int.class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1558, new Class[]{int.class}, Object.class);
            }
            // Unlike getCount, this does not check items for null.
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 1559, new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, 1559, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
            }
            ViewHolder holder = null;
            // A new row is inflated and its holder stored as the tag; a recycled row reuses the
            // tag, so the four lookups run once per row view.
            if (convertView == null) {
                // With a null parent, the row layout's own root layout_* attributes are not
                // applied by LayoutInflater.
                convertView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.pwd_valid_item, null);
                holder = new ViewHolder();
                holder.layout = (RelativeLayout) convertView.findViewById(AppResources.IdRes.layout);
                holder.title = (TextView) convertView.findViewById(AppResources.IdRes.tv);
                holder.checkIcon = (ImageView) convertView.findViewById(AppResources.IdRes.select_iv);
                holder.divider = convertView.findViewById(AppResources.IdRes.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(items.get(position).dec);

            // Matching is by sec value, not by object identity, so an equal entry from a freshly
            // loaded list is still checked. Both branches set visibility because a recycled row
            // keeps its previous state.
            if (selectedItem != null && selectedItem.sec.equals(items.get(position).sec)) {
                holder.checkIcon.setVisibility(VISIBLE);
            } else {
                holder.checkIcon.setVisibility(GONE);
            }
            // Hides the divider on the last row only; for example, with 3 items, position 2 hides
            // it and positions 0 and 1 show it.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(GONE);
            } else {
                holder.divider.setVisibility(VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Holds the child views looked up for one row, attached to that row through setTag.
     */
    private class ViewHolder {
        public RelativeLayout layout;
        public TextView title;
        public ImageView checkIcon;
        public View divider;

    }

}
