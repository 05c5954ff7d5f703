/*
 * Singleton that fetches channel and page template configuration over the network and hands the
 * results to callbacks. loadChannels downloads the whole channel list as raw JSON and stores it
 * through ChannelConfig; getChannelItem parses single entries from that stored JSON's "data"
 * object into ChannelItemBean and memoizes them in channelCache. requestChannelBySlot resolves a
 * channel ID through this lookup, reloads the list once on a miss, and then fetchChannelData
 * requests the channel by the item's own ID. Page data and routed URLs are fetched on their own,
 * with the cache key taken from the page ID or the URL's query string.
 */
package com.jd.jr.stock.core.template.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.jd.jr.stock.core.api2.ConfigApi;
import com.jd.jr.stock.core.template.bean.ChannelBean;
import com.jd.jr.stock.core.template.bean.ChannelItemBean;
import com.jd.jr.stock.core.template.bean.PageBean;
import com.jd.jr.stock.core.template.bean.PageInfoReturnBean;
import com.jd.jr.stock.core.template.callback.ChannelCallback;
import com.jd.jr.stock.core.template.channel.ChannelConfig;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.network.api.ApiService;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.widget.EmptyView2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面信息读取类(页面管理类)
 */
public class ChannelPageManager {

    /**
     * Marked volatile so that the double-checked locking in getInstance never exposes a partly
     * constructed instance to another thread.
     */
    private static volatile ChannelPageManager instance;
    /**
     * Parsed channel entries keyed by the requested channel ID; only getChannelItem adds to it and
     * nothing here removes entries, so a later loadChannels save does not replace entries already
     * parsed.
     */
    private HashMap<String, ChannelItemBean> channelCache = new HashMap<>();


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static ChannelPageManager getInstance() {
        if (instance == null) {
            synchronized (ChannelPageManager.class) {
                if (instance == null) {
                    instance = new ChannelPageManager();
                }
            }
        }
        return instance;
    }


    /**
     * 请求频道信息列表，请求完成
     * 保存到本地
     */
    public void loadChannels(final Context context, boolean isCache, final ChannelCallback ChannelCallback, EmptyView2 emptyView) {
        RequestBuilder<ConfigApi> builder = new RequestBuilder<>();
        // The response is kept as an unparsed string; isCache decides whether a cached copy may
        // serve this request.
        builder.buildService(context, ConfigApi.class, true).setCache(isCache).execute(new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // Any non-null string is saved as is, with no parsing here, so malformed JSON only
                // shows up later as a null from getChannelItem.
                if (result != null) {
                    ChannelConfig.saveChannelsConfig(context, result);
                    if (ChannelCallback != null) {
                        ChannelCallback.onSuccess();
                    }
                } else {
                    if (ChannelCallback != null) {
                        ChannelCallback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // The error code and message are dropped because ChannelCallback.onFailure takes
                // no arguments.
                if (ChannelCallback != null) {
                    ChannelCallback.onFailure();
                }
            }
        }, builder.getService().getChannels().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * 从缓存中获取频道信息，如果获取不到，再从频道配置中解析
     */
    public ChannelItemBean getChannelItem(String channelId) {
        // Rebuilds the map if it is ever null so the lookups below cannot fail on it.
        if (channelCache == null) {
            channelCache = new HashMap<>(16);
        }
        ChannelItemBean result;
        // A key mapped to null counts as a miss and falls through to parsing the stored config.
        if (channelCache.containsKey(channelId) && channelCache.get(channelId) != null) {
            result = channelCache.get(channelId);
        } else {

            String channelConfig = ChannelConfig.getChannelsConfig(AppContextUtils.getAppContext());

            JSONObject json = null, data = null;
            if (channelConfig != null) {
                try {
                    json = new JSONObject(channelConfig);
                    // The stored config must have the form {"data": {channelId: {...}}}; if it is
                    // missing or fails to parse, data stays null and the method returns null.
                    data = json.getJSONObject("data");
                } catch (JSONException e) {
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
            if (data != null && data.has(channelId)) {
                try {
                    JSONObject obj = (JSONObject) data.get(channelId);
                    // The entry is turned back into a string so Gson can map it onto
                    // ChannelItemBean.
                    result = new Gson().fromJson(obj.toString(), ChannelItemBean.class);
                    if (result != null) {
                        // Only non-null results are cached, so a miss is looked up again in the
                        // stored config on every call.
                        channelCache.put(channelId, result);
                    }
                    return result;
                } catch (JSONException e) {
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached when there is no stored config, no "data" object, no entry for this ID, or a
            // JSONException while reading the entry.
            result = null;
        }
        return result;

    }

    /**
     * 根据频道ID，获取频道数据
     */
    public void requestChannel(Context context, boolean isCache, String channelId, HttpCallback<ChannelBean> callback) {
        // Uses network mode 0 and no loading view.
        this.requestChannelBySlot(context, isCache, 0, channelId, callback, null);
    }

    /**
     * 根据频道ID，获取频道数据
     */
    public void requestChannelBySlot(Context context, boolean isCache, int slotMode, String channelId, HttpCallback<ChannelBean> callback, EmptyView2 emptyView) {
        // The channel ID passed in is only a lookup key; the request itself uses the resolved
        // item's getId() converted to a string.
        if (getChannelItem(channelId) != null) {
            fetchChannelData(context, isCache, slotMode, getChannelItem(channelId).getId() + "", callback, emptyView);
        } else {
            if (getChannelItem(channelId) != null) {
                fetchChannelData(context, isCache, slotMode, getChannelItem(channelId).getId() + "", callback, emptyView);
            } else {
                // On a miss the channel list is fetched with caching always enabled, whatever
                // isCache is, and the lookup is tried once more in onSuccess.
                loadChannels(context, true, new ChannelCallback() {
                    @Override
                    public void onSuccess() {
                        if (getChannelItem(channelId) != null) {
                            fetchChannelData(context, isCache, slotMode, getChannelItem(channelId).getId() + "", callback, emptyView);
                        } else {
                            // The list loaded but still has no entry for this ID, so failure is
                            // reported with an empty message and code.
                            if (callback != null) callback.onFailure("", "");
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) callback.onFailure("", "");
                    }
                }, emptyView);
            }
        }
    }

    /**
     * 根据页面ID，获取页面数据
     */
    public void requestPage(Context context, boolean isCache, String pageId, HttpCallback<PageBean> callback) {
        // Thin wrapper that keeps fetchPageData private.
        fetchPageData(context, isCache, pageId, callback);
    }


    /**
     * 获取频道数据
     */
    private void fetchChannelData(Context context, boolean isCache, int slotMode, String channelId, final HttpCallback<ChannelBean> callback, EmptyView2 emptyView) {
            RequestBuilder<ConfigApi> builder = new RequestBuilder<>();
            // The response is cached under the channel ID string, emptyView serves as the loading
            // indicator, and slotMode is passed on as the network mode.
            builder.createService(context, ConfigApi.class).setLoadingDialog(emptyView).setCacheWithKey(true, channelId).setNetworkMode(slotMode)
                    .setCacheOnly(true).setCacheEnabled(isCache)
                    .execute(new ResponseCallback<ChannelBean>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(ChannelBean response) {
                            // A response with null data counts as failure, reported with a fixed
                            // message and an empty code.
                            if (response != null && response.data != null) {
                                if (callback != null) callback.onSuccess(response);
                            } else {
                                if (callback != null) callback.onFailure("获取频道信息失败", "");
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            if (callback != null) {
                                // The arguments are swapped here: HttpCallback receives the
                                // message first and the code second, the same order as the literal
                                // failure at 189.
                                callback.onFailure(msg, code);
                            }
                        }
                    }, builder.getService().getConfigByChannelId(channelId).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void fetchPageData(Context context, boolean isCache, String pageId, final HttpCallback<PageBean> callback) {
            RequestBuilder<ConfigApi> builder = new RequestBuilder<>();
            builder.createService(context, ConfigApi.class).
                    setCacheEnabled(isCache).setCacheWithKey(true, pageId).setCacheOnly(true)
                    .execute(new ResponseCallback<PageInfoReturnBean>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(PageInfoReturnBean response) {
                            // Only the first page in the list goes to the caller; an empty or null
                            // page list is reported as failure.
                            if (response.data != null && response.data.getPage() != null && response.data.getPage().size() > 0) {
                                if (callback != null) {
                                    PageBean tmp = response.data.getPage().get(0);
                                    // Copies the response's cache flag so the caller can tell
                                    // cached data from fresh data.
                                    tmp.setCache(response.isCache);
                                    callback.onSuccess(tmp);
                                }
                            } else {
                                if (callback != null) callback.onFailure("获取信息失败", "");
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            if (callback != null) {
                                callback.onFailure(msg, code);
                            }
                        }
                    }, builder.getService().getConfigByPageId(pageId).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }


    /**
     * 由路由生成的url,请求并更新缓存
     * key值为url中?之后的部分
     */
    public <T> void requestUrl(Context context, final String url, final HttpCallback<T> callback) {
        // The cache key is the query string with '=', '&' and '/' turned into '_'; for example
        // "a/b?x=1&y=2" gives "x_1_y_2", and a URL with no '?' uses the whole URL, so "a/b" gives
        // "a_b".
        int urlPosition = url.indexOf("?");
        String key = url;
        if (urlPosition > -1) {
            key = key.substring(urlPosition + 1);
        }
        key = key.replace("=", "_");
        key = key.replace("&", "_");
        key = key.replace("/", "_");
        RequestBuilder<ApiService> builder = new RequestBuilder<>();
        builder.buildService(context, ApiService.class, true).setCacheWithKey(true, key)
                .execute(new ResponseCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        if (callback != null) {
                            // Because of type erasure this cast is not checked here; the raw
                            // string goes out as T, so a T other than String fails only where the
                            // caller uses the value.
                            callback.onSuccess((T) response);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (callback != null) {
                            // The server's code and message are replaced by empty strings, so
                            // callers cannot tell failures apart.
                            callback.onFailure("", "");
                        }
                    }
                }, builder.getService().getByUrl(url).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }


}
