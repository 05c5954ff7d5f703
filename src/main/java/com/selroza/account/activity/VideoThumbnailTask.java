/*
 * Builds a small picture of the recorded video off the UI thread and shows it on the page. If no
 * picture can be made, it falls back to the uploaded copy named in applyBean.
 */
package com.selroza.account.activity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;


import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.account.constant.FileConstants;

/** The recorded video's picture; without the video on the device, the uploaded copy is fetched. */
class VideoThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
    private final VideoCheckActivity activity;

    VideoThumbnailTask(VideoCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // Runs on a background thread; createVideoThumbnail returns null when the file at the
        // fixed path is missing or cannot be decoded.
        return ThumbnailUtils.createVideoThumbnail(FileConstants.VIDEO_FILE_PATH, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the UI thread, so setting the view's bitmap is allowed here.
        if (bitmap != null) {
            activity.thumbnailView.setImageBitmap(bitmap);
        } else if (activity.applyBean != null && !StringUtils.isEmpty(activity.applyBean.getVideoBak())) {
            activity.uploadVideoFromUrl(activity.applyBean.getVideoBak());
        }
    }
}
