/*
 * Adds a presenter to the paged list activity, creating it before the list base class runs its
 * onCreate and attaching this activity only after that call returns.
 */
package com.jd.jr.stock.frame.base.mvp;

import android.os.Bundle;

import com.jd.jr.stock.frame.base.page.AbstractListActivity;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;

/**
 * 类介绍:mvp封装
 */
public abstract class BaseMvpListActivity<T extends MvpPresenter, M> extends AbstractListActivity<M>
        implements MvpView {

    private T presenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate because that call runs initViews and the first
        // loadData(false, true), which may use getPresenter; during that first load no view is
        // attached yet, so isViewAttached is false.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
        presenter.attachView(this);
    }

    /**
     * 获取presenter实例
     */
    public T getPresenter() {
        return this.presenter;
    }

    /**
     * 初始化presenter
     */
    public abstract T createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * 隐藏等待框
     */
    @Override
    public void hideProgress() {

    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {
        if (!StringUtils.isEmpty(msg)) {

        }
        setEmptyType(type);
    }
}
