/*
 * Callback pair for a request: success receives the parsed result, failure receives the message
 * and then the code.
 */
package com.jd.jr.stock.web.task;

public interface RequestStatusInterface<T> {
	public void requestSuccess(T t);
	public void requestFailed(String errorMessage, String errorCode);
}
