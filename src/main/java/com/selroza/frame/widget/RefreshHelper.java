package com.selroza.frame.widget;

import android.content.Context;
import android.view.View;

import com.jd.jr.stock.frame.widget.EmptyView2;

/** The loading, empty and error states of a selroza list screen (EmptyView2 with its listener). */
public class RefreshHelper extends EmptyView2 {

    /** Told when the user taps reload, and (as a screen's HttpCallbacks.Callback) when its request starts or ends. */
    public interface RefreshListener extends ReloadListener {
        default void onRefreshStateChanged(boolean refreshing) {
        }

        /** Whether the list asks for its next page through the helper (screens paging by their list say no). */
        default boolean canLoadMore() {
            return true;
        }
    }

    public RefreshHelper(Context context, View anchor) {
        super(context, anchor);
    }

    public void setRefreshListener(RefreshListener listener) {
        setReloadListener(listener);
    }

    public void setListener(RefreshListener listener) {
        setReloadListener(listener);
    }

    public void showContent() {
        hide();
    }
}
