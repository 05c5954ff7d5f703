/*
 * Captures one side of an ID card and returns its recognised fields plus a Base64 JPEG to a
 * Cordova page. recogIdCard records the callback and a front or back request code, then opens
 * ScanPhotoActivity or the system gallery; the host activity must pass results on to
 * onActivityResult. Scan results already carry recognised fields, which isRecognitionRight checks
 * before uploadAfterTakePhoto sends the saved photo. Gallery picks and non-scan returns go through
 * fromPic2OCR, which finds an image path and binds RecogService; ScanService runs recognition off
 * the main thread, validates, replies and unbinds. All of this state sits in one lazily created
 * singleton, so each new request replaces the previous one's.
 */
package com.jd.jr.stock.web.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Base64;

import com.jd.jr.stock.common.utils.AccountRegularUtil;
import com.jd.jr.stock.common.utils.CameraUtil;
import com.jd.jr.stock.common.utils.FileUtils;
import com.jd.jr.stock.common.utils.StringUtil;
import com.jd.jr.stock.common.utils.ToastUtils;
import com.jd.jr.stock.common.widget.LoadingDialog;
import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.activity.ScanPhotoActivity;
import com.jd.jr.stock.web.ocr.Devcode;
import com.jd.jr.stock.web.pref.JDWebPreference;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

import wintone.idcard.android.RecogParameterMessage;
import wintone.idcard.android.RecogService;
import wintone.idcard.android.ResultMessage;

public class ScanPhotoManager {
    /**
     * Request codes for startActivityForResult, used by onActivityResult to route each result.
     * FROM_SCAN_TO_GALLERY is different: it is compared against resultCode, not requestCode, for
     * the front and back requests.
     */
    private static final int REQUEST_CODE_CARD_FRONT = 1001;
    private static final int REQUEST_CODE_CARD_BACK = 1002;
    private static final int REQUEST_CODE_CAMERA_GALLERY = 1003;
    private static final int REQUEST_CODE_TO_GALLERY = 1004;
    public static final int FROM_SCAN_TO_GALLERY = 1005;
    private static final int REQUEST_CODE_FROM_SCAN_TO_GALLERY = 1006;

    /**
     * Created on the first getInstance call and then shared, so every field below belongs to
     * whichever request ran last.
     */
    private static ScanPhotoManager instance;
    /**
     * Set right after bindService in fromPic2OCR and cleared when ScanService unbinds, so the same
     * connection is not unbound twice.
     */
    private boolean isBinded = false;
    /**
     * Front or back code from the latest recogIdCard. fromPic2OCR uses it to pick the saved file,
     * and ScanService uses it to choose which array and flag the result fills.
     */
    private int idRequestCode;
    /**
     * Recognition results read by fixed index in onSuccessCallBack. Front: 1 name, 2 sex, 3 folk,
     * 4 birthday, 5 address, 6 cardno. Back: 1 issueAuthority, 2 validPeriod, 3 idBegDate, 4
     * idExpDate.
     */
    private String[] frontParams;
    private String[] backParams;
    /**
     * Callback of the latest recogIdCard call. It is answered with success from onSuccessCallBack,
     * or with an error only when parsing the arguments fails.
     */
    private CallbackContext idCardCallback;
    /**
     * Path of the image to recognise. fromPic2OCR sets it and ScanService's background task reads
     * it; an empty value means no usable image was found.
     */
    private String selectScanPath = "";
    //更新进度条
    private LoadingDialog progressDialog;

    /**
     * Assigned in ScanService once the service connects and nulled on disconnect; the unbind code
     * checks it first.
     */
    public RecogService.recogBinder recogBinder;
    /**
     * A new connection is made for each bind in fromPic2OCR, and the same object is later passed
     * to unbindService.
     */
    private ServiceConnection recogConn;

    public static ScanPhotoManager getInstance() {
        if (instance == null) {
            instance = new ScanPhotoManager();
        }
        return instance;
    }

    /**
     * 拍照识别身份证
     *
     * @param activity
     * @param args     指定手机摄像头还是相册选取
     * @param callback 将结果返回h5页面
     */
    public void recogIdCard(Activity activity, JSONArray args, CallbackContext callback) {
        // Stored before parsing, so results that arrive later through onActivityResult can still
        // reach this page.
        idCardCallback = callback;
        try {
            JSONObject paramObj = new JSONObject(args.getString(0));
            int isCapturePreferred = (int) paramObj.get("isCapturePreferred");
            int fileType = (int) paramObj.get("fileType");
            // fileType 1 selects the front; any other value, for example 0 or 2, selects the back.
            idRequestCode = 1 == fileType ? REQUEST_CODE_CARD_FRONT : REQUEST_CODE_CARD_BACK;
            // 0 and 1 open the scan screen with false and true respectively; any other value goes
            // straight to the gallery. A missing or non-integer key throws, is logged, and the
            // callback is answered with an error.
            if (isCapturePreferred == 0) {
                ScanPhotoActivity.jump(activity, false, idRequestCode);
            } else if (1 == isCapturePreferred) {
                ScanPhotoActivity.jump(activity, true, idRequestCode);
            } else {
                // The gallery result comes back under REQUEST_CODE_TO_GALLERY and is then read
                // from the picked Uri.
                toGallery(activity, REQUEST_CODE_TO_GALLERY);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.error(e.toString());
            }
        }
    }

    /**
     * 跳转系统相册
     *
     * @param activity
     * @param requestCode
     */
    private void toGallery(Activity activity, int requestCode) {
        // If startActivityForResult throws, for example when no activity handles ACTION_PICK, only
        // a toast is shown and the callback is not answered.
        try {
            Intent intentToGallery = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intentToGallery, requestCode);
        } catch (Exception e) {
            ToastUtils.showCustomToast(activity, "跳转系统相册失败");
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A null Intent, which a cancelled pick may return, ends handling here and leaves the
        // callback unanswered.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        // Result code 666 is checked before any request code, so for every request it only shows
        // the content_dialog_notice text, if there is one, and stops.
        if (resultCode == 666) {
            String content = bundle.getString("content_dialog_notice");
            if (!StringUtil.isEmpty(content)) {
                ToastUtils.showToast(activity, content, false);
            }
        } else if (requestCode == REQUEST_CODE_CARD_FRONT || requestCode == REQUEST_CODE_CARD_BACK) {
            // The scan screen asked for the gallery instead. Its pick comes back under
            // REQUEST_CODE_FROM_SCAN_TO_GALLERY and is then handled like a direct gallery pick.
            if (resultCode == FROM_SCAN_TO_GALLERY) {
                toGallery(activity, REQUEST_CODE_FROM_SCAN_TO_GALLERY);
                return;
            }
            boolean isScan = bundle.getBoolean("isScan", false);// false:从相册选择
            if (isScan) {
                if (requestCode == REQUEST_CODE_CARD_FRONT) {
                    // The scan screen supplies the recognised fields in scan_photo_result; the
                    // saved photo is uploaded only when they pass isRecognitionRight.
                    frontParams = bundle.getStringArray("scan_photo_result");
                    boolean isRight = isRecognitionRight(frontParams, true);
                    if (isRight) {
                        uploadAfterTakePhoto(activity, requestCode);
                    } else {
                        ToastUtils.showCustomToast(activity, "身份证正面照未能识别，请重新上传");
                    }
                } else {
                    backParams = bundle.getStringArray("scan_photo_result");
                    boolean isRight = isRecognitionRight(backParams, false);
                    if (isRight) {
                        uploadAfterTakePhoto(activity, requestCode);
                    } else {
                        ToastUtils.showCustomToast(activity, "身份证反面照未能识别，请重新上传");
                    }
                }
            } else {// 从相册选择
                // Passing false makes fromPic2OCR recognise the fixed ic_card_front or
                // ic_card_back file chosen by idRequestCode, not a Uri from the Intent.
                fromPic2OCR(activity, data, false);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA_GALLERY) {
            int fromType = bundle.getInt("pic_source");//0 从相机 1从相册
            // Value 2 opens the scan screen with false. Any value other than 0, 1 or 2 does
            // nothing, and all three paths reuse idRequestCode from the last recogIdCard.
            if (fromType == 0) {
                // 去照相
                ScanPhotoActivity.jump(activity, true, idRequestCode);
            } else if (fromType == 1) {
                // 去相册
                toGallery(activity, REQUEST_CODE_TO_GALLERY);
            } else if (fromType == 2) {
                // 去扫描
                ScanPhotoActivity.jump(activity, false, idRequestCode);
            }
        } else if (requestCode == REQUEST_CODE_TO_GALLERY || requestCode == REQUEST_CODE_FROM_SCAN_TO_GALLERY){ // 去系统相册选图
            // Both gallery request codes pass true, so the image path is resolved from the picked
            // Uri.
            fromPic2OCR(activity, data, true);
        }
    }

    /**
     * Returns true only when every check for the given side passes; a null or empty array fails at
     * once.
     */
    private boolean isRecognitionRight(String[] params, boolean isFront) {
        boolean result = false;
        if (null == params || params.length == 0) {
            return result;
        }
        if (isFront) {
            // && binds tighter than ||, so the length guard covers only index 7. The check rejects
            // when an entry exists at index 7 and is non-empty, or when index 1 (sent as name) is
            // empty.
            if (params.length > 7 && !StringUtil.isEmpty(params[7]) || StringUtil.isEmpty(params[1])) {
                return result;
            }

            // Minimum lengths: address and birthday need 3 characters and the card number needs 5.
            // For example, a two-character address fails.
            String address = params[5];
            if (StringUtil.isEmpty(address) || address.length() < 3) {
                return result;
            }

            String idNum = params[6];
            if (StringUtil.isEmpty(idNum) || idNum.length() < 5) {
                return result;
            }

            String birthday = params[4];
            if (StringUtil.isEmpty(birthday) || birthday.length() < 3) {
                return result;
            }

        } else {

            // A non-empty sixth entry rejects the back side. After that, the issuing authority
            // needs at least 3 characters, and the validity period needs at least 3 characters and
            // must pass AccountRegularUtil.isValidityRight.
            if (params.length > 5 && !StringUtil.isEmpty(params[5])) {
                return result;
            }

            // 签发机关
            String x2IssueAuthority = params[1];
            if (StringUtil.isEmpty(x2IssueAuthority) || x2IssueAuthority.length() < 3) {
                return result;
            }

            String validPeriod = params[2];
            if (StringUtil.isEmpty(validPeriod) || validPeriod.length() < 3 || !AccountRegularUtil.isValidityRight(validPeriod)) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * 照相后将图片数据回调给h5页面
     */
    private void uploadAfterTakePhoto(Activity activity, int requestCode) {
        // Decoding and compressing run on THREAD_POOL_EXECUTOR, off the main thread; onPostExecute
        // then replies on the main thread.
        new AsyncTask<Void, Void, Void>() {
            byte[] picData;
            Bitmap bitmap;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    if (requestCode == REQUEST_CODE_CARD_FRONT) {
                        // Reads the file saved for this side under FileUtils.getPath();
                        // fromPic2OCR builds the same two names when it is not reading from the
                        // gallery.
                        bitmap = CameraUtil.getCompressBitmap(FileUtils.getPath() + "ic_card_front" + ".jpg", 480);
                    } else {
                        bitmap = CameraUtil.getCompressBitmap(FileUtils.getPath() + "ic_card_back" + ".jpg", 480);
                    }
                    if (bitmap != null) {
                        picData = CameraUtil.Bitmap2Bytes(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // If no bitmap or no bytes were produced, nothing is sent and the callback stays
                // unanswered.
                if (picData != null && bitmap != null) {
                    if (requestCode == REQUEST_CODE_CARD_FRONT) {
                        // Flag "1" makes onSuccessCallBack read frontParams and "2" makes it read
                        // backParams, and these were just set above.
                        onSuccessCallBack(activity, "1", picData);
                    } else {
                        onSuccessCallBack(activity, "2", picData);
                    }

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void fromPic2OCR(Activity activity, Intent data, boolean isBySysAlbum) {
        // The loading dialog is dismissed below if no path is found, otherwise by ScanService when
        // recognition ends.
        progressDialog = LoadingDialog.show(activity, null, true, null);
        if (isBySysAlbum) {
            // Cleared first so that a failed Uri lookup cannot reuse the path from an earlier
            // pick.
            selectScanPath = "";
            Uri uri = data.getData();
            if (uri != null) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Reads the MediaStore DATA column for a file path. If the cursor is null or has
                // no row, selectScanPath stays empty and the failure toast follows.
                Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        selectScanPath = cursor.getString(columnIndex);
                        cursor.close();
                    } else {
                        cursor.close();
                    }
                }
            }
        } else {
            if (idRequestCode == REQUEST_CODE_CARD_FRONT) {
                selectScanPath = FileUtils.getPath() + "ic_card_front" + ".jpg";
            } else if (idRequestCode == REQUEST_CODE_CARD_BACK) {
                selectScanPath = FileUtils.getPath() + "ic_card_back" + ".jpg";
            }
        }
        if (!StringUtil.isEmpty(selectScanPath)) {
            // These static RecogService fields are set before binding, so they are already in
            // place when the connection starts.
            RecogService.nMainID = 2;
            RecogService.isRecogByPath = true;
            Intent recogIt = new Intent(activity, RecogService.class);
            // Recognition starts in ScanService.onServiceConnected, so this method returns before
            // any result exists.
            recogConn = new ScanService(activity);
            activity.bindService(recogIt, recogConn, Context.BIND_AUTO_CREATE);
            // Marked as bound at once, without waiting for the connection callback.
            isBinded = true;
        } else {
            ToastUtils.showCustomToast(activity, "获取选中图片失败");
            dismissProgressDialog();
        }
    }

    private void dismissProgressDialog() {
        // Exceptions from dismiss, such as when the activity window is already gone, are ignored.
        if (progressDialog!=null && progressDialog.isShowing()){
            try {
                progressDialog.dismiss();
            } catch (Exception e){
                //ignore
            }
        }
    }

    /**
     * Builds the page result: headerDatas holds the text fields as a JSON object, and imgDatas
     * holds the JPEG bytes as single-line Base64 (NO_WRAP). Free-text fields are URL-encoded as
     * UTF-8, while cardno goes in unchanged. The array for the flag must already be set.
     */
    private void onSuccessCallBack(Activity activity, String flag, byte[] picData) {
        // 文本信息参数
        Map<String, String> headMap = new HashMap<>();
        headMap.put("flag", flag);
        headMap.put("mobile", "");
        headMap.put("extension", "jpg");
        headMap.put("videoRandom", "0");
        headMap.put("Content-Type", "image/jpeg");
        headMap.put("conpamyId", JDWebPreference.getBrokerId(activity));

        if (flag.equals("1")) {
            try {
                headMap.put("cardno", frontParams[6]);
                headMap.put("address", URLEncoder.encode(frontParams[5], "utf-8"));
                headMap.put("name", URLEncoder.encode(frontParams[1], "utf-8"));
                headMap.put("sex", URLEncoder.encode(frontParams[2], "utf-8"));
                headMap.put("folk", URLEncoder.encode(frontParams[3], "utf-8"));
                headMap.put("birthday", URLEncoder.encode(frontParams[4], "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run; if it did, the keys after the failing one would be left out.
                e.printStackTrace();
            }
        } else if (flag.equals("2")) {
            try {
                headMap.put("issueAuthority", URLEncoder.encode(backParams[1], "utf-8"));
                headMap.put("validPeriod", URLEncoder.encode(backParams[2], "utf-8"));
                headMap.put("idBegDate", URLEncoder.encode(backParams[3], "utf-8"));
                headMap.put("idExpDate", URLEncoder.encode(backParams[4], "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The maps become nested JSON objects; if there is no callback, the result is dropped.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("headerDatas", new JSONObject(headMap));
        resultMap.put("imgDatas", Base64.encodeToString(picData, Base64.NO_WRAP));
        if (idCardCallback != null) {
            idCardCallback.success(new JSONObject(resultMap));
        }
    }

    /**
     * Connection for one recognition run. When connected, the binder call runs in
     * AsyncTask.execute, then onPostExecute reports an error or validates and replies, and
     * afterwards unbinds. resultMessage and bitmap carry data from the background step to the
     * main-thread step.
     */
    public class ScanService implements ServiceConnection {
        ResultMessage resultMessage;
        Bitmap bitmap;
        private Activity context;

        public ScanService(Activity activity) {
            this.context = activity;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With recogBinder null, the later unbind checks skip unbindService.
            recogBinder = null;
        }

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // The compressed bitmap is what gets uploaded on success; if it is null,
                    // onPostExecute reports the image as unreadable, whatever the recognition
                    // returned.
                    bitmap = CameraUtil.getCompressBitmap(selectScanPath, 480);
                    recogBinder = (RecogService.recogBinder) service;
                    RecogParameterMessage parameterMessage = new RecogParameterMessage();
                    // Recognition reads the image from lpFileName; nMainID matches the static
                    // RecogService.nMainID set in fromPic2OCR.
                    parameterMessage.nTypeLoadImageToMemory = 0; //0:lpFileName
                    parameterMessage.nMainID = 2;
                    parameterMessage.nSubID = null;
                    parameterMessage.GetSubID = true;
                    parameterMessage.GetVersionInfo = true;
                    parameterMessage.logo = "";
                    parameterMessage.userdata = "";
                    parameterMessage.sn = "";
                    parameterMessage.authfile = "";
                    parameterMessage.isCut = true;
                    parameterMessage.triggertype = 0;
                    parameterMessage.devcode = Devcode.devcode;
                    parameterMessage.nProcessType = 7;//识别调用图像处理方式
                    parameterMessage.nSetType = 1;
                    parameterMessage.lpFileName = selectScanPath;
                    parameterMessage.isSaveCut = false;
                    parameterMessage.isAutoClassify = true;
                    parameterMessage.isOnlyClassIDCard = true;
                    //start recog and get result
                    try {
                        // If this call throws, resultMessage stays null, and onPostExecute ends in
                        // its catch block with the recognized_failed toast.
                        resultMessage = recogBinder.getRecogResult(parameterMessage);
                    } catch (Exception e) {
                        ToastUtils.showCustomToast(context, context.getString(R.string.recognized_failed));
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    //show result
                    if (bitmap == null) {
                        // This early exit unbinds and dismisses the dialog itself, because the
                        // return skips the finally block below.
                        ToastUtils.showCustomToast(context, "获取选中图片失败，您可能选择的是云相册中的图片。");
                        try {
                            if ((recogBinder != null) && isBinded) {
                                if (context != null) {
                                    if (recogConn != null) {
                                        context.unbindService(recogConn);
                                    }
                                }
                                isBinded = false;
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                        dismissProgressDialog();
                        return;
                    }
                    try {
                        // Show recog result
                        if (resultMessage.ReturnAuthority != 0 || resultMessage.ReturnInitIDCard != 0 ||
                                resultMessage.ReturnLoadImageToMemory != 0 || resultMessage.ReturnRecogIDCard <= 0) {

                            // The first failing stage decides the message: authority, then init,
                            // then image load, then recognition. Each message adds the numeric
                            // code except for ReturnRecogIDCard -6, and ReturnAuthority -100000
                            // gets its own string.
                            String reStr = "";
                            if (resultMessage.ReturnAuthority == -100000) {
                                reStr = context.getString(R.string.exception) + resultMessage.ReturnAuthority;
                            } else if (resultMessage.ReturnAuthority != 0) {
                                reStr = context.getString(R.string.exception1) + resultMessage.ReturnAuthority;
                            } else if (resultMessage.ReturnInitIDCard != 0) {
                                reStr = context.getString(R.string.exception2) + resultMessage.ReturnInitIDCard;
                            } else if (resultMessage.ReturnLoadImageToMemory != 0) {
                                if (resultMessage.ReturnLoadImageToMemory == 3) {
                                    reStr = context.getString(R.string.exception3) + resultMessage.ReturnLoadImageToMemory;
                                } else if (resultMessage.ReturnLoadImageToMemory == 1) {
                                    reStr = context.getString(R.string.exception4) + resultMessage.ReturnLoadImageToMemory;
                                } else {
                                    reStr = context.getString(R.string.exception5) + resultMessage.ReturnLoadImageToMemory;
                                }
                            } else if (resultMessage.ReturnRecogIDCard <= 0) {
                                if (resultMessage.ReturnRecogIDCard == -6) {
                                    reStr = context.getString(R.string.exception9);
                                } else {
                                    reStr = context.getString(R.string.exception6) + resultMessage.ReturnRecogIDCard;
                                }
                            }
                            ToastUtils.showCustomToast(context, reStr);
                        } else if (resultMessage.ReturnRecogIDCard > 0) {
                            String[] getRecogResult = resultMessage.GetRecogResult;
                            // idRequestCode from the last recogIdCard decides the side, even for
                            // gallery picks.
                            if (idRequestCode == REQUEST_CODE_CARD_FRONT) {
                                frontParams = getRecogResult;
                                boolean isRight = isRecognitionRight(frontParams, true);
                                if (isRight) {
                                    // 成功
                                    onSuccessCallBack(context, "1", CameraUtil.Bitmap2Bytes(bitmap));
                                } else {
                                    ToastUtils.showCustomToast(context, "身份证正面照未能识别，请重新上传");
                                }
                            } else {
                                backParams = getRecogResult;
                                boolean isRight = isRecognitionRight(backParams, false);
                                if (isRight) {
                                    // 成功
                                    onSuccessCallBack(context, "2", CameraUtil.Bitmap2Bytes(bitmap));
                                } else {
                                    ToastUtils.showCustomToast(context, "身份证反面照未能识别，请重新上传");
                                }
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.showCustomToast(context, context.getString(R.string.recognized_failed));
                    } finally {
                        try {
                            // Runs after either outcome. The isBinded and recogBinder checks
                            // prevent a second unbind, and also skip unbinding once the service
                            // has disconnected.
                            if ((recogBinder != null) && isBinded) {
                                if (context != null) {
                                    if (recogConn != null) {
                                        context.unbindService(recogConn);
                                    }
                                }
                                isBinded = false;
                            }
                        } catch (Exception e) {
                            //ignore
                        }

                        dismissProgressDialog();
                    }
                }
            }.execute();
        }
    }
}
