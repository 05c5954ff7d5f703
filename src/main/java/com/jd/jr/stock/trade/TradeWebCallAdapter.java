/*
 * Implements OnWebCallListener so that the trade web layer can reach app services: login state and
 * credentials from LoginUtils, DES encryption, native navigation through IntentFactory, and broker
 * data from BrokerageStore and BrokerageLoader. The constructor requests the "urlInfo" config and
 * stores tradeListUrl and helpCenter in fields that getTradeFAQUrl and getHelpCenterUrl later
 * return. Until that config arrives, these return "" and null respectively. Broker data is handed
 * over as String arrays ordered name, code, serverUrl.
 */
package com.jd.jr.stock.trade;

import android.content.Context;
import android.content.Intent;

import com.jd.jr.stock.common.listener.OnGetBrokerListListener;
import com.jd.jr.stock.common.listener.OnLoginLintener;
import com.jd.jr.stock.common.listener.OnWebCallListener;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.trade.service.TradeService;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.jd.jr.stock.web.StockWebDelegate;
import com.selroza.frame.utils.DesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc	  : 交易WEB回调实现
 */

public class TradeWebCallAdapter implements OnWebCallListener {

    /**
     * Starts as "" while helpCenterUrl starts as null, so the two getters differ before config
     * loads.
     */
    private String tradeFaqUrl = "";
    private String helpCenterUrl;

    public TradeWebCallAdapter() {
        //增加交易FAQ的全局配置
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(), "urlInfo",
                new ConfigManager.ConfigListener() {
                    @Override
                    public boolean onConfigLoaded(CommonConfigBean result) {
                        // The listener returns true only when both URLs are non-empty. The fields
                        // are still assigned from a partial config, so either one may end up empty
                        // or null.
                        boolean configLoaded = false;
                        if (result != null && result.data != null && result.data.url != null) {
                            tradeFaqUrl = result.data.url.tradeListUrl;
                            helpCenterUrl = result.data.url.helpCenter;
                            if (!StringUtils.isEmpty(tradeFaqUrl) && !StringUtils.isEmpty(helpCenterUrl)) {
                                configLoaded = true;
                            }
                        }
                        return configLoaded;
                    }
                });
    }

    @Override
    public void jumpNative(Context context, String url) {
        Intent intent = IntentFactory.create(context, url);
        // An unrecognized URL that yields no intent is ignored without feedback.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public String getVersionName(Context context) {
        return DeviceInfo2.getInstance(context).getVersionName();
    }

    @Override
    public String getUserMobile(Context context) {
        return LoginUtils.getJdMobile();
    }

    @Override
    public boolean isLogin(Context context) {
        return LoginUtils.hasPin();
    }

    @Override
    public String getEncryptPin(Context context) {
        return LoginUtils.getDecryptedPin();
    }

    @Override
    public String getEncryptData(String dataM) {
        return DesUtils.encrypt(dataM);
    }

    @Override
    public String getWsKey(Context context) {
        return LoginUtils.getWsKey();
    }

    @Override
    public int readDisplayStyle(Context context) {
        return LoginUtils.getDisplaySetting(context);
    }

    @Override
    public Context getApplicationContext() {
        return AppContextUtils.getAppContext();
    }

    @Override
    public String getHelpCenterUrl(Context context) {
        return helpCenterUrl;
    }

    @Override
    public void jumpLogin(Context context, final OnLoginLintener listener) {
        // A failed login is swallowed, so the listener is only ever called on success.
        LoginHelper.login(context, new LoginListener() {
            @Override
            public void onLoginFail(String message) {
            }

            @Override
            public void onLoginSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void getBrokerList(final Context context, final OnGetBrokerListListener listener) {
        BrokerageLoader loader = new BrokerageLoader();
        // onLogin is true, so the cache is bypassed and the list is always fetched. On success the
        // current broker is saved to StockWebDelegate before the listener runs.
        loader.loadBrokerage(context, true, true, new BrokerageLoader.BrokerCheckCallback() {
            @Override
            public void onSuccess() {
                StockWebDelegate.getInstance().saveCurrentBroker(context);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    @Override
    public List readBrokerageManageList(Context context) {
        // Returns null rather than an empty list when no brokers are cached. Otherwise it builds
        // one three-element array per broker in list order.
        List<String[]> resultList = null;
        List<TradeBrokerageData> brokerageList = BrokerageStore.getBrokerageList(context);
        if(brokerageList != null && brokerageList.size() > 0){
            resultList = new ArrayList<>();
            for (int i = 0; i < brokerageList.size(); i++) {
                TradeBrokerageData brokerageData = brokerageList.get(i);
                resultList.add(new String[]{brokerageData.name, brokerageData.code, brokerageData.serverUrl});
            }
        }
        return resultList;
    }

    @Override
    public String[] getCurrentBroker(Context context) {
        // Uses BrokerageStore's rule: the flagged default broker, else the first cached one, or
        // null when nothing is cached.
        TradeBrokerageData brokerageData = BrokerageStore.getDefaultBroker(context);
        if (brokerageData != null) {
            return new String[]{brokerageData.name, brokerageData.code, brokerageData.serverUrl};
        } else {
            return null;
        }
    }

    @Override
    public String getTradeFAQUrl(Context context) {
        return tradeFaqUrl;
    }

    @Override
    public void setDefaultBroker(Context context, String brokerCode) {
        //设置默认券商接口参数
        RequestBuilder<TradeService> builder = new RequestBuilder<>();
        // The request is fire-and-forget: all three callbacks are empty, so success or failure is
        // never reported, and the call is subscribed on the RxJava io scheduler.
        builder.createService(context, TradeService.class)
                .execute(new ResponseCallback() {
                             @Override
                             public void onStart() {
                             }

                             @Override
                             public void onSuccess(Object jsonObject) {
                             }

                             @Override
                             public void onFailure(String errorCode, String errorMessage) {
                             }
                         },
                        builder.getService().setDefaultBroker(brokerCode, false).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
