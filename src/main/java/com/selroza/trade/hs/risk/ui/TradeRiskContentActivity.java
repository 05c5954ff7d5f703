/*
 * Screen for the risk interview explanation. Its onCreate adds nothing beyond BaseActivity's setup
 * and sets no content view here.
 */
package com.selroza.trade.hs.risk.ui;

import android.os.Bundle;

import com.selroza.frame.base.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 风险面谈说明
 *
 */

public class TradeRiskContentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a Robust patch handles this call, the super call below is skipped. The patch must
        // call it instead, since Android requires super.onCreate.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1476, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1476, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Robust patch hook for this activity.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
