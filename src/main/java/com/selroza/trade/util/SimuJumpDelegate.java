/*
 * Opens the simulated-trading buy/sell screen for a stock after the user passes a login check.
 * start runs LoginHelper.checkLogin and calls jumpToTrade only on success, while a failed login
 * does nothing. jumpToTrade unpacks a StockTradeInfo into intent extras.
 */
package com.selroza.trade.util;

import android.app.Activity;
import android.content.Intent;

import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 模拟交易跳转代理
 */
public class SimuJumpDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start(final Activity activity, final StockTradeInfo info) {
        if (PatchProxy.isSupport(new Object[]{activity, info}, null, changeQuickRedirect, true, 3024, new Class[]{Activity.class, StockTradeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, info}, null, changeQuickRedirect, true, 3024, new Class[]{Activity.class, StockTradeInfo.class}, Void.TYPE);
            return;
        }
        LoginHelper.checkLogin(activity, new LoginCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoginSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3023, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3023, new Class[0], Void.TYPE);
                } else {
                    jumpToTrade(activity, info);
                }
            }

            // A failed or abandoned login ends the flow silently, with no message and no screen.
            @Override
            public void onLoginFailed(String errMsg) {
            }
        });
    }

    private static void jumpToTrade(Activity activity, StockTradeInfo info) {
        if (PatchProxy.isSupport(new Object[]{activity, info}, null, changeQuickRedirect, true, 3025, new Class[]{Activity.class, StockTradeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, info}, null, changeQuickRedirect, true, 3025, new Class[]{Activity.class, StockTradeInfo.class}, Void.TYPE);
            return;
        }
        // A null info falls back to buy (tradeFlag 0), an empty code and name, and a null bizType.
        int tradeFlag = info != null ? info.tradeFlag : 0;
        String stockCode = info != null ? info.stockCode : "";
        String stockName = info != null ? info.stockName : "";
        String bizType = info != null ? info.bizType : null;
        boolean isLogin = LoginUtils.hasPin();
        // 未登录，或已登录且业务类型为"8"时，进入模拟交易买卖页
        if (("8".equals(bizType) && isLogin) || !isLogin) {
            // The target activity is named only by a string, so renaming or moving that class
            // breaks this jump without a compile error.
            Intent i = IntentUtils.createIntent(activity, "com.selroza.trade.simu.buysell.SimuTradeBSActivity");
            i.putExtra("bizType", bizType);
            // Any tradeFlag other than 0, for example 1, opens the sell side.
            i.putExtra("is_buy", tradeFlag == 0);
            i.putExtra("stockCode", stockCode);
            i.putExtra("stockName", stockName);
            activity.startActivity(i);
        }
    }

    /**
     * Serializable so it can travel as an intent extra. Its fields are public and mutable.
     */
    public static class StockTradeInfo implements Serializable {
        public String bizType;
        public int tradeFlag;
        public String stockCode;
        public String stockName;

        public StockTradeInfo(String bizType, int tradeFlag, String stockCode, String stockName) {
            this.bizType = bizType;
            this.tradeFlag = tradeFlag;
            this.stockCode = stockCode;
            this.stockName = stockName;
        }
    }
}
