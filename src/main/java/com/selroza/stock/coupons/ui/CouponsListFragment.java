/*
 * One tab of the coupon list, set up by the "coupons_type" argument from newInstance. onCreate
 * reads the type, and getEmptyMessage turns it into the text the custom empty view shows. Each
 * item is bound into CouponViewHolder, and a tap on an item opens CouponsDetailActivity.
 */
package com.selroza.stock.coupons.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.selroza.frame.widget.EmptyView;
import com.selroza.stock.R;

public class CouponsListFragment extends AbstractListFragment {
    /**
     * Ranges from 0 to 4 as used by CouponsListActivity, and stays 0 when there are no arguments.
     */
    private int couponsType;

    public static CouponsListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("coupons_type", type);
        CouponsListFragment fragment = new CouponsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            couponsType = bundle.getInt("coupons_type");
        }
    }

    /**
     * 加载数据
     *
     * @param isLoadMore   是否是加载更多操作
     * @param isShowDialog 是否显示加载进度条
     */
    @Override
    protected void loadData(boolean isLoadMore, boolean isShowDialog) {
        // Adds nothing to the base class's loading.
        super.loadData(isLoadMore, isShowDialog);
    }

    /**
     * 获取空数据时加载的错误View信息
     *
     * @return error text
     */
    @Override
    protected String getEmptyMessage() {
        // Types outside 0 to 4 fall through and return this empty string.
        String emptyMessage = "";
        if (couponsType == 0) {
            emptyMessage = "暂无未使用优惠券";
        } else if (couponsType == 1) {
            emptyMessage = "暂无已使用优惠券";
        } else if (couponsType == 2) {
            emptyMessage = "暂无已过期优惠券";
        } else if (couponsType == 3) {
            emptyMessage = "暂无可用优惠券，赶紧去兑换吧";
        } else if (couponsType == 4) {
            emptyMessage = "暂无不可用优惠券";
        }

        return emptyMessage;
    }

    /**
     * 创建自定义的空View
     *
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder createCustomEmptyViewHolder(ViewGroup parent) {
        // Built in code rather than inflated, and shows the message for this tab's type together
        // with a "立即兑换" button.
        EmptyView emptyView = new EmptyView(activity);
        emptyView.setText(getEmptyMessage());
        emptyView.setButtonText("立即兑换", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return new EmptyViewHolder(emptyView);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; parent is
        // passed only for its layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_coupons_item, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        // The check skips holders of other kinds, such as EmptyViewHolder.
        if (holder instanceof CouponViewHolder) {
            CouponViewHolder viewHolder = (CouponViewHolder) holder;
            // Every field is reset to an empty string, so a recycled view keeps no text from an
            // earlier item.
            viewHolder.priceView.setText("");
            viewHolder.descriptionView.setText("");
            viewHolder.typeView.setText("");
            viewHolder.applyView.setText("");
            viewHolder.validDateView.setText("");
            viewHolder.operateView.setText("");
            // A new listener is set on each bind and replaces the one on the recycled view; it
            // opens the detail screen without any coupon data.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CouponsDetailActivity.start(activity);
                }
            });
            viewHolder.operateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private EmptyView emptyView;

        EmptyViewHolder(View itemView) {
            super(itemView);
            // The cast holds because createCustomEmptyViewHolder always passes an EmptyView.
            emptyView = (EmptyView) itemView;
        }
    }

    private class CouponViewHolder extends RecyclerView.ViewHolder {
        /**金额**/
        private TextView priceView;
        /**说明**/
        private TextView descriptionView;
        /**类型**/
        private TextView typeView;
        /**适用**/
        private TextView applyView;
        /**有效期**/
        private TextView validDateView;
        /**操作**/
        private TextView operateView;

        CouponViewHolder(View itemView) {
            super(itemView);
            priceView = (TextView) itemView.findViewById(R.id.coupons_price_tv);
            descriptionView = (TextView) itemView.findViewById(R.id.coupons_description_tv);
            typeView = (TextView) itemView.findViewById(R.id.coupons_type_tv);
            applyView = (TextView) itemView.findViewById(R.id.coupons_apply_tv);
            validDateView = (TextView) itemView.findViewById(R.id.coupons_valid_date_tv);
            operateView = (TextView) itemView.findViewById(R.id.coupons_operate_tv);
        }
    }
}
