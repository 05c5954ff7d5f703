/*
 * Posts page whitelist requests through a lazily created shared instance. getPageWhiteListData
 * checks connectivity and reports a no-network failure straight to the callback. Otherwise it
 * serializes the DTO with setupRequestParams and posts it, so the callback receives the
 * transport's response.
 */
package com.jd.jr.autodata.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.jd.jr.autodata.Utils.NetworkUtils;
import com.jd.jr.autodata.api.QidianAnalysis;
import com.jd.jr.autodata.core.logger.Timber;
import com.jd.jr.autodata.network.http.DefaultHttpRequestImp;
import com.jd.jr.autodata.network.http.IHttpRequest;
import com.jd.jr.autodata.network.http.IHttpResonseCallback;
import com.jd.jr.autodata.qidian.visual.requestparm.DTO;
import com.jd.jr.autodata.qidian.visual.requestparm.ReqData_JA;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
    private static DataManager sInstance;
    private IHttpRequest mHttpRequest;

    public static synchronized DataManager getsInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }

        return sInstance;
    }

    private DataManager() {
        mHttpRequest = new DefaultHttpRequestImp();
    }

    public void getPageWhiteListData(@NonNull Context context, @NonNull String url, DTO<String, Object> dto, @NonNull IHttpResonseCallback callback) {
        // Connectivity is checked with the application context from QidianAnalysis, not with the
        // context argument.
        boolean isConnect = NetworkUtils.isNetWorkAvailable(QidianAnalysis.getContext());
        // 检测网络状况
        if (!isConnect) {
            JSONObject data = null;
            try {
                // org.json accepts the unquoted key. The failure is reported with status 0 and a
                // null throwable, and data stays null only if parsing throws.
                data = new JSONObject("{msg:\"没有网络\"}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onResponseFailed(0, null, data);
            return;
        }

        // An empty DTO returns without a request and without calling the callback. A null
        // mHttpRequest has the same result.
        if (dto.size() > 0) {
            // data 中的信息
            String params = setupRequestParams(dto);
            Timber.e("request data params:" + params);
            if (mHttpRequest != null) {
                mHttpRequest.sendPostRequest(context, url, params, callback);
                Timber.d("-------白名单------url = " + url + params);
            }
        }
    }

    public String setupRequestParams(DTO<String, Object> dto) {
        ReqData_JA paramsObj = new ReqData_JA();
        paramsObj.setReqData(dto);
        // Unlike DataSenderManager.setupRequestParams, no signature is set. HTML escaping is off,
        // so characters such as < and = are written literally.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(paramsObj, ReqData_JA.class);
    }
}
