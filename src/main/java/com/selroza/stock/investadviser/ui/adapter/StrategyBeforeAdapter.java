/*
 * Shows at most three strategy items in a recycled list, each row with name, max income and run
 * days. Each row's holder is created once per inflated view and kept in the view tag. The holder's
 * click listeners read the bean from the tags that fillItem refreshes on every bind. When more
 * than three items exist, the last visible row also shows a more button that opens the route
 * stored in the item's pkgId. Tapping a row's content opens the clxq detail route with the item
 * id.
 */
package com.selroza.stock.investadviser.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.BaseListAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.HtStrategyItemBean;

public class StrategyBeforeAdapter extends BaseListAdapter<HtStrategyItemBean> {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Cap on visible rows: getCount never reports more than this, and fillItem uses it to decide
     * whether the last row shows the more button.
     */
    private final int maxCount = 3;

    public StrategyBeforeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View newItemView(int position, View convertView, ViewGroup parent) {
        BeforeStrategyViewHolder holder;
        // A holder is built only for a freshly inflated row; recycled rows reuse the holder kept
        // in the tag, so their listeners are not created again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.strategy_detail_before_strategy_item_layout, parent, false);
            holder = new BeforeStrategyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BeforeStrategyViewHolder) convertView.getTag();
        }

        fillItem(holder, position);
        return convertView;
    }

    @Override
    public int getCount() {
        // Clamps the base count, e.g. 5 items give 3 rows and 2 items give 2 rows.
        int count = super.getCount();
        return count <= maxCount ? count : maxCount;
    }

    private void fillItem(BeforeStrategyViewHolder holder, int position) {
        HtStrategyItemBean itemBean = getItem(position);
        if (itemBean != null) {
            holder.strategyNameView.setText(itemBean.strategyName);
            holder.yieldView.setText(itemBean.maxIncome);
            holder.dayView.setText(itemBean.runDay + "天");
            // The click listeners read these tags, so they must be reset on every bind or a
            // recycled row would open the previous item.
            holder.moreButton.setTag(itemBean);
            holder.contentLayout.setTag(itemBean);

            int count = getCount();

            // 超过最大条数时，最后一项显示“更多”
            if (getDataList().size() > maxCount && position == count - 1) {
                // Reached only when there are more than 3 items and this is row 2, the third shown
                // row; it keeps its divider and shows the more button.
                holder.moreButton.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                // The pre-decrement turns count into the last row index: with 2 items count
                // becomes 1, so row 1 hides its divider and row 0 keeps it.
                if (position >= --count) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                // Every other row hides the more button, which a recycled view may still be
                // showing.
                holder.moreButton.setVisibility(View.GONE);
            }
        }
    }

    class BeforeStrategyViewHolder {
        LinearLayout contentLayout;
        TextView strategyNameView;
        TextView yieldView;
        TextView dayView;
        TextView moreButton;
        View divider;

        public BeforeStrategyViewHolder(View convertView) {
            contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content_id);
            strategyNameView = (TextView) convertView.findViewById(R.id.tv_strategy_name_id);
            yieldView = (TextView) convertView.findViewById(R.id.tv_sy_id);
            dayView = (TextView) convertView.findViewById(R.id.tv_day_id);
            moreButton = (TextView) convertView.findViewById(R.id.tv_more_id);
            divider = convertView.findViewById(R.id.v_line_id);

            // Opens the route string in the item's pkgId; it does nothing when the tag is not a
            // strategy item or pkgId is empty.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof HtStrategyItemBean) {
                        HtStrategyItemBean itemBean = (HtStrategyItemBean) v.getTag();
                        if (itemBean != null && !StringUtils.isEmpty(itemBean.pkgId)) {
                            Navigator.getInstance().openRoute(itemBean.pkgId);
                        }
                    }
                }
            });

            // A row tap builds a JSON skip param of type clxq with the item id and navigates to
            // the path registered for clxq; an empty id does nothing.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof HtStrategyItemBean) {
                        HtStrategyItemBean itemBean = (HtStrategyItemBean) v.getTag();
                        if (itemBean != null && !StringUtils.isEmpty(itemBean.id)) {
                            // 打开策略详情
                            String skipParam = RouterBuilder.getInstance()
                                    .newParams()
                                    .setType("clxq")
                                    .setId(itemBean.id).toJson();
                            Router.getInstance().build(RouterPaths.getPath("clxq"))
                                    .withString("key_skip_param", skipParam).navigate();
                        }
                    }
                }
            });
        }
    }

}
