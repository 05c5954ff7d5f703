/*
 * Binds strategy cards into a RecyclerView whose base adapter is asked for a loading footer. Each
 * bind first sets the card's top padding, then bindItem fills the texts. The item status chooses
 * what the stats show. Statuses 0 and 1 show success count, expected days, subscribers, target
 * return and success rate. Every other status shows run days against expected days, max income and
 * rate, and statuses outside 0 to 3 also restyle the status badge. The holder captures the badge's
 * layout defaults at creation so each bind can restore them before any override. Tapping a card
 * opens the clxq detail route for its id.
 */
package com.selroza.stock.investadviser.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.HtStrategyItemBean;

public class StrategyListAdapter extends AbstractRecyclerAdapter<HtStrategyItemBean> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Top padding in pixels, from 6dp, given only to the first item.
     */
    private int itemSpacing;

    public StrategyListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemSpacing = DensityUtils.dip2px(context, 6.0f);
    }

    @Override
    protected boolean hasFooterLoading() {
        // Returning true asks the base adapter to append its loading footer.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.strategy_list_fragment_item_layout, parent, false);
        return new StrategyListViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Only position 0 gets the extra top padding; other positions reset it to 0 because a
        // recycled holder may have last shown position 0.
        if (position == 0) {
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), itemSpacing, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        } else {
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), 0, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        }

        // Any other holder type receives only the padding change.
        if (holder instanceof StrategyListViewHolder) {
            bindItem((StrategyListViewHolder) holder, position);
        }

    }

    private void bindItem(StrategyListViewHolder holder, int position) {
        // Any exception while binding is swallowed, which can leave the card partly filled; the
        // stack trace prints only in debug builds.
        try {

            HtStrategyItemBean itemBean = getItemAtPosition(position);
            if (itemBean != null) {
                // The card click listener reads the itemView tag, so it must be refreshed on every
                // bind.
                holder.itemView.setTag(itemBean);
                holder.subscribeButton.setTag(itemBean);
                holder.strategyNameView.setText(StringUtils.valueOrDefault(itemBean.strategyName, ""));
                holder.lcsNameView.setText(StringUtils.valueOrDefault(itemBean.lcsName, ""));
                holder.companyView.setText(StringUtils.valueOrDefault(itemBean.company, ""));
                ImageHelper.displayImageWithOptions(itemBean.lcsPhoto, holder.headImage, ImageHelper.defaultHeadOptions);


                // Filled by the status branches below; null or empty values fall back to 0.00%
                // when displayed.
                String lable1 = "";
                String lable2 = "";
                String value1 = "";
                String value2 = "";

                // Restore the badge defaults captured in the holder, since only the last branch
                // changes them and views are recycled.
                holder.statusView.setText(holder.statusDefaultText);
                holder.statusView.setBackgroundDrawable(holder.statusDefaultBackground);
                // Statuses 2 and 3 clear the counts and show run days as actual/expected, e.g.
                // runDay 5 and incomeDay 20 give 运行天数5/20; the stats show max income, then rate.
                if (itemBean.status == 2 || itemBean.status == 3) {
                    holder.timesView.setText("");
                    holder.dayView.setText("");
                    holder.subscriptionCountView.setText("运行天数" + StringUtils.valueOrDefault(itemBean.runDay, "0") + "/" + StringUtils.valueOrDefault(itemBean.incomeDay, "0"));
                    lable1 = "最高收益";
                    lable2 = "目标收益";
                    value1 = itemBean.maxIncome;
                    value2 = itemBean.rate;
                } else if (itemBean.status == 0 || itemBean.status == 1) {
                    // Statuses 0 and 1 show success count with 次, expected days with 天 and
                    // subscribers as current/max, e.g. 3/100订阅; the stats show rate, then success
                    // rate.
                    holder.timesView.setText(StringUtils.valueOrDefault(itemBean.totalSucStrategy, "0") + "次");
                    holder.dayView.setText(StringUtils.valueOrDefault(itemBean.incomeDay, "0") + "天");
                    holder.subscriptionCountView.setText(StringUtils.valueOrDefault(itemBean.currentPerson, "0") + "/" + StringUtils.valueOrDefault(itemBean.maxPerson, "0") + "订阅");
                    lable1 = "目标收益";
                    lable2 = "成功率";
                    value1 = itemBean.rate;
                    value2 = itemBean.successRate;
                } else {
                    // Every other status, 4 included, uses the ended layout but recolors the
                    // badge, orange for 4 and dark otherwise, and shows the item's statusDesc as
                    // its text.
                    holder.timesView.setText("");
                    holder.dayView.setText("");
                    holder.subscriptionCountView.setText("运行天数" + StringUtils.valueOrDefault(itemBean.runDay, "0") + "/" + StringUtils.valueOrDefault(itemBean.incomeDay, "0"));
                    if (itemBean.status == 4) {
                        holder.statusView.setBackgroundResource(R.color.relate_orange_color);
                    } else {
                        holder.statusView.setBackgroundResource(R.color.black_light);
                    }
                    holder.statusView.setText(itemBean.statusDesc);
                    lable1 = "最高收益";
                    lable2 = "目标收益";
                    value1 = itemBean.maxIncome;
                    value2 = itemBean.rate;
                }

                // Each branch sets both labels to non-empty literals, so the 0.00% default only
                // ever applies to the values below.
                holder.dynamicLabel1View.setText(StringUtils.valueOrDefault(lable1, "0.00%"));
                holder.dynamicLabel2View.setText(StringUtils.valueOrDefault(lable2, "0.00%"));

                holder.dynamicValue1View.setText(StringUtils.valueOrDefault(value1, "0.00%"));
                holder.dynamicValue2View.setText(StringUtils.valueOrDefault(value2, "0.00%"));

            }
        } catch (Exception e) {
            if (AppConfig2.isDebug){
                e.printStackTrace();
            }
        }
    }

    class StrategyListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        TextView strategyNameView;
        TextView dynamicLabel1View;
        TextView dynamicLabel2View;
        TextView dayView;
        TextView dynamicValue1View;
        TextView dynamicValue2View;
        TextView timesView;
        TextView statusView;
        /**
         * The layout's initial badge text and background, read in the constructor so bindItem can
         * restore them on recycled cards.
         */
        CharSequence statusDefaultText;
        Drawable statusDefaultBackground;
        TextView subscriptionCountView;
        ImageView subscribeButton;
        TextView lcsNameView;
        TextView companyView;
        ImageView headImage;

        public StrategyListViewHolder(View convertView) {
            super(convertView);
            contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_strategy_content_id);
            strategyNameView = (TextView) convertView.findViewById(R.id.tv_strategy_name_id);
            dynamicLabel1View = (TextView) convertView.findViewById(R.id.tv_dynamic_label_1_id);
            dynamicLabel2View = (TextView) convertView.findViewById(R.id.tv_dynamic_label_2_id);
            dayView = (TextView) convertView.findViewById(R.id.tv_day_id);
            dynamicValue1View = (TextView) convertView.findViewById(R.id.tv_dynamic_value_1_id);
            dynamicValue2View = (TextView) convertView.findViewById(R.id.tv_dynamic_value_2_id);
            timesView = (TextView) convertView.findViewById(R.id.tv_times_id);
            statusView = (TextView) convertView.findViewById(R.id.tv_status_id);
            statusDefaultText = statusView.getText();
            statusDefaultBackground = statusView.getBackground();
            subscriptionCountView = (TextView) convertView.findViewById(R.id.tv_subscription_count_id);
            subscribeButton = (ImageView) convertView.findViewById(R.id.iv_subscribe_id);
            lcsNameView = (TextView) convertView.findViewById(R.id.tv_name_id);
            companyView = (TextView) convertView.findViewById(R.id.tv_label_id);
            headImage = (ImageView) convertView.findViewById(R.id.civ_head_id);

            // Reads the bean from the itemView tag and opens the clxq detail route with its id; a
            // missing bean or empty id does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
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
