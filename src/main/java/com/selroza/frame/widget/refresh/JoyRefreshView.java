/*
 * A FrameLayout pull-to-refresh header that inflates an image, a tip text and a time text, and
 * runs a frame animation set as the image background. The view-animation callbacks start the
 * frames and forward start and end to an optional Animation.AnimationListener. showLoading and
 * showRelease switch the tip text and start or stop the frames, and showLoading also stamps the
 * current time. setDisplayImage(false) drops the listener and the drawable and hides the image,
 * after which every drawable step is skipped by its null check.
 */
package com.selroza.frame.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.frame.AppResources;
import com.jd.jr.stock.frame.utils.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public class JoyRefreshView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives this view's current Animation at start and end; cleared by setDisplayImage(false).
     */
    private Animation.AnimationListener animationListener;
    private ImageView imageView;
    private TextView tipText;
    private TextView timeText;
    /**
     * Taken from the image background in the constructor; becomes null after
     * setDisplayImage(false).
     */
    private AnimationDrawable animationDrawable;

    public JoyRefreshView(Context context) {
        super(context);
        // The layout is inflated with this view as parent only to resolve its layout params, then
        // added as the single child.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.view_joy_refresh, this, false);
        imageView = (ImageView) view.findViewById(AppResources.id.imageView);
        tipText = (TextView) view.findViewById(AppResources.id.tipText);
        timeText = (TextView) view.findViewById(AppResources.id.timeText);
        imageView.setBackgroundResource(AppResources.drawable.refresh_joy);
        // The cast fails unless the background resource resolves to an AnimationDrawable.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
        addView(view);
    }

    @Override
    public void onAnimationStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7918, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7918, new Class[0], Void.TYPE);
            return;
        }
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void onAnimationEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7919, new Class[0], Void.TYPE);
            return;
        }
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setImageViewVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7920, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7920, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // 0 is VISIBLE and 8 is GONE; only the image is hidden, and the drawable is kept.
        imageView.setVisibility(visible ? 0 : 8);
    }

    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7921, new Class[0], Void.TYPE);
            return;
        }
        tipText.setText(AppResources.StringIds.pull_to_refresh_loading);
        // Records, to the minute, when loading began; showRelease leaves this text unchanged.
        timeText.setText(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm"));
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    public void showRelease() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7922, new Class[0], Void.TYPE);
            return;
        }
        // Stops the frames on their current image while the tip asks the user to release.
        tipText.setText(AppResources.StringIds.pull_to_refresh_release);
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    public void setTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7923, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7923, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the two texts change colour; the image is unaffected.
        tipText.setTextColor(color);
        timeText.setTextColor(color);
    }

    public void setDisplayImage(boolean display) {
        if (PatchProxy.isSupport(new Object[]{new Byte(display ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7924, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(display ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7924, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Passing true does nothing. After false, setImageViewVisible(true) can show the image
        // again, but the frame animation no longer runs.
        if (!display) {
            animationListener = null;
            animationDrawable = null;
            imageView.setVisibility(View.GONE);
        }
    }
}
