/*
 * Plain result holder that JHttpStack.execHttp fills from one call. Depending on the request's
 * isResultStream, either mBodyString or mBodyStream with mContentLength is set; after an exception
 * isSuccess is false, message holds the exception text, and other fields keep whatever was filled
 * before it.
 */
package com.jd.jr.stock.common.http.bean;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class JResponse {

    //代表一条的url
    public String mUrl;
    //是否请求成功
    public boolean isSuccess = false;
    //http 错误码
    public int mCode;
    //http 错误信息
    public String message;
    //输出body
    public String mBodyString;
    //流
    public InputStream mBodyStream;
    //流长度
    public long mContentLength;


    /**
     * One value per header name, or null when the response had no headers.
     */
    public Map<String, String> mHeader;

    /**
     * Raw Set-Cookie values.
     */
    public List<String> mCookies;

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
