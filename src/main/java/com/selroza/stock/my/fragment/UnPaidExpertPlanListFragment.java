/*
 * Shows a paged list of plans awaiting payment, each with a live payment countdown and a pay
 * button. The base list fragment drives loading through loadData, which calls loadPlans. loadPlans
 * builds a MyPlansRequest for the current page and passes the returned plans to updateList.
 * bindItemView turns each MyPlan's remainingTime into an hh:mm:ss label and enables paying only
 * while time remains. Each call to tickRemainingTimes takes one second off every positive
 * countdown and redraws, so the labels and pay buttons follow the same per-plan state.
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
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.MyPlansBean;
import com.selroza.stock.my.request.MyPlansRequest;
import com.selroza.stock.utils.OrderPayManager;

import java.util.Date;

/**
 * 专家计划
 */
public class UnPaidExpertPlanListFragment extends AbstractListFragment{

    /**
     * The request currently in flight, kept so that a newer load can cancel it before starting its
     * own.
     */
    private MyPlansRequest planListTask;

    /**
     * 是否是创建者
     */
    private boolean isCreator;

    /**
     * Sent with the request only when the user is not the creator; creators send an empty string
     * instead.
     */
    private String type;

    /**
     * The argument keys, including the spelling "isCreater", must match the keys initData reads
     * back.
     */
    public static UnPaidExpertPlanListFragment newInstance(boolean isCreater,String type){


        Bundle args = new Bundle();

        args.putBoolean("isCreater",isCreater);
        args.putString("type",type);
        UnPaidExpertPlanListFragment fragment = new UnPaidExpertPlanListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initData() {
        if (getArguments() != null){
            // Reads the flags stored by newInstance back into fields before any request is built.
            isCreator = (boolean) getArguments().get("isCreater");
            type = (String) getArguments().get("type");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null){
            setContainerBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_bg));
        }
    }

    @Override
    protected String getEmptyMessage() {
        return "暂无待付款列表";
    }

    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();
        hideTitleLayout();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // Inflates against the parent without attaching it, leaving attachment to the
        // RecyclerView.
        return new PlanViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_unpaid_expert_plan_item,parent,false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlanViewHolder){
            final PlanViewHolder planHolder = (PlanViewHolder) holder;
            // Entries come from updateList in loadPlans, so each is a MyPlan.
            final MyPlansBean.MyPlan plan = (MyPlansBean.MyPlan)getList2().get(position);
            // Listeners are set again on every bind because recycled holders would otherwise keep
            // the previous row's plan.
            planHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到方案详情

                    String params = RouterBuilder.getInstance().newBuilder()
                            .setType("plan_detail")
                            .setId(plan.planId)
                            .setPackageId(plan.pkgId)
                            .build();

                    Router.getInstance().build(RouterPaths.getPath("plan_detail")).withString("key_skip_param",params).navigation();
                }
            });
            planHolder.nameView.setText(plan.name);
            // createdTime is passed to the Date constructor, so it is read as epoch milliseconds.
            planHolder.timeView.setText(NumberUtils.formatDate(new Date(plan.createdTime),"yyyy-MM-dd"));
            // Splits remainingTime in seconds into hours, minutes and seconds and zero-pads each
            // part below 10. For example, 3725 gives 1 h, 2 min and 5 s, shown as "01:02:05".
            // Hours are not capped, so 360000 shows as "100:00:00".
            int hour,minute,second;
            hour = (int) (plan.remainingTime/3600);
            minute = (int) (plan.remainingTime%3600/60);
            second = (int) (plan.remainingTime%3600%60);
            planHolder.timeLeftView.setText("剩余支付时间"+(hour<10 ? "0" : "")+hour+":"+(minute<10 ? "0" : "")+minute+":"+(second<10 ? "0" : "")+second);
            // Paying is allowed only while the countdown is positive; at zero the button is
            // disabled and restyled.
            if (plan.remainingTime>0){
                planHolder.payView.setEnabled(true);
                planHolder.payView.setBackgroundResource(R.drawable.stock_buy_bg);
                planHolder.payView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //发起支付
                        OrderPayManager.getInstance().paySdk(activity,"",plan.orderId);
                    }
                });
            }else{
                planHolder.payView.setEnabled(false);
                if (getActivity() != null){
                    planHolder.payView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transaction));
                }
                // Clears the listener so that a recycled holder cannot start payment for an
                // expired plan.
                planHolder.payView.setOnClickListener(null);
            }
            // Formats the price to two decimals with a currency suffix, for example 9.5 becomes
            // "9.50元".
            planHolder.priceView.setText(NumberUtils.formatNumber(plan.pricePlan, "0.00") + "元");
        }
    }

    @Override
    protected void loadData(boolean needFormatList, boolean isClearListData) {
        super.loadData(needFormatList, isClearListData);
        // Shows a progress indicator only when needFormatList is false, and passes needFormatList
        // on as the loadMore flag for updateList.
        loadPlans(!needFormatList,needFormatList);

    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    public void loadPlans(boolean showProgress,final boolean loadMore){
        // Cancels an unfinished earlier request so its late result cannot overwrite the page being
        // loaded now.
        if (planListTask != null && planListTask.getStatus() != AsyncTask.Status.FINISHED) {
            planListTask.execCancel(true);
        }
        // The page number and size are read from the base fragment when the request is built.
        planListTask = new MyPlansRequest(activity,showProgress,isCreator,isCreator ? "" : type,getPageNum(),getPageSize()) {
            @Override
            protected void onExecSuccess(Object o) {
                handleResult((MyPlansBean) o);
            }

            protected void handleResult(MyPlansBean result) {
                // If any level of the response is null, the list is left unchanged.
                if (result != null && result.data !=null && result.data.datas !=null){
                    updateList(result.data.datas,loadMore);
                }

            }
        };
        // On failure only the refresh indicator is hidden, and the current list stays on screen.
        planListTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isSuccess) {
                if (!isSuccess) {
                    hideRefresh();
                }
            }
        });
        planListTask.exec();
    }

    //剩余支付时间减一秒并刷新列表
    public void tickRemainingTimes(){
        // Does nothing until an adapter and a non-empty list exist.
        if (getAdapter() != null && getList2() != null && getList2().size() != 0){
            for (int i = 0 ; i < getList2().size() ; i++){
                final MyPlansBean.MyPlan plan = (MyPlansBean.MyPlan) getList2().get(i);
                if (plan.remainingTime>0){
                    // Stops at zero, so an expired plan stays at "00:00:00" with payment disabled.
                    plan.remainingTime -= 1;
                }
                getAdapter().notifyDataSetChanged();
            }
        }
    }



    /**
     * Caches the row's views once so that bindItemView does not look them up on every bind.
     */
    class PlanViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private TextView timeView;
        private TextView timeLeftView;
        private TextView payView;
        private TextView priceView;

        public PlanViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            priceView = (TextView)itemView.findViewById(R.id.price_tv);
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
            timeLeftView = (TextView) itemView.findViewById(R.id.time_left_to_pay_tv);
            payView = (TextView) itemView.findViewById(R.id.pay_tv);
        }
    }

}
