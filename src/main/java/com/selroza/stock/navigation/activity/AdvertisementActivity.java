/*
 * Shows a full-screen startup advertisement during a countdown, then moves on to the next screen.
 * launch turns a parameter map into intent extras. onCreate reads the ad bean and skip parameter,
 * wires the views, shows the locally stored image and starts AdCountDownTimer. Three things can
 * end the countdown: it running out, a tap on the skip area, or a tap on the ad image when it has
 * a link. The timer's finished flag lets only the first of these act. openNextPage goes to the
 * target described by the skip JSON, or else to NavigationActivity, and finishes this activity.
 */
package com.selroza.stock.navigation.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.frame.utils.FileUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdvertisementActivity extends BaseActivity {

    /**
     * When this hook supports a method, PatchProxy.accessDispatch runs in place of that method's
     * body, which is then skipped; every method below starts with this check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * launch AdvertisementActivity with ads item bean and skip params
     */
    public static void launch(Context context, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{context, params}, null, changeQuickRedirect, true, 10573, new Class[]{Context.class, Map.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, params}, null, changeQuickRedirect, true, 10573, new Class[]{Context.class, Map.class}, void.class);
        } else {
            // Each map entry becomes an intent extra through IntentUtils.putExtras; readExtras
            // expects a serializable AdItemBean under "ad_item_bean" and a string under
            // "skip_param".
            Intent intent = new Intent(context, AdvertisementActivity.class);
            IntentUtils.putExtras(intent, params);
            context.startActivity(intent);
        }
    }

    private ImageView adImageView;
    private TextView adTimeView;

    /**
     * Created in onCreate and shared by both click listeners and onDestroy; its finished flag is
     * the single guard deciding which exit path runs.
     */
    private AdCountDownTimer countDownTimer;

    private String skipParam;
    private AdItemBean adItem;

    /**
     * Countdown length in milliseconds; stays 3000 unless readExtras derives it from the ad's
     * advertTime.
     */
    private long adDuration = 3000;

    /**
     * Overridden with an empty body, so no status bar styling is applied here; the window is made
     * full-screen in onCreate instead.
     */
    @Override
    public void applyDefaultStatusBar() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10574, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10574, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            /** 设置无状态栏模式 */
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_advertisement);
            // Order matters: readExtras sets adItem and adDuration before initViews and
            // loadAdImage read adItem, and before the timer is built from adDuration. If
            // readExtras already called openNextPage, the activity is finishing and the countdown
            // is not started.
            readExtras();
            initViews();
            loadAdImage();

            countDownTimer = new AdCountDownTimer(adDuration, 100);
            if (!isFinishing()) {
                countDownTimer.startCountDown();
            }
            pageName = "启动广告页";
        }
    }


    @Override
    protected void onDestroy() {
        // Stops any pending tick or onFinish, so openNextPage cannot be triggered after the
        // activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void readExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10575, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10575, new Class[0], void.class);
        } else {
            Bundle data = getIntent().getExtras();
            // Without an ad bean there is nothing to show, so the user is routed on at once.
            // skipParam has not been read yet, so openNextPage ends up at NavigationActivity.
            if (data == null || !data.containsKey("ad_item_bean")) {
                openNextPage();

            } else {
                skipParam = data.getString("skip_param");

                adItem = (AdItemBean) data.getSerializable("ad_item_bean");
                if (adItem != null) {
                    String duration = adItem.advertTime;
                    if (!StringUtils.isEmpty(duration)) {
                        // advertTime is in seconds: "5" gives 5 * 1000L = 5000 ms. The long
                        // literal keeps the product in long arithmetic.
                        adDuration = NumberUtils.toInt(duration) * 1000L;
                    } else {
                        adDuration = 3000;
                    }
                } else {
                    openNextPage();
                }
            }
        }
    }

    private void openNextPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10576, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10576, new Class[0], void.class);
        } else {
            // A skip parameter counts as a jump target only if it parses as a JSON object with a
            // "t" key, for example {"t":"x"}. Parse failures are logged and fall through to
            // NavigationActivity.
            JSONObject parseObject = null;
            if (!StringUtils2.isEmpty(skipParam)) {
                try {
                    parseObject = new JSONObject(skipParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (parseObject != null && parseObject.has("t")) {
                Intent jumpIntent = IntentFactory.createIntent(this, skipParam);
                // If IntentFactory returns null, no page is started, but the activity still
                // finishes below.
                if (jumpIntent != null) {
                    startActivity(jumpIntent);
                }
            } else {
                NavigationActivity.launch(this, false);
                overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
            }
            finish();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10577, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10577, new Class[0], void.class);
        } else {
            adImageView = (ImageView) findViewById(R.id.iv_ad);
            adImageView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10567, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10567, new Class[]{View.class}, void.class);
                    } else {
                        // A tap acts only with a non-empty linkUrl while the timer is still
                        // running. Because of the && order, an empty link never calls
                        // cancelIfRunning, so the countdown keeps going. A tap after expiry or
                        // after skip does nothing.
                        if (adItem == null) return;
                        String linkUrl = adItem.linkUrl;
                        if (!StringUtils.isEmpty(linkUrl) && countDownTimer.cancelIfRunning()) {

                            StatisticsUtils.trackEvent(AdvertisementActivity.this, "ope_sp_num", "", adItem.dataFromType, "", -1, "活动", "type", "广告");

                            // linkUrl serves as both the page URL and the share URL, and webTitle
                            // as both the page title and the statistics value.
                            Map<String, Object> params = new HashMap<>();
                            params.put("wapTitle", adItem.webTitle);
                            params.put("shareTitle", adItem.shareTitle);
                            params.put("shareUrl", linkUrl);
                            params.put("shareContent", adItem.shareContent);
                            params.put("wapUrl", linkUrl);
                            params.put("shareType", 5);
                            params.put("isShare", true);
                            params.put("shareImageUrl", adItem.strShareLogo);

                            //统计添加
                            params.put("statShareEventId", "share-");

                            params.put("statPageEventValue", adItem.webTitle);
                            params.put("fromPage", "qidong");

                            StockWapActivity.start(AdvertisementActivity.this, 0, params);
                            // Finishes directly rather than through openNextPage, so neither the
                            // skip target nor NavigationActivity opens on this path.
                            finish();
                        }
                    }
                }


            });
            adTimeView = (TextView) findViewById(R.id.tv_ad_time);
            LinearLayout adSkipView = (LinearLayout) findViewById(R.id.ll_ad_skip);
            adSkipView.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10568, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10568, new Class[]{View.class}, void.class);
                    } else {
                        // Skip acts only while the countdown is running; once onFinish or an ad
                        // tap has set the flag, the tap is ignored.
                        if (countDownTimer.cancelIfRunning()) {

                            StatisticsUtils.trackEventParam(AdvertisementActivity.this, "ope_sp_num", "type", "跳过");
                            openNextPage();
                        }
                    }
                }
            });
        }
    }

    private void loadAdImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10578, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10578, new Class[0], void.class);
        } else {
            // The image is read from local storage, not fetched. The last path segment of imageUrl
            // names a file in the root dir's adPics folder: ".../a/ad1.png" reads rootDir +
            // "adPics/ad1.png". An imageUrl of "/" splits to an empty array and is skipped. If
            // decoding fails, the view is left unchanged.
            if (adItem == null || TextUtils.isEmpty(adItem.imageUrl)) {
                return;
            }
            String[] imgStrings = adItem.imageUrl.split("/");
            if (imgStrings.length > 0) {
                if (TextUtils.isEmpty(FileUtils.getRootDir())) {
                    ToastUtils.showToast(this, "文件目录异常");
                } else {
                    Bitmap img = BitmapFactory.decodeFile(FileUtils.getRootDir() + "adPics/" + imgStrings[imgStrings.length - 1]);
                    if (img != null) {
                        adImageView.setImageBitmap(img);
                    }

                }
            }
        }
    }

    /**
     * Adds a finished flag to CountDownTimer so that expiry and user cancellation exclude each
     * other. The timer is created on the main thread, so its callbacks and the click listeners all
     * run there.
     */
    private class AdCountDownTimer extends CountDownTimer {
        public ChangeQuickRedirect changeQuickRedirect;
        private boolean finished = false;

        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 10569, new Class[]{long.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 10569, new Class[]{long.class}, void.class);
            } else {
                if (adTimeView != null && !finished) {
                    // Shows whole seconds rounded up: 2400 ms left gives 2400/1000 + 1 = 3, and
                    // anything from 0 to 999 ms shows 1.
                    adTimeView.setText(Long.toString(millisUntilFinished / 1000 + 1));
                }
            }
        }

        @Override
        public void onFinish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10570, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10570, new Class[0], void.class);
            } else {
                if (adTimeView != null && !finished) {
                    // The flag is set before navigating, so a later skip or ad tap cannot open a
                    // second page.
                    finished = true;
                    adTimeView.setText("0");
                    openNextPage();
                }
            }
        }

        public void startCountDown() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10571, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10571, new Class[0], void.class);
            } else {
                // Clears the flag so a countdown cancelled earlier can run and finish again.
                finished = false;
                start();
            }
        }

        public boolean cancelIfRunning() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10572, new Class[0], boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10572, new Class[0], boolean.class);
            } else if (!finished) {
                // Returns true only for the first call before expiry. Later calls, and calls after
                // onFinish, return false and leave the timer alone.
                finished = true;
                cancel();
                return true;
            }
            return false;
        }
    }
}
