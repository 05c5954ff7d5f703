package com.selroza.stock.longconn.api.util;

public class NetworkUtil {
	/**
	 * Network kinds a connection can report; NONE means no network.
	 */
	public static enum NetworkType {
		NONE, G2, G3, G4, WIFI
	}
}
