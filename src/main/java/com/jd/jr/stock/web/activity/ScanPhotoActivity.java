/*
 * Runs a full-screen camera screen that reads an identity card, either by scanning preview frames
 * automatically or by capturing a frame on request, and returns what it reads to the caller.
 * Surface callbacks drive setup: surfaceCreated posts a message that opens the back camera and
 * schedules a timer task that asks for autofocus every 2.5 seconds. setCameraParamsAndFindView
 * then starts the preview and posts a layout pass. onPreviewFrame binds the recognition service on
 * the first frame. After that it either saves the requested frame, or in scan mode checks focused
 * frames for a border and sharpness and saves the first good one, then calls getRecogResult. The
 * UI thread, the timer thread and camera callbacks share the mode flags and counters held in plain
 * fields.
 */
package com.jd.jr.stock.web.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.jr.stock.common.utils.CameraUtil;
import com.jd.jr.stock.common.utils.ToastUtils;
import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.app.AccountParams;
import com.jd.jr.stock.web.ocr.CameraParametersUtils;
import com.jd.jr.stock.web.ocr.Devcode;
import com.jd.jr.stock.web.ocr.FrameCapture;
import com.jd.jr.stock.web.ocr.ViewfinderView;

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
 * 扫描拍照识别
 */
@SuppressLint("NewApi")
public class ScanPhotoActivity extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener, Camera.PreviewCallback {

    private ViewfinderView viewfinderView;// 识别区域view
    private SurfaceView surfaceView;// 相机预览view
    private SurfaceHolder surfaceHolder;
    private RelativeLayout mLayoutNotice;//提示文字布局
    private ImageView mIvFlashlight;// 闪光灯开关
    private ImageView mIvAction;// 拍照按钮
    private ImageView mIvChange;// 拍照/扫描切换按钮
    private TextView mTvNotice;// 识别提示文本

    /**
     * Read from the "request_code" extra; 1001 picks the front image name and any other value the
     * back one, and the same number is the result code on success.
     */
    private int requestCode;
    /**
     * Output directory prefix; file names are appended to it directly, with no separator added.
     */
    public String PATH = AccountParams.CHECK_BASE_PATH;

    private DisplayMetrics displayMetrics = new DisplayMetrics();

    private Camera camera;

    private boolean isOpenFlash = false;// 是否打开闪光灯

    /**
     * Preview size read once, on the first frame; it sizes the region of interest, the buffer
     * handed to the service and every saved JPEG.
     */
    private Camera.Size size;

    /**
     * JPEG quality (0 to 100) used by both paths that save a frame.
     */
    private int quality = 70;

    /**
     * Path handed to the recognition call as lpFileName; both recognition paths set it to PATH +
     * name first.
     */
    private String picPathString = "ic_card_front.jpg";
    private String name = "";
    /**
     * Shared static that sets the viewfinder type, RecogService.nMainID and the message's nMainID;
     * the region-of-interest setup and the image fields in getRecogResult run only when it equals
     * 2.
     */
    public static int nMainIDX = 2;

    /**
     * True means manual capture mode, where scan checks are skipped; a successful scan also sets
     * it, so later frames stop entering the scan branch while recognition runs.
     */
    private boolean isTakePic = false;
    public static boolean isTakePicRecogFrame = false;//是否是拍照识别
    /**
     * Preview frames keep the default NV21 layout, which YuvImage needs to decode them.
     */
    private int Format = ImageFormat.NV21;
    /**
     * Frame kept for the recognition call, which passes it as nv21bytes.
     */
    private byte[] data1;

    /**
     * Preview size chosen by cameraParametersUtils; it goes to FrameCapture and to the message's
     * nv21 width and height.
     */
    private int WIDTH;
    private int HEIGHT;
    /**
     * Written from the timer thread and from the focus callback, and read in onPreviewFrame; the
     * scan branch runs only while it is true.
     */
    private boolean isFocusSuccess = false;//是否聚焦成功
    private boolean isFirstGetSize = true;//是否是第一次拿到图片宽高
    /**
     * Timer ticks since scanning began. With a 200 ms delay and a 2500 ms period, tick 8 fires
     * about 0.2 + 7 × 2.5 = 17.7 s after scheduling, and in scan mode it raises the failure
     * dialog.
     */
    private int scanTimes = 0;//扫描的次数

    // 图片左上右下坐标
    private int left;
    /**
     * Region of interest last sent to the service in scan mode, kept for FrameCapture.
     */
    private int top;
    private int right;
    private int bottom;
    /**
     * Border check result from ConfirmSideLineEx; 0 means the card edges were found.
     */
    private int ConfirmSideSuccess = -1;//是否确定边框被识别到
    /**
     * Focus task; surfaceDestroyed cancels it and sets it to null so the next surfaceCreated
     * builds a new one.
     */
    private TimerTask timer;//自动扫描定时器
    /**
     * One Timer thread serves the activity's whole life and is cancelled only in onDestroy.
     */
    Timer time = new Timer();
    /**
     * Screen size in pixels, taken from cameraParametersUtils when MESSAGE_ON_CREATE_INIT runs;
     * findView sizes the layout from it.
     */
    private int width, height;//屏幕宽和高

    /**
     * Message codes for handler. MESSAGE_SCAN_FAILED lets the timer thread reach the UI.
     */
    private static final int MESSAGE_FIND_VIEW = 10001;//查找识别区域view
    private static final int MESSAGE_SCAN_FAILED = 10002;//扫描识别失败
    private static final int MESSAGE_INIT_CAMERA = 10003;//初始化相机和相关操作
    private static final int MESSAGE_ON_CREATE_INIT = 10004;//onCreate()时初始化操作

    private CameraParametersUtils cameraParametersUtils;//相机辅助类

    /**
     * Built while the activity is constructed on the main thread, so every message below runs
     * there, one at a time in the order posted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_FIND_VIEW:
                    findView();
                    break;
                case MESSAGE_SCAN_FAILED:
                    // Confirming the dialog switches to manual capture with the same view changes
                    // as the change button.
                    ToastUtils.showCustomToast(ScanPhotoActivity.this, "扫描识别不成功，将为您切换到拍照识别。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mIvAction.setVisibility(View.VISIBLE);
                            mIvChange.setImageResource(R.mipmap.icon_to_scan);
                            mTvNotice.setText("请将身份证放入方框中");
                            isTakePic = true;
                            dialog.cancel();
                        }
                    });
                    break;
                case MESSAGE_INIT_CAMERA:
                    initCameraAndTimer();
                    break;
                case MESSAGE_ON_CREATE_INIT:
                    // Posted from onCreate, so it is queued ahead of the messages posted later by
                    // the surface callbacks, which rely on cameraParametersUtils.
                    cameraParametersUtils = new CameraParametersUtils(ScanPhotoActivity.this);
                    width = cameraParametersUtils.srcWidth;
                    height = cameraParametersUtils.srcHeight;
                    cameraParametersUtils.hiddenVirtualButtons(getWindow().getDecorView());
                    break;
            }
        }
    };

    /**
     * 进入拍照扫描页
     */
    public static void jump(Context context, boolean isTakePhoto, int requestCode) {
        Intent intent = new Intent(context, ScanPhotoActivity.class);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("isTakePhoto", isTakePhoto);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible, so the mode and the notice text are set
        // again from the launch extras.
        super.onStart();
        initView();
    }

    private void initView() {
        // Static service flags are reset so a capture from an earlier session does not carry over.
        RecogService.isRecogByPath = false;
        RecogService.isOnlyReadSDAuthmodeLSC = false;
        mLayoutNotice = (RelativeLayout) findViewById(R.id.rl_scan_notice);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mIvFlashlight = (ImageView) findViewById(R.id.iv_scan_flashlight);
        ImageView mIvGallery = (ImageView) findViewById(R.id.iv_scan_gallery);
        mIvChange = (ImageView) findViewById(R.id.iv_scan_change);
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_scan_back);
        mIvAction = (ImageView) findViewById(R.id.iv_scan_action);
        mIvAction.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvFlashlight.setOnClickListener(this);
        mIvChange.setOnClickListener(this);
        mIvGallery.setOnClickListener(this);
        mTvNotice = (TextView) findViewById(R.id.tv_scan_notice);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 设置类型

        // Mode and request code come from the extras that jump sets.
        Bundle bundle = getIntent().getExtras();
        isTakePic = bundle.getBoolean("isTakePhoto");
        requestCode = bundle.getInt("request_code");
        //根据requestCode获取图片名称
        if (requestCode == 1001) {//身份证正面
            name = "ic_card_front.jpg";
        } else {//身份证反面
            name = "ic_card_back.jpg";
        }
        viewfinderView.setIdcardType(nMainIDX);
        mTvNotice.setTextColor(Color.parseColor("#EB333B"));
        if (isTakePic) {//直接拍照识别
            mIvAction.setVisibility(View.VISIBLE);
            mIvChange.setImageResource(R.mipmap.icon_to_scan);
            mTvNotice.setText("请将身份证放入方框中");
        } else {//扫描识别
            mIvAction.setVisibility(View.GONE);
            mIvChange.setImageResource(R.mipmap.icon_to_camera);
            mTvNotice.setText("请将身份证放入方框中，即可自动扫描");
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setContentView(R.layout.activity_scan_photo);
        // The camera helper is built through the handler rather than inline.
        handler.sendEmptyMessage(MESSAGE_ON_CREATE_INIT);
    }

    /**
     * 根据屏幕和预览尺寸调整相机预览界面和提示文字布局
     */
    public void findView() {
        isTakePicRecog = false;
        isTakePicRecogFrame = false;
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);// 显示屏对象
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        viewfinderView.setDirecttion(rotation);
        int realWidth = cameraParametersUtils.surfaceWidth;
        int realHeight = cameraParametersUtils.surfaceHeight;

        // A width of 0 means the surface is not laid out yet, and that case takes the full-height
        // branch below.
        if (width != surfaceView.getWidth() && surfaceView.getWidth() != 0) {
            if (width > surfaceView.getWidth()) {
                int newHeight = surfaceView.getWidth() * height / width;
                RelativeLayout.LayoutParams mSurfaceViewParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
                mSurfaceViewParams.topMargin = (height - newHeight) / 2;
                surfaceView.setLayoutParams(mSurfaceViewParams);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * 0.65), (int) (width * 0.05));
                params.leftMargin = (int) (width * 0.1805);
                params.topMargin = (int) (height * 0.46);
                mLayoutNotice.setLayoutParams(params);
            }
        } else {
            RelativeLayout.LayoutParams mSurfaceViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            surfaceView.setLayoutParams(mSurfaceViewParams);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * 0.65), (int) (width * 0.05));
            params.leftMargin = (int) (width * 0.2);
            params.topMargin = (int) (height * 0.46);
            mLayoutNotice.setLayoutParams(params);
        }

        // Runs last, so when the camera-derived surface is smaller than the screen these centred
        // exact sizes replace the params set above.
        if (realWidth < width || realHeight < height) {
            RelativeLayout.LayoutParams mSurfaceViewParams = new RelativeLayout.LayoutParams(
                    realWidth, realHeight);
            mSurfaceViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(mSurfaceViewParams);
        }

    }

    /**
     * 初始化相机并开始定时器扫描
     */
    private void initCameraAndTimer() {
        try {
            if (camera == null) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                if (camera == null) {
                    goBackWithErrorMsg("启动摄像头失败,请确定授予摄像头权限");
                } else if (!CameraUtil.getInstance().isHasPermission(camera)) {
                    goBackWithErrorMsg("启动摄像头失败,请确定授予摄像头权限");
                }

                // If surfaceChanged came before the camera opened, it cleared this flag, so the
                // preview parameters are applied here instead.
                if (!isSetCameraParamsSuccess) {
                    setCameraParamsAndFindView();
                }

                if (timer == null) {
                    timer = new TimerTask() {
                        @Override
                        public void run() {
                            if (camera != null) {
                                scanTimes++;
                                try {//聚焦
                                    // Frames are checked in scan mode only after the focus
                                    // callback reports success (or on a camera without auto
                                    // focus), so each tick clears the flag before it requests a
                                    // new focus.
                                    isFocusSuccess = false;
                                    autoFocus();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The test is for equality, so the dialog appears once per scan
                                // session; the change button sets the count back to 0 for a new
                                // session.
                                if (scanTimes == 8 && !isTakePic) {
                                    handler.sendEmptyMessage(MESSAGE_SCAN_FAILED);
                                }
                            }
                        }
                    };
                }
                time.schedule(timer, 200, 2500);// 进入摄像页200毫秒后开始，每2.5秒调用一次autoFocus方法自动聚焦

            }
        } catch (Exception e) {
            e.printStackTrace();
            goBackWithErrorMsg("启动摄像头失败,请确定授予摄像头权限");
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (camera != null) {
            setCameraParamsAndFindView();
        } else {
            isSetCameraParamsSuccess = false;
        }
    }

    /**
     * Tells initCameraAndTimer whether surfaceChanged already configured the preview.
     */
    private boolean isSetCameraParamsSuccess = false;//是否已经给相机设置预览参数

    /**
     * 给相机设置预览参数，并开始预览，然后查找识别区域view
     */
    private void setCameraParamsAndFindView() {
        try {
            // Fills preWidth and preHeight, which become the preview size below.
            cameraParametersUtils.getCameraPreParameters(camera);
            WIDTH = cameraParametersUtils.preWidth;
            HEIGHT = cameraParametersUtils.preHeight;
            Camera.Parameters parameters = camera.getParameters();

            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains("auto")) {
                parameters.setFocusMode("auto");
            }
            // JPEG is the format for still pictures. Preview frames keep the
            // default NV21 format that Format assumes.
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setExposureCompensation(0);
            parameters.setPreviewSize(WIDTH, HEIGHT);
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Every preview frame is now delivered to onPreviewFrame.
            camera.setPreviewCallback(this);
            camera.setParameters(parameters);
            camera.startPreview();
            isSetCameraParamsSuccess = true;
            // The layout pass is posted, not called, so it runs after this surface callback
            // returns.
            handler.sendEmptyMessage(MESSAGE_FIND_VIEW);
        } catch (Exception e) {
            goBackWithErrorMsg("启动摄像头失败,请确定授予摄像头权限");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        handler.sendEmptyMessage(MESSAGE_INIT_CAMERA);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops frame delivery and frees the camera for other apps while the surface is gone.
        closeCamera();
        // A scheduled task cannot be scheduled again, so surfaceCreated schedules a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 关闭相机
     */
    public void closeCamera() {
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
    protected void onDestroy() {
        // Ends the Timer thread and drops the service binding if getRecogResult has not already
        // done so.
        if (time != null) {
            time.cancel();
            time = null;
        }
        if (recogBinder != null) {
            unbindService(recogConn);
            recogBinder = null;
        }
        super.onDestroy();
    }

    /**
     * 聚焦
     */
    public void autoFocus() {
        if (camera != null) {
            synchronized (camera) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    if (null != parameters.getSupportedFocusModes()
                            && parameters.getSupportedFocusModes().contains(
                            Camera.Parameters.FOCUS_MODE_AUTO)) {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                // A failed focus leaves the flag false, so frames stay unchecked
                                // until a later tick succeeds.
                                if (success) {
                                    isFocusSuccess = true;
                                }
                            }
                        });
                    } else {
                        // A fixed lens is always in focus, so scan frames are checked. The timer
                        // thread has no looper: the notice is shown on the UI thread, on the first
                        // tick of a scan.
                        isFocusSuccess = true;
                        if (scanTimes == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getBaseContext(), getString(R.string.unsupport_auto_focus), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // After an error the preview is restarted so frames keep coming, and the
                    // notice is posted to the UI thread.
                    e.printStackTrace();
                    camera.stopPreview();
                    camera.startPreview();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ScanPhotoActivity.this, R.string.toast_autofocus_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts; repeats from holding the key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            closeCamera();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by the capture button; the next preview frame is used for recognition.
     */
    private boolean isTakePicRecog = false;//是否拍照识别
    private String picPathString1 = "";
    /**
     * Null until the service connects and again after getRecogResult unbinds; scan checks wait for
     * it.
     */
    public RecogService.recogBinder recogBinder;
    public ServiceConnection recogConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            recogBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            recogBinder = (RecogService.recogBinder) service;
        }
    };

    /**
     * Called for every preview frame on the thread that opened the camera, which here is the main
     * thread through handler.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The first frame reads the real preview size and binds the recognition service; the
        // binder arrives later, so scanning starts on a later frame.
        if (isFirstGetSize) {
            isFirstGetSize = false;
            size = camera.getParameters().getPreviewSize();
            RecogService.nMainID = nMainIDX;
            RecogService.isRecogByPath = false;
            //绑定服务
            bindService(new Intent(this, RecogService.class), recogConn, BIND_AUTO_CREATE);
        }
        // The capture path saves the whole frame (crop 0,0 to width,height) as PATH + name, and
        // the service reads it from that path.
        if (isTakePicRecog) {//拍照识别
            RecogService.isRecogByPath = true;//是否通过路径扫描
            data1 = data;
            picPathString = PATH + name;
            createPreviewPicture(data1, name, PATH, size.width, size.height, 0, 0, size.width, size.height);

            // Cancelling the task stops further focus requests and failure counting.
            if (timer != null) {
                timer.cancel();
            }

            // Marks all four edges of the viewfinder as found.
            viewfinderView.setCheckLeftFrame(1);
            viewfinderView.setCheckTopFrame(1);
            viewfinderView.setCheckRightFrame(1);
            viewfinderView.setCheckBottomFrame(1);
            getRecogResult();
        } else if (recogBinder != null && !isTakePic && isFocusSuccess) {
            int checkResult = -1;
            // Example with a 1280x720 preview: 0.45 × 1280 = 576, so the region is left 192, top
            // (720 − 576) / 2 = 72, right 1152, bottom (720 + 576) / 2 = 648.
            if (nMainIDX == 2) {
                recogBinder.SetROI((int) (size.width * 0.15), (int) (size.height - 0.45 * size.width) / 2,
                        (int) (size.width * 0.9), (int) (size.height + 0.45 * size.width) / 2);
                left = (int) (size.width * 0.15);
                top = (int) (size.height - 0.45 * size.width) / 2;
                right = (int) (size.width * 0.9);
                bottom = (int) (size.height + 0.45 * size.width) / 2;
            }
            //加载图片
            int result = recogBinder.LoadBufferImageEx(data,
                    size.width, size.height, 24, 0);
            if (result == 0) {//加载图片成功
                //确定边框是否被识别到
                ConfirmSideSuccess = recogBinder.ConfirmSideLineEx(0);
                if (ConfirmSideSuccess == 0) {//边框被识别到
                    checkResult = recogBinder.CheckPicIsClearEx();//确定图片是否清晰
                    if (checkResult == 0) {//清晰
                        viewfinderView.setCheckLeftFrame(1);
                        viewfinderView.setCheckTopFrame(1);
                        viewfinderView.setCheckRightFrame(1);
                        viewfinderView.setCheckBottomFrame(1);
                    }
                }
            }
            // A frame that passed the load, border and sharpness checks is saved and recognized.
            if (result == 0 && ConfirmSideSuccess == 0
                    && checkResult == 0) {
                data1 = data;
                picPathString = PATH + name;
                picPathString1 = PATH + name;
                // Creates the directory before the first write.
                File file = new File(PATH);
                // 目录不存在则创建
                if (!file.exists()) {
                    file.mkdirs();
                }
                YuvImage image = new YuvImage(data1, Format, size.width,
                        size.height, null);
                // 将NV21格式图片，以质量70压缩成Jpeg，并得到JPEG数据流
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, size.width,
                        size.height), quality, stream);
                try {
                    // 保存为本地图片
                    FileOutputStream oo = new FileOutputStream(
                            picPathString1);
                    oo.write(stream.toByteArray());
                    oo.close();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Switching to capture mode closes the scan branch while recognition runs.
                isTakePic = true;
                // Passes the frame and the region of interest to FrameCapture; the new object is
                // not kept.
                new FrameCapture(data1, WIDTH, HEIGHT, left, top, right,
                        bottom, "11");
                if (timer != null) {
                    timer.cancel();
                }
                // In scan mode the service reads the image from the buffer, not from the path.
                RecogService.isRecogByPath = false;
                getRecogResult();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_scan_back) {
            closeCamera();
            finish();
        } else if (i == R.id.iv_scan_flashlight) {
            // Opens a camera for the torch when none is open; the button image and isOpenFlash
            // track the torch state.
            if (camera == null) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            Camera.Parameters mParameters = camera.getParameters();
            List<String> flashModes = mParameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                if (!isOpenFlash) {//打开闪光灯
                    mIvFlashlight.setBackgroundResource(R.mipmap.icon_flashlight_close);
                    isOpenFlash = true;
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(mParameters);
                } else {//关闭闪光灯
                    mIvFlashlight.setBackgroundResource(R.mipmap.icon_flashlight_open);
                    isOpenFlash = false;
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(mParameters);
                }
            } else {
                Toast.makeText(
                        getApplicationContext(),
                        getString(R.string.unsupportflash),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (i == R.id.iv_scan_action) {//拍照
            // The next preview frame picks up this flag.
            isTakePicRecog = true;

        } else if (i == R.id.iv_scan_change) {//切换拍照识别/扫描识别

            if (!isTakePic) {//扫描识别切换至拍照识别
                mIvAction.setVisibility(View.VISIBLE);
                mIvChange.setImageResource(R.mipmap.icon_to_scan);
                mTvNotice.setText("请将身份证放入方框中");
                isTakePic = true;
            } else {//拍照识别切换至扫描识别
                // Resets the count so the failure dialog can fire again after eight more ticks.
                scanTimes = 0;
                mIvAction.setVisibility(View.GONE);
                mIvChange.setImageResource(R.mipmap.icon_to_camera);
                mTvNotice.setText("请将身份证放入方框中，即可自动扫描");
                isTakePic = false;
            }
        } else if (i == R.id.iv_scan_gallery) {//相册
            // Gallery leaves with result code 1005 and isScan set to true.
            closeCamera();
            Intent intent = new Intent();
            intent.putExtra("isScan", true);
            setResult(1005, intent);
            finish();
        }
    }

    /**
     * Compresses the NV21 frame region left, top, right, bottom (frame coordinates) to a JPEG at
     * path + name; an IOException is ignored.
     */
    public void createPreviewPicture(byte[] data, String name, String path,
                                     int imgWidth, int imgeHeight, int left, int top, int right,
                                     int bottom) {
        File file = new File(path);
        // 目录不存在则创建
        if (!file.exists()) {
            file.mkdirs();
        }
        YuvImage image = new YuvImage(data, Format, imgWidth, imgeHeight, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(left, top, right, bottom), quality, stream);

        try {
            FileOutputStream oo = new FileOutputStream(path + name);
            oo.write(stream.toByteArray());
            oo.close();
            stream.close();
        } catch (IOException e) {
        }

    }

    /**
     * 获取识别结果
     */
    public void getRecogResult() {
        int currentIDModel = 0;
        currentIDModel = nMainIDX;

        RecogParameterMessage recogMessage = new RecogParameterMessage();
        recogMessage.nTypeLoadImageToMemory = 0;
        recogMessage.nMainID = currentIDModel;
        recogMessage.nSubID = null;

        recogMessage.GetSubID = true;
        recogMessage.GetVersionInfo = true;

        recogMessage.logo = "";
        recogMessage.userdata = "";
        recogMessage.sn = "";
        recogMessage.authfile = "";


        recogMessage.isSaveCut = true;
        // Capture mode turns on cutting and sets its own process and set types; scan mode leaves
        // cutting off.
        if (isTakePicRecog) {
            recogMessage.isCut = true;
            recogMessage.nProcessType = 7;
            recogMessage.nSetType = 1;
        } else {
            recogMessage.isCut = false;
        }


        recogMessage.triggertype = 0;

        recogMessage.devcode = Devcode.devcode;

        recogMessage.isOnlyClassIDCard = true;


        // The frame, its size and the saved path are supplied only for type 2.
        if (nMainIDX == 2) {
            recogMessage.isAutoClassify = true;
            recogMessage.nv21bytes = data1;
            recogMessage.nv21_width = WIDTH;
            recogMessage.nv21_height = HEIGHT;
            recogMessage.lpHeadFileName = "";
            recogMessage.lpFileName = picPathString;
        }


        try {
            // With the preview stopped, no new frames arrive while recognition runs.
            camera.stopPreview();
            ResultMessage recogResult = recogBinder.getRecogResult(recogMessage);
            // Success needs three stages to return 0 and the recognition stage to return more than
            // 0.
            if (recogResult.ReturnAuthority == 0
                    && recogResult.ReturnInitIDCard == 0
                    && recogResult.ReturnLoadImageToMemory == 0
                    && recogResult.ReturnRecogIDCard > 0) {
                String[] resultString = recogResult.GetRecogResult;

                isTakePic = false;
                Vibrator vibrator = (Vibrator) getApplication().getSystemService(
                        Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
                closeCamera();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArray("scan_photo_result", resultString);
                intent.putExtras(bundle);
                intent.putExtra("fullPagePath", picPathString1);
                intent.putExtra("isScan", true);
                // The strings go under "scan_photo_result", together with "fullPagePath" and
                // isScan.
                setResult(requestCode, intent);
                finish();

            } else {
                // Error stages are tested in call order, so only the first failing stage's message
                // is sent; −100000 has its own message.
                String error = "";
                if (recogResult.ReturnAuthority == -100000) {
                    error = getString(R.string.exception)
                            + recogResult.ReturnAuthority;
                } else if (recogResult.ReturnAuthority != 0) {
                    error = getString(R.string.exception1)
                            + recogResult.ReturnAuthority;

                } else if (recogResult.ReturnInitIDCard != 0) {
                    error = getString(R.string.exception2)
                            + recogResult.ReturnInitIDCard;
                } else if (recogResult.ReturnLoadImageToMemory != 0) {
                    if (recogResult.ReturnLoadImageToMemory == 3) {
                        error = getString(R.string.exception3)
                                + recogResult.ReturnLoadImageToMemory;
                    } else if (recogResult.ReturnLoadImageToMemory == 1) {
                        error = getString(R.string.exception4)
                                + recogResult.ReturnLoadImageToMemory;
                    } else {
                        error = getString(R.string.exception5)
                                + recogResult.ReturnLoadImageToMemory;
                    }

                } else if (recogResult.ReturnRecogIDCard <= 0) {
                    // −6 gets a message with no code appended; other values have the code
                    // appended.
                    if (recogResult.ReturnRecogIDCard == -6) {
                        error = getString(R.string.exception9);
                    } else {
                        error = getString(R.string.exception6)
                                + recogResult.ReturnRecogIDCard;

                    }
                }
                goBackWithErrorMsg(error);
            }
        } catch (Exception e) {
            // The preview is stopped, so the screen closes with the failure notice.
            goBackWithErrorMsg(getString(R.string.recognized_failed));
        } finally {
            // Unbinding in every case means onDestroy will not unbind a second time, because
            // recogBinder is now null.
            if (recogBinder != null) {
                unbindService(recogConn);
                recogBinder = null;
            }
        }
    }

    /**
     * 关闭相机并返回识别失败信息
     *
     * @param errorMsg 识别失败信息
     */
    private void goBackWithErrorMsg(String errorMsg) {
        closeCamera();
        Intent intent = new Intent();
        intent.putExtra("content_dialog_notice", errorMsg);
        setResult(666, intent);
        finish();
    }

}
