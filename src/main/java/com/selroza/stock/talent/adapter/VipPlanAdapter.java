/*
 * Lists membership plans as rows showing name, target rate, actual rate and a status label, on top
 * of AbstractRecyclerAdapter, which holds mList and the item-click listener. bindView fills row
 * holders through fillItem, then attaches the click listener to whatever holder it was given.
 * fillItem turns the string rate fields into percentages, colours the actual rate by its sign, and
 * picks status text, colours and the last column's label from the plan's status code.
 */
package com.selroza.stock.talent.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.talent.bean.VipPlanInfoBean;

/**
 * 会员计划列表
 */

public class VipPlanAdapter extends AbstractRecyclerAdapter<VipPlanInfoBean> {

    private Context context;

    public VipPlanAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return new VipPlanViewHolder(LayoutInflater.from(context).inflate(R.layout.vip_plan_item_view, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof VipPlanViewHolder) {
            fillItem((VipPlanViewHolder) holder, position);
        }

        // The listener is attached outside the instanceof check, so every holder passed to
        // bindView becomes clickable and reports the bind-time position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    /**
     * 填充数据
     * @param holder
     * @param position
     */
    private void fillItem(VipPlanViewHolder holder, int position) {
        VipPlanInfoBean planInfoBean = mList.get(position);

        // Appending "" turns a null name into the text "null".
        holder.nameView.setText(planInfoBean.name+"");

        //投资目标
        double planTarget = NumberUtils.parseDouble(planInfoBean.incomeRateTarget) * 100;
        // Rates arrive as fractions in strings and are multiplied by 100: incomeRateTarget
        // "0.1234" becomes 12.34, which is formatted by NumberUtils.formatDouble and suffixed with
        // "%" through the "%%" in the format string.
        holder.rateView.setText(String.format("%s%%", NumberUtils.formatDouble(planTarget, 2, true)));

        //成功率
        double successRate = NumberUtils.parseDouble(planInfoBean.incomeRateActual) * 100;
        holder.successRateView.setText(String.format("%s%%", NumberUtils.formatDouble(successRate, 2, true)));

        //成功颜色变化 + /-
        float doubleSuccessRate = NumberUtils.parseFloat(planInfoBean.incomeRateActual);
        // The colour comes from the raw parsed value, not the scaled one: above zero uses the rise
        // colour, while zero, e.g. "0", or negative uses the fall colour.
        if (doubleSuccessRate > 0) {
            holder.successRateView.setTextColor(ContextCompat.getColor(context, R.color.stock_rise_color));
        } else {
            holder.successRateView.setTextColor(ContextCompat.getColor(context, R.color.stock_fall_color));
        }

        //计划状态 0、1---未开始 2---进行中 3~6---已结束
        switch (planInfoBean.status){
            // Each status group sets the status text, its colour, the target rate's colour and the
            // last column's label: not started shows the success-rate label, in progress the
            // current-return label, ended the final-return label.
            case 0:
            case 1:
                holder.statusView.setText("未开始");
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.stock_detail_blue_color));
                holder.rateView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
                holder.lastItemView.setText("成功率");
                break;
            case 2:
                holder.statusView.setText("进行中");
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.stock_rise_color));
                holder.rateView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
                holder.lastItemView.setText("当前收益");
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                holder.statusView.setText("已结束");
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray));
                holder.rateView.setTextColor(ContextCompat.getColor(context, R.color.stock_rise_color));
                holder.lastItemView.setText("最终收益");
                break;
            // A status outside 0 to 6 leaves these views as the holder's previous binding left
            // them, including the earlier status text.
            default:
                break;
        }
    }

    class VipPlanViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView statusView;
        TextView rateView;
        TextView successRateView;
        TextView lastItemView;
        public VipPlanViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_plan_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_plan_status);
            rateView = (TextView) itemView.findViewById(R.id.tv_plan_rate);
            successRateView = (TextView) itemView.findViewById(R.id.tv_sucessed_rate);
            lastItemView = (TextView) itemView.findViewById(R.id.tv_last_item);
        }
    }
}
