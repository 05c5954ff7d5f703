/*
 * Callback with no arguments that asks a template to refresh.
 */
package com.jd.jr.stock.frame.listener;

/**
 * 模板刷新接口
 */

public interface OnTemplateRefreshListener {
    void onTemplateRefresh();
}
