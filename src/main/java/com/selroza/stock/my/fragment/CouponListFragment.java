/*
 * Shows one tab of the user's coupons, chosen by the coupon_type argument. newInstance stores the
 * type, and initData reads it (defaulting to "0") and picks the matching empty text. loadData
 * delegates to loadCoupons, which cancels any unfinished request and pages through MyCouponRequest
 * with the type, page number and page size. bindItemView styles each row by tab, by coupon.type
 * and by timeStatus. Tapping a row, or its operate area, reports a click statistic; only on the
 * "0" tab do these taps route to the coupon detail page or to a usage page.
 */
package com.selroza.stock.my.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.SpaceItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.my.activity.CouponActivity;
import com.selroza.stock.my.bean.MyCouponBean;
import com.selroza.stock.my.request.MyCouponRequest;

import org.json.JSONObject;

/**
 * 优惠券列表
 */
public class CouponListFragment extends AbstractListFragment<MyCouponBean.Coupon> {

    /**
     * Kept so a new load can cancel a request that has not finished.
     */
    private MyCouponRequest loadTask;

    /**
     * "0" is the usable tab, "1" the used tab, and any other value is treated as the expired tab,
     * both in initData and in bindItemView.
     */
    private String couponType;
    private String emptyText;

    public static CouponListFragment newInstance(String couponType) {
        Bundle bundle = new Bundle();
        bundle.putString("coupon_type", couponType);
        CouponListFragment couponListFragment = new CouponListFragment();
        couponListFragment.setArguments(bundle);
        return couponListFragment;
    }

    @Override
    protected void initData() {
        // Missing arguments or key fall back to the "0" tab, so couponType is non-null after
        // initData.
        if (getArguments() != null && getArguments().containsKey("coupon_type")) {
            couponType = (String) getArguments().get("coupon_type");
        } else {
            couponType = "0";
        }

        if ("0".equals(couponType)) {
            emptyText = "暂无可使用优惠券";
        } else if ("1".equals(couponType)) {
            emptyText = "暂无已使用优惠券";
        } else {
            emptyText = "暂无已过期优惠券";
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page size of 10 reaches the server through getPageSize() in loadCoupons.
        setPageSize(10);
        if (getActivity() != null) {
            setContainerBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_bg));
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // 13 dp of spacing is converted to pixels for the current screen density.
        return new SpaceItemDecoration(DensityUtils.dp2px(getContext(), 13.0F));
    }

    @Override
    protected String getEmptyMessage() {
        // If initData has not set emptyText, a fixed no-coupon message is returned instead.
        return StringUtils.isEmpty(emptyText) ? "暂无未使用优惠券" : emptyText;
    }

    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();
        hideTitleLayout();
    }

    @Override
    public int getExternalItemViewType(int position) {
        return super.getExternalItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_my_coupon_item, parent, false);
        CouponViewHolder couponViewHolder = new CouponViewHolder(itemView);
        return couponViewHolder;
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponViewHolder) {
            CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
            final MyCouponBean.Coupon coupon = getList2().get(position);
            // On the "0" tab, coupon.type "16" picks the discount background and any other type
            // picks the free background. The other tabs use the greyed used background with their
            // own status label.
            if ("0".equals(couponType)) {
                if ("16".equals(coupon.type)) {//优惠券背景图，折扣券（16)
                    couponViewHolder.itemView.setBackgroundResource(R.mipmap.coupons_discount_bg);
                } else {
                    couponViewHolder.itemView.setBackgroundResource(R.mipmap.coupons_free_bg);
                }
                couponViewHolder.operateView.setText(R.string.not_used);
                // Colours need an attached activity; without one the label keeps its previous
                // colour.
                if (getActivity() != null) {
                    couponViewHolder.operateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_color_pool_blue));
                }
            } else {
                couponViewHolder.itemView.setBackgroundResource(R.mipmap.coupons_used_bg);
                if ("1".equals(couponType)) {
                    couponViewHolder.operateView.setText(R.string.already_used);
                } else {
                    couponViewHolder.operateView.setText(R.string.expired);
                }
                if (getActivity() != null) {
                    couponViewHolder.operateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_a5a5a5));
                }
            }

            //价值
            if (!StringUtils.isEmpty(coupon.valueEx)) {
                couponViewHolder.priceView.setText(coupon.valueEx);
            } else {
                couponViewHolder.priceView.setText("");
            }
            //描述
            if (!StringUtils.isEmpty(coupon.valueDesc)) {
                couponViewHolder.descriptionView.setText(coupon.valueDesc);
            } else {
                couponViewHolder.descriptionView.setText("");
            }
            //类别
            if (!StringUtils.isEmpty(coupon.name)) {
                couponViewHolder.typeView.setText(coupon.name);
            } else {
                couponViewHolder.typeView.setText("");
            }
            //适用范围
            if (!StringUtils.isEmpty(coupon.targetsDesc)) {
                couponViewHolder.applyView.setText(String.format("适用于:%s", coupon.targetsDesc));
            } else {
                couponViewHolder.applyView.setText("");
            }
            //有效期
            if (!StringUtils.isEmpty(coupon.endTime)) {
                couponViewHolder.validDateView.setText(String.format("有效期至:%s", coupon.endTime));
            } else {
                couponViewHolder.validDateView.setText("");
            }
            // 左上角/右上角标签
            switch (coupon.type == null ? "" : coupon.type) {
                case "15":
                    couponViewHolder.rightTipView.setVisibility(View.INVISIBLE);
                    couponViewHolder.leftTipView.setVisibility(View.VISIBLE);
                    break;
                case "16":
                    couponViewHolder.leftTipView.setVisibility(View.INVISIBLE);
                    couponViewHolder.rightTipView.setVisibility(View.VISIBLE);
                    break;
                default:
                    couponViewHolder.leftTipView.setVisibility(View.INVISIBLE);
                    couponViewHolder.rightTipView.setVisibility(View.INVISIBLE);
                    break;
            }

            // timeStatus "1" and "2" show the badge with different text, colour and border. Any
            // other value, or an empty one, hides it with INVISIBLE, which keeps its layout space.
            if (!StringUtils.isEmpty(coupon.timeStatus)) {
                switch (coupon.timeStatus) {
                    case "1":
                        couponViewHolder.stateView.setVisibility(View.VISIBLE);
                        couponViewHolder.stateView.setText(R.string.coupon_state_today);
                        if (getActivity() != null) {
                            couponViewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_red_color));
                        }
                        couponViewHolder.stateView.setBackgroundResource(R.drawable.coupon_state_red_border_bg);
                        break;
                    case "2":
                        couponViewHolder.stateView.setVisibility(View.VISIBLE);
                        couponViewHolder.stateView.setText(R.string.coupon_state_last);
                        if (getActivity() != null) {
                            couponViewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_blue));
                        }
                        couponViewHolder.stateView.setBackgroundResource(R.drawable.coupon_state_blue_border_bg);
                        break;
                    default:
                        couponViewHolder.stateView.setVisibility(View.INVISIBLE);
                        break;
                }
            } else couponViewHolder.stateView.setVisibility(View.INVISIBLE);

            couponViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The statistic is reported on every tab, with couponNum as the skuid extra,
                    // but only the "0" tab opens the detail page at the coupon's jumpUrl.
                    new StatisticsBuilder().putExtra("skuid", coupon.couponNum).reportClick(activity, "jdgp_mine_coupon_checkclick");
                    if ("0".equals(couponType)) {
                        String param = RouterBuilder.getInstance().newBuilder().type("coupon_detail").url(coupon.jumpUrl).title("优惠券详情").toJsonString();
                        Router.getInstance().route(RouterPaths.getPath("coupon_detail")).withString("key_skip_param", param).navigate();
                    }
                }
            });
            couponViewHolder.operateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The operate area does nothing outside the "0" tab. Category "0" routes to
                    // gonav with a market tab parameter; any other category routes to goquanlist
                    // with the category and coupon number.
                    if ("0".equals(couponType)) {
                        new StatisticsBuilder().putExtra("skuid", coupon.couponNum).reportClick(activity, "jdgp_mine_coupon_useclick");
                        if ("0".equals(coupon.category)) {
                            // org.json's put declares a checked JSONException, so the call is
                            // wrapped, and an exception simply skips the navigation.
                            try {
                                JSONObject param = new JSONObject();
                                param.put("tab", "market");
                                String json = RouterBuilder.getInstance().newBuilder().type("gonav").params(param.toString()).toJsonString();
                                Router.getInstance().route(RouterPaths.getPath("gonav")).withString("key_skip_param", json).navigate();
                            } catch (Exception e) {
                            }
                        } else {//去用券跳转规则
                            // This branch builds its parameters with fastjson's JSONObject instead
                            // of org.json.
                            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                            object.put("categ", coupon.category);
                            object.put("couponNum", coupon.couponNum);
                            String param = RouterBuilder.getInstance().newBuilder().type("goquanlist").params(object.toJSONString()).toJsonString();
                            Router.getInstance().route(RouterPaths.getPath("goquanlist")).withString("key_skip_param", param).navigate();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void loadData(boolean showProgress, boolean refreshListData) {
        super.loadData(showProgress, refreshListData);
        // refreshListData is passed in as loadCoupons' loadMore argument. When the host is a
        // CouponActivity and no progress is shown, the activity's views are re-initialised as
        // well.
        loadCoupons(refreshListData, showProgress);
        if (getActivity() instanceof CouponActivity && !showProgress) {
            ((CouponActivity)getActivity()).initViews();
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Enables paging, so the base class can call loadData again for later pages.
        return true;
    }

    public void loadCoupons(boolean loadMore, final boolean showProgress) {
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.execCancel(true);
        }
        // getPageNum() is read when the request is built, so the page fetched is fixed at that
        // moment.
        this.loadTask = new MyCouponRequest(this.activity, loadMore, couponType, getPageNum(), getPageSize()) {

            @Override
            protected void onExecSuccess(Object o) {
                MyCouponBean bean = (MyCouponBean) o;
                handleCoupons(bean);
            }

            protected void handleCoupons(MyCouponBean bean) {
                // Only a non-null, non-empty data list reaches updateList, with showProgress as
                // its second argument. An empty result shows the no-data view only when
                // showProgress is false; otherwise the list is left as it is.
                if (bean != null && bean.data != null && bean.data.size() > 0) {
                    updateList(bean.data, showProgress);
                } else {
                    if (!showProgress) notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                }
            }
        };
        // Hides the refresh indicator whenever the request stops, whatever its result.
        this.loadTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean execState) {
                if (!execState) {
                    hideRefresh();
                }
            }
        });
        this.loadTask.exec();
    }

    /**
     * Looks up each row's views once when the item is inflated, for reuse by bindItemView.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView leftTipView;//左上角 15
        private TextView rightTipView;//右上角 16

        private TextView priceView;//左侧价值
        private TextView descriptionView;//左侧描述
        private TextView typeView;//右侧类别
        private TextView applyView;//右侧适用范围
        private TextView validDateView;//右侧有效期
        private LinearLayout operateLayout;//右下角操作
        private TextView operateView;//右下角操作

        /**
         * Badge driven by coupon.timeStatus in bindItemView.
         */
        private TextView stateView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            leftTipView = (TextView) itemView.findViewById(R.id.tv_coupons_left_tip);
            rightTipView = (TextView) itemView.findViewById(R.id.tv_coupons_right_tip);

            priceView = (TextView) itemView.findViewById(R.id.tv_coupons_price);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_coupons_description);
            typeView = (TextView) itemView.findViewById(R.id.tv_coupons_type);
            applyView = (TextView) itemView.findViewById(R.id.tv_coupons_apply);
            validDateView = (TextView) itemView.findViewById(R.id.tv_coupons_valid_date);
            operateLayout = (LinearLayout) itemView.findViewById(R.id.ll_coupons_operate);
            operateView = (TextView) itemView.findViewById(R.id.tv_coupons_operate);
            stateView = (TextView) itemView.findViewById(R.id.tv_coupon_state);
        }
    }

}
