package com.selroza.stock.expertlive.ui.callback;

/**
 * The answer of a request: the data, or why it failed.
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onFailure(String errorMsg);
}
