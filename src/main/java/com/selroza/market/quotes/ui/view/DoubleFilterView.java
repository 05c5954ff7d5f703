/*
 * Builds a two-level filter from a USEtfCategoryBean: a primary ListView of first-level categories
 * and a secondary ListView, hidden at first, that lists the children of the chosen primary entry.
 * Clicks on either list update selectedPrimary and selectedSecond, refresh the adapters, which
 * read those fields to draw the checked state, and report the pair to the
 * OnFilterItemClickListener. Primary entry 0 has no second level, so choosing it hides the
 * secondary panel, while any other entry slides the panel in and swaps its rows. setCategories
 * must run before any click, restoreScrollPosition or getFilterHeight call, since those read the
 * adapters and categoryData it sets up. Scroll listeners remember each list's first visible row
 * when scrolling stops, so restoreScrollPosition can bring both lists back.
 */
package com.selroza.market.quotes.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.market.MarketResources;
import com.selroza.stock.market.bean.USEtfCategoryBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DoubleFilterView extends RelativeLayout {

    /**
     * Redirect read by the PatchProxy guards of this class's own methods: when
     * PatchProxy.isSupport reports one, the call is handed to PatchProxy.accessDispatch and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView primaryList;
    private ListView secondList;
    private PrimaryAdapter primaryAdapter;
    private SecondaryAdapter secondAdapter;
    /**
     * Index of the chosen first-level row; it starts at 0, the entry with no second level, and
     * both adapters compare each row position with it when drawing.
     */
    private int selectedPrimary = 0;
    /**
     * Index of the chosen second-level row, or -1 when none is chosen; every primary click resets
     * it to -1.
     */
    private int selectedSecond = -1;
    private Drawable checkedDrawable;
    private USEtfCategoryBean categoryData;
    private OnFilterItemClickListener itemClickListener;
    // 0：二级列表隐藏，1：二级列表显示
    private int secondPanelState;
    /**
     * Horizontal start offset in pixels for the slide-in animation; init replaces this 1200 with
     * 200 dp converted to pixels.
     */
    private int slideWidth = 1200;
    /**
     * First visible row of each list as of the last time that list stopped scrolling;
     * restoreScrollPosition reads both back.
     */
    private int primaryScrollPos = 0;
    private int secondScrollPos = 0;

    /**
     * Row views shared by both adapters; only SecondaryAdapter fills checkView, PrimaryAdapter
     * leaves it null.
     */
    private static class ViewHolder {
        private TextView nameView;
        private ImageView checkView;
    }

    /**
     * Each constructor ends with init, so the lists and the check drawable exist before
     * setCategories can be called.
     */
    public DoubleFilterView(Context context) {
        super(context);
        init(context);
    }

    public DoubleFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubleFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must be set before the user clicks a row, because both click handlers call it without a null
     * check.
     */
    public void setOnFilterItemClickListener(OnFilterItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Builds both adapters and attaches the click and scroll listeners. The secondary adapter
     * starts with the children of the entry at selectedPrimary, so categories.data must be
     * non-null and hold that index; on a first call, with selectedPrimary still 0, it needs at
     * least one entry.
     */
    public void setCategories(USEtfCategoryBean categories) {
        if (PatchProxy.isSupport(new Object[]{categories}, this, changeQuickRedirect, false, 5054, new Class[]{USEtfCategoryBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categories}, this, changeQuickRedirect, false, 5054, new Class[]{USEtfCategoryBean.class}, Void.TYPE);
            return;
        }

        categoryData = categories;
        primaryAdapter = new PrimaryAdapter(getContext(), categories.data);
        List<USEtfCategoryBean.SecondaryCategory> cates = categories.data.get(selectedPrimary).children;
        // A first-level entry without children gets an empty list, so the secondary adapter starts
        // with no rows.
        if (cates == null) {
            cates = new ArrayList<>();
        }
        secondAdapter = new SecondaryAdapter(getContext(), cates);
        primaryList.setAdapter(primaryAdapter);
        secondList.setAdapter(secondAdapter);

        primaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5044, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5044, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                onPrimarySelected(position);
            }
        });

        primaryList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 5045, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 5045, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Recording only in the idle state stores the row where a scroll or fling came to
                // rest, not every intermediate row.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    primaryScrollPos = view.getFirstVisiblePosition();
                    LogUtils.log("dbg", "first pos1 " + primaryScrollPos);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5046, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5046, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                onSecondarySelected(position);
            }
        });

        secondList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 5047, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 5047, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }

                // Same rule as the primary list: only the resting first visible row is kept.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    secondScrollPos = view.getFirstVisiblePosition();
                    LogUtils.log("dbg", "first pos2 " + secondScrollPos);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Re-applies the panel state and both scroll offsets. The secondary list is shown only when a
     * non-zero primary entry is selected, and it appears without the slide animation.
     */
    public void restoreScrollPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5055, new Class[0], Void.TYPE);
            return;
        }

        if (selectedPrimary == 0) {
            hideSecondList();
        } else {
            showSecondList();
        }
        // Jumps each list to the first visible row saved by its scroll listener; both are 0 if the
        // user never scrolled.
        primaryList.setSelection(primaryScrollPos);
        secondList.setSelection(secondScrollPos);
        LogUtils.log("dbg", "first pos1 " + primaryScrollPos + ", first pos2 " + secondScrollPos);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5056, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5056, new Class[]{Context.class}, Void.TYPE);
            return;
        }

        // inflate(context, id, this) attaches the layout to this view, so the lists can be found
        // by id right after it.
        inflate(context, MarketResources.Layout2.double_filter_layout, this);
        primaryList = (ListView) findViewById(MarketResources.Id.primary_classify_lv);
        secondList = (ListView) findViewById(MarketResources.Id.second_classify_lv);
        // Starts hidden to match the initial state: primary entry 0 selected and secondPanelState
        // 0.
        secondList.setVisibility(GONE);
        checkedDrawable = getResources().getDrawable(MarketResources.Drawables.ic_red_checked);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here to
        // its intrinsic size before PrimaryAdapter attaches it to rows.
        checkedDrawable.setBounds(0, 0, checkedDrawable.getIntrinsicWidth(), checkedDrawable.getIntrinsicHeight());
        // 200 dp in pixels, e.g. 600 at density 3.0, which sets how far to the right the panel
        // starts its slide.
        slideWidth = (int) (getResources().getDisplayMetrics().density * 200);
    }

    /**
     * 处理一级菜单条目点击事件
     */
    private void onPrimarySelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5057, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5057, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Position 0 has no secondary level: it clears the secondary choice and hides the panel.
        if (position == 0) {
            selectedSecond = -1;
            hideSecondList();
        } else {
            // Clicking the already selected non-zero entry does nothing and sends no callback,
            // whereas entry 0 always re-hides the panel and fires the listener again.
            if (selectedPrimary == position) {
                return;
            }
            selectedSecond = -1;
            // The slide-in plays only when the panel is hidden; moving between two non-zero
            // entries keeps the panel in place and only swaps its rows.
            if (secondPanelState == 0) {
                showSecondListAnimated();
            }
            List<USEtfCategoryBean.SecondaryCategory> cates = categoryData.data.get(position).children;
            // children may be null here; SecondaryAdapter.getCount then reports 0 rows.
            secondAdapter.setChildren(cates);
            secondAdapter.notifyDataSetChanged();
        }
        // selectedPrimary is written before the adapter refresh because getView compares each row
        // with it. The listener always gets -1 as the secondary index after a primary click, e.g.
        // clicking entry 2 reports (2, -1).
        selectedPrimary = position;
        primaryList.setSelection(position);
        primaryAdapter.notifyDataSetChanged();
        itemClickListener.onFilterItemClick(selectedPrimary, selectedSecond);

    }

    /**
     * 处理二级菜单条目点击事件
     */
    private void onSecondarySelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5058, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5058, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // A repeated click on the same row fires the listener again with the same pair, e.g. (2,
        // 1); there is no way to clear the choice from here.
        selectedSecond = position;
        secondAdapter.notifyDataSetChanged();
        itemClickListener.onFilterItemClick(selectedPrimary, selectedSecond);
    }

    /**
     * Shows the first-level names from the categories.data list given to setCategories; that list
     * is never replaced.
     */
    private class PrimaryAdapter extends BaseAdapter {
        public ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private List<USEtfCategoryBean.FirstCategory> categories;

        public PrimaryAdapter(Context context, List<USEtfCategoryBean.FirstCategory> cates) {
            this.context = context;
            this.categories = cates;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5048, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5048, new Class[0], Integer.TYPE)).intValue();
            }
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5049, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5049, new Class[]{Integer.TYPE}, Object.class);
            }
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5050, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5050, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }

            LogUtils.log("dbg", "Primary Adapter -> getView: " + position + ", selected: " + (selectedPrimary == position));
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(MarketResources.Layout2.filter_item_primary_layout, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(MarketResources.Id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(categories.get(position).name);
            // The selected row gets the accent text colour and the check icon; its background is
            // white for entry 0 and the filter background colour for the other entries.
            if (selectedPrimary == position) {
                holder.nameView.setTextColor(context.getResources().getColor(MarketResources.Colors.market_up_red));
                int color = position == 0 ? MarketResources.Colors.white : MarketResources.Colors.market_filter_bg;
                holder.nameView.setBackgroundColor(context.getResources().getColor(color));
                holder.nameView.setCompoundDrawables(null, null, checkedDrawable, null);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(MarketResources.Colors.market_text_dark_color));
                holder.nameView.setBackgroundColor(context.getResources().getColor(MarketResources.Colors.white));
                holder.nameView.setCompoundDrawables(null, null, null, null);
            }
            return convertView;
        }
    }

    /**
     * Lists the children of the current primary entry; onPrimarySelected swaps the list through
     * setChildren, and a null list counts as empty.
     */
    private class SecondaryAdapter extends BaseAdapter {
        public ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private List<USEtfCategoryBean.SecondaryCategory> children;

        public SecondaryAdapter(Context context, List<USEtfCategoryBean.SecondaryCategory> children) {
            this.context = context;
            this.children = children;
        }

        public void setChildren(List<USEtfCategoryBean.SecondaryCategory> children) {
            this.children = children;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5051, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5051, new Class[0], Integer.TYPE)).intValue();
            }
            if (children != null) {
                return children.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5052, new Class[]{Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5052, new Class[]{Integer.TYPE}, Object.class);
            }
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5053, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5053, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }

            LogUtils.log("dbg", "SecondClassifyAdapter -> getView: " + position + ", selected: " + (selectedSecond == position));
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(MarketResources.Layout2.filter_item_layout, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(MarketResources.Id.tv);
                holder.checkView = (ImageView) convertView.findViewById(MarketResources.Id.select_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // While primary entry 0 is selected, rows show empty text instead of reading children.
            if (selectedPrimary == 0) {
                holder.nameView.setText("");
            } else {
                holder.nameView.setText(children.get(position).name);
            }
            // Only the row at selectedSecond is marked selected and shows the check image; with
            // selectedSecond at -1 no row does.
            holder.nameView.setSelected(selectedSecond == position);
            holder.checkView.setVisibility(selectedSecond == position ? VISIBLE : GONE);
            return convertView;
        }
    }

    /**
     * clearAnimation drops a slide-in that may still be running, so the panel is gone at once.
     */
    private void hideSecondList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5059, new Class[0], Void.TYPE);
            return;
        }

        secondList.setVisibility(View.GONE);
        secondList.clearAnimation();
        secondPanelState = 0;
    }

    private void showSecondListAnimated() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5060, new Class[0], Void.TYPE);
            return;
        }

        secondList.setVisibility(View.VISIBLE);
        // Moves the list from slideWidth pixels right of its place back to its place over 300 ms;
        // visibility is set first so the motion can be seen.
        TranslateAnimation animation = new TranslateAnimation(slideWidth, 0, 0, 0);
        animation.setDuration(300);
        secondList.setAnimation(animation);
        animation.start();
        secondPanelState = 1;
    }

    /**
     * Shows the panel at once with no slide, clearing any leftover animation;
     * restoreScrollPosition uses it.
     */
    private void showSecondList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5061, new Class[0], Void.TYPE);
            return;
        }

        secondList.setVisibility(View.VISIBLE);
        secondList.clearAnimation();
        secondPanelState = 1;
    }

    /**
     * Sums the heights of up to six primary rows, built through PrimaryAdapter.getView, plus the
     * dividers between them; setCategories must run first. Example: 8 entries, 48 px rows and 1 px
     * dividers give 6 × 48 + 24 + 5 × 1 = 317.
     */
    public int getFilterHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5062, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5062, new Class[0], Integer.TYPE)).intValue();
        }

        int h = 0;
        int itemHeight = 0;
        int count = categoryData.data.size();
        int numberOfItems;
        if (count > 6) {
            numberOfItems = 6;
        } else {
            numberOfItems = count;
        }
        for (int i = 0; i < numberOfItems; i++) {
            View view = primaryAdapter.getView(i, null, primaryList);
            // measure(0, 0) passes unspecified measure specs, so each row reports its natural
            // height.
            view.measure(0, 0);
            itemHeight = view.getMeasuredHeight();
            h += itemHeight;
        }
        // 超过6项时，额外露出半个条目的高度
        if (count > 6) {
            // itemHeight still holds the last measured row, so the half row uses that row's
            // height.
            h += itemHeight / 2;
        }
        h += (numberOfItems - 1) * primaryList.getDividerHeight();
        LogUtils.log("dbg", "numberOfItems: " + numberOfItems + ", getFilterHeight: " + h);
        return h;
    }

    /**
     * Receives the selected pair after each click: the primary index and the secondary index,
     * which is -1 after any primary click.
     */
    public interface OnFilterItemClickListener {

        void onFilterItemClick(int primary, int secondary);
    }
}
