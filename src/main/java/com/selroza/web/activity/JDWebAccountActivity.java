/*
 * An account web container that loads a URL passed as an intent extra, hides both title areas and
 * uses an immersive status bar. launch builds the intent, and onCreate defers to the base class
 * before hiding the titles. The back button is guarded: on the two pages matched in onBackPressed
 * it closes at once, and on other pages it asks for confirmation first. Every method, including
 * the two dialog listeners, first checks PatchProxy for a redirect under its own id.
 */
package com.selroza.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selroza.frame.utils.DialogUtils;
import com.selroza.web.base.JDWebBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 账户相关h5容器
 */
public class JDWebAccountActivity extends JDWebBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param url 网址
     */
    public static void launch(Context context, int requestCode, String url) {
        // Static method, so PatchProxy gets null as the target and true as the static flag.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), url}, null, changeQuickRedirect, true, 5179, new Class[]{Context.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), url}, null, changeQuickRedirect, true, 5179, new Class[]{Context.class, int.class, String.class}, void.class);
        } else {
            Intent intent = new Intent(context, JDWebAccountActivity.class);
            intent.putExtra(JDWebBaseActivity.urlExtraKey, url);
            // A requestCode of 0 means a plain start with no result, and any other value casts
            // context to Activity, so it must then be an Activity or a ClassCastException follows.
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5180, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5180, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            // Runs only after super.onCreate has finished, and only when no redirect took the
            // call.
            hideTitleBar();
            hideSpaceTitle();
        }
    }

    @Override
    public void applyStatusBarDefault() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5182, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5182, new Class[0], void.class);
        } else {
            // Turns on the immersive status bar in place of the base class default.
            setImmersiveStatusBar(true);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5183, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5183, new Class[0], void.class);
            // Returns here instead of using an else, so the normal back logic below is skipped
            // when a redirect is taken.
            return;
        }
        // If the fragment or its web view is missing, or the URL is empty, the press does nothing
        // and the activity stays open, because super.onBackPressed is never called.
        if (webFragment != null && webFragment.getWebView() != null) {
            String url = webFragment.getWebView().getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Plain substring match, so the names also match inside a longer path or a query
                // string.
                if (url.contains("select-bank.html") || url.contains("account-progress.html")) {
                    closeActivity();
                } else {
                    // The cancel button only dismisses the dialog and keeps the page, while the
                    // confirm button closes the activity.
                    DialogUtils.getInstance().showConfirmDialog(this, "温馨提示", "当前在开户过程中，是否退出", "取消", new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5177, new Class[]{DialogInterface.class, int.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5177, new Class[]{DialogInterface.class, int.class}, void.class);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }, "确认", new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5178, new Class[]{DialogInterface.class, int.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5178, new Class[]{DialogInterface.class, int.class}, void.class);
                            } else {
                                // Closes without dismissing the dialog first.
                                closeActivity();
                            }
                        }
                    });
                }
            }
        }
    }
}
