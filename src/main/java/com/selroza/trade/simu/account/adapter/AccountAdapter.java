package com.selroza.trade.simu.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.selroza.trade.base.adapter.BaseTradeFundingAdapter;

/**
 * Base of the account pages' lists: a header with the account's figures, then its holdings. Once
 * the header is laid out its height goes to the page, which moves its background along with it.
 */
public abstract class AccountAdapter<T> extends BaseTradeFundingAdapter<T> {

    /** The pages implement the height hooks under the names they use; each is told. */
    public interface HeaderHeightListener {

        default void onHeaderHeightChanged(int height) {
            onHeightChanged(height);
        }

        default void onHeightChanged(int height) {
        }

        default int getHeaderHeight() {
            return getHeight();
        }

        default int getHeight() {
            return 0;
        }
    }

    protected final HeaderHeightListener headerHeightListener;

    public AccountAdapter(Context context, HeaderHeightListener listener) {
        super(context);
        this.headerHeightListener = listener;
    }

    /** Tells the page the header's height once the header is laid out. */
    protected void reportHeaderHeight(final View header) {
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (headerHeightListener != null) {
                    headerHeightListener.onHeaderHeightChanged(header.getHeight());
                }
            }
        });
    }
}
