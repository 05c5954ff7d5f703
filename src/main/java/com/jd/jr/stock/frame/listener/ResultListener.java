/*
 * Callback pair: onResult delivers a string result, onComplete reports completion.
 */
package com.jd.jr.stock.frame.listener;

/**
 * result listener
 */
public interface ResultListener {
    void onComplete();
    void onResult(String result);
}
