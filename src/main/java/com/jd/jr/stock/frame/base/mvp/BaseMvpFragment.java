/*
 * Base fragment that pairs a presenter with each created view: onCreateView inflates getLayoutId
 * with no parent, onViewCreated builds a fresh ProgressDialog and presenter and attaches this
 * fragment, and onDestroy dismisses the dialog and detaches the presenter. The dialog exists only
 * from onViewCreated, so showProgress and hideProgress must not run earlier.
 */
package com.jd.jr.stock.frame.base.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;

/**
 * P层控制器的基类
 */
public abstract class BaseMvpFragment<T extends MvpPresenter> extends BaseFragment implements MvpView {

    private T presenter = null;
    private ProgressDialog progressDialog;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(activity, getLayoutId(), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = new ProgressDialog(getContext());
        // Runs for each new view; a presenter left from an earlier view is detached first.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = createPresenter();
        presenter.attachView(this);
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

        // The null check covers a fragment destroyed before any view was created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * 显示等待框
     */
    public void showProgress() {
        // Needs onViewCreated to have run, since the dialog is created there.
        progressDialog.show();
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
     * getActivity is null once the fragment is detached, so the dialog in onViewCreated must be
     * built while attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    public abstract T createPresenter();

    public abstract int getLayoutId();
}
