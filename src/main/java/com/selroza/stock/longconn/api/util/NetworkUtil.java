/*
 * Static Android helpers for the long connection. One answers whether the active network is
 * connected, and the other copies the fetched connection fields of a ConnectInfoBean into private
 * preferences.
 */
package com.selroza.stock.longconn.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selroza.stock.longconn.api.bean.ConnectInfoBean;

public class NetworkUtil {
	public static enum NetworkType {
		NONE, G2, G3, G4, WIFI
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as not available, so the
		// result is false rather than an exception.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Keeps the last connection info (address, port, auth word, switch) in the app's preferences.
	 */
	public static void saveConnectInfo(Context context, ConnectInfoBean info) {
		// The values are stored as strings under the file name "long_conn_info". apply() updates
		// the in-memory preferences at once and writes to disk in the background.
		SharedPreferences.Editor editor = context.getSharedPreferences("long_conn_info", Context.MODE_PRIVATE).edit();
		editor.putString("authWord", info.data.authWord);
		editor.putString("serverIp", info.data.serverIp);
		editor.putString("serverPort", info.data.serverPort);
		editor.putString("type", info.data.type);
		editor.apply();
	}
}
