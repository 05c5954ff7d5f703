/*
 * Contract for building the ID under which an exposed item is recorded.
 */
package com.jd.jr.autodata.exposure.rule;

/**
 * 根据场景自定义曝光的规则
 */

public interface IBaseExposureRule {
    String createItemID(Object obj, int index);
}
