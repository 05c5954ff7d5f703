/*
 * Loads the ID-card photo that the camera page wrote to external storage: 1001 reads the front,
 * and any other code reads the back. Off the main thread it decodes the image and builds the
 * upload JPEG. On the main thread show puts it in the matching image view and uploads it, or shows
 * a toast if decoding failed.
 */
package com.selroza.account.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;


import com.jd.jr.stock.frame.utils.ToastUtils;

import java.io.ByteArrayOutputStream;

/**
 * Reads the picture the camera page saved for that side (1001 front, 1002 back), shows it and uploads it
 * as a JPEG of at most 1280 pixels a side.
 */
class TakePhotoResultTask extends AsyncTask<Void, Void, Bitmap> {
    private final UploadIDCardActivity activity;
    private final int requestCode;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the main
     * thread.
     */
    private byte[] jpeg;

    TakePhotoResultTask(UploadIDCardActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        String name = requestCode == 1001 ? "/jdstock/ic_card_front.jpg" : "/jdstock/ic_card_back.jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + name);
        jpeg = toJpeg(bitmap);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        show(activity, requestCode, bitmap, jpeg);
    }

    static byte[] toJpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The scale is capped at 1, so images are only shrunk: 4000x3000 gives 0.32 and becomes
        // 1280x960, while 800x600 stays as it is.
        float scale = Math.min(1f, 1280f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) keeps each side at least one pixel for very thin images, since
        // createScaledBitmap rejects a zero size.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses at JPEG quality 80 into memory; the bytes are returned for upload.
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** Shows the side's picture and uploads it ("1" front, "2" back). */
    static void show(UploadIDCardActivity activity, int requestCode, Bitmap bitmap, byte[] jpeg) {
        // Either value is null when the file could not be decoded, so nothing is shown or
        // uploaded.
        if (bitmap == null || jpeg == null) {
            ToastUtils.showToast(activity, "读取照片失败");
            return;
        }
        (requestCode == 1001 ? activity.frontImageView : activity.backImageView).setImageBitmap(bitmap);
        activity.uploadIdCardImage(requestCode == 1001 ? "1" : "2", jpeg);
    }
}
