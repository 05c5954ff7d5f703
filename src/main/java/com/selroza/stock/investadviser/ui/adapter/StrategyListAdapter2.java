/*
 * Binds strategy rows for a RecyclerView built on AbstractRecyclerAdapter. getItemViewHolder
 * inflates one row layout into StrategyViewHolder, which looks up its views once and keeps the
 * status badge's default background and text. bindView sets the first row's top padding and calls
 * fillViewHolder, which maps the item's status to two label/value pairs and a badge. Each row's
 * bean is stored as the view's tag, which the holder's click listener reads to route to the
 * strategy detail page.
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

/**
 * 股票策略列表适配器
 */
public class StrategyListAdapter2 extends AbstractRecyclerAdapter<HtStrategyItemBean> {


    private LayoutInflater inflater;

    private Context context;

    private int itemPadding;


    public StrategyListAdapter2(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        // 6 dp is converted to pixels once here; it is used as the extra top padding of the first
        // row.
        itemPadding = DensityUtils.dip2px(ctx,6.0F);
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.strategy_list_fragment_item_layout, parent, false);
        return new StrategyViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Top padding is set on every bind: itemPadding at position 0 and 0 elsewhere, because a
        // recycled first-row view would otherwise keep its extra padding at another position.
        // Left, right and bottom padding are kept as they are.
        if (position == 0){
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(),itemPadding,holder.itemView.getPaddingRight(),holder.itemView.getPaddingBottom());
        }else {
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(),0,holder.itemView.getPaddingRight(),holder.itemView.getPaddingBottom());
        }
        // Holders of any other type are left unfilled.
        if (holder instanceof StrategyViewHolder) {
            fillViewHolder((StrategyViewHolder) holder, position);
        }
    }

    /**
     * 将数据填充到视图上
     *
     * @param holder
     * @param position
     */
    private void fillViewHolder(StrategyViewHolder holder, int position) {
        // Any exception during binding is swallowed and printed only when AppConfig2.isDebug is
        // set, which can leave the row partly filled.
        try {
            HtStrategyItemBean itemBean = getItemAtPosition(position);
            if (itemBean != null) {
                // The click listener in StrategyViewHolder reads this tag to find the item. The
                // subscribe icon gets the same tag.
                holder.itemView.setTag(itemBean);
                holder.subscribeIcon.setTag(itemBean);

                holder.strategyNameText.setText(StringUtils.defaultIfEmpty(itemBean.strategyName, ""));
                holder.userNameText.setText(StringUtils.defaultIfEmpty(itemBean.lcsName, ""));
                holder.labelText.setText(StringUtils.defaultIfEmpty(itemBean.company, ""));

                ImageHelper.displayImageWithOptions(itemBean.lcsPhoto, holder.headImage, ImageHelper.defaultHeadOptions);


                String key1 = "";
                String value1 = "";

                String key2 = "";
                String value2 = "";

                // 目标收益 rate
                // 最高收益 maxIncome
                // 成功率 successRate

                holder.statusText.setBackgroundDrawable(holder.defaultStatusBackground);
                holder.statusText.setText(holder.defaultStatusText);

                // Status 2 or 3: label 1 is 最高收益 showing maxIncome, and label 2 is 目标收益 showing
                // rate. Status 0 or 1 uses different pairs: 目标收益 with rate first, then 成功率 with
                // successRate.
                if (itemBean.status == 2 || itemBean.status == 3){
                    key1 = "最高收益";
                    key2 = "目标收益";

                    value1 = itemBean.maxIncome;
                    value2 = itemBean.rate;
                }else if (itemBean.status == 0 || itemBean.status == 1 ){
                    key2 = "成功率";
                    key1 = "目标收益";

                    value2 = itemBean.successRate;
                    value1 = itemBean.rate;
                }else {
                    // The status badge is changed only for statuses other than 0 to 3; those keep
                    // the layout's default badge. Status 4 gets orange; any other status gets
                    // black_light.
                    if (itemBean.status == 4){
                        holder.statusText.setBackgroundResource(R.color.relate_orange_color);
                    }else {
                        holder.statusText.setBackgroundResource(R.color.black_light);
                    }
                    holder.statusText.setText(itemBean.statusDesc);

                    // Any other status shows the same pairs as statuses 2 and 3, after the badge
                    // has been changed.
                    key1 = "最高收益";
                    key2 = "目标收益";

                    value1 = itemBean.maxIncome;
                    value2 = itemBean.rate;
                }

                // Every branch sets both keys, so the 0.00% fallback only ever applies to the
                // values; for example, an empty maxIncome shows 0.00%.
                holder.label1Text.setText(StringUtils.defaultIfEmpty(key1,"0.00%"));
                holder.label2Text.setText(StringUtils.defaultIfEmpty(key2,"0.00%"));

                holder.value1Text.setText(StringUtils.defaultIfEmpty(value1,"0.00%"));
                holder.value2Text.setText(StringUtils.defaultIfEmpty(value2,"0.00%"));


                // Missing counts fall back to 0: an empty totalSucStrategy gives 0次, and an empty
                // incomeDay gives 0天.
                holder.timesText.setText(StringUtils.defaultIfEmpty(itemBean.totalSucStrategy, "0") + "次");
                holder.dayText.setText(StringUtils.defaultIfEmpty(itemBean.incomeDay, "0") + "天");

                // With currentPerson 12 and maxPerson 50, the text is 12/50订阅; either value
                // becomes 0 when empty.
                holder.subscriptionCountText.setText((StringUtils.defaultIfEmpty(itemBean.currentPerson, "0"))
                        + "/" + StringUtils.defaultIfEmpty(itemBean.maxPerson, "0") + "订阅");

            }
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }


    class StrategyViewHolder extends RecyclerView.ViewHolder {
        // 内容布局
        LinearLayout contentLayout;
        // 策略名称
        TextView strategyNameText;
        // 标签1
        TextView label1Text;
        // 标签2
        TextView label2Text;
        // 天数
        TextView dayText;
        // 值1
        TextView value1Text;
        // 值2
        TextView value2Text;
        // 次数
        TextView timesText;
        // 状态
        TextView statusText;
        // 状态默认背景
        Drawable defaultStatusBackground;
        // 状态默认文字
        CharSequence defaultStatusText;
        // 订阅人数
        TextView subscriptionCountText;
        // 订阅图标
        ImageView subscribeIcon;
        // 用户名
        TextView userNameText;
        // 用户标签
        TextView labelText;
        // 头像
        ImageView headImage;


        public StrategyViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_strategy_content_id);
            strategyNameText = (TextView) itemView.findViewById(R.id.tv_strategy_name_id);
            label1Text = (TextView) itemView.findViewById(R.id.tv_dynamic_label_1_id);
            label2Text = (TextView) itemView.findViewById(R.id.tv_dynamic_label_2_id);
            dayText = (TextView) itemView.findViewById(R.id.tv_day_id);
            value1Text = (TextView) itemView.findViewById(R.id.tv_dynamic_value_1_id);
            value2Text = (TextView) itemView.findViewById(R.id.tv_dynamic_value_2_id);
            timesText = (TextView) itemView.findViewById(R.id.tv_times_id);
            statusText = (TextView) itemView.findViewById(R.id.tv_status_id);
            // Captured right after the lookup and before any bind changes the badge, so
            // fillViewHolder can restore it.
            defaultStatusBackground = statusText.getBackground();
            defaultStatusText = statusText.getText();
            subscriptionCountText = (TextView) itemView.findViewById(R.id.tv_subscription_count_id);
            subscribeIcon = (ImageView) itemView.findViewById(R.id.iv_subscribe_id);
            userNameText = (TextView) itemView.findViewById(R.id.tv_name_id);
            labelText = (TextView) itemView.findViewById(R.id.tv_label_id);
            headImage = (ImageView) itemView.findViewById(R.id.civ_head_id);

            // Clicking a row whose tagged bean has a non-empty id builds a clxq skip parameter
            // carrying that id and navigates to the clxq route under key_skip_param. Rows without
            // a bean tag or an id do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null && v.getTag() instanceof HtStrategyItemBean) {
                        HtStrategyItemBean itemBean = (HtStrategyItemBean) v.getTag();
                        if (itemBean != null && !StringUtils.isEmpty(itemBean.id)) {
                            String skipParam = RouterBuilder.getInstance()
                                    .create() // 跳转策略详情页 id不为空
                                    .setType("clxq")
                                    .setId(itemBean.id)
                                    .build();

                            Router.getInstance().build(RouterPaths.getPath("clxq"))
                                    .withString("key_skip_param", skipParam)
                                    .navigation();


                        }
                    }

                }
            });
        }
    }

}
