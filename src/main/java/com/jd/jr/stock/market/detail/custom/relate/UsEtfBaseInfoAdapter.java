/*
 * Shows a US ETF's basic information as a list of label and value lines inside one row. The base
 * adapter is told to use an empty view whose message comes from a string resource. bindView reads
 * the first bean in the list, clears the row's content layout, and adds one KeyValueTextView per
 * entry in order.
 */
package com.jd.jr.stock.market.detail.custom.relate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.frame.widget.KeyValueTextView;
import com.jd.jr.stock.market.R;
import com.selroza.frame.bean.KeyValueLabelBean;
import com.selroza.stock.usstocks.bean.USStockDetailBaseInfoBean;

/**
 * function:美股 etf基本信息
 */
public class UsEtfBaseInfoAdapter extends AbstractRecyclerAdapter<USStockDetailBaseInfoBean> {
    private Context context;

    public UsEtfBaseInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        return context.getResources().getString(R.string.etf_detail_base_info_null_data);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(context, R.layout.fragment_us_stock_etf_base_info, null);
        return new EtfInfoViewHolder(convertView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EtfInfoViewHolder) {
            EtfInfoViewHolder viewHolder = (EtfInfoViewHolder) holder;
            // Clearing first stops rebinding from adding a second copy of every line.
            viewHolder.contentLayout.removeAllViews();
            // Only element 0 is read, and an empty list makes get(0) throw.
            USStockDetailBaseInfoBean baseInfoBean = getList().get(0);
            if (baseInfoBean != null && baseInfoBean.data != null) {
                // Key and value share size level 14 and the black stock text color, with the colon
                // separator hidden.
                for (int i = 0; i < baseInfoBean.data.size(); i++) {
                    KeyValueLabelBean info = baseInfoBean.data.get(i);
                    KeyValueTextView keyValueTextView = new KeyValueTextView(context);
                    keyValueTextView.setKeyStyle(R.dimen.font_size_level_14, R.color.stock_text_black, false);
                    keyValueTextView.setValueStyle(R.dimen.font_size_level_14, R.color.stock_text_black, false);
                    // getLable is the accessor name on KeyValueLabelBean.
                    keyValueTextView.setKeyValue(info.getLable(), info.getValue());
                    keyValueTextView.setColonVisible(false);
                    viewHolder.contentLayout.addView(keyValueTextView);
                    keyValueTextView.setOnMeasureDoneListener(new KeyValueTextView.OnMeasureDoneListener() {
                        @Override
                        public void onMeasureDone(int width) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds the LinearLayout with the id ll_us_stock_etf_base_info_content that bindView fills.
     */
    class EtfInfoViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;

        public EtfInfoViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_us_stock_etf_base_info_content);
        }
    }
}
