/*
 * Generic callback that reports either a result of type T or an error message.
 */
package com.selroza.stock.expertlive.ui.listener;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(String message);
}
