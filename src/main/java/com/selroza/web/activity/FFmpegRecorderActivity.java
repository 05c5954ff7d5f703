/*
 * Records a short video with microphone audio through a JavaCV FFmpeg recorder while showing the
 * check code passed in by the caller, then returns the saved file path as the activity result.
 * onCreate reads the intent extras and checks the native libraries loaded by the static block. A
 * background task then opens the camera, builds the recorder and starts the audio thread, after
 * which the UI thread creates the CameraView and the FrameSaver. Each preview frame is rotated,
 * stamped with a time taken from the audio sample count, and handed one callback later to the
 * FrameSaver. Tapping the action view starts a countdown; when it ends, ProcessVideoTask writes
 * the frames, saves a cover image, releases the recorder, registers the file in the media store
 * and finishes. The UI, camera, audio and processing threads share volatile timing fields and the
 * recorder, so the order of setup and release steps matters.
 */
package com.selroza.web.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.javacv.FrameRecorder;
import com.googlecode.javacv.cpp.avformat;
import com.googlecode.javacv.cpp.opencv_core;
import com.selroza.account.util.CameraUtils;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.ActivityUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.web.R;
import com.selroza.web.common.ResourceIds;
import com.jd.jr.stock.web.video.RecorderUtil;
import com.selroza.web.video.FrameSaver;
import com.selroza.web.video.RecorderConfig;
import com.selroza.account.video.SavedFrames;
import com.selroza.web.video.VideoRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Touches are ignored until background setup finishes, and leaving the screen finishes the
 * activity unless frames are being processed.
 */
@SuppressWarnings("deprecation")
public class FFmpegRecorderActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * captureEnabled is set by each tap on the action view and cleared when the countdown ends;
     * previewing tracks whether camera.startPreview has run, so the preview is never started or
     * stopped twice.
     */
    private boolean captureEnabled = false, previewing = false;
    /**
     * recordingActive is set by startRecording and cleared in onDestroy or after processing;
     * timerStarted tells onRecordingDone whether the user ever started recording.
     */
    boolean recordingActive = false, timerStarted = false;
    /**
     * Defaults only; choosePreviewSize replaces the preview size and initDisplayMetrics replaces
     * the screen size.
     */
    private int previewWidth  = 480, screenWidth  = 480;
    private int previewHeight = 480, screenHeight = 800;
    /**
     * Replaced by the recorder config in initRecorder before AudioRecordTask is built, so the
     * AudioRecord uses the configured rate.
     */
    private int sampleRate    = 44100;

    /**
     * Replaced in initRecorder; it sets frameIntervalMicros, the camera preview rate, the
     * FrameSaver capacity and the one-frame correction used when computing times.
     */
    private int frameRate      = 10;
    // maximum recording duration in milliseconds
    private int maxDurationMillis = 5000;

    /**
     * Overwritten in initRecorder and set to null if the media store insert fails, so the returned
     * path is then null.
     */
    private String videoPath = ResourceIds.VIDEO_PATH;
    /**
     * Check code from the intent, shown on screen.
     */
    private String checkCode;
    private File videoFile = null;
    /**
     * Set by insertVideoToMediaStore and put as the data of the result intent; stays null if the
     * insert throws.
     */
    private Uri videoUri      = null;

    /**
     * Created in onCreate with the duration read from the intent.
     */
    private RecordTimer recordTimer;

    /**
     * Audio timeline used to stamp the recorded frames.
     */
    private volatile long audioPositionMicros = 0;
    /**
     * System.nanoTime taken when audioPositionMicros last changed, so preview frames can add the
     * time passed since then.
     */
    private volatile long audioNanoTime;
    /**
     * lastAudioPositionMicros is the audio position the previous preview frame saw;
     * frameIntervalMicros is 1000000 / frameRate, e.g. 100000 at 10 fps.
     */
    private long lastAudioPositionMicros = 0, frameIntervalMicros = 0;

    /**
     * The latest captured frame with its timestamp.
     */
    private SavedFrames savedFrames = new SavedFrames(null, 0);
    /**
     * The frame recorder used in this activity. Volatile because it is
     * accessed from the audio thread.
     */
    private volatile VideoRecorder frameRecorder;
    /**
     * Advances by one frame interval per handed-off frame; the audio thread keeps writing samples
     * while this is ahead of the audio position, so audio can catch up with video.
     */
    private long     nextFrameMicros      = 0;
    /**
     * Cleared by onRecordingDone, ProcessVideoTask and onDestroy; the audio loop keeps running
     * while it is true.
     */
    volatile boolean keepRecording = true;
    /**
     * releasing stops a second ProcessVideoTask from starting and is also set by releaseRecorder;
     * processing keeps onPause from finishing while frames are written.
     */
    private boolean releasing = false, processing = false;

    /**
     *  Hands the captured frames to the recorder.
     */
    private FrameSaver frameSaver;
    /**
     * camera is assigned in the CameraView constructor and is the one configured and previewed.
     */
    private Camera              camera;
    /**
     * openedCamera is what openCamera returns on the background thread; it is handed to CameraView
     * and released in onDestroy.
     */
    private Camera              openedCamera;
    private CameraView          cameraView;
    /**
     * Created in configureCamera, so it exists before the FrameSaver is built in onPostExecute.
     */
    private opencv_core.IplImage frameImage   = null;
    /**
     * -1 lets choosePreviewSize pick the size; any other value is an index into the sorted size
     * list, clamped to its end.
     */
    private int cameraSizeIndex = -1;

    /**
     * Camera facing id; the rotation code compares it with 0 and 1.
     */
    private int      cameraId   = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * touchEnabled gates dispatchTouchEvent; firstFrameNeeded makes onPreviewFrame keep a copy of
     * only the first handed-off frame.
     */
    private boolean  touchEnabled = false, firstFrameNeeded = true;
    /**
     * Created only when the AudioRecord initialised; startRecorder starts it and ProcessVideoTask
     * joins it.
     */
    private Thread           recordThread;
    /**
     * Progress dialog shown while the recorded frames are processed.
     */
    private Dialog shareProgressDialog;

    RelativeLayout previewContainer        = null;
    /**
     * Wall-clock times in milliseconds: recordStartMillis is set when recording starts and backs
     * the frame timestamps before any audio arrives; pausedTotalMillis sums the spans added by
     * later taps.
     */
    long           recordStartMillis     = 0,
            pauseStartMillis      = 0,
            pauseOffsetMillis     = 0,
            pausedTotalMillis     = 0,
            pauseEndMillis        = 0,
            elapsedMillis         = 0;
    /**
     * Progress strip that the countdown shrinks toward the right edge.
     */
    private View scheduleView;

    /**
     * Request code from the intent, reused as the result code for most results this activity
     * returns.
     */
    private int resultCode = 0;
    /**
     * Set once by the static block when the class loads.
     */
    private static boolean ffmpegAvailable;
    /**
     * Set only by the AudioRecordTask constructor when the AudioRecord initialised; without it
     * neither the audio thread nor the recorder starts.
     */
    private boolean audioReady = false;
    /**
     * Written by the audio thread when a checked read has mean power above 0 dB, and read by the
     * message check.
     */
    private boolean soundDetected = false;
    /**
     * Single reusable NV21 buffer of width*height*3/2 bytes, e.g. 460800 for 640x480, given back
     * to the camera after every preview callback.
     */
    private byte[] previewBuffer;
    /**
     * Runs on the thread that built the activity; it receives message 1 that the audio thread
     * posts after every eleventh read.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                // soundDetected is set just before the message in the same read, so a quiet
                // checked read with no earlier loud one aborts the recording.
                if (!isSoundDetected()) {
                    //返回信息表明没有声音
                    finishRecording(false, false);
                    // Drops the messages still queued so the abort runs only once.
                    messageHandler.removeCallbacksAndMessages(null);
                    goBackWithErrorMsg("录音不可用，请授予录音权限");
                }

            }

        }

    };


    /**
     * Whether the audio thread has detected sound.
     */
    public boolean isSoundDetected() {
        return soundDetected;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "视频拍摄";
        // May call finish, but onCreate still runs on; finish only takes effect afterward.
        readIntentExtras();
        // Without the native libraries the recording cannot work, so report it back.
        if (!ffmpegAvailable) {
            Intent intent = new Intent();
            intent.putExtra("is_support_ffmpeg_jni", false);
            intent.putExtra("video_check_path","");
            setResult(resultCode, intent);
            finish();
        } else {
            setContentView(R.layout.activity_take_video_new);
            initDisplayMetrics();
            initViews();
            //When the duration of the video is reached, stop recording
            recordTimer = new RecordTimer(maxDurationMillis, 10);
        }

    }


    /**
     * Screen size in pixels, used to size the preview view and the progress strip.
     */
    private void initDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }


    /**
     * Reads the check code, the duration, the request code and the camera to use from the intent.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without check_video_code the activity finishes; with it, the duration defaults to 5000
        // ms and the front camera is used when there is one, otherwise the back camera.
        if (bundle != null && bundle.containsKey("check_video_code")) {
            checkCode =  bundle.getString("check_video_code");
            maxDurationMillis=bundle.getInt("check_video_duration",5000);
            resultCode = bundle.getInt("request_code");
            cameraId = CameraUtils.hasFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT :
                    Camera.CameraInfo.CAMERA_FACING_BACK;
        }else{
            finish();
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch until the background setup sets touchEnabled, so
        // recording cannot start before the recorder exists.
        if (touchEnabled) {
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }

    }

    //On pause of the app, finish the activity.
    @Override
    public void onPause() {
        super.onPause();

        //Finish unless the recorded video is being processed.
        if (!processing) {
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraView != null) {
            // Re-registers the surface callback that surfaceDestroyed removed.
            cameraView.getHolder().addCallback(cameraView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the flags first lets the audio loop leave once video no longer leads audio,
        // before the recorder is released.
        recordingActive = false;
        keepRecording = false;
        releaseRecorder();


        if (cameraView != null) {
            cameraView.stopPreviewIfNeeded();

            // openedCamera normally holds the same object as camera, so this also releases the
            // camera in use.
            if (openedCamera != null) {
                openedCamera.setPreviewCallback(null);
                openedCamera.release();
            }

            openedCamera = null;
        }
        firstFrame = null;
        camera = null;
        cameraView = null;


    }

    /**Inits the widgets and click listeners.
     */
    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                exit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(R.string.take_video), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        ((TextView) findViewById(R.id.tv_take_video_new_code)).setText(checkCode);
        ((TextView)findViewById(R.id.tv_take_video_new_action)).setOnClickListener(this);
        scheduleView=findViewById(R.id.view_take_video_new_schedule);
        // Camera and recorder setup run off the UI thread; touches stay blocked until they finish.
        openCameraAsync();
    }



    /**
     * Opens the camera on a background thread and sets up the recorder, then adds the preview.
     */
    private void openCameraAsync() {
        AsyncTask<String, Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {
            @Override
            public Boolean doInBackground(String... params) {
                // Runs on a pool thread; openCamera returns false on any exception from
                // Camera.open.
                boolean cameraOpened = openCamera();

                // touchEnabled is still false only on the first run, so the recorder and audio
                // thread are built and started once.
                if (touchEnabled == false) {
                    //在这里就开启音频线程,用来检测是否有声音

                    initRecorder();

                    // If the AudioRecord failed, its constructor already set a result and called
                    // finish, so the recorder is not started.
                    if (audioReady){
                        startRecorder();
                    }
                    touchEnabled = true;
                }
                return cameraOpened;
            }

            @Override
            public void onPostExecute(Boolean cameraOpened) {
                // If the activity is gone, only the camera is released and no views are built.
                if (!ActivityUtils.isActivityAlive(FFmpegRecorderActivity.this)) {
                    if (openedCamera != null) {
                        openedCamera.release();
                        openedCamera = null;
                    }
                    return;
                }

                if (cameraOpened && openedCamera != null) {
                    previewContainer = (RelativeLayout) findViewById(R.id.rl_take_video_new_surface_parent);

                    if (previewContainer != null) {

                        //This will prevent adding more than one time the child to the container.
                        if (previewContainer.getChildCount() > 0) {
                            previewContainer.removeAllViews();
                        }


                    }

                    // The CameraView constructor sets camera and cameraParams, which
                    // startCameraPreview needs next.
                    cameraView = new CameraView(FFmpegRecorderActivity.this, openedCamera);
                    // Sets the preview size, the recorder image size and frameImage before the
                    // FrameSaver below uses them.
                    startCameraPreview();

                    if(frameSaver == null) {
                        // Each frame is width*height*3/2 bytes, and capacity is frameRate times
                        // whole seconds, e.g. 10 fps and 5000 ms give 50 frames; 5500 ms also
                        // gives 5 seconds.
                        frameSaver = new FrameSaver(frameImage, frameRecorder,
                                                    previewHeight * previewWidth * 3 / 2, frameRate
                                                            * (maxDurationMillis / 1000));
                        frameSaver.start();
                    }
                    /**
                     * 将previewWidth和previewHeight转换为当前的屏幕的宽和高
                     *
                     */
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(screenWidth, (int) (screenHeight * ((float) previewHeight / ((float) previewWidth * 1.0f))));
                    // Full screen width, height scaled by previewHeight/previewWidth, e.g. 800 *
                    // 480 / 640 = 600 pixels.
                    p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                    previewContainer.addView(cameraView, p);

                } else {
                    goBackWithErrorMsg("摄像头不可用，请授予摄像头权限");
                }
            }
        };

        // Uses the pool executor so this setup runs alongside other AsyncTasks instead of queuing
        // behind them.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Opens/unlocks the device camera
     *
     * @return true if the camera is opened without errors, false otherwise.
     */
    private boolean openCamera() {

        try {
            // Stops and releases any camera held from before, so Camera.open does not fail on a
            // device this activity already holds.
            stopPreview();

            if (camera != null) {
                camera.release();
            }

            openedCamera = Camera.open(cameraId);

            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Creates and configures the recorder and the audio recording task.
     */
    private void initRecorder() {
        // Path and settings come from RecorderUtil; config 1 fixes sample rate, frame rate,
        // format, codecs, quality and bitrates.
        videoPath = RecorderUtil.getVideoPath(this);

        RecorderConfig recorderConfig = RecorderUtil.getRecorderConfig(1);

        sampleRate=recorderConfig.getSampleRate();
        frameRate = recorderConfig.getFrameRate();
        // Integer microseconds per frame, e.g. 1000000 / 25 = 40000.
        frameIntervalMicros = 1000000 / frameRate;
        videoFile = new File(videoPath);

        // Starts at 480x480; choosePreviewSize later sets the real preview size, which works
        // because this runs before onPostExecute configures the camera.
        frameRecorder = new VideoRecorder(videoPath,480,480 , 1);
        frameRecorder.setFormat(recorderConfig.getFormat());

        frameRecorder.setSampleRate(recorderConfig.getSampleRate());
        frameRecorder.setFrameRate(recorderConfig.getFrameRate());

        frameRecorder.setVideoCodec(recorderConfig.getVideoCodec());
        frameRecorder.setVideoQuality(recorderConfig.getQuality());
        frameRecorder.setAudioQuality(recorderConfig.getQuality());
        frameRecorder.setAudioCodec(recorderConfig.getAudioCodec());
        frameRecorder.setVideoBitrate(recorderConfig.getVideoBitrate());
        frameRecorder.setAudioBitrate(recorderConfig.getAudioBitrate());

        // The constructor builds the AudioRecord and sets audioReady; the thread is created only
        // when that worked.
        AudioRecordTask runnable = new AudioRecordTask();
        if (audioReady) {
            recordThread = new Thread(runnable);
        }


    }

    /**
     * Starts the recorder and the audio recording thread.
     */
    public void startRecorder() {
        try {
            // The recorder must be started before the audio thread writes samples to it.
            frameRecorder.start();
            recordThread.start();
        } catch (FrameRecorder.Exception e) {
            e.printStackTrace();
            // On failure the caller gets is_support_ffmpeg_jni false, the file is deleted and the
            // activity finishes.
            Intent intent = new Intent();
            intent.putExtra("is_support_ffmpeg_jni", false);
            intent.putExtra("video_check_path", "");
            setResult(resultCode, intent);
            finishRecording(false, true);
        }
    }

    /**
     * Raw NV21 copy of the first handed-off preview frame, turned into a cover JPEG after
     * recording.
     */
    private byte[] firstFrame=null;

    /**
     * Stores the first recorded frame as a JPEG file.
     *
     */
    private void saveFirstFrame(byte[] data) {
        // Nothing is written when RecorderUtil gives an empty path.
        String picPath = RecorderUtil.getFirstFramePath(this);
        if(!TextUtils.isEmpty(picPath)) {
            // Wraps the raw, unrotated NV21 frame at preview size so it can be encoded as a
            // full-quality JPEG.
            YuvImage image = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                File f = new File(picPath);
                if (!f.exists()) {
                    f.createNewFile();
                }
                image.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 100, bos);

                Bitmap bmp = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.toByteArray().length);
                bos.close();
                //系统版本低于 O 时做矩阵旋转,新设备上没有做矩阵旋转
                Matrix matrix = new Matrix();
                // Before Android O the image is turned 90 degrees for camera 0 and 270 for any
                // other id; from O on it is left as is.
                if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
                    if (cameraId == 0) {
                        matrix.setRotate(90);
                    } else {
                        matrix.setRotate(270);
                    }
                }

                // Crops a square with the bitmap height as its side from the top-left, e.g.
                // 480x480 from 640x480, after the rotation.
                Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getHeight(),
                        bmp.getHeight(), matrix, true);
                bos = new ByteArrayOutputStream();
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                FileOutputStream fos = new FileOutputStream(picPath);
                fos.write(bos.toByteArray());
                fos.close();
                bmp.recycle();
                rotated.recycle();

                firstFrameNeeded=false;
            } catch (Error error) {
                error.printStackTrace();
            } catch (IOException e) {
                firstFrameNeeded=true;
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onBackPressed() {
        // Back discards the recording: the file is deleted and the activity finishes.
        finishRecording(false, true);
    }

    public void stopPreview() {
        if (previewing && camera != null) {

            previewing = false;
            camera.stopPreview();
        }
    }

    private void startCameraPreview() {

        // camera is null until a CameraView has been built around an opened camera.
        if (camera != null) {

            try {

                // First try includes the preview frame rate; if the camera rejects the parameters,
                // fresh ones are loaded and applied without it.
                configureCamera(0);
                camera.setParameters(cameraParams);
            } catch (Exception e) {

                try {
                    cameraParams = camera.getParameters();
                    configureCamera(1);
                    camera.setParameters(cameraParams);

                } catch (Exception e1) {

                    ToastUtils.showToast(FFmpegRecorderActivity.this, "相机参数错误");
                }
            }
        } else {
            goBackWithErrorMsg("摄像头不可用，请授予摄像头权限");
        }

    }

    /**
     * Loaded in the CameraView constructor, changed by configureCamera and its helpers, and
     * applied only by startCameraPreview.
     */
    Camera.Parameters cameraParams = null;

    /**  Configures the preview size, buffer, frame image and focus mode of the camera.
     * @param processorCycle  0 also sets the preview frame rate.
     */
    @SuppressLint("NewApi")
    private void configureCamera(int processorCycle) {

        // Must come first: the buffer and frame image below are sized from the chosen preview
        // size.
        choosePreviewSize();

        // NV21 uses width*height*3/2 bytes; the camera fills this one buffer, which onPreviewFrame
        // gives back each time.
        previewBuffer = new byte[previewWidth * previewHeight * 3 / 2];
        camera.addCallbackBuffer(previewBuffer);

        //只保证了摄像头帧率
        if (processorCycle == 0) {
            cameraParams.setPreviewFrameRate(frameRate);

        }
        //Initializes the IplImage object
        frameImage = opencv_core.IplImage.create(previewHeight, previewWidth, opencv_core.IPL_DEPTH_8U, 2);

        setFocusMode();

        // Before Android O the orientation is fixed at 90 degrees. setFocusMode then sets it again
        // from RecorderUtil.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // This runs after setFocusMode, so before Android O the fixed 90 degrees replaces the
            // orientation setFocusMode set.
            camera.setDisplayOrientation(90);
        }


    }

    /**
     * Picks a size from the sorted list, sets it on cameraParams and copies it to the recorder
     * when one exists.
     */
    private void choosePreviewSize() {
        List<Camera.Size> list = RecorderUtil.getResolutionList(camera);
        Camera.Size size = null;

        if (list != null && list.size() > 0) {

            Collections.sort(list, new RecorderUtil.ResolutionComparator());

            // In auto mode 640x480 is used when listed; otherwise the last entry of the sorted
            // list, which is also where the search loop stops.
            if (cameraSizeIndex == -1) {

                boolean has640x480 = false;
                for (int i = 0; i < list.size(); i++) {
                    size = list.get(i);
                    if (size != null && size.width == 640 && size.height == 480) {
                        has640x480 = true;
                        break;
                    }
                }

                if (!has640x480) {
                    size = list.get(list.size() - 1);
                }
            } else {
                // A stored index past the end is clamped to the last entry.
                if (cameraSizeIndex >= list.size()) {
                    cameraSizeIndex = list.size() - 1;
                }

                size = list.get(cameraSizeIndex);
            }

            if (size != null) {

                previewWidth = size.width;
                previewHeight = size.height;

                cameraParams.setPreviewSize(previewWidth, previewHeight);

                if (frameRecorder != null) {
                    frameRecorder.setImageWidth(previewWidth);
                    frameRecorder.setImageHeight(previewHeight);
                }
            }
        }

    }

    /**
     * Sets the display orientation and the focus mode of the camera
     */
    @SuppressLint("NewApi")
    private void setFocusMode() {
        // Only above API 8, FROYO; the focus mode is set on cameraParams and takes effect when
        // startCameraPreview applies it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            camera.setDisplayOrientation(RecorderUtil.getDisplayOrientation(this, cameraId));
            List<String> focusModes = cameraParams.getSupportedFocusModes();

            if (focusModes != null) {

                // Order of preference: continuous picture, continuous video, fixed, infinity,
                // auto; if none is listed the mode is left unchanged.
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {

                    cameraParams
                            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

                } else if (focusModes
                        .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {

                    cameraParams
                            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {

                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);

                } else if (focusModes
                        .contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {

                    cameraParams
                            .setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);

                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                }

            }


        }
    }

    /**
     * Shares the activity's camera, cameraParams, preview size and recording fields, and takes
     * both the surface callbacks and the buffered preview frames.
     */
    @SuppressWarnings("deprecation")
    /**
     * View with SurfaceHolder object used to control the device camera during the recording. .
     */
    class CameraView extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback {
        private SurfaceHolder holder;

        /**
         * @param context component context.
         * @param camera  device camera reference.
         */
        public CameraView(Context context, Camera camera) {
            super(context);

            try {

                FFmpegRecorderActivity.this.camera = camera;
                cameraParams = FFmpegRecorderActivity.this.camera.getParameters();

                holder = getHolder();
                holder.addCallback(this);
                // Uses the buffered preview callback, so a frame arrives only while a buffer added
                // by addCallbackBuffer is free.
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

                FFmpegRecorderActivity.this.camera.setPreviewCallbackWithBuffer(this);

            } catch (Exception e) {

                FFmpegRecorderActivity.this.camera = null;
                FFmpegRecorderActivity.this.openedCamera = null;
                // Any failure while wiring the camera leaves both camera fields null and finishes
                // with the camera error.
                goBackWithErrorMsg("摄像头不可用，请授予摄像头权限");
            }

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            try {
                stopPreviewIfNeeded();
                // On IOException the camera is released and cleared, so startCameraPreview later
                // reports the camera error.
                FFmpegRecorderActivity.this.camera.setPreviewDisplay(holder);
            } catch (IOException exception) {
                FFmpegRecorderActivity.this.camera.release();
                FFmpegRecorderActivity.this.camera = null;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            try {
                // Stops the camera directly without clearing previewing, and startPreviewIfNeeded
                // starts the preview only while that flag is false.
                if (previewing) {
                    FFmpegRecorderActivity.this.camera.stopPreview();
                }

                // Reapplies the preview size and focus parameters before previewing.
                startCameraPreview();
                startPreviewIfNeeded();
                FFmpegRecorderActivity.this.camera.autoFocus(null);
            } catch (Exception e) {
                ToastUtils.showToast(FFmpegRecorderActivity.this, "启动相机预览失败");
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            try {
                // onResume adds the callback again when the surface comes back.
                this.holder.removeCallback(this);
                FFmpegRecorderActivity.this.camera.setPreviewCallback(null);

            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        public void startPreviewIfNeeded() {

            if (!previewing && camera != null) {
                previewing = true;
                camera.startPreview();
            }
        }

        public void stopPreviewIfNeeded() {

            if (previewing && camera != null) {
                previewing = false;
                camera.stopPreview();
            }
        }

        // Rotates an NV21 frame by 90 degrees.
        private byte[] rotateFrame(byte[] data, int w, int h) {


            // Turns the frame 90 degrees clockwise: each source column, read bottom to top,
            // becomes one row of an image h wide and w tall.
            byte[] rotData = new byte[previewWidth * previewHeight * 3 / 2];
            int i = 0;
            for (int x = 0; x < w; x++) {
                for (int y = h - 1; y >= 0; y--) {
                    rotData[i++] = data[y * w + x];
                }
            }

            //rotate
            int uv_start = w * h * 3 / 2 - 1;
            // Fills the chroma area from its last byte backward, rightmost column pair first,
            // writing column j then j-1, so each pair keeps its byte order; e.g. a 4-byte row
            // c0..c3 ends up c0 c1 c2 c3.
            for (int j = w - 1; j > 0; j -= 2) {
                for (int k = 0; k < h / 2; k++) {
                    rotData[uv_start--] = data[w * h + k * w + j];//V
                    rotData[uv_start--] = data[w * h + k * w + j - 1];//U
                }
            }
            return rotData;
        }

        /**
         * Turns a planar frame 180 degrees by reversing it: luma bytes last to first, e.g. a b c d
         * becomes d c b a.
         */
        private byte[] rotatePlanes(byte[] data, int w, int h) {

            byte[] dst = new byte[w * h * 3 / 2];
            int i = 0;
            for (int j = w * h - 1; j >= 0; j--) {
                dst[i++] = data[j];

            }
            //rotate
            int uv_start = w * h * 3 / 2 - 1;
            //exchange
            for (int k = uv_start; k >= w * h; k -= 2) {
                dst[i++] = data[k - 1];
                dst[i++] = data[k];
            }
            return dst;
        }

        /**
         * Transposes luma and chroma pairs, then turns the result 180 degrees, giving
         * rotateFrame's clockwise turn flipped top to bottom.
         */
        private byte[] convertFrame(byte[] data, int w, int h) {
            byte[] dst = new byte[previewWidth * previewHeight * 3 / 2];
            int ys = w;//y数据长度
            int us = 0, vs = 0;//uv数据起始点和行数
            // With zero width and height the chroma start and row count stay 0.
            if (w != 0 || h != 0) {
                us = w * h;
                vs = h >> 1;

            }

            int i = 0;
            //y大小变为w*h
            for (int u = 0; u < ys; u++) {
                int index = 0;
                for (int v = 0; v < h; v++) {
                    dst[i++] = data[index + u];
                    index += ys;
                }
            }
            //u,v交换顺序,封装一下
            for (int a = 0; a < ys; a += 2) {
                int index = us;
                for (int b = 0; b < vs; b++) {
                    dst[i++] = data[index + a];
                    dst[i++] = data[index + a + 1];

                    index += ys;
                }

            }

            return rotatePlanes(dst, w, h);


        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            long realTime;
            // One frame time in ms, e.g. 100 at 10 fps, subtracted from elapsedMillis.
            long fixTime = (long) (1000.0 / frameRate);
            // Before any audio is counted, the stamp is wall-clock micros since recording began,
            // e.g. 250 ms gives 250000.
            if (audioPositionMicros == 0 && recordStartMillis > 0) {
                realTime = 1000L * (System.currentTimeMillis() - recordStartMillis);
            } else if (lastAudioPositionMicros == audioPositionMicros) {
                realTime = audioPositionMicros + frameIntervalMicros;
            } else {
                // Otherwise the stamp is the audio position plus the micros since it changed, e.g.
                // 400000 plus 30 ms elapsed gives 430000.
                realTime = (System.nanoTime() - audioNanoTime) / 1000 + audioPositionMicros;
                lastAudioPositionMicros = audioPositionMicros;
            }
            // Frames are converted and kept only while recording with capture enabled.
            if (recordingActive && captureEnabled) {

                // Hands over the frame stored on the previous callback, so each frame is saved one
                // callback late; the checks fail once releaseRecorder has cleared frameImage.
                if (savedFrames != null && savedFrames.getData() != null && frameImage != null) {
                    if (firstFrameNeeded) {
                        firstFrameNeeded = false;
                        // 保存第一帧,用于生成封面图
                        firstFrame = data.clone();
                    }


                    elapsedMillis = (System.currentTimeMillis() - recordStartMillis - pausedTotalMillis - fixTime);
                    nextFrameMicros += frameIntervalMicros;

                    // nextFrameMicros never lags behind the timestamp of the frame being handed
                    // over.
                    if (savedFrames.getTimestamp() > nextFrameMicros) {
                        nextFrameMicros = savedFrames.getTimestamp();
                    }
                    frameSaver.addFrame(savedFrames);
                }


                byte[] finalData = rotateFrame(data, previewWidth, previewHeight);
                //前置摄像头且系统低于 O
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && cameraId == 1) {
                    finalData = convertFrame(data, previewWidth, previewHeight);
                }
                /** Keeps the converted frame together with its timestamp */
                savedFrames = new SavedFrames(finalData, realTime);
            }

            // Must run on every callback; with buffered callbacks, no buffer returned means no
            // more frames.
            FFmpegRecorderActivity.this.camera.addCallbackBuffer(previewBuffer);
        }
    }

    /**
     * Record audio thread
     */
    class AudioRecordTask implements Runnable {

        /**
         * Built in the constructor on the setup thread and released at the end of run.
         */
        private AudioRecord audioRecord;
        /**
         * Minimum size in bytes from AudioRecord; the short buffer below gets that many shorts,
         * twice the byte count.
         */
        int bufferSize;
        short[] buffer;
        /**
         * Set true once the AudioRecord is initialised and run is about to start recording.
         */
        volatile public boolean recordReady;
        /**
         * Count of all samples passed to recordSamples, including writes that failed; converted to
         * the audio position.
         */
        private int totalSamples = 0;

        /**
         * Shorts returned by the last read; 0 or less means nothing to write.
         */
        int readCount;

        /**
         * Audio Thread initializer
         */
        private AudioRecordTask() {
            //Finds appropriate buffer size
            try {
                bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                                                          AudioFormat.ENCODING_PCM_16BIT);

                //Creates a new AudioRecord instance for recording
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                                              AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

                // An uninitialised AudioRecord, for example without microphone permission, returns
                // is_audio_permission_have false and finishes, leaving audioReady false.
                if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    Intent intent = new Intent();
                    intent.putExtra("is_audio_permission_have", false);
                    intent.putExtra("video_check_path","");
                    setResult(resultCode, intent);
                    finish();
                } else {
                    buffer = new short[bufferSize];
                    audioReady = true;
                }

            } catch (Exception e) {
                Intent intent = new Intent();
                intent.putExtra("is_audio_permission_have", false);
                intent.putExtra("video_check_path","");
                setResult(resultCode, intent);
                finish();
            }
        }

        /**
         * Failed writes are only logged, so the audio loop goes on.
         */
        private void recordSamples(ShortBuffer samples) {
            try {

                if (frameRecorder != null) {

                    totalSamples += samples.limit();
                    frameRecorder.record(0, new Buffer[]{samples});

                }
            } catch (FrameRecorder.Exception e) {
                e.printStackTrace();

            }
        }

        /**
         * Converts the sample count to a position via RecorderUtil and stamps nanoTime only when
         * the position changes, so frames can interpolate between updates.
         */
        private void updateAudioPosition() {
            if (frameRecorder != null) {
                int position = RecorderUtil.getTimeStampFromSamples(totalSamples);
                if (audioPositionMicros != position) {
                    audioPositionMicros = position;
                    audioNanoTime = System.nanoTime();

                }
            }

        }

        @Override
        public void run() {
            // Urgent audio priority keeps the reads from falling behind.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            recordReady = false;
            while (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            recordReady = true;

            try {

                audioRecord.startRecording();

                /**
                 * Reads audio until recording stops and the video frames have caught up,
                 * or the maximum duration is reached; the audio position is the timeline
                 * for the video frames.
                 */
                long initTime = 0;
                // Runs while recording or while video leads audio, capped at the maximum duration
                // in micros, e.g. 5000 ms gives 5000000.
                while ((keepRecording || nextFrameMicros > audioPositionMicros)
                        && audioPositionMicros < maxDurationMillis * 1000) {

                    // Updated before each read, so the position reflects samples already written.
                    updateAudioPosition();

                    readCount = audioRecord.read(buffer, 0, buffer.length);
                    long sum = 0;
                    // Squares each sample, at most 32768 squared, which fits an int, and adds it
                    // into a long.
                    for (int i = 0; i < buffer.length; i++) {
                        sum += buffer[i] * buffer[i];

                    }

                    // Mean power in decibels over the read count, e.g. a mean square of 100 gives
                    // 20.
                    double amplitude = 10 * Math.log10((double) sum / readCount);
                    initTime++;
                    // Every eleventh read, any level above 0 dB marks sound detected and message 1
                    // triggers the check.
                    if (initTime > 10){
                        initTime = 0;
                        LogUtils.debug(this.getClass().getName(), "分贝值:"+amplitude+ " " + (amplitude > 0));

                        if (amplitude > 0){
                            soundDetected = true;

                        }
                        if (messageHandler != null){
                            messageHandler.sendMessage(messageHandler.obtainMessage(1));

                        }

                    }
                    if (readCount > 0) {

                        // Samples are written while capturing, and after capture ends while video
                        // timestamps still lead the audio position.
                        if ((recordingActive && captureEnabled) || nextFrameMicros > audioPositionMicros) {

                            recordSamples(ShortBuffer.wrap(buffer, 0, readCount));

                        }
                    }

                }

            } catch (Exception e) {

            }

            // Reached when the loop ends or any exception breaks it, so the microphone is always
            // stopped and released here.
            audioRecord.stop();
            audioRecord.release();
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_take_video_new_action) {
            // The first tap starts the countdown; later taps add the span from pauseStartMillis to
            // now, less one frame time, to pausedTotalMillis.
            if (!recordingActive) {
                startRecording();
            } else {//当用户终止录音时，会走这里

                pauseEndMillis = System.currentTimeMillis();
                pauseOffsetMillis = pauseEndMillis - pauseStartMillis - (long) (1000.0 / frameRate);
                pausedTotalMillis += pauseOffsetMillis;

            }

            // Set on every tap, and onPreviewFrame and the audio thread need it to keep frames and
            // samples.
            captureEnabled = true;

        }
    }


    /**
     * Releases the recorder and either delivers the recorded video or deletes it.
     *
     * @param isFinished If true, the video is returned as the result; otherwise the
     *               recorded file is deleted.
     * @param isDelete If true and the video is not returned, the activity is closed.
     */

    public void finishRecording(boolean isFinished, boolean isDelete) {
        // Always releases first; the file is kept only when it is returned to the caller.
        releaseRecorder();
        if (videoFile != null && videoFile.exists() && !isFinished) {
            videoFile.delete();
        }

        if (isFinished) {
            returnResult(true);
        } else if (isDelete) {
            finish();

        }


    }

    /**
     * Sets the result for the calling activity and finishes.
     * @param isSuc     whether the video path is added to the result.
     */
    private void returnResult(boolean isSuc) {

        try {

            // Sets RESULT_OK with the Uri, but on success the second setResult below replaces it
            // with resultCode and the file path.
            setResultIntent(isSuc);
            if (isSuc) {
                Intent intent = new Intent();
                intent.putExtra("video_check_path", videoPath);

                setResult(resultCode, intent);
            }

        } catch (Throwable e) {
            e.printStackTrace();

        } finally {
            // The activity finishes even when building the result throws.
            finish();
        }

    }


    /**
     * 设置结果,成功时带上视频的 Uri
     *
     * @param isSuc
     */
    private void setResultIntent(boolean isSuc) {
        Intent intent = new Intent();
        // This local hides the field; 0 equals Activity.RESULT_CANCELED, used when isSuc is false.
        int resultCode = 0;

        if (isSuc) {
            resultCode = Activity.RESULT_OK;
            intent.setData(videoUri);
        }

        setResult(resultCode, intent);
    }

    /**
     * Inserts the recorded video into the media store.
     */

    private void insertVideoToMediaStore() {

        Uri uri = Uri.parse("content://media/external/video/media");

        // Adds the file size to the shared ContentValues from RecorderUtil before inserting into
        // external video media.
        RecorderUtil.videoContentValues.put(
                MediaStore.Video.Media.SIZE, new File(videoPath).length());
        try {
            videoUri = getContentResolver().insert(uri, RecorderUtil.videoContentValues);
        } catch (Throwable e) {
            // A failed insert clears both Uri and path, so the caller gets a null path.
            videoUri = null;
            videoPath = null;
            e.printStackTrace();
        } finally {
            // The shared ContentValues are cleared whether or not the insert worked.
            RecorderUtil.videoContentValues = null;
        }

    }


    /**
     * Starts processing the recorded frames, or closes the activity if recording never started.
     */
    private void onRecordingDone() {

        // If recording never started, the recording is discarded and the activity finishes.
        if (timerStarted) {
            keepRecording = false;
            // releasing is also set by releaseRecorder, so no processing starts after the recorder
            // was released.
            if (!releasing) {
                releasing = true;
                new ProcessVideoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } else {

            finishRecording(false, true);
        }

    }

    /**
     * Releases all resources used for the Audio and Video recording.
     */
    private void releaseRecorder() {

        // Does nothing before the FrameSaver exists, that is, before onPostExecute of the setup
        // task.
        if (frameSaver != null) {

            frameSaver.stopSaving();
            releasing = true;
            try {
                if (frameRecorder != null) {

                    frameRecorder.stop();
                    frameRecorder.release();

                }

            } catch (FrameRecorder.Exception e) {
                e.printStackTrace();

            }
            // Clearing the frame image and saved frame makes the hand-off check in onPreviewFrame
            // fail from now on.
            frameImage = null;
            frameRecorder = null;
            savedFrames = null;
        }
    }

    /**
     * Prepare and update UI to start recording.
     */
    private void startRecording() {
        timerStarted = true;
        // Start time backs frame stamps until audio arrives; pause totals restart at 0.
        recordStartMillis = System.currentTimeMillis();
        recordingActive = true;
        pauseOffsetMillis = 0;
        pausedTotalMillis = 0;
        recordTimer.start();

    }


    private void goBackWithErrorMsg(String str) {
        Intent intent = new Intent();
        intent.putExtra("content_dialog_notice", str);
        // Result code 666 carries the message text under content_dialog_notice.
        setResult(666, intent);
        finish();

    }

    /**
     * Writes the collected frames while showing a progress dialog
     */
    public class ProcessVideoTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Views inside the dialog; they stay null if building the dialog throws.
         */
        private TextView  progressText;
        private ProgressBar progressBar;
        /**
         * Cleared when writeFrames throws IllegalStateException, which sends onPostExecute down
         * the failure path.
         */
        private boolean framesWritten = true;


        @Override
        public void onPreExecute() {
            // processing keeps onPause from finishing while frames are written; keepRecording
            // false lets the audio loop end once audio catches up.
            processing = true;
            finishing = true;
            keepRecording = false;

            try {
                shareProgressDialog = new Dialog(FFmpegRecorderActivity.this, R.style.Dialog_loading_noDim);
                Window window = shareProgressDialog.getWindow();

                if (window != null) {

                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // Dialog of 240 by 80 dp converted to pixels with the screen density.
                    layoutParams.width = (int) (240 * getResources().getDisplayMetrics().density);
                    layoutParams.height = (int) (80 * getResources().getDisplayMetrics().density);
                    layoutParams.gravity = Gravity.CENTER;
                    window.setAttributes(layoutParams);
                    shareProgressDialog.setCanceledOnTouchOutside(false);
                    shareProgressDialog.setContentView(R.layout.activity_recorder_progress);
                    progressText = (TextView) shareProgressDialog.findViewById(R.id.recorder_progress_progresstext);
                    progressBar = (ProgressBar) shareProgressDialog.findViewById(R.id.recorder_progress_progressbar);

                    shareProgressDialog.show();

                }
            } catch (Exception e) {
            }

            super.onPreExecute();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressUpdate(Integer... progressValue) {
            progressText.setText(progressValue[0] + "%");
            progressBar.setProgress(progressValue[0]);

        }

        @Override
        public Void doInBackground(Void... none) {

            // The cover image is written first, from the raw copy kept by onPreviewFrame.
            if (firstFrame != null) {
                saveFirstFrame(firstFrame);
            }


            try {
                // writeFrames receives this task so it can report progress through
                // publishProgressValue.
                frameSaver.writeFrames(this);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                framesWritten = false;
            }
            // Cleared right after writing, so onPause may finish the activity again.
            processing = false;

            // Waits for the audio thread so its last samples reach the recorder before it is
            // stopped and released.
            if (frameRecorder != null && recordingActive) {
                recordingActive = false;
                if (recordThread != null) {
                    try {
                        recordThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                releaseRecorder();

            }
            publishProgress(100);

            return null;

        }

        /**
         * Reports the processing progress.
         *
         */
        public void publishProgressValue(int newProgress) {

            // publishProgress is protected in AsyncTask, so this public method lets other classes
            // report progress.
            publishProgress(newProgress);
        }

        @Override
        public void onPostExecute(Void none) {

            if (ActivityUtils.isActivityAlive(FFmpegRecorderActivity.this)) {

                if (shareProgressDialog != null) {
                    shareProgressDialog.dismiss();
                }
            }
            // On failure the file is deleted and the caller gets the failure message instead of a
            // path.
            if (!framesWritten) {
                finishRecording(false, false);
                goBackWithErrorMsg("录制失败，请重试");
                return;
            }


            // Must run before returnResult so the Uri is set in the result.
            insertVideoToMediaStore();

            returnResult(true);

            frameRecorder = null;

        }

    }


    /**
     * Started by startRecording; ticks every 10 ms to shrink the progress strip and ends capture
     * when time runs out.
     */
    private class RecordTimer extends CountDownTimer {



        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Number of 10 ms ticks in the whole duration, e.g. 5000 ms gives 500.
            float interval= (maxDurationMillis/10);
            // Ticks passed so far, e.g. 2000 ms left gives 500 - 200 = 300.
            int tick= (int)(interval-(int)(millisUntilFinished/10f));
            // Each tick is worth screenWidth/interval pixels, e.g. 300 * 1080 / 500 = 648, leaving
            // a strip 432 pixels wide at the right edge.
            int width= (int) ((tick)*(screenWidth/interval));
            RelativeLayout.LayoutParams relativeParams=new RelativeLayout.LayoutParams(screenWidth- width,ViewGroup.LayoutParams.MATCH_PARENT);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
            scheduleView.setLayoutParams(relativeParams);
        }

        @Override
        public void onFinish() {
            if (timerStarted) {
                RelativeLayout.LayoutParams relativeParams=new RelativeLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,1);
                scheduleView.setLayoutParams(relativeParams);
                // Stops new frames and samples before processing begins.
                captureEnabled = false;
                onRecordingDone();
            }
        }
    }

    boolean finishing = false;

    static {

        // Runs once when the class loads; an Error or Exception while loading checkneon, or an
        // Error while registering FFmpeg formats and network support, marks the native path
        // unavailable.
        ffmpegAvailable = true;
        try {
            System.loadLibrary("checkneon");
        } catch (Error | Exception error) {
            ffmpegAvailable = false;
        }

        try {
            avformat.av_register_all();
            avformat.avformat_network_init();

        } catch (Error error) {
            ffmpegAvailable = false;
        }

    }
}
