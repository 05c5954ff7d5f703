package com.selroza.stock.expertlive.ui.listener;

/**
 * The answer of a request: the data, or why it failed.
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onFailed(String msg);
}
