package com.selroza.frame.widget;

import android.content.Context;
import android.view.View;

import com.jd.jr.stock.frame.widget.EmptyView2;

/** The loading, empty and error states of a selroza list screen (EmptyView2 with its listener). */
public class RefreshHelper extends EmptyView2 {

    /** Told when the user taps reload, and when a load starts (true) and ends in content, empty or error (false). */
    public interface RefreshListener extends ReloadListener {
        default void onRefreshStateChanged(boolean refreshing) {
        }

        /** Whether the list may ask for its next page. */
        default boolean canLoadMore() {
            return true;
        }
    }

    private RefreshListener refreshListener;

    public RefreshHelper(Context context, View anchor) {
        super(context, anchor);
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
        setReloadListener(listener);
    }

    public void setListener(RefreshListener listener) {
        setRefreshListener(listener);
    }

    public void showContent() {
        hide();
    }

    private void changed(boolean refreshing) {
        if (refreshListener != null) refreshListener.onRefreshStateChanged(refreshing);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        changed(true);
    }

    @Override
    public void hide() {
        super.hide();
        changed(false);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        changed(false);
    }

    @Override
    public void showEmpty(String message) {
        super.showEmpty(message);
        changed(false);
    }

    @Override
    public void showError() {
        super.showError();
        changed(false);
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        changed(false);
    }

    @Override
    public void showNetError() {
        super.showNetError();
        changed(false);
    }
}
