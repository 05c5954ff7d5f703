/*
 * Reads the saved photo and converts it to bytes off the main thread. It then hands both to show
 * on the main thread, which either toasts a read failure or displays the picture and starts its
 * upload.
 */
package com.selroza.account.activity.usstock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.jd.jr.stock.common.utils.CameraUtil;

/** Reads the picture the camera page saved for that side (1001 front, 1002 back), shows and uploads it. */
class UploadImageTask extends AsyncTask<Void, Void, Bitmap> {
    private final USUploadIDCardActivity activity;
    private final int requestCode;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs the second only after
     * the first returns, so the bytes are in place by then.
     */
    private byte[] jpeg;

    UploadImageTask(USUploadIDCardActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // Any request code other than 1001 reads the back-side file.
        String name = requestCode == 1001 ? "/jdstock/ic_card_front.jpg" : "/jdstock/ic_card_back.jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + name);
        jpeg = CameraUtil.Bitmap2Bytes(bitmap);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        show(activity, requestCode, bitmap, jpeg);
    }

    static void show(USUploadIDCardActivity activity, int requestCode, Bitmap bitmap, byte[] jpeg) {
        // A file that is missing or can't be decoded, or a failed conversion, ends here with a
        // toast, so nothing is shown or uploaded.
        if (bitmap == null || jpeg == null) {
            com.jd.jr.stock.frame.utils.ToastUtils.showToast(activity, "读取照片失败");
            return;
        }
        (requestCode == 1001 ? activity.frontImageView : activity.backImageView).setImageBitmap(bitmap);
        // Request 1001 uploads as side 1 and any other code as side 2, matching the image view set
        // just above.
        activity.uploadImage(requestCode == 1001 ? 1 : 2, jpeg);
    }
}
