/*
 * Carries the result of HttpClient.execute: URL, status code, success flag, message, headers and
 * Set-Cookie values. The body comes either as a string or, for stream requests, as an open stream
 * with its length. When execute fails, fields set before the failure keep their values and the
 * rest stay at defaults, such as isSuccess false.
 */
package com.jd.jr.stock.frame.http.bean;

import android.support.annotation.Nullable;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class JResponse {
    public boolean isSuccess = false;
    public int mCode;
    public String mUrl;
    @Nullable
    public Map<String, String> mHeader;
    public String mBodyString;
    @Nullable
    public List<String> mCookies;
    @Nullable
    public InputStream mBodyStream;
    /**
     * Set only for stream requests; it is -1 when OkHttp does not know the length.
     */
    public long mContentLength;
    public String message;

    public List<String> getCookies() {
        return mCookies;
    }

    public Map<String, String> getHeader() {
        return mHeader;
    }

    public String getBodyString() {
        return mBodyString;
    }

    public int getCode() {
        return mCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public InputStream getBodyStream() {
        return mBodyStream;
    }

    public long getContentLength() {
        return mContentLength;
    }

    public String getMessage() {
        return message;
    }
}
