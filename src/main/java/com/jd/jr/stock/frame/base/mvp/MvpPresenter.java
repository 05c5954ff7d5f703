/*
 * Holds its view only between attachView and detachView; getView returns null outside that span,
 * so callers test isViewAttached before using it.
 */
package com.jd.jr.stock.frame.base.mvp;

public class MvpPresenter<V extends MvpView> {
    private V view;

    /**
     * 初始化view
     */
    public void attachView(V view) {
        this.view = view;
    }

    /**
     * 清理资源
     */
    public void detachView() {
        view = null;
    }

    /**
     * 判断view是否存在
     */
    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }
}
