/*
 * Binds stock search results to recycler rows. Each row highlights the current keyword in the name
 * and code, adds a market badge, and can show an add button or an already-added label. Row taps
 * and add-button taps both go to the base class's item click listener, which tells them apart by
 * the view passed in; row taps also report a click event. keyword and showOperation are read at
 * bind time, so a change shows only after the rows are bound again.
 */
package com.jd.jr.stock.market.chart.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.core.bean.StockDataBean;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.tracking.StockDetailTrack;

public class StockSearchAdapter extends AbstractRecyclerAdapter<StockDataBean> {

    private Context context;
    /**
     * When false, neither the add button nor the operated label is shown, and row clicks report
     * horizonSelected instead of horizonSearchResult.
     */
    private boolean showOperation;
    private String keyword;

    public StockSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_landscapse_search_item, parent, false);
        return new SearchViewHolder(view);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setShowOperation(boolean showOperation) {
        this.showOperation = showOperation;
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SearchViewHolder) {
            final SearchViewHolder viewHolder = (SearchViewHolder) holder;

            final StockDataBean stockData = mList.get(position);
            // Highlighting uses whatever keyword was last set; the code shown is vcode, while
            // clicks report code.
            viewHolder.nameText.setText(SpanUtils.highlight(stockData.na, keyword));
            viewHolder.codeText.setText(SpanUtils.highlight(stockData.vcode, keyword));

            // The badge is chosen by the market field m; the else branch clears the drawable
            // because a recycled holder could still carry a badge from an earlier row.
            if ("US".equals(stockData.m)){
                viewHolder.codeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.self_select_us_stock_sign_bg, 0, 0, 0);
            } else if ("HK".equals(stockData.m)){
                viewHolder.codeText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.self_select_hk_stock_sign_bg, 0, 0, 0);
            } else {
                viewHolder.codeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            viewHolder.codeText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.market_drawable_left_padding));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // position is the one captured when this row was bound.
                        mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                    }
                    trackClick(showOperation ? StockDetailTrack.horizonSearchResult : StockDetailTrack.horizonSelected, stockData.code);
                }
            });
            // Both views get an explicit visibility in every branch, again because holders are
            // reused. With showOperation set, isAttentioned shows the label and its absence shows
            // the button; otherwise both are gone.
            if (showOperation) {
                if (stockData.isAttentioned) {
                    viewHolder.addButton.setVisibility(View.GONE);
                    viewHolder.operatedText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.addButton.setVisibility(View.VISIBLE);
                    viewHolder.operatedText.setVisibility(View.GONE);
                }
            } else {
                viewHolder.addButton.setVisibility(View.GONE);
                viewHolder.operatedText.setVisibility(View.GONE);
            }
            // Set even when the button is GONE; a gone view takes no touches, so this listener
            // fires only while the button is visible.
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(viewHolder.addButton, position);
                    }
                }
            });
        }
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView codeText;
        private ImageView addButton;
        private TextView operatedText;

        public SearchViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.stockNameText);
            codeText = (TextView) itemView.findViewById(R.id.stockCodeText);
            addButton = (ImageView) itemView.findViewById(R.id.iv_operation_add);
            operatedText = (TextView) itemView.findViewById(R.id.tv_operationed);
        }
    }

    /**
     * Reports a click for event through StatisticsBuilder, with the stock code as the sku.
     */
    private void trackClick(String event, String sku) {
        new StatisticsBuilder().setSku(sku).reportClick(context, event);
    }

}
