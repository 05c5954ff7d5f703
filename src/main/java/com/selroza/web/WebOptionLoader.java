package com.selroza.web;

import android.content.Context;

import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.web.config.BrokerageAccountProvider;
import com.selroza.web.loader.BrokerageLoader;

/**
 * What the web trade pages need before they open: the signed-in user's brokers. onLoaded(loaded,
 * accountReady): loaded when the user is signed in and the broker list is at hand; accountReady when
 * the current broker is one of them, so its trade pages can be opened or switched from.
 */
public class WebOptionLoader {

    public interface OptionLoadCallback {
        void onLoaded(boolean loaded, boolean accountReady);
    }

    private static WebOptionLoader instance;

    public static synchronized WebOptionLoader getInstance() {
        if (instance == null) {
            instance = new WebOptionLoader();
        }
        return instance;
    }

    public void load(final Context context, boolean refresh, final OptionLoadCallback callback) {
        if (!LoginHelperProvider.isLogin()) {
            callback.onLoaded(false, false);
            return;
        }
        new BrokerageLoader().load(context, refresh, false, new BrokerageLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                callback.onLoaded(true, isAccountReady(context));
            }

            @Override
            public void onFailure() {
                callback.onLoaded(false, false);
            }
        });
    }

    public void loadOptions(Context context, boolean refresh, OptionLoadCallback callback) {
        load(context, refresh, callback);
    }

    /** Makes the signed-in user's broker with this id (its code) the current one; an unknown id changes nothing. */
    public void switchAccount(final Context context, final String brokerId) {
        load(context, false, new OptionLoadCallback() {
            @Override
            public void onLoaded(boolean loaded, boolean accountReady) {
                BrokerageManageListBean list = BrokerageAccountProvider.getBrokerageList(context);
                for (int i = 0; loaded && list != null && list.data != null && i < list.data.size(); i++) {
                    TradeBrokerageData data = list.data.get(i);
                    if (data != null && brokerId != null && brokerId.equals(data.code)) {
                        BrokerageAccountProvider.saveCurrentBrokerage(context, data);
                        return;
                    }
                }
            }
        });
    }

    private static boolean isAccountReady(Context context) {
        String current = BrokerageAccountProvider.getCompanyId(context);
        BrokerageManageListBean list = BrokerageAccountProvider.getBrokerageList(context);
        for (TradeBrokerageData data : list.data) {
            if (data != null && !current.isEmpty() && current.equals(data.code)) {
                return true;
            }
        }
        return false;
    }
}
