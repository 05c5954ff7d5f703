/*
 * Binds a list of dividend records as a vertical timeline, with no empty view. Each row shows the
 * record's date, time and status text. The first row gets the current-point icon and the others
 * the past-point icon, and the last row swaps the middle divider for the closing one. Only
 * FenhongViewHolder rows are bound; other holder types from the base adapter are left untouched.
 */
package com.selroza.stock.fundposition.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.bean.FundPositionDetailFenhong;

/**
 * 基金持仓详情数据分红list的adapter
 */
public class FenhongAdapter extends AbstractRecyclerAdapter<FundPositionDetailFenhong.Data.ListBean> {
    private  final Context context;

    @Override
    protected boolean hasEmptyView() {
        return false;
    }

    public FenhongAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView decides when the row
        // is added.
        View view = LayoutInflater.from(context).inflate(R.layout.item_fund_postion_detail_fenhong_list, parent, false);
        return new FenhongViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FenhongViewHolder) {
            bindItem(holder, position);
        }
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FenhongViewHolder) {
            FenhongViewHolder viewHolder = (FenhongViewHolder) holder;
            FundPositionDetailFenhong.Data.ListBean bean = getList().get(position);

            // Concatenating with "" turns a null field into the text "null" instead of failing.
            viewHolder.dateText.setText(bean.createdDate + "");
            viewHolder.timeText.setText(bean.createdTime + "");
            viewHolder.statusText.setText(bean.statusStr + "");

            //时间轴背景
            if (position == 0){
                // Only row 0 gets the current-point icon, so a one-row list shows it together with
                // the closing divider.
                viewHolder.axisIcon.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.icon_time_axis_now));
            } else {
                viewHolder.axisIcon.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.icon_time_axis_past));
            }
            // whiteBorder is hidden on every bind, so no row ever shows it.
            viewHolder.whiteBorder.setVisibility(View.GONE);
            // Exactly one divider is visible per row, and both are set on every bind so a recycled
            // row never keeps the previous row's state.
            if (position == mList.size() - 1){
                viewHolder.lastDivider.setVisibility(View.VISIBLE);
                viewHolder.middleDivider.setVisibility(View.GONE);
            } else {
                viewHolder.middleDivider.setVisibility(View.VISIBLE);
                viewHolder.lastDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the row's views once per inflation so that binding does no searches.
     */
    class FenhongViewHolder extends RecyclerView.ViewHolder{
        private  TextView dateText;
        private TextView timeText;
        private TextView statusText;
        private ImageView axisIcon;
        private View middleDivider,lastDivider,whiteBorder;

        public FenhongViewHolder(View view) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.tv_fenhong_date);
            timeText = (TextView) view.findViewById(R.id.tv_fenhong_time);
            statusText = (TextView) view.findViewById(R.id.tv_fenhong_info);
            axisIcon = (ImageView) view.findViewById(R.id.iv_time_axis);
            middleDivider = view.findViewById(R.id.view_divider);
            lastDivider = view.findViewById(R.id.view_divider2);
            whiteBorder = view.findViewById(R.id.white_border);
        }
    }


}
