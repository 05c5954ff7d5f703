/*
 * Turns a tap on a listed order into a confirmed withdrawal request. The owner calls onCreate or
 * start before orders are offered and stop or onDestroy on leaving. The active flag gates both the
 * dialog and the refresh callback, and stop also aborts a running request and dismisses an open
 * dialog. withdrawOrder builds the confirmation, and its OK button calls cancel. cancel posts the
 * order id and account to trade/hs/cancelOrder and, on success, asks the listener to reload.
 */
package com.selroza.trade.hs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.task.TradeTask;

/**
 * The actions on one of today's orders of the A-share account: withdrawing (cancelling) it after
 * the user confirms. After a cancel the page reloads its orders through the RefreshListener.
 */
public class EntrustOrderController {

    public interface RefreshListener {
        void onRefresh();
    }

    /** The order as the list row shows it. */
    public static class EntrustOrderInfo {
        public String secuCode;
        public String secuName;
        public String secuType;
        public String market;
        public String trdId;
        public String orderId;
        public String price;
        public String qty;
        public String matchedQty;
    }

    private final Activity activity;
    private final RefreshListener listener;
    /**
     * False until start and again after stop; while it is false withdrawOrder does nothing and a
     * late success skips the refresh.
     */
    private boolean active;
    /**
     * Only the newest cancel request is kept, so stop or a second cancel can abort it.
     */
    private TradeTask<BaseBean> cancelTask;
    private AlertDialog withdrawDialog;

    public EntrustOrderController(Activity activity, RefreshListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onCreate() {
        start();
    }

    public void onDestroy() {
        stop();
    }

    public void start() {
        active = true;
    }

    public void stop() {
        active = false;
        if (cancelTask != null) cancelTask.cancelTask(true);
        if (withdrawDialog != null && withdrawDialog.isShowing()) withdrawDialog.dismiss();
    }

    /** A row was opened: offers to withdraw the order. */
    public void onOrderSelected(EntrustOrderInfo info) {
        withdrawOrder(info);
    }

    /** Asks the user, then withdraws the order. */
    public void withdrawOrder(final EntrustOrderInfo info) {
        // No dialog is built for a finishing activity, an inactive controller or a null order.
        if (!active || activity.isFinishing() || info == null) return;
        // trdId "0S" reads as sell (卖出); any other value, null included, reads as buy (买入).
        String side = "0S".equals(info.trdId) ? "卖出" : "买入";
        withdrawDialog = new AlertDialog.Builder(activity)
                .setTitle("撤单")
                .setMessage("确定撤销委托？\n" + info.secuName + " " + info.secuCode + "\n" + side + " " + info.qty + "股，价格 " + info.price)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The info captured when the dialog was built is what gets cancelled, even
                        // if the list reloaded in the meantime.
                        cancel(info);
                    }
                })
                .show();
    }

    private void cancel(final EntrustOrderInfo info) {
        // A previous request still running is aborted first, so at most one cancel from this
        // controller is in flight.
        if (cancelTask != null) cancelTask.cancelTask(true);
        cancelTask = new TradeTask<BaseBean>(activity, true, "trade/hs/cancelOrder", BaseBean.class) {
            {
                put("orderId", info.orderId);
                put("account", TradeAccountHelper.getAccount(activity));
            }

            @Override
            protected void onSuccessResult(BaseBean result) {
                Toast.makeText(activity, "撤单已提交", Toast.LENGTH_SHORT).show();
                // The toast shows whether or not the controller is active, but the reload happens
                // only while it is active and a listener exists.
                if (active && listener != null) listener.onRefresh();
            }

            @Override
            protected void onFailureResult(String code, String message) {
                Toast.makeText(activity, message == null || message.isEmpty() ? "撤单失败" : message, Toast.LENGTH_SHORT).show();
            }
        };
        cancelTask.exec();
    }
}
