/*
 * Shared settings for the HTTP layer: method strings that JHttpStack.execHttp compares by value, a
 * timeout in seconds applied to read, connect and write, the JSON content type, and header names
 * for cookies and user agent.
 */
package com.jd.jr.stock.common.http.core;

public class JHttpConstants {

    //是否输出日志
    public static final Boolean DEBUG = true;

    // GET请求
    public static final String HTTP_GET = "get";
    //postbyte请求
    public static final String HTTP_POST_BYTES = "post-bytes";
    // POST 的请求方式 form
    public static final String HTTP_POST_FROM = "post-form";
    // POST 的请求方式 Json
    public static final String HTTP_POST_JSON = "post-json";
    // POST 的请求方式 文件上传
    public static final String HTTP_POST_MULTIPART = "post-multipart";

    //自定义user-agent
    public static final String HTTP_USER_AGENT ="User-Agent";


    // 超时时间设置 秒
    public static final long TIMEOUT = 10;
    // 无网络连接时，网络状态为
    public static final String NO_CONN = "FAIL";
    // JSON 请求的内容类型
    public static final String JSON_CHARSET = "application/json;charset=utf-8";

    /**
     * Cache mode codes as plain ints, starting at 0 for the default mode.
     */
    public static final int CACHE_TYPE_DEFAULT = 0;
    public static final int CACHE_TYPE_NETWORK_FIRST = 1;
    public static final int CACHE_TYPE_CACHE_FIRST = 2;

    // cookie
    public static final String SET_COOKIE = "Set-Cookie";
    public static final String HTTP_COOKIE = "Cookie";
}
