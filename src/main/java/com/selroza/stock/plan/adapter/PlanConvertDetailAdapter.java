/*
 * Renders one row per PlanConvertBean.Cvt, one rebalancing, showing its date, a reason text and a
 * nested SimpleListView. The nested list's ConvertStockAdapter, built with pageType 0, shows the
 * Cvt's converts. showSummary and convertMode come from setters and are copied into each row's
 * nested adapter as the row is built, so they should be set before rows are drawn. The reason is
 * shown when showSummary is true or the first convert has tradeStatus 2; otherwise a non-empty
 * summary is replaced by a mask.
 */
package com.selroza.stock.plan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.SimpleListView;
import com.selroza.stock.R;
import com.selroza.stock.plan.listener.OnConvertStockClickListener;
import com.selroza.stock.plan.bean.PlanConvertBean;

/**
 * 描述：专家策略详情-调仓
 */
public class PlanConvertDetailAdapter extends BaseListAdapter<PlanConvertBean.Cvt> {

    private Context context;
    private OnConvertStockClickListener listener;
    /**
     * Also passed to the nested adapter as showStock, so one flag unmasks both the reason and the
     * stock rows.
     */
    private boolean showSummary;
    private int convertMode;
    private String sourcePage;

    /**
     * 构造方法
     *
     * @param context
     * @param listener 调仓股票点击回调
     */
    public PlanConvertDetailAdapter(Context context, OnConvertStockClickListener listener,
                                    String sourcePage) {
        // showSummary stays false and convertMode 0 until the setters are called.
        this.context = context;
        this.listener = listener;
        this.sourcePage = sourcePage;
    }

    /**
     * 设置是否显示调仓详情
     *
     * @param showSummary
     */
    public void setShowSummary(boolean showSummary) {
        // Read only when a row is built, so it affects rows built after this call.
        this.showSummary = showSummary;
    }

    /**
     * 设置列表显示模式
     *
     * @param convertMode 模式
     */
    public void setConvertMode(int convertMode) {
        this.convertMode = convertMode;
    }

    @Override
    protected View newItemView(int position, View contentView, ViewGroup viewGroup) {
        // contentView is not reused: each call inflates a new row and nested adapter, which
        // therefore always get the current showSummary and convertMode.
        ConvertItemHolder holder = new ConvertItemHolder();
        contentView = View.inflate(context, R.layout.plan_detail_item_convert_item_layout, null);
        holder.listView = (SimpleListView) contentView.findViewById(R.id.slv_id);
        holder.dateView = (TextView) contentView.findViewById(R.id.tv_expert_detail_convert_date);
        holder.reasonView = (TextView) contentView.findViewById(R.id.tv_expert_detail_convert_reason);
        holder.lineView = contentView.findViewById(R.id.tv_expert_detail_convert_line);
        holder.adapter = new ConvertStockAdapter(
                context, listener, showSummary, sourcePage, convertMode, 0);
        holder.listView.setAdapter(holder.adapter);
        contentView.setTag(holder);
        //获取数据
        PlanConvertBean.Cvt cvt = getDataList().get(position);

        // A null or empty converts list hides the nested list entirely.
        if (cvt.converts != null && cvt.converts.size() > 0) {
            holder.listView.setVisibility(android.view.View.VISIBLE);
            holder.adapter.setData(cvt.converts);
        } else {
            holder.listView.setVisibility(android.view.View.GONE);
        }

        if (cvt.logic != null) {
            PlanConvertBean.Logic logic = cvt.logic;
            holder.reasonView.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.lineView.setVisibility(View.VISIBLE);
            String dateFormat = NumberUtils.formatDate(logic.createdTime, "MM-dd");
            //日期
            holder.dateView.setText(dateFormat);
            //策略池或其他页面调仓逻辑显示
            String reason = StringUtils.isEmpty(logic.summary) ? "" : "********************************";
            if (showSummary) {
                reason = StringUtils.isEmpty(logic.summary) ? "" : logic.summary;
            } else {
                // Only the first convert decides. For example, statuses 2 then 0 show the summary,
                // while 0 then 2 keep it masked.
                if (cvt.converts != null && cvt.converts.size() > 0) {
                    //只看第一个调仓的状态
                    switch (cvt.converts.get(0).tradeStatus) {
                        case 2://该状态下显示调仓逻辑
                            reason = StringUtils.isEmpty(logic.summary) ? "" : logic.summary;
                            break;
                    }
                }
            }
            holder.reasonView.setText(reason);
        } else {
            //调仓逻辑
            holder.reasonView.getLayoutParams().height = 0;
            holder.lineView.setVisibility(View.GONE);
        }
        return contentView;
    }

    /**
     * 描述：调仓历史单项数据holder
     */
    class ConvertItemHolder {
        public SimpleListView listView;
        public ConvertStockAdapter adapter;
        public TextView dateView;
        public TextView reasonView;
        public View lineView;
    }

}
