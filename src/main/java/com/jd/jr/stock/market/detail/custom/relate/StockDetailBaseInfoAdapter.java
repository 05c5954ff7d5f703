/*
 * Lists a US stock's basic info as one item. Its LinearLayout gets a KeyValueTextView for each
 * entry of the first bean's data, in list order. ContentViewHolder and the
 * fragment_us_stock_etf_base_info layout are also used by the profile and finance adapters, which
 * cast to this holder.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.market.R;
import com.selroza.frame.bean.KeyValueLabelBean;
import com.selroza.frame.widget.KeyValueTextView;
import com.selroza.stock.usstocks.bean.USStockDetailBaseInfoBean;

/**
 * 美股基本信息: one label and value row per entry of the first bean, in server order.
 */
public class StockDetailBaseInfoAdapter extends AbstractRecyclerAdapter<USStockDetailBaseInfoBean> {
    private Context context;

    public StockDetailBaseInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        // The empty text comes from resources, while the sibling adapters return literal strings.
        return context.getResources().getString(R.string.stock_detail_base_info_null_data);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(View.inflate(context, R.layout.fragment_us_stock_etf_base_info, null));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            LinearLayout content = ((ContentViewHolder) holder).contentLayout;
            // Clearing first stops a rebind from appending a second copy of the rows.
            content.removeAllViews();
            USStockDetailBaseInfoBean bean = getList().get(0);
            // A null bean or data leaves the container empty after the clear.
            if (bean != null && bean.data != null) {
                for (KeyValueLabelBean info : bean.data) {
                    KeyValueTextView row = new KeyValueTextView(context);
                    // Key and value get the same size, colour and flag, so both sides of a row
                    // look alike.
                    row.setKeyStyle(R.dimen.font_size_level_14, R.color.stock_text_black, false);
                    row.setValueStyle(R.dimen.font_size_level_14, R.color.stock_text_black, false);
                    row.setKeyValue(info.getLable(), info.getValue());
                    row.setColonVisible(false);
                    content.addView(row);
                }
            }
        }
    }

    /** The vertical container the rows go in. */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder by ll_us_stock_etf_base_info_content. Any layout inflated for
         * this holder must have that id on a LinearLayout.
         */
        LinearLayout contentLayout;

        ContentViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_us_stock_etf_base_info_content);
        }
    }
}
