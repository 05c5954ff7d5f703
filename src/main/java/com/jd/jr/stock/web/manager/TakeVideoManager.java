/*
 * Records a verification video through a recorder activity and returns it, Base64-encoded with a
 * thumbnail, to a Cordova callback. takeVideo stores the callback and the code from the first
 * argument, then starts the recorder for a result. The host activity must forward its
 * onActivityResult here so this same singleton can finish the flow. When a file path comes back,
 * the bytes are read on a pool thread, a frame is taken as the thumbnail, and onSuccessCallBack
 * sends both along with header data that reuses the stored code. If the recorder reports no native
 * support, a fallback activity is launched with the same code and request code.
 */
package com.jd.jr.stock.web.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import com.jd.jr.stock.common.utils.CameraUtil;
import com.jd.jr.stock.common.utils.DeviceUtils;
import com.jd.jr.stock.common.utils.StringUtil;
import com.jd.jr.stock.common.utils.ToastUtils;
import com.jd.jr.stock.web.activity.TakeVideoActivity;
import com.jd.jr.stock.web.app.AccountParams;
import com.jd.jr.stock.web.pref.JDWebPreference;
import com.selroza.web.activity.FFmpegRecorderActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback and code fields are per-flow state on the lazily created singleton, so a second
 * takeVideo before the result arrives replaces what the first call stored.
 */
public class TakeVideoManager {

    /**
     * The recorder and the fallback TakeVideoActivity share this request code, so onActivityResult
     * handles results from both in the same branch.
     */
    private static final int REQUEST_CODE_VIDEO_CHECK = 20001;
    private static TakeVideoManager instance = null;
    private CallbackContext takeVideoCallback;
    private String code;

    public static TakeVideoManager getInstance() {
        if (null == instance) {
            instance = new TakeVideoManager();
        }
        return instance;
    }

    public void takeVideo(final Activity activity, JSONArray args, CallbackContext callbackContext) {
        takeVideoCallback = callbackContext;
        try {
            // The code is the first element of args; if reading it throws, the field keeps its
            // earlier value and the empty check below decides what happens.
            code = (String) args.get(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null or empty code ends the call with a toast before the camera is checked or anything
        // is launched.
        if (StringUtil.isEmpty(code)) {
            ToastUtils.showCustomToast(activity, "获取视频验证码失败。");
            return;
        }
        try {
            if (!CameraUtil.isHasCamera()) {
                String toastText = "该设备没有摄像头，请更换设备继续录制并开户。";
                ToastUtils.showCustomToast(activity, toastText);
                return;
            }
            // the FFmpeg recorder; without its library it answers is_support_ffmpeg_jni false (onActivityResult)
            Intent intent = new Intent(activity, FFmpegRecorderActivity.class);
            intent.putExtra("check_video_code", code);
            intent.putExtra("request_code", REQUEST_CODE_VIDEO_CHECK);
            activity.startActivityForResult(intent, REQUEST_CODE_VIDEO_CHECK);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void playVideo(Activity activity) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            DeviceUtils instance = DeviceUtils.getInstance(activity);
            String mobileBrand = instance.getMobileBrand();
            if (mobileBrand.toLowerCase().contains("vivo") || mobileBrand.toLowerCase().contains("xiaomi")) {
                intent.setDataAndType(Uri.parse("file://" + AccountParams.CHECK_VIDEO_PATH), "video/mp4");
            } else {
                intent.setDataAndType(Uri.parse(AccountParams.CHECK_VIDEO_PATH), "video/mp4");
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            String toastText = "回放开户视频失败";
            ToastUtils.showCustomToast(activity, toastText);
        }
    }

    /**
     * 在需要获取结果的地方，调用如下方法。
     */
    public void onActivityResult(final Activity context, int requestCode, int resultCode, Intent data) {
        // Without a result intent there are no extras to read, so the method returns silently.
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();

        // Result code 666 is handled before the request code is checked; it only shows the
        // optional notice text from the extras and then stops.
        if (resultCode == 666) {
            String content = extras.getString("content_dialog_notice");
            if (!StringUtil.isEmpty(content)) {
                ToastUtils.showToast(context, content, false);
            }
            return;

        }
        if (requestCode == REQUEST_CODE_VIDEO_CHECK) {

            String mPath = data.getExtras().getString("video_check_path");
            // With no path, the two flags are checked independently and a missing key does
            // nothing. A false native-support flag relaunches the flow in TakeVideoActivity with
            // the stored code, and its result returns to this same branch.
            if (StringUtil.isEmpty(mPath)) {
                if(extras.containsKey("is_support_ffmpeg_jni") ){
                	if(!extras.getBoolean("is_support_ffmpeg_jni")){
                		TakeVideoActivity.jump(context,code,REQUEST_CODE_VIDEO_CHECK);
                	}
                }
                if(extras.containsKey("is_audio_permission_have") ){
                	if(!extras.getBoolean("is_audio_permission_have")){
                		ToastUtils.showCustomToast(context, "创建录音失败，请授予音频权限");
                	}
                }
            } else {
                //mPath文件即为录制的视频文件.
                final byte[][] videoData = new byte[1][1];
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            videoData[0] = getFileByteArray(mPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // The limit is 50 × 1024 = 51200 bytes. A file of that size or smaller, a
                        // missing file, or a failed read (the 1-byte initial array) all end in a
                        // toast, and the callback is not called.
                        if (videoData[0] == null || videoData[0].length <= 1024 * 50) {
                            ToastUtils.showCustomToast(context, "录制视频失败，请确认授予录制视频和音频的权限");
                            return;
                        }
                        MediaMetadataRetriever retriever = null;
                        try {
                            retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(mPath);
                            // getFrameAtTime() with no argument supplies the thumbnail. Any
                            // exception in this block drops the result with a toast, and the
                            // retriever is released in every case.
                            Bitmap bitmap = retriever.getFrameAtTime();
                            byte[] image = CameraUtil.Bitmap2Bytes(bitmap);
                            onSuccessCallBack(context, videoData[0], image);
                        } catch (Exception ex) {
                            ToastUtils.showCustomToast(context, "录制视频失败，请确认授予录制视频和音频的权限");
                        } finally {
                            try {
                                if (retriever != null) {
                                    retriever.release();
                                }
                            } catch (Exception ex) {
                            }
                        }

                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Builds the success payload. The header map is nested as a JSONObject, with videoRandom
     * carrying the code. The video and image are Base64 with NO_WRAP, so the strings have no line
     * breaks. The callback is answered only if takeVideo has set one.
     */
    private void onSuccessCallBack(Activity context, byte[] video, byte[] image) {

        Map headerDatas = new HashMap();
        headerDatas.put("flag", "3");
        headerDatas.put("mobile", "");
        headerDatas.put("extension", "mp4");
        headerDatas.put("videoRandom", code);
        headerDatas.put("Content-Type", "video/mpeg4");
        headerDatas.put("conpamyId", JDWebPreference.getBrokerId(context));

        Map map = new HashMap();
        map.put("headerDatas", new JSONObject(headerDatas));
        map.put("videoDatas", Base64.encodeToString(video, Base64.NO_WRAP));
        map.put("imageDatas", Base64.encodeToString(image, Base64.NO_WRAP));
        if (takeVideoCallback != null) {
            takeVideoCallback.success(new JSONObject(map));
        }

    }

    /**
     * Reads the whole file into memory in 1000-byte chunks and returns null when the file does not
     * exist. The input stream is closed even if a read throws; in that case the IOException
     * reaches the caller.
     */
    public static byte[] getFileByteArray(String filePath) throws IOException {
        File file = new File(filePath);
        if (file.exists()) {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            try {
                while ((n = in.read(b)) != -1) {
                    out.write(b, 0, n);
                }
            } finally {
                in.close();
            }
            out.close();
            return out.toByteArray();
        }
        return null;
    }


}
