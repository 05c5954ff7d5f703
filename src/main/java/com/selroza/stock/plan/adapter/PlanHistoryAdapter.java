/*
 * Lists past plans, one PlanBean per row, showing the name, the actual income rate as a colored
 * percentage and the actual day count. Tapping a row opens the plan_detail route, passing a skip
 * param built from planId and sourcePage. Row views are cached in a HistoryItemHolder kept as the
 * view tag, and each bind resets the divider and click listener for the row's current plan.
 */
package com.selroza.stock.plan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.plan.bean.PlanBean;

/**
 * 描述：策略历史
 */

public class PlanHistoryAdapter extends BaseListAdapter<PlanBean> {

    private Context context;
    /**
     * Stored only to be carried into the skip param of the detail navigation.
     */
    private String sourcePage;

    /**
     * 构造方法
     *
     * @param context
     */
    public PlanHistoryAdapter(Context context, String sourcePage) {
        this.context = context;
        this.sourcePage = sourcePage;
    }

    @Override
    protected View newItemView(int position, View contentView, ViewGroup viewGroup) {
        HistoryItemHolder holder;
        // Inflate and look up views only for a fresh row; a recycled row gets its holder back from
        // the tag.
        if (contentView == null) {
            holder = new HistoryItemHolder();
            contentView = View.inflate(context, R.layout.plan_detail_item_history_list_item, null);
            holder.container = (LinearLayout) contentView.findViewById(R.id.ll_history_layout);
            holder.nameView = (TextView) contentView.findViewById(R.id.tv_name);
            holder.incomeView = (TextView) contentView.findViewById(R.id.tv_sum);
            holder.daysView = (TextView) contentView.findViewById(R.id.tv_day);
            holder.lineView = contentView.findViewById(R.id.v_item_line);
            contentView.setTag(holder);
        } else {
            holder = (HistoryItemHolder) contentView.getTag();
        }
        final PlanBean plan = getDataList().get(position);
        holder.nameView.setText(plan.name);
        // incomeRateActual is a fraction string. The color comes from the raw value and the text
        // from the value scaled by 100, e.g. "0.0345" gives "3.45%".
        double incomeRate = NumberUtils.parseDouble(plan.incomeRateActual);
        ColorUtils2.setTextColorByValue(context, holder.incomeView, incomeRate);
        holder.incomeView.setText(NumberUtils.formatNumber(incomeRate * 100, "0.00") + "%");
        holder.daysView.setText(plan.daysActual + "天");
        // Both branches are needed, because a recycled row may carry GONE from when it was last.
        if (position == getDataList().size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // Replaced on every bind, so the click captures the plan currently bound to this row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The built string is handed to the router under key_skip_param, and the target
                // page reads the planId and sourcePage from it.
                String skipParam = RouterBuilder.create()
                        .newBuilder()
                        .setPath("plan_detail")
                        .setPlanId(plan.planId)
                        .setSourcePage(sourcePage)
                        .build();
                Router.getInstance().build(RouterPaths.getPath("plan_detail"))
                        .withParam("key_skip_param", skipParam)
                        .navigate();
            }
        });
        return contentView;
    }

    /**
     * 描述：历史列表holder
     */
    class HistoryItemHolder {
        private LinearLayout container;
        private TextView nameView;
        private TextView incomeView;
        private TextView daysView;
        private View lineView;
    }

}
