/*
 * Base activity that binds a presenter to the screen: onCreate sets the layout from getLayoutId,
 * builds the presenter through createPresenter and attaches this activity as its view, and
 * onDestroy detaches and drops it. The ProgressDialog is made in onCreate, so hideProgress works
 * from then on.
 */
package com.jd.jr.stock.frame.base.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.jd.jr.stock.frame.base.BaseActivity;

/**
 * 类介绍:mvp基类activity
 */
public abstract class BaseMvpActivity<T extends MvpPresenter> extends BaseActivity implements MvpView {

    private T presenter = null;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // createPresenter supplies the presenter after the layout is set; a null return makes
        // attachView throw.
        presenter = createPresenter();
        presenter.attachView(this);
        progressDialog = new ProgressDialog(getContext());
    }

    /**
     * 获取presenter实例
     */
    public T getPresenter() {
        return presenter;
    }

    /**
     * 清理资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // After destroy getPresenter returns null, so late callbacks must check it for null.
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
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * 创建presenter
     */
    public abstract T createPresenter();

    /**
     * Returns the activity itself, which is the context of the progress dialog.
     */
    public Context getContext() {
        return this;
    }
}
