/*
 * Fills a RecyclerView with expert rows, each showing a name and a description. The row layout is
 * item_jd_expert, and its two TextViews are looked up once, when the holder is created.
 */
package com.jd.jr.stock.market.quotes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.quotes.bean.JdExpertInfo;

/** The experts of JDFundExpertActtivity: a row with each one's name and description. */
public class JdExpertAdapter extends AbstractRecyclerAdapter<JdExpertInfo> {

    private final Context context;

    public JdExpertAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new ExpertViewHolder(LayoutInflater.from(context).inflate(R.layout.item_jd_expert, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Both the type check and the position bound must pass, so a position at or past the list
        // size is skipped instead of reaching get.
        if (holder instanceof ExpertViewHolder && position < getListSize()) {
            JdExpertInfo expert = getList().get(position);
            ((ExpertViewHolder) holder).nameText.setText(expert.name);
            ((ExpertViewHolder) holder).detailText.setText(expert.detail);
        }
    }

    /**
     * Holds the row's two text views so that binding a row does no view lookups.
     */
    private static class ExpertViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final TextView detailText;

        /**
         * The ids must exist in item_jd_expert, otherwise the fields are null and binding fails.
         */
        ExpertViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_jd_expert_name);
            detailText = (TextView) itemView.findViewById(R.id.tv_jd_expert_detail);
        }
    }
}
