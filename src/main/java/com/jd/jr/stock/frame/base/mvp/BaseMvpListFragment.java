/*
 * Adds a presenter to the paged list fragment and supplies the text shown for an empty or failed
 * list. Each new view gets a fresh presenter and resets that text to the common exception string;
 * showEmptyState may replace it before asking the list base class to show the empty state of the
 * given type.
 */
package com.jd.jr.stock.frame.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.base.page.AbstractListFragment;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;

/**
 * P层控制器的基类
 */
public abstract class BaseMvpListFragment<P extends MvpPresenter, M> extends AbstractListFragment<M>
        implements MvpView {
    private P presenter = null;
    /**
     * Text returned by getEmptyMessage; set from resources in onViewCreated and by showEmptyState.
     */
    private String errorMsg = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter left from an earlier view is detached before the new one is attached.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = createPresenter();
        presenter.attachView(this);
        // Reset for every new view, so a message from showEmptyState lasts only until the view is
        // recreated.
        errorMsg = getResources().getString(R.string.common_exception);
    }

    /**
     * 获取presenter实例
     */
    public P getPresenter() {
        return presenter;
    }

    /**
     * 清理资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    protected String getEmptyMessage() {
        return errorMsg;
    }

    @Override
    public void showEmptyState(EmptyNewView.Type type, String msg) {
        // An empty msg keeps the current text, e.g. a message set earlier is shown again.
        if (!StringUtils.isEmpty(msg)) {
            errorMsg = msg;
        }
        notifyEmptyWithType(type);
    }

    /**
     * 隐藏等待框
     */
    @Override
    public void hideProgress() {

    }

    public abstract P createPresenter();

    public void loadData2(boolean isLoadMore, boolean clearAndShowLoading) {

    }

    @Override
    public Context getContext() {
        return getActivity();
    }
}
