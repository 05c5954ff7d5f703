/*
 * Callback for custom exposure handling; receives a batch of exposure records at once.
 */
package com.jd.jr.autodata.exposure.listener;

import com.jd.jr.autodata.exposure.ExposureBean;

import java.util.List;

/**
 * description 如果需要实现自定义曝光,则需要实现该监听
 */

public interface OnExposureListener {
    void onExposure(List<ExposureBean> exposureBeanList);
}
