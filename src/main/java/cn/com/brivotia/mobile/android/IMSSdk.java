package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Entry of the certificate SDK: holds the app context and the certificate server's address, and the result
 * code of the last operation. Keys and certificates are kept in the app's private preferences ("ims_sdk").
 */
public class IMSSdk {
    public static Context mContext;
    public static int RESULT_CODE;
    public static String PROTOCOL = "https";
    public static String HOST = "";
    public static String APP_NAME = "";

    /** An empty protocol, host or application name keeps the one set before. */
    public static void initialization(Context context, String protocol, String host, String appName) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (protocol != null && protocol.length() > 0) PROTOCOL = protocol;
        if (host != null && host.length() > 0) HOST = host;
        if (appName != null && appName.length() > 0) APP_NAME = appName;
    }

    public static SharedPreferences store() {
        if (mContext == null) throw new IllegalStateException("IMSSdk.initialization was not called");
        return mContext.getSharedPreferences("ims_sdk", Context.MODE_PRIVATE);
    }
}
