/*
 * Lists finished expert plans for either the plan's creator or a subscriber, as chosen by
 * isCreater, showing a status badge and a refund column on each row. initData reads isCreater and
 * type from the arguments that newInstance stores, and initBeforeViews starts the first load
 * through loadData, which forwards to loadData7. loadData7 cancels any unfinished MyPlansRequest,
 * starts a new one for the current page, and its success callback hands the rows to updateList.
 * bindItemView maps each plan's planStatus, status and orderStatus codes to badge text and
 * background. For refund states it also sets a refund label, which in some states is clickable and
 * calls OrderPayManager.
 */
package com.selroza.stock.my.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.MyPlansBean;
import com.selroza.stock.my.request.MyPlansRequest;
import com.selroza.stock.utils.OrderPayManager;

import java.util.Date;

/**
 * 已结束达人计划
 */
public class FinishedExpertPlanListFragment extends AbstractListFragment{

    /**
     * Chooses the creator view or the subscriber view. It also selects the empty message, whether
     * row clicks are reported, and which badge rules bindItemView applies.
     */
    private boolean isCreater;
    /**
     * Filter sent with the request only in the subscriber view; the creator view sends an empty
     * string.
     */
    private String type;
    /**
     * Last plans request; loadData7 cancels it if it is still running before starting another.
     */
    private MyPlansRequest planTask;

    public static FinishedExpertPlanListFragment newInstance(boolean isCreater, String type) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCreater", isCreater);
        bundle.putString("type", type);
        FinishedExpertPlanListFragment fragment = new FinishedExpertPlanListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // newInstance always puts both keys. The cast to boolean unboxes the stored value, so
            // it needs "isCreater" to be present.
            isCreater = (boolean) getArguments().get("isCreater");
            type = (String) getArguments().get("type");
        }
    }

    @Override
    protected String getEmptyMessage() {
        // Creator view: "you have not created an expert plan yet"; subscriber view: "no finished
        // expert plans yet".
        return isCreater ? "您尚未创建达人计划" : "暂无已结束达人计划";
    }

    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();
        // isLoadMore false makes loadData7 run with isAppend true, which is the first-page case.
        loadData(false, false);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(activity).inflate(R.layout.layout_finished_expert_plan_item, parent, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlanHolder) {
            PlanHolder planHolder = (PlanHolder) holder;
            // Declared final because the click listeners below read it after bind returns.
            final MyPlansBean.MyPlan plan = (MyPlansBean.MyPlan) getList2().get(position);
            planHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the creator view reports the click, tagged with the plan id.
                    if (isCreater)
                        new StatisticsBuilder().putExtra("skuid", plan.planId).reportClick(activity, "jdgp_mine_myplan_planclick");
                    // Both views open the plan detail page and pass the plan id and package id in
                    // one built parameter string.
                    String param = RouterBuilder.getInstance()
                            .createParams().setType("plan_detail").setId(plan.planId)
                            .setPkgId(plan.pkgId).build();
                    Router.getInstance().route(RouterPaths.getPath("plan_detail")).putString("key_skip_param", param).navigate();
                }
            });
            planHolder.nameTv.setText(plan.name);
            // createdTime is a millisecond timestamp; only the date part is shown.
            planHolder.timeTv.setText(NumberUtils.formatDate(new Date(plan.createdTime), "yyyy-MM-dd"));
            // Price shows two decimals followed by the yuan sign.
            planHolder.priceTv.setText(NumberUtils.formatDecimal(plan.pricePlan, "0.00") + "元");
            // Holders are reused for other rows, so the refund label's text and click listener are
            // cleared before each bind. The branches below set them again only where a refund
            // state applies.
            planHolder.refundStatusTv.setText("");
            planHolder.refundStatusTv.setOnClickListener(null);
            if (isCreater) {
                // Creator view badge by planStatus: "0" and "1" show pending release (red), "2"
                // running (blue), "3" success (yellow). "4" to "6" show failed (gray) with a "full
                // refund" note that has no click action. Any other code blanks the badge and
                // removes its background.
                switch (plan.planStatus) {
                    case "0":
                    case "1":
                        planHolder.statusTv.setText("待发布");
                        planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_red_bg);
                        planHolder.refundStatusTv.setText("");
                        break;
                    case "2":
                        planHolder.statusTv.setText("运行中");
                        planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_blue_bg);
                        break;
                    case "3":
                        planHolder.statusTv.setText("成功");
                        planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_yellow_bg);
                        break;
                    case "4":
                    case "5":
                    case "6":
                        planHolder.statusTv.setText("失败");
                        planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_gray_bg);
                        planHolder.refundStatusTv.setText("全部退款");
                        // The colour is set only while the fragment is attached to an activity.
                        if (getActivity() != null)
                            planHolder.refundStatusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_blue_color));
                        break;
                    default:
                        planHolder.statusTv.setText("");
                        planHolder.statusTv.setBackgroundResource(0);
                        planHolder.refundStatusTv.setText("");
                        break;
                }
            } else {
                // Subscriber view: status "0" means the subscription was cancelled. That shows a
                // gray badge whatever planStatus is, and only the refund column then depends on
                // orderStatus.
                if ("0".equals(plan.status)) {
                    planHolder.statusTv.setText("取消订购");
                    planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_gray_bg);
                    // orderStatus "3" shows "refunding" with a click that calls pay with mode "3".
                    // "4" shows "refunded" in the ripple colour with no click. Other codes leave
                    // the column empty.
                    switch (plan.orderStatus) {
                        case "3":
                            planHolder.refundStatusTv.setText("退款中");
                            if (getActivity() != null)
                                planHolder.refundStatusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_blue_color));
                            planHolder.refundStatusTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    OrderPayManager.getInstance().pay(activity, "", plan.orderId, plan.planId, "3");
                                }
                            });
                            break;
                        case "4":
                            planHolder.refundStatusTv.setText("已退款");
                            if (getActivity() != null)
                                planHolder.refundStatusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_ripple_color));
                            break;
                        default:
                            planHolder.refundStatusTv.setText("");
                            break;
                    }
                } else {
                    // Subscriber view with an active subscription: planStatus picks the badge, but
                    // for planStatus "0" to "5" an orderStatus of "5" replaces it with a gray
                    // "cancelled by the system". For example, planStatus "2" with orderStatus "5"
                    // shows the system-cancelled badge, not "running".
                    switch (plan.planStatus) {
                        case "0":
                        case "1":
                            // planStatus "0" and "1" set no refund column, so it stays empty from
                            // the reset above.
                            switch (plan.orderStatus) {
                                case "5":
                                    planHolder.statusTv.setText("系统已取消");
                                    planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_gray_bg);
                                    break;
                                default:
                                    planHolder.statusTv.setText("待发布");
                                    planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_red_bg);
                                    break;
                            }
                            break;
                        case "2":
                            switch (plan.orderStatus) {
                                case "5":
                                    planHolder.statusTv.setText("系统已取消");
                                    planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_gray_bg);
                                    break;
                                default:
                                    planHolder.statusTv.setText("运行中");
                                    planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_blue_bg);
                                    break;
                            }
                            break;
                        case "3":
                            switch (plan.orderStatus) {
                                case "5":
                                    planHolder.statusTv.setText("系统已取消");
                                    planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_gray_bg);
                                    break;
                                default:
                                    planHolder.statusTv.setText("成功");
                                    planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_yellow_bg);
                                    break;
                            }
                            break;
                        case "4":
                        case "5":
                            // For planStatus "4" and "5" the badge is gray in both cases; only the
                            // text tells system cancellation apart from failure.
                            switch (plan.orderStatus) {
                                case "5":
                                    planHolder.statusTv.setText("系统已取消");
                                    planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_gray_bg);
                                    break;
                                default:
                                    planHolder.statusTv.setText("失败");
                                    planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_gray_bg);
                                    break;
                            }
                            // Refund column by orderStatus: "2" offers "refund" and calls pay with
                            // mode "1". "3" shows "refunding" and calls pay with mode "3". "4"
                            // shows "refunded" with no click. Other codes leave it blank.
                            switch (plan.orderStatus) {
                                case "2":
                                    planHolder.refundStatusTv.setText("退款");
                                    if (getActivity() != null)
                                        planHolder.refundStatusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_blue_color));
                                    planHolder.refundStatusTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            OrderPayManager.getInstance().pay(activity, "", plan.orderId, plan.planId, "1");
                                        }
                                    });
                                    break;
                                case "3":
                                    planHolder.refundStatusTv.setText("退款中");
                                    if (getActivity() != null)
                                        planHolder.refundStatusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_blue_color));
                                    planHolder.refundStatusTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            OrderPayManager.getInstance().pay(activity, "", plan.orderId, plan.planId, "3");
                                        }
                                    });
                                    break;
                                case "4":
                                    planHolder.refundStatusTv.setText("已退款");
                                    if (getActivity() != null)
                                        planHolder.refundStatusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_ripple_color));
                                    break;
                                default:
                                    planHolder.refundStatusTv.setText("");
                                    break;
                            }
                            break;
                        // planStatus "6" always shows the system-cancelled badge, with the same
                        // refund column rules as planStatus "4" and "5".
                        case "6":
                            planHolder.statusTv.setText("系统已取消");
                            planHolder.statusTv.setBackgroundResource(R.drawable.plan_status_gray_bg);
                            switch (plan.orderStatus) {
                                case "2":
                                    planHolder.refundStatusTv.setText("退款");
                                    if (getActivity() != null)
                                        planHolder.refundStatusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_blue_color));
                                    planHolder.refundStatusTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            OrderPayManager.getInstance().pay(activity, "", plan.orderId, plan.planId, "1");
                                        }
                                    });
                                    break;
                                case "3":
                                    planHolder.refundStatusTv.setText("退款中");
                                    if (getActivity() != null)
                                        planHolder.refundStatusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_blue_color));
                                    planHolder.refundStatusTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            OrderPayManager.getInstance().pay(activity, "", plan.orderId, plan.planId, "3");
                                        }
                                    });
                                    break;
                                case "4":
                                    planHolder.refundStatusTv.setText("已退款");
                                    if (getActivity() != null)
                                        planHolder.refundStatusTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_ripple_color));
                                    break;
                                default:
                                    planHolder.refundStatusTv.setText("");
                                    break;
                            }
                            break;
                        // An unknown planStatus blanks the badge, and the refund column keeps the
                        // empty reset.
                        default:
                            planHolder.statusTv.setText("");
                            planHolder.statusTv.setBackgroundResource(0);
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void loadData(boolean isLoadMore, boolean isEmptyOrError) {
        super.loadData(isLoadMore, isEmptyOrError);
        // loadData7 receives !isLoadMore, so isAppend is true for a first-page load and false for
        // load-more; updateList then gets !isAppend.
        loadData7(!isLoadMore, isEmptyOrError);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    public void loadData7(boolean isAppend, boolean isRefresh) {
        // Keeps one request running at a time, so an older page cannot arrive after a newer one.
        if (planTask != null && planTask.getStatus() != AsyncTask.Status.FINISHED) {
            planTask.execCancel(true);
        }
        // Page number and size come from the base class's paging state at call time; type is sent
        // only in the subscriber view.
        planTask = new MyPlansRequest(activity, isAppend, isCreater, isCreater ? "" : type, getPageNum(), getPageSize()) {
            @Override
            protected void onExecSuccess(Object result) {
                handlePlans((MyPlansBean) result);
            }

            protected void handlePlans(MyPlansBean result) {
                // A non-null but empty datas list still goes to updateList. A missing body shows
                // the no-data view only on a first-page load.
                if (result != null && result.data != null && result.data.datas != null) {
                    updateList(result.data.datas, !isAppend);
                } else {
                    if (isAppend) {
                        notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                    }
                }
            }
        };

        planTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isStart) {
                // Hides the refresh indicator once the task reports that it is no longer running.
                if (!isStart)
                    hideRefresh();
            }
        });
        planTask.exec();
    }

    /**
     * Row views for one plan: name, price, status badge, creation date and refund label.
     */
    class PlanHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;
        private TextView priceTv;
        private TextView statusTv;
        private TextView timeTv;
        private TextView refundStatusTv;

        public PlanHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            priceTv = (TextView) itemView.findViewById(R.id.price_tv);
            statusTv = (TextView) itemView.findViewById(R.id.status_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            refundStatusTv = (TextView) itemView.findViewById(R.id.refund_status_tv);
        }
    }
}
