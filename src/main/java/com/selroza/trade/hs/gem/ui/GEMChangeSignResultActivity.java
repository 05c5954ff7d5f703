/*
 * Shows the outcome of the 创业板转签 flow from a result code carried in the launching Intent. start
 * packs the code, the message, companyId and account into extras. onCreate reads them back and
 * closes at once if gemResultCode is absent; otherwise initViews finds the widgets and wires the
 * clicks, then updateViewsByResult picks the icon, the texts and the visibility for "0" (waiting),
 * "1" (success) or "-1" (failure). The stored resultCode is shared state: the bottom-button
 * handler and exitWithStat read it again later to choose a route and an exit event. Every method,
 * including the anonymous listeners, first asks PatchProxy; when it reports support, the call goes
 * to accessDispatch and the method's own body is skipped.
 */
package com.selroza.trade.hs.gem.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.config.ConfigHelper;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * <b>创业板转签结果页</b>
 */
public class GEMChangeSignResultActivity extends BaseActivity {
    /**
     * Static redirect handle given to every PatchProxy check in this class. Each anonymous
     * listener declares its own instance field of the same name, and that field shadows this one
     * inside the listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Raw strings from the Intent extras. resultCode is compared only with "0", "1" and "-1". Any
     * other value leaves the views as the layout defines them, logs no exit event and makes the
     * bottom button do nothing.
     */
    private String resultCode, resultMsg;
    /**
     * companyId and account are not shown on this page. They are only passed on to
     * GEMAgreementActivity.start when the failure button is tapped.
     */
    private String companyId;
    private String account;

    /**
     * All six view fields are filled by initViews. updateViewsByResult and bindClickListeners
     * dereference them, so both must run after the findViewById calls.
     */
    private TextView statusText;
    private ImageView statusIcon;
    private TextView noticeText;
    private TextView helpText;
    private TextView timeText;
    private TextView bottomText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch reports support for this method, it runs in place of the body below, and
        // super.onCreate and setContentView are skipped as well.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1273, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1273, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_gem_change_sign_result);
        //获取入参数据
        Bundle bundle = getIntent().getExtras();
        // Without the gemResultCode key there is nothing to show, so the page finishes before any
        // view is looked up or any listener is attached.
        if (bundle == null || !bundle.containsKey("gemResultCode")) {
            finish();
            return;
        }
        // getString returns null for extras the caller did not put. A null or empty resultMsg is
        // replaced with the generic failure text in updateViewsByResult.
        resultCode = bundle.getString("gemResultCode");
        resultMsg = bundle.getString("gemResultMsg");
        companyId = bundle.getString("companyId");
        account = bundle.getString("account");
        //填充页面内容
        initViews();
        // Must come after initViews, because it writes into the view fields that initViews
        // assigns.
        updateViewsByResult();
    }

    /**
     * 填充各个控件
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1274, new Class[0], Void.TYPE);
            return;
        }
        //导航栏
        initTitleBar();
        //获取控件
        statusText = (TextView) findViewById(AppResources.IdRes.tv_gem_sign_status);
        statusIcon = (ImageView) findViewById(AppResources.IdRes.iv_gem_sign_status);
        noticeText = (TextView) findViewById(AppResources.IdRes.tv_gem_sign_notice);
        helpText = (TextView) findViewById(AppResources.IdRes.tv_gem_sign_help);
        timeText = (TextView) findViewById(AppResources.IdRes.tv_gem_sign_time);
        bottomText = (TextView) findViewById(AppResources.IdRes.tv_gem_sign_bottom);
        // Listeners are attached whatever the result is. What bottomText does is decided at click
        // time from resultCode, not here.
        bindClickListeners();
    }

    /**
     * 使用标题栏控件
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1275, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1275, new Class[0], Void.TYPE);
            return;
        }
        // The title-bar back arrow goes through exitWithStat, the same path as the hardware back
        // key, so both log the per-result exit event before finishing.
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1270, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1270, new Class[]{View.class}, Void.TYPE);
                } else {
                    exitWithStat();
                }
            }
        }));

        addTitleMiddle(new TitleBarTemplateText(this, "创业板转签", getResources()
                .getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));
        setTitleLineHidden(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1276, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1276, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // For the back key, exitWithStat logs and calls finish. The event is still passed to super
        // afterwards, so the default back handling also runs. Other keys go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithStat();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitWithStat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1277, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1277, new Class[0], Void.TYPE);
            return;
        }
        // Each known result code maps to its own exit event id. An unmatched code logs nothing,
        // but the page still finishes.
        if (resultCode.equals("1")) {
            StatisticsUtils.trackEvent(this, "jdStock_8_201606203|41");
        } else if (resultCode.equals("-1")) {
            StatisticsUtils.trackEvent(this, "jdStock_8_201606203|43");
        } else if (resultCode.equals("0")) {
            StatisticsUtils.trackEvent(this, "jdStock_8_201606203|39");
        }
        finish();
    }

    private void bindClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1278, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1278, new Class[0], Void.TYPE);
            return;
        }
        // Help link, visible for waiting and failed results. It opens the help-center URL from
        // ConfigHelper in StockWapActivity under a fixed title, then logs a click event.
        helpText.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1271, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1271, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                String helpUrl = ConfigHelper.getHelpCenterUrl(GEMChangeSignResultActivity.this);
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("wapTitle", "帮助中心");
                param.put("wapUrl", helpUrl);
                StockWapActivity.start(GEMChangeSignResultActivity.this, 0, param);
                StatisticsUtils.trackEvent(GEMChangeSignResultActivity.this, "jdStock_8_201606203|44");
            }
        });
        bottomText.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1272, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1272, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Success ("1") opens the navigation screen and closes this page. Failure ("-1")
                // reopens the agreement page with the stored companyId and account, then closes.
                // Waiting ("0"), where this button is hidden, and any other code fall through with
                // no action.
                if (resultCode.equals("1")) {
                    StatisticsUtils.trackEvent(GEMChangeSignResultActivity.this, "jdStock_8_201606203|40");
                    //跳转导航页
                    Intent intent = IntentUtils.createIntent(GEMChangeSignResultActivity.this, "com.selroza.stock.navigation.activity.NavigationActivity");
                    intent.putExtra("page_type", 4098);
                    startActivity(intent);
                    finish();

                } else if (resultCode.equals("-1")) {
                    StatisticsUtils.trackEvent(GEMChangeSignResultActivity.this, "jdStock_8_201606203|42");

                    //跳转创业板协议页
                    GEMAgreementActivity.start(GEMChangeSignResultActivity.this, companyId, account, 0);
                    finish();
                }
            }
        });
    }

    /**
     * 根据结果码更新页面
     */
    private void updateViewsByResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1279, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1279, new Class[0], Void.TYPE);
            return;
        }
        // Each branch sets the icon, the status text and the visibility of all four other views,
        // so the three states never mix. timeText is hidden in every branch.
        if (resultCode.equals("0")) {
            //等待
            statusIcon.setImageResource(AppResources.DrawableRes.icon_deposit_audit);
            statusText.setText(getResources().getString(AppResources.TradeStrings.gem_sign_waiting));
            noticeText.setVisibility(View.GONE);
            helpText.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
        } else if (resultCode.equals("1")) {
            //成功
            statusIcon.setImageResource(AppResources.DrawableRes.icon_deposit_success);
            statusText.setText(getResources().getString(AppResources.TradeStrings.gem_sign_success));
            noticeText.setVisibility(View.VISIBLE);
            // The success notice is fixed text. Unlike the failure branch, it ignores resultMsg.
            noticeText.setText(getResources().getString(AppResources.TradeStrings.gem_sign_success_notice));
            helpText.setVisibility(View.GONE);
            bottomText.setVisibility(View.VISIBLE);
            bottomText.setText(getResources().getString(AppResources.TradeStrings.gem_sign_to_gem));
            timeText.setVisibility(View.GONE);
        } else if (resultCode.equals("-1")) {
            //失败
            statusIcon.setImageResource(AppResources.DrawableRes.icon_deposit_failed);
            statusText.setText(getResources().getString(AppResources.TradeStrings.gem_sign_failed));
            noticeText.setVisibility(View.VISIBLE);
            // An empty message falls back to the generic failure notice. The field itself is
            // overwritten, so any later read of resultMsg sees the fallback text.
            if(StringUtils.isEmpty(resultMsg)){
                resultMsg = getResources().getString(AppResources.TradeStrings.gem_sign_failed_notice);
            }
            noticeText.setText(resultMsg);
            helpText.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.VISIBLE);
            // The bottom label reads as a retry action, matching the "-1" branch of the bottomText
            // listener that reopens the agreement page.
            bottomText.setText(getResources().getString(AppResources.TradeStrings.gem_sign_try_again));
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * 开启此页面
     *
     * @param context
     * @param resultCode  转签结果代码
     * @param resultMsg   转签结果信息
     * @param companyId   券商id
     * @param account     账户
     * @param requestCode 为0时直接启动，否则等待返回结果
     */
    public static void start(Context context, String resultCode, String resultMsg, String companyId, String
            account, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, resultCode, resultMsg, companyId, account, new Integer(requestCode)}, null, changeQuickRedirect, true, 1280, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, resultCode, resultMsg, companyId, account, new Integer(requestCode)}, null, changeQuickRedirect, true, 1280, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // These extra keys must match the ones onCreate reads. gemResultCode is the one whose
        // absence makes the page close immediately.
        Intent intent = new Intent(context, GEMChangeSignResultActivity.class);
        intent.putExtra("gemResultCode", resultCode);
        intent.putExtra("gemResultMsg", resultMsg);
        intent.putExtra("companyId", companyId);
        intent.putExtra("account", account);
        // With requestCode 0, plain startActivity is used, so any Context works. Any other value
        // needs an Activity, because of the cast for startActivityForResult; a non-Activity
        // context throws ClassCastException.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
