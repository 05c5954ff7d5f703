/*
 * A RecyclerView list of rebalancings. Each PlanConvertBean.Cvt row shows a date, a reason text
 * and a nested ConvertStockAdapter built with pageType 1. The settings are fixed in the
 * constructor and copied into a holder's nested adapter when the holder is created. A recycled
 * holder therefore keeps the same nested adapter and only swaps its data. The reason is masked
 * unless showSummary is true or the first convert has tradeStatus 2.
 */
package com.selroza.stock.plan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.SimpleListView;
import com.selroza.stock.R;
import com.selroza.stock.plan.listener.OnConvertStockClickListener;
import com.selroza.stock.plan.bean.PlanConvertBean;

/**
 * 描述：调仓列表
 */
public class PlanConvertListAdapter extends AbstractRecyclerAdapter<PlanConvertBean.Cvt> {
    private Context context;
    private OnConvertStockClickListener listener;
    /**
     * Passed to each nested adapter as showStock, so it unmasks both the reason and the stock
     * rows.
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
    public PlanConvertListAdapter(Context context, OnConvertStockClickListener listener,
                                  boolean showSummary, String sourcePage, int convertMode) {
        this.context = context;
        this.listener = listener;
        this.showSummary = showSummary;
        this.sourcePage = sourcePage;
        this.convertMode = convertMode;
    }

    @Override
    protected boolean hasFooterLoading() {
        // Returning true asks AbstractRecyclerAdapter to include its loading footer in this list.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the RecyclerView's layout params,
        // while leaving attaching to the RecyclerView itself.
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.plan_list_item_convert_item_layout, parent, false);
        ConvertListHolder holder = new ConvertListHolder(contentView);

        return holder;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ConvertListHolder) {
            // Holders of any other type are left unbound here; rows read their items from the base
            // class's mList by position.
            bindConvert((ConvertListHolder)holder, mList.get(position));
        }
    }

    /**
     * 绑定调仓
     *
     * @param h
     * @param cvt
     */
    private void bindConvert(ConvertListHolder h, PlanConvertBean.Cvt cvt) {
        // A null item returns before any view is changed.
        if (cvt == null) return;
        // The list and its divider are shown or hidden together, based on whether converts is
        // non-empty.
        if (cvt.converts != null && cvt.converts.size() > 0) {
            h.listView.setVisibility(android.view.View.VISIBLE);
            h.divider.setVisibility(View.VISIBLE);
            h.adapter.setData(cvt.converts);
        } else {
            h.listView.setVisibility(android.view.View.GONE);
            h.divider.setVisibility(View.GONE);
        }

        if (cvt.logic != null) {
            PlanConvertBean.Logic logic = cvt.logic;
            // Holders are reused, so the height must be restored to WRAP_CONTENT after an earlier
            // bind may have set it to 0 below.
            h.reasonView.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            String dateFormat = NumberUtils.formatDate(logic.createdTime, "MM-dd");
            //日期
            h.dateView.setText(dateFormat);
            //策略池或其他页面调仓逻辑显示
            String reason = StringUtils.isEmpty(logic.summary) ? "" : "********************************";
            if (showSummary) {
                reason = StringUtils.isEmpty(logic.summary) ? "" : logic.summary;
            } else {
                // Only the first convert's status can unmask the summary; later converts are not
                // checked.
                if (cvt.converts != null && cvt.converts.size() > 0) {
                    //只看第一个调仓的状态
                    switch (cvt.converts.get(0).tradeStatus) {
                        case 2://该状态下显示调仓逻辑
                            reason = StringUtils.isEmpty(logic.summary) ? "" : logic.summary;
                            break;
                    }
                }
            }
            h.reasonView.setText(reason);
        } else {
            //调仓逻辑
            h.reasonView.getLayoutParams().height = 0;
            h.dateView.setText("");
        }
    }

    /**
     * 描述：调仓历史单项数据holder
     */
    class ConvertListHolder extends RecyclerView.ViewHolder {
        public android.view.View divider;
        public SimpleListView listView;
        public ConvertStockAdapter adapter;
        public TextView dateView;
        public TextView reasonView;

        /**
         * As an inner class, the holder reads the adapter's current fields here, building one
         * nested adapter per holder and reusing it on every later bind.
         */
        public ConvertListHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.v_item_line);
            listView = (SimpleListView) itemView.findViewById(R.id.slv_id);
            dateView = (TextView) itemView.findViewById(R.id.tv_expert_detail_convert_date);
            reasonView = (TextView) itemView.findViewById(R.id.tv_expert_detail_convert_reason);
            adapter = new ConvertStockAdapter(context, listener, showSummary, sourcePage, convertMode,
                    1);
            listView.setAdapter(adapter);
        }
    }
}
