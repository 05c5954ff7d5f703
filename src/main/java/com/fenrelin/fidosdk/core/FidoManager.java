/*
 * Singleton that stores the caller's Activity and a base server URL, then starts fingerprint
 * check, registration, verification, transaction and device-id flows through FingerprintAuth and
 * DeviceIdQuery. getInstance must be called with an Activity before the other methods, since every
 * flow reads the stored activity. Most flows first reset or regenerate TrackUploader.serialNumber.
 * Verify, register, transaction and registerAgain can also report a call event through
 * TrackUploader.uploadEvent.
 */
package com.fenrelin.fidosdk.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenrelin.fidosdk.callback.CallbackDispatcher;
import com.fenrelin.fidosdk.device.TrackUploader;
import com.fenrelin.fidosdk.fingerprint.DeviceIdQuery;
import com.fenrelin.fidosdk.fingerprint.FingerprintAuth;

public class FidoManager {

    private static final FidoManager instance = new FidoManager();
    private static String baseUrl = "https://idauth.example";
    /**
     * Shared by every flow and replaced on each successful getInstance call, so the most recently
     * passed Activity is the one used.
     */
    private Activity activity;

    private FidoManager() {
    }

    public interface CheckFingerListener {
        void onPreOperation();

        void statusCode(short statusCode);

        void onCheckFingerFailure(final Exception e);

        void onEndOperation();

    }

    public interface StatusListener {
        void statusCode(short statusCode);
    }

    public interface RegistListener {

        void onPreOperation();

        void onRegistResponse(final String response);

        void onRegistFailure(final Exception e);

        void onEndOperation();

    }

    public interface TransportListener {
        void onPreOperation();

        void onTransportResponse(final String response);

        void onTransportFailure(final Exception e);

        void onEndOperation();
    }


    public interface DeviceIdListener {
        void onPreOperation();

        void onQueryDeviceIdResponse(final String response);

        void onQueryDeviceIdFailure(Exception e);

        void onEndOperation();

    }

    /**
     * A null or non-Activity context returns null and leaves the previously stored activity in
     * place; any Activity is stored and the single instance returned.
     */
    public static synchronized FidoManager getInstance(final Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                final Activity context2Activity = (Activity) context;
                if (context2Activity != null) {
                    try {
                        instance.activity = context2Activity;
                        return instance;
                    } catch (final Throwable throwable) {
                        return instance;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null or empty values are ignored and the previous base URL stays; the URL is static, so
     * every caller shares it.
     */
    public synchronized void setBaseUrl(final String baseUrl) {
        if (baseUrl != null && baseUrl.length() != 0) {
            updateBaseUrl(baseUrl);
        }

    }

    private static synchronized void updateBaseUrl(final String newUrl) {
        FidoManager.baseUrl = newUrl;
    }

    private static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Plain concatenation with no slash handling: base "B" and path "/verify" give "B/verify", and
     * a trailing slash on the base would produce a double slash.
     */
    public static String buildUrl(final String url) {
        final String baseUrl = getBaseUrl();
        if (baseUrl == null) {
            return null;
        }
        return baseUrl + url;
    }


    /**
     * Passes the stored activity straight through, unlike register and transaction, which return
     * early when it is null.
     */
    public synchronized void checkFinger(final CheckFingerListener listener) {
        Log.e("PaySDK", "checkFinger start");
        TrackUploader.serialNumber = "";
        FingerprintAuth.checkFingerprint(activity, listener);
    }

    public synchronized void verify(final String userName, final StatusListener listener) {
        TrackUploader.serialNumber = "";
        TrackUploader.uploadEvent(activity, userName, "SCENE_CHECK", "", "EVENT_CHECK_CALL");

        final String url = buildUrl("/verify");
        FingerprintAuth.authenticate(activity, url, userName, listener);
    }

    // 每次call之前，更新serialnumber
    public synchronized void register(final String userName, final RegistListener resListener, final StatusListener statusListener) {
        // The serial is regenerated before any argument check, so even a rejected call replaces
        // it. It is the current millis followed by a number from 100000 to 999999: millis 123 and
        // random 0.5 give (0.5*9+1)*100000 = 550000, hence "123550000".
        TrackUploader.serialNumber = System.currentTimeMillis() + "" + (int) ((Math.random() * 9 + 1) * 100000);
        // Any invalid argument, an empty URL or a missing activity ends the call silently: no
        // listener is notified and no event is uploaded.
        if (userName == null || userName.length() == 0) {
            return;
        }
        if (resListener == null) {
            return;
        }
        if (statusListener == null) {
            return;
        }
        final String url = buildUrl("/register");
        if (url == null || url.length() == 0) {
            return;
        }
        if (activity == null) {
            return;
        }
        TrackUploader.uploadEvent(activity, userName, "SCENE_REG", "", "EVENT_REGIST_CALL");

        FingerprintAuth.register(activity, url, userName, resListener, statusListener);
    }

    // 每次call之前，更新serialnumber
    public synchronized void transaction(final String userName, final TransportListener tListener, final RegistListener rListener, final StatusListener statusListener) {
        // All checks run before the serial is regenerated, so a rejected call leaves the previous
        // serial untouched; rejection is silent.
        if (userName == null || userName.length() == 0) {
            return;
        }
        if (tListener == null) {
            return;
        }
        if (rListener == null) {
            return;
        }
        if (statusListener == null) {
            return;
        }
        final String url = buildUrl("/verify");
        if (url == null || url.length() == 0) {
            return;
        }
        // Each listener is wrapped in its own CallbackDispatcher, which picks the Transport or
        // Regist callbacks by the wrapped listener's type.
        final CallbackDispatcher transportDispatch = new CallbackDispatcher(tListener);
        final CallbackDispatcher regDispatch = new CallbackDispatcher(rListener);
        if (activity == null) {
            return;
        }
        TrackUploader.serialNumber = System.currentTimeMillis() + "" + (int) ((Math.random() * 9 + 1) * 100000);
        TrackUploader.uploadEvent(activity, userName, "SCENE_TRANS", "", "EVENT_TRANS_CALL");

        FingerprintAuth.verifyTransaction(activity, url, userName, transportDispatch, regDispatch, statusListener);
    }

    public synchronized void queryDeviceId(final DeviceIdListener listener) {
        final String url = buildUrl("/dcValue");
        DeviceIdQuery.queryDeviceId(activity, url, listener);
    }

    // 每次call之前，更新serialnumber
    public synchronized void registerAgain(final Activity context, final StatusListener listener) {
        // The event upload uses the stored activity, but the verification runs against the context
        // argument, which may be a different Activity.
        TrackUploader.serialNumber = "";
        TrackUploader.uploadEvent(activity, "", "SCENE_REG_AGAIN", "", "EVENT_REG_AGAIN_CALL");

        FingerprintAuth.verify(context, listener);
    }

}
