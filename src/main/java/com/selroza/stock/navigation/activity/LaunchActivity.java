/*
 * Runs the startup splash. It starts a background ad request that stores successful results in
 * AdCache, and reads a jump target from the launch intent's data URI or "params" extra. After a
 * short delay it picks the next screen. That is PrivacyInfoActivity when PermissionUtils.getState
 * returns 0, otherwise AdvertisementActivity when AdCache yields an ad with an image, otherwise
 * the skip target or NavigationActivity. The splash then finishes.
 */
package com.selroza.stock.navigation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.jd.stock.R;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.selroza.core.e.PermissionUtils;
import com.jd.jr.stock.frame.app.AppConfig;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.core.bean.AdItemBean;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.stock.navigation.cache.AdCache;
import com.selroza.stock.navigation.b.AdLoadTask;
import com.selroza.stock.navigation.bean.AdBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {

    /**
     * When this hook supports a method, PatchProxy.accessDispatch runs in its place and the method
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only inside the delayed runnable, from PermissionUtils.getState; true routes to
     * PrivacyInfoActivity.
     */
    private boolean privacyAgreed;

    /**
     * Jump target handed to the next screen. The "params" extra overrides any value taken from the
     * data URI, and an empty value means no target.
     */
    private String skipParams = "";
    private AdItemBean adItem;

    private AdLoadTask adLoader;

    @Override
    public void applyDefaultStatusBar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10593, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10593, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            /** 设置无状态栏模式 */
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_launch);
            // The ad request starts before the delayed step is scheduled, so it has the whole
            // delay to fill AdCache before the runnable reads it.
            loadAd();
            scheduleNextPage();
            pageName = "启动页";
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10594, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10594, new Class[0], void.class);
        } else {
            super.onResume();
            // Paired with JPushInterface.onPause below, so JPush is told each time this screen
            // becomes visible and hidden.
            JPushInterface.onResume(this);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10595, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10595, new Class[0], void.class);
        } else {
            super.onPause();
            JPushInterface.onPause(this);
        }
    }

    public void scheduleNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10596, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10596, new Class[0], void.class);
        } else {
            // Initialises statistics here if nothing has done so yet.
            if (!StatisticsUtils.initialized) {
                StatisticsUtils.init(this, true);
            }

            ImageView contentView = (ImageView) findViewById(R.id.launch_iv);

            Uri uri = null;
            try {
                uri = getIntent().getData();
            } catch (Exception e) {
                // ignore
            }
            // Everything after the first "params=" in the decoded URI becomes skipParams: a URI
            // ending in ?params={"t":"x"} gives {"t":"x"}. If "params=" appears twice, only the
            // text between the two is kept. Bad escapes make URLDecoder throw, which is caught and
            // leaves skipParams empty.
            if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                try {
                    String[] split = URLDecoder.decode(uri.toString(), "utf-8").split("params=");
                    if (split.length > 1) {
                        skipParams = split[1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                Intent intent = getIntent();
                String extraJsonString = intent.getStringExtra("params");
                if (!StringUtils2.isEmpty(extraJsonString)) {
                    skipParams = extraJsonString;
                }
            } catch (Exception e) {
                //ignore
            }

            // Splash delay: 2000 ms when AppConfig.channels contains "c2010", otherwise 1000 ms.
            // This is also all the time the ad request gets before the cache is read.
            final long duration = Arrays.asList(AppConfig.channels).contains("c2010") ? 2000L : 1000L;
            // The Handler is created on the main thread in onCreate, so the runnable runs on the
            // UI thread.
            new Handler().postDelayed(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10591, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10591, new Class[0], void.class);
                    } else {
                        // A getState result of 0 is the only trigger for the privacy screen; any
                        // other value goes on to the ad or skip routing.
                        if (PermissionUtils.getState(LaunchActivity.this) == 0) {
                            privacyAgreed = true;
                        }

                        if (privacyAgreed) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("skip_param", skipParams);
                            PrivacyInfoActivity.start(LaunchActivity.this);
                            overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
                        } else {
                            // An ad is shown only if the cache yields one with a non-empty
                            // imageUrl. AdvertisementActivity receives it under "ad_item_bean",
                            // plus the skip target under "skip_param", which are the keys its
                            // readExtras expects.
                            adItem = AdCache.pickRandomAd();

                            if (adItem != null && !StringUtils.isEmpty(adItem.imageUrl)) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("ad_item_bean", adItem);
                                params.put("skip_param", skipParams);
                                AdvertisementActivity.launch(LaunchActivity.this, params);
                                overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
                            } else {
                                // Same rule as AdvertisementActivity.openNextPage: the skip JSON
                                // must parse and contain "t" to be used; otherwise
                                // NavigationActivity opens.
                                JSONObject parseObject = null;
                                if (!StringUtils2.isEmpty(skipParams)) {
                                    try {
                                        parseObject = new JSONObject(skipParams);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (parseObject != null && parseObject.has("t")) {
                                    Intent jumpIntent = IntentFactory.createIntent(LaunchActivity.this, skipParams);
                                    if (jumpIntent != null) {
                                        LaunchActivity.this.startActivity(jumpIntent);
                                    }
                                } else {
                                    NavigationActivity.launch(LaunchActivity.this, false);
                                    overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
                                }
                            }
                        }
                        // Reached on every branch, so the splash is always closed after routing.
                        finish();
                    }
                }
            }, duration);
        }
    }

    private void loadAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10597, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10597, new Class[0], void.class);
        } else {
            // Cancels an earlier request that has not finished before starting a new one, so only
            // the latest loader's callback is expected to write to AdCache from here.
            if (adLoader != null && adLoader.getStatus() != AsyncTask.Status.FINISHED) {
                adLoader.cancelTask(true);
            }
            adLoader = new AdLoadTask(this, "start_diagram", false) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(AdBean response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10592, new Class[]{AdBean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10592, new Class[]{AdBean.class}, void.class);
                    } else {
                        // Only responses carrying data replace the cache; a null or empty response
                        // leaves the previous ad in place.
                        if (response != null && response.data != null) {
                            //保存广告缓存
                            AdCache.setAd(response);
                        }

                    }
                }

            };
            adLoader.startTask();
        }
    }
}
