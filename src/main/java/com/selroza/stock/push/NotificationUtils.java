/*
 * Decides how an incoming push message is shown and reports it to the server. showMessage checks
 * that the payload has a non-empty "d" field, reports the receipt, and drops the message if that
 * "d" value was already stored in UserPrefs. Otherwise it stores the value and either shows an
 * in-app top dialog when the app is in the foreground or posts a system notification. The
 * singleton's synchronized methods share one lock, so only one message is processed at a time and
 * only one dialog is tracked.
 */
package com.selroza.stock.push;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;
import com.selroza.stock.push.bean.PushMessageItem;
import com.selroza.stock.push.receiver.NotificationReceiver;
import com.selroza.stock.push.request.PushClickRequest;
import com.selroza.stock.push.request.PushReceiveRequest;

public class NotificationUtils {

    private static volatile NotificationUtils instance;

    //自定义消息Dialiog
    private Dialog dialog;

    /**
     * Returns the shared instance; because the method itself is synchronized, every caller holds
     * the class lock and the instance is created at most once.
     */
    public static synchronized NotificationUtils getInstance() {
        if (instance == null) {
            synchronized (NotificationUtils.class) {
                if (instance == null) {
                    instance = new NotificationUtils();
                }
            }
        }
        return instance;
    }

    /**
     * A message is rejected when the context, item or JSON object is missing or the JSON has no
     * "d" key; such messages are only logged in debug builds.
     */
    public synchronized void showMessage(Context context, PushMessageItem item) {
        if (context == null || item == null || item.msgObj == null || !item.msgObj.has("d")) {
            if (LogUtils2.isDebug)
                LogUtils2.d("*****NotificationUtils*****", "推送消息无效");
            }else {
            // A "d" key that is present but empty also drops the message, and no receipt report is
            // sent for it.
            if (StringUtils.isEmpty(item.msgObj.optString("d"))) {
                return;
            }

            //收到推送时向服务端汇报
            new PushReceiveRequest(context, item.msgObj.optString("d"), item.msgObj.optString("t"), item.msgChannel).exec();

            // The receipt report above is sent before this duplicate check, so a repeated "d"
            // value is still reported to the server but is not shown a second time.
            if (UserPrefs.getPushMsgIds(context).contains(item.msgObj.optString("d"))) {
                if (LogUtils2.isDebug)
                    LogUtils2.d("*****NotificationUtils*****", "同时推送两条相同内容的消息 msgId= " + item.msgObj.optString("d"));
                return;
            } else {
                if (LogUtils2.isDebug)
                    LogUtils2.d("*****NotificationUtils*****", "推送消息有效");
            }

            // The id is stored before anything is shown, so a second delivery of the same message
            // arriving later is caught by the check above.
            UserPrefs.savePushMsgId(context, item.msgObj.optString("d"));
            // In the foreground the message goes to the in-app dialog; in the background it
            // becomes a system notification whose tap is handled by NotificationReceiver.
            if (AppContextUtils.isAppForeground(context)) {
                showCustomDialog(context, item);
            } else {
                showSystemNotification(context, item);
            }

        }
    }

    /**
     * 显示系统通知消息
     *
     */
    private void showSystemNotification(Context context, PushMessageItem item) {
        if(context == null || item == null || item.msgObj == null){
            return;
        }
        if (LogUtils2.isDebug)
            LogUtils2.d("*****NotificationUtils*****", "通知消息显示");

        // The item id serves as the PendingIntent request code, the notification channel id and
        // the notify id, so two items with the same id replace each other's notification.
        int id = item.id;
        String content = item.msgObj.optString("co");
        String title = item.msgObj.optString("ti");
        // Nothing is posted when both the title ("ti") and the content ("co") are empty; one of
        // the two is enough.
        if(!TextUtils.isEmpty(content)||!TextUtils.isEmpty(title)){
            final String NOTIFICATION_ACTION = "com.selroza.stock.action.NOTIFICATION_CLICK";
            Intent intent = new Intent(NOTIFICATION_ACTION);
            intent.setComponent(new ComponentName(context.getPackageName(), NotificationReceiver.class.getName()));
            intent.putExtra("param", item.msgObj.toString());
            intent.putExtra("channel", item.msgChannel);
            // The full JSON and the channel travel in the broadcast extras. FLAG_UPDATE_CURRENT
            // refreshes the extras of an existing intent with the same request code, and
            // FLAG_ONE_SHOT lets the intent fire only once.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                Notification notification;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O a notification needs a channel, so one is created per item id
                    // and named after the title, with low importance.
                    NotificationChannel channel = new NotificationChannel(id + "", title, NotificationManager.IMPORTANCE_LOW);
                    manager.createNotificationChannel(channel);
                    notification = new Notification.Builder(context, id + "")
                        .setContentTitle(title)
                        .setContentText(toHalfWidth(content))
                        .setSmallIcon(R.mipmap.ic_app_logo)
                        .setAutoCancel(true)
                        .setTicker(context.getResources().getText(R.string.app_name))
                        .setContentIntent(pendingIntent)
                        .build();
                } else {
                    // Before Android O the support builder is used; the channel id argument is
                    // passed but has no effect on those versions.
                    notification = new NotificationCompat.Builder(context, id + "")
                        .setContentTitle(title)
                        .setContentText(toHalfWidth(content))
                        .setOngoing(true)
                        .setSmallIcon(R.mipmap.ic_app_logo)
                        .setAutoCancel(true)
                        .setTicker(context.getResources().getText(R.string.app_name))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent)
                        .build();
                }
                // These fields are set on the built notification for both branches: vibration
                // pattern of 0 ms delay, 100 ms on, 200 ms off, 100 ms on, plus the default sound
                // flag.
                notification.icon = R.mipmap.ic_app_logo;
                notification.vibrate = new long[] { 0, 100, 200, 100 };
                notification.defaults |= Notification.DEFAULT_SOUND;
                manager.notify(item.id, notification);
            }
        }

    }

    /**
     * 显示自定义消息
     *
     */
    private synchronized void showCustomDialog(final Context context, final PushMessageItem item) {
        if (context == null || item == null || item.msgObj == null) {
            return;
        }
        if (LogUtils2.isDebug)
            LogUtils2.d("*****NotificationUtils*****", "自定义消息显示");

        String content = item.msgObj.optString("co");
        String title = item.msgObj.optString("ti");
        if(!TextUtils.isEmpty(content)||!TextUtils.isEmpty(title)){
            // Only one dialog is kept at a time; a dialog still showing from an earlier message is
            // cancelled before the new one replaces the field.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            // The dialog is built only when the title or content is non-empty, the same rule the
            // system notification uses.
            dialog = new Dialog(context, R.style.DialogNotification);
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_notification, null);
            TextView tvTitle = dialogView.findViewById(R.id.tv_dialog_notification_title);
            TextView tvInfo = dialogView.findViewById(R.id.tv_dialog_notification_content);

            if (LogUtils2.isDebug)
                LogUtils2.d("*****NotificationUtils*****", "自定义消息显示："+item.msgObj.toString());

            tvTitle.setText(title);
            tvInfo.setText(content);
            dialog.setContentView(dialogView);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.TOP;
                params.width = DeviceInfo2.getInstance(context).getScreenWidth();
                // Height scales 130 px against a 1280 px reference screen; for example a 1920 px
                // tall screen gives (int)(1920 * 130 / 1280f) = 195 px.
                params.height = (int) (DeviceInfo2.getInstance(context).getScreenHeight() * 130 / 1280f);
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
                window.setAttributes(params);
                //显示5秒后自动关闭
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // The dialog cancels itself 5000 ms after it is shown, using a delayed task
                    // posted on its own view.
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(final DialogInterface dialog) {
                            dialogView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null) {
                                        dialog.cancel();
                                    }
                                }
                            }, 5000);
                        }
                    });
                }
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
                // Tapping anywhere in the dialog view closes it and opens the page described by
                // the message.
                dialogView.setOnClickListener(new NotificationClickListener(context, dialog, item));
                dialog.show();
            }
        }
    }

    /**
     * Click handler for the in-app dialog; it holds the context, dialog and item of the message it
     * was created for.
     */
    class NotificationClickListener implements View.OnClickListener {

        private Context context;
        private Dialog dialog;
        private PushMessageItem item;

        public NotificationClickListener(Context context, Dialog dialog, PushMessageItem item) {
            this.context = context;
            this.dialog = dialog;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens on a tap if the context, item or JSON is missing.
            if(context == null || item == null || item.msgObj == null){
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }

            // IntentFactory builds the target page from the whole JSON string; the click report is
            // sent only when an intent was produced and started.
            Intent intent = IntentFactory.createIntent(context, item.msgObj.toString());
            if (context != null && intent != null) {
                context.startActivity(intent);
                //点击时向服务器汇报
                new PushClickRequest(context, item.msgObj.optString("d"), item.msgObj.optString("t"), item.msgChannel).exec();
            }
        }
    }

    /**
     * 全角字符变半角字符
     */
    public  static  String toHalfWidth(String input)
    {
        // A null input gives an empty string, so callers always get a non-null text.
        if ( null == input )
        {
            return "" ;
        }

        char[] c = input.toCharArray() ;
        for ( int i = 0 ; i < c.length ; i++ )
        {
            // Converts the full-width space 12288 to the ASCII space 32, and full-width characters
            // 65281 to 65374 to ASCII 33 to 126 by subtracting 65248; for example 65296 becomes
            // 48, the digit "0". Other characters are left unchanged.
            if ( c[i] == 12288 )
            {
                c[i] = ( char ) 32;
            }
            else  if ( c[i] > 65280 && c[i] < 65375 )
            {
                c[i] = ( char ) (c[i] - 65248);
            }
        }
        return   new  String( c);
    }
}
