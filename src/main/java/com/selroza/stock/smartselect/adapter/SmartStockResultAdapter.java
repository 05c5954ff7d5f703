/*
 * Backs a stock-screening editor list made of one header and one row per result stock. The header
 * holds the strategy name and summary fields, the chosen scope and indicator sections as removable
 * chips or range sliders, and a column header row. The setters and setData fill a shared
 * SmartStockViewBean that the header renders and that buildParams, buildIndicators and buildRanges
 * turn into request maps. User edits change that same bean and its lists in place and report
 * through OnResultChangeListener. The results list defines the table columns: its first two
 * entries are code and name, and the rest become scrollable value cells in every row and the
 * header. The header and all rows register with one ScrollListener.
 */
package com.selroza.stock.smartselect.adapter;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.view.rangebar.RangeBar;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.jr.stock.frame.text.TextFilter;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.InputMethodUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyView2;
import com.selroza.frame.widget.ObserverView.ObserverHScrollView;
import com.selroza.frame.widget.ObserverView.ScrollListener;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.bean.SmartIndexBean;
import com.selroza.stock.smartselect.bean.SmartStockResultBean;
import com.selroza.stock.smartselect.bean.SmartStockViewBean;
import com.selroza.stock.smartselect.ui.activity.SmartSelectIndexActivity;
import com.selroza.stock.smartselect.ui.activity.SmartSelectScopeActivity;
import com.selroza.stock.smartselect.ui.view.WrapContentLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

/**
 * Row items are string lists: index 0 is the stock code, index 1 the name, and each later entry
 * fills the value cell at its index minus two.
 */
public class SmartStockResultAdapter extends AbstractRecyclerAdapter<ArrayList<String>> {
    private Context context;
    /**
     * Column code and direction of the active sort. Both null means unsorted, and reset clears
     * them.
     */
    private String sortCode;
    private String sortOrder;
    /**
     * Direction strings compared against sortOrder and passed out through onSortChanged.
     */
    private final String ascOrder = "asc";
    private final String descOrder = "desc";
    /**
     * Editor state rendered by the header and read by the build methods. The section setters and
     * InputWatcher create it lazily, so it stays null until one of them or setData runs.
     */
    private SmartStockViewBean viewBean;
    /**
     * Column descriptors of the result table. Entries 0 and 1 match the fixed code and name
     * columns, and the rest become value cells; null hides the column header row.
     */
    private List<SmartStockResultBean.DataBean> results;
    /**
     * Assigned in each HeaderViewHolder constructor, so they point at the most recently created
     * header. bindHeader and buildParams use them without a null check, so a header must exist
     * first.
     */
    private EditText nameEdit;
    private EditText summaryEdit;
    /**
     * One observer shared by the header and every result row's horizontal scroll view.
     */
    private ScrollListener scrollObserver;
    /**
     * Result total shown in the header; 0 hides that line.
     */
    private int resultCount;
    private boolean editing;
    private OnResultChangeListener listener;
    /**
     * The range input that currently holds focus. The focus listeners in addProgressRow record it,
     * and dismissKeyboard clears it.
     */
    private EditText focusedEdit;

    public SmartStockResultAdapter(Context context) {
        this.context = context;
        scrollObserver = new ScrollListener();
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    /**
     * Each section setter replaces one list of the bean and rebinds everything. The list object
     * itself is stored, so later chip removals and range edits also change the caller's list.
     */
    public void setRanges(List<SmartIndexBean> ranges) {
        if (viewBean == null) {
            viewBean = new SmartStockViewBean();
        }
        viewBean.ranges = ranges;
        notifyDataSetChanged();
    }

    public void setQuotationIndicators(List<SmartIndexBean> quotationIndicators) {
        if (viewBean == null) {
            viewBean = new SmartStockViewBean();
        }
        viewBean.quotationIndicators = quotationIndicators;
        notifyDataSetChanged();
    }

    public void setTechnicIndicators(List<SmartIndexBean> technicIndicators) {
        if (viewBean == null) {
            viewBean = new SmartStockViewBean();
        }
        viewBean.technicIndicators = technicIndicators;
        notifyDataSetChanged();
    }

    public void setEventIndicators(List<SmartIndexBean> eventIndicators) {
        if (viewBean == null) {
            viewBean = new SmartStockViewBean();
        }
        viewBean.eventIndicators = eventIndicators;
        notifyDataSetChanged();
    }

    public void setFinancialIndicators(List<SmartIndexBean> financialIndicators) {
        if (viewBean == null) {
            viewBean = new SmartStockViewBean();
        }
        viewBean.financialIndicators = financialIndicators;
        notifyDataSetChanged();
    }

    public void setValuationIndicators(List<SmartIndexBean> valuationIndicators) {
        if (viewBean == null) {
            viewBean = new SmartStockViewBean();
        }
        viewBean.valuationIndicators = valuationIndicators;
        notifyDataSetChanged();
    }

    /**
     * Clears results and sort state before taking the new bean. A new strategy therefore shows no
     * column header row until setResults is called and the views rebind.
     */
    public void setData(SmartStockViewBean viewBean) {
        reset();
        this.viewBean = viewBean;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the new columns take effect the next time the header and rows bind.
     */
    public void setResults(List<SmartStockResultBean.DataBean> results) {
        this.results = results;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    /**
     * The loading footer is requested only when at least one result row exists.
     */
    @Override
    protected boolean hasFooterLoading() {
        return getListSize() != 0;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.smart_select_stock_edit_head, viewGroup, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.smart_select_stock_result_item, viewGroup, false);
        return new ResultViewHolder(view);
    }

    /**
     * Dispatches on holder type, because header and result rows share this single bind entry.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ResultViewHolder) {
            bindResultItem((ResultViewHolder) holder, position);
        } else if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[0];
    }

    /**
     * Redraws the header on each bind. Name and summary are written only when non-empty, so an
     * empty bean value leaves the field's current text in place. All section rows are then removed
     * and re-added in a fixed order with section numbers 0 to 5, which openEditor later maps to
     * editor screens.
     */
    private void bindHeader(HeaderViewHolder holder) {
        if (viewBean != null) {
            if (!TextUtils.isEmpty(viewBean.name)) {
                nameEdit.setText(viewBean.name);
                nameEdit.setSelection(nameEdit.length());
            }
            if (!TextUtils.isEmpty(viewBean.summary)) {
                summaryEdit.setText(viewBean.summary);
                summaryEdit.setSelection(summaryEdit.length());
            }

            // Sections are rebuilt on every bind because chip removal and slider deletion call
            // notifyDataSetChanged, which comes back here.
            holder.eventsLayout.removeAllViews();

            if (viewBean.ranges != null) {
                holder.addIndicatorRow(viewBean.ranges, context.getString(R.string.smart_select_stock_scope), 0);
            }
            if (viewBean.quotationIndicators != null) {
                holder.addIndicatorRow(viewBean.quotationIndicators, context.getString(R.string.smart_select_stock_quotation), 1);
            }
            if (viewBean.technicIndicators != null) {
                holder.addIndicatorRow(viewBean.technicIndicators, context.getString(R.string.smart_select_stock_technic), 2);
            }
            if (viewBean.eventIndicators != null) {
                holder.addIndicatorRow(viewBean.eventIndicators, context.getString(R.string.smart_select_stock_event), 3);
            }
            // Valuation and financial sections use slider rows; the four sections above use chip
            // rows.
            if (viewBean.valuationIndicators != null) {
                holder.addProgressRow(viewBean.valuationIndicators, context.getString(R.string.smart_select_stock_value), 4);
            }
            if (viewBean.financialIndicators != null) {
                holder.addProgressRow(viewBean.financialIndicators, context.getString(R.string.smart_select_stock_financial), 5);
            }
        }
        // A count of 0 hides the line; any other count is formatted into the result string.
        if (resultCount == 0) {
            holder.resultDataView.setVisibility(View.GONE);
        } else {
            holder.resultDataView.setVisibility(View.VISIBLE);
            holder.resultDataView.setText(context.getString(R.string.smart_select_stock_result_data, resultCount));
        }
        // When columns are known, the column header row is shown and rebuilt with sortable headers
        // (content false). In both branches an empty result list shows the search tip, and a
        // non-empty one hides the empty view.
        if (results != null) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.valueLayout.removeAllViews();
            addColumnHeaders(false, holder.valueLayout, results);
            if (holder.emptyHelper != null) {
                if (getListSize() == 0) {
                    holder.emptyHelper.showEmptyTip(context.getString(R.string.smart_select_stock_search_tip));
                } else {
                    holder.emptyHelper.hide();
                    holder.emptyView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.headLayout.setVisibility(View.GONE);
            if (holder.emptyHelper != null) {
                if (getListSize() == 0) {
                    holder.emptyHelper.showEmptyTip(context.getString(R.string.smart_select_stock_search_tip));
                } else {
                    holder.emptyHelper.hide();
                    holder.emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills one result row from its string list. If the row's value cell count differs from item
     * size minus two, the cells are rebuilt from results. For example, an item of 6 strings needs
     * 4 cells, so a row holding 3 is rebuilt. Strings beyond the available cells are skipped.
     */
    private void bindResultItem(final ResultViewHolder holder, final int position) {
        // Only the last row hides its divider.
        if (getListSize() == position + 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        List<String> item = getList().get(position);
        int itemSize = item.size();
        int columnSize = holder.valueLayout.getChildCount();
        if (itemSize - 2 != columnSize) {
            if (results != null) {
                holder.valueLayout.removeAllViews();
                addColumnHeaders(true, holder.valueLayout, results);
                columnSize = holder.valueLayout.getChildCount();
            }
        }
        for (int i = 0; i < itemSize; i++) {
            String text = item.get(i);
            if (i == 0) {
                holder.codeView.setText(text);
            } else if (i == 1) {
                holder.titleView.setText(text);
            } else {
                if (i - 2 < columnSize && holder.valueLayout.getChildAt(i - 2) instanceof TextView) {
                    TextView valueView = (TextView) holder.valueLayout.getChildAt(i - 2);
                    valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_level_16));
                    // The tag set in addColumnHeaders marks columns whose text is colored by sign
                    // through colorFor; other columns use plain black text.
                    boolean colored = Boolean.TRUE.equals(valueView.getTag());
                    if (colored) {
                        valueView.setTextColor(colorFor(text));
                    } else {
                        valueView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
                    }
                    valueView.setText(text);
                }
            }
        }
        // After binding, passes the shared observer its own current X offset. This is the same
        // observer that every row's scroll view and the header register with.
        scrollObserver.onScrollChanged(scrollObserver.getCurrentScrollX(), 0, 0, 0);
        // The row click reaches the item listener only if no range input had focus. Otherwise
        // dismissKeyboard hides the keyboard, and that first tap does nothing else.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    if (!dismissKeyboard()) {
                        mOnItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            }
        };
        // Taps on the horizontal scroll area go through PressClickListener, which calls the same
        // handler and drives the container's pressed state. Taps on the rest of the row use the
        // container's click listener.
        holder.scrollView.setOnTouchListener(new PressClickListener(clickListener,holder.container));
        holder.container.setOnClickListener(clickListener);
    }

    /**
     * Adds one view per column, from index 2 onward, to the given layout. With content true it
     * builds value cells for a result row; with false it builds header views. Non-sortable columns
     * get a plain label, and sortable ones get an inflated label with arrows. When only event
     * indicators are chosen (financial and valuation null or empty), cells share the width equally
     * with a right margin. Otherwise each cell has a fixed width, and the first value column is
     * 70dp converted by display density.
     */
    private void addColumnHeaders(boolean content, LinearLayout layout, List<SmartStockResultBean.DataBean> columns) {
        boolean eventOnly = viewBean != null
                && viewBean.eventIndicators != null
                && (viewBean.financialIndicators == null
                || viewBean.financialIndicators.isEmpty())
                && (viewBean.valuationIndicators == null
                || viewBean.valuationIndicators.isEmpty());
        int size = context.getResources().getDimensionPixelSize(R.dimen.smart_select_stock_event_edit_width);
        LinearLayout.LayoutParams weight = null;
        LinearLayout.LayoutParams param;
        if (eventOnly) {
            param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            param.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_10);
        } else {
            param = new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT);
            int dfWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics());
            weight = new LinearLayout.LayoutParams(dfWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The first two columns (code and name) are shown outside the scrolling area.
        for (int index = 2; index < columns.size(); index++) {
            final SmartStockResultBean.DataBean column = columns.get(index);
            LinearLayout.LayoutParams params = param;
            if (eventOnly == false && index == 2) {
                params = weight;
            }
            // Value cells and non-sortable headers take this branch and skip the sort header built
            // below.
            if (content || !column.sortable) {
                TextView view;
                if (content) {
                    view = new AutofitTextView(context);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_level_16));
                    view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    view.setTag(column.colored);
                } else {
                    view = new TextView(context);
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_level_12));
                    view.setTextColor(ContextCompat.getColor(context, R.color.black_light));
                    view.setText(column.name);
                }
                int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_6);
                view.setPadding(margin, 0, margin, 0);
                view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                view.setMaxLines(1);
                view.setEllipsize(TextUtils.TruncateAt.END);
                layout.addView(view, params);
                continue;
            }
            LinearLayout headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.smart_select_stock_header_up_down, null);

            final TextView textView = (TextView) headerView.findViewById(R.id.tv_smart_select_stock_header_middle);
            ImageView imgUp = (ImageView) headerView.findViewById(R.id.iv_smart_select_stock_header_up);
            ImageView imgDown = (ImageView) headerView.findViewById(R.id.iv_smart_select_stock_header_down);
            // Only the column matching sortCode is highlighted: asc lights the up arrow and desc
            // the down arrow. Every other column shows both arrows in the normal state.
            if (sortOrder != null && sortCode != null && sortCode.equals(column.code)) {
                if (ascOrder.equals(sortOrder)) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.common_color_pool_blue));
                    imgDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                    imgUp.setImageResource(R.mipmap.ic_self_arrow_up_pressed);
                } else if (descOrder.equals(sortOrder)) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.common_color_pool_blue));
                    imgDown.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
                    imgUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                }
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.black_light));
                imgDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                imgUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_level_12));

            textView.setText(column.name);
            // Acts only when a listener is set. For example, with column A sorted desc, clicking
            // column B clears the old state first, so B starts at desc. Nothing is rebound here,
            // so the arrows change on the next bind.
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (sortCode != null && !sortCode.equals(column.code)) {
                            sortCode = null;
                            sortOrder = null;
                        }
                        sortCode = column.code;
                        // Cycles desc -> asc -> unsorted
                        if (ascOrder.equals(sortOrder)) {
                            // After asc, both fields return to null and onSortChanged receives two
                            // nulls.
                            sortOrder = null;
                            sortCode = null;
                        } else if (descOrder.equals(sortOrder)) {
                            sortOrder = ascOrder;
                        } else {
                            sortOrder = descOrder;
                        }
                        listener.onSortChanged(sortCode, sortOrder);
                    }
                }
            });
            layout.addView(headerView, params);
        }
    }

    /**
     * Picks a change color from the formatted value. The "- -" placeholder counts as zero, and any
     * leading minus counts as negative without parsing. A trailing percent sign is stripped before
     * parsing, so "3.5%" gives 3.5; any other text is parsed whole.
     */
    private int colorFor(String value) {
        String v = NumberUtils.formatValue(value);
        if ("- -".equals(v)) {
            return NumberUtils.getChangeColor(context, 0.0);
        } else if (v.startsWith("-")) {
            return NumberUtils.getChangeColor(context, -1.0);
        } else if (v.endsWith("%")) {
            double d = NumberUtils.parseDouble(v.substring(0, v.length() - 1));
            return NumberUtils.getChangeColor(context, d);
        } else {
            return NumberUtils.getChangeColor(context, NumberUtils.parseDouble(v));
        }
    }

    /**
     * Shows a toast and returns null when the raw name is over 8 characters or the raw summary
     * over 140. Otherwise it uses the filtered text, falling back to the field's hint when
     * filtering leaves nothing. Indicators and ranges are added as lists of maps, which may be
     * empty. The lists are built before validation, so they are built even when null is returned.
     */
    public Map<String, Object> buildParams() {
        Map<String, Object> params = null;
        List<Map<String, Object>> indicators = buildIndicators();
        List<Map<String, Object>> ranges = buildRanges();
        if (nameEdit.length() > 8) {
            ToastUtils2.showToast(context, "选股策略名称最长为8字符");
        } else if (summaryEdit.length() > 140) {
            ToastUtils2.showToast(context, "选股策略描述最长为140字符");
        } else {
            String name = TextFilter.filter(nameEdit.getText().toString(), false);
            if (name.length() == 0) {
                name = nameEdit.getHint().toString();
            }
            String summary = TextFilter.filter(summaryEdit.getText().toString(), false);
            if (summary.length() == 0) {
                summary = summaryEdit.getHint().toString();
            }
            params = new HashMap<>();
            params.put("name", name);
            params.put("summary", summary);

            params.put("indicators", indicators);
            params.put("ranges", ranges);
        }
        return params;
    }

    /**
     * Each scope entry becomes a map with its code and range; a missing bean or range list gives
     * an empty list.
     */
    public List<Map<String, Object>> buildRanges() {
        List<Map<String, Object>> ranges = new ArrayList<>();
        if (viewBean != null) {
            if (viewBean.ranges != null) {
                int size = viewBean.ranges.size();
                for (int i = 0; i < size; i++) {
                    SmartIndexBean range = viewBean.ranges.get(i);
                    Map<String, Object> item = new HashMap<>();
                    item.put("code", range.getCode());
                    item.put("range", range.getRange());
                    ranges.add(item);
                }
            }
        }
        return ranges;
    }

    /**
     * Concatenates the sections in the order event, financial, valuation, quotation, technic,
     * which differs from the header's display order. Null sections are skipped.
     */
    public List<Map<String, Object>> buildIndicators() {
        List<Map<String, Object>> indicators = new ArrayList<>();
        if (viewBean != null) {
            if (viewBean.eventIndicators != null) {
                indicators.addAll(toMaps(viewBean.eventIndicators));
            }
            if (viewBean.financialIndicators != null) {
                indicators.addAll(toMaps(viewBean.financialIndicators));
            }
            if (viewBean.valuationIndicators != null) {
                indicators.addAll(toMaps(viewBean.valuationIndicators));
            }
            if (viewBean.quotationIndicators != null) {
                indicators.addAll(toMaps(viewBean.quotationIndicators));
            }
            if (viewBean.technicIndicators != null) {
                indicators.addAll(toMaps(viewBean.technicIndicators));
            }
        }
        return indicators;
    }

    /**
     * Gathers the scope beans into a new ArrayList for the scope screen, empty when nothing is
     * chosen.
     */
    private ArrayList<SmartIndexBean> rangeBeans() {
        ArrayList<SmartIndexBean> result = new ArrayList<>();
        if (viewBean != null) {
            if (viewBean.ranges != null) {
                result.addAll(viewBean.ranges);
            }
        }
        return result;
    }

    /**
     * Same section order as buildIndicators; the result is what the indicator screen receives.
     */
    private ArrayList<SmartIndexBean> allIndicatorBeans() {
        ArrayList<SmartIndexBean> indicators = new ArrayList<>();
        if (viewBean != null) {
            if (viewBean.eventIndicators != null) {
                indicators.addAll(viewBean.eventIndicators);
            }
            if (viewBean.financialIndicators != null) {
                indicators.addAll(viewBean.financialIndicators);
            }
            if (viewBean.valuationIndicators != null) {
                indicators.addAll(viewBean.valuationIndicators);
            }
            if (viewBean.quotationIndicators != null) {
                indicators.addAll(viewBean.quotationIndicators);
            }
            if (viewBean.technicIndicators != null) {
                indicators.addAll(viewBean.technicIndicators);
            }
        }
        return indicators;
    }

    /**
     * Each indicator becomes a map of its code with its ceiling and floor display values, keeping
     * list order.
     */
    private List<Map<String, Object>> toMaps(List<SmartIndexBean> viewBeanList) {
        List<Map<String, Object>> indicators = new ArrayList<>();
        int size = viewBeanList.size();
        for (int i = 0; i < size; i++) {
            SmartIndexBean indicator = viewBeanList.get(i);
            Map<String, Object> map = new HashMap<>();
            map.put("indicatorCode", indicator.getIndicatorCode());
            map.put("ceilingDisplay", indicator.getCeilingDisplay());
            map.put("floorDisplay", indicator.getFloorDisplay());
            indicators.add(map);
        }
        return indicators;
    }

    public void setListener(OnResultChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify; setData calls it and then notifies.
     */
    public void reset() {
        this.results = null;
        this.sortCode = null;
        this.sortOrder = null;
    }

    /**
     * Its constructor also stores the name and summary fields into the adapter fields and wires
     * the add button. Section rows are built into eventsLayout on each bind.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout headLayout;
        private LinearLayout valueLayout;
        private ObserverHScrollView scrollView;
        private LinearLayout eventsLayout;
        private TextView addButton;
        private TextView titleView;
        private TextView codeView;
        private TextView resultDataView;
        private TextView emptyView;
        private EmptyView2 emptyHelper;

        HeaderViewHolder(View itemView) {
            super(itemView);
            eventsLayout = (LinearLayout) itemView.findViewById(R.id.ll_smart_select_stock_edit_events);
            addButton = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_edit_add);
            nameEdit = (EditText) itemView.findViewById(R.id.edt_smart_select_stock_edit_title);
            summaryEdit = (EditText) itemView.findViewById(R.id.edt_smart_select_stock_edit_content);
            resultDataView = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_result_data);
            emptyView = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_result_empty);
            emptyHelper = new EmptyView2(context, emptyView);

            // Modes 0 and 1 copy every edit into viewBean.name and summary, so buildParams and
            // later binds see the typed text.
            nameEdit.addTextChangedListener(new InputWatcher(nameEdit, 0));
            summaryEdit.addTextChangedListener(new InputWatcher(summaryEdit, 1));
            initHeaderViews(itemView);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the indicator screen with all chosen indicators and section number 0,
                    // using the same 9002 code as openEditor.
                    SmartSelectIndexActivity.start(context, 9002, allIndicatorBeans(), 0);
                }
            });
        }

        /**
         * The header reuses the result-row scroll layout as a column header row. Its scroll view
         * joins the shared observer, the row stays hidden until results are known, the title is
         * hidden, and the code slot shows a fixed label.
         */
        private void initHeaderViews(View itemView) {
            ObserverHScrollView hScrollView = (ObserverHScrollView) itemView.findViewById(R.id.ohv_smart_select_stock_event_item);
            this.scrollView = hScrollView;
            scrollView.setScrollListener(scrollObserver);
            headLayout = (LinearLayout) itemView.findViewById(R.id.smart_select_stock_event_head);
            headLayout.setFocusable(true);
            headLayout.setClickable(true);
            headLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.smart_select_event_scroll_head));
            headLayout.setVisibility(View.GONE);

            titleView = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_event_item_title);
            titleView.setVisibility(View.GONE);
            codeView = (TextView) itemView.findViewById(R.id.tv_smart_select_stock_event_item_code);
            codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.font_size_level_12));
            codeView.setText(R.string.smart_select_stock_result_left);
            valueLayout = (LinearLayout) itemView.findViewById(R.id.ll_smart_select_stock_event_item_layout);

            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.ll_smart_select_stock_result_item);
            int height = context.getResources().getDimensionPixelSize(R.dimen.stock_list_header_height);
            // Overrides the row height with the list header height.
            layout.getLayoutParams().height = height;
        }

        /**
         * Adds one chip section for a non-empty list; a null or empty list adds nothing. The edit
         * icon opens the editor for this section number.
         */
        private void addIndicatorRow(final List<SmartIndexBean> list, String label, final int part) {
            if (list == null || list.isEmpty()) {
                return;
            }
            View event = LayoutInflater.from(context).inflate(R.layout.smart_select_stock_event_item_btn_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_10);
            event.setLayoutParams(params);
            TextView title = (TextView) event.findViewById(R.id.tv_smart_select_stock_event_item_btn_item_title);
            View layout = event.findViewById(R.id.ll_smart_select_stock_event_item_btn_item_layout);
            WrapContentLayout wpc = (WrapContentLayout) event.findViewById(R.id.wcl_smart_select_stock_event_item_btn_item_layout);

            List<SmartIndexBean> customItems = new ArrayList<>();
            // In the scope section, a range equal to "Index" moves into the title: a label "Scope"
            // and name "X" give "Scope : X". Only the remaining ranges become chips, and the chip
            // area is hidden when none remain.
            if (part == 0) {
                // An index range is shown in the title, the other ranges as removable items
                for (SmartIndexBean indicator : list) {
                    if ("Index".equals(indicator.getRange())) {
                        label = label + " : " + indicator.getName();
                    } else {
                        customItems.add(indicator);
                    }
                }
                if (customItems.isEmpty()) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                }
                wpc.setData(customItems);
            } else {
                layout.setVisibility(View.VISIBLE);
                wpc.setData(list);
            }
            title.setText(label);
            wpc.setOnWCLClickListener(new WrapContentLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, SmartIndexBean indicator) {
                    // Removes the bean from the same list object held in viewBean, rebinds, and
                    // calls onChanged. The contains check makes a click on an indicator no longer
                    // in the list do nothing.
                    if (list.contains(indicator)) {
                        list.remove(indicator);
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onChanged();
                        }
                    }
                }
            });
            event.findViewById(R.id.img_smart_select_stock_event_item_btn_item_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEditor(part);
                }
            });

            eventsLayout.addView(event);
        }

        /**
         * Section 0 opens the scope screen with the range beans and returns. Sections 1 to 5 are
         * renumbered (1 to 2, 2 to 3, 3 to 4, 4 to 1, 5 to 0), and any other value passes through
         * unchanged.
         */
        private void openEditor(int part) {
            // Maps the header section to the tab index of the indicator screen
            switch (part) {
                case 0:
                    SmartSelectScopeActivity.start(context, 9002, rangeBeans());
                    return;
                case 1:
                    part = 2;
                    break;
                case 2:
                    part = 3;
                    break;
                case 3:
                    part = 4;
                    break;
                case 4:
                    part = 1;
                    break;
                case 5:
                    part = 0;
                    break;
                default:
                    break;
            }
            SmartSelectIndexActivity.start(context, 9002, allIndicatorBeans(), part);
        }

        /**
         * Adds a titled slider section, then one child row per bean with a range bar, start and
         * end inputs, unit labels, min and max labels and a delete icon. Delete removes the bean
         * from the viewBean list, rebinds, and calls onChanged.
         */
        private void addProgressRow(final List<SmartIndexBean> list, String label, final int part) {
            if (list == null || list.isEmpty()) {
                return;
            }
            LinearLayout event = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.smart_select_stock_event_item_progress, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_10);
            event.setLayoutParams(params);
            TextView title = (TextView) event.findViewById(R.id.tv_smart_select_stock_event_item_progress_title);
            title.setText(label);
            event.findViewById(R.id.img_smart_select_stock_event_item_progress_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEditor(part);
                }
            });
            eventsLayout.addView(event);

            int size = list.size();
            for (int i = 0; i < size; i++) {
                final SmartIndexBean bean = list.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.smart_select_stock_event_item_progress_item, null);
                final RangeBar bar = (RangeBar) view.findViewById(R.id.rbar_smart_select_stock_event_item_progress_item_Layout);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_smart_select_stock_event_item_progress_item_title);
                final EditText startView = (EditText) view.findViewById(R.id.edt_smart_select_stock_event_item_progress_start);
                final EditText endView = (EditText) view.findViewById(R.id.edt_smart_select_stock_event_item_progress_end);
                TextView startUnit = (TextView) view.findViewById(R.id.tv_smart_select_stock_event_item_progress_start_label);
                TextView endUnit = (TextView) view.findViewById(R.id.tv_smart_select_stock_event_item_progress_end_label);
                TextView minView = (TextView) view.findViewById(R.id.tv_smart_select_stock_event_item_progress_min);
                TextView maxView = (TextView) view.findViewById(R.id.tv_smart_select_stock_event_item_progress_max);

                view.findViewById(R.id.img_smart_select_stock_event_item_progress_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        list.remove(bean);
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onChanged();
                        }
                    }
                });

                startView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            startView.clearFocus();
                        }
                        return false;
                    }
                });
                endView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            endView.clearFocus();
                        }
                        return false;
                    }
                });

                tvTitle.setText(bean.getIndicatorName());
                // The bar's ticks span the bean's min and max display values. Floor and ceiling
                // are rounded to two decimals, then replaced by the tick ends when the bar reports
                // them out of range; for example, a floor below the minimum starts at the tick
                // start.
                bar.setTick(bean.getMinDisplay(), bean.getMaxDisplay());

                float start = NumberUtils.roundFloat(bean.getFloorDisplay(), 2);
                float end = NumberUtils.roundFloat(bean.getCeilingDisplay(), 2);
                if (bar.isOutOfRange(start)) {
                    start = bar.getTickStart();
                }
                if (bar.isOutOfRange(end)) {
                    end = bar.getTickEnd();
                }

                startView.setText(NumberUtils.formatDecimal(start, 2));
                endView.setText(NumberUtils.formatDecimal(end, 2));

                startView.setSelection(startView.length());
                endView.setSelection(endView.length());

                // Unit labels beside the inputs are shown only when the bean has a unit.
                if (TextUtils.isEmpty(bean.getUnit())) {
                    startUnit.setVisibility(View.GONE);
                    endUnit.setVisibility(View.GONE);
                } else {
                    startUnit.setVisibility(View.VISIBLE);
                    endUnit.setVisibility(View.VISIBLE);
                    startUnit.setText(bean.getUnit());
                    endUnit.setText(bean.getUnit());
                }

                minView.setText(NumberUtils.formatDecimal(bean.getMinDisplay(), 2) + bean.getUnit());
                maxView.setText(NumberUtils.formatDecimal(bean.getMaxDisplay(), 2) + bean.getUnit());

                // On focus loss the start text is checked against the bar and the current end
                // text. If it is below the tick start or above the end, the bean's stored floor is
                // restored and a warning shown. Otherwise it is saved to the bean and onChanged
                // fires. For example, with end 50, typing 60 reverts to the old floor, such as
                // 10.00.
                startView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Recorded so dismissKeyboard can hide the keyboard and clear this
                            // field.
                            focusedEdit = startView;
                        } else {
                            float start = NumberUtils.parseFloat(startView.getText().toString());
                            float end = NumberUtils.parseFloat(endView.getText().toString());
                            if (bar.isBelowTickStart(start)) {
                                startView.setText(NumberUtils.formatDecimal(bean.getFloorDisplay(), 2));
                                showWarning(context.getString(R.string.smart_select_stock_edit_out_min_range, bean.getMinDisplay() + bean.getUnit()));
                            } else if (start > end) {
                                startView.setText(NumberUtils.formatDecimal(bean.getFloorDisplay(), 2));
                                showWarning(context.getString(R.string.smart_select_stock_edit_out_value));
                            } else {
                                bean.setFloorDisplay(start);
                                if (listener != null) {
                                    listener.onChanged();
                                }
                            }
                        }
                    }
                });

                // Mirrors the start check for the end input. If the end is above the tick end or
                // below the start, the bean's stored ceiling is restored with a warning; otherwise
                // the value is saved.
                endView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            focusedEdit = endView;
                        } else {
                            float start = NumberUtils.parseFloat(startView.getText().toString());
                            float end = NumberUtils.parseFloat(endView.getText().toString());
                            if (bar.isAboveTickEnd(end)) {
                                endView.setText(NumberUtils.formatDecimal(bean.getCeilingDisplay(), 2));
                                showWarning(context.getString(R.string.smart_select_stock_edit_out_max_range, bean.getMaxDisplay() + bean.getUnit()));
                            } else if (start > end) {
                                endView.setText(NumberUtils.formatDecimal(bean.getCeilingDisplay(), 2));
                                showWarning(context.getString(R.string.smart_select_stock_edit_out_value));
                            } else {
                                bean.setCeilingDisplay(end);
                                if (listener != null) {
                                    listener.onChanged();
                                }
                            }
                        }
                    }
                });

                // Mode 2 keeps both inputs to at most two decimals while typing.
                startView.addTextChangedListener(new InputWatcher(startView, 2));
                endView.addTextChangedListener(new InputWatcher(endView, 2));

                // The pins start at the clamped values. Dragging writes both pin values into the
                // bean and the inputs, with "- -" as the default passed to formatDecimalOrDefault.
                // onChanged fires only when the finger lifts, not on every move.
                bar.setRangePinsByValue(start, end);
                bar.setOnActionUpNotificationListener(new RangeBar.OnActionUpNotificationListener() {
                    @Override
                    public void onActionUp() {
                        if (listener != null) {
                            listener.onChanged();
                        }
                    }
                });
                bar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                    @Override
                    public void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, float leftPinValue, float rightPinValue) {
                        bean.setFloorDisplay(leftPinValue);
                        bean.setCeilingDisplay(rightPinValue);
                        startView.setText(NumberUtils.formatDecimalOrDefault(leftPinValue, 2, false, "- -"));
                        endView.setText(NumberUtils.formatDecimalOrDefault(rightPinValue, 2, false, "- -"));
                    }
                });

                event.addView(view);
            }
        }

    }

    /**
     * Mode 0 stores the strategy name, mode 1 the summary, mode 2 limits a number input to two decimals.
     */
    class InputWatcher implements TextWatcher {
        private EditText editText;
        private int mode;

        public InputWatcher(EditText editText, int mode) {
            this.mode = mode;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Mode 2 normalizes the text while typing and writes it back, which runs this watcher
         * again on the new text. A leading dot gets a zero, so ".5" becomes "0.5". Digits past two
         * decimals are cut, so "12.345" gives index 3 and becomes "12.34". Without a dot, a
         * leading zero followed by more characters keeps only the zero, so "05" becomes "0".
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mode == 2) {
                String text = s.toString();
                if (text.contains(".")) {
                    if (text.startsWith(".")) {
                        text = "0" + text;
                        editText.setText(text);
                        editText.setSelection(editText.length());
                    } else {
                        int index = text.indexOf(".");
                        index = index + 1;
                        String endString = text.substring(index);
                        int length = endString.length();
                        if (length > 2) {
                            text = text.substring(0, index + 2);
                            editText.setText(text);
                            editText.setSelection(editText.length());
                        }
                    }
                } else if (text.startsWith("0") && text.length() >= 2) {
                    text = text.substring(0, 1);
                    editText.setText(text);
                    editText.setSelection(1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mode != 2) {
                if (viewBean == null) {
                    viewBean = new SmartStockViewBean();
                }
                if (mode == 0) {
                    viewBean.name = s.toString();
                } else if (mode == 1) {
                    viewBean.summary = s.toString();
                }
            }
        }
    }

    /**
     * Each new row registers its scroll view and shadow image with the shared observer. It builds
     * value cells at once when results are already set, and bindResultItem rebuilds them if the
     * count no longer matches.
     */
    private class ResultViewHolder extends SelectableViewHolder {
        private LinearLayout container;
        private ObserverHScrollView scrollView;
        private TextView titleView;
        private TextView codeView;
        private ImageView redMark;
        private LinearLayout valueLayout;
        private ImageView shadow;
        private View divider;

        ResultViewHolder(View view) {
            super(view);
            int background = ContextCompat.getColor(context, R.color.white);
            view.setBackgroundColor(background);
            container = (LinearLayout) view.findViewById(R.id.ll_smart_select_stock_result_item);
            titleView = (TextView) view.findViewById(R.id.tv_smart_select_stock_event_item_title);
            codeView = (TextView) view.findViewById(R.id.tv_smart_select_stock_event_item_code);
            redMark = (ImageView) view.findViewById(R.id.img_smart_select_stock_event_item_red);
            shadow = (ImageView) view.findViewById(R.id.iv_smart_select_stock_event_shadow);
            divider = view.findViewById(R.id.smart_select_stock_event_item_divider);
            valueLayout = (LinearLayout) view.findViewById(R.id.ll_smart_select_stock_event_item_layout);
            scrollView = (ObserverHScrollView) view.findViewById(R.id.ohv_smart_select_stock_event_item);
            scrollView.setScrollListener(scrollObserver);
            scrollObserver.addShadowView(shadow);
            if (results != null) {
                addColumnHeaders(true, valueLayout, results);
            }
            view.setTag(this);
        }
    }

    /**
     * Shows a one-button info dialog whose button only dismisses it.
     */
    private void showWarning(String msg) {
        DialogUtils2.getInstance().showInfoDialog(context, context.getString(R.string.common_dialog_warm_prompt), msg,
                context.getString(R.string.common_dialog_know),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Returns true only when a range input had focus. Clearing that focus also runs the input's
     * focus-loss check, so a pending value is validated or saved first.
     */
    public boolean dismissKeyboard() {
        boolean hasFocus = false;
        if (focusedEdit != null) {
            InputMethodUtils.hideSoftInput(focusedEdit);
            focusedEdit.clearFocus();
            focusedEdit = null;
            hasFocus = true;
        }
        return hasFocus;
    }

    /**
     * onSortChanged gets the column code with "asc" or "desc", or two nulls. onChanged fires after
     * a chip removal, a slider row deletion, a saved range input or a slider release.
     */
    public interface OnResultChangeListener {

        void onSortChanged(String code, String order);

        void onChanged();
    }

    /**
     * Turns a touch on the horizontal scroll area into a click when the finger barely moved.
     */
    private class PressClickListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private View.OnClickListener clickListener;
        private LinearLayout pressedView;

        public PressClickListener(View.OnClickListener clickListener, LinearLayout pressedView) {
            this.clickListener = clickListener;
            this.pressedView = pressedView;
        }

        /**
         * Returns false for every event, so the scroll view still handles the touches and can
         * scroll. The container shows as pressed from down until up or cancel.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    pressedView.setPressed(true);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    pressedView.setPressed(false);
                    break;

                case MotionEvent.ACTION_UP:
                    //判断DOWN 和UP 之间的距离，距离大于10为拖动事件，并非点击事件
                    if (Math.abs(downX - event.getX()) < 10) {
                        clickListener.onClick(v);
                    }
                    pressedView.setPressed(false);
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
