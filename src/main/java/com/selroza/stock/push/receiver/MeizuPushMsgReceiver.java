/*
 * Subclass of the Meizu push SDK receiver that routes its callbacks to PushUtils under channel
 * code "2". The push id is saved from onRegisterStatus, while onRegister only logs it.
 * Pass-through messages go to receivePushMessage, notification arrivals to reportPushMessage and
 * clicks to openPushAction. The last two pass only the customContent string and drop title and
 * content. The remaining status callbacks (switch, unregister, tags, alias) do nothing but log in
 * debug builds.
 */
package com.selroza.stock.push.receiver;

import android.content.Context;

import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.stock.push.PushUtils;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * 魅族通道接收器
 */
public class MeizuPushMsgReceiver extends MzPushMessageReceiver {
    public static final String LogTag = "*****MeizuPush*****";
    /**
     * Only logs the id; saving the token happens in onRegisterStatus below.
     */
    @Override
    public void onRegister(Context context, String pushId) {
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "onRegister："+ pushId);
        }
    }

    @Override
    public void onMessage(Context context, String message) {
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "透传消息到达: "+message);
        }
        PushUtils.getInstance().receivePushMessage(message, "2");
    }

    @Override
    public void onUnRegister(Context context, boolean success) {
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "onUnRegister："+ success);
        }
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "onPushStatus："+ pushSwitchStatus.toString());
        }
    }

    /**
     * Reads the push id from the status object and stores it under channel "2" before logging;
     * this is the only place this receiver saves a token.
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        String pushId = registerStatus.getPushId();
        PushUtils.getInstance().saveToken("2", pushId);
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "注册成功："+ pushId);
        }
    }

    /**
     * Only customContent is forwarded, so any data the report needs must travel in that field
     * rather than in title or content.
     */
    @Override
    public void onNotificationArrived(Context context, String title, String content, String customContent) {
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "通知消息到达: title-"+title+" content-"+content + "customContent-"+customContent);
        }
        PushUtils.getInstance().reportPushMessage(customContent, "2");
    }

    /**
     * Click handling likewise passes customContent as the payload for openPushAction.
     */
    @Override
    public void onNotificationClicked(Context context, String title, String content, String customContent) {
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "通知消息点击: title-"+title+" content-"+content + "customContent-"+customContent);
        }
        PushUtils.getInstance().openPushAction(customContent, "2");
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "onUnRegisterStatus："+ unRegisterStatus);
        }
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "onSubTagsStatus："+ subTagsStatus);
        }
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "onSubAliasStatus："+ subAliasStatus);
        }
    }
}
