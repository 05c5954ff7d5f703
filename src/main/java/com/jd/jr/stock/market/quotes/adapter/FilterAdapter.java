/*
 * Drives an ETF filter panel with two kinds of rows: numeric ranges edited on a two-pin range bar,
 * then three-option choice rows. Adapter positions map onto two lists of the shared filter bean:
 * the first rangeList.size() positions are range rows, the rest index into chooseList after
 * subtracting that size. User edits are written straight back into the bean objects
 * (floorDisplay/ceilingDisplay for ranges, defaultStr/choose for choices), so rebinding restores
 * them and getFilterBean returns the edited selection. When the bean, its data or either list is
 * null the adapter reports zero items.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.view.rangebar.RangeBar;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.market.bean.USMarketEtfFilterBean;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Shared, mutable source for every row; listeners mutate its nested beans in place rather than
     * copying them.
     */
    private USMarketEtfFilterBean filterBean;
    //进度条范围值
    private float floorValue = 0;
    /**
     * Reassigned on each range-row bind, so they only hold the saved values of the row bound most
     * recently and act as per-bind temporaries.
     */
    private float ceilingValue = 0;


    public FilterAdapter(Context context, USMarketEtfFilterBean etfFilterbean) {
        this.filterBean = etfFilterbean;
        this.context = context;
    }

    /**
     * Only swaps the reference; nothing is notified here, so the caller must refresh the list for
     * the new bean to appear.
     */
    public void setFilterBean(USMarketEtfFilterBean filterBean) {
        this.filterBean = filterBean;
    }

    public USMarketEtfFilterBean getFilterBean() {
        return this.filterBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType yields only 0 (range) or 1 (choice); any other type leaves the holder
        // null.
        switch (viewType) {
            case 0:
                viewHolder = new RangeItemHolder(LayoutInflater.from(context).inflate(R.layout.etf_filter_progress_item, parent, false));
                break;
            case 1:
                viewHolder = new ChooseItemHolder(LayoutInflater.from(context).inflate(R.layout.etf_filter_choose_item, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Guards the casts below, since with missing lists the row type falls back to 0 regardless
        // of position.
        if (hasNoData()) {
            return;
        }
        switch (getItemViewType(position)) {
            case 0:
                bindRangeItem((RangeItemHolder) viewHolder, position);
                break;
            case 1:
                bindChooseItem((ChooseItemHolder) viewHolder, position);
                break;
            default:
                break;
        }
    }

    private void bindRangeItem(final RangeItemHolder holder, int position) {
        // Skips binding if the position is outside rangeList, leaving whatever the recycled holder
        // showed.
        if (filterBean.data == null || filterBean.data.rangeList == null || filterBean.data.rangeList.size() <= position) {
            return;
        }
        final USMarketEtfFilterBean.Data.RangeBean rangeBean = filterBean.data.rangeList.get(position);
        holder.titleView.setText(rangeBean.title);

        float minPos = NumberUtils.parseFloat(rangeBean.min);
        float maxPos = NumberUtils.parseFloat(rangeBean.max);

        // The tick range comes from the bean's raw min/max strings; the pins are placed separately
        // below.
        holder.rangeBar.setTick(minPos, maxPos);

        floorValue = NumberUtils.roundFloat(rangeBean.floorDisplay, 2);
        ceilingValue = NumberUtils.roundFloat(rangeBean.ceilingDisplay, 2);

        // Zero for both rounded values means no saved selection, so pins sit at the full range and
        // the labels show the raw strings; e.g. min "0", max "100", both displays 0 gives pins at
        // 0 and 100 labelled "0" and "100". A saved 5 to 40 instead places pins there and labels
        // them "5.0" and "40.0" via float concatenation.
        if (floorValue == 0 && ceilingValue == 0) {
            holder.rangeBar.setRangePinsByValue(minPos, maxPos);
            holder.minView.setText(rangeBean.min);
            holder.maxView.setText(rangeBean.max);
        } else {
            holder.rangeBar.setRangePinsByValue(floorValue, ceilingValue);
            holder.minView.setText("" + floorValue);
            holder.maxView.setText("" + ceilingValue);
        }

        // A null prefix hides both prefix labels; any non-null prefix, even empty, is shown on
        // both sides.
        if (rangeBean.prefix == null) {
            holder.minPrefixView.setVisibility(View.GONE);
            holder.maxPrefixView.setVisibility(View.GONE);
        } else {
            holder.minPrefixView.setVisibility(View.VISIBLE);
            holder.maxPrefixView.setVisibility(View.VISIBLE);

            holder.minPrefixView.setText(rangeBean.prefix);
            holder.maxPrefixView.setText(rangeBean.prefix);
        }

        // Dragging stores the pin values back into the bean, so a later rebind takes the
        // saved-selection branch above, and the labels switch to two-decimal formatting with "- -"
        // as the fallback text.
        holder.rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChanged(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, float leftPinValue, float rightPinValue) {
                rangeBean.floorDisplay = leftPinValue;
                rangeBean.ceilingDisplay = rightPinValue;
                holder.minView.setText(NumberUtils.formatNumber(leftPinValue, 2, false, "- -"));
                holder.maxView.setText(NumberUtils.formatNumber(rightPinValue, 2, false, "- -"));
            }
        });
    }

    private void bindChooseItem(final ChooseItemHolder holder, final int position) {
        if (filterBean.data == null || filterBean.data.chooseList == null || filterBean.data.rangeList == null) {
            return;
        }

        // Choice rows follow the range rows; with 3 ranges, position 4 reads chooseList index 1.
        final USMarketEtfFilterBean.Data.ChooseBean chooseBean = filterBean.data.chooseList.get(position - filterBean.data.rangeList.size());

        final List<USMarketEtfFilterBean.Data.ChooseBean.SubTypeBean> subTypes = chooseBean.subType;
        if (subTypes != null) {
            holder.titleView.setText(chooseBean.title);
            // The three labels and buttons assume subType holds at least three entries in whole,
            // yes, no order; fewer would throw IndexOutOfBoundsException.
            holder.wholeText.setText(subTypes.get(0).name);
            holder.yesText.setText(subTypes.get(1).name);
            holder.noText.setText(subTypes.get(2).name);

            String defaultStr = chooseBean.defaultStr;
            // Each bind recomputes every isSelect from defaultStr, so exactly the subtype whose
            // value equals defaultStr is selected, and none when defaultStr is empty or matches
            // nothing.
            for (int i = 0; i < subTypes.size(); i++) {
                if (!StringUtils.isEmpty(defaultStr) && defaultStr.equals(subTypes.get(i).value)) {
                    subTypes.get(i).isSelect = true;
                } else {
                    subTypes.get(i).isSelect = false;
                }
            }

            holder.wholeButton.setSelected(subTypes.get(0).isSelect);
            holder.yesButton.setSelected(subTypes.get(1).isSelect);
            holder.noButton.setSelected(subTypes.get(2).isSelect);

            // A click flips the flag and, when it turns on, makes this subtype's value the new
            // defaultStr and choose; notifyItemChanged then rebinds the row, whose selection is
            // derived again from defaultStr, so the other two options are cleared.
            holder.wholeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subTypes.get(0).isSelect = !subTypes.get(0).isSelect;
                    if (subTypes.get(0).isSelect) {
                        chooseBean.defaultStr = subTypes.get(0).value;
                        chooseBean.choose =  subTypes.get(0).value;
                    }
                    notifyItemChanged(position);
                }
            });

            holder.yesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subTypes.get(1).isSelect = !subTypes.get(1).isSelect;
                    if (subTypes.get(1).isSelect) {
                        chooseBean.defaultStr = subTypes.get(1).value;
                        chooseBean.choose =  subTypes.get(1).value;
                    }
                    notifyItemChanged(position);
                }
            });

            holder.noLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subTypes.get(2).isSelect = !subTypes.get(2).isSelect;
                    if ( subTypes.get(2).isSelect) {
                        chooseBean.defaultStr = subTypes.get(2).value;
                        chooseBean.choose =  subTypes.get(2).value;
                    }
                    notifyItemChanged(position);
                }
            });
        }

        //末尾的条目不需要分割线
        if (position + 1 == filterBean.data.chooseList.size() + filterBean.data.rangeList.size()) {
            // With 3 range rows and 2 choice rows the count is 5, so only position 4 hides its
            // divider.
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the range type when lists are missing; onBindViewHolder returns early in
        // that state.
        if (hasNoData()) {
            return 0;
        }

        if (filterBean == null
                || filterBean.data == null
                || filterBean.data.rangeList == null) {
            return 0;
        }

        // Positions below the range count are range rows; every later position is a choice row.
        if (position < filterBean.data.rangeList.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // The total is the sum of both lists, matching the position split used by getItemViewType.
        return hasNoData() ? 0 : filterBean.data.chooseList.size() + filterBean.data.rangeList.size();
    }

    /**
     * True when any link needed for counting is null; it then zeroes the count and stops binding.
     */
    private boolean hasNoData() {
        return filterBean == null
                || filterBean.data == null
                || filterBean.data.chooseList == null
                || filterBean.data.rangeList == null;
    }

    class RangeItemHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView minPrefixView;
        private TextView maxPrefixView;
        private TextView minView;
        private TextView maxView;
        private RangeBar rangeBar;


        public RangeItemHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_range_item_title);
            this.minPrefixView = itemView.findViewById(R.id.tv_range_item_min_prefix);
            this.maxPrefixView = itemView.findViewById(R.id.tv_range_item_max_prefix);
            this.minView = itemView.findViewById(R.id.tv_range_item_min);
            this.maxView = itemView.findViewById(R.id.tv_range_item_max);
            this.rangeBar = itemView.findViewById(R.id.rbar_range_item_progress);
        }
    }

    class ChooseItemHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout wholeLayout;
        private LinearLayout yesLayout;
        private LinearLayout noLayout;
        private ImageView wholeButton;
        private ImageView yesButton;
        private ImageView noButton;
        private TextView wholeText;
        private TextView yesText;
        private TextView noText;
        private View lineView;

        public ChooseItemHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_filter_choose_item_title);
            this.wholeLayout = itemView.findViewById(R.id.llWhole);
            this.yesLayout = itemView.findViewById(R.id.llYes);
            this.noLayout = itemView.findViewById(R.id.llNo);
            this.wholeButton = itemView.findViewById(R.id.btnWhole);
            this.yesButton = itemView.findViewById(R.id.btnYes);
            this.noButton = itemView.findViewById(R.id.btnNo);
            this.wholeText = itemView.findViewById(R.id.tvWhole);
            this.yesText = itemView.findViewById(R.id.tvYes);
            this.noText = itemView.findViewById(R.id.tvNo);
            this.lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
