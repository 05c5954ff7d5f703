/*
 * A web container shown as a full-size window anchored to the bottom, with a bottom animation
 * style and both title areas hidden. launch adds transparency and progress-bar flags to the URL
 * extra, and initExtras lets the base class read its extras before readIntentExtras reshapes the
 * window. applyStatusBarDefault is empty, so no status bar styling is applied here.
 */
package com.selroza.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.selroza.web.ResourceIds;
import com.selroza.web.base.JDWebBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JDWebQuickOrderActivity extends JDWebBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param url 网址
     */
    public static void launch(Context context, int requestCode, String url) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), url}, null, changeQuickRedirect, true, 5187, new Class[]{Context.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), url}, null, changeQuickRedirect, true, 5187, new Class[]{Context.class, int.class, String.class}, void.class);
        } else {
            Intent intent = new Intent(context, JDWebQuickOrderActivity.class);
            intent.putExtra(JDWebBaseActivity.urlExtraKey, url);
            // These two flags are stored under literal string keys instead of base class
            // constants: a transparent window and no progress bar.
            intent.putExtra("is_transparent", true);
            intent.putExtra("is_progressbar_enable", false);
            // requestCode 0 starts plainly, and any other value needs context to be an Activity.
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5188, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5188, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            hideTitleBar();
            hideSpaceTitle();
        }
    }

    @Override
    public void initExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5189, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5189, new Class[0], void.class);
        } else {
            // The base class reads its extras first, and only then is the window reshaped.
            super.initExtras();
            readIntentExtras();
        }
    }

    /**
     * Left empty, so the base class status bar styling is skipped for this window.
     */
    @Override
    public void applyStatusBarDefault() {
    }

    /**
     * Reads no extras; it sizes, places and animates the window.
     */
    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5190, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5190, new Class[0], void.class);
        } else {
            Window win = getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            // Width and height both fill the parent, so the window is full size.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // This gravity is replaced two lines down, because setGravity(BOTTOM) also writes the
            // gravity attribute, so the window ends up anchored to the bottom.
            params.gravity = Gravity.CENTER_HORIZONTAL;
            win.setAttributes(params);
            win.setGravity(Gravity.BOTTOM);
            // The style resource supplies the window's enter and exit animations.
            win.setWindowAnimations(ResourceIds.StyleRes.DialogBottomStyle);//动画
        }
    }
}
