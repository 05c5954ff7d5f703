/*
 * Asks the user to turn on notifications when the device reports them off, and offers to open the
 * app's system details screen. It runs only on KitKat (API 19) and later and relies on
 * PermissionUtils for the check. Any exception from the check or the dialog is swallowed, so the
 * caller is never interrupted.
 */
package com.jd.jr.stock.core.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.jd.jr.stock.frame.utils.DialogUtils2;

public class NotificationHelper {
    public static void showNotificationDialog(final Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!PermissionUtils.isNotificationsEnabled(context)) {
                    // The first button only dismisses; the second dismisses and then opens the
                    // settings screen for this package.
                    DialogUtils2.getInstance().showDialog(context, "开启通知","及时接收股价提醒、牛人调仓、智能选股等重要信息", "下次再说"
                            , new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "马上打开",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent  intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    // The package: scheme URI selects which app's details page the
                                    // settings screen displays.
                                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                    context.startActivity(intent);
                                }
                            }
                    );
                }
            }
        } catch (Exception e) {

        }
    }
}
