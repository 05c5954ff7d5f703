/*
 * Runs a full-screen camera screen that captures an ID card, either automatically or on a button
 * press, and hands the frame to a bound recognition service. Startup goes through the main-thread
 * handler: onCreate measures the screen, surfaceCreated opens the camera, startPreview sizes the
 * surface, and the first preview frame binds the service. A Timer requests auto focus about every
 * 2.5 seconds, and only focused frames in automatic mode are tested for a card; a passing frame is
 * saved as JPEG and recognized. In manual mode the action button flags the next frame for saving
 * and recognition instead. Every recognition attempt ends the activity, returning either the
 * result strings or a notice under result code 666.
 */
package com.selroza.web.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.selroza.core.camera.CameraHelper;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.web.R;
import com.selroza.web.config.WebConfig;
import com.selroza.web.ocr.OcrConfig;
import com.selroza.web.ocr.PreviewSizeHelper;
import com.selroza.web.ocr.RoiFrameTask;
import com.selroza.web.ocr.ViewfinderView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wintone.idcard.android.RecogParameterMessage;
import wintone.idcard.android.RecogService;
import wintone.idcard.android.ResultMessage;

/**
 * Implements three listeners itself: preview frames, surface lifecycle and button clicks. The
 * fields below are shared between the main thread, which receives frames and clicks, and the Timer
 * thread, which requests focus.
 */
@SuppressLint("NewApi")
public class ScanPhotoActivity extends Activity implements
        Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener {
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * Set once, on the first preview frame, from the camera's actual parameters; the ROI, the
     * buffer load and the JPEG encoding in onPreviewFrame all take their dimensions from it.
     */
    private Camera.Size previewSize;
    /**
     * Copied from the PreviewSizeHelper when message 10004 runs; adjustPreviewLayout compares them
     * with the surface's measured width.
     */
    private int screenWidth, screenHeight;
    // Preview
    private int previewWidth, previewHeight;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Torch state toggled by the flashlight button; it also picks which icon the button shows.
     */
    private boolean flashOn = false;
    private ViewfinderView viewfinderView;
    private TextView noticeText;
    // Scan
    private byte[] frameData;
    // switch camera to idcard
    private boolean scanMode = false;
    // idcardRecog
    private int yuvFormat = ImageFormat.NV21;
    // JPGquality
    private int jpegQuality = 70;
    /**
     * Handed to the recognizer as lpFileName; both capture paths overwrite it with imageDir plus
     * fileName before recognize runs.
     */
    private String filePath ="/jdstock/ic_card_front.jpg";
    /**
     * Chosen in initViews from the request code: ic_card_front.jpg for 1001, ic_card_back.jpg for
     * any other code.
     */
    private String fileName ="";
    public String imageDir = WebConfig.SCAN_IMAGE_DIR;
    /**
     * Set by the action button; the next preview frame is then saved and recognized, and recognize
     * reads it to choose cutting. adjustPreviewLayout clears it.
     */
    private boolean scanRequested = false;
    /**
     * Gate for the automatic checks in onPreviewFrame; the Timer task clears it before each focus
     * request and the focus callback sets it.
     */
    private boolean focused = false;
    /**
     * True until the first preview frame arrives; that frame reads the preview size and binds the
     * recognition service.
     */
    private boolean firstPreview = true;
    /**
     * Keeps openCamera from starting a preview that surfaceChanged already started; cleared when
     * surfaceChanged runs with no camera.
     */
    private boolean previewStarted = false;

    /**
     * Counts Timer ticks since the task began or since the user returned to automatic mode; the
     * first tick may show the no-autofocus notice and the eighth, in automatic mode, posts the
     * switch prompt.
     */
    private int autoFocusCount = 0;

    private ImageView flashlightButton, actionButton, changeButton;

    /**
     * Static and shared with the viewfinder and the service setup; only the value 2 enables the
     * ROI and the frame parameters in onPreviewFrame and recognize.
     */
    public static int idcardType = 2;
    /**
     * Path of the JPEG written by the automatic path; returned to the caller as fullPagePath.
     */
    private String savedPath ="";
    private int requestCode;// 请求码，通过它判断来源
    public static boolean scanPaused = false;

    /**
     * Null until the connection callback runs and again after unbinding; onPreviewFrame skips the
     * automatic checks while it is null.
     */
    public RecogService.recogBinder recogService;
    /**
     * One Timer for the activity's life; onDestroy cancels it and nulls it.
     */
    Timer timer = new Timer();
    private TimerTask scanTask;
    /**
     * Bounds of the region passed to SetROI, kept so RoiFrameTask receives the same rectangle.
     */
    private int roiLeft, roiTop, roiRight, roiBottom;

    private RelativeLayout noticeLayout;
    /**
     * Created by message 10004 and needed by startPreview and adjustPreviewLayout; onCreate queues
     * 10004 before any surface callback can queue 10003, so the helper exists when the camera
     * opens.
     */
    private PreviewSizeHelper cardHelper;// Add surfaceView with Margin to fit the Card on

    /**
     * Kept as a field, so a frame that fails the buffer load still holds the previous frame's
     * side-line result; the save condition also requires the buffer load to succeed.
     */
    private int sideLineResult = -1;
    /**
     * Runs on the main thread, so the Timer thread and the surface callbacks post work here: 10001
     * lays out the preview, 10002 shows the switch dialog, 10003 opens the camera, 10004 measures
     * the screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    adjustPreviewLayout();
                    break;
                case 10002:
                    // Confirming puts the screen into manual mode, the same changes the change
                    // button makes; the Timer keeps ticking, but automatic checks stop because
                    // scanMode is true.
                    ToastUtils.showConfirmDialog(ScanPhotoActivity.this,
                            "扫描识别不成功，将为您切换到拍照识别。",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    actionButton.setVisibility(View.VISIBLE);
                                    changeButton.setImageResource(R.drawable.icon_to_scan);
                                    noticeText.setText("请将身份证放入方框中");
                                    scanMode = true;
                                    dialog.cancel();
                                }
                            });
                    break;
                case 10003:
                    openCamera();
                    break;
                case 10004:
                    // Measuring needs the decor view, which holds the layout once setContentView
                    // has run in onCreate.
                    cardHelper = new PreviewSizeHelper(ScanPhotoActivity.this);
                    screenWidth = cardHelper.screenWidth;
                    screenHeight = cardHelper.screenHeight;
                    cardHelper.measure(ScanPhotoActivity.this.getWindow().getDecorView());
                    break;
            }
        }
    };

    // Scan Service
    public ServiceConnection recogConnection = new ServiceConnection() {
        // Called when the connection with the service disconnects unexpectedly
        @Override
        public void onServiceDisconnected(ComponentName className) {
            recogService = null;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is cast to the service's own class, so its methods are called directly
            // and synchronously.
            recogService = (RecogService.recogBinder) service;
        }
    };

    /**
     * A request code of 0 starts the screen without a result; any other code needs an Activity
     * context for startActivityForResult, and becomes the result code of a successful scan.
     */
    public static void start(Context context, boolean isTakePhoto, int request_code) {
        Intent intent = new Intent(context, ScanPhotoActivity.class);
        intent.putExtra("request_code", request_code);
        intent.putExtra("isTakePhoto", isTakePhoto);
        if (0 == request_code) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, request_code);
        }
    }
    /**
     * initViews runs on every start, so the view references, the mode and its texts are set again
     * from the intent each time the activity returns to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        initViews();
    }
    private void initViews() {
        // Frames are recognized from memory by default; the manual path sets isRecogByPath before
        // saving.
        RecogService.isRecogByPath = false;
        RecogService.isOnlyReadSDAuthmodeLSC = false;
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_scan_notice);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        flashlightButton = (ImageView) findViewById(R.id.iv_scan_flashlight);
        ImageView galleryButton = (ImageView) findViewById(R.id.iv_scan_gallery);
        changeButton = (ImageView) findViewById(R.id.iv_scan_change);
        ImageView backButton = (ImageView) findViewById(R.id.iv_scan_back);
        actionButton = (ImageView) findViewById(R.id.iv_scan_action);
        actionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        flashlightButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        noticeText= (TextView) findViewById(R.id.tv_scan_notice);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        Bundle bundle = getIntent().getExtras();
        // isTakePhoto true starts in manual mode with the action button shown; false starts
        // automatic scanning.
        scanMode = bundle.getBoolean("isTakePhoto");
        requestCode = bundle.getInt("request_code");
        if (requestCode == 1001) {
            fileName = "ic_card_front.jpg";
        } else {
            fileName = "ic_card_back.jpg";

        }
        viewfinderView.setIdcardType(idcardType);
        noticeText.setTextColor(this.getResources().getColor(R.color.textColorScanRed));
        if (scanMode) {
            actionButton.setVisibility(View.VISIBLE);
            changeButton.setImageResource(R.drawable.icon_to_scan);
            noticeText.setText("请将身份证放入方框中");
        } else {
            actionButton.setVisibility(View.GONE);
            changeButton.setImageResource(R.drawable.icon_to_camera);
            noticeText.setText("请将身份证放入方框中，即可自动扫描");
        }


    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen, untitled and kept awake while scanning; requestWindowFeature has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        setContentView(R.layout.activity_scan_photo);
        // Posted rather than called, so it runs after onCreate returns and before surfaceCreated
        // can post 10003.
        handler.sendEmptyMessage(10004);
    }

    // AdjustPreview
    public void adjustPreviewLayout() {
        // Reached from startPreview through message 10001, so each preview start drops a pending
        // manual capture request.
        scanRequested = false;
        scanPaused = false;
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The display rotation is passed to the viewfinder for drawing its frame.
        int dir = getWindowManager().getDefaultDisplay().getRotation();
        viewfinderView.setDirecttion(dir);
        // calcWindow
        int resultHeight = cardHelper.surfaceWidth;
        // resultHeight takes the helper's surfaceWidth and resultWidth its surfaceHeight; below
        // they are used as the width and height of the centered surface.
        int resultWidth = cardHelper.surfaceHeight;
        // Branches on whether the surface already has a measured width that differs from the
        // screen; a width of 0 means not yet laid out and takes the full-screen branch.
        if (screenWidth != surfaceView.getWidth()
                && surfaceView.getWidth() != 0) {
            if (screenWidth > surfaceView.getWidth()) {
                // Scales the height by the surface-to-screen width ratio. Example: a 1080 by 1920
                // screen and a surface 720 wide give 1920*720/1080 = 1280 pixels, centered with a
                // top margin of (1920-1280)/2 = 320.
                int resultHeights = screenHeight * surfaceView.getWidth()
                        / screenWidth;
                LayoutParams params = new RelativeLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, resultHeights);
                params.topMargin = (screenHeight - resultHeights) / 2;
                surfaceView.setLayoutParams(params);
                // The notice strip is sized from the screen width and placed near mid-height: on a
                // 1080 by 1920 screen it is 702 by 54 pixels with a left margin of 194 and a top
                // margin of 883.
                LayoutParams rl_params = new RelativeLayout.LayoutParams(
                        (int) (screenWidth * 0.650),
                        (int) (screenWidth * 0.050));
                rl_params.leftMargin = (int) (screenWidth * 0.1805);
                rl_params.topMargin = (int) (screenHeight * 0.460);
                noticeLayout.setLayoutParams(rl_params);
            }
        } else {
            // Same notice size as the other branch, but with a left margin of a fifth of the
            // screen width.
            LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            params.height = screenHeight;
            surfaceView.setLayoutParams(params);
            LayoutParams rl_params = new RelativeLayout.LayoutParams(
                    (int) (screenWidth * 0.650),
                    (int) (screenWidth * 0.050));
            rl_params.leftMargin = (int) (screenWidth * 0.2);
            rl_params.topMargin = (int) (screenHeight * 0.460);
            noticeLayout.setLayoutParams(rl_params);
        }
        // When the helper's surface size is smaller than the screen on either axis, it replaces
        // both layouts above with a surface of exactly that size, centered.
        if (resultHeight < screenWidth || resultWidth < screenHeight) {
            LayoutParams calc_params = new RelativeLayout.LayoutParams(
                    resultHeight, resultWidth);
            calc_params.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(calc_params);
        }
    }

    // opencamera
    private void openCamera() {
        // Any exception while opening, starting the preview or scheduling ends the activity with
        // the camera-permission notice.
        try {
            // Works only when no camera is held, so a repeated 10003 leaves the running camera and
            // timer untouched.
            if (camera == null) {
                camera = Camera.open(0);
                if (camera == null) {
                    finishWithNotice("启动摄像头失败,请确定授予摄像头权限");
                } else if (!CameraHelper.getInstance().isCameraUsable(camera)) {
                    finishWithNotice("启动摄像头失败,请确定授予摄像头权限");
                }
                if (!previewStarted) {
                    startPreview();
                }
                // The task is created each time the camera opens; surfaceDestroyed cancels it.
                if (scanTask == null) {
                    scanTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (camera != null) {
                                autoFocusCount++;
                                try {
                                    // focused is cleared before every focus request, and only a
                                    // successful callback (or a camera without auto focus) sets
                                    // it. That keeps frames from being checked until the lens has
                                    // settled again.
                                    focused = false;
                                    autoFocus();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (autoFocusCount == 8 && !scanMode) { //对焦8次仍未识别则提示切换到拍照识别
                                    handler.sendEmptyMessage(10002);
                                }
                            }
                        }
                    };
                }
                // The first focus request comes 200 ms after opening and then one every 2500 ms,
                // so the eighth tick, which posts the switch prompt, arrives about 200 + 7 * 2500
                // = 17700 ms later.
                timer.schedule(scanTask, 200, 2500);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithNotice("启动摄像头失败,请确定授予摄像头权限");
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Restarts the preview with freshly computed sizes whenever the surface changes; with no
        // camera yet, openCamera starts it later.
        if (camera != null) {
            startPreview();
        } else {
            previewStarted = false;
        }
    }
    private void startPreview() {
        try {
            // Needs the camera, the surface holder and cardHelper; the helper picks the preview
            // size, which is applied with auto focus when supported, JPEG pictures and zero
            // exposure compensation.
            cardHelper.calculatePreviewSize(camera);
            previewWidth = cardHelper.previewWidth;
            previewHeight = cardHelper.previewHeight;
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setExposureCompensation(0);
            parameters.setPreviewSize(previewWidth, previewHeight);
            try {
                // A failure to attach the surface is only logged, and the preview still starts.
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This activity receives every preview frame; onPreviewFrame does all capture work.
            camera.setPreviewCallback(this);
            camera.setParameters(parameters);
            camera.startPreview();
            previewStarted = true;
            // The layout is recomputed after each preview start, through the handler.
            handler.sendEmptyMessage(10001);
        } catch (Exception e) {
            finishWithNotice("启动摄像头失败,请确定授予摄像头权限");
        }
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        handler.sendEmptyMessage(10003);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Synchronized on this, like releaseCamera, so the two release paths exclude each other.
        synchronized (this) {
            try {
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            } catch (Exception e) {
            }
        }
        // A scheduled task cannot be scheduled again, so openCamera schedules a new one.
        if (scanTask != null) {
            scanTask.cancel();
            scanTask = null;
        }
    }

    /**
     * Detaches the preview callback, then stops and releases the camera and clears the field;
     * exceptions are ignored. Once the field is null, further calls do nothing.
     */
    public void releaseCamera() {
        synchronized (this) {
            try {
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the Timer so no focus task runs after the activity is gone, and unbinds the
        // service if recognize has not already done so.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (recogService != null) {
            unbindService(recogConnection);
            recogService = null;
        }
        super.onDestroy();
    }

    /**
     * Called from the Timer thread. With auto focus supported, focused becomes true only when the
     * camera reports success; the callback comes later, so frames between the request and the
     * callback are not checked.
     */
    public void autoFocus() {
        if (camera != null) {
            // Holds the camera's monitor while querying its focus modes and requesting focus.
            synchronized (camera) {
                try {
                    if(camera.getParameters().getSupportedFocusModes()!=null&&camera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)){
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (success) {
                                    focused = true;
                                }
                            }
                        });
                    }else{
                        // A fixed lens is always in focus; the timer thread has no looper, so the
                        // notice is shown on the UI thread, on the first tick of a scan.
                        focused = true;
                        if (autoFocusCount == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getBaseContext(),getString( R.string.unsupport_auto_focus),Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // On any failure the preview is restarted and a short notice shown on the UI
                    // thread; this path does not set focused.
                    e.printStackTrace();
                    // 自动聚焦失败后重启Preview
                    camera.stopPreview();
                    camera.startPreview();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ScanPhotoActivity.this, R.string.toast_autofocus_failure,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event acts, releasing the camera before finishing; repeats from a
        // held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            releaseCamera();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Binding happens here, so the service starts only once the camera delivers frames;
        // recogService stays null until the connection callback runs, so the first frames skip the
        // automatic checks.
        if (firstPreview) {
            firstPreview = false;
            previewSize = camera.getParameters().getPreviewSize();
            RecogService.nMainID = idcardType;
            RecogService.isRecogByPath = false;
            Intent intent = new Intent(this, RecogService.class);
            bindService(intent, recogConnection, Service.BIND_AUTO_CREATE);

        }
        // A pending manual request sets isRecogByPath, saves the frame under imageDir plus
        // fileName and recognizes it, whatever the focus state; otherwise the automatic checks
        // below may run.
        if (scanRequested) {
            RecogService.isRecogByPath = true;
            frameData = data;
            filePath = imageDir + fileName;
            // Passes the whole frame as the crop: saveFrame's Rect takes right and bottom edges,
            // so 0, 0, width, height covers the full image.
            saveFrame(frameData, fileName, imageDir, previewSize.width,
                    previewSize.height, 0, 0, previewSize.width,
                    previewSize.height);
            // Stops further focus requests; the Timer itself keeps running.
            if (scanTask != null) {
                scanTask.cancel();
            }
            // Lights all four edges of the viewfinder frame to show the capture.
            viewfinderView.setCheckLeftFrame(1);
            viewfinderView.setCheckTopFrame(1);
            viewfinderView.setCheckRightFrame(1);
            viewfinderView.setCheckBottomFrame(1);
            recognize();

        } else {
            if (recogService != null && !scanMode && focused) {
                int isIdcardImage = 0;
                int IsPicClear = 0;
                if (idcardType == 2) {
                    // Example for a 1280 by 720 preview: left 1280*0.15 = 192, right 1280*0.9 =
                    // 1152, and a band 0.45*1280 = 576 high centered vertically, so top
                    // (720-576)/2 = 72 and bottom (720+576)/2 = 648. The cast applies before the
                    // division by 2.
                    recogService.SetROI((int) (previewSize.width * 0.15), (int) (previewSize.height - 0.45 * previewSize.width) / 2, (int) (previewSize.width * 0.9), (int) (previewSize.height + 0.45 * previewSize.width) / 2);
                    roiLeft = (int) (previewSize.width * 0.15);
                    roiTop = (int) (previewSize.height - 0.45 * previewSize.width) / 2;
                    roiRight = (int) (previewSize.width * 0.9);
                    roiBottom = (int) (previewSize.height + 0.45 * previewSize.width) / 2;
                }
                // The checks run in order, each only when the previous one returned 0: the buffer
                // load, ConfirmSideLineEx, then CheckPicIsClearEx. The viewfinder edges light only
                // when all three return 0.
                isIdcardImage = recogService.LoadBufferImageEx(
                        data, previewSize.width, previewSize.height,
                        24, 0);
                if (isIdcardImage == 0) {
                    sideLineResult = recogService.ConfirmSideLineEx(0);
                    if (sideLineResult == 0) {
                        IsPicClear = recogService.CheckPicIsClearEx();
                        if (IsPicClear == 0) {
                            viewfinderView
                                    .setCheckLeftFrame(1);
                            viewfinderView
                                    .setCheckTopFrame(1);
                            viewfinderView
                                    .setCheckRightFrame(1);
                            viewfinderView
                                    .setCheckBottomFrame(1);
                        }
                    }
                }
                if (isIdcardImage == 0 && sideLineResult == 0
                        && IsPicClear == 0) {
                    // A passing frame is encoded to JPEG at quality 70 into savedPath before
                    // recognition; write failures are only logged, and recognition still uses the
                    // in-memory frame.
                    frameData = data;
                    filePath = imageDir + fileName;
                    savedPath =imageDir + fileName;
                    File file = new File(imageDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    YuvImage image = new YuvImage(frameData, yuvFormat,
                            previewSize.width, previewSize.height, null);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    image.compressToJpeg(new Rect(0, 0, previewSize.width,
                            previewSize.height), jpegQuality, outputStream);
                    try {
                        FileOutputStream out = new FileOutputStream(savedPath);
                        out.write(outputStream.toByteArray());
                        out.close();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Keeps later frames out of this branch while recognition runs; recognize
                    // clears it again only on success.
                    scanMode = true;
                    // Receives the same frame and the ROI bounds recorded above.
                    new RoiFrameTask(frameData, previewWidth, previewHeight, roiLeft, roiTop, roiRight, roiBottom, "11");
                    if (scanTask != null) {
                        scanTask.cancel();
                    }
                    RecogService.isRecogByPath = false;

                    recognize();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_scan_back) {
            releaseCamera();
            finish();

        } else if (i == R.id.iv_scan_flashlight) {
            // Opens camera 0 itself when none is held, without starting a preview.
            if (camera == null) {
                camera = Camera.open(0);
            }
            Camera.Parameters mCameraParameters = camera.getParameters();
            List<String> supportFlashMode = mCameraParameters
                    .getSupportedFlashModes();
            // Cameras that do not list torch mode get a notice instead; when the torch turns on
            // the button shows icon_flashlight_close, and icon_flashlight_open when it turns off.
            if (supportFlashMode != null
                    && supportFlashMode.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                if (!flashOn) {
                    flashlightButton
                            .setBackgroundResource(R.drawable.icon_flashlight_close);
                    flashOn = true;
                    mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(mCameraParameters);
                } else {
                    flashlightButton
                            .setBackgroundResource(R.drawable.icon_flashlight_open);
                    flashOn = false;
                    mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(mCameraParameters);
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.unsupportflash),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (i == R.id.iv_scan_action) {
            // Only sets the flag; the next preview frame does the capture.
            scanRequested = true;
        } else if (i == R.id.iv_scan_change) {
            if (!scanMode) {
                actionButton.setVisibility(View.VISIBLE);
                changeButton.setImageResource(R.drawable.icon_to_scan);
                noticeText.setText("请将身份证放入方框中");
                scanMode = true;
            } else {
                // Returning to automatic mode resets the tick count, so the switch prompt can be
                // posted again after eight more ticks.
                autoFocusCount = 0;
                actionButton.setVisibility(View.GONE);
                changeButton.setImageResource(R.drawable.icon_to_camera);
                noticeText.setText("请将身份证放入方框中，即可自动扫描");
                scanMode = false;
            }

        } else if (i == R.id.iv_scan_gallery) {
            // Releases the camera and returns result code 1005 with isScan set to true.
            releaseCamera();
            Intent albumIntent = new Intent();
            albumIntent.putExtra("isScan", true);
            setResult(1005, albumIntent);
            finish();
        }

    }

    //Save frame
    public void saveFrame(byte[] data, String fileName, String dirPath,
                          int m_longWidth, int m_shortWidth, int x, int y, int width,
                          int height) {
        // Encodes an NV21 buffer of m_longWidth by m_shortWidth pixels as JPEG at quality 70 into
        // dirPath + fileName, creating the directory first; the rectangle is left, top, right,
        // bottom. A failed write is not reported.
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        YuvImage image = new YuvImage(data, yuvFormat, m_longWidth,
                m_shortWidth, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(x, y, width, height), jpegQuality,
                outputStream);
        try {
            FileOutputStream out = new FileOutputStream(dirPath + fileName);
            out.write(outputStream.toByteArray());
            out.close();
            outputStream.close();
        } catch (IOException ex) {
        }
    }

    // Scan IDCard
    public void recognize() {
        // Builds the parameters, stops the preview and calls the service synchronously. Every
        // outcome finishes the activity: success returns the result strings, savedPath and isScan
        // under the original request code; any failed step or exception returns a notice through
        // finishWithNotice.
        RecogParameterMessage recogParameter = new RecogParameterMessage();
        recogParameter.nTypeLoadImageToMemory = 0;// LoadModel
        recogParameter.nMainID = idcardType;
        recogParameter.nSubID = null;
        recogParameter.GetSubID = true;
        recogParameter.GetVersionInfo = true;
        recogParameter.logo = "";
        recogParameter.userdata = "";
        recogParameter.sn = "";
        recogParameter.authfile = "";
        recogParameter.isSaveCut = true;
        // A manual capture turns on cutting with its own process and set types; automatic frames
        // are recognized uncut.
        if (scanRequested) {
            recogParameter.isCut = true;
            recogParameter.nProcessType = 7;
            recogParameter.nSetType = 1;
        } else {
            recogParameter.isCut = false;
        }
        recogParameter.triggertype = 0;
        recogParameter.devcode = OcrConfig.DEVCODE;
        recogParameter.isOnlyClassIDCard = true;
        // For type 2 the raw frame goes along with the file path; its size comes from previewWidth
        // and previewHeight, not from previewSize.
        if (idcardType == 2) {
            recogParameter.isAutoClassify = true;
            recogParameter.nv21bytes = frameData;
            recogParameter.nv21_width = previewWidth;
            recogParameter.nv21_height = previewHeight;
            recogParameter.lpHeadFileName = "";
            recogParameter.lpFileName = filePath;
        }
        try {
            camera.stopPreview();
            ResultMessage rmRst = recogService.getRecogResult(recogParameter);
            // Success needs all three setup codes at 0 and a positive recognition code; the else
            // branch reports the first failing one in that same order.
            if (rmRst.ReturnAuthority == 0 && rmRst.ReturnInitIDCard == 0
                    && rmRst.ReturnLoadImageToMemory == 0
                    && rmRst.ReturnRecogIDCard > 0) {
                String[] Result = rmRst.GetRecogResult;
                // Clears manual mode, vibrates for 200 ms and releases the camera before returning
                // the result.
                scanMode = false;
                ((Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE)).vibrate(200);
                releaseCamera();
                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                bundle.putStringArray("scan_photo_result", Result);
                intent.putExtras(bundle);
                intent.putExtra("fullPagePath", savedPath);
                intent.putExtra("isScan", true);
                ScanPhotoActivity.this.setResult(requestCode, intent);
                finish();

            } else {
                String notice ="";
                // A ReturnAuthority of -100000 picks the exception message; any other nonzero
                // value picks exception1, each followed by the code.
                if (rmRst.ReturnAuthority == -100000) {
                    notice=getString(R.string.exception)+ rmRst.ReturnAuthority;
                } else if (rmRst.ReturnAuthority != 0) {
                    notice=getString(R.string.exception1)+ rmRst.ReturnAuthority;
                } else if (rmRst.ReturnInitIDCard != 0) {
                    notice=getString(R.string.exception2)+ rmRst.ReturnInitIDCard;
                } else if (rmRst.ReturnLoadImageToMemory != 0) {
                    if (rmRst.ReturnLoadImageToMemory == 3) {
                        notice=getString(R.string.exception3)+ rmRst.ReturnLoadImageToMemory;
                    } else if (rmRst.ReturnLoadImageToMemory == 1) {
                        notice=getString(R.string.exception4)+ rmRst.ReturnLoadImageToMemory;
                    } else {
                        notice=getString(R.string.exception5)+ rmRst.ReturnLoadImageToMemory;
                    }
                } else if (rmRst.ReturnRecogIDCard <= 0) {
                    // A recognition code of -6 gets a fixed message without the code; other values
                    // have the code appended.
                    if(rmRst.ReturnRecogIDCard == -6){
                        notice= getString(R.string.exception9);
                    }else {
                        notice= getString(R.string.exception6)+ rmRst.ReturnRecogIDCard;
                    }
                }
                finishWithNotice(notice);
            }

        } catch (Exception e) {
            finishWithNotice(getString(R.string.recognized_failed));
        } finally {
            // Runs after success and failure alike, so the service is unbound before the activity
            // finishes and onDestroy then finds recogService null.
            if (recogService != null) {
                unbindService(recogConnection);
                recogService = null;
            }
        }

    }
    /**
     * Ends every failure path: releases the camera, returns result code 666 with the notice under
     * content_dialog_notice, and finishes. It can run before a camera exists, since releaseCamera
     * checks for null.
     */
    private void finishWithNotice(String notice){
        releaseCamera();
        Intent intent = new Intent();
        intent.putExtra("content_dialog_notice", notice);
        setResult(666, intent);
        finish();
    }

}
