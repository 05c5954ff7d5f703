/*
 * Binds coupon records into RecyclerView cards whose size is scaled to the screen width. type is
 * fixed at construction and chooses the styling. Type 0 colours the amount with the coupon's own
 * wordColor and uses dark and unused colours for the rest. Types 1 and 2 grey all text and give
 * the first row extra top padding. Any other type leaves padding and colours as the recycled view
 * last had them. Text fields and the background image are filled the same way for every type.
 */
package com.selroza.stock.personal.adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.CouponBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CouponAdapter extends AbstractRecyclerAdapter<CouponBean.DataBean> {
    private Context context;
    private int type;
    /**
     * Built once in the constructor from ic_msg_smart_item and shared by every row's image load.
     */
    private DisplayImageOptions imageOptions;

    public CouponAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        imageOptions = ImageHelper.buildSimpleOptions(R.mipmap.ic_msg_smart_item);
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root's layout_ attributes from the XML are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, null);
        return new CouponViewHolder(v);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponViewHolder) {
            fillViewHolder((CouponViewHolder) holder, position);
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // An empty array supplies no animators for rows.
        return new Animator[0];
    }

    private void fillViewHolder(CouponViewHolder viewHolder, int position) {
        CouponBean.DataBean dataBean = getList().get(position);

        int itemTop = context.getResources().getDimensionPixelSize(R.dimen.margin_15);
        if (0 == type) {
            viewHolder.itemView.setPadding(0, 0, 0, itemTop);
            // wordColor must be a string Color.parseColor accepts, such as "#FF0000"; an
            // unparseable or null value throws.
            viewHolder.profitView.setTextColor(Color.parseColor(dataBean.wordColor));
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_black));
            viewHolder.conditionView.setTextColor(ContextCompat.getColor(context, R.color.personal_coupon_unsed_color));
            viewHolder.endView.setTextColor(ContextCompat.getColor(context, R.color.personal_coupon_unsed_color));
        } else if (1 == type || 2 == type) {
            // For types 1 and 2, the first row gets margin_15 above and below, and later rows only
            // below, so the list starts with a gap.
            if (0 == position) {
                viewHolder.itemView.setPadding(0, itemTop, 0, itemTop);
            } else {
                viewHolder.itemView.setPadding(0, 0, 0, itemTop);
            }
            viewHolder.profitView.setTextColor(ContextCompat.getColor(context, R.color.personal_coupon_used_color));
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.personal_coupon_used_color));
            viewHolder.conditionView.setTextColor(ContextCompat.getColor(context, R.color.personal_coupon_used_color));
            viewHolder.endView.setTextColor(ContextCompat.getColor(context, R.color.personal_coupon_used_color));
        }

        viewHolder.titleView.setText(dataBean.typeName);
        // moneyUnit + couponProfit and moneyUnit are passed to NumberUtils.formatWithUnit. Its
        // result goes through StringUtils2.toDisplayText before display.
        viewHolder.profitView.setText(StringUtils2.toDisplayText(NumberUtils.formatWithUnit(dataBean.moneyUnit + dataBean.couponProfit, dataBean.moneyUnit)));
        viewHolder.conditionView.setText(dataBean.useCondition);
        viewHolder.endView.setText(dataBean.endTimeDescription);
        viewHolder.platformView.setText(dataBean.platformName);
        ImageHelper.displayImageWithOptions(dataBean.backgroundPhoto, viewHolder.backgroundView, imageOptions);
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView profitView;
        private TextView conditionView;
        private TextView endView;
        private TextView platformView;
        private ImageView backgroundView;

        public CouponViewHolder(View v) {
            super(v);

            // Scale the card from a 720px-wide design to the screen width
            float scale = DeviceInfo2.getInstance(context).getScreenWidth() / 720f;
            View itemLayout = v.findViewById(R.id.rl_coupon_list_layout);
            // Example: on a 1080px-wide screen the scale is 1.5. That gives 691×1.5 = 1036.5 →
            // 1036 and 329×1.5 = 493.5 → 493 pixels, since the int casts truncate.
            int viewWidth = (int) (691 * scale);
            int viewHeight = (int) (329 * scale);
            // The new RelativeLayout params replace any from the XML, including margins and
            // alignment rules. They also require the card's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            itemLayout.setLayoutParams(params);

            titleView = (TextView) v.findViewById(R.id.tv_coupon_list_title);
            profitView = (TextView) v.findViewById(R.id.tv_coupon_list_profit);
            conditionView = (TextView) v.findViewById(R.id.tv_coupon_list_condition);
            endView = (TextView) v.findViewById(R.id.tv_coupon_list_end);
            platformView = (TextView) v.findViewById(R.id.tv_coupon_list_platform);
            backgroundView = (ImageView) v.findViewById(R.id.img_coupon_list_bg);
        }
    }

}
