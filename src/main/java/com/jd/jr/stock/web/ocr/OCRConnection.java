/*
 * Runs ID-card recognition once the recognition service is bound. onServiceConnected starts a task
 * that loads a downscaled bitmap of the chosen image, fills the recognition parameters and calls
 * the service binder, all off the main thread. onPostExecute then turns the service's status codes
 * into a message, or passes the recognized fields and the bitmap to the listener. The bitmap and
 * resultMessage fields carry results from the background step to the main-thread step. The
 * listener must be set before the service connects, because its methods are called without a null
 * check.
 */
package com.jd.jr.stock.web.ocr;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.IBinder;

import com.jd.jr.stock.common.utils.CameraUtil;
import com.jd.jr.stock.common.utils.ToastUtils;
import com.jd.jr.stock.web.R;

import wintone.idcard.android.RecogParameterMessage;
import wintone.idcard.android.RecogService;
import wintone.idcard.android.ResultMessage;

public class OCRConnection implements ServiceConnection {
    private RecogService.recogBinder binder;
    private Bitmap bitmap;
    private OnRecogniseCompletedListener recogniseCompletedListener;
    private String selectScanPath;
    private Context context;
    private ResultMessage resultMessage;

    /**
     * The path serves twice: it is decoded into the bitmap and passed to the service as the file
     * to recognize.
     */
    public OCRConnection(Context context,
                         String selectScanPath) {
        this.context = context;
        this.selectScanPath = selectScanPath;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The compressed bitmap only drives the null check and is handed to the listener;
                // the service reads the image from lpFileName.
                bitmap = CameraUtil.getCompressBitmap(selectScanPath, 480);
                binder = (RecogService.recogBinder) service;
                RecogParameterMessage rpm = new RecogParameterMessage();
                rpm.nTypeLoadImageToMemory = 0;
                rpm.nMainID = 2;
                rpm.nSubID = null;
                rpm.GetSubID = true;
                rpm.GetVersionInfo = true;
                rpm.logo = "";
                rpm.userdata = "";
                rpm.sn = "";
                rpm.authfile = "";
                rpm.isCut = true;
                rpm.triggertype = 0;
                // The developer code is read from Devcode's static field at call time.
                rpm.devcode = Devcode.devcode;
                rpm.nProcessType = 7;
                rpm.nSetType = 1;
                rpm.lpFileName = selectScanPath;
                rpm.isSaveCut = false;
                rpm.isAutoClassify = true;
                rpm.isOnlyClassIDCard = true;
                try {
                    resultMessage = binder.getRecogResult(rpm);
                } catch (Exception e) {
                    // On failure resultMessage keeps its earlier value, which is null on a first
                    // call. onPostExecute's catch then turns the resulting exception into the
                    // recognized_failed toast.
                    ToastUtils.showCustomToast(context, context.getString(R.string.recognized_failed));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // An unreadable image calls failed only; completed is not called on this path.
                if (bitmap == null) {
                    ToastUtils.showCustomToast(context, "获取选中图片失败，您可能选择的是云相册中的图片。");
                    recogniseCompletedListener.failed();
                } else {
                    try {
                        // The first failing stage picks the message, in order: authority,
                        // initialization, image loading, recognition. For example, with the first
                        // two at 0 and image loading at 3, the toast is exception3 followed by
                        // "3". Recognition must be positive; -6 maps to exception9 with no code
                        // appended.
                        if (resultMessage.ReturnAuthority != 0
                                || resultMessage.ReturnInitIDCard != 0
                                || resultMessage.ReturnLoadImageToMemory != 0
                                || resultMessage.ReturnRecogIDCard <= 0) {
                            String msg = "";
                            if (resultMessage.ReturnAuthority == -100000) {
                                msg = context.getString(R.string.exception) + resultMessage.ReturnAuthority;
                            } else if (resultMessage.ReturnAuthority != 0) {
                                msg = context.getString(R.string.exception1) + resultMessage.ReturnAuthority;
                            } else if (resultMessage.ReturnInitIDCard != 0) {
                                msg = context.getString(R.string.exception2) + resultMessage.ReturnInitIDCard;
                            } else if (resultMessage.ReturnLoadImageToMemory != 0) {
                                if (resultMessage.ReturnLoadImageToMemory == 3) {
                                    msg = context.getString(R.string.exception3) + resultMessage.ReturnLoadImageToMemory;
                                } else if (resultMessage.ReturnLoadImageToMemory == 1) {
                                    msg = context.getString(R.string.exception4) + resultMessage.ReturnLoadImageToMemory;
                                } else {
                                    msg = context.getString(R.string.exception5) + resultMessage.ReturnLoadImageToMemory;
                                }
                            } else if (resultMessage.ReturnRecogIDCard <= 0) {
                                if (resultMessage.ReturnRecogIDCard == -6) {
                                    msg = context.getString(R.string.exception9);
                                } else {
                                    msg = context.getString(R.string.exception6) + resultMessage.ReturnRecogIDCard;
                                }
                            }

                            ToastUtils.showCustomToast(context, msg);
                        } else {
                            String[] recogResult = resultMessage.GetRecogResult;
                            recogniseCompletedListener.success(recogResult, bitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showCustomToast(context, context.getString(R.string.recognized_failed));
                    } finally {
                        // completed runs after a success, after an error toast, and after a caught
                        // exception, but only when the bitmap was loaded.
                        recogniseCompletedListener.completed();
                    }
                }

            }
        }.execute();

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
    }

    public void setOnRecogniseCompletedListener(
            OnRecogniseCompletedListener recogniseCompletedListener) {
        this.recogniseCompletedListener = recogniseCompletedListener;
    }

    /**
     * Callbacks run on the main thread from onPostExecute; success receives the service's raw
     * result array together with the downscaled bitmap.
     */
    public interface OnRecogniseCompletedListener {
        void completed();

        void failed();

        void success(String[] recogResult, Bitmap bitmap);
    }
}
