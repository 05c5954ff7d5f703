/*
 * Lists the category filters for a fund notice query and highlights the one at selectedPosition
 * with a dark style, while the rest get a gray selector style. One shared click listener is
 * attached to each item view at holder creation, and each bind tags the view with its position and
 * its NoticeFilterBean so the listener can tell which filter was tapped. setOnItemClickListener
 * must therefore be called before holders are created. Neither setFilters nor setSelectedPosition
 * calls a notify method, so the list only redraws when the caller refreshes it.
 */
package com.jd.jr.stock.market.detail.newfund.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.NoticeFilterBean;

import java.util.List;

/**
 * 基金公告查询里的分类筛选
 */
public class NoticeFilterAdapter extends RecyclerView.Adapter{

    private List<NoticeFilterBean> filters;
    /**
     * Defaults to 0, so the first filter is highlighted until the caller changes it.
     */
    private int selectedPosition = 0;
    private Context context;

    View.OnClickListener itemClickListener;


    public NoticeFilterAdapter(Context context) {
        this.context = context;
    }

    public void setFilters(List<NoticeFilterBean> filters) {
        this.filters = filters;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return filters == null ? 0 : filters.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFilterHolder(parent, viewType);
    }

    @NonNull
    public FilterViewHolder createFilterHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fund_notice_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFilterViewHolder((FilterViewHolder) holder,position);
    }

    /**
     * An entry whose title is null or empty gets an empty string, so a recycled view never shows a
     * stale title.
     */
    public void bindFilterViewHolder(@NonNull FilterViewHolder holder, int position) {
        final NoticeFilterBean filterBean = filters.get(position);
        if (filterBean != null) {
            if (!StringUtils.isEmpty(filterBean.title)) {
                holder.titleView.setText(filterBean.title);
            } else {
                holder.titleView.setText("");
            }

            // Only the row at selectedPosition gets the black background and fixed black text.
            // Others use a selector drawable and a colour state list, so their look follows the
            // view's state.
            if (position==selectedPosition){
                holder.titleView.setBackgroundResource(R.drawable.shape_filter_bg_black);
                holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.stock_text_black));
            }else {
                holder.titleView.setBackgroundResource(R.drawable.selector_filter_bg_gray);
                holder.titleView.setTextColor(ContextCompat.getColorStateList(context,R.color.selector_filter_text));

            }

            // The position is stored under the R.id.position key and the bean as the plain tag, so
            // the shared listener can read getTag(R.id.position) and getTag().
            holder.itemView.setTag(R.id.position, position);
            holder.itemView.setTag(filterBean);
        }
    }


  class FilterViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public FilterViewHolder(View itemView) {
            super(itemView);

            titleView =itemView.findViewById(R.id.tv_text);
          // The listener is read once, when the holder is built; a holder created before
          // setOnItemClickListener keeps no listener.
          if (itemClickListener!=null){
              itemView.setOnClickListener(itemClickListener);
          }

        }
    }

}
