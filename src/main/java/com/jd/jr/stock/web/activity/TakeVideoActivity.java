/*
 * Records a short video while a code from the intent is shown, and returns the file path to the
 * caller. It uses the front camera, or the back one when no front camera is reported.
 * SurfaceCallback opens the camera when the surface appears and releases it when the surface goes.
 * The action button calls startVideo, which builds and starts a MediaRecorder. recordTimer then
 * samples microphone amplitude for about a second: silence ends the screen with result 666;
 * otherwise CodeCountDownTimer runs five seconds, shrinking a progress bar, and then stops
 * recording and finishes with "video_check_path".
 */
package com.jd.jr.stock.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.common.base.BaseActivity;
import com.jd.jr.stock.common.utils.CameraUtil;
import com.jd.jr.stock.common.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.app.AccountParams;

public class TakeVideoActivity extends BaseActivity {

    private int screenWidth;
    /**
     * Text shown to the user during recording; onCreate closes the screen when the
     * "check_video_code" extra is absent.
     */
    private String code;
    //摄像头设备
    private Camera camera;
    //预览
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    //照相机参数控制类
    private Camera.Parameters parameters = null;
    /**
     * Set only by initCameraParams; -1 until then.
     */
    private float previewRate = -1f;
    private TextView tvAction;
    // MediaRecorder录制视频类
    private MediaRecorder mediaRecorder;
    private int selectedCameraIndex = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private CountDownTimer recordTimer;
    private CodeCountDownTimer timer;
    private View viewSchedule;
    /**
     * 0 on the first recorder setup and 1 on the retry; the retry skips the frame rate and video
     * size settings.
     */
    private int initMediaRecorderParamsTimes;
    /**
     * Result code on success; jump starts the screen for a result only when it is nonzero.
     */
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("check_video_code")) {
            code = bundle.getString("check_video_code");
            requestCode = bundle.getInt("request_code");
            selectedCameraIndex = CameraUtil.isSupportFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT :
                    Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            finish();
            return;
        }
        setContentView(R.layout.activity_take_video_new);
        pageName = "录制视频界面";
        initView();
    }

    private void initView() {
        addTitleMiddle(new TitleBarTemplateText(this,
                getResources().getString(R.string.take_video),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        screenWidth = CameraUtil.getScreenWidth(this);
        TextView tvCode = findViewById(R.id.tv_take_video_new_code);
        viewSchedule = findViewById(R.id.view_take_video_new_schedule);
        tvCode.setText(code);
        tvAction = (TextView) findViewById(R.id.tv_take_video_new_action);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (camera != null) {
                    //录制视频
                    startVideo();
                }
            }
        });
        surfaceView = findViewById(R.id.sfv_take_video_new);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        // Runs five seconds with a 1 ms interval, so the progress bar is updated as often as the
        // timer delivers ticks.
        timer = new CodeCountDownTimer(5000, 1);
        // Runs one second in 100 ms steps, about ten ticks. MediaRecorder.getMaxAmplitude reports
        // the peak since its previous call, so the first five reads are discarded and the rest are
        // summed into recordVoc.
        recordTimer = new CountDownTimer(1000, 100) {
            int recordVoc = 0;
            int times = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                if (times < 5) {
                    mediaRecorder.getMaxAmplitude();// 空读一次
                    times++;
                } else {
                    int vol = mediaRecorder.getMaxAmplitude();
                    recordVoc += vol;
                }
            }

            @Override
            public void onFinish() {
                times = 0;
                // A sum of zero is taken as no usable microphone and ends the screen. Otherwise
                // the sum is reset, so a later recording starts from zero, and the five-second
                // timer begins.
                if (recordVoc == 0) {
                    times = 0;
                    freeRecordResource();
                    if (camera != null)
                        camera.stopPreview();
                    goBackWithErrorMsg("录音不可用，请授予录音权限");
                } else {
                    recordVoc = 0;
                    timer.start();
                }
            }
        };
    }

    /**
     * Sizes the surface to the screen metrics and stores the screen rate in previewRate.
     */
    private void initCameraParams() {
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();

        Point point = CameraUtil.getScreenMetrics(this);
        params.width = point.x;
        params.height = point.y;
        previewRate = CameraUtil.getScreenRate(this);
        surfaceView.setLayoutParams(params);
    }

    /**
     * 开始录制视频
     */
    private void startVideo() {
        // Makes at most two setup attempts. On the first failure, the camera is locked back and
        // the setup runs again with initMediaRecorderParamsTimes at 1. A second failure releases
        // the recorder and returns result 666.
        try {
            initMediaRecorderParamsTimes = 0;
            setMediaRecorderParamsAndStart();
        } catch (Exception e) {
            initMediaRecorderParamsTimes++;
            if (initMediaRecorderParamsTimes == 1) {
                try {
                    // Takes back the camera that the failed attempt may have unlocked, before
                    // setMediaRecorderParamsAndStart unlocks it again for the new recorder.
                    camera.lock();
                    setMediaRecorderParamsAndStart();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    freeRecordResource();
                    goBackWithErrorMsg("视频录制不可用");
                }
            }
        }

    }

    /**
     * Disables the action button and replaces any previous recorder. It then configures the new
     * one in the order MediaRecorder requires: camera and sources, output format, encoders,
     * preview surface and output file, then prepare and start.
     */
    private void setMediaRecorderParamsAndStart() throws Exception {
        tvAction.setClickable(false);
        freeRecordResource();
        mediaRecorder = new MediaRecorder();
        // The camera must be unlocked before MediaRecorder.setCamera can use it.
        camera.unlock();
        // 配置mediaRecorder相应参数
        mediaRecorder.setCamera(camera);
        // 这两项需要放在setOutputFormat之前
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // The profile's frame size is applied only on the first attempt.
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        // Set output file format
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        if (initMediaRecorderParamsTimes == 0) {
            mediaRecorder.setVideoFrameRate(10);
            mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        }
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//使用AAC编码
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//使用H264编码
        // surfaceHolder is set only after surfaceCreated succeeds.
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        mediaRecorder.setOutputFile(AccountParams.CHECK_VIDEO_PATH);
        mediaRecorder.prepare();

        mediaRecorder.start();
        // The amplitude check starts only once the recorder is running.
        recordTimer.start();
    }

    /**
     * 释放MediaRecord资源
     */
    private void freeRecordResource() {
        // stop() can throw when little or nothing was recorded; that is swallowed so reset and
        // release still run. Nulling the field makes repeated calls no-ops.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
            }
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }


    /**
     * SurfaceView初始化的时候就启动预览
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {
        /**
         * Opens the chosen camera, binds it to the surface and starts the preview; any failure
         * ends the screen with result 666.
         */
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                Camera.getNumberOfCameras();
                camera = Camera.open(selectedCameraIndex);
                camera.setPreviewDisplay(holder);
                // On API 26 and above, no display orientation is set here. Below it, both the back
                // and the front camera use 90.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    camera.setDisplayOrientation(90);
                }
                camera.startPreview();
                camera.cancelAutoFocus();
                surfaceHolder = holder;
            } catch (Exception e) {
                goBackWithErrorMsg("摄像头不可用，请授予摄像头权限");
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        /**
         * Cancels both timers so neither calls into a released recorder, and re-enables the
         * button. It then releases the camera and nulls it, so clicks are ignored until the
         * surface is created again.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {
            recordTimer.cancel();
            timer.cancel();
            freeRecordResource();
            tvAction.setClickable(true);
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Drives the progress bar during the five recorded seconds and delivers the result when they
     * end.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The bar loses screenWidth/500 pixels per 10 ms elapsed. For example, with
            // screenWidth 1080 and 2500 ms left: showTime = 500-250 = 250, needWidth = 250*2.16 =
            // 540, leaving a 540 px bar aligned to the right edge.
            float temp = (float) screenWidth / (float) 500;
            int showTime = (int) (500f - millisUntilFinished / 10);
            int needWidth = (int) (showTime * temp);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(screenWidth - needWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            viewSchedule.setLayoutParams(params);
        }

        @Override
        public void onFinish() {
            // Stops and releases the recorder so the file at CHECK_VIDEO_PATH is complete before
            // its path is returned.
            freeRecordResource();
            if (camera != null)
                camera.stopPreview();
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            viewSchedule.setLayoutParams(params);
            Intent intent = new Intent();
            intent.putExtra("video_check_path", AccountParams.CHECK_VIDEO_PATH);
            setResult(requestCode, intent);
            finish();
        }
    }

    /**
     * 跳转至视频拍摄页面
     *
     * @param fromActivity
     * @param code
     * @param requestCode
     */
    public static void jump(Context fromActivity, String code, int requestCode) {
        // A requestCode of 0 starts the screen without a result. Any other value casts
        // fromActivity to Activity, which throws ClassCastException for a non-Activity context.
        Intent intent = new Intent(fromActivity, TakeVideoActivity.class);
        intent.putExtra("check_video_code", code);
        intent.putExtra("request_code", requestCode);
        if (requestCode == 0) {
            fromActivity.startActivity(intent);
        } else {
            ((Activity) fromActivity).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Reports a failure with result code 666 and the message under "content_dialog_notice", then
     * closes.
     */
    private void goBackWithErrorMsg(String msg) {
        Intent intent = new Intent();
        intent.putExtra("content_dialog_notice", msg);
        setResult(666, intent);
        finish();
    }
}
