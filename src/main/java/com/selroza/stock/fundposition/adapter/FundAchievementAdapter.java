/*
 * Binds rows of historical performance data, each with four text columns filled from the bean. The
 * third column shows only when dataType is "8" and is hidden otherwise. The second and third
 * columns take a color derived from their own text, falling back to black, and the fourth is
 * always black. No empty view is used.
 */
package com.selroza.stock.fundposition.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.bean.FundAchievementBean;

/**
 * description 基金持仓详情 历史业绩 Adapter
 */
public class FundAchievementAdapter extends AbstractRecyclerAdapter<FundAchievementBean.Data>{

    private final Context context;
    /**
     * Null until setDataType is called, which leaves the third column hidden.
     */
    private String dataType;

    @Override
    protected boolean hasEmptyView() {
        return false;
    }

    public FundAchievementAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fund_achievement_list, parent, false);
        return new AchievementViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AchievementViewHolder) {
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
        if (holder instanceof AchievementViewHolder) {
            AchievementViewHolder viewHolder = (AchievementViewHolder) holder;
            // Visibility is set on every bind so recycled rows follow the current type.
            if("8".equals(dataType)){
                viewHolder.thrText.setVisibility(View.VISIBLE);
            }else{
                viewHolder.thrText.setVisibility(View.GONE);
            }
            FundAchievementBean.Data bean = getList().get(position);
            viewHolder.firstText.setText(bean.firstData);
            viewHolder.secText.setText(bean.secData);
            // thrData is filled even when the column is hidden, so a type change only needs a
            // rebind.
            viewHolder.thrText.setText(bean.thrData);
            viewHolder.fourText.setText(bean.fourData);

            // ColorUtils2 works the color out from the string itself; the black passed in is the
            // fallback.
            int color = ColorUtils2.getChangeColor(context, bean.secData, ContextCompat.getColor(context, R.color.stock_text_black));
            viewHolder.secText.setTextColor(color);
            int color2 = ColorUtils2.getChangeColor(context, bean.thrData, ContextCompat.getColor(context, R.color.stock_text_black));
            viewHolder.thrText.setTextColor(color2);
            // Set on every bind so the fourth column never keeps a color from an earlier row.
            viewHolder.fourText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
        }
    }


    /**
     * Caches the four column views once per inflated row.
     */
    class AchievementViewHolder extends RecyclerView.ViewHolder{
        private  TextView firstText;
        private TextView secText;
        private TextView thrText;
        private TextView fourText;

        public AchievementViewHolder(View view) {
            super(view);
            firstText = (TextView) view.findViewById(R.id.tv_firdata);
            secText = (TextView) view.findViewById(R.id.tv_secdata);
            thrText = (TextView) view.findViewById(R.id.tv_thrdata);
            fourText = (TextView) view.findViewById(R.id.tv_fourdata);
        }
    }

    /*
    设置类型，如果是8，代表是沪深  8
     */
    public void setDataType(String dataType) {
        // Does not notify the adapter, so a new type applies only to rows bound after the call.
        this.dataType = dataType;
    }
}
