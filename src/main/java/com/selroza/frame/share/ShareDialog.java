/*
 * Renames ShareTask's calls for the pages: each show, share and stat-key method ends in
 * ShareTask.share or setStatEvent, so only the params map filled by the constructors reaches
 * ShareManager.
 */
package com.selroza.frame.share;

import android.app.Activity;

/**
 * The share sheet a page opens: the same hand-on as ShareTask, under the names the pages call.
 */
public class ShareDialog extends ShareTask {
    public static final int WEIBO = 2;
    public static String taskType = "";

    public ShareDialog(Activity activity, int shareType, String title, String url, String content) {
        super(activity, shareType, title, url, content);
    }

    public ShareDialog(Activity activity, int shareType, String title, String url, String content, String imageUrl) {
        super(activity, shareType, title, url, content, imageUrl);
    }

    public ShareDialog(Activity activity, int shareType, String title, String url, String content, String imageUrl, boolean hasReport) {
        super(activity, shareType, title, url, content, imageUrl);
        // Put after super has filled the common keys, so the "1" or "0" flag travels in the same
        // map beside them.
        params.put("share_has_report", hasReport ? "1" : "0");
    }

    public void setStatisticsKey(String key) {
        setStatEvent(key);
    }

    public void setTrackId(String id) {
        setStatEvent(id);
    }

    public void setStatEventId(String id) {
        setStatEvent(id);
    }

    public void showShare() {
        share();
    }

    public void showShareDialog() {
        share();
    }

    /**
     * The platform argument is not passed on; what is shared depends only on params.
     */
    public void share(int platform) {
        share();
    }
}
