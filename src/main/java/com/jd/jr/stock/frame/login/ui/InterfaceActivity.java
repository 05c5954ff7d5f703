/*
 * Invisible deep-link handler: on each resume it inspects the launching intent and then finishes
 * at once. A URI with host "virtual" whose intent carries an action has its params value parsed,
 * either as JSON or as comma-separated key=value pairs. Token and action are taken from that
 * object, or from plain query parameters when parsing threw. When action equals thirdPartyLogin,
 * ignoring case, and a token is present, the token goes out as a local broadcast addressed to this
 * app's package.
 */
package com.jd.jr.stock.frame.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷登录页面，入口host为virtual
 */
public class InterfaceActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleIntent(this, getIntent());
        // Finishing right after handling leaves this activity with no UI of its own.
        finish();
    }

    public void handleIntent(Context context, Intent intent) {
        try {
            Uri uri = intent.getData();
            // An intent without an action is ignored even if it carries data.
            boolean isNeetToSafeCheck = !TextUtils.isEmpty(intent.getAction()) ? true : false;
            if (null != uri && isNeetToSafeCheck) {

                if ("virtual".equals(uri.getHost())) {

                    handleUri(uri);

                }
            }
        } catch (Exception e) {

        }
    }

    private void handleUri(Uri uri) {
        String paramsValue = uri.getQueryParameter("params");
        JSONObject jsonObject = null;
        try {
            jsonObject = parseParams(paramsValue);
            // Fallback when the decoded params value gives no keys: take the raw text after
            // "params=" to the end of the URI, including any later query parameters. It is
            // URL-decoded only when it starts with an encoded quote, e.g. {%22token%22:...}
            // becomes {"token":...}.
            if (jsonObject == null || jsonObject.length() < 1) {
                String srting = uri.toString();
                int location = srting.indexOf("params=");
                int len = "params=".length();
                String temp = srting.substring(location + len, srting.length());
                if (temp.startsWith("{%22")) {
                    temp = URLDecoder.decode(temp, "utf-8");
                }
                jsonObject = parseParams(temp);
            }
        } catch (Exception e) {
            // A parse or decode failure makes the code below read token and action straight from
            // the query parameters.
            jsonObject = null;
        }

        String thirdPartToken = null;
        String action = null;
        if (jsonObject != null) {
            thirdPartToken = jsonObject.optString("token");
            action = jsonObject.optString("action");

        } else {
            thirdPartToken = uri.getQueryParameter("token");
            action = uri.getQueryParameter("action");
        }
        if ((!TextUtils.isEmpty(thirdPartToken)) && (!TextUtils.isEmpty(action)) && action.equalsIgnoreCase("thirdPartyLogin")) {

            // LocalBroadcastManager keeps delivery inside this process; setPackage also ties the
            // intent to this app.
            Intent intent = new Intent("com.jd.wjloginclient.jdloginreceiver");
            intent.setPackage(getPackageName());
            intent.putExtra("thirdToken", thirdPartToken);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }

    }

    /**
     * Input that doesn't start with "{", like "token=abc, action=thirdPartyLogin", becomes
     * {"token":"abc","action":"thirdPartyLogin"}. Pairs without "=" are skipped, and text after a
     * second "=" is lost. Input starting with "{" is parsed as JSON, and malformed JSON yields an
     * empty object.
     */
    private static JSONObject parseParams(String paramsValue) {
        JSONObject jsonObject = new JSONObject();

        if (!paramsValue.startsWith("{")) {//不是json
            String params[];
            String temp[];
            try {
                if (!TextUtils.isEmpty(paramsValue)) {
                    params = paramsValue.trim().split(",");
                    for (String param : params) {
                        temp = param.trim().split("=");
                        if (temp.length >= 2) {
                            try {
                                jsonObject.put(temp[0], temp[1]);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            try {
                jsonObject = new JSONObject(paramsValue);
            } catch (JSONException e) {
            }
        }
        return jsonObject;
    }
}
