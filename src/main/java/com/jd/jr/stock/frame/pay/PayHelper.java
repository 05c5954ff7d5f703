/*
 * Starts payment flows through the payment SDK and turns each result Intent into a toast plus an
 * optional PayCallback call. openPay, accessWithCallback and payWithCallback each build an SDK
 * parameter object. That object carries the order data, the session key from LoginUtils.getA22()
 * and the SOURCE_AID channel. It goes to JDPay together with a callback that reads the JSON string
 * in the "jdpay_Result" extra and branches on its payStatus. access and pay are the same calls
 * with no callback. When wapUrl is non-empty, accessWithCallback and payWithCallback skip the SDK
 * and open that H5 page instead, so no result callback fires on that path.
 */
package com.jd.jr.stock.frame.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.event.BuyVipServiceEvent;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.talrinor.payment.jdpaysdk.JDPay;
import com.talrinor.payment.jdpaysdk.JDPayCallBack;
import com.talrinor.payment.jdpaysdk.counter.entity.AccessParam;
import com.talrinor.payment.jdpaysdk.counter.entity.CPOrderPayParam;
import com.talrinor.payment.jdpaysdk.counter.entity.JDPOpenPayParam;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付帮助类
 */
public class PayHelper {

    /**
     * 京东支付接入渠道
     */
    static final String SOURCE_AID = "jdstock";

    /**
     * Receives the outcome of a payment started here; for each SDK result at most one of the three
     * methods runs, and none runs when the result is null, empty, unparsable or carries an
     * unrecognised status.
     */
    public interface PayCallback {
        void onSuccess();

        void onFail();

        void onCancel();
    }

    /**
     * 开通京东支付
     *
     * @param activity 当前activity
     * @param merchant 商户号
     * @param orderId  商户订单号
     * @param callback 支付结果回调
     */

    public static void openPay(final Activity activity, String merchant, String orderId, final PayCallback callback) {
        // The session key comes from LoginUtils.getA22() and source is always SOURCE_AID, the same
        // as in the other two flows.
        JDPOpenPayParam jdpOpenPayParam = new JDPOpenPayParam();
        jdpOpenPayParam.merchant = merchant;
        jdpOpenPayParam.orderId = orderId;
        jdpOpenPayParam.setSessionKey(LoginUtils.getA22());
        jdpOpenPayParam.source = SOURCE_AID;
        // 京东支付结果回调
        JDPayCallBack jdPayCallBack = new JDPayCallBack() {

            @Override
            public void onResult(Intent data) {
                // A null activity or Intent ends handling silently, so neither a toast nor a
                // callback happens for such a result.
                if (activity == null || data == null) {
                    return;
                }
                try {
                    // The SDK result is a JSON string; for example {"payStatus":"JDP_PAY_SUCCESS"}
                    // leads to the success toast and onSuccess, while an absent or empty extra
                    // skips everything.
                    String jdpay_Result = data.getStringExtra("jdpay_Result");
                    if (!StringUtils.isEmpty(jdpay_Result)) {
                        JSONObject resultJO;
                        String payStatus = "";
                        resultJO = new JSONObject(jdpay_Result);
                        // getString throws when payStatus is missing, which lands in the catch
                        // below and drops the result without any callback.
                        payStatus = resultJO.getString("payStatus");
                        if ("JDP_PAY_SUCCESS".equals(payStatus)) {
                            ToastUtils2.showToast(activity, "支付成功");
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else if ("JDP_PAY_FAIL".equals(payStatus)) {
                            ToastUtils2.showToast(activity, "支付失败");
                            if (callback != null) {
                                callback.onFail();
                            }
                        } else if ("JDP_PAY_CANCEL".equals(payStatus)) {
                            ToastUtils2.showToast(activity, "支付取消");
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, and exceptions thrown by the callback itself, are caught here
                    // and printed only in debug builds; the caller gets no failure notice.
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }

        };
        // Hands the request to the SDK; the outcome comes back only through jdPayCallBack.
        JDPay.openPay(activity, jdpOpenPayParam, jdPayCallBack);
    }

    /**
     * 京东收银台
     *
     * @param activity 当前activity
     * @param merchant 商户号
     * @param orderId  商户订单号
     * @param signData 签名数据
     * @param wapUrl   收银台H5地址
     * @param page     支付成功后要跳转的H5、原生页面
     */
    public static void access(final Activity activity, String merchant, String orderId, String signData, String wapUrl,
                              final String page) {
        // Same cashier flow with a null callback, so only toasts, page jumps and the success event
        // follow the result.
        accessWithCallback(activity, merchant, orderId, signData, wapUrl, page, null);
    }


    /**
     * Opens the cashier. A non-empty H5 cashier URL takes precedence over the SDK path. On success
     * this path may route to page, posts a BuyVipServiceEvent and then calls callback.
     */
    public static void accessWithCallback(final Activity activity, String merchant, String orderId, String signData, String wapUrl,
                                          final String page, final PayCallback callback) {
        // 有H5收银台地址时直接打开
        if (!TextUtils.isEmpty(wapUrl)) {
            // On this path the payment SDK is never called, so callback never fires; the outcome
            // is left to the H5 page.
            startWapActivity(activity, wapUrl);
        }
        // 京东支付
        else {
            AccessParam accessParam = new AccessParam();
            accessParam.setMerchant(merchant);
            accessParam.setOrderId(orderId);
            accessParam.setSessionKey(LoginUtils.getA22());
            accessParam.setSource(SOURCE_AID);
            // signData is set only when non-empty; otherwise that field of accessParam is left
            // untouched.
            if (!StringUtils.isEmpty(signData)) {
                accessParam.setSignData(signData);
            }
            // 京东支付结果回调
            JDPayCallBack jdPayCallBack = new JDPayCallBack() {

                @Override
                public void onResult(Intent data) {
                    if (activity == null || data == null) {
                        return;
                    }
                    try {
                        String jdpay_Result = data.getStringExtra("jdpay_Result");
                        if (!StringUtils.isEmpty(jdpay_Result)) {
                            JSONObject resultJO;
                            String payStatus = "";
                            resultJO = new JSONObject(jdpay_Result);
                            payStatus = resultJO.getString("payStatus");
                            if ("JDP_PAY_SUCCESS".equals(payStatus)) {
                                // 如果没有要跳转的页面
                                if (StringUtils.isEmpty(page)) {
                                    ToastUtils2.showToast(activity, "支付成功");
                                } else {
                                    // 跳转到我的订单并关闭当前页面
                                    if ("my_order".equals(page)) {
                                        // Navigates to the route for "my_order", then finishes the
                                        // calling activity so Back does not return to it.
                                        Router.getInstance().build(RouterPaths.getRoute(page)).navigate();
                                        activity.finish();
                                    }
                                    // 跳转到wap
                                    else {
                                        startWapActivity(activity, page);
                                    }
                                }
                                // 通知支付成功
                                EventBus.getDefault().post(new BuyVipServiceEvent(1));
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else if ("JDP_PAY_FAIL".equals(payStatus)) {
                                ToastUtils2.showToast(activity, "支付失败");
                                if (callback != null) {
                                    callback.onFail();
                                }
                            } else if ("JDP_PAY_CANCEL".equals(payStatus)) {
                                ToastUtils2.showToast(activity, "支付取消");
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // Hands the request to the SDK; results arrive only through jdPayCallBack.
            JDPay.access(activity, accessParam, jdPayCallBack);
        }
    }

    /**
     * 京东支付
     *
     * @param onlyId   支付应用ID
     * @param payParam 订单支付参数
     * @param wapUrl   收银台H5地址
     * @param page     支付成功后要跳转的H5页面
     */
    public static void pay(final Activity activity, String onlyId, String payParam, String wapUrl, final String page) {
        // Order payment with a null callback, so only toasts and the optional H5 jump follow the
        // result.
        payWithCallback(activity, onlyId, payParam, wapUrl, page, null);
    }


    /**
     * A non-empty wapUrl opens that H5 page instead. Otherwise CPOrderPayParam carries onlyId as
     * appId and payParam as the order payment data, plus the same source and session key as the
     * other flows.
     */
    public static void payWithCallback(final Activity activity, String onlyId, String payParam, String wapUrl, final String page, final PayCallback callback) {
        if (!TextUtils.isEmpty(wapUrl)) {
            startWapActivity(activity, wapUrl);
        }
        // 京东支付
        else {
            CPOrderPayParam params = new CPOrderPayParam();
            params.appId = onlyId;
            params.payParam = payParam;
            params.setSource(SOURCE_AID);
            params.setSessionKey(LoginUtils.getA22());
            JDPay.pay(activity, params, new JDPayCallBack() {
                @Override
                public void onResult(Intent data) {
                    if (activity == null || data == null) {
                        return;
                    }
                    try {
                        String jdpay_Result = data.getStringExtra("jdpay_Result");
                        if (!StringUtils.isEmpty(jdpay_Result)) {
                            JSONObject resultJO;
                            String payStatus = "";
                            resultJO = new JSONObject(jdpay_Result);
                            payStatus = resultJO.getString("payStatus");
                            if ("JDP_PAY_SUCCESS".equals(payStatus)) {
                                // 如果没有要跳转的页面
                                if (StringUtils.isEmpty(page)) {
                                    ToastUtils2.showToast(activity, "支付成功");
                                } else {
                                    // 跳转到wap
                                    startWapActivity(activity, page);
                                }
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else if ("JDP_PAY_FAIL".equals(payStatus)) {
                                ToastUtils2.showToast(activity, "支付失败");
                                if (callback != null) {
                                    callback.onFail();
                                }
                            } else if ("JDP_PAY_CANCEL".equals(payStatus)) {
                                ToastUtils2.showToast(activity, "支付取消");
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * 打开H5页面
     */
    private static void startWapActivity(Context context, String wapUrl) {
        // The target activity is named by a class-name string and resolved through
        // IntentUtils2.createIntent.
        Intent intent = IntentUtils2.createIntent(context, "com.selroza.core.activity.StockWapActivity");
        // NEW_TASK lets a non-activity Context start the page; CLEAR_TOP clears any activities
        // above an existing instance of it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Map<String, Object> params = new HashMap<>(100);
        // The URL travels as the "wapUrl" extra; the map's initial capacity of 100 does not limit
        // what it holds.
        params.put("wapUrl", wapUrl);
        IntentUtils2.putExtras(intent, params);
        context.startActivity(intent);
    }
}
