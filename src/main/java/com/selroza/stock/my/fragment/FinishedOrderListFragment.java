/*
 * Shows a paged list of the user's orders (the request passes the fixed type "2") and lets the
 * user delete orders whose state code is 3. The first load happens 1500 ms after the page first
 * becomes visible: onFirstVisible shows the refresh spinner and posts a message, and LoadHandler
 * answers it by calling loadOrderList. Paging and pull-to-refresh go through loadData into
 * loadOrderList, which issues a MyOrderRequest and feeds the results to updateList. bindItemView
 * turns each MyOrderBean.Order into row text and colours, and opens a confirm dialog whose confirm
 * button runs cancelOrder.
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
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.selroza.stock.R;
import com.selroza.stock.my.bean.MyOrderBean;
import com.selroza.stock.my.request.DeleteOrderRequest;
import com.selroza.stock.my.request.MyOrderRequest;

import java.lang.ref.WeakReference;

/**
 * desc:  已完成的订单
 */
public class FinishedOrderListFragment extends AbstractListFragment {

    /**
     * The list request currently in flight, kept so that a newer load can cancel it before it
     * reports.
     */
    private MyOrderRequest listTask;
    /**
     * The delete request currently in flight. A second delete cancels it if it has not finished.
     */
    private DeleteOrderRequest cancelTask;
    /**
     * Posts the delayed first load. It is created in onCreate and cleared of pending messages in
     * onDestroy.
     */
    private LoadHandler handler3;

    /**
     * The Bundle is empty: the fragment takes no arguments.
     */
    public static FinishedOrderListFragment newInstance() {
        Bundle args = new Bundle();
        FinishedOrderListFragment fragment = new FinishedOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the inherited activity, so the handler exists before onFirstVisible posts to it.
        handler3 = new LoadHandler(activity);
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed load, so loadOrderList cannot run after the fragment is
        // destroyed.
        if (handler3 != null) {
            handler3.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // needRefresh comes from the base class. When it is set, returning to the page repeats the
        // whole first-visible sequence: spinner, scroll to top, then a delayed reload.
        if (needRefresh) {
            onFirstVisible();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        refreshLayout.setRefreshing(true);
        recyclerView.scrollToPosition(0);
        // Message 0 is the only code LoadHandler handles. It reaches loadOrderList(false, false)
        // about 1.5 s later, and hideRefresh stops the spinner once that request ends.
        handler3.sendEmptyMessageDelayed(0, 1500);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ten orders per request. getPageSize() passes this to MyOrderRequest.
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
        // Every row uses the same order item layout, whatever the view type.
        return new OrderViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_my_order_item, parent, false));
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderViewHolder) {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;
            // Reads the order straight from the base class list at the adapter position. This
            // assumes the list holds only MyOrderBean.Order items.
            final MyOrderBean.Order order = (MyOrderBean.Order) getList2().get(position);
            if (!StringUtils.isEmpty(order.name)) {
                viewHolder.nameView.setText(order.name);
            }
            if (!StringUtils.isEmpty(order.bizType)) {
                // Maps the business type to a label and badge style. A value outside "0", "1" and
                // "2" leaves the type view as the recycled holder had it.
                switch (order.bizType) {
                    case "0":
                        viewHolder.typeView.setText(getString(R.string.text_order_type_expert_plan));
                        if (getActivity() != null) {
                            viewHolder.typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        }
                        viewHolder.typeView.setBackgroundResource(R.drawable.order_type_expert_red_bg);
                        break;
                    case "1":
                        viewHolder.typeView.setText(getString(R.string.text_order_type_vip_room));
                        if (getActivity() != null) {
                            viewHolder.typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        }
                        viewHolder.typeView.setBackgroundResource(R.drawable.order_type_vip_yellow_bg);
                        break;
                    case "2":
                        viewHolder.typeView.setText(getString(R.string.text_order_type_plan_peek));
                        if (getActivity() != null) {
                            viewHolder.typeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_red_color));
                        }
                        viewHolder.typeView.setBackgroundResource(R.drawable.order_type_peek_hollowout_bg);
                        break;
                }
            }

            if (!StringUtils.isEmpty(order.payStatus)) {
                // Rows are recycled, so the tag and delete views are hidden first and shown again
                // only for state 3.
                viewHolder.tagView.setVisibility(View.GONE);
                viewHolder.deleteView.setVisibility(View.GONE);
                // getOrderState turns the payStatus string into a code from 0 to 5. The action
                // area, with its pay button and countdown, is shown only for code 0.
                switch (order.getOrderState(order.payStatus)) {
                    case 0:
                        viewHolder.stateView.setText(getResources().getText(R.string.text_unpaid));
                        if (getActivity() != null) {
                            viewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_red_color));
                        }
                        viewHolder.actionLayout.setVisibility(View.VISIBLE);
                        viewHolder.remainingTimeTagView.setVisibility(View.VISIBLE);
                        viewHolder.remainingTimeView.setVisibility(View.VISIBLE);
                        // A positive timeTick shows the formatted countdown. Otherwise the order's
                        // payStatus is rewritten to "5" in the bean itself, so the time label
                        // below and any later rebind of this row compute the state from "5".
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
                    case 1:
                        viewHolder.stateView.setText(getResources().getText(R.string.text_paying));
                        if (getActivity() != null) {
                            viewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_detail_red_color));
                        }
                        viewHolder.actionLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.stateView.setText(getResources().getText(R.string.text_pay_ok));
                        if (getActivity() != null) {
                            viewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_color_pool_blue));
                        }
                        viewHolder.actionLayout.setVisibility(View.GONE);
                        break;
                    case 3:
                        viewHolder.stateView.setText(getResources().getText(R.string.text_cancel));
                        if (getActivity() != null) {
                            viewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_light));
                        }
                        viewHolder.tagView.setVisibility(View.VISIBLE);
                        viewHolder.deleteView.setVisibility(View.VISIBLE);
                        viewHolder.actionLayout.setVisibility(View.GONE);
                        // The listener is set again on every bind of a state-3 row, so it always
                        // holds the order now bound there.
                        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppContextUtils.isUsable(activity)) {
                                    View view = activity.getLayoutInflater().inflate(R.layout.dialog_confirm_red, null);
                                    final Dialog dialog = new Dialog(activity);
                                    dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null) {
                                        // Minus 2 is ViewGroup.LayoutParams.WRAP_CONTENT, assigned
                                        // on the dialog window's attributes.
                                        dialog.getWindow().getAttributes().width = -2;
                                    }
                                    view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // The dialog closes before the delete request starts.
                                            // The row disappears only when that request succeeds.
                                            cancelOrder(order);
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        });
                        break;
                    case 4:
                        viewHolder.stateView.setText(getResources().getText(R.string.text_refund));
                        if (getActivity() != null) {
                            viewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_light));
                        }
                        viewHolder.actionLayout.setVisibility(View.GONE);
                        break;
                    case 5:
                        viewHolder.stateView.setText(getResources().getText(R.string.text_refund_ok));
                        if (getActivity() != null) {
                            viewHolder.stateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.stock_text_black));
                        }
                        viewHolder.actionLayout.setVisibility(View.GONE);
                        break;
                }
            }

            if (!StringUtils.isEmpty(order.createdTime)) {
                StringBuilder stringBuffer = new StringBuilder();
                // For state 2 the row shows the pay time, otherwise the creation time. Both are
                // guarded by createdTime being non-empty, so a paid order with an empty
                // createdTime gets no time text.
                if (2 == order.getOrderState(order.payStatus)) {
                    stringBuffer.append("支付时间  ");
                    stringBuffer.append(order.payTime);
                } else {
                    stringBuffer.append("下单时间  ");
                    stringBuffer.append(order.createdTime);
                }
                viewHolder.timeView.setText(stringBuffer.toString());
            }

            if (!StringUtils.isEmpty(order.finalPrice)) {
                // The price string is formatted with the "0.00" pattern and the yuan sign is
                // appended.
                viewHolder.priceView.setText(NumberUtils.formatNumber(order.finalPrice, "0.00") + "元");
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the click with the row position as the order argument before
                    // navigating.
                    new StatisticsBuilder().setOrder("", "", position + "").putExtra("skuid", order.orderCode).putExtra("orderid", order.payStatus).reportClick(activity, "jdgp_mine_myorder_finished_orderclick");
                    // The detail page receives a route string built from the order's jumpInfo
                    // parameter, typed "order_detail".
                    String param = RouterBuilder.getInstance().create().setType("order_detail")
                            .setParam(order.jumpInfo.getP())
                            .setTitle("订单详情")
                            .build();

                    // Passes that route string under "key_skip_param" to the "order_detail" route
                    // path.
                    Router.getInstance().build(RouterPaths.getPath("order_detail")).putString("key_skip_param", param).navigate();
                    if (order.getOrderState(order.payStatus) == 0) {
                    }
                }
            });
        }
    }

    @Override
    protected void loadData(boolean loadMore, boolean pullToRefresh) {
        super.loadData(loadMore, pullToRefresh);
        // The base class passes (loadMore, pullToRefresh), while loadOrderList takes them the
        // other way round. This call swaps them back to match.
        loadOrderList(pullToRefresh, loadMore);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * 获取订单列表
     */
    public void loadOrderList(final boolean pullToRefresh, final boolean loadMore) {
        // Cancelling an unfinished earlier request keeps a stale page from calling updateList
        // after a newer one.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            listTask.execCancel(true);
        }
        // Page number and size are read when the request is built, so the base class must have
        // advanced the page before loadData reaches here.
        listTask = new MyOrderRequest(activity, pullToRefresh, "2", getPageNum(), getPageSize()) {
            @Override
            protected void onExecSuccess(MyOrderBean myOrderBean) {
                dataLoaded = true;
                // A non-empty page is appended when loadMore is set and otherwise handed to
                // updateList to refresh. A null bean, null data or an empty page gives nothing to
                // add.
                if (myOrderBean != null && myOrderBean.data != null && myOrderBean.data.size() > 0) {
                    updateList(myOrderBean.data, loadMore);
                } else if (!loadMore) {
                    notifyEmptyWithType(EmptyNewView.Type.TAG_NO_DATA);
                }
            }
        };
        // Clears the spinner whenever the task stops running, whether it succeeded or not, so the
        // spinner set in onFirstVisible never stays up.
        listTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {
            @Override
            public void onExecStateChanged(boolean running) {
                if (!running) {
                    hideRefresh();
                }

            }
        });
        listTask.exec();
    }

    /**
     * 删除订单
     */
    public void cancelOrder(final MyOrderBean.Order order) {
        // Only one delete runs at a time. Starting another cancels the unfinished one, and that
        // earlier order then stays in the list.
        if (cancelTask != null && cancelTask.getStatus() != AsyncTask.Status.FINISHED) {
            cancelTask.execCancel(true);
        }
        // Deletes by orderCode. The final variable order is captured so that the same object can
        // be removed from the adapter later.
        cancelTask = new DeleteOrderRequest(activity, order.orderCode) {
            @Override
            protected void onExecSuccess(BaseBean baseBean) {
                // Removes that order object from the adapter list and then redraws the whole list,
                // without fetching it again from the server.
                getAdapter().removeFromList(order);
                getAdapter().notifyDataSetChanged();
            }
        };
        // Also hides the refresh indicator when the delete ends, as the list request does.
        cancelTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener() {

            @Override
            public void onExecStateChanged(boolean running) {
                if (!running) {
                    hideRefresh();
                }
            }
        });
        cancelTask.exec();
    }

    /**
     * Looks up every view of a row once, when the holder is created. bindItemView then only sets
     * text, colour and visibility on these references.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView typeView;
        private TextView stateView;
        private TextView timeView;
        private TextView priceView;
        private TextView remainingTimeTagView;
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
            priceView = (TextView) itemView.findViewById(R.id.tv_order_final_price);
            remainingTimeTagView = (TextView) itemView.findViewById(R.id.tv_order_remaining_time_tag);
            remainingTimeView = (TextView) itemView.findViewById(R.id.tv_order_remaining_time);
            actionView = (TextView) itemView.findViewById(R.id.tv_order_action);
            actionLayout = (RelativeLayout) itemView.findViewById(R.id.rl_order_action);
            tagView = itemView.findViewById(R.id.v_tag);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Holds the activity only weakly. Messages run loadOrderList only while that activity is still
     * reachable.
     */
    private class LoadHandler extends Handler {
        WeakReference<Activity> activityRef;

        LoadHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected, the message is ignored and no load starts.
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 0:
                        loadOrderList(false, false);
                        break;
                }

            }
        }

    }

}
