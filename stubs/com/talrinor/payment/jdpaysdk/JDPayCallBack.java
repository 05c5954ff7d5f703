package com.talrinor.payment.jdpaysdk;

import android.content.Intent;

/** Stand-in for the payment SDK's result callback: the result intent carries "jdpay_Result" (JSON with payStatus). */
public interface JDPayCallBack {
    void onResult(Intent data);
}
