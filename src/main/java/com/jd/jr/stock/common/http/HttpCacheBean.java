/*
 * Holds one in-memory cached response: its text, its directory, and its refresh interval plus one.
 */
package com.jd.jr.stock.common.http;

public class HttpCacheBean {
	public String cacheData;
	public String cacheDir;
	public long refreshInterval;

	public HttpCacheBean(String cacheData, String cacheDir, long refreshInterval) {
		this.cacheData = cacheData;
		this.cacheDir = cacheDir;
		this.refreshInterval = refreshInterval;
	}
}
