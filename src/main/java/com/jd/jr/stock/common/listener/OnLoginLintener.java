/*
 * Callback passed through jumpLogin; it has a success method but no failure method.
 */
package com.jd.jr.stock.common.listener;

public interface OnLoginLintener {

	void onSuccess();
	
}
