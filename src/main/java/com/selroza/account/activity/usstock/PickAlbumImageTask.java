/*
 * Decodes the picture picked in the gallery off the main thread and keeps its bytes from
 * CameraUtil.Bitmap2Bytes. Back on the main thread, it passes the bitmap, the bytes and the
 * activity's requestCode to UploadImageTask.show, so requestCode decides which side the picture is
 * for.
 */
package com.selroza.account.activity.usstock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.jd.jr.stock.common.utils.CameraUtil;


import java.io.InputStream;

/** Reads the picture picked in the gallery for the side being taken, shows and uploads it. */
class PickAlbumImageTask extends AsyncTask<Void, Void, Bitmap> {
    private final USUploadIDCardActivity activity;
    private final Intent data;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards. It
     * stays null when the read fails before conversion.
     */
    private byte[] jpeg;

    PickAlbumImageTask(USUploadIDCardActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // With no URI, or with any exception while reading, the result is null, and show then
        // receives a null bitmap.
        if (data.getData() == null) {
            return null;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            jpeg = CameraUtil.Bitmap2Bytes(bitmap);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        UploadImageTask.show(activity, activity.requestCode, bitmap, jpeg);
    }
}
