/*
 * Exposure rule for scroll views: supplies the object that identifies each visible child view.
 */
package com.jd.jr.autodata.exposure.rule;

import android.view.View;

public interface IExposureRuleForScrollView extends IBaseExposureRule {

    /**
     * 统计ScrollView的可见区域，默认ScrollView中的可见item直接获取tag标签的值
     */
    Object getExposureTag(View view);
}
