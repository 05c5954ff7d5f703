/*
 * Receives a request's outcome: a typed response, or an error and a message.
 */
package com.jd.jr.stock.frame.http;

public interface HttpCallback<T> {
    void onSuccess(T response);

    void onFailure(String error, String msg);
}
