/*
 * Compound view showing a main image plus a badge that is either a short text or a small image,
 * never both at once. initView inflates the layout into this RelativeLayout, caches the three
 * child views and builds one set of image-loading options that both URI setters share; every
 * constructor calls it, so the fields are ready before any setter runs. The layout setters edit
 * the main image's RelativeLayout params in place. The two badge setters apply the same priority:
 * text first, then image, otherwise hide both.
 */
package com.selroza.frame.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.frame.AppResources;
import com.selroza.frame.utils.image.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BadgedView extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Found in initView; the setters below use them without null checks, so the inflated layout
     * must contain all three ids.
     */
    private ImageView mainImageView;
    private ImageView badgeImageView;
    private TextView badgeTextView;

    /**
     * Shared by main and badge URI loads: caches in memory and on disk and draws each bitmap
     * through CircleBitmapDisplayer, so URI-loaded images appear circular.
     */
    private DisplayImageOptions displayOptions;


    public BadgedView(Context context) {
        super(context);
        initView();
    }

    public BadgedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        // When PatchProxy reports a replacement for this method, the call is forwarded there and
        // the body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7428, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7428, new Class[0], Void.TYPE);
            return;
        }

        // Passing this as the root attaches the inflated children directly to this view, which is
        // why the findViewById calls that follow can reach them.
        inflate(getContext(), AppResources.LayoutIds.layout_badged_view, this);
        mainImageView = (ImageView) findViewById(AppResources.IdIds.main_iv);
        badgeImageView = (ImageView) findViewById(AppResources.IdIds.badge_iv);
        badgeTextView = (TextView) findViewById(AppResources.IdIds.badge_tv);

        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer()).build();

    }


    public void setImageSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 7429, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 7429, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }

        // Mutates the existing params object instead of setting a new one, so the new size shows
        // once the view is next measured. The cast requires the main image to be a direct child of
        // this RelativeLayout.
        RelativeLayout.LayoutParams mainParams = (LayoutParams) mainImageView.getLayoutParams();
        mainParams.width = width;
        mainParams.height = height;
    }

    /**
     * @param alignType true: CENTER, false: LEFT_CENTER
     */
    public void setMainImageAlignType(boolean alignType) {
        if (PatchProxy.isSupport(new Object[]{alignType ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 7430, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{alignType ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 7430, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        RelativeLayout.LayoutParams mainParams = (LayoutParams) mainImageView.getLayoutParams();

        // true adds CENTER_IN_PARENT, centering on both axes; false centers vertically and pins
        // the image to the parent's left edge.
        if (alignType) {
            mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            mainParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mainParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
    }

    public void setMainImageUri(String imageUri) {
        if (PatchProxy.isSupport(new Object[]{imageUri}, this, changeQuickRedirect, false, 7431, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageUri}, this, changeQuickRedirect, false, 7431, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Unlike setMainImageDrawable, this path goes through the shared options, so caching and
        // the circular displayer apply.
        ImageLoader.displayImage(imageUri, mainImageView, displayOptions);
    }

    public void setMainImageDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 7432, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 7432, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }
        mainImageView.setImageDrawable(drawable);
    }

    public void setBadgeUri(String badgeUri, String text) {
        if (PatchProxy.isSupport(new Object[]{badgeUri, text}, this, changeQuickRedirect, false, 7433, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{badgeUri, text}, this, changeQuickRedirect, false, 7433, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        // Text wins over the URI. For (url, "3") the badge shows "3" and the URL is ignored. For
        // (url, "") or (url, null) the image is loaded. With both empty or null, both views are
        // hidden, since TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(text)) {
            badgeTextView.setText(text);
            badgeTextView.setVisibility(VISIBLE);
            badgeImageView.setVisibility(GONE);
        } else if (!TextUtils.isEmpty(badgeUri)) {
            badgeImageView.setVisibility(VISIBLE);
            badgeTextView.setVisibility(GONE);
            ImageLoader.displayImage(badgeUri, badgeImageView, displayOptions);
        } else {
            badgeImageView.setVisibility(GONE);
            badgeTextView.setVisibility(GONE);
        }
    }

    public void setBadge(Drawable badgeDrawable, String text) {
        if (PatchProxy.isSupport(new Object[]{badgeDrawable, text}, this, changeQuickRedirect, false, 7434, new Class[]{Drawable.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{badgeDrawable, text}, this, changeQuickRedirect, false, 7434, new Class[]{Drawable.class, String.class}, Void.TYPE);
            return;
        }
        // Same priority as setBadgeUri, but the drawable is set directly without the loading
        // options, so it is not made circular. A null drawable with empty text hides both views.
        if (!TextUtils.isEmpty(text)) {
            badgeTextView.setText(text);
            badgeTextView.setVisibility(VISIBLE);
            badgeImageView.setVisibility(GONE);
        } else if (badgeDrawable != null) {
            badgeImageView.setImageDrawable(badgeDrawable);
            badgeImageView.setVisibility(VISIBLE);
            badgeTextView.setVisibility(GONE);
        } else {
            badgeImageView.setVisibility(GONE);
            badgeTextView.setVisibility(GONE);
        }

    }


}
