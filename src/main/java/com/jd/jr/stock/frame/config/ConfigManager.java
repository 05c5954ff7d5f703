/*
 * Serves the configuration for each appId as a CommonConfigBean, passed to a listener. It looks
 * first in an in-memory map, then makes a network request, then falls back to a copy kept in
 * PrefsStore. requestConfig answers from the map when it holds the appId; otherwise fetchConfig
 * sends the stored version with the request. A response with data goes to the listener and is then
 * saved as JSON together with its version. A failed or empty response falls back to the stored
 * JSON and also puts that copy in the map.
 */
package com.jd.jr.stock.frame.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.api.ApiService;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.utils.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ConfigManager instance;
    /**
     * Keyed by appId; entries are added only on fetchConfig's fallback paths, from the stored
     * copy.
     */
    private Map<String, CommonConfigBean> configCache = new HashMap<>();

    public interface ConfigListener {
        /**
         * Every call in this class ignores the boolean result.
         */
        boolean onConfigLoaded(CommonConfigBean configBean);
    }

    public static ConfigManager getInstance(){
        if(instance == null){
            synchronized (ConfigManager.class) {
                if(instance == null) {
                    instance = new ConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * Writes "0" as the version of 17 fixed appIds, so the next fetch for each sends pv "0".
     * Stored JSON and configCache are left as they are.
     */
    public void resetVersions(Context context) {
        // 重置所有配置文件的版本
        saveVersion(context, "stock", "0");
        saveVersion(context, "privacySetting", "0");
        saveVersion(context, "newPrivacySetting", "0");
        saveVersion(context, "expert", "0");
        saveVersion(context, "trade", "0");
        saveVersion(context, "couponConfig", "0");
        saveVersion(context, "club-report", "0");
        saveVersion(context, "person", "0");
        saveVersion(context, "community_rules", "0");
        saveVersion(context, "report", "0");
        saveVersion(context, "baseInfo", "0");
        saveVersion(context, "interInfo", "0");
        saveVersion(context, "guessInfo", "0");
        saveVersion(context, "urlInfo", "0");
        saveVersion(context, "textInfo", "0");
        saveVersion(context, "shareInfo", "0");
        saveVersion(context, "urlWhiteList", "0");
    }

    /**
     * 加载配置信息
     *
     * @param context
     * @param appId
     * @param listener
     */
    private void fetchConfig(final Context context, final String appId, final ConfigListener listener) {
        // Defaults to "0" when none is stored; for appId "stock" the key read is
        // "jdstock_stock_version".
        String pv = getVersion(context, appId);
        RequestBuilder<ApiService> builder = new RequestBuilder<>();
        builder.createService(context, ApiService.class)
                .setRetryCount(0)
                .execute(new ResponseCallback<CommonConfigBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(CommonConfigBean result) {
                        // A null body or null data counts as no update and falls back to the
                        // stored JSON. The listener is not called if that copy is missing or has
                        // no data.
                        if (result == null || result.data == null) {
                            //加载成功，但是没有数据返回，则从缓存读取
                            CommonConfigBean configBean = loadConfig(context, appId);
                            if (configBean != null && configBean.data != null) {
                                if (configCache != null) {
                                    configCache.put(appId, configBean);
                                }
                                if (listener != null) {
                                    listener.onConfigLoaded(configBean);
                                }
                            }
                        } else {
                            // The listener gets the fresh result before it is saved; saveConfig
                            // then stores its data.pv as the version for the next request.
                            if (listener != null) {
                                listener.onConfigLoaded(result);
                            }

                            saveConfig(context, appId, result);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String error) {
                        //加载失败，则从缓存读取
                        CommonConfigBean configBean = loadConfig(context, appId);
                        if (configBean != null && configBean.data != null) {
                            if (configCache != null) {
                                configCache.put(appId, configBean);
                            }
                            if (listener != null) {
                                listener.onConfigLoaded(configBean);
                            }
                        }
                    }
                }, builder.getService().getCommonConfig(appId, pv).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 获取配置版本号
     *
     * @param context
     * @param appId
     * @return
     */
    private String getVersion(Context context, String appId) {
        // Stays "0" when the key is missing or PrefsStore throws.
        String version = "0";
        try {
            version = PrefsStore.getInstance(context).getString("jdstock_" + appId + "_version", "0");
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 保存配置版本号
     *
     * @param context
     * @param appId
     * @param version
     */
    private void saveVersion(Context context, String appId, String version) {
        try {
            PrefsStore.getInstance(context).putString2("jdstock_" + appId + "_version", version);
        } catch (Exception e) {
        }
    }

    /**
     * 保存配置信息
     *
     * @param context
     * @param appId
     * @param configBean
     */
    private void saveConfig(Context context, String appId, CommonConfigBean configBean) {
        // Writes nothing when data is null. The JSON goes to "jdstock_" + appId, and the version
        // to the same key plus "_version".
        if (configBean != null && configBean.data != null) {
            saveString(context, appId, JSON.toJSONString(configBean));
            saveVersion(context, appId, configBean.data.pv);
        }
    }

    private void saveString(Context context, String appId, String content) {
        try {
            PrefsStore.getInstance(context).putString2("jdstock_" + appId, content);
        } catch (Exception e) {
        }
    }

    /**
     * 读取配置信息
     *
     * @param context
     * @param appId
     * @return
     */
    private CommonConfigBean loadConfig(Context context, String appId) {
        CommonConfigBean configBean = null;
        // A missing or empty value, or JSON that fastjson cannot parse, yields null.
        String json = PrefsStore.getInstance(context).getString("jdstock_" + appId, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                configBean = JSON.parseObject(json, CommonConfigBean.class);
            } catch (Exception e) {
            }
        }
        return configBean;
    }

    /**
     * 加载配置信息
     *
     * @param context
     * @param appId
     * @param listener
     */
    public void requestConfig(Context context, String appId, ConfigListener listener) {
        // Does nothing when the context is unusable or the listener is null.
        if (AppContextUtils.isUsable(context) && listener != null) {
            // A cache hit calls the listener synchronously on the caller's thread; a miss is
            // answered from fetchConfig's network callbacks.
            if (configCache != null && configCache.containsKey(appId) && configCache.get(appId) != null) {
                listener.onConfigLoaded(configCache.get(appId));
            } else {
                fetchConfig(context, appId, listener);
            }
        }
    }
}
