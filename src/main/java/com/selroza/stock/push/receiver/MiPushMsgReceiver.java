/*
 * Receiver for the Xiaomi push SDK that tags its PushUtils calls with channel code "1".
 * Pass-through content goes to receivePushMessage, notification arrivals to reportPushMessage and
 * clicks to openPushAction; the latter two are skipped when the message is null. The registration
 * id is taken from the first argument of a successful register command in onReceiveRegisterResult
 * and saved with saveToken. onCommandResult records the arguments of successful alias, topic and
 * accept-time commands into instance fields.
 */
package com.selroza.stock.push.receiver;

import android.content.Context;

import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.stock.push.PushUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米通道接收器
 */

public class MiPushMsgReceiver extends PushMessageReceiver {
    public static final String LogTag = "*****MiPush*****";
    private String mAlias;
    private String mTopic;
    /**
     * Starts at -1, which differs from the 0 that the command handlers below treat as success.
     */
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mStartTime;
    private String mEndTime;
    private String mUserAccount;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        if (LogUtils.isDebug) {
            LogUtils.printLog(LogTag, "透传消息到达: "+miPushMessage.toString());
        }
        PushUtils.getInstance().receivePushMessage(miPushMessage.getContent(), "1");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (null != miPushMessage) {
            if (LogUtils.isDebug) {
                LogUtils.printLog(LogTag, "通知消息点击: "+miPushMessage.toString());
            }
            PushUtils.getInstance().openPushAction(miPushMessage.getContent(), "1");
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (null != miPushMessage) {
            if (LogUtils.isDebug) {
                LogUtils.printLog(LogTag, "通知消息到达: "+miPushMessage.toString());
            }
            PushUtils.getInstance().reportPushMessage(miPushMessage.getContent(), "1");
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Arguments are optional: each one is null when the list is null or too short. For
        // example, a one-element list sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
            }
        } else if ("set-alias".equals(command)) {
            // Only a result code of 0 changes state; for both set-alias and unset-alias the first
            // argument becomes mAlias.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries two arguments, stored as start and end times; with only one
            // argument, mEndTime becomes null.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The registration id is the first command argument, and it is saved under channel "1"
        // only for a register command with result code 0.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                PushUtils.getInstance().saveToken("1", cmdArg1);
                if (LogUtils.isDebug) {
                    LogUtils.printLog(LogTag, "注册成功："+ cmdArg1);
                }
            }
        }
    }
}
