/*
 * Hands an AuthCallback to the registered StatusCallback, which can answer through onSuccess or
 * onFailure.
 */
package com.selroza.stock.longconn.api.event;

import android.content.Context;

/**
 * 将认证回调分发给已注册的监听者
 */
public class EventDispatcher {

	private StatusCallback listener;

	public void setListener(StatusCallback listener) {
		this.listener = listener;
	}

	private Context context;

	public EventDispatcher(Context context) {
		super();
		this.context = context;
	}

	/**
	 * With no listener set, the callback is dropped, and neither onSuccess nor onFailure is called
	 * from here.
	 */
	public void dispatch(AuthCallback callback) {

		if(listener != null){
			listener.requestAuthInfo(callback);
		}
	}

	public void reset() {
	}

	public interface StatusCallback {

		void requestAuthInfo(AuthCallback callback);


	}

	public interface AuthCallback {
		void onFailure(String message);

		void onSuccess(String session, String host, String port, String switchFlag);

	}
}
