/*
 * Renders a fund's performance summary rows: period, fund return, an optional index return and
 * same-category ranking. getItemViewHolder and getEmptyViewHolder supply the row holder and the
 * placeholder holder, and bindView fills rows from mList, the list held by the base class. The
 * third column is shown only when the constructor's type is "8". Ranking text is split at its
 * first slash, and everything from the slash onward is grayed.
 */
package com.jd.jr.stock.market.detail.newfund.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.SpanUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundTargetBean;

/**
 * 基金 业绩概括
 */
public class FundTargetAdapter extends AbstractRecyclerAdapter<FundTargetBean> {
    private Context context;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private boolean showThirdColumn;

    /**
     * type is compared with "8" only here, so the third-column choice is fixed for the adapter's
     * lifetime.
     */
    public FundTargetAdapter(Context context, String type) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.showThirdColumn = "8".equals(type);//8：沪深300指数型
    }

    @Override
    protected boolean hasEmptyView() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getEmptyViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_fund_target_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_fund_target, parent, false);
        return new TargetViewHolder(view);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        // Holders of other kinds, such as the empty placeholder, are left untouched.
        if (!(holder instanceof TargetViewHolder)) {
            return;
        }
        FundTargetBean target = mList.get(position);
        if (target == null) {
            return;
        }

        TargetViewHolder targetHolder = (TargetViewHolder) holder;
        // Each field is written only when non-empty. An empty value clears the view's current
        // text.
        if (!StringUtils.isEmpty(target.firstData)) {
            targetHolder.periodView.setText(target.firstData);
        } else {
            targetHolder.periodView.setText("");
        }//周期
        if (!StringUtils.isEmpty(target.secData)) {
            targetHolder.valueView.setText(target.secData);
            // Return values are colored from their own text by ColorUtils2.getValueColor; in the
            // empty branch only the text is cleared.
            targetHolder.valueView.setTextColor(ColorUtils2.getValueColor(context, target.secData));
        } else {
            targetHolder.valueView.setText("");
        }//基金
        if (showThirdColumn) {
            // Visibility is set on every bind because holders are recycled between rows.
            targetHolder.hsValueView.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(target.thrData)) {
                targetHolder.hsValueView.setText(target.thrData);
                targetHolder.hsValueView.setTextColor(ColorUtils2.getValueColor(context, target.thrData));
            } else {
                targetHolder.hsValueView.setText("");
            }//沪深300
        } else {
            targetHolder.hsValueView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(target.fourData)) {
            // The split uses the first slash: "12/340" grays "/340" and leaves "12" in the default
            // color, while text with no slash is shown plain.
            int pos = target.fourData.indexOf("/");
            if (pos > -1) {
                String grayPart = target.fourData.substring(pos, target.fourData.length());
                CharSequence word = SpanUtils.highlightWithColor(target.fourData, grayPart, ContextCompat.getColor(context, R.color.stock_text_gray));
                targetHolder.sortView.setText(word);
            } else {
                targetHolder.sortView.setText(target.fourData);
            }
        } else {
            targetHolder.sortView.setText("");
        }//同类排名
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;

        EmptyViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.rl_layout);
            // Fixes the placeholder at full width and 140 dp tall, converted to pixels for the
            // current screen; these params replace the ones from the inflated layout.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NumberUtils.dip2px(context, 140));
            layout.setLayoutParams(params);
        }
    }

    class TargetViewHolder extends RecyclerView.ViewHolder {
        private TextView periodView;
        private TextView valueView;
        private TextView hsValueView;
        private TextView sortView;

        public TargetViewHolder(View itemView) {
            super(itemView);
            periodView = itemView.findViewById(R.id.tv_period);
            valueView = itemView.findViewById(R.id.tv_value_ratio);
            hsValueView = itemView.findViewById(R.id.tv_value_hs_ratio);
            sortView = itemView.findViewById(R.id.tv_sort);
            if (clickListener != null) {
                itemView.setOnClickListener(clickListener);
            }
        }
    }
}
