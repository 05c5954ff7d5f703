/*
 * Fills Router's route table with one entry per trade route. Each entry pairs a format string with
 * an anonymous MethodInvoker that forwards the caller's Context and parameter map to a static
 * TradeManager method. Router.initIfNeed calls init by reflection while the table is empty. Only
 * the text before the first "/:" in each format is compared with a request's authority and path,
 * so the ":name" segments never fill params; the values reach TradeManager from the URL's query
 * string. Registration order here is the order in which Router.open runs matching routes.
 */
package com.selroza.base.router;

import android.content.Context;

import com.selroza.trade.TradeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class Router_Mapping {
    /**
     * Class-level redirect read by init's PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call appends every route again through Router.map, so a second call would make each
     * route run twice per open.
     */
    public static void init() {
        // When a redirect is installed, accessDispatch replaces the whole registration and none of
        // the routes below is added.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 171, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 171, new Class[0], Void.TYPE);
        } else {
            // Matched on "trade/debtLend"; stockCode and any other values reach
            // TradeManager.debtLend only as query parameters.
            Router.map("trade/debtLend/:stockCode", new MethodInvoker() {
                // Instance field shadowing the outer static one, so each invoker's PatchProxy
                // check reads its own redirect.
                public ChangeQuickRedirect changeQuickRedirect;

                public void invoke(Context context, HashMap<String, String> params) {
                    if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, 161, new Class[]{Context.class, HashMap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 161, new Class[]{Context.class, HashMap.class}, Void.TYPE);
                    } else {
                        // Passes on the map built by Router.open, whose values are already
                        // decoded.
                        TradeManager.debtLend(context, params);
                    }
                }
            });
            // Matched on "trade/accountlogin2web". A relativeUrl value travels in the query;
            // RouterUtil.buildUrl encodes it, so an "&" or "=" inside it does not split the pair.
            Router.map("trade/accountlogin2web/:relativeUrl", new MethodInvoker() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void invoke(Context context, HashMap<String, String> params) {
                    if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, 163, new Class[]{Context.class, HashMap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 163, new Class[]{Context.class, HashMap.class}, Void.TYPE);
                    } else {
                        TradeManager.accountlogin2web(context, params);
                    }
                }
            });
            // Matched on "trade/orderHS"; the four named segments are not read from the path.
            Router.map("trade/orderHS/:tradeType/:stockCode/:stockName/:stockType", new MethodInvoker() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void invoke(Context context, HashMap<String, String> params) {
                    if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, 164, new Class[]{Context.class, HashMap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 164, new Class[]{Context.class, HashMap.class}, Void.TYPE);
                    } else {
                        TradeManager.orderHS(context, params);
                    }
                }
            });
            // Matched on "trade/orderUS".
            Router.map("trade/orderUS/:tradeType/:stockCode/:stockUnicode/:stockName", new MethodInvoker() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void invoke(Context context, HashMap<String, String> params) {
                    if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, 165, new Class[]{Context.class, HashMap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 165, new Class[]{Context.class, HashMap.class}, Void.TYPE);
                    } else {
                        TradeManager.orderUS(context, params);
                    }
                }
            });
            // Matched on "trade/orderSimu".
            Router.map("trade/orderSimu/:tradeType/:stockCode/:stockName/:stockType", new MethodInvoker() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void invoke(Context context, HashMap<String, String> params) {
                    if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, 166, new Class[]{Context.class, HashMap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 166, new Class[]{Context.class, HashMap.class}, Void.TYPE);
                    } else {
                        TradeManager.orderSimu(context, params);
                    }
                }
            });
            // Matched on "trade/orderTraining"; this format lists five segments, one more than the
            // other order routes.
            Router.map("trade/orderTraining/:bizType/:tradeType/:stockCode/:stockName/:stockType", new MethodInvoker() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void invoke(Context context, HashMap<String, String> params) {
                    if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, 167, new Class[]{Context.class, HashMap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 167, new Class[]{Context.class, HashMap.class}, Void.TYPE);
                    } else {
                        TradeManager.orderTraining(context, params);
                    }
                }
            });
            // Matched on "trade/accountHS". It lists the same segments as the login route below,
            // but the keys differ, so each URL selects only one of the two.
            Router.map("trade/accountHS/:brokerId/:brokerName/:account/:phone", new MethodInvoker() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void invoke(Context context, HashMap<String, String> params) {
                    if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, 168, new Class[]{Context.class, HashMap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 168, new Class[]{Context.class, HashMap.class}, Void.TYPE);
                    } else {
                        TradeManager.accountHS(context, params);
                    }
                }
            });
            // Matched on "trade/login".
            Router.map("trade/login/:brokerId/:brokerName/:account/:phone", new MethodInvoker() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void invoke(Context context, HashMap<String, String> params) {
                    if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, 169, new Class[]{Context.class, HashMap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 169, new Class[]{Context.class, HashMap.class}, Void.TYPE);
                    } else {
                        TradeManager.login(context, params);
                    }
                }
            });
            // The format has no "/:", so it is used whole: the request needs authority "trade" and
            // path exactly "/getUSUsername", with case significant.
            Router.map("trade/getUSUsername", new MethodInvoker() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void invoke(Context context, HashMap<String, String> params) {
                    if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, 170, new Class[]{Context.class, HashMap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 170, new Class[]{Context.class, HashMap.class}, Void.TYPE);
                    } else {
                        TradeManager.getUSUsername(context, params);
                    }
                }
            });
            // Also used whole, on "trade/clearTradeInfo"; the invoker still receives a params map,
            // which is empty when the URL has no query.
            Router.map("trade/clearTradeInfo", new MethodInvoker() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void invoke(Context context, HashMap<String, String> params) {
                    if (PatchProxy.isSupport(new Object[]{context, params}, this, changeQuickRedirect, false, 162, new Class[]{Context.class, HashMap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{context, params}, this, changeQuickRedirect, false, 162, new Class[]{Context.class, HashMap.class}, Void.TYPE);
                    } else {
                        TradeManager.clearTradeInfo(context, params);
                    }
                }
            });
        }
    }
}
