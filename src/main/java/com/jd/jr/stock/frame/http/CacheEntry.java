/*
 * Holds one in-memory cached response: its body, its file-cache category and the ticks left before
 * it is flushed.
 */
package com.jd.jr.stock.frame.http;

public class CacheEntry {
    public String data;
    public String category;
    public long ttl;

    public CacheEntry(String data, String category, long ttl) {
        this.data = data;
        this.category = category;
        this.ttl = ttl;
    }
}
