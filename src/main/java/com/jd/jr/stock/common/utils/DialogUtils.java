/*
 * Shows the app's standard CustomDialog and tracks one live dialog per screen. Each overload fills
 * defaults and forwards to the full version, which refuses contexts that are not live Activities.
 * It builds the dialog, shows it and records it under the context's simple class name. Showing a
 * new dialog for the same name cancels the old one, and dismissal removes a dialog from the map
 * only when it is still the current entry. cancelDialog lets a screen close its dialog.
 */
package com.jd.jr.stock.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import com.jd.jr.stock.common.widget.CustomDialog;
import com.jd.jr.stock.web.R;

import java.util.HashMap;
import java.util.Map;

public class DialogUtils {
    /**
     * Both the instance and the map are created in getInstance, so the other methods depend on
     * getInstance having been called first.
     */
    private static DialogUtils instance = null;
    /**
     * Maps a context's simple class name to its latest dialog. Two instances of the same Activity
     * class share one entry.
     */
    private static Map dialogMap = null;

    public static DialogUtils getInstance() {
        if (null == instance) {
            instance = new DialogUtils();
        }
        if (null == dialogMap) {
            dialogMap = new HashMap();
        }
        return instance;
    }

    // 取消当前页面缓存的窗体
    public void cancelDialog(Context context) {
        // Only a dialog that is still showing is cancelled and removed; a dismissed one has
        // already been removed on dismiss.
        if (dialogMap.containsKey(context.getClass().getSimpleName())) {
            // A null context throws NullPointerException at the key lookup above.
            Dialog dialog = (Dialog) dialogMap.get(context.getClass().getSimpleName());
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                    dialogMap.remove(context.getClass().getSimpleName());
                }
            }
        }
    }

    //缓存窗体
    private void putDialog(String contextName, Dialog dialog) {
        // Any previous dialog stored under the same name is cancelled before being replaced, so
        // each screen keeps only one visible dialog.
        if (dialogMap.containsKey(contextName)) {
            if (dialogMap.get(contextName) != null) {
                ((Dialog) dialogMap.get(contextName)).cancel();
                dialogMap.remove(contextName);
            }
        }
        dialogMap.put(contextName, dialog);
    }

    /**
     * 统一弹出窗
     *
     * @param context
     * @param message
     */
    public void showInfoDialog(Context context, String title, String message, String negativeText,
                               DialogInterface.OnClickListener negativeOpearationListener) {
        // Forwards with a centered title, no positive button, no dismiss callback and no close
        // control.
        showInfoDialog(context, title, true, message, negativeText, negativeOpearationListener, null, null,null, null, false);
    }

    /**
     * 统一弹出窗
     *
     * @param context
     * @param message
     */
    public void showInfoDialog(Context context, String title, String message, String negativeText,
                               DialogInterface.OnClickListener negativeOpearationListener,
                               String positiveText,
                               DialogInterface.OnClickListener positiveOpearationListener) {
        // Forwards with no button color; that overload then adds no dismiss callback and hides the
        // close control.
        showInfoDialog(context, title, true, message, negativeText, negativeOpearationListener, positiveText, positiveOpearationListener,null);
    }

    public void showInfoDialog(Context context, String title, boolean isTitleGravityCenter, String message, String negativeText,
                               DialogInterface.OnClickListener negativeOpearationListener,
                               String positiveText,
                               DialogInterface.OnClickListener positiveOpearationListener,
                               String positiveButtonColor) {
        showInfoDialog(context, title, isTitleGravityCenter, message, negativeText, negativeOpearationListener, positiveText, positiveOpearationListener, positiveButtonColor,null, false);
    }

    /**
     * 统一弹出窗
     *
     * @param context
     * @param message
     */
    public void showInfoDialog(Context context, String title, boolean isTitleGravityCenter, String message, String negativeText,
                               DialogInterface.OnClickListener negativeOpearationListener,
                               String positiveText,
                               DialogInterface.OnClickListener positiveOpearationListener,
                               String positiveButtonColor,
                               DialogInterface.OnDismissListener onDismissListener, boolean isShowClose) {
        // Requires a live Activity, so an Application context or a finishing Activity shows
        // nothing.
        if (!AppUtils.isContextValid(context, true)) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title, isTitleGravityCenter);
        } else {
            // An empty title falls back to the common dialog title resource.
            builder.setTitle(context.getString(R.string.common_dialog_title), isTitleGravityCenter);
        }
        builder.setMessage(message);
        builder.setIsShowClose(isShowClose);

        // A missing listener becomes one that only dismisses, so the button still closes the
        // dialog.
        if (null == negativeOpearationListener) {
            negativeOpearationListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }

        if (null == positiveOpearationListener) {
            positiveOpearationListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
        }
        // The positive button is added only with non-empty text. Color.parseColor throws on an
        // unknown color string, which is caught and leaves the default color.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveOpearationListener);
            if (!TextUtils.isEmpty(positiveButtonColor)) {
                try {
                    builder.setPositiveButtonColor(Color.parseColor(positiveButtonColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeOpearationListener);
        }
        Dialog dialog = builder.create();
        // Touching outside does not close the dialog; it closes only through its buttons or by
        // code.
        dialog.setCanceledOnTouchOutside(false);
        final String contextName = context.getClass().getSimpleName();
        final DialogInterface.OnDismissListener dismissListener = onDismissListener;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The identity check keeps a replaced dialog's late dismissal from removing the
                // newer dialog stored under the same name.
                if (dialogMap != null && dialogMap.get(contextName) == d) {
                    dialogMap.remove(contextName);
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss(d);
                }
            }
        });
        dialog.show();
        // The dialog is registered after show(), and putDialog cancels any earlier dialog for the
        // same screen.
        putDialog(context.getClass().getSimpleName(), dialog);
    }

}
