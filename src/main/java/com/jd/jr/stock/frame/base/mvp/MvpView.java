/*
 * Callbacks a presenter makes on its screen: show an empty state by type and message, and hide
 * progress.
 */
package com.jd.jr.stock.frame.base.mvp;

import com.jd.jr.stock.frame.widget.EmptyNewView;

/**
 * 类介绍:view接口
 */
public interface MvpView {
    void showEmptyState(EmptyNewView.Type type, String msg);

    /**
     * 隐藏等待框
     */
    void hideProgress();
}
