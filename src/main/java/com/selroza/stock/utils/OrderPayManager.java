/*
 * Starts payment for an order in three ways, each through its own asynchronous request whose
 * success callback acts on the response. pay sends the returned data string to a router path,
 * payWithIntent turns it into an Intent and starts it, and paySdk hands merchant, order and
 * signing fields to PayHelper. One lazily created shared instance keeps the latest request of each
 * kind in a field. A new call of the same kind first calls execCancel(true) on the previous
 * request if its status is not FINISHED.
 */
package com.selroza.stock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.pay.PayHelper;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.vip.bean.OrderPayBean;
import com.selroza.stock.vip.bean.OrderSDKPayBean;
import com.selroza.stock.vip.request.OrderJumpInfoRequest;
import com.selroza.stock.vip.request.OrderPayRequest;
import com.selroza.stock.vip.request.OrderSdkPayRequest;

/**
 * 订单支付管理
 */
public class OrderPayManager {

    /**
     * Latest request of each kind, kept so the next call of the same method can cancel it if it is
     * unfinished.
     */
    private OrderPayRequest payTask;
    private OrderSdkPayRequest sdkPayTask;

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static OrderPayManager instance;

    public static OrderPayManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (OrderPayManager.class) {
                if (instance == null) {
                    instance = new OrderPayManager();
                }
            }
        }
        return instance;
    }

    public void pay(Activity activity, String breedType, String orderActionType, String id, String orderNo) {

        // A previous pay request that is pending or running is cancelled before being replaced; a
        // finished one is simply dropped.
        if (payTask != null && payTask.getStatus() != AsyncTask.Status.FINISHED) {
            payTask.execCancel(true);
        }
        payTask = new OrderPayRequest(activity, true, breedType, orderActionType, id, orderNo) {

            /**
             * 处理请求结果
             * @param response 响应结果
             */
            @Override
            protected void onExecSuccess(OrderPayBean response) {
                OrderPayBean orderPayBean = response;
                handleResult(orderPayBean);
            }

            protected void handleResult(OrderPayBean orderPayBean) {
                // A null bean or empty data does nothing, with no message to the user.
                if (orderPayBean != null && !StringUtils.isEmpty(orderPayBean.data)) {
                    // The data string is wrapped as the router parameter and passed under
                    // key_skip_param to the path "/jdRouterGroupCore/w".
                    String keyPram = RouterBuilder.getInstance().create().setParam(orderPayBean.data).build();
                    Router.getInstance().withPath("/jdRouterGroupCore/w")
                            .withString("key_skip_param", keyPram)
                            .go();
                }
            }
        };
        payTask.exec();
    }

    private OrderJumpInfoRequest intentPayTask;

    public void payWithIntent(Context context, int productType,String orderNo) {

        // Same replace-and-cancel rule as pay, but for the intent-based request.
        if (intentPayTask != null && intentPayTask.getStatus() != AsyncTask.Status.FINISHED) {
            intentPayTask.execCancel(true);
        }
        intentPayTask = new OrderJumpInfoRequest(context, true,
                productType,orderNo) {

            /**
             * 处理请求结果
             * @param response 响应结果
             */
            @Override
            protected void onExecSuccess(OrderPayBean response) {
                OrderPayBean orderPayBean = response;
                handleResult(orderPayBean);
            }

            protected void handleResult(OrderPayBean orderPayBean) {
                if (orderPayBean != null && !StringUtils.isEmpty(orderPayBean.data)) {
                    // The context captured from payWithIntent is used both to build the Intent and
                    // to start it.
                    Intent intent = IntentFactory.createIntent(context,orderPayBean.data);
                    // IntentFactory may yield no Intent for the data, and then nothing is started.
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            }
        };
        intentPayTask.exec();
    }

    public void paySdk(Activity activity, String breedType, String orderNo) {

        // Same replace-and-cancel rule, applied to the SDK payment request.
        if (sdkPayTask != null && sdkPayTask.getStatus() != AsyncTask.Status.FINISHED) {
            sdkPayTask.execCancel(true);
        }
        sdkPayTask = new OrderSdkPayRequest(activity, true, breedType, orderNo, "","") {

            /**
             * 处理请求结果
             * @param response 响应结果
             */
            @Override
            protected void onExecSuccess(OrderSDKPayBean response) {
                OrderSDKPayBean orderSDKPayBean = response;
                handleResult(orderSDKPayBean);
            }

            protected void handleResult(OrderSDKPayBean orderPayBean) {
                if (orderPayBean != null && orderPayBean.data != null) {
                    OrderSDKPayBean.DataBean data = orderPayBean.data;
                    // activity is cast to BaseActivity, so a caller passing any other Activity
                    // gets a ClassCastException here when the response arrives.
                    PayHelper.access((BaseActivity) activity,data.merchant,data.orderId,data.signData,data.redirectUrl,data.successUrl);
                }
            }
        };
        sdkPayTask.exec();
    }
}
