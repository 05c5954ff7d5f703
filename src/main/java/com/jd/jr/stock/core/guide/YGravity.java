package com.jd.jr.stock.core.guide;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description Y轴对齐方向
 */
@Retention(RetentionPolicy.SOURCE)
public @interface YGravity {
}
