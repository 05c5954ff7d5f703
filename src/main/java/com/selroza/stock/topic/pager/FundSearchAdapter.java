/*
 * Lists fund search results with the current keyword highlighted in red inside each fund's name
 * and display code, and shows a fixed message when the list is empty. Tapping a row hands its
 * FundSearchResult back through returnResult when the adapter's context is a
 * SearchFundByPostDynamicActivity; in any other context the tap does nothing.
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
import com.selroza.stock.topic.bean.FundSearchResult;
import com.selroza.stock.topic.ui.activity.SearchFundByPostDynamicActivity;

public class FundSearchAdapter extends AbstractRecyclerAdapter<FundSearchResult> {

    private final Context context;
    /**
     * Starts empty. setKeyword only stores the new value, so a row's highlighting changes only
     * when it is bound again.
     */
    private String keyword = "";
    public FundSearchAdapter(Context context) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_fund_search_result_list, parent, false);
        return new FundViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FundViewHolder) {
            FundViewHolder viewHolder = (FundViewHolder) holder;
            // Read from the base adapter's getList(), so position must index that list.
            final FundSearchResult result = getList().get(position);
            // An empty name clears the view's current text. The same holds for the code
            // below.
            if (!StringUtils.isEmpty(result.fundName)) {
                viewHolder.nameView.setText(SpanUtils.highlightWithColor(result.fundName, keyword, ContextCompat.getColor(context, R.color.stock_detail_red_color)));
            } else {
                viewHolder.nameView.setText("");
            }

            // Every row gets the same fund badge, set again on each bind.
            viewHolder.signView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.self_select_fund_sign_bg));
            if (!StringUtils.isEmpty(result.fundViewCode)) {
                viewHolder.codeView.setText(SpanUtils.highlightWithColor(result.fundViewCode, keyword, ContextCompat.getColor(context, R.color.stock_detail_red_color)));
            } else {
                viewHolder.codeView.setText("");
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result goes back through the context cast to that activity. No listener
                    // is stored in the adapter.
                    if (context instanceof SearchFundByPostDynamicActivity) {
                        ((SearchFundByPostDynamicActivity)context).returnResult(result);
                    }
                }
            });
        }
    }


    class FundViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView codeView;
        ImageView signView;

        public FundViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_stock_name);
            codeView = (TextView) itemView.findViewById(R.id.tv_stock_code);
            signView = (ImageView) itemView.findViewById(R.id.tv_fund_sign);
        }
    }
}
