/*
 * Remembers which item IDs have been exposed so each is reported once: addResource returns true
 * only the first time an ID arrives, until resetExposure empties the list.
 */
package com.jd.jr.autodata.exposure.manager;

import com.jd.jr.autodata.core.logger.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * 曝光量管理类
 *
 */
public class ExposureManager {

    private List<String> mExposureIDs;

    public ExposureManager() {
        mExposureIDs = new ArrayList<>();
    }

    /**
     * 记录当前的曝光资源(可以根据业务需求定制)
     *
     * @param itemID 资源ID
     * @return true 代表当前itemID是新记录的曝光资源，false 代表已经曝光过
     */
    public boolean addResource(String itemID) {
        // contains scans the list linearly, and a null ID is stored and matched like any other.
        if (mExposureIDs.contains(itemID)) {
            // 该资源已经有记录,直接忽略不上报
            return false;
        }
        // 该资源没有记录
        mExposureIDs.add(itemID);
        Timber.v("addResource" + itemID);
        return true;
    }

    /**
     * 重置曝光状态
     */
    public void resetExposure() {
        mExposureIDs.clear();
    }
}
