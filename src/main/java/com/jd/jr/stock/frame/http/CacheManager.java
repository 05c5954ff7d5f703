/*
 * Caches response text by URL in two tiers. put keeps short-lived entries in an insertion-ordered
 * memory map and writes the rest to the file cache under a category. Repeated tick calls count the
 * memory entries down and flush expired ones to that file cache. A separate category-to-URL map
 * records which URLs are marked cached, for isCached and clearKey, and a server time value is kept
 * in preferences.
 */
package com.jd.jr.stock.frame.http;

import android.content.Context;
import android.text.TextUtils;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.FileCacheUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CacheManager<T> {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile CacheManager instance;
    /**
     * Insertion order makes the first iterator element the oldest URL, which is the one put
     * evicts. Putting the same URL again replaces its entry but keeps its position.
     */
    public Map<String, CacheEntry> entries;
    /**
     * The inner maps are used as URL sets; markCached stores 1 for each URL.
     */
    public Map<String, Map<String, Integer>> cachedKeys;

    public CacheManager() {
        entries = Collections.synchronizedMap(new LinkedHashMap<String, CacheEntry>());
        cachedKeys = Collections.synchronizedMap(new HashMap<String, Map<String, Integer>>());
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty URL stores nothing. For example, min 5 with isLowMemory goes to memory, while min 0
     * or min 10 goes to disk. Eviction runs before insertion, so the memory map tops out at 51
     * entries.
     */
    public synchronized void put(String data, String category, String url, long min, boolean isLowMemory) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Short-lived entries stay in memory (oldest evicted beyond 50); the rest go straight to the file cache
            if (isLowMemory && min > 0 && min < 10) {
                if (entries.size() > 50) {
                    Iterator<Map.Entry<String, CacheEntry>> iterator = entries.entrySet().iterator();
                    iterator.next();
                    iterator.remove();
                }
                // A ttl of min + 1 means the (min + 1)th tick flushes the entry; for min 5 that is
                // the sixth tick.
                entries.put(url, new CacheEntry(data, category, min + 1));
            } else {
                FileCacheUtils.writeFile(AppContextUtils.getAppContext(), category, url, data);
            }
        } catch (Exception e) {
        }
    }

    // Counts down every in-memory entry and flushes expired ones to the file cache
    public synchronized void tick() {
        try {
            Iterator<Map.Entry<String, CacheEntry>> iterator = entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CacheEntry> entry = iterator.next();
                CacheEntry value = entry.getValue();
                value.ttl--;
                if (value.ttl <= 0) {
                    FileCacheUtils.writeFile(AppContextUtils.getAppContext(), value.category, entry.getKey(), value.data);
                    // Removing through the iterator keeps the ongoing iteration valid.
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            if (AppConfig2.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty URL returns true; a category that was never marked, or was cleared, returns false.
     */
    public synchronized boolean isCached(String category, String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (cachedKeys.containsKey(category)) {
            return cachedKeys.get(category).containsKey(url);
        }
        return false;
    }

    /**
     * Creates the category's map on first use; marking the same URL again still leaves one entry.
     */
    public synchronized void markCached(String category, String url) {
        if (!TextUtils.isEmpty(url)) {
            Map<String, Integer> cached = cachedKeys.get(category);
            if (cached == null) {
                cached = new HashMap<>(16);
            }
            cached.put(url, 1);
            cachedKeys.put(category, cached);
        }
    }

    public synchronized void clearKey(String category) {
        try {
            if (cachedKeys.containsKey(category)) {
                cachedKeys.remove(category);
            }
        } catch (Exception e) {
            if (AppConfig2.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null context is skipped; getSysTime returns 0 until a value has been stored.
     */
    public void setSysTime(Context context, long systime) {
        if (context != null) {
            PrefsStore.getInstance(context).putLong2("http_systime", systime);
        }
    }

    public long getSysTime(Context context) {
        return PrefsStore.getInstance(context).getLong("http_systime", 0L);
    }
}
