/*
 * Binds niu-ren card beans into a horizontal RecyclerView, handing each bean to a
 * NiuRenCardElement view. Edge padding is applied twice, by view type when a holder is created and
 * by position on every bind, so a recycled holder is padded for wherever it lands. A tap on a card
 * reports its position to the listener set through setListener, when one is set.
 */
package com.jd.jr.stock.core.template.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.core.R;
import com.selroza.stock.template.bean.ElementNiuRenCardItemBean;
import com.jd.jr.stock.core.template.element.NiuRenCardElement;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.DensityUtils;

public class NiuRenCardAdapter extends AbstractRecyclerAdapter<ElementNiuRenCardItemBean> {
    private Context context;
    private NiuRenCardClickListener listener;
    /**
     * 10dp in pixels, used as the outer margin at both ends of the row.
     */
    private int padding;

    public NiuRenCardAdapter(Context context) {
        this.context = context;
        padding = DensityUtils.dip2px(context, 10);
    }

    /**
     * With a single item, position 0 returns 4 before the last-item check runs. bindView
     * sets that card's right padding separately.
     */
    @Override
    public int getItemViewType(int position) {
        // 4: first item, 5: last item, 3: any other item
        if (position == 0) {
            return 4;
        } else if (position == mList.size() - 1) {
            return 5;
        } else {
            return 3;
        }
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_element_niu_ren_card, parent, false);
        NiuRenCardViewHolder holder = new NiuRenCardViewHolder(view);
        // Padding is set when the holder is created and set again on bind, since the first card's
        // right padding depends on the current list size, not only on the view type.
        view.setPadding(
                viewType == 4 ? padding : 0,
                0,
                viewType == 5 || getListSize() == 1 ? padding : 0,
                0);
        return holder;
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof NiuRenCardViewHolder) {
            final NiuRenCardViewHolder holder = (NiuRenCardViewHolder) viewHolder;
            final ElementNiuRenCardItemBean item = getList().get(position);
            // The first card gets left padding and the last card gets right padding; with one
            // item, position 0 is both and gets padding on each side.
            holder.itemView.setPadding(
                    position == 0 ? padding : 0,
                    0,
                    position == getListSize() - 1 ? padding : 0,
                    0);
            // The element view lays out the bean itself; this adapter only supplies the data and
            // the click handler.
            holder.element.setData(item);
            holder.element.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Skipped when no listener has been set.
                        listener.click(position);
                    }
                }
            });
        }
    }

    private class NiuRenCardViewHolder extends RecyclerView.ViewHolder {

        private NiuRenCardElement element;

        public NiuRenCardViewHolder(View itemView) {
            super(itemView);
            element = itemView.findViewById(R.id.nce_niu_ren_card);
        }
    }

    public void setListener(NiuRenCardClickListener listener) {
        this.listener = listener;
    }

    public interface NiuRenCardClickListener {
        void click(int position);
    }
}
