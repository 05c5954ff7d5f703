/*
 * Runs a two-round face liveness check on the camera preview and reports the outcome to a callback
 * supplied by the caller. Camera frames are stored by the preview callback. A loader that restarts
 * itself after every load feeds the latest frame to the shared detection engine, and detection
 * results come back through an engine callback. The first detected face only switches the engine
 * from liveMode 1000 to 1002 and starts the verify animations; the next detected face goes to the
 * service router for verification, and that router's success or failure callback drives the final
 * animation, dialog and finish. Intent extras supply pin, service, action and a callback key
 * before any view setup.
 */
package com.fenrelin.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import app.util.ToastCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.fenrelin.fcsdk.FsEngine;
import com.fenrelin.fcsdk.FsEngineCallback;
import com.fenrelin.fcsdk.camera.FsCameraProxy;
import com.fenrelin.fcsdk.camera.FsCameraTextureView;
import com.fenrelin.sdk.R;
import com.fenrelin.sdk.animation.CircleFocusView;
import com.fenrelin.sdk.dialog.FaceDialogHelper;
import com.fenrelin.sdk.helper.FaceActivityHelper;
import com.fenrelin.sdk.network.ThreadPoolManager;
import com.fenrelin.sdk.result.FaceResultCallback;
import com.fenrelin.sdk.result.FaceResultCallbackCache;
import com.fenrelin.sdk.service.FaceServiceRouter;
import com.fenrelin.sdk.service.FaceVerifyInterface;
import com.fenrelin.sdk.tracker.face.FaceTrackManager;

import java.util.List;

public class FaceVisibleActivity extends FragmentActivity {

    /**
     * Delay before the looping focus-on animation replaces focus-in when the screen first opens; a
     * retry passes 0 instead.
     */
    private static final long FOCUS_IN_ANIMATION_DURATION = 700;
    /**
     * Time the one-shot focus-out animation gets before the looping verify animation replaces it.
     */
    private static final long FOCUS_OUT_ANIMATION_DURATION = 400;

    /**
     * Taken from the texture view in onCreate. Each loader reads the preview size from it, and
     * onDestroy releases it.
     */
    public FsCameraProxy mCameraProxy;
    /**
     * Overlay whose focusFace runs when the second round starts and whose removeCircle runs when
     * the user retries.
     */
    private CircleFocusView circleFocusView;
    //光圈动画
    private LottieAnimationView faceAnimationView;

    //下面是动画的缓存，需要时分别设置给faceAnimationView
    private LottieComposition focusInComposition;
    private LottieComposition focusOnComposition;

    /**
     * Played once when the first face is found, just before the verify loop starts.
     */
    private LottieComposition focusOutComposition;
    /**
     * The asset is chosen by service on first load, and the animation loops while verification is
     * pending.
     */
    private LottieComposition faceVerifyComposition;

    //检测成功动画
    private LottieComposition faceSuccessComposition;

    //检测失败动画
    private LottieComposition faceFailureComposition;

    /**
     * Looked up from the intent in initCallback and may be null, so every use checks it first.
     */
    private FaceResultCallback mCallback;

    /**
     * All three come from intent extras and are passed unchanged to tracking and the service
     * router; service also picks backgrounds, animation assets and the success path.
     */
    private String pin;
    private String service;
    private String action;

    /**
     * Latest preview frame, replaced by each camera callback. It stays null until the first frame
     * arrives, and a loader built then skips detection and returns 0.
     */
    private byte[] mPreviewdata = null;

    /**
     * 是否处于首轮（静默）检测阶段
     */
    private boolean isSilence = true;

    /**
     * 人脸校验结果回调
     */
    private FaceVerifyInterface faceVerifyInterface = new FaceVerifyInterface() {

        // Only stop-loading, verify failure and verify success are forwarded; start-loading and
        // network failure do nothing here.
        @Override
        public void JDCNLiveStartLoading(int actionId) {
        }

        @Override
        public void JDCNLiveStopLoading(int policy) {
            FaceVisibleActivity.this.onJDCNLiveStopLoading();
        }

        @Override
        public void onFaceVerifyFailure(int errorCode, String error) {
            FaceVisibleActivity.this.onJDCNLiveVerifyFail(errorCode, error);
        }

        @Override
        public void onFaceVerifySuccess(int resultCode, String verifyToken) {
            // The activity's own success handling runs before the caller is told, so for
            // PAY_VERIFY finish() has already been requested when the callback fires.
            FaceVisibleActivity.this.onJDCNLiveSuccess();
            if (FaceVisibleActivity.this.mCallback != null) {
                FaceVisibleActivity.this.mCallback.onFaceVerifySuccess(resultCode, verifyToken);
            }
        }

        @Override
        public void onFaceNetworkVerifyFailure(int errorCode, String error) {
        }
    };

    /**
     * One shared handler, so focusOnAnimationRunnable can later be removed from the same queue it
     * was posted to.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept as a single instance so removeCallbacks can cancel a delayed focus-on start that is
     * still pending when the second round begins.
     */
    private Runnable focusOnAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            startFocusOnAnimationImpl();
        }
    };

    /**
     * 人脸检测策略
     */
    private String facePolicy = "POLICY_ACT";

    /**
     * 当前收到的关键动作，-1 表示尚无
     */
    private int currentAction = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "onDestroy");

        // Releases the camera before the engine that consumes its frames, then shuts down the pool
        // that the failure path uses for resume calls.
        mCameraProxy.releaseCamera();
        FsEngine.getInstance().release();
        ThreadPoolManager.getInstance().shutdownNow();
    }

    /**
     * 人脸检测回调
     */
    private FsEngineCallback mFaceResultCallback = new FsEngineCallback() {

        @Override
        public void onFaceSdkInitResult(int resultStatus, String errorMessage) {
        }

        @Override
        public void onFaceDetectCallBack(List<Bitmap> bmps, List<byte[]> list, Bundle bundle, int resultStatus, int errorCode) {
            // Only errorCode 1001 with at least one byte array counts as a detected face. Any
            // other report is ignored, and the loader keeps requesting frames.
            if (errorCode == 1001
                    && list != null && list.size() > 0 ) {
                onFaceDetectSuccess(list.get(0));

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onActivityCreate, which dereferences service without a null check, so
        // the launching intent has to carry a service extra.
        initFaceUrl();
        setContentView(R.layout.activity_face_verify_visible);

        // Also assigns faceAnimationView, which relayoutCircleView below needs.
        onActivityCreate();

        circleFocusView = (CircleFocusView) findViewById(R.id.circle_focus_view);
        relayoutCircleView();

        FsCameraTextureView cameraTextureView = (FsCameraTextureView)findViewById(R.id.face_verify_view_visible);
        // The proxy has to exist before setPreviewCallback registers the frame listener on it.
        mCameraProxy = cameraTextureView.getCameraProxy();
        //设置摄像头预览回调
        setPreviewCallback();

    }

    /**
     * Reports code 11111 with a camera-permission message to the caller if one is set, then closes
     * the activity.
     */
    private void handleNoCameraPermission() {
        if (mCallback != null) {
            mCallback.onFaceVerifyFailure(11111, "相机功能好像有问题哦~您可以去设置里检查是否开启相机权限");
        }
        finish();
    }

    private void relayoutCircleView() {
        int circleMarginTop = getCircleMarginTop(getResources());
        // Moves faceAnimationView, not the circle view, by editing its existing layout params in
        // place; because this runs in onCreate, the margin applies at the first layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) faceAnimationView.getLayoutParams();
        params.setMargins(params.leftMargin, circleMarginTop, params.rightMargin, params.bottomMargin);
    }

    public static int getCircleMarginTop(Resources resources) {
        int screenHeight = resources.getDisplayMetrics().heightPixels;
        // Centres the circle in the height left after the note layout and a 10dp gap. Example: a
        // 1920px screen with a 300px note layout at density 3 (30px gap) gives 1590 after the int
        // cast; minus an 800px circle that is 790, halved to 395.
        return (int) (((int) (screenHeight - resources.getDimension(R.dimen.visible_verify_note_layout_height) - 10*resources.getDisplayMetrics().density)
                - resources.getDimension(R.dimen.visible_verify_circle_height)) / 2f);
    }

    /**
     * 取消校验
     */
    public void cancelVerify(View view) {
        // Records a cancel with the tracker and finishes without calling mCallback; the
        // failure-dialog path reports to mCallback itself before calling this.
        FaceTrackManager.onCancelBusiness(this, pin, service, action, true);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Unlike cancelVerify, this tells the caller about the cancellation with code -1 before
        // the default back handling finishes the activity.
        FaceTrackManager.onExitBusiness(this, pin, service, action, false);
        if (mCallback != null) {
            mCallback.onFaceVerifyFailure(-1, "用户取消");
        }
        super.onBackPressed();
    }

    /**
     * 返回
     */
    public void returnBack(View view) {
        onBackPressed();
    }

    /**
     * 重新校验
     */
    public void verifyAgain(View view) {
        FaceTrackManager.onAgainBusiness(this, pin, service, action, true);
        // Resetting to -1 lets the next 1003 pass the change check in onJDCNLiveActionChanged, so
        // the phase 2 prompt and animations play again.
        currentAction = -1;

        // Each UI step here is posted to the main looper, so the steps run in this order after the
        // current message.
        updateFaceNotifyLayout(1);
        removeBlackOthersAnimation();
        removeFaceFailureAnimation();
        // With delay 0 the focus-on loop is queued right behind focus-in and replaces it at once.
        startFocusInFocusOnAnimation(0);
        Log.e("FsEngine_visible", "verifyAgain");

        //恢复为初始检测模式
        Bundle bundle = new Bundle();
        // Restores the first-round configuration that setPreviewCallback applies, then resumes the
        // engine and restarts the frame loop with isSilence set back to true.
        bundle.putInt("liveMode", 1000);
        bundle.putFloat("frameOutOverlap", 0.8f);
        FsEngine.getInstance().setFaceSDKConfig(bundle);

        FsEngine.getInstance().detectFaceSDKResume();

        isSilence = true;

        requestFaceFrame();

    }

    private void onActivityCreate() {

        // Any other service keeps the layout's default background.
        if (service.equals("LOGIN")) {
            findViewById(R.id.face_notify_text_view).setBackgroundResource(R.drawable.bg_face_visible_action_button);
        } else if (service.equals("PAY_VERIFY")) {
            findViewById(R.id.face_notify_text_view).setBackgroundResource(R.drawable.bg_face_visible_action_button_red);
        }

        initCallback();

        faceAnimationView = (LottieAnimationView)findViewById(R.id.face_focus_view);

        //在后台线程预加载动画
        initFaceAnimationsAsync();

        // The background preload may not have filled the cache yet, in which case the start method
        // requests its own load.
        startFocusInFocusOnAnimation(FOCUS_IN_ANIMATION_DURATION);
    }

    private void initFaceUrl() {
        Intent intent = getIntent();
        // A missing extra leaves its field null.
        if (intent != null) {
            String pin = intent.getStringExtra("pin");
            String service = intent.getStringExtra("service");
            String action = intent.getStringExtra("action");
            this.pin = pin;
            this.service = service;
            this.action = action;
        }
    }

    private void initCallback() {
        Intent intent = getIntent();
        if (intent != null) {
            // The caller passes the callback's key as an int extra; -1 is used when the extra is
            // absent.
            int hashCode = intent.getIntExtra("callback", -1);
            mCallback = FaceResultCallbackCache.pollResultCallback(hashCode);
        }
    }

    private void updateFaceNotifyLayout(final int phase) {
        // Phase 1 lights step 1 and shows the focus-screen prompt, and phase 2 lights step 2 and
        // shows the blink prompt; any other value changes nothing. The work is posted so the views
        // are touched on the main looper whoever calls it.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImageView step1ImageView = (ImageView) findViewById(R.id.face_notify_indicator_1);
                if (phase == 1) {
                    step1ImageView.setImageResource(R.drawable.step1_enable);
                } else if (phase == 2) {
                    step1ImageView.setImageResource(R.drawable.step1_disable);
                }
                ImageView step2ImageView = (ImageView) findViewById(R.id.face_notify_indicator_2);
                if (phase == 1) {
                    step2ImageView.setImageResource(R.drawable.step2_disable);
                } else if (phase == 2) {
                    step2ImageView.setImageResource(R.drawable.step2_enable);
                }

                TextView notifyText = (TextView) findViewById(R.id.face_notify_text_view);
                if (phase == 1) {
                    notifyText.setText(R.string.face_notify_focus_screen);
                } else if (phase == 2) {
                    notifyText.setText(R.string.face_notify_blink);
                }
            }
        });
    }

    /**
     * 检测到人脸后的处理
     * @param faceImg 检测到的人脸数据
     */
    public void onFaceDetectSuccess(byte[] faceImg) {

        // Destroys the frame loader on the main thread so it is not restarted while this face is
        // handled.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancelReqFaceFrame();
            }
        });
        // First round only switches modes. After 500 ms the engine is reconfigured to liveMode
        // 1002, resumed and the frame loop restarted, so the next reported face takes the upload
        // branch.
        if (isSilence) {
            onJDCNLiveActionChanged(1003);
            //延迟一会儿再切换检测模式
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared only here and set again in verifyAgain, so every retry starts with
                    // one silent round before anything is uploaded.
                    isSilence = false;

                    Bundle bundle = new Bundle();
                    Log.e("FsEngine_visible", "cancelReqFaceFrame_setFaceSDKConfig");
                    bundle.putInt("liveMode", 1002);
                    bundle.putFloat("frameOutOverlap", 0.8f);
                    FsEngine.getInstance().setFaceSDKConfig(bundle);
                    FsEngine.getInstance().detectFaceSDKResume();
                    requestFaceFrame();
                }
            }, 500);

        } else {
            /**
             * 上传服务器进行检测
             */
            FaceServiceRouter.handleDetectFace(this, pin, service, action, true, faceImg, false, faceVerifyInterface);
        }
    }

    private void startFocusInFocusOnAnimation(long delay) {
        // Both runnables go to the same handler, so focus-in always starts before focus-on.
        Handler handler = mainHandler;
        handler.post(new Runnable() {
            @Override
            public void run() {
                startFocusInAnimationImpl();
            }
        });
        // With a delay, focus-on waits for focus-in to play (700 ms on first start). The shared
        // runnable lets a later removeCallbacks cancel that wait.
        if (delay <= 0) {
            handler.post(focusOnAnimationRunnable);
        } else {
            handler.postDelayed(focusOnAnimationRunnable, delay);
        }
    }

    private void startBlackOthersFocusOutFaceVerifyAnimation() {
        Handler handler = mainHandler;
        handler.post(new Runnable() {
            @Override
            public void run() {
                startBlackOthersAnimationImpl();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                startFocusOutAnimationImpl();
            }
        });
        // Drops a focus-on start that may still be pending from the initial 700 ms delay, so it
        // cannot override the focus-out and verify animations.
        handler.removeCallbacks(focusOnAnimationRunnable);

        // Posted after the 400 ms focus-out time, so the one-shot focus-out plays before the
        // verify loop takes over.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startFaceVerifyAnimationImpl();//循环播放的校验中动画
            }
        }, FOCUS_OUT_ANIMATION_DURATION);

    }

    private void removeBlackOthersAnimation() {
        // This and the following start, stop and remove wrappers post their Impl to the main
        // looper, so the view calls run on the UI thread whatever thread the caller is on.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeBlackOthersAnimationImpl();
            }
        });
    }

    private void removeFaceFailureAnimation() {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeFaceFailureAnimationImpl();
            }
        });
    }

    private void stopFaceVerifyAnimation() {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopFaceVerifyAnimationImpl();
            }
        });
    }

    private void stopFaceFailureAnimation() {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopFaceFailureAnimationImpl();//结束失败动画
            }
        });
    }

    private void startFaceSuccessAnimation() {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                startFaceSuccessAnimationImpl();
            }
        });
    }

    private void startFaceFailureAnimation() {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                startFaceFailureAnimationImpl();
            }
        });
    }

    private void startFocusInAnimationImpl() {
        // Each start Impl follows the same pattern. It cancels whatever is playing, requests a
        // load if the preload has not filled its cache, then sets the cached composition and plays
        // it once or looped.
        faceAnimationView.cancelAnimation();
        if (focusInComposition == null) {
            initFocusInAnimationImpl();
        }
        faceAnimationView.setComposition(focusInComposition);
        faceAnimationView.loop(false);
        faceAnimationView.playAnimation();
    }

    private void startFocusOnAnimationImpl() {
        faceAnimationView.cancelAnimation();
        if (focusOnComposition == null) {
            initFocusOnAnimationImpl();
        }
        faceAnimationView.setComposition(focusOnComposition);
        faceAnimationView.loop(true);
        faceAnimationView.playAnimation();
    }

    private void startFocusOutAnimationImpl() {
        faceAnimationView.cancelAnimation();
        if (focusOutComposition == null) {
            initFocusOutAnimationImpl();
        }
        faceAnimationView.setComposition(focusOutComposition);
        faceAnimationView.loop(false);
        faceAnimationView.playAnimation();
    }

    private void startBlackOthersAnimationImpl() {
        circleFocusView.focusFace();
        Log.e("animation", "circleFocusView.focusFace();");
    }

    private void removeBlackOthersAnimationImpl() {
        circleFocusView.removeCircle();
        Log.e("animation", "circleFocusView.removeCircle();");
    }

    private void removeFaceFailureAnimationImpl() {

            faceAnimationView.cancelAnimation();
            // Clears the failure animation by making the view transparent and dropping its
            // drawable; the view stays empty until the next setComposition.
            faceAnimationView.setBackgroundColor(Color.parseColor("#00ffffff"));
            faceAnimationView.setImageDrawable(null);
    }

    private void startFaceVerifyAnimationImpl() {
        faceAnimationView.cancelAnimation();
        if (faceVerifyComposition == null) {
            initFaceVerifyAnimationImpl();
        }
        faceAnimationView.setComposition(faceVerifyComposition);
        faceAnimationView.loop(true);
        faceAnimationView.playAnimation();
    }

    private void stopFaceVerifyAnimationImpl() {
        faceAnimationView.cancelAnimation();
    }

    private void stopFaceFailureAnimationImpl() {
        faceAnimationView.cancelAnimation();
    }

    private void startFaceSuccessAnimationImpl() {

        faceAnimationView.cancelAnimation();
        if (faceSuccessComposition == null) {
            initFaceSuccessAnimationImpl();
        }
        faceAnimationView.setComposition(faceSuccessComposition);
        faceAnimationView.loop(false);
        faceAnimationView.playAnimation();

    }

    private void startFaceFailureAnimationImpl() {

        faceAnimationView.cancelAnimation();
        if (faceFailureComposition == null) {
            initFaceFailureAnimationImpl();
        }
        faceAnimationView.setComposition(faceFailureComposition);
        faceAnimationView.loop(false);
        faceAnimationView.playAnimation();
    }

    private void initFaceAnimationsAsync() {
        Runnable initRunnable = new Runnable() {
            @Override
            public void run() {
                initAnimationsImpl();
            }
        };
        //开个线程加载
        Thread thread = new Thread(initRunnable);
        // Runs once from onActivityCreate. The six init calls are synchronized and skip any
        // composition that is already cached.
        thread.start();
    }

    private void initAnimationsImpl() {
        // Each load reports through a listener that stores the composition in its field, so the
        // fields fill in as loads complete.
        initFocusInAnimationImpl();
        initFocusOnAnimationImpl();

        initFocusOutAnimationImpl();
        initFaceVerifyAnimationImpl();
        initFaceSuccessAnimationImpl();
        initFaceFailureAnimationImpl();
    }

    /**
     * Synchronized on the activity so the preload thread and a UI-thread fallback cannot run the
     * null check at the same time; the field itself is set later by the listener.
     */
    private synchronized void initFocusInAnimationImpl() {
        if (focusInComposition == null) {
            LottieComposition.Factory.fromAssetFileName(this, "FocusIn0801.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    //缓存动画
                    focusInComposition = composition;
                }
            });
        }
    }

    private synchronized void initFocusOnAnimationImpl() {
        if (focusOnComposition == null) {
            LottieComposition.Factory.fromAssetFileName(this, "FocusOn0801.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    focusOnComposition = composition;
                }
            });
        }
    }

    private synchronized void initFocusOutAnimationImpl() {
        if (focusOutComposition == null) {
            LottieComposition.Factory.fromAssetFileName(this, "FocusOut0801.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    focusOutComposition = composition;
                }
            });
        }
    }

    private synchronized void initFaceVerifyAnimationImpl() {
        if (faceVerifyComposition == null) {
            String faceVerifyFileName = "FaceVerify0801.json";

            // LOGIN and any unrecognised service use the default file; only PAY_VERIFY picks a
            // different asset.
            if (service.equals("LOGIN")) {
                faceVerifyFileName = "FaceVerify0801.json";
            } else if (service.equals("PAY_VERIFY")) {
                faceVerifyFileName = "FaceVeriyPayVeriy.json";
            }
            LottieComposition.Factory.fromAssetFileName(this, faceVerifyFileName, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    faceVerifyComposition = composition;
                }
            });
        }
    }

    private synchronized void initFaceSuccessAnimationImpl() {
        if (faceSuccessComposition == null) {
            LottieComposition.Factory.fromAssetFileName(this, "FaceSuccess0801.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    faceSuccessComposition = composition;
                }
            });
        }
    }

    private synchronized void initFaceFailureAnimationImpl() {
        if (faceFailureComposition == null) {
            LottieComposition.Factory.fromAssetFileName(this, "FaceFailure0801.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    faceFailureComposition = composition;
                }
            });
        }
    }

    /*
     * 获取关键动作并进行回调处理
     */
    private void onJDCNLiveActionChanged(int newAction) {
        // Repeated reports of the same action are ignored. Only 1003 leads to work: the notify
        // layout moves to phase 2 and the second-round animations start.
        if (newAction != currentAction) {
            currentAction = newAction;
            if (currentAction == 1003) {
                if (service.equals("userAuthority")) {
                }
                updateFaceNotifyLayout(2);
                startBlackOthersFocusOutFaceVerifyAnimation();
            }
        }
    }

    /**
     * 校验结束
     */
    private void onJDCNLiveStopLoading() {
        // facePolicy starts as POLICY_ACT and is replaced only through onJDCNLiveNetPolicyGet, so
        // the verify animation stops unless that method stored null.
        if (facePolicy != null) {
            stopFaceVerifyAnimation();
        }
    }

    /**
     * 策略获取回调
     */
    private void onJDCNLiveNetPolicyGet(String policy) {
        // Stores the policy that onJDCNLiveStopLoading checks.
        facePolicy = policy;
    }

    /**
     * 检测成功回调
     */
    private void onJDCNLiveSuccess() {
        /**
         * 检测成功动画
         */
        startFaceSuccessAnimation();
        // For userAuthority, a dialog whose action opens the manager screen and finishes. LOGIN
        // shows a toast and finishes, and PAY_VERIFY finishes at once. Any other service stays
        // open on the success animation.
        if (service.equals("userAuthority")) {
            FaceDialogHelper.showFaceSuccessDialog(this, new Runnable() {
                @Override
                public void run() {
                    FaceActivityHelper.enterFaceManagerActivity(FaceVisibleActivity.this, pin);
                    finish();
                }
            });
        } else if (service.equals("LOGIN")) {
            showVerifyLoginSuccessToast(this, "开通刷脸登录成功");
        } else if (service.equals("PAY_VERIFY")) {
            finish();
        }
    }

    private void showVerifyLoginSuccessToast(Activity activity, final String toastStr) {
        Handler handler = new Handler(Looper.getMainLooper());
        final Activity _activity = activity;
        handler.post(new Runnable() {
            @Override
            public void run() {
                new ToastCompat().show(FaceVisibleActivity.this, toastStr, 0);
                // The toast and finish are posted together, so the toast is shown before the
                // activity closes.
                _activity.finish();
            }
        });
    }

    private void onJDCNLiveVerifyFail(final int errorCode, final String error) {

        // 通知底层恢复检测
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                FsEngine.getInstance().detectFaceSDKResume();
            }
        };
        // Engine resume is handed to the single-thread pool and submitted before the failure
        // dialog appears, whichever choice the user then makes.
        ThreadPoolManager.getInstance().getSingleThreadPool().submit(checkRunnable);

        startFaceFailureAnimation();

        // The first runnable ends verification: it reports errorCode and error to the caller, then
        // calls cancelVerify. The second retries, going back to the silent round through
        // verifyAgain.
        FaceDialogHelper.showFaceVerifyFailureDialog(this, errorCode, new Runnable() {
            @Override
            public void run() {
                //结束校验
                if (mCallback != null) {
                    mCallback.onFaceVerifyFailure(errorCode, error);
                }
                cancelVerify(null);
            }
        }, new Runnable() {
            @Override
            public void run() {
                //重新检测
                verifyAgain(null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the frame loop each time the activity returns to the foreground; restartLoader
        // replaces any loader already running under the same id.
        requestFaceFrame();
    }

    /**
     * 初始化检测引擎并设置预览帧回调
     */
    public void setPreviewCallback() {
        // The engine model is initialised and set to liveMode 1000 before the result callback is
        // attached and frames start arriving.
        FsEngine.getInstance().initFaceSDKModel(this);
        Bundle bundle = new Bundle();

        bundle.putInt("liveMode", 1000);
        bundle.putFloat("frameOutOverlap", 0.8f);
        FsEngine.getInstance().setFaceSDKConfig(bundle);
        FsEngine.getInstance().detectFaceSDKResume();
        FsEngine.getInstance().setFaceSDKCallback(mFaceResultCallback);
        mCameraProxy.setPreviewCallback(new Camera.PreviewCallback() {
            /**
             * @param data   摄像头采集数据
             * @param camera 摄像头
             */
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                mPreviewdata = data;
                // Only the reference is kept. The buffer goes back to the camera's callback queue
                // so buffered preview callbacks keep arriving.
                camera.addCallbackBuffer(data);
            }
        });
    }

    //请求检测一帧人脸
    public void requestFaceFrame() {
        Log.e("FaceVisibleActivity", "requestFaceFrame");
        // The callbacks object's hashCode serves as the loader id, and cancelReqFaceFrame uses the
        // same id to stop the loop.
        getSupportLoaderManager().restartLoader(detectFrameloaderCallbacks.hashCode(), null, detectFrameloaderCallbacks);
    }

    public void cancelReqFaceFrame() {
        getSupportLoaderManager().destroyLoader(detectFrameloaderCallbacks.hashCode());
    }

    /**
     * 连续发送检测请求的回调
     */
    LoaderManager.LoaderCallbacks<Integer> detectFrameloaderCallbacks = new LoaderManager.LoaderCallbacks<Integer>() {
        @Override
        public Loader<Integer> onCreateLoader(int id, Bundle args) {
            // Each loader captures the frame held at this moment plus the current preview size; a
            // null frame makes the load return 0 without detecting.
            return new DetectLoader(FaceVisibleActivity.this, mPreviewdata, mCameraProxy.getmPreviewWidth(), mCameraProxy.getmPreviewHeight());
        }

        @Override
        public void onLoadFinished(Loader<Integer> loader, Integer data) {
            // The loaded value is not inspected. Finishing simply requests the next frame, which
            // forms a continuous loop until cancelReqFaceFrame destroys the loader.
            requestFaceFrame();
        }

        @Override
        public void onLoaderReset(Loader<Integer> loader) {

        }
    };

    /**
     * 连续检测的loader
     */
    static class DetectLoader extends AsyncTaskLoader<Integer> {

        /**
         * Preview size and frame are fixed at construction and do not change for the loader's
         * life.
         */
        int width;
        int height;
        byte[] peviewdata;

        /**
         * Starts loading from the constructor, so creating the loader through restartLoader is
         * enough to begin detection.
         */
        DetectLoader(Context context, byte[] data, int width, int height) {
            super(context);
            peviewdata = data;
            this.width = width;
            this.height = height;
            //会调用loadInBackground
            forceLoad();
        }

        @Override
        public Integer loadInBackground() {
            int retVal = 0;

            // Passes width, height and a front-camera flag to the engine. Detection results arrive
            // through mFaceResultCallback, and the int returned here only reaches onLoadFinished.
            if (peviewdata != null ) {
                Bundle bundle = new Bundle();
                bundle.putInt("face_img_width",this.width);
                bundle.putInt("face_img_height",this.height);
                bundle.putBoolean("cameraFaceIsFront", true);

                retVal = FsEngine.getInstance().detectFaceSDKFrame(peviewdata, bundle);
            }
            return retVal;
        }
    }
}
