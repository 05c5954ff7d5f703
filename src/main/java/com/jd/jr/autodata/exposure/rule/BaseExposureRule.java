package com.jd.jr.autodata.exposure.rule;

/**
 * 曝光的统计规则
 *
 */
public class BaseExposureRule implements IBaseExposureRule {
    /**
     * Default ID is the object's hashCode, an underscore and the position, or only the position for a
     * null object; for example, hash 517 at index 3 gives "517_3".
     */
    @Override
    public String createItemID(Object obj, int index) {
        return obj == null ? String.valueOf(index) : String.valueOf(obj.hashCode()) + "_" + index;
    }
}
