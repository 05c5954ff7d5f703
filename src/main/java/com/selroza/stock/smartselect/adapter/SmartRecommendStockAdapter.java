/*
 * Fills list rows for recommended stocks, each showing name, code, price and change percentage,
 * and opens a stock's detail screen when its row is tapped. Rows are reused through convertView,
 * and RecommendViewHolder caches the child views in the row's tag.
 */
package com.selroza.stock.smartselect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.launcher.StockDetailLauncher;
import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.smartselect.bean.SmartStockItemBean;

/**
 * 智能选股-猜你喜欢-适配器
 */
public class SmartRecommendStockAdapter extends BaseListAdapter<SmartStockItemBean> {

    private Context context;

    public SmartRecommendStockAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View newItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.smart_select_recommend_stock_item, null);
            // 构造时会将ViewHolder设为convertView的Tag
            new RecommendViewHolder(convertView);
        }
        // New and reused rows both pass this check, so every call rebinds the row for the current
        // position.
        if (convertView.getTag() instanceof RecommendViewHolder) {
            RecommendViewHolder viewHolder = (RecommendViewHolder) convertView.getTag();
            final SmartStockItemBean item = getDataList().get(position);
            viewHolder.nameView.setText(item.getName());
            viewHolder.codeView.setText(item.getCode());
            // The price shows two decimals; the rate view's colour and text both come from the
            // same change value.
            viewHolder.priceView.setText(NumberUtils.formatDecimal(item.getCurrent(), 2));
            double ratio = item.getChange1Range();
            ColorUtils2.setChangeColor(context, viewHolder.rateView, ratio);
            viewHolder.rateView.setText(NumberUtils.formatPercent(ratio, 2, true));
            // Each bind sets a new listener that captures this position's bean, so a reused row
            // opens the right stock.
            viewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        StockDetailLauncher.getInstance().launch(context, 0, "0", item.getCode());
                    }
                }
            });
        }
        return convertView;
    }

    private class RecommendViewHolder {
        private TextView nameView;
        private TextView codeView;
        private TextView priceView;
        private TextView rateView;
        private LinearLayout layoutView;
        public RecommendViewHolder(View view) {
            this.nameView = view.findViewById(R.id.tv_smart_select_recommend_stock_item_name);
            this.codeView = view.findViewById(R.id.tv_smart_select_recommend_stock_item_code);
            this.priceView = view.findViewById(R.id.tv_smart_select_recommend_stock_item_price);
            this.rateView = view.findViewById(R.id.tv_smart_select_recommend_stock_change_rate);
            this.layoutView = view.findViewById(R.id.ll_smart_select_recommend_stock);
            // Storing the holder as the tag is what lets newItemView find it when the row is
            // reused.
            view.setTag(this);
        }
    }
}
