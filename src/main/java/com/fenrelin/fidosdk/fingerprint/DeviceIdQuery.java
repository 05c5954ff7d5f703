/*
 * Returns a device identifier to a listener, preferring one already saved in preferences under
 * "deviceId" and otherwise asking a server for one. When nothing is saved, it wraps the request in
 * onPreOperation/onEndOperation and posts the locally derived device string. A reply is saved only
 * if it consists entirely of ASCII letters and digits. Any other reply, or a network error, goes
 * to onQueryDeviceIdFailure.
 */
package com.fenrelin.fidosdk.fingerprint;

import android.app.Activity;

import com.http.client.request.callback.StringCallback;
import com.fenrelin.fidosdk.core.FidoManager;
import com.fenrelin.fidosdk.device.DeviceIdProvider;
import com.fenrelin.fidosdk.device.PreferenceStore;
import com.fenrelin.fidosdk.http.HttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.e;

public class DeviceIdQuery {
    /**
     * 设备ID查询接口
     * @param activity activity context
     */
    @Deprecated
    public static void queryDeviceId(final Activity activity, String serverURl, final FidoManager.DeviceIdListener deviceIdListener){
        String deviceId = (String) PreferenceStore.getValue(activity, "deviceId", "");

        // A saved non-empty id skips the network entirely, so onPreOperation/onEndOperation are
        // not called and the server is not asked again once a valid id has been stored.
        if ((deviceId != null) && ! deviceId.equals("")) {
            deviceIdListener.onQueryDeviceIdResponse(deviceId);
        }
        else {
            deviceIdListener.onPreOperation();

            String deviceStr = DeviceIdProvider.getDeviceId(activity);

            Map<String, String> data = new HashMap<String, String>();
            data.put("deviceStr", deviceStr);

            HttpClient.post(serverURl, data, new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    deviceIdListener.onEndOperation();

                    // The reply must be one or more ASCII letters or digits: "ab12" passes, while
                    // "" or "ab-12" goes to the failure branch.
                    Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
                    if (pattern.matcher(response).matches()) {
                        deviceIdListener.onQueryDeviceIdResponse(response);

                        // The listener is told before the value is written, so a listener reading
                        // preferences synchronously would not yet see it.
                        PreferenceStore.putValue(activity, "deviceId", response);
                    }
                    else {
                        // The failure carries a plain Exception with no message, so listeners
                        // cannot tell a rejected reply apart by its text.
                        deviceIdListener.onQueryDeviceIdFailure(new Exception());
                    }
                }

                @Override
                public void onError(e call, Exception e, int id) {
                    deviceIdListener.onEndOperation();
                    deviceIdListener.onQueryDeviceIdFailure(e);
                }
            });
        }
    }
}
