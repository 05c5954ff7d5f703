/*
 * Lists a user's ongoing plans, either as their creator or filtered by a plan type, as chosen
 * through the fragment arguments. Every load goes through loadPlans, which keeps one
 * MyPlansRequest in loadTask, cancels an unfinished one first, and hands a non-null result page to
 * updateList. Rows show name, creation date, price and a status label. A tap routes to the plan
 * detail page with a JSON skip parameter built from the plan and package ids.
 */
package com.selroza.stock.my.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.MyPlansBean;
import com.selroza.stock.my.request.MyPlansRequest;

import java.util.Date;

/**
 * 进行中达人计划列表
 */
public class OnGoingExpertPlanListFragment extends AbstractListFragment {
    private boolean isCreater;
    private String planType;
    private MyPlansRequest loadTask = null;

    /**
     * Stores both values in the fragment arguments under "isCreater" and "type", so they survive
     * re-creation; initData reads them back by the same keys.
     */
    public static OnGoingExpertPlanListFragment newInstance(boolean isCreater,String planType) {
        Bundle args = new Bundle();
        args.putBoolean("isCreater", isCreater);
        args.putString("type", planType);
        OnGoingExpertPlanListFragment fragment = new OnGoingExpertPlanListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            isCreater = (boolean) getArguments().get("isCreater");
            planType = (String) getArguments().get("type");
        }
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无进行中达人计划";
    }

    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();
        hideTitleLayout();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_ongoing_expert_plan_item, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlanViewHolder) {
            PlanViewHolder planHolder = (PlanViewHolder) holder;
            final MyPlansBean.MyPlan plan = (MyPlansBean.MyPlan) getList2().get(position);
            planHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The skip parameter is a JSON string carrying type plan_detail, the plan id
                    // and the package id. It is passed as key_skip_param to the plan_detail route.
                    String skipParam = RouterBuilder.getInstance().newBuilder().setType("plan_detail").setId(plan.planId).setPkgId(plan.pkgId).toJson();
                    Router.getInstance().build(RouterPaths.create("plan_detail")).withParam("key_skip_param", skipParam).navigation();
                }
            });

            planHolder.nameView.setText(plan.name);
            // Date treats createdTime as epoch milliseconds, and the value is shown as yyyy-MM-dd.
            planHolder.timeView.setText(NumberUtils.formatDate(new Date(plan.createdTime), "yyyy-MM-dd"));
            // The price is shown with two decimals through pattern "0.00", followed by 元.
            planHolder.priceView.setText(NumberUtils.formatNumber(plan.pricePlan, "0.00") + "元");
            // Statuses "0" and "1" both show 待发布 on a red background, and "2" shows 运行中 on a blue
            // one. Any other value clears text and background, which a recycled holder needs so it
            // does not keep an earlier row's label.
            switch (plan.planStatus) {
                case "0":
                case "1":
                    planHolder.statusView.setText("待发布");
                    planHolder.statusView.setBackgroundResource(R.drawable.plan_status_red_bg);
                    break;
                case "2":
                    planHolder.statusView.setText("运行中");
                    planHolder.statusView.setBackgroundResource(R.drawable.plan_status_blue_bg);
                    break;
                default:
                    planHolder.statusView.setText("");
                    planHolder.statusView.setBackgroundResource(0);
            }
        }
    }

    @Override
    protected void loadData(boolean refresh, boolean showLoading) {
        super.loadData(refresh, showLoading);

        // The showLoading argument is not passed on. Loading is shown only for non-refresh loads,
        // and refresh goes to updateList unchanged.
        loadPlans(!refresh, refresh);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }


    public void loadPlans(boolean showLoading, final boolean refresh) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.execCancel(true);
        }

        // A creator's request sends an empty plan type. Other users' requests send the type taken
        // from the arguments.
        loadTask = new MyPlansRequest(activity, showLoading, isCreater, isCreater ? "" : planType, getPageNum(), getPageSize()) {
            @Override
            protected void onExecSuccess(Object result) {
                MyPlansBean bean = (MyPlansBean) result;
                handlePlans(bean);
            }

            protected void handlePlans(MyPlansBean bean) {
                // A response without a data list leaves the rows untouched, and no empty state is
                // triggered here.
                if (bean != null && bean.data != null && bean.data.datas != null) {
                    updateList(bean.data.datas, refresh);
                }
            }

        };
        // Hides the pull-to-refresh indicator once the request reports that it has stopped
        // executing.
        loadTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean execing) {
                if (!execing) {
                    hideRefresh();
                }
            }
        });
        loadTask.exec();
    }

    class PlanViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView priceView;
        private TextView statusView;
        private TextView timeView;

        public PlanViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);
            statusView = (TextView) itemView.findViewById(R.id.status_tv);
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }
}
