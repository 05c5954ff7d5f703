/*
 * DefaultHttpRequestImp calls at most one method per post, with statusCode 0 if no response came.
 */
package com.jd.jr.autodata.network.http;

import org.json.JSONObject;

/**
 * Result of an analytics request.
 */
public interface IHttpResonseCallback {
    void onResponseSuccess(int statusCode, JSONObject resJson);

    void onResponseFailed(int statusCode, Throwable throwable, JSONObject resJson);
}
