/*
 * Wraps Android logging under the fixed tag "LongConn", and each level method does nothing unless
 * the shared public static switch enabled has been set to true.
 */
package com.selroza.stock.longconn.api.util;

import android.util.Log;

public class LongConnLog {

	/**
	 * Defaults to false, and other classes also read it directly so they can skip building costly
	 * log strings, as logServerMessage does.
	 */
	public static boolean enabled = false;

	public static void debug(String msg) {
		if (enabled)
			Log.d("LongConn", msg);
	}

	public static void info(String msg) {
		if (enabled)
			Log.i("LongConn", msg);
	}

	public static void error(String msg) {
		if (enabled)
			Log.e("LongConn", msg);
	}

	public static void warn(String msg) {
		if (enabled)
			Log.w("LongConn", msg);
	}

	public static void log(String msg) {
		if (enabled)
			Log.v("LongConn", msg);
	}
}
