/*
 * Receives a view intent, and for links whose host is "virtual" reads a token and action from the
 * URI, then re-broadcasts the token inside the app. onResume runs the handling and then finishes,
 * so the screen never stays open. handleVirtualIntent filters the intent, handleLoginUri pulls
 * token and action from a "params" value (JSON or comma-separated pairs, parsed by parseParams) or
 * from plain query parameters, and sends a local broadcast only for the "thirdPartyLogin" action.
 */
package com.selroza.frame.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles "virtual" links and broadcasts the third party login token.
 */
public class InterfaceActivity extends Activity {
    /**
     * Shared by every method below: when PatchProxy.isSupport reports a patch through this field,
     * the call goes to accessDispatch instead of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle instance) {
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, 6509, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, 6509, new Class[]{Bundle.class}, Void.TYPE);
        } else {
        super.onCreate(instance);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6510, new Class[0], Void.TYPE);
        } else {
        super.onResume();
        // Runs on each resume, using the intent the activity was started with.
        handleVirtualIntent(this, getIntent());
        finish();
        }
    }


    public void handleVirtualIntent(Context context, Intent data) {
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, 6511, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, 6511, new Class[]{Context.class, Intent.class}, Void.TYPE);
        } else {
            try {
                Uri uri = data.getData();
                // Intents with no data URI or an empty action are ignored.
                if (uri != null && !TextUtils.isEmpty(data.getAction())) {
                    String host = uri.getHost();
                    if ("virtual".equals(host)) {
                        handleLoginUri(uri);
                    }
                }
                // Any exception from the URI handling is swallowed, so a malformed link ends
                // silently and onResume still finishes.
                return;
            }catch (Exception e){

            }
        }
    }

    private void handleLoginUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 6512, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 6512, new Class[]{Uri.class}, Void.TYPE);
        } else {
            String paramsStr = uri.getQueryParameter("params");
            JSONObject params = null;
            try {
                params = parseParams(paramsStr);
                // An empty result sends the code to a second attempt that reads the raw URI text
                // after "params=".
                if (params == null || params.length() < 1) {
                    String uriStr = uri.toString();
                    // 判断是否编码
                    paramsStr = uriStr.substring(uriStr.indexOf("params=") + 7, uriStr.length());
                    // A value starting with an encoded quote, such as {%22token%22:...}, is
                    // URL-decoded before being parsed as JSON.
                    if (paramsStr.startsWith("{%22")) {
                        paramsStr = URLDecoder.decode(paramsStr, "utf-8");
                    }
                    params = parseParams(paramsStr);
                }
            } catch (Exception e) {
                // A null "params" query value makes parseParams throw, which lands here and moves
                // the code to the plain token and action query parameters.
                params = null;
            }

            String token = "";
            String action = "";
            if (params != null) {
                token = params.optString("token");
                action = params.optString("action");
            } else {
                token = uri.getQueryParameter("token");
                action = uri.getQueryParameter("action");
            }
            // Both values must be non-empty, and the action must match "thirdPartyLogin" ignoring
            // case, or nothing is sent.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(action)) {
                if (action.equalsIgnoreCase("thirdPartyLogin")) {
                    Intent intent = new Intent("com.jd.wjloginclient.jdloginreceiver");
                    // The broadcast is limited to this app's package, with the token under the
                    // extra "thirdToken".
                    intent.setPackage(getApplicationContext().getPackageName());
                    intent.putExtra("thirdToken", token);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
            }
        }
    }


    private static JSONObject parseParams(String paramsStr) {
        if (PatchProxy.isSupport(new Object[]{paramsStr}, null, changeQuickRedirect, true, 6513, new Class[]{String.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{paramsStr}, null, changeQuickRedirect, true, 6513, new Class[]{String.class}, JSONObject.class);
        }
        JSONObject obj = new JSONObject();
        // Text not starting with "{" is read as comma-separated pairs:
        // "token=abc,action=thirdPartyLogin" becomes {"token":"abc","action":"thirdPartyLogin"}.
        if (!paramsStr.startsWith("{")) {
            try {
                if (!TextUtils.isEmpty(paramsStr)) {
                    String[] queryArray = paramsStr.trim().split(",");
                    for (String singleQuery : queryArray) {
                        String[] key = singleQuery.trim().split("=");
                        // A pair without "=" is skipped, and in "a=b=c" only "a" and "b" are kept.
                        if (key.length >= 2) {
                            try {
                                obj.put(key[0], key[1]);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            try {
                // Invalid JSON leaves obj empty rather than null.
                obj = new JSONObject(paramsStr);
            } catch (JSONException e) {
            }
        }
        // Returns an empty object when nothing could be parsed, so callers check its length rather
        // than null.
        return obj;
    }

}
