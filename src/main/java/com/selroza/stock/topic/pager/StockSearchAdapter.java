/*
 * Lists stock search results with the keyword highlighted in red in each name and display code. A
 * market badge is chosen from the result's market and code. An empty list shows the base adapter's
 * empty view with a fixed message. Tapping a row returns its StockSearchResult through
 * returnResult only when the context is a SearchStockByPostDynamicActivity.
 */
package com.selroza.stock.topic.pager;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.topic.bean.StockSearchResult;
import com.selroza.stock.topic.ui.activity.SearchStockByPostDynamicActivity;

public class StockSearchAdapter extends AbstractRecyclerAdapter<StockSearchResult> {

    private final Context context;

    /**
     * Starts empty. setKeyword only stores the new value, so rows pick it up the next time they
     * are bound.
     */
    private String keyword = "";

    public StockSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected String getEmptyInfo() {
        return "搜索无结果";
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_stock_search_result_list, parent, false);
        return new StockViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StockViewHolder) {
            StockViewHolder viewHolder = (StockViewHolder) holder;

            // Read from the base adapter's getList(), so position must index that list.
            final StockSearchResult result = getList().get(position);
            if (!StringUtils.isEmpty(result.na)) {
                viewHolder.nameView.setText(SpanUtils.highlightWithColor(result.na, keyword, ContextCompat.getColor(context, R.color.stock_detail_red_color)));
            } else {
                viewHolder.nameView.setText("");
            }
            // The badge depends on the market. "US" and "HK" get their own images. "CN" picks the
            // SZ or SH image from the code. Any other market hides the badge. An empty market
            // also hides the badge.
            if (!StringUtils.isEmpty(result.m)) {
                // Each branch sets visibility explicitly because view holders are reused, and a
                // badge hidden for an earlier row would otherwise stay hidden.
                if ("US".equals(result.m)) {
                    viewHolder.signView.setVisibility(View.VISIBLE);
                    viewHolder.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_us_stock_sign_bg));
                } else if ("HK".equals(result.m)) {
                    viewHolder.signView.setVisibility(View.VISIBLE);
                    viewHolder.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_hk_stock_sign_bg));
                } else if ("CN".equals(result.m)) {
                    // A CN row with an empty code also hides the badge.
                    if (!StringUtils.isEmpty(result.code)) {
                        // Upper-casing lets a lowercase marker match, and contains finds it
                        // anywhere in the code; for example, "abc.sh" becomes "ABC.SH" and gets
                        // the SH badge. SZ is tested first, so a code holding both markers gets
                        // the SZ badge.
                        String code = result.code.toUpperCase();
                        if (code.contains("SZ")) {
                            viewHolder.signView.setVisibility(View.VISIBLE );
                            viewHolder.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_sz_stock_sign_bg));
                        } else if (code.contains("SH")) {
                            viewHolder.signView.setVisibility(View.VISIBLE);
                            viewHolder.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_sh_stock_sign_bg));
                        } else {
                            viewHolder.signView.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.signView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.signView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.signView.setVisibility(View.GONE);
            }

            // An empty code clears the view, so a reused row does not keep old text.
            if (!StringUtils.isEmpty(result.vcode)) {
                viewHolder.codeView.setText(SpanUtils.highlightWithColor(result.vcode, keyword, ContextCompat.getColor(context, R.color.stock_detail_red_color)));
            } else {
                viewHolder.codeView.setText("");
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With any other context the tap has no effect.
                    if (context instanceof SearchStockByPostDynamicActivity) {
                        ((SearchStockByPostDynamicActivity)context).returnResult(result);
                    }
                }
            });
        }
    }


    class StockViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        TextView codeView;

        ImageView signView;

        public StockViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            signView = (ImageView) itemView.findViewById(R.id.iv_stock_sign);
        }
    }
}
