package com.talrinor.payment.jdpaysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talrinor.payment.jdpaysdk.counter.entity.AccessParam;
import com.talrinor.payment.jdpaysdk.counter.entity.CPOrderPayParam;
import com.talrinor.payment.jdpaysdk.counter.entity.CPPaySettingEntranceParam;
import com.talrinor.payment.jdpaysdk.counter.entity.JDPOpenPayParam;

/**
 * Stand-in for the payment SDK (its cashier and payment service are not rebuilt). Every payment answers unpaid:
 * the callback gets payStatus JDP_PAY_FAIL. Only a test may set {@link #answer} to another status.
 */
public class JDPay {
    /** The payStatus every payment answers with. */
    static String answer = "JDP_PAY_FAIL";

    public static void openPay(Activity activity, JDPOpenPayParam param, JDPayCallBack callback) {
        answer(callback, param == null ? null : param.orderId);
    }

    public static void access(Activity activity, AccessParam param, JDPayCallBack callback) {
        answer(callback, param == null ? null : param.getOrderId());
    }

    public static void pay(Activity activity, CPOrderPayParam param, JDPayCallBack callback) {
        answer(callback, param == null ? null : param.appId);
    }

    /** The payment settings page belongs to the payment service: the stand-in has none to open. */
    public static void paySetting(Activity activity, CPPaySettingEntranceParam param) {
        Toast.makeText(activity, "payment service not available", Toast.LENGTH_SHORT).show();
    }

    private static void answer(final JDPayCallBack callback, final String orderId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("jdpay_Result", "{\"payStatus\":\"" + answer + "\",\"orderId\":\"" + orderId + "\"}");
                if (callback != null) callback.onResult(data);
            }
        });
    }
}
