/*
 * Registers three trade-simulation screens with ARouter when it loads the "jdroutergrouptrade"
 * group. Each route maps a request path to its activity class. loadInto only fills the map it is
 * handed; nothing is cached or shared between calls.
 */
package com.jd.jrapp.library.router.gen;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jd.jr.stock.trade.simu.account.SimuTradeAccountActivity;
import com.jd.jr.stock.trade.simu.buysell.SimuTradeBuySellActivity;
import com.jd.jr.stock.trade.simu.enquiry.SimuTradeInquiryActivity;

import java.util.Map;

/**
 * Route table for the "jdroutergrouptrade" group: the screens whose @Route path starts with
 * /jdRouterGroupTrade/, in the form of the jdRouterGroupStock table beside it.
 */
public class ARouter$Group$JdStock$jdRouterGroupTrade implements IRouteGroup {
    /**
     * Called with the router's shared path-to-meta map. Putting a key that is already there
     * replaces the earlier entry.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map key keeps the mixed-case path, while the stored path and group are lowercase.
        // The null means no parameter types, priority is -1, and the extra int is
        // Integer.MIN_VALUE.
        atlas.put("/jdRouterGroupTrade/account_query", RouteMeta.build(RouteType.ACTIVITY, SimuTradeInquiryActivity.class, "/jdroutergrouptrade/account_query", "jdroutergrouptrade", null, -1, -2147483648));
        // Path "gomockbuy" opens SimuTradeAccountActivity, and "ssp" on the next line opens the
        // buy/sell screen; the path names do not match the class names.
        atlas.put("/jdRouterGroupTrade/gomockbuy", RouteMeta.build(RouteType.ACTIVITY, SimuTradeAccountActivity.class, "/jdroutergrouptrade/gomockbuy", "jdroutergrouptrade", null, -1, -2147483648));
        atlas.put("/jdRouterGroupTrade/ssp", RouteMeta.build(RouteType.ACTIVITY, SimuTradeBuySellActivity.class, "/jdroutergrouptrade/ssp", "jdroutergrouptrade", null, -1, -2147483648));
    }
}
