/*
 * Splash screen that first requests phone-state and storage permissions and finishes if they are
 * denied. Once they are granted, it starts push, fetches a fresh ad into AdCache and chooses a
 * path. On a first run (stored version code 0) it opens PrivacyInfoActivity after 1 s. Otherwise
 * it either shows a cached ad with a countdown or goes to NavigationActivity after 1 s. The
 * parseSkipParam override stores launch params taken from the intent, which the later screen
 * decision reads. Every path ends in scheduleFinish, which finishes this activity 1.5 s later.
 */
package com.selroza.stock.navigation.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.core.version.VersionStore;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.prefs.AppPrefs;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.PermissionUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.stock.R;
import com.selroza.stock.navigation.advert.AdRequest;
import com.selroza.stock.navigation.bean.AdBean;
import com.selroza.stock.navigation.cache.AdCache;
import com.selroza.stock.push.PushUtils;

import java.net.URLDecoder;

public class LaunchNewActivity extends BaseActivity {
    /**
     * Chosen from the cache in initViews. It stays null when storage read permission is missing or
     * no cached item is valid, and the tap handler and finishLaunch both check for that.
     */
    private AdItemBean adItem;
    private ImageView adImage, welcomeBg;
    private LinearLayout skipLayout;
    private TextView countdownText;
    /**
     * Created only on the ad path. finishLaunch cancels it so that it cannot trigger a second
     * exit.
     */
    private AdCountDownTimer countDownTimer;
    private String launchParams = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_new);
        PermissionUtils.requestPermissions(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                2,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The ad fetched here only refreshes AdCache through handleAd. The ad
                        // shown now is the one initViews picks from what is already cached.
                        PushUtils.getInstance().initPush();
                        loadAd();
                        // Must come before initListeners, which sets listeners on the views looked
                        // up here.
                        initViews();
                        initListeners();
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                }, true);
        skipArgs = "启动页";
    }

    @Override
    protected void parseSkipParam() {
        super.parseSkipParam();
        // Adds launch-param extraction to the base class's parameter parsing.
        parseParams();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the push SDK sees both resume and pause.
        cn.jpush.android.api.JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cn.jpush.android.api.JPushInterface.onPause(this);
    }

    public void initViews() {
        // Statistics are initialized at most once per process, and only when enabled in the
        // config.
        if (AppConfig2.statEnabled && !StatisticsBuilder.initialized) {
            StatisticsBuilder.init(this, AppConfig2.statEnabled);
        }
        adImage = (ImageView) findViewById(R.id.iv_advert);
        countdownText = (TextView) findViewById(R.id.tv_ad_time);
        skipLayout = (LinearLayout) findViewById(R.id.ll_ad_skip);
        welcomeBg = (ImageView) findViewById(R.id.iv_welcome_bg);
        int versionCode = VersionStore.getVersionCode(this);
        // 0 means VersionStore holds no code yet, for example before GuideActivity.enterMain has
        // saved one. This activity then finishes 1500 ms after the privacy screen opens.
        if (versionCode == 0) {
            //当前版本首次启动
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PrivacyInfoActivity.start(LaunchNewActivity.this);
                    overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
                    scheduleFinish();
                }
            }, 1000);

        } else {
            //非首次启动
            if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                // Without storage read permission adItem stays null, which leads to the
                // direct-entry branch below.
                adItem = AdCache.pickRandomAd();
            }
            // Non-empty saved launch params skip the ad, as do a missing ad and an ad without an
            // image URL. The params may come from parseParams or from an earlier ad tap.
            if (!StringUtils.isEmpty(AppPrefs.getLaunchIntentParams(this)) || adItem == null || StringUtils.isEmpty(adItem.imageUrl)) {
                // 直接进入
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        finishLaunch("");
                    }
                }, 1000);
            } else {
                // 显示广告
                skipLayout.setVisibility(View.VISIBLE);
                showAdImage();
                // 开始倒计时
                String advertTime = adItem.advertTime;
                // For example, advertTime "5" gives 5000 ms and an empty value gives 3000 ms. The
                // countdown ticks every 500 ms.
                long countDown = StringUtils.isEmpty(advertTime) ? 3000 : (NumberUtils.parseLong(advertTime) * 1000);
                countDownTimer = new AdCountDownTimer(countDown, 500);
                countDownTimer.restart();
            }
        }
    }


    private void initListeners() {

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored when the ad has no jump info. Otherwise the jump info is
                // saved as JSON launch params, and no click is reported because the id is empty.
                if (adItem != null && adItem.jumpInfo != null) {
                    AppPrefs.saveLaunchIntentParams(LaunchNewActivity.this, new Gson().toJson(adItem.jumpInfo));
                    finishLaunch("");
                }
            }
        });
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishLaunch("jdgp_startad_skip");
            }
        });
    }

    /**
     * id is the click-event id, and an empty id reports nothing. The countdown is cancelled first
     * so that its onFinish cannot call back in here.
     */
    private void finishLaunch(String id) {
        if (AppContextUtils.isContextValid(this, true)) {
            if (countDownTimer != null) {
                countDownTimer.tryCancel();
            }
            NavigationActivity.launch(this, false);
            overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
            if (adItem != null && !StringUtils.isEmpty(id)) {
                StatisticsBuilder.create().setSku(adItem.id).reportClick(this, id);
            }
        }
        // Runs even when the context check fails, so the activity still finishes later if its
        // context is valid by then.
        scheduleFinish();
    }

    private void scheduleFinish() {
        // Checks the context again 1500 ms later, so an activity already destroyed is not finished
        // twice.
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppContextUtils.isContextValid(LaunchNewActivity.this, true)) {
                    onLaunchDone();
                    finish();
                }
            }
        }, 1500);
    }

    /**
     * The finished flag makes sure only one of tryCancel and onFinish acts, and it stops late
     * ticks from updating the text.
     */
    private class AdCountDownTimer extends CountDownTimer {
        private boolean finished = false;

        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (countdownText != null && !finished) {
                // Shows whole seconds rounded up. For example, 2600 ms left gives 2600 / 1000 + 1
                // = 3.
                countdownText.setText(Long.toString((millisUntilFinished / 1000) + 1));
            }
        }

        @Override
        public void onFinish() {
            if (countdownText != null && !finished) {
                // The flag is set before finishLaunch runs, so that call's tryCancel returns false
                // and does not cancel again.
                finished = true;
                countdownText.setText("0");
                finishLaunch("jdgp_startad_autoskip");
            }
        }

        /**
         * 安全地启动CountDown
         */
        public void restart() {
            finished = false;
            start();
        }

        /**
         * Returns true only on the first effective call, before the timer has finished.
         */
        public boolean tryCancel() {
            if (finished) {
                return false;
            } else {
                finished = true;
                cancel();
                return true;
            }
        }

    }

    private void onLaunchDone() {

    }

    private AdRequest adLoadTask;

    /**
     * 到广告服务拉取广告
     */
    private void loadAd() {
        // Cancels an unfinished earlier fetch before starting a new one.
        if (adLoadTask != null && adLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            adLoadTask.execCancel(true);
        }
        adLoadTask = new AdRequest(this, "start_diagram",false) {
            @Override
            protected void onExecSuccess(Object result) {
                handleAd((AdBean) result);
            }

            // A null response or null data leaves the existing cache untouched.
            protected void handleAd(AdBean rsp) {
                if (rsp != null && rsp.data != null) {
                    // 缓存广告数据
                    AdCache.setAd(rsp);

                }
            }
        };
        adLoadTask.exec();
    }

    /**
     * 解析参数
     */
    private void parseParams() {
        Uri data = null;
        try {
            data = getIntent().getData();
        } catch (Exception e) {
        }
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            try {
                String url = URLDecoder.decode(data.toString(), "utf-8");
                String[] arrs = url.split("params=");
                if (arrs.length > 1) {
                    launchParams = arrs[1];
                }
            } catch (Exception e) {
                if (AppConfig2.debugLog) {
                    e.printStackTrace();
                }
            }
        }
        try {
            String params = getIntent().getStringExtra("params");
            if (!StringUtils.isEmpty(params)) {
                launchParams = URLDecoder.decode(params, "utf-8");
            }
        } catch (Exception e) {
        }
        AppPrefs.saveLaunchIntentParams(this, launchParams);
    }

    /**
     * Loads "clip" plus the image URL's last path segment without its query, from rootDir +
     * "adPics/". For example, ".../b.jpg?x=1" loads "clipb.jpg". An empty root dir shows a toast
     * and no image is set.
     */
    private void showAdImage() {
        if (adItem != null && !TextUtils.isEmpty(adItem.imageUrl)) {
            String[] arrs = adItem.imageUrl.split("/");
            if (arrs.length > 0) {
                if (TextUtils.isEmpty(FileUtils2.getRootDir())) {
                    ToastUtils2.showToast(this, "文件目录异常");
                } else {
                    String file = "clip" + arrs[arrs.length - 1];
                    int queryIndex = file.indexOf("?");
                    if (queryIndex > -1) {
                        file = file.substring(0, queryIndex);
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(FileUtils2.getRootDir() + "adPics" + '/' + file);
                    if (bitmap != null) {
                        adImage.setImageBitmap(bitmap);
                    }

                }

            }
        }
    }

}
