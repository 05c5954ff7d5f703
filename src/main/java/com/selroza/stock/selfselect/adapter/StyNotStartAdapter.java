/*
 * Feeds the not-started strategies into a RecyclerView through AbstractRecyclerAdapter. Each item
 * row is a StyViewHolder filled from a StyBean. The footer row, requested through hasCustomFooter,
 * forwards taps to the host's OnStrategyListListener. The host registers that listener with
 * setOnStrategyListListener, and until it does, a footer tap does nothing.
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
import com.selroza.stock.selfselect.bean.StyNotStartBean;

/**
 * The not-started strategies: a row a strategy (its name, the expert, the success rate), and a
 * footer that opens the strategy list.
 */
public class StyNotStartAdapter extends AbstractRecyclerAdapter<StyNotStartBean.Data.StyBean> {

    /**
     * The host page implements this to open the full strategy list when the footer is tapped.
     */
    public interface OnStrategyListListener {
        void openStrategyList();
    }

    private Context context;
    private OnStrategyListListener strategyListListener;

    public StyNotStartAdapter(Context context) {
        this.context = context;
    }

    public void setOnStrategyListListener(OnStrategyListListener listener) {
        this.strategyListListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new StyViewHolder(LayoutInflater.from(context).inflate(R.layout.shell_item_text_rows, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // The footer and any other view type are not StyViewHolders, so this check keeps their
        // binding out of this path.
        if (holder instanceof StyViewHolder) {
            StyViewHolder viewHolder = (StyViewHolder) holder;
            StyNotStartBean.Data.StyBean bean = getList().get(position);
            // The name, expert and success rate come from the bean's sn, na and sr and are shown
            // as the server sent them, with no formatting.
            viewHolder.nameView.setText(bean.sn);
            viewHolder.expertView.setText(bean.na);
            viewHolder.rateView.setText(bean.sr);
        }
    }

    @Override
    protected boolean hasCustomFooter() {
        // Returning true asks the base adapter to add the footer built by
        // getCustomFooterViewHolder.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.shell_footer_sty_not_start, parent, false);
        // The listener field is read at click time, so a listener set after the footer was built
        // still gets the tap, and a null one turns the tap into a no-op.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strategyListListener != null) {
                    strategyListListener.openStrategyList();
                }
            }
        });
        return new SelectableViewHolder(view);
    }

    /**
     * Caches the three text views of the shared row layout: the title holds the strategy name, the
     * subtitle the expert, and the note the success rate.
     */
    static class StyViewHolder extends SelectableViewHolder {
        TextView nameView;
        TextView expertView;
        TextView rateView;

        StyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.shell_row_title);
            expertView = (TextView) itemView.findViewById(R.id.shell_row_subtitle);
            rateView = (TextView) itemView.findViewById(R.id.shell_row_note);
        }
    }
}
