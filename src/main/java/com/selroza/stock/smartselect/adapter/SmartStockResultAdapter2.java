/*
 * Adapter for a stock screening result: one header with the strategy's name, summary, optional
 * creation date, indicator groups, result count and column titles, followed by one row per
 * ArrayList of strings. Each row's first three strings fill the code, name and a flag icon, and
 * strings from index 3 on fill value cells; both those cells and the header's column titles are
 * built from dataList by addColumns, so index i of a row matches definition i. The header and
 * every row register one shared ScrollListener instance. Tapping a sortable column title moves the
 * sort state on and reports it through OnSortListener.
 */
package com.selroza.stock.smartselect.adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.selroza.frame.widget.ObserverView.ObserverHScrollView;
import com.selroza.frame.widget.ObserverView.ScrollListener;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.bean.SmartIndexBean;
import com.selroza.stock.smartselect.bean.SmartStockResultBean;
import com.selroza.stock.smartselect.bean.SmartStockViewBean;
import com.selroza.stock.smartselect.ui.view.WrapContentLayout;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class SmartStockResultAdapter2 extends AbstractRecyclerAdapter<ArrayList<String>> {
    private Context context;
    private View headerView;
    /**
     * When true the header shows the strategy's confirm time formatted as yyyy-MM-dd; when false
     * the time view is hidden.
     */
    private boolean showCreateTime;
    private SmartStockViewBean viewBean;
    /**
     * Count shown in the header; zero hides the count text.
     */
    private int resultCount;
    /**
     * Column definitions; addColumns skips entries 0 to 2 because rows use those slots for code,
     * name and flag.
     */
    private List<SmartStockResultBean.DataBean> dataList;
    private final String ASC_ORDER = "asc";//升序
    private final String DESC_ORDER = "desc";//降序
    private OnSortListener sortListener;

    /**
     * Holds the order, ASC_ORDER, DESC_ORDER or null, while sortCode holds the code of the sorted
     * column; both null means unsorted.
     */
    private String sortField;
    private String sortCode;

    /**
     * One instance, registered on the header's scroll view and on every row's scroll view, and it
     * also receives every row's shadow view.
     */
    private ScrollListener scrollSyncHelper = new ScrollListener();

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    /**
     * Redraws everything so the header picks up the new details; setResultCount and setDataList do
     * not redraw, so call them before this or before another notify.
     */
    public void setViewBean(SmartStockViewBean viewBean) {
        this.viewBean = viewBean;
        notifyDataSetChanged();
    }

    /**
     * Row value cells are built in ResultViewHolder's constructor from the list held at that
     * moment, so existing holders keep their old cells; the header rebuilds its titles on every
     * bind.
     */
    public void setDataList(List<SmartStockResultBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public interface OnSortListener {
        void onSort(String sortCode, String order);
    }

    public SmartStockResultAdapter2(Context context, boolean showCreateTime) {
        this.context = context;
        this.showCreateTime = showCreateTime;
    }

    /**
     * Appends one view per definition from index 3 on. With bold true it builds empty value cells
     * for a row, tagged with bean.colored; with bold false it builds header titles, plain text for
     * unsortable columns and an arrow layout with a sort click handler for sortable ones.
     */
    private void addColumns(boolean bold, LinearLayout eventLayout, List<SmartStockResultBean.DataBean> dataList) {
        LinearLayout.LayoutParams columnParams;
        LinearLayout.LayoutParams codeParams = null;
        // Equal-width layout applies only when event indicators exist and both financial and
        // valuation indicators are null or empty.
        boolean isEvent = viewBean != null && viewBean.eventIndicators != null
                && (viewBean.financialIndicators == null || viewBean.financialIndicators.isEmpty())
                && (viewBean.valuationIndicators == null || viewBean.valuationIndicators.isEmpty());

        if (isEvent) {
            columnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Zero width with weight 1 splits the row evenly among the columns, and the right
            // margin separates them.
            columnParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_10);
        } else {
            int width = context.getResources().getDimensionPixelSize(R.dimen.smart_select_stock_event_edit_width);
            columnParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            // Otherwise every column has a fixed width, except the first value column, index 3,
            // which gets 70 dp converted to pixels for this screen.
            int otherWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics());
            codeParams = new LinearLayout.LayoutParams(otherWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        for (int i = 3; i < dataList.size(); i++) {

            // Example: with 6 definitions and no equal-width layout, index 3 gets the 70 dp params
            // and indexes 4 and 5 the fixed width.
            LinearLayout.LayoutParams params = isEvent ? columnParams : (i == 3 ? codeParams : columnParams);
            final SmartStockResultBean.DataBean bean = dataList.get(i);
            // Row cells are always text views, so bindResultItem's instanceof TextView check
            // matches them; header titles get the arrow layout only for sortable columns.
            if (bold || !bean.sortable) {
                TextView nameView;
                if (bold) {
                    nameView = new AutofitTextView(context);
                    nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_level_16));
                    nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // Read back in bindResultItem, where only Boolean.TRUE turns on coloring by
                    // sign.
                    nameView.setTag(bean.colored);
                } else {
                    nameView = new TextView(context);
                    nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_level_12));
                    nameView.setTextColor(ContextCompat.getColor(context, R.color.black_light));
                    nameView.setText(bean.name);
                }

                int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_6);
                nameView.setPadding(padding, 0, padding, 0);
                // Right-aligned, centred vertically, one line with an ellipsis, so values line up
                // at the right edge.
                nameView.setGravity(Gravity.CENTER | Gravity.RIGHT);
                nameView.setMaxLines(1);
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                eventLayout.addView(nameView, params);
            } else {//有涨跌排序
                LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.smart_select_stock_header_up_down, null);
                TextView tv = (TextView) layout.findViewById(R.id.tv_smart_select_stock_header_middle);
                ImageView upImage = (ImageView) layout.findViewById(R.id.iv_smart_select_stock_header_up);
                ImageView downImage = (ImageView) layout.findViewById(R.id.iv_smart_select_stock_header_down);
                // Only the column whose code equals sortCode is highlighted: the up arrow shows
                // pressed for ascending, the down arrow for descending.
                if (sortField != null && sortCode != null && sortCode.equals(bean.code)) {
                    if (ASC_ORDER.equals(sortField)) {
                        tv.setTextColor(ContextCompat.getColor(context, R.color.common_color_pool_blue));
                        downImage.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                        upImage.setImageResource(R.mipmap.ic_self_arrow_up_pressed);
                    } else if (DESC_ORDER.equals(sortField)) {
                        tv.setTextColor(ContextCompat.getColor(context, R.color.common_color_pool_blue));
                        downImage.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
                        upImage.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                    }
                } else {
                    tv.setTextColor(ContextCompat.getColor(context, R.color.black_light));
                    downImage.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                    upImage.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                }

                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_level_12));
                tv.setText(bean.name);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sortListener != null) {
                            // Switching to another column drops the old order, so the new column
                            // starts from descending.
                            if (sortCode != null && !sortCode.equals(bean.code)) {//当排序字段不同的时候，顺序要清空。
                                sortCode = null;
                                sortField = null;
                            }
                            sortCode = bean.code;

                            // Repeated taps on one column go descending, ascending, then unsorted;
                            // three taps report (code, desc), (code, asc), then (null, null).
                            if (ASC_ORDER.equals(sortField)) {
                                sortField = null; //清空顺序
                                sortCode = null;  //清空排序字段
                            } else if (DESC_ORDER.equals(sortField)) {
                                sortField = ASC_ORDER;
                            } else {
                                sortField = DESC_ORDER;
                            }
                            // Only the state and the callback change here; the arrows show the new
                            // state the next time the header is bound.
                            sortListener.onSort(sortCode, sortField);
                        }

                    }
                });
                eventLayout.addView(layout, params);
            }
        }

    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        // The loading footer is shown only while at least one result row exists.
        return getListSize() != 0;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // Inflated against parent without attaching, so the root takes layout params built for the
        // RecyclerView.
        headerView = LayoutInflater.from(context).inflate(R.layout.smart_select_stock_view_head, parent, false);
        return new HeaderViewHolder(headerView);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.smart_select_stock_result_item, parent, false);
        return new ResultViewHolder(v);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ResultViewHolder) {
            ResultViewHolder viewHolder = (ResultViewHolder) holder;
            bindResultItem(viewHolder, position);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            bindHeader(viewHolder);
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    /**
     * Fills the header from viewBean, resultCount and dataList as they are at bind time; the group
     * and column containers are cleared before refilling.
     */
    private void bindHeader(HeaderViewHolder holder) {
        if (showCreateTime) {
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        if (viewBean != null) {
            holder.titleView.setText(viewBean.name);
            holder.contentView.setText(viewBean.summary);
            if (showCreateTime) {
                holder.timeView.setText(context.getString(R.string.smart_select_stock_create_time,
                        NumberUtils.formatDate(viewBean.confirmtime, "yyyy-MM-dd")));
            }
            // Without this clear each rebind would add another copy of every group.
            holder.eventsLayout.removeAllViews();
            // Groups are added in a fixed order: scope, quotation, technic, event, valuation,
            // financial; addButtonGroup skips empty lists.
            if (viewBean.ranges != null) {
                holder.addButtonGroup(viewBean.ranges, context.getString(R.string.smart_select_stock_scope));
            }
            if (viewBean.quotationIndicators != null) {
                holder.addButtonGroup(viewBean.quotationIndicators, context.getString(R.string.smart_select_stock_quotation));
            }
            if (viewBean.technicIndicators != null) {
                holder.addButtonGroup(viewBean.technicIndicators, context.getString(R.string.smart_select_stock_technic));
            }
            if (viewBean.eventIndicators != null) {
                holder.addButtonGroup(viewBean.eventIndicators, context.getString(R.string.smart_select_stock_event));
            }
            if (viewBean.valuationIndicators != null) {
                holder.addButtonGroup(viewBean.valuationIndicators, context.getString(R.string.smart_select_stock_value));
            }
            if (viewBean.financialIndicators != null) {
                holder.addButtonGroup(viewBean.financialIndicators, context.getString(R.string.smart_select_stock_financial));
            }
        }

        if (resultCount == 0) {
            holder.resultDataView.setVisibility(View.GONE);
        } else {
            holder.resultDataView.setVisibility(View.VISIBLE);
            holder.resultDataView.setText(context.getString(R.string.smart_select_stock_result_data, resultCount));
        }

        // Column titles appear once definitions exist; until then headLayout stays hidden as set
        // in bindEventHead.
        if (dataList != null) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.eventLayout.removeAllViews();
            addColumns(false, holder.eventLayout, dataList);
        }

        if (holder.emptyStateHelper != null) {
            // The empty tip shows only while there are no result rows; otherwise the helper hides
            // it and the empty text view is set to GONE.
            if (getListSize() == 0) {
                holder.emptyStateHelper.showEmpty(context.getString(R.string.smart_select_stock_search_tip));
            } else {
                holder.emptyStateHelper.hide();
                holder.emptyView.setVisibility(View.GONE);
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout eventsLayout;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private TextView resultDataView;
        private TextView emptyView;
        private LinearLayout headLayout;//事件滚动区域头部
        private TextView headTitleView;//露头
        private TextView headCodeView;
        private LinearLayout eventLayout;

        private EmptyView2 emptyStateHelper;
        private ObserverHScrollView scrollView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            eventsLayout = (LinearLayout) itemView.findViewById(R.id.ll_smart_select_stock_view_events);
            titleView = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_view_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_view_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_view_time);
            resultDataView = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_result_data);
            emptyView = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_result_empty);
            // Wraps the empty text view; bindHeader switches it between showing the search tip and
            // hidden.
            emptyStateHelper = new EmptyView2(context, emptyView);
            bindEventHead(itemView);
        }


        private void bindEventHead(View view) {
            scrollView = (ObserverHScrollView) view.findViewById(R.id.ohv_smart_select_stock_event_item);
            // Registers the same scrollSyncHelper that every row's scroll view uses.
            scrollView.setScrollListener(scrollSyncHelper);

            headLayout = (LinearLayout) view.findViewById(R.id.smart_select_stock_event_head);
            headLayout.setFocusable(true);
            headLayout.setClickable(true);
            headLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.smart_select_event_scroll_head));
            // Hidden until bindHeader has column definitions to show.
            headLayout.setVisibility(View.GONE);

            headTitleView = (TextView) view.findViewById(R.id.tv_smart_select_stock_event_item_title);
            headTitleView.setVisibility(View.GONE);

            headCodeView = (TextView) view.findViewById(R.id.tv_smart_select_stock_event_item_code);
            headCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_size_level_12));
            headCodeView.setText(R.string.smart_select_stock_result_left);

            eventLayout = (LinearLayout) view.findViewById(R.id.ll_smart_select_stock_event_item_layout);

            LinearLayout viewTemp = (LinearLayout) view.findViewById(R.id.ll_smart_select_stock_result_item);
            // Overrides this row's height with the stock list header height.
            viewTemp.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.stock_list_header_height);
        }

        /**
         * Adds one titled WrapContentLayout of indicator buttons; a null or empty list adds
         * nothing.
         */
        private void addButtonGroup(List<SmartIndexBean> list, String title) {
            if (list != null && !list.isEmpty()) {
                View view = LayoutInflater.from(context).inflate(R.layout.smart_select_stock_event_item_btn_item_horizontal, null);
                TextView titleView = (TextView) view.findViewById(R.id.tv_smart_select_stock_event_item_btn_item_title);
                WrapContentLayout wrapLayout = (WrapContentLayout) view.findViewById(R.id.wcl_smart_select_stock_event_item_btn_item_layout);
                View dividerView = view.findViewById(R.id.v_smart_select_stock_event_item_btn_item_divider);
                wrapLayout.setData(list);
                titleView.setText(title);
                // The divider is hidden only when the title equals this literal; any other title
                // shows it.
                if ("财务指标".equals(title)) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
                eventsLayout.addView(view);
            }
        }
    }

    /**
     * Binds one result row: the divider, the three fixed slots, then value cells by index up to
     * the row's size.
     */
    private void bindResultItem(final ResultViewHolder holder, final int position) {
        // Example: with 5 rows, position 4 is last and hides its divider, while positions 0 to 3
        // show it.
        if (getListSize() == position + 1) {//最后一条，隐藏分割线。
            holder.dividerView.setVisibility(View.GONE);
        } else {//显示分割线。
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        List<String> data = getList().get(position);
        for (int i = 0; i < data.size(); i++) {
            String str = data.get(i);
            switch (i) {

                case 0:
                    holder.codeView.setText(str);
                    break;
                case 1:
                    holder.titleView.setText(str);
                    break;
                case 2:
                    // Only the exact string 1 shows the icon; INVISIBLE keeps its space, so the
                    // layout does not shift.
                    if ("1".equals(str)) {
                        holder.redIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.redIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    // Value i goes to cell i - 3, matching addColumns starting at definition 3; a
                    // value with no matching cell is skipped.
                    if (i - 3 < holder.eventLayout.getChildCount() && holder.eventLayout.getChildAt(i - 3) instanceof TextView) {

                        TextView valueText = (TextView) holder.eventLayout.getChildAt(i - 3);
                        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_level_16));
                        Object tag = valueText.getTag();
                        // TRUE means the column is colored by sign through getValueColor; other
                        // columns use the plain stock text color.
                        if (Boolean.TRUE.equals(tag)) {
                            valueText.setTextColor(getValueColor(str));
                        } else {
                            valueText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
                        }

                        valueText.setText(str);
                    }
                    break;
            }
        }
        // Passes the helper's current horizontal offset to its onScrollChanged after binding, with
        // zero for the other arguments.
        scrollSyncHelper.onScrollChanged(scrollSyncHelper.getCurrentScrollX(), 0, 0, 0);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // position is captured at bind time and passed with the row's view to the item
                    // click listener.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        };
        // Taps on the scroll view go through PressClickListener, so they fire the same click that
        // itemLayout uses.
        holder.scrollView.setOnTouchListener(new PressClickListener(clickListener, holder.itemLayout));
        holder.itemLayout.setOnClickListener(clickListener);

    }

    /**
     * Chooses a rise or fall color by sign: the placeholder gets the zero color, a leading minus
     * gets the negative color without parsing, and a trailing % is removed before parsing, so
     * 3.25% becomes 3.25 and gets the positive color.
     */
    private int getValueColor(String value) {
        value = NumberUtils.toDisplayValue(value);//处理为- -的字符串
        if ("- -".equals(value)) {
            return NumberUtils.getStockColor(context, 0.0);
        } else if (value.startsWith("-")) {
            return NumberUtils.getStockColor(context, -1.0);
        } else if (value.endsWith("%")) {
            value = value.substring(0, value.length() - 1);
            return NumberUtils.getStockColor(context, NumberUtils.parseDouble(value));
        } else {
            return NumberUtils.getStockColor(context, NumberUtils.parseDouble(value));
        }
    }

    /**
     * Value cells are created once, in this constructor and not at bind, so their number is fixed
     * for as long as the holder lives.
     */
    private class ResultViewHolder extends SelectableViewHolder {
        private TextView codeView;
        private TextView titleView;
        private ImageView redIcon;
        private ImageView shadowView;
        private LinearLayout eventLayout;
        private ObserverHScrollView scrollView;
        private LinearLayout itemLayout;
        private View dividerView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_smart_select_stock_result_item);
            titleView = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_event_item_title);
            codeView = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_event_item_code);
            redIcon = (ImageView) itemView.findViewById(R.id.img_smart_select_stock_event_item_red);
            shadowView = (ImageView) itemView.findViewById(R.id.iv_smart_select_stock_event_shadow);
            dividerView = itemView.findViewById(R.id.smart_select_stock_event_item_divider);
            eventLayout = (LinearLayout) itemView.findViewById(R.id.ll_smart_select_stock_event_item_layout);
            scrollView = (ObserverHScrollView) itemView.findViewById(R.id.ohv_smart_select_stock_event_item);
            scrollView.setScrollListener(scrollSyncHelper);
            // The shared helper also receives each row's shadow image.
            scrollSyncHelper.addShadowView(shadowView);

            // A holder created before definitions exist has no value cells, and bindResultItem's
            // index check then skips every value.
            if (dataList != null) {
                addColumns(true, eventLayout, dataList);
            }
            itemView.setTag(this);

        }
    }

    /**
     * Turns a touch on the scroll view into a click with press feedback: down marks itemLayout
     * pressed, up clicks if the finger moved less than 10 pixels sideways, and up or cancel clears
     * the press.
     */
    private class PressClickListener implements View.OnTouchListener {

        private float downX;
        private float downY;
        private LinearLayout pressedLayout;
        private View.OnClickListener clickListener;

        public PressClickListener(View.OnClickListener clickListener, LinearLayout pressedLayout) {
            this.clickListener = clickListener;
            this.pressedLayout = pressedLayout;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    pressedLayout.setPressed(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    float upX = event.getX();
                    // Cancel never clicks; down at x 100 and up at x 108 clicks, while up at x 115
                    // does not. Vertical movement is not checked.
                    if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(downX - upX) < 10) {
                        clickListener.onClick(v);
                    }
                    pressedLayout.setPressed(false);
                    break;
                default:
                    break;
            }
            // Returns false so the scroll view still gets every event and can scroll as usual.
            return false;
        }
    }

    public void setSortListener(OnSortListener listener) {
        this.sortListener = listener;
    }


}
