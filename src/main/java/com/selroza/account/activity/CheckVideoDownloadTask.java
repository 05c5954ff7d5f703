/*
 * Downloads the already uploaded video to the device and shows a frame of it as the thumbnail on
 * the check page.
 */
package com.selroza.account.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;


import com.selroza.frame.task.DownloadFileTask;

/** The uploaded video is fetched to the device; its picture shows. */
class CheckVideoDownloadTask extends DownloadFileTask<Object> {
    private final VideoCheckActivity activity;

    CheckVideoDownloadTask(Context context, VideoCheckActivity activity, boolean progressEnabled, String url, String type, String fileName) {
        super(context, progressEnabled, url, type, fileName);
        this.activity = activity;
    }

    @Override
    public void onExecSuccess(Object file) {
        // The downloaded result is turned into a path with String.valueOf; MINI_KIND asks for a
        // small thumbnail.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(String.valueOf(file), MediaStore.Images.Thumbnails.MINI_KIND);
        // createVideoThumbnail returns null when no frame can be read; the view then keeps its
        // current image.
        if (bitmap != null) {
            activity.thumbnailView.setImageBitmap(bitmap);
        }
    }
}
