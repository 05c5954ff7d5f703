/*
 * Static entry point of the network library built around one shared INetworkBusiness: getters
 * delegate to it and return fixed defaults while it is null, key updates are posted through a new
 * client or written to private preferences, and request maps and beans are turned into request
 * parameters. AsyncDataResponseHandler copies the business in its constructor, so
 * setNetworkBusiness has to run before handlers are created for them to show toasts or dialogs.
 */
package com.jd.jrapp.library.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.jd.jrapp.library.common.bean.DeviceInfo;
import com.jd.jrapp.library.network.bean.UpdateKeyResponse;
import com.jd.jrapp.library.network.bean.V2UpdateKeyParam;
import com.jd.jrapp.library.network.loopj.RequestParams;
import com.jd.jrapp.library.tools.security.Base64;
import com.jd.jrapp.library.tools.security.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

@Keep
public class JRHttpClientService {
    /**
     * Null until setNetworkBusiness is called; every getter below checks it before delegating.
     */
    private static INetworkBusiness mNetworkBusiness = null;
    /**
     * Read by AsyncDataResponseHandler.onFailure; false suppresses only the toast for result codes
     * 4 and -1.
     */
    public static boolean isShowNetworkErrorToast = true;
    /**
     * Used by updateKey only when no business is set; otherwise getUpdateKeyURL takes its place.
     */
    public static String KEY_URL = "https://api.example/mserver/base/user/getkey";

    /**
     * Computed once at class load by base64AndMD5, so the preference file name and both keys are
     * digests of fixed words and stay the same across runs.
     */
    public static final String NAME_CONFFIG_ENCRYPTED = base64AndMD5("JDJRAppConfig");
    public static final String KEY_ACCESS = base64AndMD5("access");
    public static final String KEY_SECRET = base64AndMD5("secret");

    /**
     * 创建网络请求client类
     *
     * @return
     */

    public static V2CommonAsyncHttpClient createHttpClient() {
        return new V2CommonAsyncHttpClient();
    }


    /**
     * Fills pin and access key from the business when present and the device model from
     * Build.MODEL, then posts to the key URL through a fresh client; the outcome reaches
     * dataResponseHandler, typed as UpdateKeyResponse.
     */
    public static void updateKey(Context context, AsyncDataResponseHandler<?> dataResponseHandler) {

        V2UpdateKeyParam updateKeyParam = new V2UpdateKeyParam();
        if (mNetworkBusiness != null) {
            updateKeyParam.pin = mNetworkBusiness.getPin();
            updateKeyParam.accesskey = mNetworkBusiness.getAccessKey();
        }
        updateKeyParam.deviceInfoName = Build.MODEL;
        V2CommonAsyncHttpClient httpClient = createHttpClient();
        String keyUrl = KEY_URL;
        if (mNetworkBusiness != null) {
            keyUrl = mNetworkBusiness.getUpdateKeyURL();
        }
        httpClient.postBtServer(context, keyUrl, updateKeyParam, dataResponseHandler,
                UpdateKeyResponse.class, false);
    }

    /**
     * Stores both values under the hashed names in a private preference file; commit writes
     * synchronously before returning.
     */
    public static void updateKey(Context context, String access, String secret) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_CONFFIG_ENCRYPTED, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_ACCESS, access);
        editor.putString(KEY_SECRET, secret);
        editor.commit();
    }

    /**
     * Null or empty input returns null; otherwise the string's default-charset bytes are Base64
     * encoded and that text is passed to MD5.md5.
     */
    public static String base64AndMD5(String content) {
        String key = null;
        if (!TextUtils.isEmpty(content)) {
            key = MD5.md5(Base64.encodeBytes(content.getBytes()), null);
        }
        return key;
    }

    /**
     * 获取请求基地址
     *
     * @return
     */
    public static String getCommmonBaseURL() {
        if (mNetworkBusiness == null) {
            return "https://api.example";
        }
        return mNetworkBusiness.getCommonBaseURL();
    }

    public static String getBrowseHistoryBaseURL() {
        if (mNetworkBusiness == null) {
            return "https://history.example";
        }
        return mNetworkBusiness.getBrowseHistoryBaseURL();
    }

    /**
     * 获取请求密钥
     *
     * @return
     */
    public static String getSecretKey() {
        // Returns an empty string, not null, when no business is set; the other key and id getters
        // do the same.
        if (mNetworkBusiness == null) {
            return "";
        }
        return mNetworkBusiness.getSecretKey();
    }

    public static String getAccessKey() {
        if (mNetworkBusiness == null) {
            return "";
        }
        return mNetworkBusiness.getAccessKey();
    }

    public static String getEncrySecurity(Context context) {
        if (mNetworkBusiness == null) {
            return "";
        }
        return mNetworkBusiness.getEncrySecurity(context);
    }

    /**
     * 获取用户pin
     *
     * @return
     */
    public static String getUserId() {
        if (mNetworkBusiness == null) {
            return "";
        }
        return mNetworkBusiness.getPin();
    }

    /**
     * 获取设备id
     *
     * @return
     */
    public static String getDeviceId() {
        if (mNetworkBusiness == null) {
            return "";
        }
        return mNetworkBusiness.getDeviceId();
    }

    /**
     * 获取设备信息
     *
     * @return
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        if (mNetworkBusiness == null) {
            // A new, unfilled DeviceInfo is returned each time no business is set.
            return new DeviceInfo();
        }
        return mNetworkBusiness.getDeviceInfo(context);
    }


    /**
     * 填充网络参数,key为String类型,value是对象
     *
     * @param urlParams
     * @return
     */
    public static RequestParams fillParms(Map<String, ?> urlParams, String charset) {
        RequestParams params = new RequestParams();
        if (urlParams != null && urlParams.entrySet().size() > 0) {
            // The charset is applied only for a non-empty map; a null charset is not equal to the
            // empty string and still reaches params.a.
            if (!"".equals(charset)) {
                params.a(charset);
            }
            fillParams(urlParams, params);
        }
        return params;
    }

    private static void fillParams(Map urlParams, RequestParams params) {
        if (urlParams != null && !urlParams.isEmpty()) {
            Set<Map.Entry> paramEntry = urlParams.entrySet();
            for (Map.Entry entry : paramEntry) {
                Object keyObject = entry.getKey();
                Object valueObject = entry.getValue();
                // File and InputStream values go to their own put overloads and everything else is
                // sent as its toString text; a File that cannot be opened is reported and skipped
                // while the loop goes on.
                if (valueObject instanceof File) {
                    try {
                        params.put((String) keyObject, (File) valueObject);
                    } catch (FileNotFoundException e) {
                        // 文件找不到异常捕获
                        e.printStackTrace();
                        if (mNetworkBusiness != null) {
                            mNetworkBusiness.handException(e);
                        }
                    }
                } else if (valueObject instanceof InputStream) {
                    params.put((String) keyObject, (InputStream) valueObject);
                } else {
                    params.put((String) keyObject, valueObject.toString());
                }
            }
        }
    }

    /**
     * 填充网络参数，key为字段名,值为字段值
     *
     * @param urlParams
     * @param requestBean
     */
    public static void fillParamFields(Map<String, Object> urlParams, Object requestBean) {
        if (requestBean != null) {
            // getFields returns only public fields, inherited ones included, and each name becomes
            // a map key, overwriting any existing entry; for a V2UpdateKeyParam the fields pin and
            // accesskey become keys "pin" and "accesskey". A field that fails to read is reported
            // and skipped.
            Field[] fields = requestBean.getClass().getFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    Object obj = field.get(requestBean);
                    urlParams.put(field.getName(), obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mNetworkBusiness != null) {
                        mNetworkBusiness.handException(e);
                    }
                }
            }
        }
    }

    /**
     * 检查网络是否是可用的
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connecttionManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connecttionManager != null) {
                NetworkInfo netInfo = connecttionManager
                        .getActiveNetworkInfo();
                // No active network, or one that is not connected, yields false; any exception
                // thrown here also ends in false.
                if (null == netInfo || !netInfo.isConnected()) {
                    return false;
                }
                // 判断是否有可用的网络连接
                return netInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static INetworkBusiness getNetworkBusiness() {
        return mNetworkBusiness;
    }

    /**
     * 设置网络业务类
     *
     * @param networkBusiness
     */
    public static void setNetworkBusiness(INetworkBusiness networkBusiness) {
        JRHttpClientService.mNetworkBusiness = networkBusiness;
    }

    public static final String getAppCachePath(Context appContext) {
        // The trailing separator lets callers append a file name directly.
        return appContext.getCacheDir().getPath() + File.separator;
    }
}
