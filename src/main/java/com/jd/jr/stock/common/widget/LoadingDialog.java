/*
 * Shows a modal loading indicator: a dimmed, animated dialog whose layout is set in onCreate. The
 * static show() helper returns null when AppUtils.isContextValid rejects the context, and
 * otherwise builds, configures and shows the dialog. All touches routed to the dialog are
 * consumed.
 */
package com.jd.jr.stock.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.jd.jr.stock.common.utils.AppUtils;
import com.jd.jr.stock.web.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.Style_Dialog_Loading);

    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams wlBuilder = this.getWindow().getAttributes();
        wlBuilder.windowAnimations = R.style.Anim_Loading_Dialog;
        // Assigning flags replaces any flags already set with dim-behind alone; dimAmount 0.3 sets
        // how dark the background gets.
        wlBuilder.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlBuilder.dimAmount = 0.3f;
        this.setContentView(R.layout.common_loading);
    }

    public static LoadingDialog show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

        if (!AppUtils.isContextValid(context, true)) {
            return null;
        }

        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Showing here triggers onCreate, so the returned dialog already has its layout.
        dialog.show();


        return dialog;
    }


    /**
     * Returning true consumes every touch passed here, which skips Dialog's default
     * cancel-on-touch-outside handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


}
