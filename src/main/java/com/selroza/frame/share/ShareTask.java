package com.selroza.frame.share;

import android.app.Activity;

import com.jd.jr.stock.frame.share.ShareManager;

import java.util.HashMap;

/**
 * Shares a title, link, text and optional image: hands them on to the app's share screen through
 * ShareManager. The type travels as the share's data type.
 */
public class ShareTask {
    protected final Activity activity;
    protected final HashMap<String, String> params = new HashMap<>();
    protected String statEvent;

    public ShareTask(Activity activity, int shareType, String title, String url, String content) {
        this(activity, shareType, title, url, content, null);
    }

    public ShareTask(Activity activity, int shareType, String title, String url, String content, String imageUrl) {
        this.activity = activity;
        params.put("share_data_type", String.valueOf(shareType));
        params.put("share_title", title);
        params.put("share_url", url);
        params.put("share_content", content);
        if (imageUrl != null) {
            params.put("share_image_uri", imageUrl);
        }
    }

    public void setStatEvent(String statEvent) {
        this.statEvent = statEvent;
    }

    public void share() {
        if (activity != null) {
            ShareManager.share(activity, params);
        }
    }

    public void show() {
        share();
    }

    public void startShare() {
        share();
    }
}
