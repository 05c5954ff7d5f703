package com.selroza.frame.http;

/** The answer of a request: its parsed bean, or the server's failure code and message. */
public interface HttpCallback<T> {

    void requestSuccess(T result);

    void requestFailed(String failCode, String failMsg);
}
