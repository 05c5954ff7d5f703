/*
 * Contract the host app implements so web code can reach app services: login state and login
 * jumps, encrypted identifiers, broker list fetching and selection, help URLs, display style,
 * native navigation and data encryption.
 */
package com.jd.jr.stock.common.listener;

import android.content.Context;

import java.util.List;

public interface OnWebCallListener {

	Context getApplicationContext();

	void getBrokerList(Context context, OnGetBrokerListListener listener);

	void jumpNative(Context context, String url);

	boolean isLogin(Context context);

	void jumpLogin(Context context, OnLoginLintener listener);

	String getVersionName(Context context);

	String getEncryptPin(Context context);

	String getWsKey(Context context);

	int readDisplayStyle(Context context);

	String getUserMobile(Context context);

	String getHelpCenterUrl(Context context);

	List readBrokerageManageList(Context context);

	/**
	 * StockWebManger reads the returned array in order as name, code and server URL.
	 */
	String[] getCurrentBroker(Context context);

	String getTradeFAQUrl(Context context);

	void setDefaultBroker(Context context, String code);

	String getEncryptData(String data);
}
