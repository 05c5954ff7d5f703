/*
 * Runs an automatic face capture screen. Camera preview frames are stored in mPreviewdata, and a
 * loader keeps sending the newest frame to FsEngine on a background thread, restarting itself
 * after each pass. An engine callback of type 1001 stops the loop and the timers and hands the
 * first frame to FaceServiceRouter; faceVerifyInterface then drives the loading, success and
 * failure views. A 2-second timer switches to a relaxed pass, and a 5-second timer ends the
 * attempt. verifyFailTimes, shared by timeouts and verification failures, picks the retry layout
 * on the first failure and the final layout on the second; the caller's FaceResultCallback gets
 * success after the success animation, or failure on cancel or back.
 */
package com.fenrelin.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrelin.fcsdk.FsEngine;
import com.fenrelin.fcsdk.FsEngineCallback;
import com.fenrelin.fcsdk.camera.FsCameraProxy;
import com.fenrelin.fcsdk.camera.FsCameraTextureView;
import com.fenrelin.sdk.R;
import com.fenrelin.sdk.result.FaceResultCallback;
import com.fenrelin.sdk.result.FaceResultCallbackCache;
import com.fenrelin.sdk.service.FaceServiceRouter;
import com.fenrelin.sdk.service.FaceVerifyInterface;
import com.fenrelin.sdk.tracker.face.FaceTrackManager;

import java.util.List;

/**
 * 自动抓拍的Activity，可自动检测人脸并进行识别，重新认证需要手动点击触发再次的自动抓拍
 */
public class FaceInvisibleActivity extends FragmentActivity {

    /**
     * Texts shown in the result text views: the prompt during an attempt, success, verification
     * failure and timeout.
     */
    private static final String FACE_VERIFY = "刷脸认证";
    private static final String FACE_SUCCESS = "识别成功";
    private static final String FACE_FAILURE_VERIFY = "识别失败";
    private static final String FACE_FAILURE_TIMEOUT = "未能检测到人脸";
    /**
     * Delay after onCreate or verifyAgain before FaceLateRunnable restarts detection in relaxed
     * mode with isLate set.
     */
    private static final long LATE_DETECT_FACE = 2000L; // 用于进行宽松处理，2秒内检测若失败，进行再一次的宽松检测
    /**
     * Delay before FaceTimeoutRunnable ends an attempt; verifyAgain posts a fresh 5 s window for
     * each retry.
     */
    private static final long TIMEOUT_DETECT_FACE = 5000L; // 用于进行第一次超时处理，超时后需要显示重新认证界面，重新认证后还是需要进行一次5秒的超时处理

    /**
     * Time between starting the success animation and finishing the screen with the success
     * callback.
     */
    private static final long CONSUME_TIME_SUCCESS_ANIMATION = 1300L;
    // 动画
    private static final int ANIMATION_CAPTURE = R.drawable.animation_invisible_1capture7071;
    /**
     * Each id must be an animation-list drawable, because the Impl methods cast it to
     * AnimationDrawable; UPLOAD plays first while loading and VERIFY replaces it once UPLOAD's
     * frames have played.
     */
    private static final int ANIMATION_UPLOAD = R.drawable.animation_invisible_2uploading7071;
    private static final int ANIMATION_VERIFY = R.drawable.animation_invisible_3verify7071;
    private static final int ANIMATION_SUCCESS = R.drawable.animation_invisible_4success7071;
    private static final int ANIMATION_FAILURE = R.drawable.animation_invisible_5failure8471;

    /**
     * Used while verifyFailTimes is 0; after the first failure, loading and success animations go
     * to tryVerifyAnimationView instead.
     */
    private ImageView faceVerifyAnimationView;
    private ImageView tryVerifyAnimationView; //再次认证动画
    private ImageView verifyFailureAnimationView;
    private TextView verifyResultView; //识别成功时显示状态
    private TextView faceVerifyResultViewTry; //识别重试后显示的状态
    private TextView faceVerifyResultViewFinal; //最终识别失败的状态提示，显示在finalFailLayout中

    /**
     * Taken from previewTexture in onCreate; its preview size is passed to every DetectLoader.
     */
    public FsCameraProxy mCameraProxy;
    FsCameraTextureView previewTexture;
    /**
     * Static because the static nested DetectLoader reads it as cameraFaceIsFront.
     */
    private static boolean is_front = true;

    protected static int mCameraPreviewWidth = 640;
    protected static int mCameraPreviewHeight = 480;
    protected int mScreenWidth = -1;
    protected int mScreenHeight = -1;

    /**
     * Static, so it is shared by all instances; onDestroy resets it to 0.
     */
    private static int facenum = 0;
    /**
     * Set by the relaxed pass, cleared by verifyAgain, and passed to
     * FaceServiceRouter.handleDetectFace with the detected frame.
     */
    private volatile boolean isLate = false;//是否延迟检测标志
    private boolean isFirstLoader = false;//是否是第一次Loader
    /**
     * Latest preview buffer from the camera callback; a DetectLoader keeps the reference it sees
     * when it is created, so null means no frame has arrived yet.
     */
    private byte[] mPreviewdata = null;

    private FaceResultCallback mCallback;
    private String pin; //登录账号
    private String service;
    private String action;
    /**
     * Both runnables post to triggerHandler, so removeCallbacks and onDestroy's
     * removeCallbacksAndMessages(null) can drop them.
     */
    private FaceLateRunnable faceLateRunnable = new FaceLateRunnable();
    private FaceTimeoutRunnable faceTimeoutRunnable = new FaceTimeoutRunnable();
    private Handler triggerHandler = new Handler(Looper.getMainLooper()); // 延迟检测和超时检测共用，以便移除
    /**
     * Receives the outcome of the upload started in onFaceDetectSuccess and forwards it to the
     * activity's loading, success and failure handlers.
     */
    private FaceVerifyInterface faceVerifyInterface = new FaceVerifyInterface() {
        @Override
        public void JDCNLiveStartLoading(int triggerAction) {
            FaceInvisibleActivity.this.onJDCNLiveStartLoading(triggerAction);
        }

        @Override
        public void JDCNLiveStopLoading(int triggerAction) {
            FaceInvisibleActivity.this.onJDCNLiveStopLoading();
        }

        @Override
        public void onFaceVerifyFailure(int errorCode, String errorMsg) {
            // The view switch comes first; the stored code and message are read only later, when
            // cancelVerify reports the failure.
            FaceInvisibleActivity.this.onJDCNLiveVerifyFail(errorCode); //调整为失败页面的样式
            verifyFailureMsg = errorMsg;
            verifyFailureCode = errorCode;
        }

        @Override
        public void onFaceVerifySuccess(int resultCode, String resultMsg) {
            onJDCNLiveSuccess(resultCode, resultMsg);
        }

        @Override
        public void onFaceNetworkVerifyFailure(int resultCode, String resultMsg) {
        }

    };

    /**
     * Read only by cancelVerify: for the LOGIN service it replaces the failure code with 55555.
     */
    private boolean hasFaceNetworkVerifyFailure = false; //标记人脸的验证结果的网络错误

    /**
     * Defaults reported by cancelVerify when the user leaves before any verification failure.
     */
    private int verifyFailureCode = -1;
    private String verifyFailureMsg = "用户取消";

    // 标记是网络返回的策略
    private String facePolicy = "POLICY_SLI";
    // 标记验证失败的次数，超过1次不在操作界面做动作
    private int verifyFailTimes = 0;
    // 停止loading标识，loading结束后不再播放验证动画
    private boolean hasStopVerify = false;

    /**
     * The success, retry and final-failure panels; the show methods hide the other panels before
     * showing one.
     */
    private RelativeLayout verifySuccessLayout;
    private RelativeLayout tryAgainLayout;
    private RelativeLayout finalFailLayout;

    // 人脸回调监听
    private FsEngineCallback fsJDCNLiveCallback = new FsEngineCallback() {
        public void onFaceSdkInitResult(int initCode, String msg) {
        }

        // Only callbackType 1001 is handled; the default branch ignores every other type.
        public void onFaceDetectCallBack(List<Bitmap> bmpList, List<byte[]> frames,
                                         Bundle frameInfo, int errorCode, int callbackType) {
            switch (callbackType) {
                case 1001: // 检测成功
                    // Results that arrive after cancelReqFaceFrame are dropped, so a late engine
                    // callback cannot start a second upload.
                    if (!is_cancel_trigger) {
                        Log.e("FaceInvisibleActivity", "FsEngine.CALLBACK_TYPE_SUCCESS");
                        // Only the first frame is uploaded; a null or empty list does nothing and
                        // leaves the loop to be stopped by the timers.
                        if (frames != null && frames.size() > 0) {
                            byte[] frameData = frames.get(0);
                            onFaceDetectSuccess(frameData);
                        }
                    }
                default:
                    break;
            }
        }
    };

    /**
     * False while the detection loop is active, set by requestFaceFrame; true after
     * cancelReqFaceFrame.
     */
    boolean is_cancel_trigger = false;

    /**
     * The loader id is this object's hashCode, so requestFaceFrame and cancelReqFaceFrame always
     * target the same loader.
     */
    LoaderManager.LoaderCallbacks<Integer> detectFrameloaderCallbacks =
            new LoaderManager.LoaderCallbacks<Integer>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Captures mPreviewdata as it is at creation; if no frame has arrived yet, the loader
            // returns 0 without calling the engine.
            return new DetectLoader(FaceInvisibleActivity.this, mPreviewdata,
                    mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());
        }

        @Override
        public void onLoadFinished(Loader loader, Integer data) {
            //当完成后再发送一个loader来检测人脸
            Log.e("FaceInvisibleActivity", "onLoadFinished  requestFaceFrame ");
            // Restarting here forms a loop with one detection in flight at a time; the Integer
            // result is ignored, and the loop ends only when destroyLoader is called.
            requestFaceFrame();
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    };

    /* 获取传入的参数 */
    private void getIntentAndSetFaceUrl() {
        // With no intent, pin, service and action stay null and are passed as null to tracking and
        // to the router.
        Intent intent = getIntent();
        if (intent != null) {
            String pin = intent.getStringExtra("pin");
            intent.getStringExtra("faceUrl");
            String service = intent.getStringExtra("service");
            String action = intent.getStringExtra("action");
            this.pin = pin;
            this.service = service;
            this.action = action;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the views are set up, because the fields it fills are needed by every
        // tracking call later on.
        getIntentAndSetFaceUrl();

        setContentView(R.layout.activity_face_verify_inivisible);

        // 初始化界面View
        verifyResultView = (TextView) findViewById(R.id.verify_result_text_view);
        faceVerifyResultViewTry = (TextView) findViewById(R.id.face_verify_failure_result_view);
        faceVerifyResultViewFinal = (TextView) findViewById(R.id.face_verify_final_failure_view);
        faceVerifyAnimationView = (ImageView) findViewById(R.id.face_animation_view);
        tryVerifyAnimationView = (ImageView) findViewById(R.id.try_verify_animation_view);
        verifyFailureAnimationView = (ImageView) findViewById(R.id.verify_failure_animation_view);
        verifySuccessLayout = (RelativeLayout) findViewById(R.id.verify_success_layout);
        tryAgainLayout = (RelativeLayout) findViewById(R.id.try_again_layout);
        finalFailLayout = (RelativeLayout) findViewById(R.id.final_fail_layout);

        Intent intent = getIntent();
        if (intent != null) {
            // With no "callback" extra the index is -1; mCallback may end up null, and every use
            // checks for that.
            int callbackIndex = intent.getIntExtra("callback", -1);
            mCallback = FaceResultCallbackCache.pollResultCallback(callbackIndex);
            startCaptureAnimation(faceVerifyAnimationView); //开始动画
            // Both timers count from here, before the engine and the camera are initialised.
            postTriggerFaceLate(); //发送延迟2秒的action
            postTriggerFaceTimeout(); //发送5秒的超时检测

            // 初始化相机和刷脸
            boolean initSuccess = FsEngine.getInstance().initFaceSDKModel(this);
            Bundle config = new Bundle();
            // handleFaceLateImpl and verifyAgain repeat this same configuration, so all three must
            // be changed together.
            config.putInt("liveMode", 1000);
            config.putFloat("frameOutOverlap", 0.8f);
            Log.e("FaceInvisibleActivity", "setFaceSDKConfig oncreate :::: " + initSuccess);
            FsEngine.getInstance().setFaceSDKConfig(config);
            FsEngine.getInstance().detectFaceSDKResume();
            FsEngine.getInstance().setFaceSDKCallback(fsJDCNLiveCallback);

            previewTexture = (FsCameraTextureView) findViewById(R.id.face_verify_view_invisible);
            // The proxy must exist before setPreviewCallback, which also starts the first
            // detection request.
            mCameraProxy = previewTexture.getCameraProxy();
            setPreviewCallback(); //设置相机的回调
        }
    }

    /* 配置相机的回调，在回调中更新了相机传回来的数据 */
    public void setPreviewCallback() {

        // Each frame replaces mPreviewdata, and the buffer is handed back with addCallbackBuffer
        // so the camera can deliver frames into it again.
        mCameraProxy.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                mPreviewdata = data;
                Log.e("FaceInvisibleActivity", " peviewdata :" + mPreviewdata.toString());
                camera.addCallbackBuffer(data);
            }
        });
        // Started even before any frame arrives; empty passes return 0 at once and restart, so the
        // loop waits until frames appear.
        requestFaceFrame();
        Log.e("FaceInvisibleActivity", "setPreviewCallback  requestFaceFrame ");
    }

    /* 人脸宽松策略检测，发送一个延迟2秒的人脸检测 */
    private void postTriggerFaceLate() {
        // The flag is set before posting so the runnable acts when it fires; removeFaceLateTrigger
        // clears it.
        faceLateRunnable.setNeedCheckLate(true);
        triggerHandler.postDelayed(faceLateRunnable, LATE_DETECT_FACE);
    }

    /* 在自动检测成功时移除 */
    private void removeFaceLateTrigger() {
        // The posted runnable is removed too, so a retry's new flag cannot make it run early.
        faceLateRunnable.setNeedCheckLate(false);
        triggerHandler.removeCallbacks(faceLateRunnable);
    }

    /* 宽松策略检测，重新启动人脸的相机监测*/
    private void handleFaceLateImpl() {
        // FaceLateRunnable calls this between cancelling and restarting the loader, so the next
        // frames go through the reconfigured engine with isLate set.
        isLate = true;
        Log.e("FaceInvisibleActivity", "detectFaceSDKResume handleFaceLateImpl");
        Bundle config = new Bundle();
        config.putInt("liveMode", 1000);
        config.putFloat("frameOutOverlap", 0.8f);
        FsEngine.getInstance().setFaceSDKConfig(config);
        FsEngine.getInstance().detectFaceSDKResume();
    }

    /**
     * Enables the timeout and schedules it 5 s ahead; called once in onCreate and again on each
     * verifyAgain.
     */
    private void postTriggerFaceTimeout() {
        faceTimeoutRunnable.setNeedCheckTimeout(true);
        triggerHandler.postDelayed(faceTimeoutRunnable, TIMEOUT_DETECT_FACE);
    }

    private void removeFaceTimeoutTrigger() {
        // The posted runnable is removed too, so a retry's new flag cannot make it run early.
        faceTimeoutRunnable.setNeedCheckTimeout(false);
        triggerHandler.removeCallbacks(faceTimeoutRunnable);
    }

    /**
     * Ends an attempt with no detected face. Example: the first timeout raises verifyFailTimes
     * from 0 to 1 and shows the retry layout; a timeout after verifyAgain raises it to 2 and shows
     * the final layout.
     */
    private void handleFaceTimeoutImpl() {
        // 超时跟踪埋点，不需要在当前的业务跳转
        uploadFaceTimeoutTrack();
        // 超时后在主线程中关闭SDK检测，不再提供后台发送
        Handler mainLooperHandler = new Handler(getMainLooper());
        // Posted rather than called directly, so on the main thread the loader is destroyed after
        // this method has switched the layout.
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelReqFaceFrame();
            }
        });
        // 如果verifyFailTimes超过了1，显示状态需要跟再试一次的状态显示在一起
        verifyFailTimes++;
        // A verification failure earlier in the session also counts here, so a timeout after that
        // failure goes straight to the final layout.
        if (verifyFailTimes <= 1) {
            // 显示重新认证界面，显示的重试指导非再次认证处的文字指导
            showTryAgainLayout(FACE_FAILURE_TIMEOUT);
        } else {
            showFinalFailLayout(FACE_FAILURE_TIMEOUT);
        }
    }

    /**
     * Copies the engine's frame counters into a FrameInfo for the timeout tracking event; each
     * getter fetches getFaceSDKFrameInfo again.
     */
    private void uploadFaceTimeoutTrack() {
        // 点击事件追踪，超时
        FrameInfo frameInfo = new FrameInfo();
        frameInfo.setFind_face(FsEngine.getInstance().getFaceSDKFrameInfo().getFind_face());
        frameInfo.setFrame_blink(FsEngine.getInstance().getFaceSDKFrameInfo().getFrame_blink());
        frameInfo.setFrame_blur(FsEngine.getInstance().getFaceSDKFrameInfo().getFrame_blur());
        frameInfo.setFrame_far(FsEngine.getInstance().getFaceSDKFrameInfo().getFrame_far());
        frameInfo.setFrame_near(FsEngine.getInstance().getFaceSDKFrameInfo().getFrame_near());
        frameInfo.setFrame_num(FsEngine.getInstance().getFaceSDKFrameInfo().getFrame_num());
        frameInfo.setFrame_out(FsEngine.getInstance().getFaceSDKFrameInfo().getFrame_out());
        frameInfo.setFrame_pose(FsEngine.getInstance().getFaceSDKFrameInfo().getFrame_pose());

        FaceTrackManager.onFaceTimeout(this, pin, service, action, false, frameInfo);
    }

    /**
     * Called just before finishing on success, so no panel stays visible while the screen closes.
     */
    private void setAllLayoutsGone() {
        verifySuccessLayout.setVisibility(View.GONE);
        tryAgainLayout.setVisibility(View.GONE);
        finalFailLayout.setVisibility(View.GONE);
    }

    // 显示识别重新认证界面，用于首次更新，只显示一次重新认证的界面
    // 显示的详细状态在detail中
    private void showTryAgainLayout(String detail) {
        // Only the last visibility call of each pair takes effect, leaving the main animation and
        // the success panel GONE.
        faceVerifyAnimationView.setVisibility(View.INVISIBLE);
        faceVerifyAnimationView.setVisibility(View.GONE);
        verifySuccessLayout.setVisibility(View.INVISIBLE);
        verifySuccessLayout.setVisibility(View.GONE);
        // The text update and the failure animation are both posted, so they appear after this
        // method returns.
        updateFaceVerifyResult(faceVerifyResultViewTry, detail);
        tryAgainLayout.setVisibility(View.VISIBLE);
        startVerifyFailureAnimation(tryVerifyAnimationView);
    }

    private void showFinalFailLayout(String detail) {
        // The drawable was set by one of the Impl methods as an AnimationDrawable, so the cast
        // holds; it is stopped and cleared so the retry animation stops running.
        Drawable drawable = tryVerifyAnimationView.getDrawable();
        if (drawable != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        tryVerifyAnimationView.setImageDrawable(null);
        tryVerifyAnimationView.setVisibility(View.INVISIBLE);
        tryVerifyAnimationView.setVisibility(View.GONE);
        // The panel ends GONE; the final-failure panel replaces it.
        tryAgainLayout.setVisibility(View.VISIBLE);
        tryAgainLayout.setVisibility(View.GONE);

        updateFaceVerifyResult(faceVerifyResultViewFinal, detail);
        finalFailLayout.setVisibility(View.VISIBLE);
        startVerifyFailureAnimation(verifyFailureAnimationView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static facenum is reset here so the next instance starts from 0.
        isFirstLoader = false;
        facenum = 0;
        // The camera and the engine are released here; the pending checks are removed after them.
        mCameraProxy.releaseCamera(); //销毁和释放检测相机
        FsEngine.getInstance().release();
        // The pending 2 s and 5 s checks would restart detection on the released engine.
        triggerHandler.removeCallbacksAndMessages(null);
    }

    /* 取消认证，结束界面并回调失败结果 */
    public void cancelVerify(View view) {
        // 超时退出时，无需再次退出
        if (faceTimeoutRunnable.getNeedCheckTimeout()) { //直接点退出的callback
            // A true flag means the attempt is still running, with neither a detected face nor a
            // timeout, so the exit event is tracked; otherwise a cancel event is tracked.
            FaceTrackManager.onExitBusiness(this, pin, service, action, false);
            // Cleared so a timeout still pending cannot switch layouts on the closing screen.
            faceTimeoutRunnable.setNeedCheckTimeout(false);
        } else {
            FaceTrackManager.onCancelBusiness(this, pin, service, action, false);
        }

        // finish only schedules the close, so the callback below still runs in this call.
        finish();

        // Example: leaving before any verification failure reports (-1, the default message);
        // after a failure it reports that failure's code and message, with 55555 for LOGIN when
        // the network flag is set.
        if (mCallback != null) {
            if (service != null && service.equals("LOGIN")) {
                // 如果是登录场景，发生了网络异常，需要返回一个异常状态
                if (hasFaceNetworkVerifyFailure) {
                    mCallback.onFaceVerifyFailure(55555, verifyFailureMsg);
                } else {
                    mCallback.onFaceVerifyFailure(verifyFailureCode, verifyFailureMsg);
                }
            } else {
                mCallback.onFaceVerifyFailure(verifyFailureCode, verifyFailureMsg);
            }
        }
    }

    /* 再次认证，重新开始人脸检测 */
    public void verifyAgain(View view) {
        // Blocks repeated taps, which would start duplicate loaders and post duplicate timers.
        view.setEnabled(false);
        // The retry starts in strict mode; the late timer posted below can switch it to relaxed
        // again.
        isLate = false;

        // 重新开启相机和刷脸，开始检测
        Bundle config = new Bundle();
        config.putInt("liveMode", 1000);
        config.putFloat("frameOutOverlap", 0.8f);
        FsEngine.getInstance().setFaceSDKConfig(config);
        // The engine is reconfigured and resumed before the loader restarts, because the earlier
        // failure or timeout had cancelled detection.
        FsEngine.getInstance().detectFaceSDKResume();

        Log.e("FaceInvisibleActivity", "verifyAgain  requestFaceFrame ");
        requestFaceFrame();
        postTriggerFaceLate(); //重新发送延迟2秒的action

        // 点击事件追踪，再次认证
        FaceTrackManager.onAgainBusiness(this, pin, service, action, false);

        // The retry panel stays on screen, so the capture animation plays in its view;
        // verifyFailTimes is now at least 1, which sends later loading and success animations
        // there too.
        startCaptureAnimation(tryVerifyAnimationView);
        updateFaceVerifyResult(faceVerifyResultViewTry, FACE_VERIFY);
        postTriggerFaceTimeout(); //发送新的超时
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the cancel button; the view argument is not read by cancelVerify.
        cancelVerify(verifyResultView);
    }

    /**
     * These wrappers post the Impl methods to the main looper, so callers on any thread get the
     * view work on the main thread.
     */
    private void startCaptureAnimation(ImageView imageView) {
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startCaptureAnimationImpl(imageView);
            }
        });
    }

    private void startVerifyAnimation(ImageView imageView) {
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startVerifyAnimationImpl(imageView);
            }
        });
    }

    private void stopVerifyAnimation(ImageView imageView) {
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                stopVerifyAnimationImpl(imageView);
            }
        });
    }

    private void startSuccessAnimation(ImageView imageView, int resultCode, String resultMsg) {
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startSuccessAnimationImpl(imageView, resultCode, resultMsg);
            }
        });
    }

    private void startVerifyFailureAnimation(ImageView imageView) {
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startVerifyFailureAnimationImpl(imageView);
            }
        });
    }

    private void startCaptureAnimationImpl(ImageView imageView) {
        // The cast requires ANIMATION_CAPTURE to be an animation-list; the drawable is set on the
        // view before start so it is attached when it begins.
        AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(ANIMATION_CAPTURE);
        imageView.setImageDrawable(drawable);
        drawable.start();
    }

    private void startVerifyAnimationImpl(final ImageView imageView) {
        AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(ANIMATION_UPLOAD);
        imageView.setImageDrawable(drawable);
        drawable.start();

        // Assumes equal frame durations: for example, 20 frames of 50 ms give 1000 ms, after which
        // the verify animation replaces the upload one.
        final int consumeTime = drawable.getNumberOfFrames() * drawable.getDuration(0);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // If loading stopped during the upload animation, the verify animation is skipped
                // and the view keeps the cleared state from stopVerifyAnimationImpl.
                if (!hasStopVerify) { //执行再次的verifying
                    AnimationDrawable drawable = (AnimationDrawable) getResources()
                            .getDrawable(ANIMATION_VERIFY);
                    imageView.setImageDrawable(drawable);
                    drawable.start();
                }
            }
        };
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(runnable, consumeTime);
    }

    private void stopVerifyAnimationImpl(ImageView imageView) {
        // Clearing the drawable removes the loading animation from the view.
        imageView.setImageDrawable(null);
    }

    private void startSuccessAnimationImpl(ImageView imageView, final int resultCode,
                                           final String resultMsg) {
        AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(ANIMATION_SUCCESS);
        imageView.setImageDrawable(drawable);
        drawable.start();

        // The finish and callback are scheduled right after the success animation starts,
        // CONSUME_TIME_SUCCESS_ANIMATION later.
        postFinishSelfAndCallback(resultCode, resultMsg);
    }

    private void startVerifyFailureAnimationImpl(ImageView imageView) {
        AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(ANIMATION_FAILURE);
        imageView.setImageDrawable(drawable);
        drawable.start();
    }

    private void postFinishSelfAndCallback(final int resultCode, final String resultMsg) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A cancel during the animation has already finished the screen with its failure callback.
                if (isFinishing()) {
                    return;
                }
                // All panels are hidden just before the screen closes.
                setAllLayoutsGone();
                // finish自己，然后返回验证成功
                finish();
                if (mCallback != null) {
                    mCallback.onFaceVerifySuccess(resultCode, resultMsg);
                }
            }
        };
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(runnable, CONSUME_TIME_SUCCESS_ANIMATION);
    }

    /**
     * Both timers are removed first, so neither the relaxed pass nor the timeout can fire while
     * the upload is running.
     */
    public void onFaceDetectSuccess(byte[] data) {
        removeFaceLateTrigger();
        removeFaceTimeoutTrigger();
        // 在主线程中取消人脸检测任务
        Handler mainLooperHandler = new Handler(getMainLooper());
        // The loader is destroyed on the main thread, which also sets is_cancel_trigger and stops
        // further detection callbacks.
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelReqFaceFrame();
            }
        });
        // 验证失败不超过1次时上传检测到的人脸
        if (verifyFailTimes <= 1) {
            // Skipped once verifyFailTimes exceeds 1, after the final-failure layout has been
            // shown.
            FaceServiceRouter.handleDetectFace(this, pin, service, action, false,
                    data, isLate, faceVerifyInterface);
        }
    }

    /* 加载 人脸检测结果 */
    private void onJDCNLiveStartLoading(int triggerAction) {
        // 目前服务端策略是固定的传入SLI，先直接执行
        if (facePolicy != null) {
            // facePolicy starts as "POLICY_SLI", so animations run unless onJDCNLiveNetPolicyGet
            // stores null; 0 failures target the main view, otherwise the retry view.
            if (verifyFailTimes <= 0) {
                startVerifyAnimation(faceVerifyAnimationView);
            } else {
                startVerifyAnimation(tryVerifyAnimationView);
            }
        }
    }

    private void onJDCNLiveStopLoading() {
        // 目前服务端策略是固定的传入SLI，直接执行
        if (facePolicy != null) {
            // Set before stopping, so a delayed upload-to-verify swap in startVerifyAnimationImpl
            // does not run.
            hasStopVerify = true;
            if (verifyFailTimes <= 0) {
                stopVerifyAnimation(faceVerifyAnimationView);
            } else {
                stopVerifyAnimation(tryVerifyAnimationView);
            }
        }
    }



    /* 获得了网络策略之后调用，保存策略 */
    private void onJDCNLiveNetPolicyGet(String policy) {
        // Storing null turns off the loading start and stop handling above.
        facePolicy = policy;
    }

    private void onJDCNLiveSuccess(int resultCode, String resultMsg) {
        // The same rule as for loading picks where success is shown: the main view and label
        // before any failure, the retry view and label after one.
        if (verifyFailTimes <= 0) {
            startSuccessAnimation(faceVerifyAnimationView, resultCode, resultMsg);
            updateFaceVerifyResult(verifyResultView, FACE_SUCCESS);
        } else {
            startSuccessAnimation(tryVerifyAnimationView, resultCode, resultMsg);
            updateFaceVerifyResult(faceVerifyResultViewTry, FACE_SUCCESS);
        }
    }

    private void updateFaceVerifyResult(final TextView textView, final String detail) {
        // Posts to the calling thread's looper, so the text is set on whichever thread called this
        // method.
        Handler mainHandler = new Handler(Looper.myLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                textView.setText(detail);
            }
        });
    }

    /**
     * Follows the same path as a timeout: cancel detection, raise verifyFailTimes, then show the
     * retry layout on the first failure or the final layout after that.
     */
    private void onJDCNLiveVerifyFail(int resultCode) {
        // 人脸验证失败后，停止人脸检测任务
        Handler mainLooperHandler = new Handler(getMainLooper());
        mainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelReqFaceFrame();
            }
        });
        // 如果verifyFailTimes超过了1，显示状态需要跟再试一次的状态显示在一起
        verifyFailTimes++;
        if (verifyFailTimes <= 1) {
            // 显示重新认证界面，显示的重试指导非再次认证处的文字指导
            showTryAgainLayout(FACE_FAILURE_VERIFY);
        } else {
            showFinalFailLayout(FACE_FAILURE_VERIFY);
        }
    }

    //请求一个人脸检测任务
    public void requestFaceFrame() {
        // Cleared before the restart so detection results from the new loader are accepted;
        // restartLoader replaces any loader still running under the same id.
        is_cancel_trigger = false;
        getSupportLoaderManager().restartLoader(detectFrameloaderCallbacks.hashCode(), null, detectFrameloaderCallbacks);
    }

    //取消人脸检测任务
    public void cancelReqFaceFrame() {
        // Set before destroying, so engine results that arrive during teardown are dropped; after
        // destroyLoader, onLoadFinished no longer restarts the loop.
        is_cancel_trigger = true;
        Log.e("FaceInvisibleActivity", "cancelReqFaceFrame  cancelReqFaceFrame ");
        getSupportLoaderManager().destroyLoader(detectFrameloaderCallbacks.hashCode());
    }


    /**
     * Static, so it holds only the frame reference and its size; forceLoad in the constructor
     * starts the background load as soon as the loader is created.
     */
    static class DetectLoader extends AsyncTaskLoader {

        byte[] previewData;
        int width;
        int height;

        public DetectLoader(Context context, byte[] previewData, int width, int height) {
            super(context);
            this.previewData = previewData;
            this.width = width;
            this.height = height;
            forceLoad();
        }

        //刷脸检测 frame
        @Override
        public Integer loadInBackground() {
            // Returns 0 when no frame was captured, otherwise the engine's result; the callbacks
            // do not use the value.
            int result = 0;
            if (previewData != null) {
                Bundle frameHandleConfig = new Bundle();
                frameHandleConfig.putInt("face_img_width", width);
                frameHandleConfig.putInt("face_img_height", height);
                frameHandleConfig.putBoolean("cameraFaceIsFront", is_front);
                Log.e("FaceInvisibleActivity", "  loadInBackground peviewdata :" + previewData.toString());
                result = FsEngine.getInstance().detectFaceSDKFrame(previewData, frameHandleConfig);
            }
            return result;
        }
    }

    /**
     * When it fires with the flag set, it stops the loop, switches the engine to the relaxed pass
     * and restarts the loop; unlike the timeout runnable it leaves its flag set.
     */
    private class FaceLateRunnable implements Runnable {
        // 需要进行确保是否应该通知业务方调整为宽松策略
        private volatile boolean needCheckLate = true;

        public void setNeedCheckLate(boolean needCheckLate) {
            this.needCheckLate = needCheckLate;
        }

        @Override
        public void run() {
            if (needCheckLate) {
                cancelReqFaceFrame();
                handleFaceLateImpl();
                requestFaceFrame();
            }
        }
    }

    /**
     * The flag is cleared on entry, so a cancel after a timeout is tracked as a cancel, not an
     * exit.
     */
    private class FaceTimeoutRunnable implements Runnable {
        // 是否让检测超时处理
        private volatile boolean needCheckTimeout = true;

        public void setNeedCheckTimeout(boolean needCheckTimeout) {
            this.needCheckTimeout = needCheckTimeout;
        }

        /**
         * Read by cancelVerify to tell an exit during a running attempt from a cancel afterwards.
         */
        public boolean getNeedCheckTimeout() {
            return needCheckTimeout;
        }

        @Override
        public void run() {
            if (needCheckTimeout) {
                // 超时进行处理，超时后，在主线程中关闭FS SDK
                needCheckTimeout = false;
                handleFaceTimeoutImpl();
            }
        }
    }
}
