/*
 * Shows short messages through one shared Toast that is reused across calls, and also offers info
 * dialogs and loading dialogs. showToastBase posts to the Activity's UI thread, creating the Toast
 * on first use and afterwards only replacing its text. The forceCancel flag, set by the showToast
 * overloads, decides whether cancelToast may dismiss and drop the shared Toast. showMiddleToast
 * leaves the flag as the last caller set it.
 */
package com.jd.jr.stock.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.jr.stock.common.widget.LoadingDialog;
import com.jd.jr.stock.common.widget.LoadingDialogWithMessage;

/**
 * description: Toast工具类
 **/
public class ToastUtils {
    protected static Toast toast;
    private static long timeStampNow;
    private static long timeStampFore;
    private static String oldMsg = "";
    private static boolean forceCancel = true;

    /**
     * 根据传递的msg显示toast
     */
    private static void showToastBase(final Context context, final String msg) {
        try {
            // Returns early for a null message or a context that AppUtils.isContextValid rejects.
            // Any exception, such as a failed cast to Activity, is caught and the toast is
            // skipped.
            if (msg == null || !AppUtils.isContextValid(context, true)) {
                return;
            }
            ((Activity) (context)).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toast == null) {
                        // Built from the application context so the cached Toast does not keep the
                        // Activity alive.
                        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                        toast.show();
                        timeStampFore = System.currentTimeMillis();
                    } else {
                        timeStampNow = System.currentTimeMillis();
                        oldMsg = msg;
                        // Reusing the Toast replaces the text on screen instead of queueing
                        // another toast.
                        toast.setText(msg);
                        toast.show();
                    }
                    timeStampFore = timeStampNow;
                }
            });
        } catch (Exception e) {
        }


    }

    /**
     * 取消当前显示的Toast
     */
    public static void cancelToast() {
        // When the last showToast passed flag false, cancel calls do nothing until a plain
        // showToast sets the flag back to true.
        if (toast != null && ToastUtils.forceCancel) {
            toast.cancel();
            // Clearing it makes the next message build a new Toast with the application context of
            // the context passed at that time.
            toast = null;
        }
    }

    /**
     * 显示短时提示
     */
    public static void showToast(Context context, String msg) {
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        // Plain calls always make the toast cancelable again.
        ToastUtils.forceCancel = true;
        showToastBase(context, msg);
    }

    /**
     * 显示短时提示
     *
     * @param flag 是否允许cancelToast取消该提示
     */
    public static void showToast(Context context, String msg, boolean flag) {
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        ToastUtils.forceCancel = flag;
        showToastBase(context, msg);
    }

    /**
     * 显示短时提示
     */
    public static void showToast(Context context, int msgID) {
        if (context == null) {
            return;
        }
        // getString throws for an unknown resource id.
        showToast(context, context.getString(msgID));
    }

    /**
     * 自定义弹框提示
     */
    public static void showCustomToast(Context context, String message) {
        if (context == null || StringUtil.isEmpty(message)) {
            return;
        }
        // The button only dismisses the dialog.
        DialogUtils.getInstance().showInfoDialog(context, "提示", message, "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * 显示自定义弹框提示
     */
    public static void showCustomToast(Context context, String msg, DialogInterface.OnClickListener listener) {
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        // The caller's listener handles the button click.
        DialogUtils.getInstance().showInfoDialog(context, "提示", msg, "知道了", listener);
    }

    /**
     * 显示提示，不改变forceCancel
     */
    public static void showMiddleToast(Context context, final String msg) {
        if (context == null || StringUtil.isEmpty(msg)) {
            return;
        }
        showToastBase(context, msg);


    }

    public static void showMiddleToast(Context context, int msgID) {
        if (context == null) {
            return;
        }
        showMiddleToast(context, context.getString(msgID));
    }

    /**
     * 显示加载框，msg为空时使用不带文字的LoadingDialog
     */
    public static LoadingDialog showLoadingDialog(Context context, String msg, boolean cancelable,
                                                  DialogInterface.OnCancelListener cancelListener) {
        // TextUtils.isEmpty is used here, so the text "null" counts as a message and goes to
        // LoadingDialogWithMessage.
        return TextUtils.isEmpty(msg) ? LoadingDialog.show(context, msg, cancelable, cancelListener)
                : LoadingDialogWithMessage.show(context, msg, cancelable, cancelListener);
    }
}
