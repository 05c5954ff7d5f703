/*
 * Connects the web pages shown in the app's Cordova web views to native code. Cordova calls
 * execute with an action name and a JSON argument array, and execute routes each action either to
 * a private helper or straight to the hosting activity. Each helper reads its arguments, calls a
 * native service (crypto, brokerage storage, routing, login, certificates) and answers through the
 * CallbackContext, sometimes later from an async callback. onMessage reacts to page lifecycle
 * events from the web view, and the activity field is refreshed on every execute call so the
 * helpers and their callbacks use the current host activity.
 */
package com.selroza.web.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebStorage;

import com.selroza.core.router.IntentRouter;
import com.selroza.core.service.AttentionService;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.NetworkUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.web.activity.JDWebAccountActivity;
import com.selroza.web.activity.JDWebActivity;
import com.selroza.web.pdf.PdfViewerHelper;
import com.selroza.web.base.JDWebBaseActivity;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.web.config.BrokerageAccountProvider;
import com.selroza.web.crypto.CryptoManager;
import com.selroza.web.WebOptionLoader;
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

/**
 * Some actions cast the host activity to JDWebBaseActivity or JDWebActivity without checking, so
 * this plugin expects to run inside those activities for those actions.
 */
public class StockWebPlugin extends CordovaPlugin {
    /**
     * Set at the start of every execute call and read by the helpers and by their async callbacks,
     * which may run after a later execute call has replaced it.
     */
    private Activity activity;

    /**
     * Returns true for every URL, so this plugin votes to allow navigation to any page.
     */
    @Override
    public Boolean shouldAllowNavigation(String url) {
        return Boolean.valueOf(true);
    }

    /**
     * Returns true for every URL, so this plugin votes to allow any resource request.
     */
    @Override
    public Boolean shouldAllowRequest(String url) {
        return Boolean.valueOf(true);
    }

    /**
     * Returns true for every URL, so pages from any URL may call this plugin through the bridge.
     */
    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        return Boolean.valueOf(true);
    }

    /**
     * Handles page lifecycle events that Cordova forwards to plugins. Only onPageStarted does any
     * work here; every id, handled or not, is still passed to the superclass and its result is
     * returned.
     */
    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageStarted".equals(id)) {
            // Each new page load resets the title area so titles set by the previous page do not
            // carry over.
            if (this.cordova.getActivity() instanceof JDWebBaseActivity) {
                ((JDWebBaseActivity)this.cordova.getActivity()).initRefreshTitle();
            }

            if (this.cordova.getActivity() instanceof JDWebAccountActivity) {
                ((JDWebBaseActivity)this.cordova.getActivity()).showTitleBar();
            }

            // The activity is matched by simple class name rather than by type. The attention
            // state is updated with false when a page starts, and with true later when the page
            // sets its title while the network is up.
            if ("NavigationActivity".equals(this.cordova.getActivity().getClass().getSimpleName())) {
                AttentionService.getInstance().update(this.cordova.getActivity(), false);
            }
        } else if ("onReceivedError".equals(id)) {
            ;
        } else if ("onPageFinished".equals(id)) {
            ;
        }

        return super.onMessage(id, data);
    }

    /**
     * Looks up the action by exact string match. Unknown actions return false so Cordova treats
     * them as unhandled; every known action returns true even when its helper reports an error or
     * sends no callback.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // Refreshed before any helper runs so helpers read the activity hosting the calling page.
        this.activity = this.cordova.getActivity();
        System.out.println("click:" + action);
        if ("encryptData".equals(action)) {
            this.encryptData(args, callbackContext);
        } else if ("decryptData".equals(action)) {
            this.decryptData(args, callbackContext);
        } else if ("getDesEncryptInfo".equals(action)) {
            this.getDesEncryptInfo(args, callbackContext);
        } else if ("getAppCache".equals(action)) {
            this.getAppCache(args, callbackContext);
        } else if ("setAppCache".equals(action)) {
            this.setAppCache(args, callbackContext);
        } else if ("jumpNative".equals(action)) {
            this.jumpNative(args, callbackContext);
        } else if ("loadDefaultOpt".equals(action)) {
            this.loadDefaultOpt(args, callbackContext);
        } else if ("setTitle".equals(action)) {
            // A page calling setTitle is taken as a sign that it loaded. The title bar is hidden
            // and the attention state updated only while the network is available, so an offline
            // error page keeps the native title bar.
            this.setWebTitle(args, callbackContext);
            if (NetworkUtils.isNetworkAvailable(AppApplication.getAppContext())) {
                if (this.cordova.getActivity() instanceof JDWebAccountActivity) {
                    ((JDWebBaseActivity)this.cordova.getActivity()).hideTitleBar();
                }

                if ("NavigationActivity".equals(this.cordova.getActivity().getClass().getSimpleName())) {
                    AttentionService.getInstance().update(this.cordova.getActivity(), true);
                }
            }
        } else if ("clearCache".equals(action)) {
            // WebView methods must be called on the UI thread, while execute runs on a Cordova
            // worker or bridge thread.
            this.cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StockWebPlugin.this.webView.clearCache();
                }
            });
        } else if ("setLoginInfo".equals(action)) {
            this.setLoginInfo(args, callbackContext);
        } else if ("closeQuickOrderPage".equals(action)) {
            this.cordova.getActivity().finish();
        } else if ("setupWithCaptureMode".equals(action)) {
            ((JDWebBaseActivity)this.cordova.getActivity()).runLoginPlugin(args, callbackContext);
        } else if ("takeVideo".equals(action)) {
            ((JDWebBaseActivity)this.cordova.getActivity()).runPlugin200(args, callbackContext);
        } else if ("playVideo".equals(action)) {
            ((JDWebBaseActivity)this.cordova.getActivity()).runLogoutPlugin(args, callbackContext);
        } else if ("takeBothwayVideo".equals(action)) {
            ((JDWebBaseActivity)this.cordova.getActivity()).runPlugin300(args, callbackContext);
        } else if ("closeOpenPage".equals(action)) {
            // Sends no callback; the page either closes or a confirm dialog appears.
            this.closeOpenPage(args);
        } else if ("jumpOpenHelpCenter".equals(action)) {
            ((JDWebBaseActivity)this.cordova.getActivity()).openHelpCenter();
        } else if ("getSignProtocolList".equals(action)) {
            this.getSignProtocolList(args, callbackContext);
        } else if ("getPKCS10".equals(action)) {
            this.getPKCS10(args, callbackContext);
        } else if ("installCert".equals(action)) {
            this.installCert(args, callbackContext);
        } else if ("openPdf".equals(action)) {
            PdfViewerHelper.getInstance().openPdf(this.cordova.getActivity(), args);
        } else if ("ifCertExistOfAlias".equals(action)) {
            // Replies with the string "true" or "false", not a boolean.
            this.checkCertExistOfAlias(callbackContext);
        } else if ("getMobile".equals(action)) {
            callbackContext.success(LoginHelperProvider.getMobile());
        } else {
            // reloadWebView is the last recognised action, so any other name falls through here
            // and returns false.
            if (!"reloadWebView".equals(action)) {
                return false;
            }

            ((JDWebBaseActivity)this.cordova.getActivity()).refreshWebView();
        }

        return true;
    }

    /**
     * Expects args[0] to be a JSON string holding encryptMessage and an optional args[1] JSON
     * string holding host. An empty host string is passed when args[1] is absent. Errors report
     * the code 99999, while crypto failures pass on the code CryptoManager gives.
     */
    private void encryptData(JSONArray args, final CallbackContext callbackContext) {
        try {
            String info = args.optString(0);
            JSONObject infoJson = new JSONObject(info);
            final String encryptMessage = infoJson.optString("encryptMessage");
            String optionInfo = "";
            // When args[1] is present but not valid JSON, the constructor throws and the outer
            // catch reports 99999 before any encryption starts.
            if (args.length() >= 2) {
                optionInfo = args.optString(1);
                JSONObject optionInfoJson = new JSONObject(optionInfo);
                optionInfo = optionInfoJson.optString("host");
            }

            // The encryption result arrives asynchronously; the callback captures encryptMessage
            // and callbackContext so it can answer the right page call.
            CryptoManager.getInstance().encrypt(this.activity, encryptMessage, optionInfo, new CryptoManager.EncryptCallback() {
                @Override
                public void onSuccess(String originText, String encryptMessageX) {
                    try {
                        // Replies only when the callback's plain text matches this request's
                        // message, so a result for some other request or for an empty message is
                        // rejected. On success the cipher text is URL-encoded, e.g. a cipher text
                        // "a+b=" becomes "encryptMessage=a%2Bb%3D".
                        if (!TextUtils.isEmpty(encryptMessage) && encryptMessage.equals(originText)) {
                            String result = "encryptMessage=" + URLEncoder.encode(encryptMessageX, "utf-8");
                            callbackContext.success(result);
                        } else {
                            callbackContext.error("99999");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackContext.error("99999");
                    }

                }

                @Override
                public void onError(String errorCode) {
                    callbackContext.error(errorCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("99999");
        }

    }

    /**
     * Reads the info field from the JSON string in args[0] and returns it encrypted by DesUtils. A
     * missing field yields an empty string to encrypt, and any exception reports 99999.
     */
    private void getDesEncryptInfo(JSONArray args, CallbackContext callbackContext) {
        try {
            String info = args.optString(0);
            JSONObject infoJson = new JSONObject(info);
            String infoStr = infoJson.optString("info");
            String encryptInfoStr = DesUtils.encrypt(infoStr);
            callbackContext.success(encryptInfoStr);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("99999");
        }

    }

    /**
     * Expects args[0] to be a JSON object string and decrypts only the value of its first key; any
     * other keys are returned unchanged in the same object. args[1], if present, supplies the host
     * the same way as in encryptData.
     */
    private void decryptData(JSONArray args, final CallbackContext callbackContext) {
        try {
            String requestInfo = args.optString(0);
            final JSONObject requestJson = new JSONObject(requestInfo);
            String optionInfo = "";
            if (args.length() >= 2) {
                optionInfo = args.optString(1);
                JSONObject optionInfoJson = new JSONObject(optionInfo);
                optionInfo = optionInfoJson.optString("host");
            }

            if (requestJson != null) {
                Iterator<String> iterator = requestJson.keys();
                // An object with no keys starts no decryption.
                if (iterator.hasNext()) {
                    final String key = (String)iterator.next();
                    final String value = requestJson.optString(key);
                    CryptoManager.getInstance().decrypt(this.activity, value, optionInfo, new CryptoManager.DecryptCallback() {
                        @Override
                        public void onSuccess(String encryptMessage, String originMessage) {
                            try {
                                // The value is replaced only when the callback's cipher text
                                // equals the value sent, e.g. {"pwd":"X1"} comes back as
                                // {"pwd":"<plain>"} only if the callback reports "X1".
                                if (!TextUtils.isEmpty(value) && value.equals(encryptMessage)) {
                                    requestJson.put(key, originMessage);
                                    callbackContext.success(requestJson);
                                } else {
                                    callbackContext.error("99999");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callbackContext.error("99999");
                            }

                        }

                        @Override
                        public void onError(String errorCode) {
                            callbackContext.error(errorCode);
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

    /**
     * args[0] is the cache key passed to BrokerageAccountProvider; the stored string is returned
     * as the success result. A missing argument throws JSONException, which is only logged.
     */
    private void getAppCache(JSONArray args, CallbackContext callbackContext) {
        try {
            String ref = BrokerageAccountProvider.getCache(this.cordova.getActivity(), args.getString(0));
            callbackContext.success(ref);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores args[0] through BrokerageAccountProvider; no success or error callback is sent.
     */
    private void setAppCache(JSONArray args, CallbackContext callbackContext) {
        try {
            BrokerageAccountProvider.setCache(this.cordova.getActivity(), args.getString(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * args[0] is a route token that IntentRouter turns into an Intent; when it returns null
     * nothing is started. The optional args[1] JSON, e.g. {"finishPage":true}, closes the current
     * page after the jump.
     */
    private void jumpNative(JSONArray args, CallbackContext callbackContext) {
        try {
            String strToken = args.getString(0);
            if (strToken != null && strToken.length() > 0) {
                Intent currentIntent = IntentRouter.buildIntent(this.cordova.getActivity(), strToken);
                if (this.cordova != null && this.cordova.getActivity() != null && currentIntent != null) {
                    this.cordova.getActivity().startActivity(currentIntent);
                }
            } else {
                // The error is sent but the method continues, so finishPage in args[1] is still
                // honoured after an empty token.
                callbackContext.error("Expected one non-empty string argument.");
            }

            String optionJson;
            JSONObject jsonObject;
            if (args.length() > 1) {
                optionJson = args.optString(1);
                if (!TextUtils.isEmpty(optionJson)) {
                    jsonObject = new JSONObject(optionJson);
                    if (jsonObject.optBoolean("finishPage")) {
                        this.cordova.getActivity().finish();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * When logged in, the options are reloaded first and the reply is sent once loading ends,
     * whether or not it succeeded. When logged out, the reply is built from the stored values at
     * once.
     */
    private void loadDefaultOpt(JSONArray args, final CallbackContext callbackContext) {
        if (LoginHelperProvider.isLogin()) {
            WebOptionLoader.getInstance().load(this.activity, false, new WebOptionLoader.OptionLoadCallback() {
                @Override
                public void onLoaded(boolean success, boolean hasChange) {
                    StockWebPlugin.this.callBackLodaDefaultOpt(callbackContext);
                }
            });
        } else {
            this.callBackLodaDefaultOpt(callbackContext);
        }

    }

    /**
     * args[0] is a JSON string with the optional keys mainTitle, subTitle, mainJumpInfo,
     * rightTitle and rightJumpInfo. Missing keys become empty strings, and the values are applied
     * only when the host is a JDWebActivity. This method sends no callback.
     */
    private void setWebTitle(JSONArray args, CallbackContext callbackContext) {
        try {
            String strToken = args.getString(0);
            JSONObject obj = new JSONObject(strToken);
            String mainTitle = "";
            String subTitle = "";
            String funcName = "";
            String rightTitle = "";
            String rightFuncName = "";
            if (obj.has("mainTitle")) {
                mainTitle = obj.getString("mainTitle");
            }

            if (obj.has("subTitle")) {
                subTitle = obj.getString("subTitle");
            }

            if (obj.has("mainJumpInfo")) {
                funcName = obj.getString("mainJumpInfo");
            }

            if (obj.has("rightTitle")) {
                rightTitle = obj.getString("rightTitle");
            }

            if (obj.has("rightJumpInfo")) {
                rightFuncName = obj.getString("rightJumpInfo");
            }

            if (this.cordova.getActivity() instanceof JDWebActivity) {
                ((JDWebActivity)this.cordova.getActivity()).setTitleButtons(mainTitle, subTitle, rightTitle, funcName, rightFuncName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * args[0] is a JSON string with companyId, companyName, companyHost and servicePhone. The
     * service phone is stored only when non-empty. Both paths save the brokerage, clear all web
     * storage and then report success; a parse failure is only logged and sends no callback.
     */
    private void setLoginInfo(JSONArray args, CallbackContext callbackContext) {
        try {
            String strToken = args.getString(0);
            JSONObject obj = new JSONObject(strToken);
            if (obj != null) {
                String brokerageId = obj.optString("companyId");
                String brokerageName = obj.optString("companyName");
                String serverUrl = obj.optString("companyHost");
                String servicePhone = obj.optString("servicePhone");
                if (!TextUtils.isEmpty(servicePhone)) {
                    BrokerageAccountProvider.setServicePhone(this.activity, servicePhone);
                }

                if (TextUtils.isEmpty(brokerageName)) {
                    // No name given: reload the brokerage list and look the name up by id
                    WebOptionLoader.getInstance().load(this.activity, true, new WebOptionLoader.OptionLoadCallback() {
                        @Override
                        public void onLoaded(boolean success, boolean hasChange) {
                            // On success, brokerageCode takes the name of the first list entry
                            // whose code equals companyId and stays empty if none matches. On
                            // failure, an empty TradeBrokerageData is saved so the stored
                            // brokerage is reset.
                            if (success) {
                                String brokerageCode = "";
                                Iterator iterator = BrokerageAccountProvider.getBrokerageData(StockWebPlugin.this.activity).data.iterator();

                                while(iterator.hasNext()) {
                                    TradeBrokerageData brokerageData = (TradeBrokerageData)iterator.next();
                                    if (brokerageData.code.equals(brokerageId)) {
                                        brokerageCode = brokerageData.name;
                                        break;
                                    }
                                }

                                TradeBrokerageData data = new TradeBrokerageData();
                                data.code = brokerageId;
                                data.name = brokerageCode;
                                data.serverUrl = serverUrl;
                                BrokerageAccountProvider.saveBrokerage(StockWebPlugin.this.activity, data);
                            } else {
                                BrokerageAccountProvider.saveBrokerage(StockWebPlugin.this.activity, new TradeBrokerageData());
                            }

                            // Web storage is cleared after the brokerage changes so pages do not
                            // reuse data stored for the previous brokerage.
                            WebStorage.getInstance().deleteAllData();
                            callbackContext.success();
                        }
                    });
                } else {
                    TradeBrokerageData data = new TradeBrokerageData();
                    data.code = brokerageId;
                    data.name = brokerageName;
                    data.serverUrl = serverUrl;
                    BrokerageAccountProvider.saveBrokerage(this.activity, data);
                    WebStorage.getInstance().deleteAllData();
                    callbackContext.success();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the JSON reply for loadDefaultOpt from the device, login and brokerage stores. wsKey
     * is the logged-in user's A2 value, or an empty string when logged out. An exception is only
     * logged, and no callback is sent.
     */
    private void callBackLodaDefaultOpt(CallbackContext callbackContext) {
        try {
            Map<String, Object> mapParams = new HashMap();
            mapParams.put("deviceId", ScreenUtils.getInstance(this.activity).getDeviceId());
            mapParams.put("gpsp", LoginHelperProvider.getGpsp());
            mapParams.put("companyId", BrokerageAccountProvider.getCompanyId(this.activity));
            mapParams.put("companyName", BrokerageAccountProvider.getCompanyName(this.activity));
            mapParams.put("servicePhone", BrokerageAccountProvider.getServicePhone(this.activity));
            mapParams.put("appVersion", ScreenUtils.getInstance(this.activity).getAppVersion());
            mapParams.put("wsKey", LoginHelperProvider.isLogin() ? LoginHelperProvider.getUserInfo().getA2() : "");
            JSONObject json = new JSONObject(mapParams);
            callbackContext.success(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * args[0] is the signing password and args[1] a JSON array string of objects, each needing
     * signText. Each object is signed under the fixed alias also used by installCert and
     * checkCertExistOfAlias, and the signature is written back into the same object as signExinfo.
     * The whole array is returned, and an empty array succeeds unchanged.
     */
    private void getSignProtocolList(JSONArray args, CallbackContext callbackContext) {
        try {
            if (args != null && args.length() > 0) {
                String signPassword = args.getString(0);
                if (TextUtils.isEmpty(signPassword)) {
                    callbackContext.error("签名密码不能为空");
                    return;
                } else {
                    String protocol = args.getString(1);
                    JSONArray jsonArray = new JSONArray(protocol);

                    for(int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String signText = jsonObject.getString("signText");
                        // The first empty text or failed signature ends the call with an error;
                        // objects already signed are not returned.
                        if (TextUtils.isEmpty(signText)) {
                            callbackContext.error("获取签名失败");
                            return;
                        }

                        String sign = KwlManager.getInstance().attachSign(this.activity, "alias_kingwelan_xinan", signPassword, signText);
                        if (TextUtils.isEmpty(sign)) {
                            callbackContext.error("获取签名失败");
                            return;
                        }

                        jsonObject.put("signExinfo", sign);
                    }

                    callbackContext.success(jsonArray);
                    return;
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
     * args[0] must be a JSON object with certPwd and idCardName, both non-empty. A missing key
     * gives the same error as missing arguments. KwlManager builds the certificate request text
     * with the name and password, and the text is returned without its header, footer and line
     * breaks.
     */
    private void getPKCS10(JSONArray args, CallbackContext callbackContext) {
        try {
            if (args != null && args.length() > 0) {
                JSONObject jsonObject = args.getJSONObject(0);
                if (jsonObject != null && jsonObject.has("certPwd") && jsonObject.has("idCardName")) {
                    String certPwd = jsonObject.getString("certPwd");
                    if (TextUtils.isEmpty(certPwd)) {
                        callbackContext.error("数字证书密码不能为空");
                        return;
                    }

                    String idCardName = jsonObject.getString("idCardName");
                    if (TextUtils.isEmpty(idCardName)) {
                        callbackContext.error("姓名不能为空");
                        return;
                    }

                    String pkcs10 = KwlManager.getInstance().getPKCS10(this.activity, idCardName, "金微蓝", "信安世纪", "SHA256WithRSA", certPwd, 2048);
                    if (TextUtils.isEmpty(pkcs10)) {
                        callbackContext.error("证书下载失败");
                        return;
                    }

                    // Drop the first and last lines (PEM header and footer) and join the body
                    callbackContext.success((new StringBuilder(pkcs10)).subSequence(pkcs10.indexOf("\n"), pkcs10.lastIndexOf("\n", pkcs10.length() - 2)).toString().replace("\n", ""));
                    return;
                }

                callbackContext.error("参数不能为空");
            } else {
                callbackContext.error("参数不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("error");
        }

    }

    /**
     * args[0] must be a JSON object with a non-empty p7Cert, which KwlManager installs under the
     * same fixed alias that signing and the existence check use. The reply is an empty success or
     * a failure message.
     */
    private void installCert(JSONArray args, CallbackContext callbackContext) {
        try {
            if (args != null && args.length() > 0) {
                JSONObject jsonObject = args.getJSONObject(0);
                if (jsonObject != null && jsonObject.has("p7Cert")) {
                    String p7Cert = jsonObject.getString("p7Cert");
                    if (TextUtils.isEmpty(p7Cert)) {
                        callbackContext.error("数字证书异常");
                        return;
                    }

                    boolean result = KwlManager.getInstance().installCert(this.activity, "alias_kingwelan_xinan", p7Cert);
                    if (result) {
                        callbackContext.success();
                    } else {
                        callbackContext.error("数字证书安装失败");
                    }

                    return;
                }

                callbackContext.error("参数不能为空");
            } else {
                callbackContext.error("参数不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("error");
        }

    }

    private void checkCertExistOfAlias(CallbackContext callbackContext) {
        boolean result = KwlManager.getInstance().ifCertExistOfAlias(this.activity, "alias_kingwelan_xinan");
        callbackContext.success(result + "");
    }

    /**
     * args[0] equal to the string "false" closes the page at once. Any other value shows a confirm
     * dialog where cancel only dismisses it and confirm closes the page. A missing argument throws
     * and is only logged.
     */
    private void closeOpenPage(JSONArray args) {
        try {
            String jsonStr = args.getString(0);
            if ("false".equals(jsonStr)) {
                this.cordova.getActivity().finish();
            } else {
                DialogUtils.getInstance().showConfirmDialog(this.cordova.getActivity(), "温馨提示", "当前在开户过程中，是否退出", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StockWebPlugin.this.cordova.getActivity().finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
