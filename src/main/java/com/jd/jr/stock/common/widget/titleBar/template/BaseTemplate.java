/*
 * Declares initView, which each title bar template calls to build its views.
 */
package com.jd.jr.stock.common.widget.titleBar.template;

public interface BaseTemplate {
    /**
     * 初始化内部视图
     */
    void initView();
}
