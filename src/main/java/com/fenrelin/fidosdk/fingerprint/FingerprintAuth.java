/*
 * Runs local fingerprint checks, fingerprint registration and fingerprint-based authentication
 * against a FIDO server over HTTP POST. checkFingerprint runs device checks and then a server
 * version check. authenticate, register/forceRegister and verifyTransaction post to a server,
 * Base64-decode the UAF message from its JSON reply, and pass it to the FIDO client together with
 * Handlers bound to the calling thread's Looper. Client results come back on those Handlers and
 * become listener status codes plus TrackUploader events. verifyTransaction switches to forced
 * registration when the user has no local authentication record, when the server error is "1500",
 * or when a client error maps to 6. Handler-based flows start nothing on a thread without a
 * Looper.
 */
package com.fenrelin.fidosdk.fingerprint;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.com.dalrevex.fido.bean.db.AuthenticationEntity;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.http.client.request.callback.StringCallback;
import com.fenrelin.fidosdk.bean.request.AuthReq;
import com.fenrelin.fidosdk.bean.request.RegistReq;
import com.fenrelin.fidosdk.bean.response.AuthResp;
import com.fenrelin.fidosdk.bean.response.RegistResp;
import com.fenrelin.fidosdk.callback.CallbackDispatcher;
import com.fenrelin.fidosdk.core.AuthenticationStore;
import com.fenrelin.fidosdk.core.FidoManager;
import com.fenrelin.fidosdk.core.FidoManager.CheckFingerListener;
import com.fenrelin.fidosdk.core.FidoManager.RegistListener;
import com.fenrelin.fidosdk.core.FidoManager.StatusListener;
import com.fenrelin.fidosdk.device.Base64Utils;
import com.fenrelin.fidosdk.device.JsonUtils;
import com.fenrelin.fidosdk.device.NetworkUtils;
import com.fenrelin.fidosdk.device.PackageUtils;
import com.fenrelin.fidosdk.device.RootDetector;
import com.fenrelin.fidosdk.device.TrackUploader;
import com.fenrelin.fidosdk.http.HttpClient;
import com.fenrelin.fidosdk.verification.FingerprintVerificationLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.e;

/**
 * All members are static. Registration and transaction requests share TrackUploader.serialNumber
 * and the fixed sdkVersion "3.0".
 */
public class FingerprintAuth {
    /**
     * A null context or listener produces no callback at all. A nonzero local code ends the
     * operation and is reported right away. Code 0 moves on to the server version check, whose
     * reply decides the final status.
     */
    public static void checkFingerprint(Context ctx, CheckFingerListener listener) {
        if ((ctx != null) && (listener != null)) {
            listener.onPreOperation();

            short code = FingerprintAuth.fingerprintErrorCode(ctx);

            if (code != 0) {
                listener.onEndOperation();
                listener.statusCode(code);
            } else {
                verifyVersion(listener);
            }
        }
    }

    /**
     * 根据当前状态获取不同错误码
     */
    private static short fingerprintErrorCode(Context context){
        // -1 stays the result when the context, application context or fingerprint service is
        // missing, or when any check throws, because the catch below leaves code untouched.
        short code = -1;
        try {
            // The loop body runs once; the loop only lets each check break out early. The checks
            // run in a fixed order, so the first failure wins: a rooted device with no enrolled
            // fingerprints yields 200, not 205.
            while (true) {
                // FingerprintManager exists only from API 23 (M), so older devices return 201
                // before any system service is looked up.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    code = (short)201;
                    break;
                }

                if (context == null) {
                    break;
                }

                Context appContext = context.getApplicationContext();
                if (appContext == null) {
                    break;
                }

                FingerprintManager fm = (FingerprintManager) appContext.getSystemService(Context.FINGERPRINT_SERVICE);
                if (fm == null) {
                    break;
                }

                if (! fm.isHardwareDetected()){
                    code = (short)202;
                    break;
                }


                // 判断是否有权限读取硬件信息
                int result = appContext.checkSelfPermission(Manifest.permission.USE_FINGERPRINT);
                // PackageManager.PERMISSION_DENIED is -1, so this test and the next one both give
                // 203 for any permission that is not granted.
                if (result == -1) {
                    code = (short)203;
                    break;
                }

                if (result != PackageManager.PERMISSION_GRANTED) {
                    code = (short)203;
                    break;
                }

                // The root check comes after the hardware and permission checks, so a rooted
                // device without fingerprint hardware still reports 202.
                if (RootDetector.isDeviceRooted()) {
                    code = (short)200;
                    break;
                }

                KeyguardManager km = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
                if (km == null) {
                    code = (short)204;
                    break;
                }

                // KeyguardManager.isKeyguardSecure is false unless a PIN, pattern or password lock
                // is set; both a missing service and an insecure lock give 204.
                if (!km.isKeyguardSecure()) {
                    code = (short)204;
                    break;
                }

                if (!fm.hasEnrolledFingerprints()) {
                    code = (short)205;
                    break;
                }
 
                // 0 is reached only after every earlier check has passed.
                code = (short)0;
                break;
            }

        } catch (Exception e) {
        }

        return code;
    }


    /**
     * 准备发送到服务端的设备信息
     */
    private static HashMap<String, String> buildDeviceInfo() {
        HashMap<String, String> deviceInfo = new HashMap<String, String>();

        // The SDK level as a decimal string, for example "29" on API 29.
        String version = "" + Build.VERSION.SDK_INT;
        String deviceType = Build.MODEL;

        deviceInfo.put("version", version);
        deviceInfo.put("deviceType", deviceType);

        return deviceInfo;
    }

    private static void verifyVersion(CheckFingerListener listener) {
        HashMap<String, String> deviceInfo = buildDeviceInfo();
        VerifyVersionCallback callback = new VerifyVersionCallback(listener);
        // The path is appended to the server base URL held by FidoManager.
        String url = FidoManager.buildUrl("/verifyVersion");

        HttpClient.post(url, deviceInfo, callback);
    }

    /**
     * Both callbacks end the pending operation before reporting, so the listener always sees
     * onEndOperation ahead of statusCode or onCheckFingerFailure.
     */
    private static class VerifyVersionCallback extends StringCallback {
        private CheckFingerListener listener;

        VerifyVersionCallback (CheckFingerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(e call, Exception e, int id) {
            this.listener.onEndOperation();
            this.listener.onCheckFingerFailure(e);
        }

        @Override
        public void onResponse(String response, int id) {
            this.listener.onEndOperation();
            handleResponse(response);
        }

        private void handleResponse(String response) {
            // Exact string match: "1" gives 0, "2" gives 212, and anything else, including an
            // empty body or "1\n", gives 213.
            if (response.equals("1")) {
                this.listener.statusCode((short) 0);
            } else if (response.equals("2")) {
                this.listener.statusCode((short) 212);
            } else {
                this.listener.statusCode((short) 213);
            }
        }
    }


    // 指纹认证
    public synchronized static void authenticate(final Activity activity, final String serverURL, final String user, final StatusListener statusListener){
        // The Handler is bound to the caller's Looper, so results arrive back on the calling
        // thread. On a thread without a Looper nothing is sent and the listener is never called.
        // synchronized covers only this setup, because the request runs on a new thread and its
        // reply arrives later.
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            final Handler handler = new Handler(myLooper){
                @Override
                public void handleMessage(Message msg) {
                    // Two kinds of message reach this Handler: results posted by
                    // requestAuthChallenge's sendResult, and messages posted by the FIDO client.
                    handleCheckResult(activity, user, msg, statusListener);
                }
            };

            if (handler != null) {
                Runnable requestRunnable = new Runnable() {
                    @Override
                    public void run() {
                        requestAuthChallenge(activity, serverURL, user, handler);
                    }
                };
                Thread requestThread = new Thread(requestRunnable);
                requestThread.start();
            }
        }

    }

    private static void handleCheckResult(Activity activity, String user, Message msg, StatusListener statusListener) {
        if ((msg != null) && (statusListener != null)) {
            // what -1039 marks a result from sendResult. Its obj is a boxed Short (0 for an
            // unusable or "error" reply, -1 for a network failure), which is passed on unchanged.
            if (msg.what == -1039) {
                if (msg.obj != null) {
                    short status = (Short) msg.obj;
                    statusListener.statusCode(status);

                    TrackUploader.uploadEvent(activity, user, "SCENE_CHECK", status + "", "EVENT_CHECK_RESULT");
                }
            } else {
                // Any other message comes from the FIDO client. Its ERROR code is inverted: 0
                // reports status 1, while any nonzero code (say 35) reports status 0.
                // Bundle.getShort returns 0 for a missing key, so a message without ERROR also
                // counts as 1.
                if (msg.getData().getShort("ERROR") == 0) {
                    statusListener.statusCode((short) 1);

                    TrackUploader.uploadEvent(activity, user, "SCENE_CHECK", "1", "EVENT_CHECK_RESULT");
                } else {
                    statusListener.statusCode((short) 0);

                    TrackUploader.uploadEvent(activity, user, "SCENE_CHECK", "0", "EVENT_CHECK_RESULT");
                }
            }
        }
    }


    private static void requestAuthChallenge(final Activity activity, final String serverURL, String user, final Handler handler) {
        // A null or empty user means no request is sent, so the Handler never receives a message
        // and the listener is never called.
        if ((user == null) || (user.length() == 0)) {
            return;
        }

        if (handler == null) {
            return;
        }

        Map<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("appPackageName", PackageUtils.getPackageName2(activity));
        requestParam.put("userName", user);
        // "false" for transaction and stepup separates this plain check from verifyTransaction,
        // which sends "true" for both.
        requestParam.put("transaction", "false");
        requestParam.put("stepup", "false");

        HttpClient.post(serverURL, requestParam, new StringCallback(){

            @Override
            public void onResponse(String response, int id) {
                AuthResp authResp = JsonUtils.fromJson2(response, AuthResp.class);
                // Only an "error" or unreadable reply (status 0) and a network failure (status -1)
                // are reported from here; every other reply is passed on together with the handler.
                if ((authResp == null) || (authResp.response == null) || authResp.response.equals("error")) {
                    this.sendResult((short) 0);
                    return;
                }

                // fidoauth holds the UAF message as Base64. The decoded text goes to the FIDO
                // client along with the Handler, and the client's replies reach handleCheckResult.
                String fidoauth = Base64Utils.decodeBase64(authResp.fidoauth);
                UAFMessage uafMessage = new UAFMessage();
                uafMessage.uafProtocolMessage = fidoauth;
                cn.com.dalrevex.fido.a_2.a(activity).a(uafMessage, handler);
            }

            @Override
            public void onError(e call, Exception e, int id) {
                this.sendResult((short) -1);
            }

            // The short is autoboxed to Short in msg.obj, matching the (Short) cast in
            // handleCheckResult.
            private void sendResult(short code) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(-1039);
                    if (msg != null) {
                        msg.obj = code;
                        msg.sendToTarget();
                    }
                }
            }

        });
    }


    // 注册指纹
    public static void register(Activity activity, String serverURL, String user, RegistListener registListener, StatusListener statusListener){
        // The non-forced variant: success does not send the extra 10000 status.
        doRegister(activity, serverURL, user, registListener,  statusListener, false);
    }

    // 强制注册
    public static void forceRegister(Activity activity, String serverURL, String user, RegistListener registListener, StatusListener statusListener){
        doRegister(activity, serverURL, user, registListener, statusListener, true);
    }


    /**
     * Posts a "regReq" request. On a "fidoreg" reply, the decoded UAF message goes to the FIDO
     * client with one Handler for success and one for errors. The success Handler builds a
     * RegistReq JSON for onRegistResponse. The error Handler maps client codes to statuses.
     */
    private static void doRegister(final Activity activity, String serverURL, final String user, final RegistListener registListener, final StatusListener statusListener, final boolean isForce) {
        String packageName = PackageUtils.getPackageName2(activity);
        HashMap<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("appPackageName", packageName);
        requestParam.put("userName", user);
        requestParam.put("type", "regReq");

        requestParam.put("serialNumber", TrackUploader.serialNumber);
        requestParam.put("sdkVersion", "3.0");

        // This runs before the Looper check, so it fires even on a thread where no request is then
        // sent.
        registListener.onPreOperation();

        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            // The no-argument Handler constructor binds to the current thread's Looper, whose
            // existence the check above guarantees.
            final Handler successHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // obj holds the FIDO client's UAF reply. It is wrapped with the serial number
                    // and SDK version into a RegistReq, and that JSON goes to the listener.
                    UAFMessage uafMessage = (UAFMessage) msg.obj;
                    String responseObject = uafMessage.uafProtocolMessage;
                    RegistReq req = new RegistReq();
                    req.resp = responseObject;
                    req.deviceInfo = "";
                    req.serialNumber = TrackUploader.serialNumber;
                    req.sdkVersion = "3.0";

                    String regms = JsonUtils.toJson2(req, 1);

                    registListener.onRegistResponse(regms);

                    TrackUploader.uploadEvent(activity, user, "SCENE_REG", "0", "EVENT_REGIST_FINGER_SUCESS");

                    // Only forceRegister (and the verifyTransaction paths that call it) sends
                    // 10000 after a successful registration.
                    if (isForce) {
                        statusListener.statusCode((short) 10000);
                    }
                }
            };

            final Handler errorHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // A missing ERROR key reads as 0, which the table below turns into no report
                    // at all.
                    short error = msg.getData().getShort("ERROR");

                    if (registListener != null) {
                        registListener.onEndOperation();
                    }

                    // 153 only logs that the fingerprint UI was shown and returns without a
                    // status. onEndOperation has already been called above.
                    if (error == 153) {
                        TrackUploader.uploadEvent(activity, user, "SCENE_REG", "", "EVENT_REGIST_FINGERUI_DISPLAY");

                        return;
                    }

                    // Maps client codes to SDK status codes using the same table as mapErrorCode,
                    // but without its 5→500 case. Unlisted codes stay -1: 49 gives 1, 255 gives 5,
                    // and 7 gives -1, which is reported.
                    int nError = -1;
                    if (error == 0){
                        nError = 0;
                    } else if (error == 35 || error == 36 || error == 48 || error == 49 || error == 50) {
                        nError = 1;
                    } else if (error == 17 || error == 34) {
                        nError = 2;
                    } else if (error == 32 || error == 33) {
                        nError = 3;
                    } else if (error == 19) {
                        nError = 4;
                    } else if (error == 20 || error == 21 || error == 23 || error == 255) {
                        nError = 5;
                    } else if (error == 18) {
                        nError = 6;
                    } else if (error == 3) {
                        nError = 7;
                    } else if (error == 22) {
                        nError = 8;
                    } else if (error == 16) {
                        nError = 10;
                    }

                    // A mapped 0 ends the operation silently, with no status and no event.
                    if (nError != 0) {
                        TrackUploader.uploadEvent(activity, user, "SCENE_REG", "" + nError, "EVENT_REGIST_FINGER_ERROR");

                        statusListener.statusCode((short)nError);
                    }
                }

            };

            HttpClient.post(serverURL, requestParam, new StringCallback() {

                @Override
                public void onResponse(String response, int id) {
                    RegistResp registResp = JsonUtils.fromJson2(response, RegistResp.class);
                    // The reply's response field picks the path. "fidoreg" continues into the FIDO
                    // client, and "error" reports status 4. Any other value does nothing further.
                    String serverMessage = registResp.response;

                    if (serverMessage.equals("fidoreg")) {
                        String fidoreg = Base64Utils.decodeBase64(registResp.fidoreg);
                        UAFMessage uafMessage = new UAFMessage();
                        uafMessage.uafProtocolMessage = fidoreg;
                        cn.com.dalrevex.fido.a_2.a(activity).a(uafMessage, successHandler, errorHandler);
                    } else if (serverMessage.equals("error")) {
                        String stringError = registResp.error;
                        // The parsed server code is used only in the tracking event; the listener
                        // always receives status 4.
                        short error = Short.parseShort(stringError);

                        registListener.onEndOperation();

                        statusListener.statusCode((short) 4);

                        TrackUploader.uploadEvent(activity, user, "SCENE_REG", "" + error, "EVENT_REGIST_SERVER_ERROR");
                    }
                }

                @Override
                public void onError(e call, Exception e, int id) {
                    // A network failure goes to onRegistFailure with the exception instead of to a
                    // status code.
                    registListener.onEndOperation();
                    registListener.onRegistFailure(e);

                    TrackUploader.uploadEvent(activity, user, "SCENE_REG", "", "EVENT_REGIST_NETWORK_ERROR");
                }

            });
        }

    }


    /** 判断是否已设置指纹 */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isFingerprintEnrolled(Context ctx) {
        // There is no version check here, so this must run on API 23 or above;
        // fingerprintErrorCode does check the version first.
        Context appContext = ctx.getApplicationContext();
        FingerprintManager fm = (FingerprintManager) appContext.getSystemService(Context.FINGERPRINT_SERVICE);
        return fm.hasEnrolledFingerprints();
    }


    /**
     * 执行事务认证
     */
    public static void verifyTransaction(final Activity activity, final String serverURL, final String user,
                                         final CallbackDispatcher dispatcher, final CallbackDispatcher regDispatcher,
                                         final StatusListener listener) {
        // The pre-checks run in order: enrolled fingerprints, then network, then a local
        // registration record. Each failure ends the operation and reports or diverts before any
        // transaction request is sent.
        dispatcher.notifyPreOperation();

        //1. 检查设备是否已录入指纹
        if (!isFingerprintEnrolled(activity.getApplicationContext())) {
            dispatcher.notifyEndOperation();
            // No enrolled fingerprint gives status 1. The network check below uses -10.
            listener.statusCode((short) 1);

            TrackUploader.uploadEvent(activity, user, "SCENE_TRANS", "1", "EVENT_TRANS_FINGER_ERROR");
            return;
        }

        //2. 检查网络
        if (!(NetworkUtils.isNetworkAvailable(activity))) {
            dispatcher.notifyEndOperation();
            listener.statusCode((short) -10);

            TrackUploader.uploadEvent(activity, user, "SCENE_TRANS", "-10", "EVENT_TRANS_NETWORK_ERROR");
            return;
        }

        // 检查是否注册过该用户
        boolean userNameIsRegistered = false;
        // The user counts as registered if any stored authentication entity's user name equals
        // user exactly (case-sensitive).
        List<AuthenticationEntity> authenticationEntities = AuthenticationStore.getAuthentications(activity.getApplicationContext());
        if ((authenticationEntities != null) && (authenticationEntities.size() > 0)) {
            for (int i = 0; i < authenticationEntities.size(); i += 1) {
                AuthenticationEntity entity = authenticationEntities.get(i);

                if (entity.getUserName().equals(user)) {
                    userNameIsRegistered = true;
                    break;
                }
            }
        }

        // 用户未注册，起注册流程
        if (!userNameIsRegistered) {
            // An unregistered user is sent to registration through regDispatcher's listener. This
            // calls forceRegister with the /register path, so success reports 10000, and the
            // transaction is not retried afterwards.
            TrackUploader.uploadEvent(activity, user, "SCENE_TRANS", "", "EVENT_TRANS_TO_REG_KEY");

            dispatcher.notifyEndOperation();

            startRegister(activity, user, regDispatcher, listener);

            return;
        }

        //3. 获取包名
        String packageName = PackageUtils.getPackageName2(activity);
        if (packageName == null) {
            return;
        }

        // Unlike authenticate, this sends transaction and stepup as "true", plus the serial number
        // and SDK version.
        Map<String, String> requestParam = buildTransactionParams(packageName, user);

        HttpClient.post(serverURL, requestParam, new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                // Only a non-empty reply is processed. A null or empty body leads to no further
                // callback.
                if ((response != null) && (response.length() != 0)) {
                    boolean fidoState = false;

                    AuthResp authResp = JsonUtils.fromJson2(response, AuthResp.class );
                    if ((authResp != null) && (authResp.response != null) && (authResp.response.length() > 0)){
                        // Only a response field exactly equal to "fidoauth" starts client
                        // authentication; any other value, or a reply that cannot be parsed, falls
                        // to the error branches.
                        fidoState = (authResp.response.equals("fidoauth"));
                    }

                    // 需要进行FIDO认证
                    if (fidoState) {
                        //4. 启动指纹认证流程
                        startTransactionAuth(authResp, activity, user, dispatcher, listener, regDispatcher);
                    }
                    // 显示错误信息
                    else {
                        //5. 注册相关的错误码
                        if ((authResp != null) && "1500".equals(authResp.error)) {
                            // Server error "1500" ends this operation and switches to
                            // registration, the same way an unregistered local user does.
                            TrackUploader.uploadEvent(activity, user, "SCENE_TRANS", "", "EVENT_TRANS_TO_REG_1500");

                            dispatcher.notifyEndOperation();

                            //进入注册流程
                            startRegister(activity, user, regDispatcher, listener);
                        }
                        //6. 回调抛出的错误码或异常
                        else {
                            // Any other server answer ends with status 4, no exception and no
                            // response JSON.
                            finishTransaction(null, (short) 4, null, dispatcher, listener);

                            TrackUploader.uploadEvent(activity, user, "SCENE_TRANS", "" + (authResp != null ? authResp.error : null), "EVENT_TRANS_SERVER_ERROR");
                        }
                    }
                }
            }

            @Override
            public void onError(e call, Exception e, int id) {
                // -100 is the value finishTransaction treats as "no status", so a network failure
                // reaches only dispatchFailure.
                finishTransaction(e, (short) -100, null, dispatcher, listener);

                TrackUploader.uploadEvent(activity, user, "SCENE_TRANS", "-100", "EVENT_TRANS_NETWORK_ERROR");
            }

        });
    }


    /** 进入事务认证流程 */
    private static void startTransactionAuth(AuthResp authResp, final Activity activity, final String user,
                                             final CallbackDispatcher dispatcher, final StatusListener listener,
                                             final CallbackDispatcher regDispatcher){
        // The decoded challenge is built before the Looper check, so it is built even when no
        // Handler can be created.
        UAFMessage uafMessage = buildAuthMessage(authResp);

        Looper looper = Looper.myLooper();
        if (looper != null) {

            final Handler successHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if (msg != null) {
                        // The client's success reply becomes AuthReq JSON. Passing -100 means the
                        // listener gets no status and only the dispatcher receives the JSON. An
                        // empty or null request leads to no callback.
                        String response = buildAuthRequest(msg);

                        if ((response != null) && (response.length() != 0)) {
                            finishTransaction(null, (short) -100, response, dispatcher, listener);

                            TrackUploader.uploadEvent(activity, user, "SCENE_TRANS", "0", "EVENT_TRANS_FINGER_SUCESS");
                        }
                    }
                }
            };

            final Handler errorHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg != null) {
                        short errorCode = getErrorCode(msg);

                        // 153 only logs that the fingerprint UI was shown, leaving the operation
                        // open for a later message.
                        if (errorCode == 153) {
                            TrackUploader.uploadEvent(activity, user, "SCENE_TRANS", "", "EVENT_TRANS_FINGERUI_DISPLAY");

                            return;
                        }

                        // A mapped 0 still passes through finishTransaction as status 0; for
                        // example, client error 33 reports status 3.
                        short falCode = mapErrorCode(errorCode);

                        if (falCode != 6) {
                            finishTransaction(null, falCode, null, dispatcher, listener);

                            TrackUploader.uploadEvent(activity, user, "SCENE_TRANS", "" + falCode, "EVENT_TRANS_FINGER_ERROR");
                        }


                        // A mapped 6 (client error 18) starts forced registration through
                        // /forceRegister instead of finishing the transaction.
                        if (falCode == 6) {
                            TrackUploader.uploadEvent(activity, user, "SCENE_TRANS", "" + falCode, "EVENT_TRANS_TO_REG_FINGER");

                            startForceRegister(activity, user, regDispatcher, listener);
                        }
                    }
                }
            };


            // The client gets the challenge and both Handlers. Its replies arrive on the caller's
            // Looper thread.
            cn.com.dalrevex.fido.a_2.a(activity).a(uafMessage, successHandler, errorHandler);
        }
    }


    /** 进入注册流程 */
    private static void startRegister(final Activity activity, final String user,
                                     final CallbackDispatcher dispatcher, final StatusListener listener) {
        // The cast requires regDispatcher to hold a RegistListener. A null listener means
        // registration is skipped without any callback.
        RegistListener registListener = (RegistListener)dispatcher.getListener();

        if (registListener != null) {
            // An empty or null URL from buildUrl stops here silently.
            String regisURL = FidoManager.buildUrl("/register");
            if ((regisURL == null) || (regisURL.length() == 0)) {
                return;
            }

            forceRegister(activity, regisURL, user, registListener,  listener);
        }
    }

    /**
     * Same as startRegister, except it uses the /forceRegister path; both call forceRegister, so
     * both report 10000 on success.
     */
    private static void startForceRegister(final Activity activity, final String user,
                                           final CallbackDispatcher dispatcher, final StatusListener listener) {
        RegistListener registListener = (RegistListener)dispatcher.getListener();

        if (registListener != null) {
            String regisURL = FidoManager.buildUrl("/forceRegister");
            if ((regisURL == null) || (regisURL.length() == 0)) {
                return;
            }

            forceRegister(activity, regisURL, user, registListener,  listener);
        }
    }


    /**
     * 根据服务端返回的消息构建 UAF protocol message
     */
    @NonNull
    private static UAFMessage buildAuthMessage(AuthResp authResp) {
        // The server's fidoauth field is Base64; the decoded text is the UAF protocol message the
        // client expects.
        String uafMessageStr = authResp.fidoauth;
        String fidoauth = Base64Utils.decodeBase64(uafMessageStr);
        UAFMessage uafMessage = new UAFMessage();
        uafMessage.uafProtocolMessage = fidoauth;
        return uafMessage;
    }


    /** 返回错误码 */
    private static short getErrorCode(Message msg) {
        // -107 is not in mapErrorCode's table and so becomes status -1.
        if (msg.getData() == null) {
            return (short) -107;
        } else {
            return msg.getData().getShort("ERROR");
        }
    }


    /**
     * 构建认证结果的请求数据
     */
    private static String buildAuthRequest(Message msg) {
        // Returns null when obj is absent or its protocol message is null. successHandler then
        // reports nothing.
        String request = null;

        if (msg.obj != null) {
            UAFMessage uafMessage = (UAFMessage) msg.obj;
            if ((uafMessage != null) && (uafMessage.uafProtocolMessage != null)) {
                String fidoResponse = uafMessage.uafProtocolMessage;

                AuthReq req = new AuthReq();
                req.resp = fidoResponse;
                req.deviceInfo = "";
                req.serialNumber = TrackUploader.serialNumber;
                req.sdkVersion = "3.0";

                request = JsonUtils.toJson2(req, 1);
            }
        }
        return request;
    }


    /** 将 FIDO 客户端错误码转换为 SDK 状态码 */
    private static short mapErrorCode(short errorCode) {
        // Listed codes map as written. Of the unlisted codes, only 5 is remapped (to 500), and all
        // others stay -1: 33 gives 3, 5 gives 500, and 7 gives -1.
        short nError = -1;

        if (errorCode == 0) {
            nError = 0;
        }
        else if (errorCode == 35 || errorCode == 36 || errorCode == 48 || errorCode == 49 || errorCode == 50) {
            nError = 1;
        }
        else if (errorCode == 17 || errorCode == 34) {
            nError = 2;
        }
        else if (errorCode == 32 || errorCode == 33) {
            nError = 3;
        }
        else if (errorCode == 19) {
            nError = 4;
        }
        else if (errorCode == 20 || errorCode == 21 || errorCode == 23 || errorCode == 255) {
            nError = 5;
        }
        else if (errorCode == 18) {
            nError = 6;
        }
        else if (errorCode == 3) {
            nError = 7;
        }
        else if (errorCode == 22) {
            nError = 8;
        }
        else if (errorCode == 16) {
            nError = 10;
        }

        if (nError == -1) {
            if (errorCode == 5) {
                nError = 500;
            }
        }

        return nError;
    }


    /**
     * Always ends the operation first, then reports in order: any exception, the status unless it
     * is -100, and any non-empty response JSON. One call can therefore deliver several of these.
     */
    private static void finishTransaction(Exception e, short statusCode, String jsonResponse,
                                            CallbackDispatcher dispatcher, StatusListener listener) {
        dispatcher.notifyEndOperation();

        // 回调异常
        if (e != null) {
            dispatcher.dispatchFailure(e);
        }

        // 需要显示状态
        if (statusCode != -100) {
            listener.statusCode(statusCode);
        }

        // 用户认证成功处理
        if ((jsonResponse != null) && (jsonResponse.length() > 0)) {
            dispatcher.dispatchResponse(jsonResponse);
        }
    }



    /** 构建事务认证的请求参数 */
    @NonNull
    private static Map<String, String> buildTransactionParams(String packageName, String user) {
        Map<String, String> requestParam = new HashMap<String, String>();
        requestParam.put("appPackageName", packageName);
        requestParam.put("userName", user);
        // "true" for transaction and stepup is what separates this request from the plain
        // authenticate challenge.
        requestParam.put("transaction", "true");
        requestParam.put("stepup", "true");

        requestParam.put("serialNumber", TrackUploader.serialNumber);
        requestParam.put("sdkVersion", "3.0");
        return requestParam;
    }


    /**
     * 验证，不建议使用
     */
    @Deprecated
    public static void verify(Activity activity, StatusListener statusListener){
        // Delegates entirely to FingerprintVerificationLauncher; none of the checks in this class
        // run here.
        FingerprintVerificationLauncher.launch(activity, statusListener);
    }

}
