/*
 * Binds a stock's related experts to rows of a shared three-text layout. A tap opens the expert's
 * detail page through NiuDetailLauncher with the expert's id. Rows come from the base adapter's
 * list, and each bind sets the name, return and price as sent, with no formatting.
 */
package com.selroza.stock.selfselect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.SelectableViewHolder;
import com.jd.stock.R;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.stock.selfselect.bean.StockDetailExpertListBean;

/** A stock's related experts: name, total return and their last trade price; a tap opens the expert. */
public class ExpertAdapter extends AbstractRecyclerAdapter<StockDetailExpertListBean.DataBean> {

    private Context context;

    public ExpertAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new ExpertHolder(LayoutInflater.from(context).inflate(R.layout.shell_item_text_rows, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Any other holder type is skipped without binding.
        if (!(holder instanceof ExpertHolder)) {
            return;
        }
        ExpertHolder row = (ExpertHolder) holder;
        final StockDetailExpertListBean.DataBean expert = getList().get(position);
        row.nameView.setText(expert.name);
        row.returnView.setText(expert.returnRateSum);
        row.priceView.setText(expert.price);
        // The listener is set anew at each bind, so a recycled row opens the expert it now shows.
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NiuDetailLauncher.openNiuDetail(context, expert.id);
            }
        });
    }

    /**
     * Looks up the three text views once per created row, so binding does not search the view tree
     * again. Title, subtitle and note take the name, return and price.
     */
    static class ExpertHolder extends SelectableViewHolder {
        TextView nameView;
        TextView returnView;
        TextView priceView;

        ExpertHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.shell_row_title);
            returnView = (TextView) itemView.findViewById(R.id.shell_row_subtitle);
            priceView = (TextView) itemView.findViewById(R.id.shell_row_note);
        }
    }
}
