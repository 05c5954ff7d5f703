package com.talrinor.payment.jdpaysdk;

import android.content.Context;

/** Stand-in for the payment SDK's setup: the stand-in has nothing to set up. */
public class JDPaySetting {
    public static void init(Context context) {
    }
}
