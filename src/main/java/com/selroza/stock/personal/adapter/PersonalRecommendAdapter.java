/*
 * Combines two picks in one list: stocks come from the base's list as ordinary rows, while experts
 * live in niurenBean and are drawn as a single header that stacks one row per expert. Each tap
 * flips the select flag on the bean itself and the checkbox with it, so the chosen items are read
 * back from the beans, getList() for stocks and getNiurenBean() for experts.
 */
package com.selroza.stock.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.RecommendNiurenBean;
import com.selroza.stock.personal.bean.RecommendStockBean;

/**
 * What a new user is offered to follow: the recommended experts as a header, then the recommended
 * stocks. Every row starts selected; a tap toggles it, and the page saves the selected ones.
 */
public class PersonalRecommendAdapter extends AbstractRecyclerAdapter<RecommendStockBean.Data> {

    private final Context context;
    private RecommendNiurenBean niurenBean;

    public PersonalRecommendAdapter(Context context) {
        this.context = context;
    }

    public RecommendNiurenBean getNiurenBean() {
        return niurenBean;
    }

    public void setNiurenBean(RecommendNiurenBean niurenBean) {
        this.niurenBean = niurenBean;
        // Notifies so the header appears or goes as the answer of hasHeader changes.
        notifyDataSetChanged();
    }

    @Override
    protected boolean hasHeader() {
        // A header only when at least one expert is present; a null bean, null data and an empty
        // list all mean no header.
        return niurenBean != null && niurenBean.data != null && !niurenBean.data.isEmpty();
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        // The header is a vertical LinearLayout built in code; its params are
        // RecyclerView.LayoutParams because its parent is the RecyclerView, full width and as high
        // as its rows.
        LinearLayout experts = new LinearLayout(context);
        experts.setOrientation(LinearLayout.VERTICAL);
        experts.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(experts) {
        };
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.personal_recommend_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // A negative position means the header.
        if (position < 0) {
            bindExperts((LinearLayout) holder.itemView);
            return;
        }
        final RecommendStockBean.Data stock = getList().get(position);
        final ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.nameText.setText(stock.name);
        itemHolder.detailText.setText(stock.code);
        // The checkbox is set from the bean on every bind, so a recycled row never keeps an
        // earlier stock's state.
        itemHolder.selectBox.setChecked(stock.select);
        // A new listener on each bind captures this row's stock and replaces the one from the
        // row's earlier use.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stock.select = !stock.select;
                itemHolder.selectBox.setChecked(stock.select);
            }
        });
    }

    private void bindExperts(LinearLayout experts) {
        // Clearing first keeps a rebind from adding a second copy of every expert row.
        experts.removeAllViews();
        for (final RecommendNiurenBean.Data expert : niurenBean.data) {
            // ItemHolder only finds the views of each inflated row here; the rows are plain
            // children of the header and are not recycled.
            final ItemHolder row = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.personal_recommend_item, experts, false));
            row.nameText.setText(expert.t2_text);
            row.detailText.setText(expert.t3_text);
            row.selectBox.setChecked(expert.select);
            row.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expert.select = !expert.select;
                    row.selectBox.setChecked(expert.select);
                }
            });
            experts.addView(row.itemView);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView detailText;
        final CheckBox selectBox;

        ItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_recommend_item_name);
            detailText = (TextView) itemView.findViewById(R.id.tv_recommend_item_detail);
            selectBox = (CheckBox) itemView.findViewById(R.id.cb_recommend_item_select);
        }
    }
}
