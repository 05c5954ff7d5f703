package com.jd.jr.autodata.Utils;

import android.content.Context;

import com.jd.jr.autodata.storage.Storage;
import com.jd.jr.autodata.storage.reportbean.ReportInfo;

/**
 * Counts visits: a visit starts when the app is used again after 30 minutes without use. Every
 * record then carries the first visit's start (fst), the previous visit's start (pst) and the
 * number of visits (vct).
 */
public class VisitTimeManager {

    static final long VISIT_GAP = 30 * 60 * 1000L;

    private static VisitTimeManager sInstance;
    private final Storage storage;

    private VisitTimeManager(Context context) {
        storage = Storage.newStorage(context, "qidian_visit");
        publish();
    }

    public static synchronized VisitTimeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VisitTimeManager(context);
        }
        return sInstance;
    }

    /**
     * The app was used now.
     */
    public synchronized void updateUseTime() {
        long now = System.currentTimeMillis();
        long last = storage.getLong("last", 0);
        if (last == 0 || now - last > VISIT_GAP) {
            long start = storage.getLong("start", 0);
            if (storage.getLong("first", 0) == 0) {
                storage.putLong("first", now);
            }
            storage.putLong("previous", start);
            storage.putLong("start", now);
            storage.putInt("count", storage.getInt("count", 0) + 1);
        }
        storage.putLong("last", now);
        publish();
    }

    /**
     * A page (or web page url) was shown now.
     */
    public void updatePV(String pageName, String url) {
        updateUseTime();
    }

    private void publish() {
        long first = storage.getLong("first", 0);
        long previous = storage.getLong("previous", 0);
        int count = storage.getInt("count", 0);
        ReportInfo.setVisitTime(first == 0 ? null : String.valueOf(first),
                previous == 0 ? null : String.valueOf(previous), count == 0 ? null : String.valueOf(count));
    }
}
