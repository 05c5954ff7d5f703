package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's client API (the JPush SDK is served by no registry). No push service runs here:
 * init and resume only mark the service as running, stop marks it stopped. Messages reach the app as the
 * broadcasts the real SDK sends (cn.jpush.android.intent.*), which JPushMsgReceiver handles.
 */
public class JPushInterface {

    private static boolean stopped = true;

    public static void init(Context context) {
        stopped = false;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
