/*
 * Bridges JavaScript calls from a Cordova web page to native app features: the page names an
 * action, execute dispatches it, and each handler replies through the CallbackContext with success
 * or error. Handlers read their input from the JSONArray, usually as a JSON string in the first
 * slot. Several of them finish asynchronously inside listener callbacks from security, account or
 * certificate helpers. The activity field is set on every execute call and shared by those
 * handlers. Page state is kept in step across two entry points: onMessage marks the web fragment
 * unfinished when a page starts loading, and a later setTitle call marks it finished when the
 * network is up.
 */
package com.jd.jr.stock.web.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebStorage;

import com.jd.jr.stock.common.utils.DeviceUtils;
import com.jd.jr.stock.common.utils.DialogUtils;
import com.jd.jr.stock.common.utils.HttpUtils;
import com.jd.jr.stock.web.StockWebDelegate;
import com.jd.jr.stock.web.activity.JDWebAccountActivity;
import com.jd.jr.stock.web.activity.JDWebActivity;
import com.jd.jr.stock.web.base.JDWebBaseActivity;
import com.jd.jr.stock.web.bean.TradeBroker;
import com.jd.jr.stock.web.fragment.JDWebFragment;
import com.jd.jr.stock.web.manager.PdfManager;
import com.jd.jr.stock.web.pref.JDWebPreference;
import com.jd.jr.stock.web.utils.SecUtils;
import com.brirovo.sdk.manage.KwlManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockWebPlugin extends CordovaPlugin {
    /**
     * Refreshed at the start of every execute call; the helper methods and their later listener
     * callbacks read it instead of asking cordova for the activity again.
     */
    private Activity activity;

    @Override
    public Boolean shouldAllowNavigation(String url) {
        return true;
    }

    @Override
    public Boolean shouldAllowRequest(String url) {
        return true;
    }

    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        return true;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // On each new page load the title is reset, the account-opening activity shows its title
        // bar again, and the tagged web fragment is flagged as not finished; a later setTitle
        // action reverses the last two.
        if ("onPageStarted".equals(id)) {
            if (cordova.getActivity() instanceof JDWebBaseActivity) {
                ((JDWebBaseActivity) cordova.getActivity()).resetWebTitle();
            }
            if (cordova.getActivity() instanceof JDWebAccountActivity) {
                ((JDWebBaseActivity) cordova.getActivity()).setTitleShow();
            }
            if (cordova.getActivity().getFragmentManager() != null) {
                Fragment fragment = ((FragmentActivity) cordova.getActivity()).getSupportFragmentManager().findFragmentByTag("tag_jd_web_fragment");
                if (fragment instanceof JDWebFragment) {
                    ((JDWebFragment) fragment).setPageFinished(false);
                }
            }
        }

        // Delegating keeps the default handling for this message id and for every other one.
        return super.onMessage(id, data);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // Set before dispatch so each handler, and any callback it registers, works against the
        // current host activity.
        activity = cordova.getActivity();
        System.out.println("click:" + action);
        if ("encryptData".equals(action)) {
            encryptData(args, callbackContext);
        } else if ("decryptData".equals(action)) {
            decryptData(args, callbackContext);
        } else if ("getDesEncryptInfo".equals(action)) {
            getDesEncryptInfo(args, callbackContext);
        } else if ("getAppCache".equals(action)) {
            getAppCache(args, callbackContext);
        } else if ("setAppCache".equals(action)) {
            setAppCache(args, callbackContext);
        } else if ("jumpNative".equals(action)) {
            jumpNative(args, callbackContext);
        } else if ("loadDefaultOpt".equals(action)) {
            loadDefaultOpt(args, callbackContext);
        } else if ("setTitle".equals(action)) {
            setWebTitle(args, callbackContext);
            // Title hiding and the finished flag change only when the network is available, so an
            // offline page keeps the state that onMessage set.
            if (HttpUtils.isNetworkAvailable(cordova.getActivity())) {
                if (cordova.getActivity() instanceof JDWebAccountActivity) {
                    ((JDWebBaseActivity) cordova.getActivity()).setTitleHidden();
                }
                if (cordova.getActivity().getFragmentManager() != null) {
                    Fragment fragment = ((FragmentActivity) cordova.getActivity()).getSupportFragmentManager().findFragmentByTag("tag_jd_web_fragment");
                    if (fragment instanceof JDWebFragment) {
                        ((JDWebFragment) fragment).setPageFinished(true);
                    }
                }
            }
        } else if ("clearCache".equals(action)) {
            // WebView methods must run on the UI thread, while Cordova calls execute from its
            // bridge thread.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.clearCache();
                }
            });
        } else if ("setLoginInfo".equals(action)) {
            setLoginInfo(args, callbackContext);
        } else if ("closeQuickOrderPage".equals(action)) {
            cordova.getActivity().finish();
        } else if ("setupWithCaptureMode".equals(action)) {
            ((JDWebBaseActivity) cordova.getActivity()).recogIdCard(args, callbackContext);
        } else if ("takeVideo".equals(action)) {
            ((JDWebBaseActivity) cordova.getActivity()).takeVideo(args, callbackContext);
        } else if ("playVideo".equals(action)) {
            ((JDWebBaseActivity) cordova.getActivity()).playVideo(args, callbackContext);
        } else if ("takeBothwayVideo".equals(action)) {
            ((JDWebBaseActivity) cordova.getActivity()).takeBothwayVideo(args, callbackContext);
        } else if ("closeOpenPage".equals(action)) {
            closeOpenPage(args);
        } else if ("jumpOpenHelpCenter".equals(action)) {
            ((JDWebBaseActivity) cordova.getActivity()).jumpOpenHelpCener();
        } else if ("getSignProtocolList".equals(action)) {
            getSignProtocolList(args, callbackContext);
        } else if ("getPKCS10".equals(action)) {
            getPKCS10(args, callbackContext);
        } else if ("installCert".equals(action)) {
            installCert(args, callbackContext);
        } else if ("openPdf".equals(action)) {
            PdfManager.getInstance().openPdf(cordova.getActivity(), args);
        } else if ("ifCertExistOfAlias".equals(action)) {// 检测是否存在证书
            checkCertExistOfAlias(callbackContext);
        } else if ("getMobile".equals(action)) {
            callbackContext.success(StockWebDelegate.getInstance().getUserMobile(cordova.getActivity()));
        } else if ("reloadWebView".equals(action)) {
            //重新加载当前的WebView
            ((JDWebBaseActivity) cordova.getActivity()).reloadWebView();
        } else {
            // Returning false tells Cordova the action is unknown, so the page gets an
            // invalid-action error; every matched action returns true even when its handler has
            // already replied with an error.
            return false;
        }

        return true;
    }

    /**
     * Expects args[0] as a JSON string carrying encryptMessage, plus an optional args[1] JSON
     * string whose host is passed as the domain (empty when absent); the reply is sent later from
     * the listener.
     */
    private void encryptData(JSONArray args, final CallbackContext callbackContext) {
        try {
            String encryptMessageJsonStr = args.optString(0);
            final String encryptMessage = new JSONObject(encryptMessageJsonStr).optString("encryptMessage");

            String domain = "";
            if (args.length() >= 2) {
                encryptMessageJsonStr = args.optString(1);
                domain = new JSONObject(encryptMessageJsonStr).optString("host");
            }
            SecUtils.getInstance().encMessage(activity, encryptMessage, domain, new SecUtils.OnEncryptListener() {
                @Override
                public void onEncryptDone(String origin, String encryptInfo) {
                    try {
                        // The listener echoes the plaintext it worked on. Replying only when that
                        // matches this call's message ties the result to this request, and an
                        // empty message is always rejected with 99999.
                        if (!TextUtils.isEmpty(encryptMessage) && encryptMessage.equals(origin)) {
                            // Example: an encryptInfo of a+b/c= is sent back as
                            // encryptMessage=a%2Bb%2Fc%3D, ready for use as form data or a query
                            // string.
                            String params = "encryptMessage=" + URLEncoder.encode(encryptInfo, "utf-8");
                            callbackContext.success(params);
                        } else {
                            callbackContext.error("99999");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackContext.error("99999");
                    }
                }

                @Override
                public void onEncryptFail(String errInfo) {
                    callbackContext.error(errInfo);
                }
            });
        } catch (Exception e) {
            // A JSON parse failure in either argument ends here with code 99999, and no encryption
            // is started.
            e.printStackTrace();
            callbackContext.error("99999");
        }
    }

    /**
     * Synchronous: reads info from the JSON string in args[0] and returns the delegate's encrypted
     * form of it; malformed JSON falls into the catch and replies 99999.
     */
    private void getDesEncryptInfo(JSONArray args, CallbackContext callbackContext) {
        try {
            String encryptMessageJsonStr = args.optString(0);
            String infoValue = new JSONObject(encryptMessageJsonStr).optString("info");
            callbackContext.success(StockWebDelegate.getInstance().getEncryptData(infoValue));
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("99999");
        }
    }

    /**
     * Takes a JSON object string such as {"token":"cipher"} and decrypts only the value under the
     * first key the iterator yields, with the same optional host argument as encryptData.
     */
    private void decryptData(JSONArray args, final CallbackContext callbackContext) {
        try {
            String encryptMessageJsonStr = args.optString(0);
            final JSONObject encryptMessage = new JSONObject(encryptMessageJsonStr);

            String domain = "";
            if (args.length() >= 2) {
                encryptMessageJsonStr = args.optString(1);
                domain = new JSONObject(encryptMessageJsonStr).optString("host");
            }
            if (encryptMessage != null) {
                Iterator<String> iterator = encryptMessage.keys();
                if (iterator.hasNext()) {
                    final String key = iterator.next();
                    final String value = encryptMessage.optString(key);
                    SecUtils.getInstance().decMessage(activity, value, domain, new SecUtils.OnDecryptListener() {
                        @Override
                        public void onDecryptDone(String origin, String decryptInfo) {
                            try {
                                // As with encryption, the echoed origin must equal the ciphertext
                                // that was sent. On a match the same object is returned with that
                                // key's value replaced, so {"token":"cipher"} comes back as
                                // {"token":"plain"} and any other keys are unchanged.
                                if (!TextUtils.isEmpty(value) && value.equals(origin)) {
                                    encryptMessage.put(key, decryptInfo);
                                    callbackContext.success(encryptMessage);
                                } else {
                                    callbackContext.error("99999");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callbackContext.error("99999");
                            }
                        }

                        @Override
                        public void onDecryptFail(String errInfo) {
                            callbackContext.error(errInfo);
                        }
                    });
                }
            } else {
                callbackContext.error("Expected one non-empty string argument.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getAppCache(JSONArray args, CallbackContext callbackContext) {
        try {
            // args[0] is handed to the preference store as the lookup argument, and whatever it
            // returns becomes the success value.
            callbackContext.success(JDWebPreference.readAppCache(cordova.getActivity(), args.getString(0)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAppCache(JSONArray args, CallbackContext callbackContext) {
        try {
            // Stores args[0] through the preference store; the page gets no reply for this action.
            JDWebPreference.saveAppCache(cordova.getActivity(), args.getString(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * args[0] is the native target passed to the delegate. An optional args[1] JSON string can set
     * finishPage to close this page.
     */
    private void jumpNative(JSONArray args, CallbackContext callbackContext) {
        try {
            String toUrl = args.getString(0);
            if (toUrl != null && toUrl.length() > 0) {
                StockWebDelegate.getInstance().jumpNative(activity, toUrl);
            } else {
                callbackContext.error("Expected one non-empty string argument.");
            }
            // The finishPage check runs after the jump attempt, so the current web page closes
            // only once navigation has been requested.
            if (args.length() > 1) {
                String paramsStr = args.optString(1);
                if (!TextUtils.isEmpty(paramsStr)) {
                    JSONObject object = new JSONObject(paramsStr);
                    if (object != null && object.optBoolean("finishPage")) {//用于控制是否跳转完成后关闭当前webview页面
                        cordova.getActivity().finish();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadDefaultOpt(JSONArray args, final CallbackContext callbackContext) {
        // When logged in, trade account info is refreshed first and the reply waits for that
        // check, whatever its outcome. Otherwise the reply goes out at once with the stored
        // values.
        if (StockWebDelegate.getInstance().isLogin(activity)) {
            StockWebDelegate.getInstance().checkTradeInfo(activity, false, new StockWebDelegate.OnAccountCheckListener() {
                @Override
                public void onAccountChecked(boolean success, boolean isOpenAccount) {
                    callBackLodaDefaultOpt(callbackContext);
                }
            });
        } else {
            callBackLodaDefaultOpt(callbackContext);
        }
    }

    /**
     * args[0] must be a JSON string. Each of the five title fields falls back to an empty string
     * when missing, and they are applied only when the host is the main web activity; otherwise
     * the call has no effect.
     */
    private void setWebTitle(JSONArray args, CallbackContext callbackContext) {
        try {
            String toTitle = args.getString(0);
            JSONObject mJSONObject = new JSONObject(toTitle);

            String mainTitle = mJSONObject.has("mainTitle") ? mJSONObject.getString("mainTitle") : "";
            String subTitle = mJSONObject.has("subTitle") ? mJSONObject.getString("subTitle") : "";
            String mainJumpInfo = mJSONObject.has("mainJumpInfo") ? mJSONObject.getString("mainJumpInfo") : "";
            String rightTitle = mJSONObject.has("rightTitle") ? mJSONObject.getString("rightTitle") : "";
            String rightJumpInfo = mJSONObject.has("rightJumpInfo") ? mJSONObject.getString("rightJumpInfo") : "";
            if (cordova.getActivity() instanceof JDWebActivity) {
                ((JDWebActivity) cordova.getActivity()).setWebTitle(mainTitle, subTitle, rightTitle, mainJumpInfo, rightJumpInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the broker session the page reports. servicePhone is saved only when non-empty, so
     * an empty value leaves the earlier one in place.
     */
    private void setLoginInfo(JSONArray args, final CallbackContext callbackContext) {
        try {
            String loginStr = args.getString(0);
            JSONObject jsonObject = new JSONObject(loginStr);
            if (jsonObject != null) {
                String companyId = jsonObject.optString("companyId");
                String companyName = jsonObject.optString("companyName");
                String companyHost = jsonObject.optString("companyHost");
                String servicePhone = jsonObject.optString("servicePhone");
                if (!TextUtils.isEmpty(servicePhone)) {
                    JDWebPreference.saveTradeServicePhone(activity, servicePhone);
                }
                // With no company name there is nothing to store, so the delegate re-checks trade
                // info with its flag set to true and the reply waits for that check. With a name,
                // a broker record is built from the three company fields and saved.
                if (TextUtils.isEmpty(companyName)) {
                    StockWebDelegate.getInstance().checkTradeInfo(activity, true, new StockWebDelegate.OnAccountCheckListener() {
                        @Override
                        public void onAccountChecked(boolean success, boolean isOpenAccount) {
                            // Both branches wipe all WebView storage (databases, local storage and
                            // app cache) before reporting success.
                            WebStorage.getInstance().deleteAllData();
                            callbackContext.success();
                        }
                    });
                } else {
                    TradeBroker tradeBroker = new TradeBroker();
                    tradeBroker.code = companyId;
                    tradeBroker.name = companyName;
                    tradeBroker.serverUrl = companyHost;
                    JDWebPreference.saveCurrentAccount(activity, tradeBroker);
                    WebStorage.getInstance().deleteAllData();
                    callbackContext.success();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the object the page reads as its defaults: device id, the delegate's getEncryptPin
     * value under gpsp, the stored broker id, name and service phone, the app version, and wsKey,
     * which is an empty string when the user is not logged in.
     */
    private void callBackLodaDefaultOpt(CallbackContext callbackContext) {
        try {
            Map<String, Object> jsonMap = new HashMap<>();
            jsonMap.put("deviceId", DeviceUtils.getInstance(activity).getImei());
            jsonMap.put("gpsp", StockWebDelegate.getInstance().getEncryptPin(activity));
            jsonMap.put("companyId", JDWebPreference.getBrokerId(activity));
            jsonMap.put("companyName", JDWebPreference.getBrokerName(activity));
            jsonMap.put("servicePhone", JDWebPreference.readTradeServicePhone(activity));
            jsonMap.put("appVersion", StockWebDelegate.getInstance().getVersionName(activity));
            jsonMap.put("wsKey", StockWebDelegate.getInstance().isLogin(activity) ? StockWebDelegate.getInstance().getWsKey(activity) : "");
            callbackContext.success(new JSONObject(jsonMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取签名的协议列表用
     *
     * @param args
     * @param callbackContext
     */
    private void getSignProtocolList(JSONArray args, CallbackContext callbackContext) {
        try {
            // Expects args[0] as the signing password and args[1] as a JSON array string of
            // contract objects, each with a signText field.
            if (null != args && args.length() > 0) {
                String pwd = args.getString(0);
                if (!TextUtils.isEmpty(pwd)) {
                    // A missing args[1] makes getString throw, and the outer catch turns that into
                    // the generic error reply.
                    JSONArray array = new JSONArray(args.getString(1));
                    JSONObject contract;
                    String sign;
                    // 只有全部协议都签名成功才返回成功
                    boolean allSigned = true;
                    // Signing stops at the first contract whose signText or resulting signature is
                    // empty. Contracts signed before that point already carry signExinfo, but the
                    // array is not returned. An empty array skips the loop and succeeds with an
                    // empty array.
                    for (int i = 0; i < array.length(); i++) {
                        contract = array.getJSONObject(i);
                        String signText = contract.getString("signText");
                        if (TextUtils.isEmpty(signText)) {
                            allSigned = false;
                            break;
                        }
                        sign = KwlManager.getInstance().attachSign(activity, "alias_kingwelan_xinan", pwd, signText);
                        if (TextUtils.isEmpty(sign)) {
                            allSigned = false;
                            break;
                        } else {
                            // Each signature is written into its own contract object, so the
                            // success reply is the input array with signExinfo added to every
                            // entry.
                            contract.put("signExinfo", sign);
                        }
                    }
                    if (allSigned) {
                        callbackContext.success(array);
                    } else {
                        callbackContext.error("获取签名失败");
                    }
                } else {
                    callbackContext.error("签名密码不能为空");
                }
            } else {
                callbackContext.error("参数不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("error");
        }
    }

    /**
     * 下载证书使用
     *
     * @param args
     * @param callbackContext
     */
    private void getPKCS10(JSONArray args, CallbackContext callbackContext) {
        try {
            if (null != args && args.length() > 0) {
                // args[0] must be a JSON object holding both certPwd and idCardName. A missing key
                // gives the parameter error, while an empty value gives the error for that field.
                JSONObject obj = args.getJSONObject(0);
                if (null != obj && obj.has("certPwd") && obj.has("idCardName")) {
                    String pwd = obj.getString("certPwd");
                    if (TextUtils.isEmpty(pwd)) {
                        callbackContext.error("数字证书密码不能为空");
                    } else {
                        String name = obj.getString("idCardName");
                        if (TextUtils.isEmpty(name)) {
                            callbackContext.error("姓名不能为空");
                        } else {
                            // Builds a certificate request for the given name, protected by the
                            // password, with SHA256WithRSA as the algorithm and 2048 as the size
                            // argument.
                            String pkcs10 = KwlManager.getInstance().getPKCS10(activity, name, "金微蓝", "信安世纪", "SHA256WithRSA", pwd, 2048);
                            if (TextUtils.isEmpty(pkcs10)) {
                                callbackContext.error("证书下载失败");
                            } else {
                                // Keeps the text between the first newline and the last newline
                                // found at or before length-2, then drops all newlines. For
                                // header\nAAA\nBBB\nfooter\n this yields AAABBB. Text with no
                                // newline makes subSequence throw, which ends in the generic
                                // error.
                                callbackContext.success(new StringBuilder(pkcs10).subSequence(pkcs10.indexOf("\n"), pkcs10.lastIndexOf("\n", pkcs10.length() - 2)).toString().replace("\n", ""));
                            }
                        }
                    }
                } else {
                    callbackContext.error("参数不能为空");
                }
            } else {
                callbackContext.error("参数不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("error");
        }
    }

    /**
     * 安装证书使用
     *
     * @param args
     * @param callbackContext
     */
    private void installCert(JSONArray args, CallbackContext callbackContext) {
        try {
            if (null != args && args.length() > 0) {
                // args[0] must be a JSON object with a non-empty p7Cert. It is installed under the
                // same fixed alias that signing and the existence check use.
                JSONObject obj = args.getJSONObject(0);
                if (null != obj && obj.has("p7Cert")) {
                    String p7Cert = obj.getString("p7Cert");
                    if (TextUtils.isEmpty(p7Cert)) {
                        callbackContext.error("数字证书异常");
                    } else {
                        boolean result = KwlManager.getInstance().installCert(activity, "alias_kingwelan_xinan", p7Cert);
                        if (result) {
                            callbackContext.success();
                        } else {
                            callbackContext.error("数字证书安装失败");
                        }
                    }
                } else {
                    callbackContext.error("参数不能为空");
                }
            } else {
                callbackContext.error("参数不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("error");
        }
    }

    /**
     * 检测是否存在指定alias的证书
     *
     * @param callbackContext
     */
    private void checkCertExistOfAlias(CallbackContext callbackContext) {
        // The check result is turned into text by string concatenation and is always sent as a
        // success, never as an error.
        callbackContext.success("" + KwlManager.getInstance().ifCertExistOfAlias(activity, "alias_kingwelan_xinan"));
    }

    private void closeOpenPage(JSONArray jsonArray) {
        try {
            // args[0] decides how to leave. The exact string false closes the activity at once.
            // Any other value opens a confirmation dialog, where cancel only dismisses it and
            // confirm closes the activity. A missing argument is caught, and the page stays open.
            if ("false".equals(jsonArray.getString(0))) {
                cordova.getActivity().finish();
            } else {
                DialogUtils.getInstance().showInfoDialog(cordova.getActivity(), "温馨提示", "当前在开户过程中，是否退出", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cordova.getActivity().finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
