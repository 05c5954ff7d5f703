/*
 * ListView adapter for recommended hot stocks: each 60 dp row holds a HotStockRecommendElement
 * that receives the item bean and draws it, and the row view caches its holder in its tag for
 * reuse.
 */
package com.jd.jr.stock.core.template.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.core.R;
import com.selroza.stock.template.bean.ElementHotStockRecommendItemBean;
import com.jd.jr.stock.core.template.element.HotStockRecommendElement;
import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.jd.jr.stock.frame.utils.DensityUtils;

public class HotStockRecommendAdapter extends BaseListAdapter<ElementHotStockRecommendItemBean>{

    private Context context;

    public HotStockRecommendAdapter(Context context){
        this.context = context;
    }

    @Override
    protected View newItemView(final int position, View convertView, ViewGroup parent) {
        HotStockViewHolder viewHolder = null;
        // Only newly inflated rows get the 60 dp height and a holder; recycled rows already carry
        // both.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_element_hot_stock_recommend, null);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 60f)));
            viewHolder = new HotStockViewHolder(convertView);
        }
        // Read back from the tag that HotStockViewHolder sets in its constructor, so new and
        // recycled rows are handled alike.
        viewHolder = (HotStockViewHolder) convertView.getTag();
        ElementHotStockRecommendItemBean bean = getDataList().get(position);
        // Null items leave the recycled row showing its previous data.
        if (bean != null){
            viewHolder.element.setData(bean);
        }
        return convertView;
    }

    private class HotStockViewHolder {
        private HotStockRecommendElement element;

        public HotStockViewHolder(View view){
            element = (HotStockRecommendElement) view.findViewById(R.id.hsre_hot_stock_recommend);
            view.setTag(this);
        }
    }
}
