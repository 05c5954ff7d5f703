/*
 * Implements DispatchListener by routing trade navigation requests to StockWebDelegate pages,
 * QuoteDispatcher, TradeDispatcher or the router. Most open methods first run checkTradeInfo, then
 * in its callback jump to a trade page when an account is bound and otherwise call dispatchClose.
 * The methods guarded by instanceof Activity do nothing for any other context. switchBroker and
 * openSsp log in first and continue only on success. switchBroker then fetches the broker list to
 * choose between re-selecting a bound broker, phone verification and broker login.
 */
package com.jd.jr.stock.trade.navigation;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebStorage;

import com.jd.jr.stock.core.dispatch.DispatchListener;
import com.jd.jr.stock.core.dispatch.QuoteDispatcher;
import com.jd.jr.stock.core.dispatch.TradeDispatcher;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.trade.BrokerageLoader;
import com.jd.jr.stock.trade.BrokerageStore;
import com.jd.jr.stock.trade.SimuAccountStore;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.jd.jr.stock.web.StockWebDelegate;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeNavigator implements DispatchListener {
    @Override
    public void openTradeIndex(final Context context) {
        // The jump happens whatever isBind and isSimu report, and no Activity is required here.
        StockWebDelegate.getInstance().checkTradeInfo(context, false, new StockWebDelegate.OnAccountCheckListener() {
            @Override
            public void onAccountChecked(boolean isBind, boolean isSimu) {
                StockWebDelegate.getInstance().jumpTradeIndex(context);
            }
        });
    }

    @Override
    public void openTradeUrl(final Context context, final String url) {
        // A non-Activity context skips the whole request silently.
        if (context instanceof Activity) {
            StockWebDelegate.getInstance().checkTradeInfo((Activity) context, false, new StockWebDelegate.OnAccountCheckListener() {
                @Override
                public void onAccountChecked(boolean isBind, boolean isSimu) {
                    if (isBind) {
                        String defaultServerUrl = BrokerageStore.getDefaultServerUrl(context);
                        // Plain concatenation with no separator handling: server "S" and url "/p"
                        // give "S/p". With no default broker the server part is "", so url is used
                        // alone.
                        String newUrl = defaultServerUrl + url;
                        StockWebDelegate.getInstance().jumpTrade(context, newUrl);
                    } else {
                        QuoteDispatcher.getInstance().dispatchClose(context);
                    }
                }
            });
        }
    }

    @Override
    public void openDebtLend(final Context context, final String params) {
        if (context instanceof Activity) {
            StockWebDelegate.getInstance().checkTradeInfo((Activity) context, false, new StockWebDelegate.OnAccountCheckListener() {
                @Override
                public void onAccountChecked(boolean isBind, boolean isSimu) {
                    if (isBind) {
                        StockWebDelegate.getInstance().jumpTradeDebtLend(context, params);
                    } else {
                        QuoteDispatcher.getInstance().dispatchClose(context);
                    }
                }
            });
        }
    }

    @Override
    public void openTradeByConfig(final Context context, final boolean isSimu, final String market, final String code) {
        // Uses the "baseInfo" config. openTrade equal to 1 opens the stock page with 0 for
        // simulated or 1 for real trading. Any other value opens trade dispatch for the market
        // only, ignoring code and isSimu. True is returned whenever config text was present.
        ConfigManager.getInstance().requestConfig(context, "baseInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean result) {
                boolean isUpdateConfig = false;
                if (result != null && result.data != null && result.data.text != null) {
                    isUpdateConfig = true;
                    int openTrade = result.data.text.openTrade;
                    if (openTrade == 1) {
                        QuoteDispatcher.getInstance().dispatchStock(context, isSimu ? 0 : 1, "0", market, code);
                    } else {
                        TradeDispatcher.getInstance().dispatchTrade(context, 0, "0", market);
                    }
                }
                return isUpdateConfig;
            }
        });
    }

    @Override
    public void openBuySell(final Context context, final int tradeType, final String market, final String code, final String name) {
        if (context instanceof Activity) {
            StockWebDelegate.getInstance().checkTradeInfo((Activity) context, false, new StockWebDelegate.OnAccountCheckListener() {
                @Override
                public void onAccountChecked(boolean isBind, boolean isSimu) {
                    if (isBind) {
                        // The int trade type is passed on as its decimal string, e.g. 2 becomes
                        // "2".
                        StockWebDelegate.getInstance().jumpTradeBS(context, code, name, market, tradeType + "");
                    } else {
                        QuoteDispatcher.getInstance().dispatchClose(context);
                    }
                }
            });
        }
    }

    @Override
    public void openQuickOrder(final Context context, final boolean isBuy, final String market, final String code, final String name) {
        if (context instanceof Activity) {
            StockWebDelegate.getInstance().checkTradeInfo((Activity) context, false, new StockWebDelegate.OnAccountCheckListener() {
                @Override
                public void onAccountChecked(boolean isBind, boolean isSimu) {
                    if (isBind) {
                        // A buy maps to "0" and a sell to "1".
                        String type = isBuy ? "0" : "1";
                        StockWebDelegate.getInstance().jumpQuickOrder(context, code, name, market, type);
                    } else {
                        QuoteDispatcher.getInstance().dispatchClose(context);
                    }
                }
            });
        }
    }

    @Override
    public void switchBroker(final Context context, final String code) {
        // Nothing happens if login fails.
        LoginHelper.login(context, new LoginListener() {
            @Override
            public void onLoginFail(String message) {
            }

            @Override
            public void onLoginSuccess() {
                String brokerCode = BrokerageStore.getDefaultBrokerCode(context);
                // code must be non-null because equals is called on it. Choosing the broker that
                // is already default just closes the page.
                if (code.equals(brokerCode)) {
                    QuoteDispatcher.getInstance().dispatchClose(context);
                } else {
                    BrokerageLoader loader = new BrokerageLoader();
                    // The list always comes from the network, and the result is not cached.
                    loader.loadBrokerageList(context, new BrokerageLoader.BrokerListCallback() {

                        @Override
                        public void onResult(int brokerageListSize, List<TradeBrokerageData> brokerList) {
                            // A null list, which covers both a failed request and an empty answer,
                            // ends the flow with no navigation.
                            if (brokerList != null) {
                                TradeBrokerageData data = null;
                                boolean isMatched = false;
                                int boundCount = 0;
                                // Every entry whose code matches overwrites data and isMatched, so
                                // with duplicate codes the last match wins. boundCount counts all
                                // bound brokers, including the matched one.
                                for (TradeBrokerageData broker : brokerList) {
                                    if (code.equals(broker.code)) {
                                        // Only the fields the later jump methods need are copied
                                        // from the matched broker.
                                        data = new TradeBrokerageData();
                                        data.code = broker.code;
                                        data.name = broker.name;
                                        data.serverUrl = broker.serverUrl;
                                        data.statementUrl = broker.statementUrl;
                                        data.servicePhone = broker.servicePhone;
                                        data.fwNumber = broker.fwNumber;
                                        data.dyNumber = broker.dyNumber;
                                        data.appRectangleLogo2 = broker.appRectangleLogo2;
                                        isMatched = broker.isBind;
                                        if (isMatched) {
                                            //该券商已经登录
                                            StockWebDelegate.getInstance().saveCurrentBroker(context, broker.name, broker.code, broker.serverUrl);
                                        }
                                    }
                                    boundCount = broker.isBind ? boundCount + 1 : boundCount;
                                }
                                // For an already bound broker, all WebView web storage is deleted
                                // before closing. If no entry matched, data stays null and nothing
                                // happens.
                                if (isMatched) {
                                    //该券商已经登录
                                    WebStorage.getInstance().deleteAllData();
                                    QuoteDispatcher.getInstance().dispatchClose(context);
                                } else if (data != null) {
                                    //没有登录
                                    String serverUrl = data.serverUrl;
                                    String tempCode = data.code;
                                    String appRectangleLogo2 = data.appRectangleLogo2;
                                    String statementUrl = data.statementUrl;
                                    String servicePhone = data.servicePhone;
                                    String fwNumber = data.fwNumber;
                                    String dyNumber = data.dyNumber;

                                    String loginMob = UserPrefs.getServicePhone(context);
                                    // The page depends on whether any broker is bound. For
                                    // example, with [A bound, B unbound] and code B, boundCount is
                                    // 1, so broker login opens with the stored service phone. If
                                    // no broker is bound, phone verification opens instead.
                                    if (boundCount == 0) {
                                        StockWebDelegate.getInstance().jumpTradeVerifyPhone(context, serverUrl, tempCode, appRectangleLogo2, statementUrl, servicePhone, fwNumber, dyNumber);
                                    } else {
                                        StockWebDelegate.getInstance().jumpTradeHsLogin(context, serverUrl, tempCode, appRectangleLogo2, statementUrl, servicePhone, fwNumber, dyNumber, loginMob);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void clearTradeData(Context context) {
        // Resets broker state through StockWebDelegate and empties the stored simulated account.
        BrokerageStore.clearBroker(context);
        SimuAccountStore.saveFirstSimuAccount(context, "");
    }

    @Override
    public void openTakePhoto(Activity mActivity, int width, int height) {
        StockWebDelegate.getInstance().jumpTakePhoto(mActivity, width, height);
    }

    @Override
    public void openFFmpegRecorder(Activity mActivity, int width, String videoPath) {
        StockWebDelegate.getInstance().jumpFFmpegRecorder(mActivity, width, videoPath);
    }

    @Override
    public void openSsp(Context context, final String account, final String pid, final String code, final String url) {
        // Nothing happens when AppContextUtils.isUsable rejects the context.
        if (AppContextUtils.isUsable(context)) {
            LoginHelper.login(context, new LoginListener() {
                @Override
                public void onLoginFail(String message) {
                }

                @Override
                public void onLoginSuccess() {
                    openSspRoute(pid, code, url, account);
                }
            });
        }
    }

    /**
     * Null code and url become "", but pid is not defaulted. Because org.json's put with a null
     * value removes the key, a null pid leaves "pid" out: pid "p" with a null code gives
     * {"pid":"p","code":""}. The JSON becomes the router's params, and the built string is passed
     * as "key_skip_param" to the "ssp" path.
     */
    private void openSspRoute(String pid, String code, String url, String account) {
        try {
            code = code == null ? "" : code;
            url = url == null ? "" : url;
            JSONObject obj = new JSONObject();
            obj.put("pid", pid);
            obj.put("code", code);
            String skipParam = RouterBuilder.getInstance().newBuilder()
                    .setModule("ssp")
                    .setAccount(account)
                    .setUrl(url)
                    .setParams(obj.toString())
                    .build();
            Router.getInstance().route(RouterPaths.getPath("ssp"))
                    .withString("key_skip_param", skipParam)
                    .navigate();
        } catch (JSONException e) {
            // A JSONException is only printed in debug builds, and the route is then skipped.
            if (AppConfig2.debug) {
                e.printStackTrace();
            }
        }
    }

}
