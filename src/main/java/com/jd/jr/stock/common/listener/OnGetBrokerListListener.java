/*
 * Callback pair that reports whether fetching the broker list succeeded or failed.
 */
package com.jd.jr.stock.common.listener;

public interface OnGetBrokerListListener {

	void onSuccess();

	void onFailed();
	
}
