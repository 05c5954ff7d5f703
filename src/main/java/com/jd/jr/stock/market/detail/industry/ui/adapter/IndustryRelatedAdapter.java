/*
 * Feeds a RecyclerView from its own copy of the related industries, and each bind shows an
 * industry's name and its change rate as a percentage. getItemHeight measures one freshly inflated
 * item, so the row's height can be set from outside the adapter.
 */
package com.jd.jr.stock.market.detail.industry.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.market.R;
import com.selroza.stock.industry.bean.IndustryRelatedItemBean;

import java.util.ArrayList;
import java.util.List;

/** The related industries in a horizontal row: each one's name and change rate. */
public class IndustryRelatedAdapter extends RecyclerView.Adapter<IndustryRelatedAdapter.RelatedViewHolder> {

    private final Context context;
    private final List<IndustryRelatedItemBean> items = new ArrayList<>();

    public IndustryRelatedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, and a null list leaves it empty.
     */
    public void setData(List<IndustryRelatedItemBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    /** The height of an item (the row's height): the item layout measured at any width. */
    public int getItemHeight() {
        // With no parent, the layout's root size params are not applied. Measuring UNSPECIFIED on
        // both axes then gives the item's natural height, apart from any list. A new view is
        // inflated on every call.
        View item = LayoutInflater.from(context).inflate(R.layout.item_industry_related, null, false);
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }

    @Override
    public RelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelatedViewHolder(LayoutInflater.from(context).inflate(R.layout.item_industry_related, parent, false));
    }

    @Override
    public void onBindViewHolder(RelatedViewHolder holder, int position) {
        // Positions index straight into the copied list, whose size is the item count.
        IndustryRelatedItemBean item = items.get(position);
        holder.nameText.setText(item.name);
        // changeRange is a fraction: 0.0123 shows 1.23%
        holder.rangeText.setText(NumberUtils.formatByPattern(NumberUtils.toFloat(item.changeRange), "0.00%"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RelatedViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final TextView rangeText;

        /**
         * The two text views are looked up once here, so each bind only sets their text.
         */
        RelatedViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_industry_related_name);
            rangeText = (TextView) itemView.findViewById(R.id.tv_industry_related_range);
        }
    }
}
