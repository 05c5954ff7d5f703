/*
 * Holds the launch-ad response in a process-wide static field, guarded by one lock. It is loaded
 * from the "launch_ad" file under the app root dir when the class is initialized, and rewritten to
 * that file on every setAd. pickRandomAd keeps only items inside their time window whose image
 * file is already present, then returns one of them at random. An exception while filtering clears
 * the cache, and that clearing is written to disk as well.
 */
package com.selroza.stock.navigation.cache;

import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.navigation.bean.AdBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdCache {
    /**
     * Null until a disk read returns an object or setAd is called.
     */
    private static AdBean cachedAd;

    /**
     * A zero-length array used only as the monitor.
     */
    private static final byte[] lock = new byte[0];

    public static File getCacheFile() {
        return new File(FileUtils2.getRootDir(), "launch_ad");
    }

    private static void loadFromDisk() {
        synchronized (lock) {
            // Without an app context nothing is read or written, and the in-memory value is left
            // as it is.
            if (AppContextUtils.getAppContext() != null) {
                cachedAd = (AdBean) FileUtils2.readObject(getCacheFile());
            }
        }
    }

    private static void saveToDisk() {
        synchronized (lock) {
            if (AppContextUtils.getAppContext() != null) {
                FileUtils2.writeObject(getCacheFile(), cachedAd);
            }
        }
    }

    /**
     * Returns the cached list itself rather than a copy, or null when there is no ad.
     */
    public static List<AdItemBean> getAdItems() {
        synchronized (lock) {
            List<AdItemBean> items = null;
            if (cachedAd != null) {
                items = cachedAd.data;
            }
            return items;
        }
    }

    /**
     * The lock is released before saveToDisk takes it again. Any Throwable from the write is
     * swallowed, and the in-memory value stays set.
     */
    public static void setAd(AdBean ad) {
        synchronized (lock) {
            cachedAd = ad;
        }

        try {
            saveToDisk();
        } catch (Throwable e) {
            if (AppConfig2.debugLog) {
                e.printStackTrace();
            }
        }
    }

    public static void clearAd() {
        setAd(null);
    }

    /**
     * 随机取一个广告
     */
    public static AdItemBean pickRandomAd() {
        synchronized (lock) {
            if (cachedAd != null) {
                List<AdItemBean> list = cachedAd.data;
                if (list != null && list.size() > 0) {
                    list = filterValidAds(list);
                    if (list != null && list.size() > 0) {
                        // Math.random() is in [0, 1), so truncating keeps the index below the
                        // size. For example, 0.7 × 3 = 2.1 gives index 2.
                        int random = (int) (Math.random() * list.size());
                        return list.get(random);
                    }
                }
            }
            return null;
        }
    }

    /**
     * 过滤出生效时间过期并且有广告图的广告
     */
    private static List<AdItemBean> filterValidAds(List<AdItemBean> list) {
        // An item is kept only if begin is strictly before now and end is 0 or after now. Its
        // image must also already exist under adPics as the last path segment, minus any query (the
        // main screen downloads and crops it in place). For example ".../a/b.jpg?x=1" gives "b.jpg".
        long now = System.currentTimeMillis();
        List<AdItemBean> validList = new ArrayList<AdItemBean>();
        try {
            for (AdItemBean item : list) {
                long begin = 0, end = 0;
                if (!StringUtils.isEmpty(item.beginDate)) {
                    begin = NumberUtils.parseLong(item.beginDate);
                }
                if (!StringUtils.isEmpty(item.endDate)) {
                    end = NumberUtils.parseLong(item.endDate);
                }
                if (begin >= now) {
                    // 未开始
                    continue;
                }
                if (end != 0 && end <= now) {
                    // 已过期
                    continue;
                }
                if (StringUtils.isEmpty(item.imageUrl)) {
                    // 非图片广告不用做处理
                    continue;
                }
                String[] arrs = item.imageUrl.split("/");
                // A URL made only of slashes, such as "/", splits into no parts. The method then
                // returns the items accepted so far and skips the rest.
                if (arrs.length < 1) {
                    // 无法确定图片名不能下载
                    return validList;
                }
                String file = arrs[arrs.length - 1];
                int queryIndex = file.indexOf("?");
                if (queryIndex > -1) {
                    file = file.substring(0, queryIndex);
                }
                if (FileUtils2.fileExists("adPics", file)) {
                    // 广告图品已下载
                    validList.add(item);
                }
            }
        } catch (Exception e) {
            // An exception clears the whole cache while this thread still holds the lock. Java
            // monitors are reentrant, so the nested setAd proceeds. The items accepted so far are
            // still returned.
            if (AppConfig2.debugLog) {
                e.printStackTrace();
            }
            // 异常广告直接清除
            clearAd();
        }

        return validList;
    }

    // loadFromDisk Once.
    static {
        // Runs when the class is first initialized, so that first use performs the file read on
        // the calling thread.
        loadFromDisk();
    }
}
