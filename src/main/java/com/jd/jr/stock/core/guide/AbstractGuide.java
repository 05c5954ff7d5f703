package com.jd.jr.stock.core.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A guide layer: a layout shown in a popup next to an anchor view, the screen behind it dimmed.
 * Built in a chain: setContent, the options, build, then showAt. Subclasses hear when it shows and
 * when it is dismissed.
 */
public abstract class AbstractGuide<T extends AbstractGuide<T>> {

    private Context context;
    private int layoutId;
    private int width;
    private int height;
    private boolean outsideTouchable;
    private boolean focusable = true;
    private float backgroundAlpha = 1f;
    private boolean animEnabled;
    private PopupWindow popup;
    private View contentView;

    protected abstract void onDismiss();

    protected abstract void notifyShow(View contentView, T guide);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** The guide's layout and its size in px. */
    public T setContent(Context context, int layoutId, int width, int height) {
        this.context = context;
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
        return self();
    }

    public T setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return self();
    }

    public T setFocusable(boolean focusable) {
        this.focusable = focusable;
        return self();
    }

    /** The alpha of the screen behind the guide while it shows (1 no dimming). */
    public T setBackgroundAlpha(float backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
        return self();
    }

    public T setAnimEnabled(boolean animEnabled) {
        this.animEnabled = animEnabled;
        return self();
    }

    public T build() {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popup = new PopupWindow(contentView, width, height, focusable);
        popup.setOutsideTouchable(outsideTouchable);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dim(1f);
                AbstractGuide.this.onDismiss();
            }
        });
        return self();
    }

    /**
     * Shows the guide at the anchor. yGravity: 0 centred on it, 1 above, 2 below, 3 aligned with its
     * top, 4 with its bottom; xGravity: 0 centred, 1 left of it, 2 right of it, 3 aligned with its
     * left edge, 4 with its right edge; then moved by (x, y) px.
     */
    public void showAt(View anchor, int yGravity, int xGravity, int x, int y) {
        if (popup == null) {
            build();
        }
        if (animEnabled) {
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        int w = anchor.getWidth();
        int h = anchor.getHeight();
        int[] ys = {-(h + height) / 2, -(h + height), 0, -h, -height};
        int[] xs = {(w - width) / 2, -width, w, 0, w - width};
        int dy = ys[yGravity >= 0 && yGravity < ys.length ? yGravity : 0];
        int dx = xs[xGravity >= 0 && xGravity < xs.length ? xGravity : 0];
        dim(backgroundAlpha);
        popup.showAsDropDown(anchor, dx + x, dy + y);
        notifyShow(contentView, self());
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    private void dim(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }
}
