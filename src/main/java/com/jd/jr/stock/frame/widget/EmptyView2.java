/*
 * Builds a hidden status view (image, message, reload label) and inserts it into the anchor's
 * parent right after the anchor, with the anchor's layout params, so it takes the same place. Each
 * show call sets the message, shows reload only for error states with a listener, and hides the
 * anchor when both views share a parent; hide reverses this. A reload tap switches to loading
 * before calling the listener. The many other methods are other names for these calls.
 */
package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The loading, empty and error states of a list or page: a status view put in place of the content
 * view (the anchor) while it shows, with a reload button in the error states.
 */
public class EmptyView2 {

    /** Told when the user taps reload in an error state. */
    public interface ReloadListener {
        void reload(View view);
    }

    public static final String TEXT_LOADING = "加载中...";
    public static final String TEXT_EMPTY = "暂无数据";
    public static final String TEXT_ERROR = "数据加载失败，请稍后重试";
    public static final String TEXT_NET_ERROR = "网络异常，请检查网络后重试";

    protected final Context context;
    protected final View anchor;
    protected final LinearLayout statusView;
    protected final ImageView imageView;
    protected final TextView messageView;
    protected final TextView reloadButton;
    private ReloadListener reloadListener;
    /**
     * Used by showEmpty, and as the fallback when showEmpty gets a null or empty message.
     */
    private String emptyText = TEXT_EMPTY;

    public EmptyView2(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        reloadButton = new TextView(context);
        reloadButton.setText("重新加载");
        reloadButton.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        reloadButton.setPadding(pad, pad, pad, pad);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadListener != null) {
                    // Loading hides the reload button first, so a second tap cannot start another
                    // reload before the state changes. The listener then gets the tapped view.
                    showLoading();
                    reloadListener.reload(v);
                }
            }
        });
        statusView.addView(imageView);
        statusView.addView(messageView);
        statusView.addView(reloadButton);
        statusView.setVisibility(View.GONE);
        // An anchor with no parent yet gets no status view placed; the caller must then add
        // getView() itself.
        if (anchor != null && anchor.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) anchor.getParent();
            // The index is one past the anchor, and the anchor's own layout params object is
            // passed.
            parent.addView(statusView, parent.indexOfChild(anchor) + 1, anchor.getLayoutParams());
        }
    }

    /** The status view (to place it by hand when the anchor has no parent yet). */
    public View getView() {
        return statusView;
    }

    private void show(String message, boolean reload) {
        messageView.setText(message);
        // The reload button stays hidden without a listener, since a tap would do nothing.
        reloadButton.setVisibility(reload && reloadListener != null ? View.VISIBLE : View.GONE);
        statusView.setVisibility(View.VISIBLE);
        // The anchor is hidden only when the status view stands beside it. If getView() was placed
        // elsewhere, the anchor stays visible.
        if (anchor != null && anchor.getParent() == statusView.getParent()) anchor.setVisibility(View.GONE);
    }

    /** Whether a state (loading, empty or error) is showing instead of the content. */
    public boolean isShowing() {
        // Reads only the visibility, so this is true while loading as well.
        return statusView.getVisibility() == View.VISIBLE;
    }

    public String getMessage() {
        return messageView.getText().toString();
    }

    public void showLoading() {
        show(TEXT_LOADING, false);
    }

    public void startLoading() {
        showLoading();
    }

    public void showEmpty() {
        show(emptyText, false);
    }

    public void showEmpty(String message) {
        show(message == null || message.length() == 0 ? emptyText : message, false);
    }

    public void showNoData() {
        showEmpty();
    }

    public void showNoData(String message) {
        showEmpty(message);
    }

    public void showError() {
        show(TEXT_ERROR, true);
    }

    /** The error state with the failure's message (the general one when it has none). */
    public void showError(String message) {
        show(message == null || message.length() == 0 ? TEXT_ERROR : message, true);
    }

    public void showNetError() {
        show(TEXT_NET_ERROR, true);
    }

    public void showNetworkError() {
        showNetError();
    }

    /** Back to the content. */
    public void hide() {
        statusView.setVisibility(View.GONE);
        // Always shows the anchor, even if show never hid it.
        if (anchor != null) anchor.setVisibility(View.VISIBLE);
    }

    public void hideAll() {
        hide();
    }

    public void hideEmpty() {
        hide();
    }

    public void setEmptyText(String text) {
        // Affects later showEmpty calls only; a state already on screen keeps its text.
        emptyText = text;
    }

    public void showEmptyView(String message) {
        showEmpty(message);
    }

    public void showEmptyText(String message) {
        showEmpty(message);
    }

    public void showEmptyTip(String message) {
        showEmpty(message);
    }

    public void showNullData(String message) {
        showEmpty(message);
    }

    public void showNoDataView() {
        showEmpty();
    }

    public void showErrorView() {
        showError();
    }

    public void hideEmptyView() {
        hide();
    }

    public void hideTips() {
        hide();
    }

    /** VISIBLE shows the empty state, anything else the content. */
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE, INVISIBLE included, goes back to the content.
        if (visibility == View.VISIBLE) showEmpty();
        else hide();
    }

    public void setNoDataText(String text) {
        setEmptyText(text);
    }

    public void setEmptyMessage(String text) {
        setEmptyText(text);
    }

    public void setEmptyIcon(int resId) {
        // One image serves every state, since no show call changes it.
        setImageResource(resId);
    }

    public void setEmptyImage(int resId) {
        setImageResource(resId);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setReloadListener(ReloadListener listener) {
        // Set this before showing an error. Each show call decides the reload button's visibility,
        // so a listener set later does not reveal it.
        reloadListener = listener;
    }

    public void setOnReloadListener(ReloadListener listener) {
        setReloadListener(listener);
    }
}
