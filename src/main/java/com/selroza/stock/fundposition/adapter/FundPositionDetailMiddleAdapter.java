/*
 * Lists detail-page links, each row showing a title and a subtitle. Tapping a row that has jump
 * info reports a click tagged with the caller's statistics prefix and the row title. The tap then
 * routes to the path chosen by the jump type. Dividers separate rows but are hidden after the last
 * one.
 */
package com.selroza.stock.fundposition.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.selroza.stock.R;
import com.selroza.stock.fundposition.bean.FundPositionDetailCommonBean;

public class FundPositionDetailMiddleAdapter extends AbstractRecyclerAdapter<FundPositionDetailCommonBean.Data.MiddleListBean> {
    /**
     * Statistics tag set by the caller and sent as sku with each row click; it remains null if
     * setStatPrefix is never called.
     */
    private String statPrefix;
    private Context context;

    @Override
    protected boolean hasEmptyView() {
        return false;
    }

    public FundPositionDetailMiddleAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fund_middle_list, parent, false);
        return new MiddleItemViewHolder(view);
    }

    public void setStatPrefix(String statPrefix) {
        this.statPrefix = statPrefix;
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MiddleItemViewHolder) {
            bindItemView(holder, position);
        }
    }


    private void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MiddleItemViewHolder) {
            final MiddleItemViewHolder middleItemViewHolder = (MiddleItemViewHolder) holder;
            // The row's title and subtitle go to the left and right texts; the tap handler
            // captures the bean for this position.
            final FundPositionDetailCommonBean.Data.MiddleListBean bean = getList().get(position);

            middleItemViewHolder.leftTextView.setText(bean.title);
            middleItemViewHolder.rightTextView.setText(bean.subTitle);
            middleItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with no jumpInfo do nothing when tapped: no statistics and no
                    // navigation. Otherwise the jump type selects the route path and is also
                    // packed into the skip parameter with the ext info and product id.
                    if (bean.jumpInfo != null) {
                        StatisticsBuilder.create().setSku(statPrefix).setMaterial("", bean.title).reportClick(context, "jdgp_fundpositiondetail_lowerlist");
                        String skipParam = RouterBuilder.create().withDefaults().setType(bean.jumpInfo.getT()).
                                setExtInfo(bean.jumpInfo.getEx()).setProductId(bean.jumpInfo.getP()).build();
                        Router.getInstance().route(RouterPaths.getPath(bean.jumpInfo.getT())).addParam("key_skip_param", skipParam).open();
                    }

                }
            });
            // The divider is hidden only under the last row. With 3 rows, positions 0 and 1 show
            // it and position 2 hides it; both branches run because holders are reused.
            if (position == mList.size() - 1) {
                middleItemViewHolder.dividerView.setVisibility(View.GONE);
            } else {
                middleItemViewHolder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holder with the left title, right subtitle and bottom divider.
     */
    class MiddleItemViewHolder extends RecyclerView.ViewHolder {
        private TextView leftTextView;
        private TextView rightTextView;
        private View dividerView;

        public MiddleItemViewHolder(View itemView) {
            super(itemView);
            leftTextView = (TextView) itemView.findViewById(R.id.tv_left_text);
            rightTextView = (TextView) itemView.findViewById(R.id.tv_right_text);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }
}
