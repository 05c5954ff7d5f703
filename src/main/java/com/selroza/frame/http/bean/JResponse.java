/*
 * Holds the result of one request as public fields that the caller fills in and the getters return
 * unchanged: status code, message, headers, cookies, URL, the body as a string or as an input
 * stream, and the content length. isSuccess starts false, so a response whose fields were never
 * filled reads as failed.
 */
package com.selroza.frame.http.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 服务器响应实体类
 */

public class JResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 响应头
     */
    public Map<String, String> mHeader;

    /**
     * 响应信息
     */
    public String message;

    /**
     * cookies
     */
    public List<String> mCookies;

    /**
     * 响应主体
     */
    public String mBodyString;

    /**
     * 响应服务器 状态码
     */
    public int mCode;

    /**
     * 地址
     */
    public String mUrl;

    /**
     * 网络请求是否成功
     */
    public boolean isSuccess = false;

    /**
     * 服务器返回的 流
     */
    public InputStream mBodyStream;

    /**
     * 响应头内容长度
     */
    public long mContentLength;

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
