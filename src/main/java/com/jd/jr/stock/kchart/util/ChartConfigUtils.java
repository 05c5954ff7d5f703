/*
 * Holds one static switch, starting false, that callers read through isTapSwitchDisabled.
 */
package com.jd.jr.stock.kchart.util;

/**
 * 图表的配置开关
 */
public class ChartConfigUtils {

    /** 点击 K 线图是否不再轮换下方指标（默认可轮换） */
    private static boolean tapSwitchDisabled;

    public static boolean isTapSwitchDisabled() {
        return tapSwitchDisabled;
    }
}
