/*
 * Shows the key-value rows at the top of a fund position detail page. Each row has a title, a
 * value and an optional question icon. Tapping the icon reports a click and opens a dialog with
 * the row's prompt title and text. The value is recoloured by its number only when the row's
 * isRedColor flag allows it.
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

import com.jd.jr.stock.core.view.dialog.AlertDialogBuilder;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.bean.FundPositionDetailCommonBean;

public class FundPositionDetailTopAdapter extends AbstractRecyclerAdapter<FundPositionDetailCommonBean.Data.TopListBean> {
    private final Context context;

    @Override
    protected boolean hasEmptyView() {
        return false;
    }

    public FundPositionDetailTopAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fund_position_middle_list, parent, false);
        return new TopItemViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopItemViewHolder) {
            bindItemView(holder, position);
        }
    }


    private void bindItemView(RecyclerView.ViewHolder holder, int position) {
        // The bean for this position is fetched before the holder type is checked, so it is read
        // even if the holder is not a row holder.
        final FundPositionDetailCommonBean.Data.TopListBean bean = getList().get(position);
        if (holder instanceof TopItemViewHolder) {
            final TopItemViewHolder topItemViewHolder = (TopItemViewHolder) holder;
            topItemViewHolder.titleView.setText(bean.title);
            // The question icon is visible only when promptTitle has text. Its tap reports
            // promptTitle as the statistics material and shows promptTitle as the dialog title
            // with promptValue as the body.
            topItemViewHolder.questionView.setVisibility(StringUtils.isEmpty(bean.promptTitle) ? View.GONE : View.VISIBLE);
            // The value is shown as its string form; the colouring below parses the same value as
            // a number.
            topItemViewHolder.valueView.setText(bean.value + "");
            topItemViewHolder.questionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsBuilder.create().setMaterial("", bean.promptTitle).reportClick(context, "jdgp_fundpositiondetail_explain");
                    AlertDialogBuilder.with(context).setContent(bean.promptTitle, bean.promptValue).show();
                }
            });

            // Colouring needs isRedColor to be "1" (or "true"). The colour comes from ColorUtils2
            // by value, with stock_text_gray as the fallback.
            if (StringUtils.isTrue(bean.isRedColor)) {
                int color = ColorUtils2.getColorByValue(context, NumberUtils.toDouble(bean.value),
                        ContextCompat.getColor(context, R.color.stock_text_gray));
                // When the flag is off, this method leaves the text colour unchanged.
                topItemViewHolder.valueView.setTextColor(color);
            }

        }
    }

    /**
     * Holder for one row's title, question icon and value text.
     */
    class TopItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final ImageView questionView;
        private final TextView valueView;

        public TopItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_left_text);
            questionView = (ImageView) itemView.findViewById(R.id.iv_left_question);
            valueView = (TextView) itemView.findViewById(R.id.tv_left_text_value);
        }
    }
}
