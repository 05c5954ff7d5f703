/*
 * Shows a fund's historical net value list under a header that holds a nested performance table.
 * The header is always present, and each row shows three plain columns plus a signed percentage
 * colored by its value. When dataType is "8" the header shows an extra label and the performance
 * block, whose FundAchievementAdapter is refilled from the achievement bean on each header bind. A
 * custom empty footer appears only when showEmptyFooter is set and the list has no rows, and the
 * header's info icon reports a statistic and opens an explanation dialog.
 */
package com.selroza.stock.fundposition.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.common.utils.FormatUtils;
import com.jd.jr.stock.core.view.dialog.AlertDialogBuilder;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter.EmptyViewHolder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.bean.FundAchievementBean;
import com.selroza.stock.fundposition.bean.FundHistoryNetWorthBean;

/**
 * description 基金持仓详情 历史净值 Adapter
 */
public class FundIncomeAdapter extends AbstractRecyclerAdapter<FundHistoryNetWorthBean.Data>{

    private Context context;
    /**
     * The whole performance bean; only its data list is passed to the nested adapter.
     */
    private FundAchievementBean achievement;
    /**
     * Public and read by hasCustomFooter; changing it does not notify, so the footer appears or
     * disappears only after a refresh.
     */
    public boolean showEmptyFooter = false;
    /**
     * Also forwarded to the nested adapter each time the header binds.
     */
    private String dataType;

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected boolean hasEmptyView() {
        return false;
    }

    public FundIncomeAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fund_income_header, parent, false);
        return new IncomeHeaderViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fund_income_list, parent, false);
        return new IncomeItemViewHolder(view);
    }

    /**
     * Notifies the whole adapter so the header rebinds and pushes the new data into the nested
     * list.
     */
    public void setAchievement(FundAchievementBean achievement) {
        this.achievement = achievement;
        this.notifyDataSetChanged();
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by type, and the position handed to bindItem is used directly as
        // an index into getList().
        if (holder instanceof IncomeItemViewHolder) {
            bindItem(holder, position);
        }else if(holder instanceof  IncomeHeaderViewHolder){
            bindHeader(holder);
        }
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IncomeItemViewHolder) {
            final IncomeItemViewHolder viewHolder = (IncomeItemViewHolder) holder;
            final FundHistoryNetWorthBean.Data bean = getList().get(position);
            viewHolder.firstText.setText(bean.firstData);
            viewHolder.secText.setText(bean.secData);
            viewHolder.thrText.setText(bean.thrData);
            // The plain percentage is written first and stays when the value is not above zero, so
            // "-0.52" shows "-0.52%".
            viewHolder.fourText.setText(bean.fourData + "%");
            //如果是 - - 的话， 上面没有加号
            try{
                // The sign check uses the lenient convertDoubleValue, while Double.valueOf below
                // throws on null or non-numeric text such as "- -", which sends the row to the
                // catch branch; "1.20" shows "+1.20%".
                if (FormatUtils.convertDoubleValue(bean.fourData) > 0){
                    viewHolder.fourText.setText("+" + bean.fourData + "%");
                }
                int color2 = ColorUtils2.getRateColor(context,Double.valueOf(bean.fourData).doubleValue(),ContextCompat.getColor(context, R.color.stock_text_black));
                viewHolder.fourText.setTextColor(color2);
            }catch(Exception e){
                // Any failure replaces the whole cell with "- -" and colors it from the lenient
                // conversion.
                viewHolder.fourText.setText("- -");
                int color2 = ColorUtils2.getRateColor(context,FormatUtils.convertDoubleValue(bean.fourData),ContextCompat.getColor(context, R.color.stock_text_black));
                viewHolder.fourText.setTextColor(color2);
            }


            // The text size and the other two colors are set on every bind so recycled rows stay
            // consistent.
            viewHolder.firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            viewHolder.secText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
            viewHolder.thrText.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
        }
    }

    @Override
    protected boolean hasCustomFooter() {
        // Counts only data rows, so the always-present header does not stop the footer from
        // showing.
        return showEmptyFooter && getListSize() == 0;
    }

    @Override
    protected RecyclerView.ViewHolder getCustomFooterViewHolder(ViewGroup parent) {
        // emptyType is an inherited field; when it is unset the no-data style is used.
        EmptyNewView emptyView = new EmptyNewView(parent.getContext(), false);
        if (emptyType == null) {
            emptyView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
        } else {
            emptyView.setEmptyViewType(emptyType);
        }
        return new EmptyViewHolder(emptyView);
    }
    /*
    业绩头部
     */
    private void bindHeader(RecyclerView.ViewHolder holder) {
        if(holder instanceof IncomeHeaderViewHolder){
            IncomeHeaderViewHolder viewHolder = (IncomeHeaderViewHolder)holder;
            // Both views follow dataType on every header bind.
            if("8".equals(dataType)){
                viewHolder.hushenText.setVisibility(View.VISIBLE);
                viewHolder.achieveLayout.setVisibility(View.VISIBLE);
            }else{
                viewHolder.hushenText.setVisibility(View.GONE);
                viewHolder.achieveLayout.setVisibility(View.GONE);
            }
            //如果有历史业绩数据
            if(achievement != null && achievement.data != null){
                viewHolder.achievementAdapter.refresh(achievement.data);
                // setDataType does not notify, so the type reaches the nested rows only when they
                // next bind.
                viewHolder.achievementAdapter.setDataType(dataType);
            }
            // A new listener replaces the old one on each header bind; a click sends the statistic
            // first and then shows a dialog with the title and details strings.
            viewHolder.interestIcon.setOnClickListener(new View.OnClickListener() {//利率期货
                @Override
                public void onClick(View v) {
                    StatisticsBuilder.create().setMaterial("", context.getResources().getString(R.string.fund_income_interest_rate_futures))
                            .reportClick(context, "jdgp_funddetail_explain");
                    AlertDialogBuilder.with(context).setContent(context.getResources().getString(R.string.fund_income_interest_rate_futures),context.getResources().getString(R.string.fund_income_interest_rate_futures_details)).show();
                }
            });
        }
    }


    /**
     * Built once per header inflation, giving the nested list its own vertical layout manager and
     * FundAchievementAdapter, which lasts as long as this holder; it is non-static so it can use
     * the outer adapter's context.
     */
    public class IncomeHeaderViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout achieveLayout;
        private  CustomRecyclerView achievementList;
        private ImageView interestIcon;//利率期货图标
        private FundAchievementAdapter achievementAdapter;
        private TextView hushenText;

        public IncomeHeaderViewHolder(View view) {
            super(view);
            achieveLayout = (LinearLayout)itemView.findViewById(R.id.ll_his_achieve);
            achievementList = (CustomRecyclerView) view.findViewById(R.id.achievement_list);
            interestIcon = (ImageView)itemView.findViewById(R.id.iv_fund_income_interest_rate_futures);
            hushenText = (TextView) itemView.findViewById(R.id.tv_hushen);

            LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            achievementList.setLayoutManager(linearLayoutManager);

            achievementAdapter = new FundAchievementAdapter(context);
            achievementList.setAdapter(achievementAdapter);
        }
    }

    class IncomeItemViewHolder extends RecyclerView.ViewHolder{
        private  TextView firstText;
        private TextView secText;
        private TextView thrText;
        private TextView fourText;
        public IncomeItemViewHolder(View view) {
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
        // Does not notify, so set it before data arrives or refresh afterward for the header to
        // reflect it.
        this.dataType = dataType;
    }
}
