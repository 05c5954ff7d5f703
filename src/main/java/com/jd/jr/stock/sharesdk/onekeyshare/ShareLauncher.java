package com.jd.jr.stock.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * One-step share to a named platform: title, text, image and link are handed to the platform and
 * its result to the callback. The link is the default text when no text is given.
 */
public class ShareLauncher {

    private String platform;
    private String title;
    private String text;
    private String url;
    private Bitmap imageData;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Clears what an earlier share left.
     */
    public void applyDefaults() {
        title = null;
        text = null;
        url = null;
        imageData = null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (platform == null) {
            return;
        }
        Platform target = ShareSDK.getPlatform(platform);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(imageData != null && url == null ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text != null ? text : url);
        params.setUrl(url);
        params.setImageData(imageData);
        target.setPlatformActionListener(callback);
        target.share(params);
    }
}
