/*
 * Handles the notification-click broadcast: for the click action it reads the message fields, asks
 * the PushIntentFactory singleton for a target intent, and starts it. Other actions and null
 * inputs are ignored.
 */
package com.selroza.frame.xgpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selroza.frame.task.StatTask;
import com.selroza.frame.utils.AppLogger;

/**
 * 消息点击的广播接收类，该类会直接调用 PushIntentFactory.getInstance().getIntent()实现相关逻辑。
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) return;

        String action = intent.getAction();
        if ("com.selroza.stock.action.NOTIFICATION_CLICK".equals(action)) {
            String id = intent.getStringExtra("msgId");
            String type = intent.getStringExtra("type");
            String title = intent.getStringExtra("title");
            String param = intent.getStringExtra("param");
            String skipViewcode = intent.getStringExtra("skip_viewcode");
            String skipBuysell = intent.getStringExtra("skip_buysell");
            // This debug line logs only the type, title and param; the id and the skip fields are
            // not included.
            AppLogger.debug("tag", "xyz type " + type + " =title= " + title + " =param= " + param);
            Intent newIntent = PushIntentFactory.getInstance().getIntent(context, type, title, param, skipViewcode, skipBuysell);
            // Both stat tasks run only when the factory returned an intent, so a click that leads
            // nowhere is neither opened nor counted.
            if (newIntent != null) {
                context.startActivity(newIntent);
                new PushStatTask(context, type).execute();
                new StatTask(context, id, type).execute();
            }
        }
    }

}
