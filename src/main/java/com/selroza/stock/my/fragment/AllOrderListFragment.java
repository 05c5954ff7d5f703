/*
 * Shows the user's orders as a paged list, with a state label, price, time and, for unpaid orders,
 * a live payment countdown on each row. Loading starts in onFirstVisible, which posts a delayed
 * message to ActivityHandler that calls loadOrders; the base list class also calls loadData for
 * refresh and paging, and that call ends in loadOrders too. While the fragment is resumed, it is
 * registered on the event bus and the shared one-second timer runs, so each OneSecondRefreshEvent
 * lowers the countdowns and rebinds every row. Deleting a cancelled order goes through a confirm
 * dialog to cancelOrder, which removes the row once the request succeeds.
 */
package com.selroza.stock.my.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.jd.jr.stock.frame.event.OneSecondRefreshEvent;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.refresh.RefreshManager;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.MyOrderBean;
import com.selroza.stock.my.request.DeleteOrderRequest;
import com.selroza.stock.my.request.MyOrderRequest;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllOrderListFragment extends AbstractListFragment<MyOrderBean.Order> {

    /**
     * Delays the first load; it is created in onCreate and cleared in onDestroy, so a pending load
     * cannot fire after the fragment is gone.
     */
    private AllOrderListFragment.ActivityHandler refreshHandler;
    /**
     * The list request in flight, if any; loadOrders cancels a running one before starting
     * another, so an older page cannot overwrite a newer one.
     */
    private MyOrderRequest orderListTask;
    /**
     * The delete request in flight; starting a second delete cancels a first one that is still
     * running.
     */
    private DeleteOrderRequest cancelTask;

    public static AllOrderListFragment newInstance() {
        // The arguments bundle stays empty; nothing in this class reads it.
        Bundle args = new Bundle();

        AllOrderListFragment fragment = new AllOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshHandler = new AllOrderListFragment.ActivityHandler(activity);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Ten orders per page; loadOrders passes getPageSize() to MyOrderRequest.
        setPageSize(10);
    }

    @Override
    protected String getEmptyMessage() {
        return "您还没有相关订单";
    }

    @Override
    protected void initBeforeViews() {
        super.initBeforeViews();

        hideTitleLayout();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // needRefresh is inherited state; when it is set, coming back into view repeats the whole
        // first-visible sequence: spinner, scroll to top and a delayed reload.
        if (needRefresh) {
            onFirstVisible();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        refreshLayout.setRefreshing(true);

        recyclerView.scrollToPosition(0);

        // Message 0 reaches ActivityHandler after 500 * 3 = 1500 ms and calls loadOrders(false,
        // false), which is neither load-more nor refresh, so an empty reply shows the no-data
        // view.
        refreshHandler.sendEmptyMessageDelayed(0, 500 * 3);
    }

    @Override
    public int getExternalItemViewType(int position) {
        return super.getExternalItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_my_order_item, parent, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderViewHolder) {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;

            // position indexes straight into the base class's list, so the adapter and getList2()
            // must stay in step; cancelOrder and updateCountdown both end with a full redraw after
            // they change it.
            final MyOrderBean.Order order = getList2().get(position);
            if (!StringUtils.isEmpty(order.name)) {
                viewHolder.nameView.setText(order.name);
            }
            if (!StringUtils.isEmpty(order.bizType)) {
                // Only the three known bizType codes set the badge text, colour and background;
                // any other value leaves typeView as it was.
                switch (order.bizType) {
                    case "0":// 0：专家计划
                        viewHolder.typeView.setText(getString(R.string.text_order_type_expert_plan));
                        if (getActivity() != null) {
                            viewHolder.typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        }
                        viewHolder.typeView.setBackgroundResource(R.drawable.order_type_expert_red_bg);
                        break;
                    case "1":// 1：VIP试听间
                        viewHolder.typeView.setText(getString(R.string.text_order_type_vip_room));
                        if (getActivity() != null) {
                            viewHolder.typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        }
                        viewHolder.typeView.setBackgroundResource(R.drawable.order_type_vip_yellow_bg);
                        break;
                    case "2": // 2:计划透视
                        viewHolder.typeView.setText(getString(R.string.text_order_type_plan_peek));
                        if (getActivity() != null) {
                            viewHolder.typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_red_color));
                        }
                        viewHolder.typeView.setBackgroundResource(R.drawable.order_type_peek_hollowout_bg);
                        break;
                }
            }

            if (!StringUtils.isEmpty(order.payStatus)) {

                // Both views are hidden first, and only state 3 shows them again, so a recycled
                // holder does not keep the delete icon from an earlier cancelled row.
                viewHolder.tagView.setVisibility(View.GONE);

                viewHolder.deleteIcon.setVisibility(View.GONE);

                // getOrderState turns the payStatus string into one of the state numbers handled
                // below; the same call later decides which time is shown.
                switch (order.getOrderState(order.payStatus)) {

                    case 0: //未支付
                        viewHolder.stateView.setText(getResources().getText(R.string.text_unpaid));

                        if (getActivity() != null) {
                            viewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_red_color));
                        }

                        //显示操作区域
                        viewHolder.actionLayout.setVisibility(View.VISIBLE);
                        //显示倒计时
                        viewHolder.remainingTimeTagView.setVisibility(View.VISIBLE);
                        viewHolder.remainingTimeView.setVisibility(View.VISIBLE);

                        // While time remains, the order formats its own remaining time. At zero,
                        // payStatus is rewritten to "5" in the list item itself, so later binds
                        // and updateCountdown compute the state from that value.
                        if (order.timeTick > 0) {
                            viewHolder.remainingTimeView.setText(order.getFormatTimeTick());
                        } else {
                            order.payStatus = "5";
                        }

                        viewHolder.actionView.setText(getString(R.string.text_order_pay));
                        if (getActivity() != null) {
                            viewHolder.actionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        }
                        viewHolder.actionView.setBackgroundResource(R.color.stock_detail_red_color);

                        break;

                    case 1: //正在支付
                        viewHolder.stateView.setText(getResources().getText(R.string.text_paying));

                        if (getActivity() != null) {
                            viewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_red_color));
                        }

                        //不显示操作区域
                        viewHolder.actionLayout.setVisibility(View.GONE);

                        break;

                    case 2: //支付成功
                        viewHolder.stateView.setText(getResources().getText(R.string.text_pay_ok));

                        if (getActivity() != null) {
                            viewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_color_pool_blue));
                        }

                        //不显示操作区域
                        viewHolder.actionLayout.setVisibility(View.GONE);

                        break;

                    case 3: //已取消
                        viewHolder.stateView.setText(getResources().getText(R.string.text_cancel));

                        if (getActivity() != null) {
                            viewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_light));
                        }

                        //显示标记和删除按钮
                        viewHolder.tagView.setVisibility(View.VISIBLE);

                        viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                        // Delete is offered only on cancelled orders; a tap asks for confirmation
                        // in a dialog and does nothing when the activity is no longer usable.
                        viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (AppContextUtils.isUsable(activity)) {

                                    final LayoutInflater inflater = activity.getLayoutInflater();
                                    View customView = inflater.inflate(R.layout.dialog_confirm_red, null);
                                    final Dialog dialog = new Dialog(activity);
                                    dialog.addContentView(customView, new ViewGroup.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
                                        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
                                        lay.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    }
                                    customView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    customView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // cancelOrder only sends the request; the row
                                            // disappears when that request succeeds, not when the
                                            // dialog closes.
                                            cancelOrder(order);

                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        });

                        //不显示操作区域
                        viewHolder.actionLayout.setVisibility(View.GONE);

                        break;

                    case 4: //退款中
                        viewHolder.stateView
                                .setText(getResources().getText(R.string.text_refund));

                        if (getActivity() != null) {
                            viewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_light));
                        }

                        //不显示操作区域
                        viewHolder.actionLayout.setVisibility(View.GONE);

                        break;

                    case 5: //退款成功
                        viewHolder.stateView
                                .setText(getResources().getText(R.string.text_refund_ok));

                        if (getActivity() != null) {
                            viewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_text_black));
                        }

                        //不显示操作区域
                        viewHolder.actionLayout.setVisibility(View.GONE);

                        break;
                }
            }

            if (!StringUtils.isEmpty(order.createdTime)) {
                StringBuilder timeStr = new StringBuilder();
                // Paid orders (state 2) show the pay time and every other state shows the order
                // time; the line is filled only when createdTime is present, even for paid orders.
                if (2 == order.getOrderState(order.payStatus)) {
                    //支付成功显示支付时间
                    timeStr.append("支付时间  ");
                    timeStr.append(order.payTime);
                } else {
                    //其他状态显示下单时间
                    timeStr.append("下单时间  ");
                    timeStr.append(order.createdTime);
                }
                viewHolder.timeView.setText(timeStr.toString());
            }

            if (!StringUtils.isEmpty(order.finalPrice)) {
                // Example: finalPrice "12.5" is formatted with the pattern 0.00 and shown as 12.50
                // followed by the currency suffix.
                viewHolder.finalPriceView.setText(String.format("%s元", NumberUtils.formatDecimal(order.finalPrice, "0.00")));
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The click report carries the row position in the order field, with the order
                    // code and pay status as extras.
                    new StatisticsBuilder().setOrder("", "", position + "").putExtra("skuid", order.orderCode).putExtra("orderid", order.payStatus).reportClick(activity, "jdgp_mine_myorder_all_orderclick");

                    // Builds an order_detail route string from the order's jump parameters and
                    // passes it to the order_detail page under key_skip_param.
                    String url = RouterBuilder.getInstance().newParams().setType("order_detail").setParams(order.jumpInfo.getP()).setTitle("订单详情").build();
                    Router.getInstance().route(RouterPaths.getPath("order_detail")).putString("key_skip_param", url).open();
                }
            });
        }
    }


    /**
     * Holds the row views from layout_my_order_item, looked up once, so bindItemView does no
     * lookups.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView typeView;
        private TextView stateView;
        private TextView timeView;
        private TextView finalPriceView;

        //剩余支付时间
        private TextView remainingTimeTagView;
        private TextView remainingTimeView;
        private TextView actionView;
        private RelativeLayout actionLayout;

        //订单已取消
        private View tagView;
        //删除
        private ImageView deleteIcon;

        public OrderViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_order_name);

            typeView = itemView.findViewById(R.id.tv_order_type);

            stateView = itemView.findViewById(R.id.tv_order_state);

            timeView = itemView.findViewById(R.id.tv_order_time);

            finalPriceView = itemView.findViewById(R.id.tv_order_final_price);

            remainingTimeTagView = itemView.findViewById(R.id.tv_order_remaining_time_tag);

            remainingTimeView = itemView.findViewById(R.id.tv_order_remaining_time);

            actionView = itemView.findViewById(R.id.tv_order_action);

            actionLayout = itemView.findViewById(R.id.rl_order_action);

            tagView = itemView.findViewById(R.id.v_tag);

            deleteIcon = itemView.findViewById(R.id.iv_delete);

        }
    }

    @Override
    protected void loadData(boolean isRefresh, boolean isLoadMore) {
        super.loadData(isRefresh, isLoadMore);
        // The arguments are swapped on purpose: loadOrders takes isLoadMore first and isRefresh
        // second.
        loadOrders(isLoadMore, isRefresh);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    public void loadOrders(boolean isLoadMore, final boolean isRefresh) {

        if (orderListTask != null && orderListTask.getStatus() != AsyncTask.Status.FINISHED) {
            orderListTask.execCancel(true);
        }

        // Requests page getPageNum() of size getPageSize(), with a fixed "0" as the third
        // argument; the page number comes from the base class.
        orderListTask = new MyOrderRequest(activity, isLoadMore, "0", getPageNum(), getPageSize()) {
            @Override
            protected void onExecSuccess(Object o) {
                handleOrders((MyOrderBean)o);
            }

            protected void handleOrders(MyOrderBean myOrderBean) {
                // dataLoaded is set on any successful reply, including an empty one.
                dataLoaded = true;
                // A non-empty page goes to updateList with the refresh flag. An empty or missing
                // page on a refresh leaves the current rows as they are; otherwise the no-data
                // empty view is shown.
                if (myOrderBean != null && myOrderBean.data != null && myOrderBean.data.size() > 0) {
                    updateList(myOrderBean.data, isRefresh);
                } else {
                    if (!isRefresh)
                        notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                }
            }
        };

        // Whenever the task reports that it is no longer running, the pull-to-refresh spinner is
        // hidden.
        orderListTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isRun) {
                if (!isRun) {
                    hideRefresh();
                }
            }
        });

        orderListTask.exec();
    }

    public void cancelOrder(final MyOrderBean.Order order) {

        if (cancelTask != null && cancelTask.getStatus() != AsyncTask.Status.FINISHED) {
            cancelTask.execCancel(true);
        }

        // Deletes by orderCode. The reply is not inspected: any successful execution removes this
        // exact order object from the adapter and redraws the list.
        cancelTask = new DeleteOrderRequest(activity, order.orderCode) {
            @Override
            protected void onExecSuccess(Object o) {
                handleCancel((BaseBean)o);
            }

            protected void handleCancel(BaseBean cancelOrderBean) {

                getAdapter().removeFromList(order);
                getAdapter().notifyDataSetChanged();
            }
        };

        cancelTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isRun) {
                if (!isRun) {
                    hideRefresh();
                }
            }
        });

        cancelTask.exec();
    }

    /**
     * Runs once a second on the main thread. Each unpaid order with time left loses one tick, for
     * example 90 becomes 89, and then every row is rebound so the countdown text updates. An order
     * that reaches 0 is switched to payStatus "5" on its next bind.
     */
    public void updateCountdown() {

        if (getAdapter() == null || getList2() == null || getList2().size() == 0) {
            return;
        }

        for (int i = 0; i < getList2().size(); i++) {
            MyOrderBean.Order order = getList2().get(i);
            if (order.getOrderState(order.payStatus) == 0 && order.timeTick > 0) {
                order.timeTick = order.timeTick - 1;
            }
        }

        getAdapter().notifyDataSetChanged();
    }


    /**
     * Keeps only a weak reference to the activity and drops messages once that activity has been
     * collected; message 0, the delayed first load, is the only one handled.
     */
    private class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 0:
                        loadOrders(false, false);
                        break;
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registration and the shared timer follow resume and pause, so countdowns tick only while
        // the fragment is in the foreground; they do not catch up for time spent paused.
        EventBusUtils.register(this);
        RefreshManager.getInstance().startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
        RefreshManager.getInstance().stopTimer();
    }

    @Override
    public void onDestroy() {
        // Drops the pending delayed load so loadOrders cannot run after destroy.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /*eventbus接收1秒回调事件*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OneSecondRefreshEvent event) {
        updateCountdown();
    }

}
