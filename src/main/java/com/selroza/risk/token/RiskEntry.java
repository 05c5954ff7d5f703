/*
 * Public singleton entry point that checks its arguments and the Android version before delegating
 * to RiskTokenManager. init only starts a policy check whose results are stored, initWithCallback
 * reports a token or an error code to the caller, and getToken returns a stored token or a
 * device-derived fallback synchronously.
 */
package com.selroza.risk.token;

import android.content.Context;
import android.os.Build;

import com.selroza.risk.common.network.ResultCallback;

public class RiskEntry {
    private static RiskEntry instance = new RiskEntry();
    private Context context;

    private RiskEntry() {
    }

    public static RiskEntry getInstance() {
        return instance;
    }

    /**
     * SDK 初始化接口
     */
    public void init(Context context, String appId, String appKey) {
        // Only API levels above JELLY_BEAN_MR2 proceed; an older version or a null context makes
        // the call a silent no-op. isStrategy 1 with no callback means results are only stored.
        if (context != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.context = context;
            RiskTokenManager.getInstance().checkPolicy(context, appId, appKey, 1, null);
        }
    }

    /**
     * 支持获取token回调的SDK初始化接口
     *
     * @param callback token获取状态回调
     */
    public void initWithCallback(Context context, String appId, String appKey, ResultCallback callback) {
        if (context != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                RiskTokenManager.getInstance().verifyToken(context, appId, appKey, callback);
            } else {
                // Code 904 rejects old API levels and 902 a null context, both delivered on the
                // calling thread; callback must not be null, since it is called directly.
                callback.onFailInCurentThread(904, "ERR0R_FAIL_SDKVERSION_EXCEPTION");
            }
        } else {
            callback.onFailInCurentThread(902, "ERR0R_FAIL_ERROR_PARAM");
        }
    }

    /**
     * 获取设备标识token的接口
     */
    public String getToken(Context context, String appId, String appKey) {
        // A null context gives an empty string instead of a token.
        if (context != null) {
            return RiskTokenManager.getInstance().obtainToken(context, appId, appKey);
        }
        return "";
    }
}
