package com.github.mikephil.charting.jdjr;

/**
 * 计算极值用的外部容器
 *
 */
public class CurrentRegionM {

    /**
     * 极值
     **/
    public float value = 0f;

    /**
     * 极值横坐标位置
     **/
    public int mXIndex;

}
