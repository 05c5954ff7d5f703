/*
 * Routes trade-related deep links to screens. Most handlers ask WebOptionLoader to load options
 * and, in its onLoaded callback, either open a brokerage web page built from the base URL plus
 * route parameters or send a user who is not logged in to the navigation activity. US and
 * simulated trading skip that check and hand a Bundle or StockTradeInfo to a jump delegate. Route
 * values arrive in a HashMap keyed by the placeholder names of each @Router pattern. Handlers that
 * call loadOptions or a delegate cast the context to Activity, so they need an Activity context or
 * the cast throws ClassCastException.
 */
package com.selroza.trade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selroza.base.router.annotation.Router;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.trade.util.SimuJumpDelegate;
import com.selroza.trade.util.USTradeJumpDelegate;
import com.selroza.web.WebOptionLoader;
import com.jd.jr.stock.web.activity.JDWebQuickOrderActivity;
import com.selroza.web.config.BrokerageAccountProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so each method works only from its arguments and the methods can be called in any
 * order.
 */
public class TradeManager {
    /**
     * 调用js快捷下单
     *
     * @param v
     * @param isOrderSell
     * @param stockCode   股票代码
     * @param stockName   股票名称
     * @param stockType   股票类型
     * @param jumpSource  跳转来源
     */
    public void quickOrder(final Context context, View v, final boolean isOrderSell, final String stockCode, final String stockName, final String stockType, final String jumpSource) {
        // Nothing is opened until loadOptions calls onLoaded, and the login state it reports
        // decides between the quick-order page and the navigation fallback.
        WebOptionLoader.getInstance().loadOptions((Activity) context, false,
                new WebOptionLoader.OptionLoadCallback() {
                    @Override
                    public void onLoaded(boolean isLogin, boolean canLogin) {
                        if (isLogin) {
                            // Maps the sell flag to the page's tradeType value: isOrderSell true
                            // gives "0" and false gives "1".
                            String btnName = isOrderSell ? "0" : "1";
                            // Values are concatenated as given. For example, stockCode 600000 with
                            // isOrderSell false ends the URL with
                            // "?stockCode=600000&stockName=...&stockType=...&tradeType=1".
                            String webUrl = BrokerageAccountProvider.getBaseUrl(context) + "/JDStockWeb/trade/html/trade-buy/fast-buy.html?stockCode=" + stockCode + "&stockName=" + stockName + "&stockType=" + stockType + "&tradeType=" + btnName;
                            JDWebQuickOrderActivity.jump(context, 0, webUrl);
                        } else {
                            // This is the same not-logged-in fallback that debtLend and orderHS
                            // use: the navigation activity with page_type 8192 and tabPosition 3.
                            Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.navigation.activity.NavigationActivity");
                            intent.putExtra("page_type", 8192);
                            intent.putExtra("tabPosition", 3);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 债券/货币基金交易
     *
     * @param context
     * @param parameterMap
     */
    @Router("trade/debtLend/:stockCode")
    public static void debtLend(final Context context, HashMap<String, String> parameterMap) {
        // Read before the callback and marked final so the anonymous class can use it. If the
        // route lacks the key, string concatenation puts the text "null" into the URL.
        final String stockCode = parameterMap.get("stockCode");
        WebOptionLoader.getInstance().loadOptions((Activity) context, false,
                new WebOptionLoader.OptionLoadCallback() {
                    @Override
                    public void onLoaded(boolean isLogin, boolean canLogin) {
                        if (isLogin) {
                            // The route's stockCode is sent to the page under the query name
                            // uniqueCode.
                            String webUrl = BrokerageAccountProvider.getBaseUrl(context) + "/JDStockWeb/trade/html/guozhai/guozhai-quan.html?uniqueCode=" + stockCode;
                            // The web activity is named by a class-name string rather than a class
                            // literal, and it receives the page address in the webUrl extra.
                            Intent intent = IntentUtils.createIntent(context, "com.jd.jr.stock.web.activity.JDWebActivity");
                            intent.putExtra("webUrl", webUrl);
                            context.startActivity(intent);
                        } else {
                            Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.navigation.activity.NavigationActivity");
                            intent.putExtra("page_type", 8192);
                            intent.putExtra("tabPosition", 3);
                            context.startActivity(intent);
                        }
                    }
                });

    }

    /**
     * 账户登录转普通h5跳转
     *
     * @param context
     * @param parameterMap
     */
    @Router("trade/accountlogin2web/:relativeUrl")
    public static void accountlogin2web(final Context context, HashMap<String, String> parameterMap) {
        // Appended directly to the base URL, so it must read as a continuation of it, typically a
        // path that begins with "/".
        final String relativeUrl = parameterMap.get("relativeUrl");
        WebOptionLoader.getInstance().loadOptions((Activity) context, false,
                new WebOptionLoader.OptionLoadCallback() {
                    @Override
                    public void onLoaded(boolean isLogin, boolean canLogin) {
                        if (isLogin) {
                            String baseUrl = BrokerageAccountProvider.getBaseUrl(context);
                            String webUrl = baseUrl + relativeUrl;
                            if (!hasSameAuthority(baseUrl, webUrl)) {
                                return;
                            }
                            Intent intent = IntentUtils.createIntent(context, "com.jd.jr.stock.web.activity.JDWebActivity");
                            intent.putExtra("webUrl", webUrl);
                            context.startActivity(intent);
                        } else {
                            Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.navigation.activity.NavigationActivity");
                            // This fallback differs from the other handlers: page_type is 0 and no
                            // tabPosition is set.
                            intent.putExtra("page_type", 0);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * A股H5交易
     *
     * @param context
     * @param parameterMap
     */
    @Router("trade/orderHS/:tradeType/:stockCode/:stockName/:stockType")
    public static void orderHS(final Context context, HashMap<String, String> parameterMap) {
        // All four values come from the route placeholders in order and are read before the async
        // callback.
        final String tradeType = parameterMap.get("tradeType");
        final String stockCode = parameterMap.get("stockCode");
        final String stockName = parameterMap.get("stockName");
        final String stockType = parameterMap.get("stockType");
        WebOptionLoader.getInstance().loadOptions((Activity) context, false,
                new WebOptionLoader.OptionLoadCallback() {
                    @Override
                    public void onLoaded(boolean isLogin, boolean canLogin) {
                        if (isLogin) {
                            // tradeType is passed through exactly as routed, unlike quickOrder,
                            // which derives it from a boolean.
                            String webUrl = BrokerageAccountProvider.getBaseUrl(context) + "/JDStockWeb/trade/html/trade-buy/trade.html?stockCode=" + stockCode + "&stockName=" + stockName + "&stockType=" + stockType + "&tradeType=" + tradeType;
                            Intent intent = IntentUtils.createIntent(context, "com.jd.jr.stock.web.activity.JDWebActivity");
                            intent.putExtra("webUrl", webUrl);
                            context.startActivity(intent);
                        } else {
                            Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.navigation.activity.NavigationActivity");
                            intent.putExtra("page_type", 8192);
                            intent.putExtra("tabPosition", 3);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 美股交易
     *
     * @param context
     * @param parameterMap
     */
    @Router("trade/orderUS/:tradeType/:stockCode/:stockUnicode/:stockName")
    public static void orderUS(Context context, HashMap<String, String> parameterMap) {
        // No login check happens here; the delegate receives the data directly.
        String tradeType = parameterMap.get("tradeType");
        String stockCode = parameterMap.get("stockCode");
        String stockUnicode = parameterMap.get("stockUnicode");
        String stockName = parameterMap.get("stockName");
        // "0".equals treats a null tradeType as not "0", so anything other than "0", including a
        // missing value, gives position 1.
        int position = "0".equals(tradeType) ? 0 : 1;
        // The delegate is bound to the activity first and then started with the bundle. Note that
        // stockUnicode travels under the bundle key "unicode".
        USTradeJumpDelegate jumpDelegate = new USTradeJumpDelegate((Activity) context);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("stockCode", stockCode);
        bundle.putString("stockName", stockName);
        bundle.putString("unicode", stockUnicode);
        jumpDelegate.start(bundle);
    }

    /**
     * 模拟交易
     *
     * @param context
     * @param parameterMap
     */
    @Router("trade/orderSimu/:tradeType/:stockCode/:stockName/:stockType")
    public static void orderSimu(Context context, HashMap<String, String> parameterMap) {
        String tradeType = parameterMap.get("tradeType");
        String stockCode = parameterMap.get("stockCode");
        String stockName = parameterMap.get("stockName");
        String stockType = parameterMap.get("stockType");
        int position = "0".equals(tradeType) ? 0 : 1;
        // The first StockTradeInfo argument is fixed at "4" here, whereas orderTraining passes its
        // routed bizType in the same slot.
        SimuJumpDelegate.start((Activity) context, new SimuJumpDelegate.StockTradeInfo("4", position, stockCode, stockName));
    }

    /**
     * 培训基地
     *
     * @param context
     * @param parameterMap
     */
    @Router("trade/orderTraining/:bizType/:tradeType/:stockCode/:stockName/:stockType")
    public static void orderTraining(Context context, HashMap<String, String> parameterMap) {
        String bizType = parameterMap.get("bizType");
        String tradeType = parameterMap.get("tradeType");
        String stockCode = parameterMap.get("stockCode");
        String stockName = parameterMap.get("stockName");
        String stockType = parameterMap.get("stockType");
        // Same mapping as orderSimu: "0" gives 0, and any other value or null gives 1.
        int position = "0".equals(tradeType) ? 0 : 1;


        // Identical to orderSimu except that the first argument comes from the route's bizType.
        SimuJumpDelegate.start((Activity) context, new SimuJumpDelegate.StockTradeInfo(bizType, position, stockCode, stockName));
    }

    /**
     * 账户页
     *
     * @param context
     * @param parameterMap
     */
    @Router("trade/accountHS/:brokerId/:brokerName/:account/:phone")
    public static void accountHS(Context context, HashMap<String, String> parameterMap) {
        String brokerId = parameterMap.get("brokerId");
        String brokerName = parameterMap.get("brokerName");
        String account = parameterMap.get("account");
        String phone = parameterMap.get("phone");
        // "from" is not a placeholder in this route pattern. When it is absent or holds any value
        // other than "specify", the general account page opens.
        String from = parameterMap.get("from");
        //from为specify时跳转到指定的账户，否则跳转到账户页
        if ("specify".equals(from)) {
            toSepecifiedHSAccount(context, brokerId);
        } else {
            toHSAccount(context);
        }

    }

    /**
     * 登陆页
     *
     * @param context
     * @param parameterMap
     */
    @Router("trade/login/:brokerId/:brokerName/:account/:phone")
    public static void login(Context context, HashMap<String, String> parameterMap) {
        String brokerId = parameterMap.get("brokerId");
        String brokerName = parameterMap.get("brokerName");
        String account = parameterMap.get("account");
        String phone = parameterMap.get("phone");

        // The same request code goes into the map and is also passed as the startWithParams
        // argument, so both carry 0.
        final int REQUEST_SECURITIES_LOGIN_CODE = 0;
        // The keys differ from the route names: brokerName goes under stockName, brokerId under
        // companyId and phone under brokerPhone, and fromTick is always false.
        Map<String, Object> map = new HashMap<>();
        map.put("requestCode", REQUEST_SECURITIES_LOGIN_CODE);
        map.put("fromTick", false);
        map.put("stockName", brokerName);
        map.put("companyId", brokerId);
        map.put("account", account);
        map.put("brokerPhone", phone);
        IntentUtils.startWithParams(context, REQUEST_SECURITIES_LOGIN_CODE, "com.selroza.trade.hs.login.SecuritiesLoginActivity", map);

    }

    /**
     * 获取当前登陆的美股账户用户名
     *
     * @param context
     * @param parameterMap
     * @return
     */
    @Router("trade/getUSUsername")
    public static String getUSUsername(Context context, HashMap<String, String> parameterMap) {
        // parameterMap is ignored; the result comes entirely from HelpLauncher for the given
        // context.
        return HelpLauncher.getUsername(context);
    }

    /**
     * 清除交易数据
     *
     * @param context
     * @param parameterMap
     */
    @Router("trade/clearTradeInfo")
    public static void clearTradeInfo(Context context, HashMap<String, String> parameterMap) {
        // parameterMap is ignored; the clearing is delegated to HelpLauncher.clearCache.
        HelpLauncher.clearCache(context);
    }


    private static void toHSAccount(Context context) {
        Intent intent = IntentUtils.createIntent(context, "com.selroza.stock.navigation.activity.NavigationActivity");
        // With FLAG_ACTIVITY_CLEAR_TOP, if the navigation activity is already in the task, the
        // activities above it are finished and it comes to the front instead of a second copy
        // being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("page_type", 0);
        context.startActivity(intent);
    }

    private static boolean hasSameAuthority(String baseUrl, String webUrl) {
        // A missing URL on either side counts as a mismatch, so accountlogin2web then opens
        // nothing.
        if (baseUrl == null || webUrl == null) {
            return false;
        }
        String baseAuthority = Uri.parse(baseUrl).getAuthority();
        return baseAuthority != null && baseAuthority.equalsIgnoreCase(Uri.parse(webUrl).getAuthority());
    }

    private static void toSepecifiedHSAccount(Context context, String brokerId) {
        // brokerId is passed as routed and is null if the route map lacks it.
        WebOptionLoader.getInstance().switchAccount(context, brokerId);
    }
}
