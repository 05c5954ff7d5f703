package com.selroza.frame.widget;

import android.content.Context;
import android.view.View;

import com.jd.jr.stock.frame.widget.EmptyView2;

/** The loading, empty and error states of an account or market screen (EmptyView2). */
public class LoadingHelper extends EmptyView2 {

    /** Told when the user taps reload. */
    public interface LoadingHelperListener {
        void onReLoadDataClicked();
    }

    public interface ReloadListener extends EmptyView2.ReloadListener {
    }

    public LoadingHelper(Context context, View anchor) {
        super(context, anchor);
    }

    public void setOnReloadListener(final LoadingHelperListener listener) {
        setReloadListener(new EmptyView2.ReloadListener() {
            @Override
            public void reload(View view) {
                listener.onReLoadDataClicked();
            }
        });
    }

    public void hideLoading() {
        hide();
    }
}
