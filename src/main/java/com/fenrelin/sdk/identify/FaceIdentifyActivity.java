/*
 * Runs a face-capture screen. It registers itself as the FsEngine singleton's callback and drives
 * one LottieAnimationView through a run of compositions: focus-in, a looping focus-on, focus-out,
 * a looping verify, then success or failure. It reports the outcome through a FaceResultCallback
 * taken from FaceResultCallbackCache using the intent's "callback" position. Compositions are
 * requested on a background thread at create time, while every animation change is posted to the
 * main looper. A start method asks for its composition again if the field is still null.
 * currentAction makes each action change fire once per value, and facePolicy decides whether the
 * verify animation may be stopped.
 */
package com.fenrelin.sdk.identify;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.fenrelin.fcsdk.FsEngine;
import com.fenrelin.fcsdk.FsEngineCallback;
import com.fenrelin.sdk.animation.CircleFocusView;
import com.fenrelin.sdk.network.ThreadPoolManager;
import com.fenrelin.sdk.result.FaceResultCallback;
import com.fenrelin.sdk.result.FaceResultCallbackCache;

import java.util.List;

public class FaceIdentifyActivity extends Activity{
    /**
     * 界面UI
     */
    private LottieAnimationView faceAnimationView;
    // 圆形圆圈
    private CircleFocusView circleFocusView;

    /* 动画 */
    private static final long FOCUS_IN_ANIMATION_DURATION = 400 + 300;
    // 选中圈动画时长
    private static final long FOCUS_OUT_ANIMATION_DURATION = 400;

    private static final String LOTTIE_FOCUS_ON = "FocusOn.json";

    /**
     * animation composition
     */
    // 1,初始白框->中间大框
    private LottieComposition focusInComposition;
    // 2, 大框闪动
    private LottieComposition focusOnComposition;
    // 3, 大框缩出
    private LottieComposition focusOutComposition;
    // 核验中动画
    private LottieComposition faceVerifyComposition;
    // 成功动画
    private LottieComposition faceSuccessComposition;
    // 失败动画
    private LottieComposition faceFailureComposition;

    // 单位 dp
    private static final int CIRCLE_MARGIN_DP = 5;

    /**
     * Callback
     */
    private FaceResultCallback mCallback;

    /**
     * Data
     */
    private String idCardFaceToken; // 活体对比token值
    /**
     * Set from the "service" extra in initFaceUrl; onJDCNLiveActionChanged calls equals on it when
     * action 1003 arrives.
     */
    private String service;
    private String action;
    private boolean isSilence = true;

    /** 活体sdk callback **/
    private FsEngineCallback mFaceResultCallback = new FsEngineCallback() {
        // Left empty, so the engine's init status and message are not acted on by this screen.
        @Override
        public void onFaceSdkInitResult(int status, String msg) {

        }

        @Override
        public void onFaceDetectCallBack(List<Bitmap> result, List<byte[]> images, Bundle data, int platform, int status) {
            // Status 1001 is a detection and reaches mCallback as a success; any other status is
            // reported as a failure with that code. Either way the screen then closes.
            if (status != 1001) {
                // The failure goes through replyIdentityCallback, which posts to the main looper,
                // while the success call below runs on whatever thread the engine calls this
                // method from.
                replyIdentityCallback(status, "未能检测到人脸");
            } else if (mCallback != null) {
                mCallback.onFaceVerifySuccess(status, "");
            }
            // Reached for both outcomes, so a single detection result ends the screen.
            FaceIdentifyActivity.this.finish();

        }
    };


    /**
     * Kept as a field so the same instance is posted in startFocusInFocusOnAnimation and passed to
     * removeCallbacks in startBlackOthersFocusOutFaceVerifyAnimation; a new anonymous runnable for
     * each post could not be matched there.
     */
    private Runnable focusOnAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            startFocusOnAnimationImpl();
        }
    };

    // 人脸策略
    private String facePolicy = "POLICY_ACT";
    /**
     * Holds the last action handled by onJDCNLiveActionChanged; any action other than -1 counts as
     * a change against this start value, and verifyAgain resets to it.
     */
    private int currentAction = -1; // unknown

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before onActivityCreate registers the engine callback, so service and
        // the other fields are filled before any engine result can arrive.
        initFaceUrl();
        setContentView(com.fenrelin.sdk.R.layout.activity_face_verify_visible);

        // Must run after setContentView, since it looks up views, and before relayoutCircleView,
        // which reads the layout params of faceAnimationView assigned here.
        onActivityCreate();

        circleFocusView = findViewById(com.fenrelin.sdk.R.id.circle_focus_view);
        relayoutCircleView();

    }

    /**
     * Reports -5 only when a callback is set, but closes the screen either way.
     */
    private void handleNoCameraPermission() {
        if (mCallback != null) { // 返回 -5 错误码
            mCallback.onFaceVerifyFailure(-5, "没有相机权限");
        }
        finish();
    }


    private void relayoutCircleView() {
        int circleMarginPx = getCircleMarginTop(getResources());
        // The cast requires faceAnimationView's parent to be a RelativeLayout; only the top margin
        // is replaced, and the other three margins are written back unchanged.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) faceAnimationView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, circleMarginPx, layoutParams.rightMargin, layoutParams.bottomMargin);
    }

    /**
     * 获取圆圈距离顶部的距离
     * 计算为 (屏幕高度 - 提示栏高度 - 10dp - 圆圈高度) 的一半
     */
    public static int getCircleMarginTop(Resources resources) {
        // getDimension already returns pixels, so only the 10 dp term needs the density factor.
        // Example: heightPixels 1920, note height 200 px, density 3 (10 dp = 30 px) and circle
        // height 900 px give 1920 - 200 - 30 = 1690, truncated by the inner int cast, then (1690 -
        // 900) / 2 = 395 px.
        return (int) (((int) (resources.getDisplayMetrics().heightPixels - resources.getDimension(com.fenrelin.sdk.R.dimen.visible_verify_note_layout_height) - resources.getDisplayMetrics().density * 10.0F) - resources.getDimension(com.fenrelin.sdk.R.dimen.visible_verify_circle_height)) / 2.0F);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the engine callback after the superclass teardown.
        onActivityDestroy();
    }

    /* 点击事件响应 */
    public void cancelVerify(View view) {
        // Goes through onBackPressed like returnBack, which reports -1 before closing.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The -1 cancel code is sent before super.onBackPressed closes the activity, so the caller
        // hears of the cancel while the screen still exists.
        if (mCallback != null) {
            mCallback.onFaceVerifyFailure(-1, "用户取消核验");
        }
        super.onBackPressed();
    }

    public void returnBack(View view) {
        onBackPressed();
    }

    /**
     * Restarts from step one. Resetting currentAction to -1 lets a repeated 1003 action start the
     * focus-out sequence again, and the dimmed circle and the failure image are cleared before the
     * intro replays.
     */
    public void verifyAgain(View view) {
        currentAction = -1;
        updateFaceNotifyLayout(1);
        removeBlackOthersAnimation();
        removeFaceFailureAnimation();
        // With zero delay, focus-on is posted right behind focus-in on the same queue, and it
        // cancels focus-in as soon as it runs.
        startFocusInFocusOnAnimation(0);
    }

    private void onActivityCreate() {
        // Registered here and cleared in onActivityDestroy; the anonymous callback reaches this
        // activity's mCallback and finish().
        FsEngine.getInstance().setFaceSDKCallback(mFaceResultCallback);
        initCallback();
        TextureView cameraView = findViewById(com.fenrelin.sdk.R.id.face_verify_view_visible);
        // 初始化 所有 lottie animation
        faceAnimationView = findViewById(com.fenrelin.sdk.R.id.face_focus_view);
        // Loading starts on a background thread while the animation start below is posted to the
        // main looper, so a start can run before its composition has arrived; each start method
        // then requests the load itself.
        initFaceAnimationsAsync();

        // The focus-on loop waits FOCUS_IN_ANIMATION_DURATION (400 + 300 = 700 ms) so the
        // non-looping intro can play first.
        startFocusInFocusOnAnimation(FOCUS_IN_ANIMATION_DURATION);
    }

    /**
     * 在子线程中加载动画
     */
    private void initFaceAnimationsAsync() {
        Runnable initAnimationRunner = new Runnable() {
            @Override
            public void run() {
                initAnimationsImpl();
            }
        };
        // A plain thread runs the six load requests once per activity creation.
        new Thread(initAnimationRunner).start();
    }

    /**
     * The order only sets which request goes out first; each init method skips a composition whose
     * field is already set.
     */
    private void initAnimationsImpl() {
        initFocusInAnimationImpl();
        initFocusOnAnimationImpl();
        initFocusOutAnimationImpl();
        initFaceVerifyAnimationImpl();
        initFaceSuccessAnimationImpl();
        initFaceFailureAnimationImpl();
    }

    /**
     * Synchronized on the activity, so the background loader and a main-thread start method cannot
     * run the null check and the load request at the same time. The field is assigned only when
     * the listener receives the loaded composition.
     */
    private synchronized void initFocusInAnimationImpl() {
        if (focusInComposition == null) {
            LottieComposition.Factory.fromAssetFileName(this, "FocusIn0801.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    focusInComposition = composition;
                }
            });
        }
    }

    /**
     * Same pattern as initFocusInAnimationImpl, for the focus-on asset that plays in a loop.
     */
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

    /**
     * Same pattern, for the one-shot focus-out asset.
     */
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

    /**
     * Same pattern, for the verify asset that loops until loading stops.
     */
    private synchronized void initFaceVerifyAnimationImpl() {
        if (faceVerifyComposition == null) {
            LottieComposition.Factory.fromAssetFileName(this, "FaceVerify0801.json", new OnCompositionLoadedListener() {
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

    private void initFaceUrl() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra gives null for an absent key, so each field can be null; with a null
            // intent all three keep their defaults.
            String idCardFaceToken = intent.getStringExtra("idCardFaceToken");
            String service = intent.getStringExtra("service");
            String action = intent.getStringExtra("action");

            this.idCardFaceToken = idCardFaceToken;
            this.service = service;
            this.action = action;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void onActivityDestroy() {
        FsEngine.getInstance().setFaceSDKCallback(null);
    }

    /* init data */
    private void initCallback() {
        Intent intent = getIntent();
        if (intent != null) {
            // An absent extra yields -1, which is still passed to pollResultCallback. mCallback
            // may be null afterwards, and every report site checks for that.
            int callbackPos = intent.getIntExtra("callback", -1);
            mCallback = FaceResultCallbackCache.pollResultCallback(callbackPos);
        }
    }
    /********************************/
    /* UI Handle **/

    /**
     * @param error_code 提示步骤：1 注视屏幕，2 眨眼
     */
    private void updateFaceNotifyLayout(final int error_code) {
        // A new Handler on the main looper lets this be called from any thread; the view updates
        // run later, in posting order.
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                updateFaceNotifyLayoutImpl(error_code);
            }
        });
    }

    /**
     * Step 1 lights indicator one, dims indicator two and asks the user to look at the screen.
     * Step 2 reverses the indicators and asks for a blink. Any other value leaves all three views
     * as they were.
     */
    private void updateFaceNotifyLayoutImpl(int error_code) {
        ImageView indicator_1 = findViewById(com.fenrelin.sdk.R.id.face_notify_indicator_1);
        if (error_code == 1) {
            indicator_1.setImageResource(com.fenrelin.sdk.R.drawable.step1_enable);
        }
        else if (error_code == 2) {
            indicator_1.setImageResource(com.fenrelin.sdk.R.drawable.step1_disable);
        }

        ImageView indicator_2 = findViewById(com.fenrelin.sdk.R.id.face_notify_indicator_2);
        if (error_code == 1) {
            indicator_2.setImageResource(com.fenrelin.sdk.R.drawable.step2_disable);
        }
        else if (error_code == 2) {
            indicator_2.setImageResource(com.fenrelin.sdk.R.drawable.step2_enable);
        }

        TextView noteView = findViewById(com.fenrelin.sdk.R.id.face_notify_text_view);
        if (error_code == 1) {
            noteView.setText(com.fenrelin.sdk.R.string.face_notify_focus_screen);
        }
        else if (error_code == 2) {
            noteView.setText(com.fenrelin.sdk.R.string.face_notify_blink);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void replyIdentityCallback(final int errorCode, final String errorMsg) {
        if (mCallback != null) {
            // The null check happens now, at posting time; the failure reaches the caller on the
            // UI thread after this method has returned.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFaceVerifyFailure(errorCode, errorMsg);
                }
            });
        }
    }

    /**************Face 扫脸动画处理区*******************/
    // 第一个大框进来的延时时间
    private void startFocusInFocusOnAnimation(long delayTime) {
        // Both posts use one handler on the main queue, so focus-in starts before focus-on even
        // when there is no delay.
        Handler handler = new Handler(getMainLooper());
        // 大框进入动画
        handler.post(new Runnable() {
            @Override
            public void run() {
                startFocusInAnimationImpl();
            }
        });

        // 大框动画
        if (delayTime <= 0) {
            // A delay of zero or less posts at once instead of calling postDelayed.
            handler.post(focusOnAnimationRunnable);
        }
        else {
            handler.postDelayed(focusOnAnimationRunnable, delayTime);
        }
    }

    /**
     * Dims everything outside the circle and plays the focus-out shrink. After
     * FOCUS_OUT_ANIMATION_DURATION (400 ms), it swaps to the looping verify animation.
     */
    private void startBlackOthersFocusOutFaceVerifyAnimation() {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                startBlackOthersAnimationImpl();
            }
        });

        // 开启 缩出 动画，并移除之后循环的动画
        handler.post(new Runnable() {
            @Override
            public void run() {
                startFocusOutAnimationImpl();
            }
        });
        handler.removeCallbacks(focusOnAnimationRunnable);

        // 缩出动画结束后 开启 face verify animation
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startFaceVerifyAnimationImpl();
            }
        }, FOCUS_OUT_ANIMATION_DURATION);

    }

    private void removeBlackOthersAnimation() {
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
    /**
     * Only stops playback; the view keeps whatever frame it was on.
     */
    private void stopFaceVerifyAnimation() {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopFaceVerifyAnimationImpl();
            }
        });
    }

    /**
     * 暂时没被使用
     */
    private void stopFaceFailureAnimation() {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopFaceFailureAnimationImpl();
            }
        });
    }

    /**
     * Posts to the main looper because the LottieAnimationView may only be touched on the UI
     * thread.
     */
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

    /**
     * Cancels first so a running loop such as focus-on cannot keep playing under the new
     * composition. If the field is still null, the init call only requests a load, so
     * setComposition gets the field as it stands at this moment.
     */
    private void startFocusInAnimationImpl() {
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
        // Loops until another start method cancels it.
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
    }

    private void removeBlackOthersAnimationImpl() {
        circleFocusView.removeCircle();
    }

    private void removeFaceFailureAnimationImpl() {
        faceAnimationView.cancelAnimation();
        // 透明背景
        faceAnimationView.setBackgroundColor(0x00FFFFFF);
        faceAnimationView.setImageDrawable(null);
    }

    private void startFaceVerifyAnimationImpl() {
        faceAnimationView.cancelAnimation();
        if (faceVerifyComposition == null) {
            initFaceVerifyAnimationImpl();
        }
        faceAnimationView.setComposition(faceVerifyComposition);
        faceAnimationView.loop(true);
        // The verify loop runs until stopFaceVerifyAnimation or another start method cancels it.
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
        // Plays once; postDelayFinish closes the screen 600 ms after this is queued.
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

    /**
     * 准备完毕
     */
    private void onJDCNLivePrepareSuccess() {
    }

    /**
     * 开始 找脸 或者 开始校验
     */
    private void onJDCNLiveActionChanged(int action) {
        // Repeated reports of the same action are ignored; only a change runs the branch and
        // updates currentAction.
        if (action != currentAction) {
            // 1003 moves the notice to step 2 (blink) and starts the focus-out to verify sequence.
            if (action == 1003) {
                if (service.equals("userAuthority")) {
                }

                updateFaceNotifyLayout(2);

                startBlackOthersFocusOutFaceVerifyAnimation();
            }

            currentAction = action;
        }
    }
    /**
     * 开始加载
     */
    private void onJDCNLiveStartLoading(int state) {
        if (facePolicy != null) {
        }
    }

    /**
     * 加载结束
     */
    private void onJDCNLiveStopLoading() {
        // facePolicy starts as "POLICY_ACT", so this stops the verify loop unless
        // onJDCNLiveNetPolicyGet has stored null.
        if (facePolicy != null) {
            stopFaceVerifyAnimation();
        }
    }

    /**
     *
     * 策略
     */
    private void onJDCNLiveNetPolicyGet(String policy) {
        // Replaces the default; a null here turns off the stop in onJDCNLiveStopLoading.
        facePolicy = policy;
    }

    /**
     *  人脸识别结束 成功
     */
    private void onJDCNLiveSuccess() {
        // The success animation and the 600 ms finish are queued together, which gives the
        // animation that long to play.
        startFaceSuccessAnimation();
        postDelayFinish(FaceIdentifyActivity.this);
    }

    /**
     * Static, so it takes the activity to close as a parameter; finish runs 600 ms later on the
     * main looper.
     */
    private static void postDelayFinish(final Activity activity) {
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(finish, 600);
    }


    /**
     *  人脸识别结束 失败
     */
    private void onJDCNLiveVerifyFail(final int errorCode) {

        // The engine resume call runs on the shared single-thread pool, off the thread that then
        // queues the failure animation and the delayed finish.
        ThreadPoolManager.getInstance().getSingleThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                FsEngine.getInstance().detectFaceSDKResume();

            }
        });

        startFaceFailureAnimation();
        postDelayFinish(FaceIdentifyActivity.this);
    }
}
