package com.jd.jr.autodata.network.http;

import android.content.Context;

import org.apache.http.Header;

/**
 * Sends the analytics' requests.
 */
public interface IHttpRequest {
    /**
     * Posts body to url; the callback gets the JSON answer, or the failure.
     */
    void sendPostRequest(Context context, String url, String body, IHttpResonseCallback callback);

    /**
     * Posts body to url with the given headers.
     */
    void sendPostRequestWithHeader(Context context, String url, String body, Header[] headers, IHttpResonseCallback callback);
}
