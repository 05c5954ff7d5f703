/*
 * Holds the router's component and operation identifiers and a static registry that ties each
 * operation to a class and a method for reflective calls. The nested TRADE and ACCOUNT classes
 * give "component/operation" paths. OperationID gives the bare operation ids that Router.open
 * compares with registered entries. The static initializer fills sComponentMap when the class is
 * first loaded, so the two lookup methods read a registry that is already built. Both lookups ask
 * PatchProxy first and run their own body only when no redirect is installed.
 */
package com.selroza.base.router;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentUtil {
    /**
     * Each constant is the component id, a slash and the operation id. For example,
     * ComponentID.TRADE plus "/orderHS" gives "trade/orderHS", which is the same text
     * Mapping.match compares with the part of a Router_Mapping format before "/:".
     */
    public static class TRADE {

        public static final String OPERATION_TRADE_DEBT_LEND = ComponentID.TRADE + "/debtLend";

        public static final String OPERATION_TRADE_ACCOUNTLOGIN2WEB = ComponentID.TRADE + "/accountlogin2web";

        public static final String OPERATION_TRADE_CLEAR_DATA = ComponentID.TRADE + "/clearTradeInfo";

        public static final String OPERATION_TRADE_HS_ORDER = ComponentID.TRADE + "/orderHS";

        public static final String OPERATION_TRADE_HS_ACCOUNT = ComponentID.TRADE + "/accountHS";

        public static final String OPERATION_TRADE_US_ACCOUNT = ComponentID.TRADE + "/accountUS";

        public static final String OPERATION_TRADE_SIMU_ACCOUNT = ComponentID.TRADE + "/accountSimu";

        public static final String OPERATION_TRADE_USORDER = ComponentID.TRADE + "/orderUS";

        public static final String OPERATION_TRADE_SIMUORDER = ComponentID.TRADE + "/orderSimu";

        public static final String OPERATION_TRADE_TRAININGORDER = ComponentID.TRADE + "/orderTraining";

        public static final String OPERATE_TRADE_QUICKORDER = ComponentID.TRADE + "/quickOrder";

        public static final String OPERATION_TRADE_LOGIN = ComponentID.TRADE + "/login";

        public static final String OPERATION_TRADE_USUSERNAME = ComponentID.TRADE + "/getUSUserName";
    }

    /**
     * Uses the same scheme for the account component, e.g. "account/onLoginAccount"; each suffix
     * equals the matching id in OperationID.ACCOUNT.
     */
    public static class ACCOUNT {

        public static final String OPERATION_ACCOUNT_LOGIN = ComponentID.ACCOUNT + "/onLoginAccount";
        public static final String OPERATION_ACCOUNT_EXIT = ComponentID.ACCOUNT + "/exitLoginAccount";
    }

    public static class MAIN {
        /**
         * Written as a literal rather than built from ComponentID, and the static block puts no
         * "container" entry into sComponentMap, so matchComponent cannot resolve this path.
         */
        public static final String OPERATION_MAIN_PAGE = "container/main";
    }

    /**
     * Keys of sComponentMap; the static block registers only TRADE and ACCOUNT, so matchComponent
     * returns null for MARKET, WAP and OPEN unless other code adds them.
     */
    public static class ComponentID {
        public static final  String MARKET = "market";
        public static final  String WAP = "web";
        public static final  String TRADE = "trade";
        public static final  String ACCOUNT = "account";
        public static final  String OPEN = "open";
    }


    /**
     * Bare ids without the component prefix. Router.open(componentId, operationId, ...) compares
     * them with each Component.Operation.operationId, so a call finds its entry only when the id
     * here equals the one given in the static block. MARKET and OPEN declare none.
     */
    public static class OperationID {
        public static class MARKET {

        }

        public static class WAP {
            public static final String OPERATION_WAP_JUMP = "webJump";
        }

        public static class OPEN {

        }

        public static class TRADE {
            public static final String OPERATION_TRADE_DEBT_LEND = "debtLend";

            public static final String OPERATION_TRADE_ACCOUNTLOGIN2WEB = "accountlogin2web";

            public static final String OPERATION_TRADE_CLEAR_DATA = "clearTradeInfo";
            public static final String OPERATION_TRADE_HS_ORDER = "orderHS";
            public static final String OPERATION_TRADE_USORDER = "orderUS";
            public static final String OPERATION_TRADE_SIMUORDER = "orderSimu";
            public static final String OPERATION_TRADE_TRAININGORDER = "orderTraining";
            public static final String OPERATION_TRADE_HS_ACCOUNT = "accountHS";
            public static final String OPERATION_TRADE_US_ACCOUNT = "accountUS";
            public static final String OPERATION_TRADE_SIMU_ACCOUNT = "accountSimu";
            public static final String OPERATE_TRADE_QUICKORDER = "quickOrder";

            public static final String OPERATION_TRADE_LOGIN = "login";

            public static final String OPERATION_TRADE_USUSERNAME = "getUSUserName";
        }

        public static class ACCOUNT {
            public static final String OPERATION_ACCOUNT_LOGIN = "onLoginAccount";
            public static final String OPERATION_ACCOUNT_EXIT = "exitLoginAccount";
        }
    }


    /**
     * Read by every PatchProxy.isSupport call in this class; it holds null until something assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a component id to its Component. The map is public and mutable, so every caller shares
     * and can change the same instance.
     */
    public static Map<String, Component> sComponentMap = new HashMap<>();

    static {

        // Each trade entry passes an OperationID.TRADE id and "com.selroza.trade.TradeManager" as
        // the class name that Router.open loads with Class.forName. List order matters, because
        // both Router.open and matchOperationId stop at the first entry that matches.
        List<Component.Operation> trade = new ArrayList<>();
        trade.add(new Component.Operation(OperationID.TRADE.OPERATION_TRADE_HS_ORDER, "orderHS", "com.selroza.trade.TradeManager", "orderHS"));
        trade.add(new Component.Operation(OperationID.TRADE.OPERATION_TRADE_USORDER, "orderUS", "com.selroza.trade.TradeManager", "orderUS"));
        trade.add(new Component.Operation(OperationID.TRADE.OPERATION_TRADE_SIMUORDER, "orderSimu", "com.selroza.trade.TradeManager", "orderSimu"));
        trade.add(new Component.Operation(OperationID.TRADE.OPERATION_TRADE_TRAININGORDER, "orderTraining", "com.selroza.trade.TradeManager", "orderTraining"));
        trade.add(new Component.Operation(OperationID.TRADE.OPERATION_TRADE_HS_ACCOUNT, "accountHS", "com.selroza.trade.TradeManager", "accountHS"));
        trade.add(new Component.Operation(OperationID.TRADE.OPERATION_TRADE_US_ACCOUNT, "accountUS", "com.selroza.trade.TradeManager", "accountUS"));
        trade.add(new Component.Operation(OperationID.TRADE.OPERATION_TRADE_SIMU_ACCOUNT, "accountSimu", "com.selroza.trade.TradeManager", "accountSimu"));
        trade.add(new Component.Operation(OperationID.TRADE.OPERATION_TRADE_LOGIN, "login", "com.selroza.trade.TradeManager", "login"));
        trade.add(new Component.Operation(OperationID.TRADE.OPERATION_TRADE_USUSERNAME, "getUSUserName", "com.selroza.trade.TradeManager", "getUSUserName"));
        trade.add(new Component.Operation(OperationID.TRADE.OPERATE_TRADE_QUICKORDER, "quickOrder", "com.selroza.trade.TradeManager", "quickOrder"));
        // Unlike its neighbours, this entry's second argument ("clearData") differs from its id
        // and its last argument ("clearTradeInfo").
        trade.add(new Component.Operation(OperationID.TRADE.OPERATION_TRADE_CLEAR_DATA, "clearData", "com.selroza.trade.TradeManager", "clearTradeInfo"));
        trade.add(new Component.Operation(OperationID.TRADE.OPERATION_TRADE_DEBT_LEND, "debtLend", "com.selroza.trade.TradeManager", "debtLend"));
        trade.add(new Component.Operation(OperationID.TRADE.OPERATION_TRADE_ACCOUNTLOGIN2WEB, "accountlogin2web", "com.selroza.trade.TradeManager", "accountlogin2web"));
        sComponentMap.put(ComponentID.TRADE, new Component(ComponentID.TRADE, trade));

        List<Component.Operation> account = new ArrayList<>();

        // Account entries name "com.selroza.stock.utils.AccountManager", so Router.open loads a
        // different class for this component than for trade.
        account.add(new Component.Operation(OperationID.ACCOUNT.OPERATION_ACCOUNT_LOGIN, "onLoginAccount", "com.selroza.stock.utils.AccountManager", "onLoginAccount"));
        account.add(new Component.Operation(OperationID.ACCOUNT.OPERATION_ACCOUNT_EXIT, "exitLoginAccount", "com.selroza.stock.utils.AccountManager", "exitLoginAccount"));
        sComponentMap.put(ComponentID.ACCOUNT, new Component(ComponentID.ACCOUNT, account));

    }

    /**
     * Plain map lookup: it returns null for any id that has no entry.
     */
    public static Component matchComponent(String componentId) {
        // When PatchProxy.isSupport finds a redirect for this method, accessDispatch runs in its
        // place and its result is returned.
        if (PatchProxy.isSupport(new Object[]{componentId}, null, changeQuickRedirect, true, 8348, new Class[]{String.class}, Component.class)) {
            return (Component) PatchProxy.accessDispatch(new Object[]{componentId}, null, changeQuickRedirect, true, 8348, new Class[]{String.class}, Component.class);
        }
        return sComponentMap.get(componentId);
    }

    /**
     * Reverse lookup from a method name to its operation id within one component. For example,
     * ("market", anything) gives "" because no market component is registered.
     */
    public static String matchOperationId(String componentId, String methodName) {
        if (PatchProxy.isSupport(new Object[]{componentId, methodName}, null, changeQuickRedirect, true, 8349, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{componentId, methodName}, null, changeQuickRedirect, true, 8349, new Class[]{String.class, String.class}, String.class);
        }
        Component component = sComponentMap.get(componentId);
        if (component != null) {
            List<Component.Operation> operations = component.operations;
            for (Component.Operation operation : operations) {
                // Once the component exists, methodName must not be null, since equals is called
                // on it; the first entry in list order wins.
                if (methodName.equals(operation.methodName)) {
                    return operation.operationId;
                }
            }
        }
        // A miss returns an empty string rather than null, so callers detect failure by testing
        // for "".
        return "";
    }
}
