/*
 * Shows a GEM agreement page for one company ID and account, and submits it. start packs both
 * values into the intent; onCreate requires the companyId key and non-empty values for both, or
 * else it finishes, before it builds the title bar and the submit button. Each tap on submit
 * cancels an unfinished GemAgreementTask, sends a new one and records a tracking event. A result
 * code of "0" opens GEMChangeSignResultActivity and closes this screen; any other non-empty code
 * shows the server message as a toast.
 */
package com.selroza.trade.hs.gem.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.hs.gem.bean.GemResultBean;
import com.selroza.trade.hs.gem.task.GemAgreementTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description: 创业板转签签署协议界面
 */
public class GEMAgreementActivity extends BaseActivity {

    /**
     * Robust patch hook; in every method here, a present patch replaces the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 启动该activity时传递过来
    private String companyId;
    /**
     * Both IDs come from the intent extras and are sent unchanged with each submission.
     */
    private String account;

    /**
     * The latest submission, kept so that a repeat tap can cancel one that has not FINISHED.
     */
    private GemAgreementTask agreementTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1265, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1265, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(AppResources.LayoutRes.activity_gem_agreement);
            Bundle bundle = getIntent().getExtras();
            // Only the companyId key is checked for presence; a missing account still reads as
            // empty and is caught by the emptiness test below, which shows a toast before
            // finishing.
            if (bundle != null && bundle.containsKey("companyId")) {
                companyId = bundle.getString("companyId");
                account = bundle.getString("account");
                if (StringUtils.isEmpty(companyId) || StringUtils.isEmpty(account)) {
                    ToastUtils.showToast(this, "获取资金账号失败");
                    finish();
                    return;
                }
            } else {
                // Without any extras the screen closes silently, with no toast.
                finish();
                return;
            }

            // Views are built only once both IDs pass validation; the early returns leave them
            // unset.
            initViews();
        }
    }

    /**
     * 标题栏和内容区域初始化
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE);
        } else {
            initTitleBar();
            findViewById(AppResources.IdRes.tv_gem_agreement_submit).setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1262, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1262, new Class[]{View.class}, Void.TYPE);
                    } else {
                        submitAgreement();
                        // The event is tracked after submitAgreement has started the task, once
                        // per tap.
                        StatisticsUtils.trackEvent(GEMAgreementActivity.this, "jdStock_6_2016050410|89");
                    }
                }
            });
        }
    }

    // 导航以及设置标题栏
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1267, new Class[0], Void.TYPE);
        } else {
            // The back arrow only finishes this activity, without setting a result.
            addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick2(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1263, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1263, new Class[]{View.class}, Void.TYPE);
                    } else {
                        finish();
                    }
                }
            }));
            addTitleMiddle(new TitleBarTemplateText(this, "创业板转签协议", getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));
            setTitleLineHidden(true);
        }
    }

    // 提交协议
    private void submitAgreement() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1268, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1268, new Class[0], Void.TYPE);
        } else {
            // A submission still running is cancelled before the new one is created, so
            // agreementTask always refers to the latest task.
            if (agreementTask != null && agreementTask.getStatus() != AsyncTask.Status.FINISHED) {
                agreementTask.cancelTask(true);
            }
            agreementTask = new GemAgreementTask(this, companyId, account) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(GemResultBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1264, new Class[]{GemResultBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1264, new Class[]{GemResultBean.class}, Void.TYPE);
                    } else {
                        // A null result, missing data or an empty code is ignored and no message
                        // is shown. Example: code "0" opens the result screen with status "0" and
                        // an empty message, then finishes; code "1" toasts getMsg(), which gives
                        // an empty string when the server sent an empty message.
                        if (result != null && result.data != null) {
                            String code = result.data.getCode();
                            if (!StringUtils.isEmpty(code)) {
                                if (code.equals("0")) {
                                    GEMChangeSignResultActivity.start(GEMAgreementActivity.this, "0", "", companyId, account, 0);
                                    finish();
                                } else {
                                    ToastUtils.showToast(GEMAgreementActivity.this, result.data.getMsg());
                                }
                            }
                        }
                    }
                }
            };
            agreementTask.exec();
        }
    }

    /**
     * Opens this screen for the given company ID and account. A requestCode of 0 uses plain
     * startActivity; any other value calls startActivityForResult, which needs context to be an
     * Activity, or the cast throws ClassCastException.
     */
    public static void start(Context context, String companyId, String account, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, companyId, account, new Integer(requestCode)}, null, changeQuickRedirect, true, 1269, new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, companyId, account, new Integer(requestCode)}, null, changeQuickRedirect, true, 1269, new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, GEMAgreementActivity.class);
            intent.putExtra("companyId", companyId);
            intent.putExtra("account", account);
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }
}
