/*
 * Five integers serialized to JSON arrays by position. toFullArray emits all five, and toTailArray
 * emits only startTime, endTime and eventCount.
 */
package com.jd.verify.model;

import org.json.JSONArray;

public class TrackingData {

    /**
     * Public and non-final, so callers can change the count after construction; the other fields
     * are package-private.
     */
    public int eventCount;

    int scene;
    int step;
    int startTime;
    int endTime;

    public TrackingData(int scene, int step, int startTime, int endTime, int eventCount) {
        this.scene = scene;
        this.step = step;
        this.startTime = startTime;
        this.endTime = endTime;
        this.eventCount = eventCount;
    }

    /**
     * For (1, 2, 100, 250, 7) this yields [1,2,100,250,7], while toTailArray yields [100,250,7].
     */
    public JSONArray toFullArray() {
        JSONArray result = new JSONArray();
        result.put(scene);
        result.put(step);
        result.put(startTime);
        result.put(endTime);
        result.put(eventCount);
        return result;
    }

    public JSONArray toTailArray() {
        JSONArray result = new JSONArray();
        result.put(startTime);
        result.put(endTime);
        result.put(eventCount);
        return result;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
