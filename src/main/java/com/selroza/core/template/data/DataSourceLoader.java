package com.selroza.core.template.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.core.template.manager.ChannelPageManager;
import com.selroza.frame.http.HttpCallback;

/**
 * Loads the data source of a template group: the url's answer (cached as the channel pages cache
 * theirs) parsed into the class the group asks for.
 */
public class DataSourceLoader {

    private static final DataSourceLoader instance = new DataSourceLoader();

    public static DataSourceLoader getInstance() {
        return instance;
    }

    public <T> void load(Context context, final Class<T> type, String url, final HttpCallback<T> callback) {
        ChannelPageManager.getInstance().requestUrl(context, url, new com.jd.jr.stock.frame.http.HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                T result;
                try {
                    result = JSON.parseObject(response, type);
                } catch (Exception e) {
                    callback.requestFailed("", e.getMessage());
                    return;
                }
                callback.requestSuccess(result);
            }

            @Override
            public void onFailure(String error, String msg) {
                callback.requestFailed(error, msg);
            }
        });
    }
}
