package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Stand-in for the Meizu push SDK's receiver base class (see PushManager): the app's receiver gets the
 * SDK's events through these methods; with no SDK running here none is sent.
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty in this stub, so none of the callbacks below ever runs. The real base class reads the
     * push SDK's broadcast and calls the matching method.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onMessage(Context context, String message);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onPushStatus(Context context, PushSwitchStatus status);

    public abstract void onRegisterStatus(Context context, RegisterStatus status);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);

    public void onNotificationArrived(Context context, String title, String content, String customContent) {
    }

    public void onNotificationClicked(Context context, String title, String content, String customContent) {
    }
}
