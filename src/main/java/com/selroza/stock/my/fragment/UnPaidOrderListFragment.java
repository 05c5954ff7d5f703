/*
 * Shows the user's unpaid orders as a paged list, with per-order type and state styling, a pay
 * countdown, deletion of cancelled orders and navigation to order details. The first time the list
 * becomes visible, it starts the refresh spinner and posts a delayed message to RefreshHandler,
 * and that handler calls loadOrders. loadOrders fetches a page with MyOrderRequest and hands it to
 * the base list through updateList. While the fragment is resumed, it listens on the event bus for
 * OneSecondRefreshEvent, and each event runs tickCountdown. That method lowers every positive
 * timeTick and redraws, so bindItemView shows the new remaining time. Confirming deletion on a
 * cancelled order runs cancelOrder, which removes that order from the adapter once the delete
 * request succeeds.
 */
package com.selroza.stock.my.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Description: 未支付订单列表
 */
public class UnPaidOrderListFragment extends AbstractListFragment {

    /**
     * The list request in flight, kept so that a new load can cancel it first.
     */
    private MyOrderRequest orderListTask;

    /**
     * The delete request in flight, kept so that a second delete can cancel it.
     */
    private DeleteOrderRequest cancelTask;

    /**
     * Delays the first load after the fragment becomes visible; onDestroy clears its pending
     * messages.
     */
    private RefreshHandler refreshHandler;

    public static UnPaidOrderListFragment newInstance() {

        Bundle args = new Bundle();
        UnPaidOrderListFragment fragment = new UnPaidOrderListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the handler uses the Looper of the thread running onCreate and
        // its loads run on that thread.
        refreshHandler = new RefreshHandler(activity);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // When the inherited needRefresh flag is set, becoming visible again repeats the whole
        // first-visible reload.
        if (needRefresh) {
            onFirstVisible();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Shows the spinner and jumps to the top, then loads only after 1500 ms, when
        // RefreshHandler receives message 0.
        refreshLayout.setRefreshing(true);
        recyclerView.scrollToPosition(0);
        refreshHandler.sendEmptyMessageDelayed(0, 1500L);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each request asks for 10 orders per page.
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

            final OrderViewHolder orderHolder = (OrderViewHolder) holder;
            // Entries come from updateList in loadOrders, so each is an Order.
            final MyOrderBean.Order order = (MyOrderBean.Order) getList2().get(position);
            if (!StringUtils.isEmpty(order.name)) {
                orderHolder.nameView.setText(order.name);
            }

            //业务类型（0:方案购买 1:聊天室购买 2:个股天眼购买）
            if (!StringUtils.isEmpty(order.bizType)) {
                // Only codes "0", "1" and "2" set the type label, text colour and background; any
                // other code sets nothing here.
                switch (order.bizType) {
                    case "0":
                        orderHolder.typeView.setText(getString(R.string.text_order_type_expert_plan));
                        if (getActivity() != null) {
                            orderHolder.typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        }
                        orderHolder.typeView.setBackgroundResource(R.drawable.order_type_expert_red_bg);
                        break;
                    case "1":
                        orderHolder.typeView.setText(getString(R.string.text_order_type_vip_room));
                        if (getActivity() != null) {
                            orderHolder.typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        }
                        orderHolder.typeView.setBackgroundResource(R.drawable.order_type_vip_yellow_bg);
                        break;
                    case "2":
                        orderHolder.typeView.setText(getString(R.string.text_order_type_plan_peek));
                        if (getActivity() != null) {
                            orderHolder.typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_red_color));
                        }
                        orderHolder.typeView.setBackgroundResource(R.drawable.order_type_peek_hollowout_bg);
                        break;
                    default:
                        break;
                }
            }

            if (!StringUtils.isEmpty(order.payStatus)) {
                //订单状态 :0:初始 1:支付中  2:支付完成(成功) 3:取消 4：退款中 5：退款成功
                orderHolder.tagView.setVisibility(View.GONE);
                orderHolder.deleteView.setVisibility(View.GONE);
                switch (order.getOrderState(order.payStatus)) {
                    case 0:
                        orderHolder.stateView.setText(getResources().getText(R.string.text_unpaid));
                        if (getActivity() != null) {
                            orderHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_red_color));
                        }
                        // In this state the action area, the countdown label and its tag are
                        // visible, and the action reads as pay.
                        orderHolder.actionLayout.setVisibility(View.VISIBLE);
                        orderHolder.remainingTagView.setVisibility(View.VISIBLE);
                        orderHolder.remainingTimeView.setVisibility(View.VISIBLE);
                        // Updates the countdown text only while ticks remain.
                        if (order.timeTick > 0) {
                            orderHolder.remainingTimeView.setText(order.getFormatTimeTick());
                        } else {
                            order.payStatus = "5";
                        }
                        orderHolder.actionView.setText(getString(R.string.text_order_pay));
                        if (getActivity() != null) {
                            orderHolder.actionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        }
                        orderHolder.actionView.setBackgroundResource(R.color.stock_detail_red_color);
                        break;
                    case 1:
                        orderHolder.stateView.setText(getResources().getText(R.string.text_paying));
                        if (getActivity() != null) {
                            orderHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_red_color));
                        }
                        orderHolder.actionLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        orderHolder.stateView.setText(getResources().getText(R.string.text_pay_ok));
                        if (getActivity() != null) {
                            orderHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_color_pool_blue));
                        }
                        orderHolder.actionLayout.setVisibility(View.GONE);
                        break;
                    case 3:
                        orderHolder.stateView.setText(getResources().getText(R.string.text_cancel));
                        if (getActivity() != null) {
                            orderHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_light));
                        }
                        orderHolder.tagView.setVisibility(View.VISIBLE);
                        orderHolder.deleteView.setVisibility(View.VISIBLE);
                        // The delete icon asks for confirmation in a dialog, and only confirming
                        // runs cancelOrder for this row's order.
                        orderHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Skips the dialog when the activity is not usable, so no dialog
                                // is built on an activity that cannot show it.
                                if (AppContextUtils.isUsable(activity)) {
                                    //弹出删除框
                                    View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_confirm_red, null);
                                    final Dialog dialog = new Dialog(activity);
                                    // The content view fills the dialog, and the window width is
                                    // then set to wrap its content.
                                    dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
                                        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    }
                                    dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialogView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Closes the dialog before the request starts, so the
                                            // dialog does not stay open while the list updates.
                                            dialog.dismiss();
                                            cancelOrder(order);
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        });
                        orderHolder.actionLayout.setVisibility(View.GONE);
                        break;
                    case 4:
                        orderHolder.stateView.setText(getResources().getText(R.string.text_refund));
                        if (getActivity() != null) {
                            orderHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_light));
                        }
                        orderHolder.actionLayout.setVisibility(View.GONE);
                        break;
                    case 5:
                        orderHolder.stateView.setText(getResources().getText(R.string.text_refund_ok));
                        if (getActivity() != null) {
                            orderHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_text_black));
                        }
                        orderHolder.actionLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            //已支付的订单显示支付时间，其余显示下单时间
            if (!StringUtils.isEmpty(order.createdTime)) {
                StringBuilder builder = new StringBuilder();
                // When the order state is 2, the row shows payTime instead of createdTime.
                if (2 == order.getOrderState(order.payStatus)) {
                    builder.append("支付时间  ");
                    builder.append(order.payTime);

                } else {
                    builder.append("下单时间  ");
                    builder.append(order.createdTime);
                }
                orderHolder.timeView.setText(builder.toString());
            }
            // A missing price leaves the field as it was bound before; otherwise it is formatted
            // to two decimals with a currency suffix.
            if (!StringUtils.isEmpty(order.finalPrice)) {
                orderHolder.finalPriceView.setText(NumberUtils.formatNumber(order.finalPrice, "0.00") + "元");
            }

            orderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsBuilder statisticsBuilder = new StatisticsBuilder();
                    // Reports the click with the bind-time position and the order fields as extras
                    // before navigating.
                    statisticsBuilder.setOrder("", "", "" + position).putExtra("skuid", order.orderCode)
                            .putExtra("orderid", order.payStatus).reportClick(activity, "jdgp_mine_myorder_tobepaid_orderclick");
                    // The detail page is opened with the id taken from the order's jumpInfo.
                    String params = RouterBuilder.getInstance().newBuilder().setType("order_detail").setId(order.jumpInfo.getP()).setTitle("订单详情").build();
                    Router.getInstance().build(RouterPaths.getPath("order_detail")).withString("key_skip_param", params).navigation();
                }
            });

        }
    }


    @Override
    protected void loadData(boolean needFormatList, boolean isClearListData) {
        super.loadData(needFormatList, isClearListData);
        // isClearListData becomes the showProgress flag and needFormatList the loadMore flag.
        loadOrders(isClearListData, needFormatList);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    public void loadOrders(boolean showProgress, final boolean loadMore) {
        if (orderListTask != null && orderListTask.getStatus() != AsyncTask.Status.FINISHED) {
            orderListTask.execCancel(true);
        }
        // Requests the current page with the fixed argument "1", using the base fragment's page
        // number and size.
        orderListTask = new MyOrderRequest(activity, showProgress, "1", getPageNum(), getPageSize()) {
            @Override
            protected void onExecSuccess(Object o) {
                handleResult((MyOrderBean) o);
            }

            protected void handleResult(MyOrderBean result) {
                // dataLoaded is set on every successful response, whether or not it holds orders.
                dataLoaded = true;
                // A non-empty page goes to updateList. An empty or missing first page shows the
                // no-data view, while an empty later page leaves the list as it is.
                if (result != null && result.data != null && result.data.size() > 0) {
                    updateList(result.data, loadMore);
                } else if (!loadMore) {
                    notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                }
            }
        };
        // On failure only the refresh indicator is hidden, and the list already shown stays.
        orderListTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isSuccess) {
                if (!isSuccess) {
                    hideRefresh();
                }
            }
        });
        orderListTask.exec();
    }

    /**
     * 删除订单
     */
    public void cancelOrder(final MyOrderBean.Order order) {
        //如果上一个请求还没回来，取消上一个请求
        if (cancelTask != null && cancelTask.getStatus() != AsyncTask.Status.FINISHED) {
            cancelTask.execCancel(true);
        }
        // The order is identified to the server by its orderCode.
        cancelTask = new DeleteOrderRequest(activity, order.orderCode) {
            @Override
            protected void onExecSuccess(Object o) {
                handleResult((BaseBean) o);
            }

            protected void handleResult(BaseBean result) {
                // Removes the row locally only after the server reports success, then redraws the
                // whole list.
                getAdapter().removeFromList(order);
                getAdapter().notifyDataSetChanged();
            }
        };
        cancelTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean isSuccess) {
                if (!isSuccess) {
                    hideRefresh();
                }
            }
        });
        cancelTask.exec();
    }

    /**
     * 订单倒计时
     */
    public void tickCountdown() {
        // Lowers each positive timeTick by one second, stopping at zero, then redraws once for the
        // whole list.
        if (getAdapter() != null && getList2() != null && getList2().size() != 0) {
            for (int i = 0; i < getList2().size(); i++) {
                final MyOrderBean.Order order = (MyOrderBean.Order) getList2().get(i);
                if (order.timeTick > 0) {
                    order.timeTick -= 1;
                }
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Event subscription and the shared timer are kept only between onResume and onPause, so
        // no countdown ticks arrive while the fragment is paused.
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
        // Drops any pending delayed load so that loadOrders does not run after the fragment is
        // destroyed.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so tickCountdown can change the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OneSecondRefreshEvent event) {
        tickCountdown();
    }


    /**
     * Caches every view of an order row, including the action area and the delete controls.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView typeView;
        private TextView stateView;
        private TextView timeView;
        private TextView finalPriceView;
        private TextView remainingTagView;
        private TextView remainingTimeView;
        private TextView actionView;
        private RelativeLayout actionLayout;
        private View tagView;
        private ImageView deleteView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_order_name);
            typeView = (TextView) itemView.findViewById(R.id.tv_order_type);
            stateView = (TextView) itemView.findViewById(R.id.tv_order_state);
            timeView = (TextView) itemView.findViewById(R.id.tv_order_time);
            finalPriceView = (TextView) itemView.findViewById(R.id.tv_order_final_price);
            remainingTagView = (TextView) itemView.findViewById(R.id.tv_order_remaining_time_tag);
            remainingTimeView = (TextView) itemView.findViewById(R.id.tv_order_remaining_time);
            actionView = (TextView) itemView.findViewById(R.id.tv_order_action);
            actionLayout = (RelativeLayout) itemView.findViewById(R.id.rl_order_action);
            tagView = itemView.findViewById(R.id.v_tag);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }


    /**
     * Holds the activity weakly, so a pending message does not keep the activity alive.
     */
    private class RefreshHandler extends Handler {
        WeakReference<Activity> activityRef;

        RefreshHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Loads only if the activity still exists; message 0 loads the first page without a
            // progress dialog and without load-more.
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 0:
                        loadOrders(false, false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
