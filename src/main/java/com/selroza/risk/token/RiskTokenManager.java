/*
 * Obtains and refreshes a device token from a server and keeps it, its timestamps and policy flags
 * in PrefsUtils. checkPolicy is the hub: within Constants.POLICY_INTERVAL of the stored policy
 * time it reuses stored flags, otherwise it fetches a new policy, stores the token fields and
 * either sends a device report through sendRiskReport or hands back the token prefixed with
 * "TOKEN***". obtainToken answers synchronously from storage or with a device identifier and
 * starts refreshTokenInBackground, while verifyToken serves callers waiting on a callback.
 * collectSensors allows one sensor run at a time through the idle flag that SensorHandler resets,
 * and DeviceInfo2.status is shared static state read and reset to 0 here.
 */
package com.selroza.risk.token;

import android.content.Context;
import android.os.Build;

import com.selroza.risk.collect.model.DeviceInfo2;
import com.selroza.risk.collect.model.SensorData;
import com.selroza.risk.collect.collector.DeviceInfoProvider;
import com.selroza.risk.collect.collector.SensorCollector;
import com.selroza.risk.core.json.DeviceJsonBuilder;
import com.selroza.risk.core.net.ReportSender;
import com.selroza.risk.core.net.RequestParams;
import com.selroza.risk.core.net.RequestSender;
import com.selroza.risk.core.net.SensorUploader;
import com.selroza.risk.core.net.TokenRequester;
import com.selroza.risk.core.net.TokenStore;
import com.selroza.risk.common.config.Constants;
import com.selroza.risk.common.network.ResultCallback;
import com.selroza.risk.common.network.Urls;
import com.selroza.risk.storage.PrefsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiskTokenManager {
    private static RiskTokenManager instance = new RiskTokenManager();

    private RiskTokenManager() {
    }

    public static RiskTokenManager getInstance() {
        return instance;
    }

    //后台刷新token
    private void refreshTokenInBackground(final Context context, final JSONObject deviceInfo, final String appId, final String appKey) {
        // Work runs on a new thread only above JELLY_BEAN_MR2. Status 3 means only the report is
        // sent; otherwise checkPolicy runs with isStrategy 0, and a "TOKEN***" result, which comes
        // from the no-collection branch, triggers a token request with the already built device
        // info. Status is reset to 0 in both branches before any network call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            new Thread(new Runnable() {
                public void run() {
                    if (DeviceInfo2.status == 3) {
                        DeviceInfo2.status = 0;
                        ReportSender.send(context, Urls.reportUrl());
                    } else {
                        DeviceInfo2.status = 0;
                        checkPolicy(context, appId, appKey, 0, new ResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (result.startsWith("TOKEN***")) {
                                    requestToken(context, deviceInfo, appId, appKey);
                                }
                            }

                            @Override
                            public void onFailInCurentThread(int reasoncode, String reason) {

                            }

                            @Override
                            public void onFailInNetThread(int reasoncode, String reason) {

                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Sends device info with isStrategy 1 and the common fields from RequestParams. A response
     * with code "1" stores token, tokenTime and tokenActTime and sets verifyCode to "1", so
     * obtainToken and verifyToken then accept the stored token; failures and malformed responses
     * are ignored.
     */
    private void requestToken(final Context context, JSONObject deviceInfo, final String appId, final String appKey) {

        try {
            JSONObject requestParam = new JSONObject();
            // Both timestamps are taken at the same moment, since deviceInfo arrives already built
            // by the caller.
            String timeUpload = System.currentTimeMillis() + "";
            String timeCollect = System.currentTimeMillis() + "";
            if (null != deviceInfo) {
                requestParam.put("deviceInfo", deviceInfo);
            }
            requestParam.put("isStrategy", 1);
            RequestParams.fill(requestParam, context.getPackageName(), appId, timeUpload, timeCollect, appKey);
            RequestSender.send(context, Urls.requestUrl(), requestParam, new ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        String code = resultObject.getString("code");
                        if (code != null && "1".equals(code)) {
                            JSONObject data = resultObject.getJSONObject("data");
                            PrefsUtils.putString3(context, "token", data.getString("token"));
                            PrefsUtils.putString3(context, "tokenTime", data.getString("tokenTime"));
                            PrefsUtils.putString3(context, "tokenActTime", data.getString("tokenActTime"));
                            PrefsUtils.putString3(context, "verifyCode", "1");
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailInCurentThread(int reasoncode, String reason) {

                }

                @Override
                public void onFailInNetThread(int reasoncode, String reason) {

                }
            });
        } catch (JSONException e) {
        }
    }

    //返回已保存的token，没有或需重新验证时返回设备标识并后台刷新
    public String obtainToken(Context context, final String appId, final String appKey) {
        //如果有旧的token，直接返回
        String token = PrefsUtils.getString(context, "token", "");
        // A refresh is needed when no token is stored or verifyCode is "2"; an unset verifyCode
        // defaults to "1" and counts as valid, in which case the stored token is returned without
        // network work.
        if (token.equals("") || PrefsUtils.getString(context, "verifyCode", "1").equals("2")) {
            JSONObject deviceInfo = DeviceInfo2.build(context);
            // The fallback token prefixes the first non-empty identifier with its kind: "1#@" for
            // imei, "2#@" for android_id, "3#@" for serialno. For example, an empty imei and
            // android_id "abc" give "2#@abc"; with no identifier, or if reading throws, the empty
            // string is returned.
            token = "";
            try {
                if (deviceInfo.has("imei") && !deviceInfo.getString("imei").equals("")) {
                    token = "1#@" + deviceInfo.getString("imei");
                } else if (deviceInfo.has("android_id") && !deviceInfo.getString("android_id").equals("")) {
                    token = "2#@" + deviceInfo.getString("android_id");
                } else if (deviceInfo.has("serialno") && !deviceInfo.getString("serialno").equals("")) {
                    token = "3#@" + deviceInfo.getString("serialno");
                }
            } catch (Exception e) {
            }

            //刷新token
            refreshTokenInBackground(context, deviceInfo, appId, appKey);
        }
        return token;
    }

    //采集过程
    public void collectSensors(Context context, String appId, String appKey, int type, int delay) {
        try {
            // Only one collection runs at a time. idle returns to true when the handler finishes
            // the run.
            if (this.idle) {
                this.idle = false;

                JSONObject params = new JSONObject();

                String packageName = context.getPackageName();
                String timeUpload = System.currentTimeMillis() + "";
                String token = PrefsUtils.getString(context, "token", "");

                // The collection time is sent empty, and the stored token, empty if none, is added
                // as its own field.
                RequestParams.fill(params, packageName, appId, timeUpload, "", appKey);

                params.put("token", token);

                SensorCollector collector = new SensorCollector(context);
                // The collector is handed to the handler so handleMessage can stop it; the payload
                // built above is completed with samples there.
                collector.start(type, delay, new SensorHandler(context, Urls.sensorUrl(), params, collector));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts true so the first collectSensors call proceeds; it stays false while a run is
     * pending.
     */
    private boolean idle = true;

    /**
     * Runs on the main looper, so its work is serialized with other main-thread code. It copies
     * the shared static SensorData.sensors list into a JSON array, adds endTime and uploads; with
     * no samples nothing is sent, but the finally still re-enables collection.
     */
    private class SensorHandler extends android.os.Handler {

        private android.content.Context context;
        private String url = "";
        private JSONObject payload;
        private SensorCollector collector;

        public SensorHandler(android.content.Context context, String url, JSONObject payload, SensorCollector collector) {
            super(android.os.Looper.getMainLooper());
            this.context = context;
            this.url = url;
            this.payload = payload;
            this.collector = collector;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                collector.stop();

                String endTime = System.currentTimeMillis() + "";

                if (SensorData.sensors != null && SensorData.sensors.size() > 0) {
                    JSONArray sensors = new JSONArray();
                    for (SensorData sensor : SensorData.sensors) {
                        sensors.put(sensor.toJson());
                    }

                    // Clearing after the copy keeps the same samples from being sent by the next
                    // run.
                    SensorData.sensors.clear();

                    payload.put("sensorInfo", sensors);
                    payload.put("endTime", endTime);

                    SensorUploader.upload(context, url, payload);

                    // idle is also set back to true below when there are no samples or an error.
                    idle = true;
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            } finally {
                idle = true;
            }
        }
    }

    //初始化SDK检测策略
    public void checkPolicy(final Context context, final String appId, final String appKey, int isStrategy, final ResultCallback callback) {
        // policyTime is parsed as epoch milliseconds, and the default "0" forces a fetch on first
        // use; a non-numeric stored value throws out of this method. Math.abs makes a stored time
        // in the future count as recent too. For example, policyTime 1000 and now 1500 reuse the
        // stored flags when POLICY_INTERVAL exceeds 500.
        long lastTime = Long.valueOf(PrefsUtils.getString(context, "policyTime", "0"));
        long currTime = System.currentTimeMillis();
        if (Math.abs(currTime - lastTime) < Constants.POLICY_INTERVAL) {
            // policyData "1" means device collection is on, so the report is sent again; otherwise
            // the stored token is handed back with the "TOKEN***" prefix.
            if (PrefsUtils.getString(context, "policyData", "0").equals("1")) {
                sendRiskReport(context, appId, appKey, isStrategy, callback);
            } else {
                if (null != callback) {
                    callback.onSuccess("TOKEN***" + PrefsUtils.getString(context, "token", ""));
                }
            }
            return;
        }
        TokenRequester.requestPolicy(context, Urls.tokenUrl(), appId, appKey, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    String code = resultObject.getString("code");
                    // policyTime is taken from the server's tokenTime, so the next interval check
                    // measures from that value. Each getString throws if a field is missing; the
                    // catch below then reports 903, possibly after some keys were already stored.
                    if (code != null && "1".equals(code)) {
                        JSONObject data = resultObject.getJSONObject("data");
                        PrefsUtils.putString3(context, "token", data.getString("token"));
                        PrefsUtils.putString3(context, "tokenTime", data.getString("tokenTime"));
                        PrefsUtils.putString3(context, "tokenActTime", data.getString("tokenActTime"));
                        PrefsUtils.putString3(context, "policyTime", data.getString("tokenTime"));
                        PrefsUtils.putString3(context, "policyData", data.getString("cltDevice"));
                        PrefsUtils.putString3(context, "verifyCode", data.getString("verifyCode"));
                        PrefsUtils.putString3(context, "policyManMachine", data.getString("cltManMachine"));

                        //收集  发送
                        if (data.getString("cltDevice").equals("1")) {
                            sendRiskReport(context, appId, appKey, isStrategy, callback);
                        } else {//不收集  callback回调
                            if (null != callback) {
                                callback.onSuccess("TOKEN***" + data.getString("token"));
                            } else {
                                // With no callback to receive it, the token is saved through
                                // TokenStore under "JRBIO" only when cltManMachine is "1".
                                if (data.getString("cltManMachine").equals("1")) {
                                    TokenStore.save(context, "JRBIO", data.getString("token"));
                                }
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailInCurentThread(903, "ERR0R_FAIL_NULL_RESULT");
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailInCurentThread(903, "ERR0R_FAIL_NULL_RESULT");
                    }
                }
            }

            @Override
            public void onFailInCurentThread(int reasoncode, String reason) {
                if (callback != null) {
                    callback.onFailInCurentThread(reasoncode, reason);
                }
            }

            @Override
            public void onFailInNetThread(int reasoncode, String reason) {
                if (callback != null) {
                    callback.onFailInCurentThread(reasoncode, reason);
                }
            }
        });
    }

    //对外提供获取token接口
    public void verifyToken(final Context context, String appId, String appKey, ResultCallback callback) {
        //如果有未过期的旧token，直接返回
        try {
            String oldToken = PrefsUtils.getString(context, "token", "");
            String packageName = context.getPackageName();
            // tokenActTime acts as a lifetime measured from tokenTime. For example, tokenTime 1000
            // and tokenActTime 60000 keep the stored token fresh until 61000; after that it is
            // sent for renewal.
            if (!oldToken.equals("") && !PrefsUtils.getString(context, "verifyCode", "1").equals("2")) {
                long tokenTime = Long.valueOf(PrefsUtils.getString(context, "tokenTime", "0"));
                long actTime = Long.valueOf(PrefsUtils.getString(context, "tokenActTime", "0"));
                if (System.currentTimeMillis() - tokenTime < actTime) {
                    callback.onSuccess(oldToken);
                } else {
                    //如果token过期，发验证信息，获取新token后返回
                    JSONObject params = new JSONObject();
                    // Both timestamps are empty here; the old token and the current time go in as
                    // separate fields.
                    RequestParams.fill(params, packageName, appId, "", "", appKey);
                    params.put("token", oldToken);
                    params.put("time", System.currentTimeMillis() + "");
                    TokenRequester.send(context, Urls.tokenUrl(), params, callback);
                }
            } else {
                // With no token, or verifyCode "2", a full request is made through TokenRequester.
                TokenRequester.request(context, packageName, appId, appKey, callback);
            }
        } catch (Exception e) {
            // Any exception, such as a null context or a non-numeric stored time, is reported as
            // 903 on the calling thread.
            callback.onFailInCurentThread(903, "ERR0R_FAIL_NULL_RESULT");
        }
    }

    //上传风险评估信息
    private void sendRiskReport(Context context, String appId, String appKey, int isStrategy, final ResultCallback callback) {
        // Collects fresh device info, sends it with the caller's isStrategy to requestUrl, and
        // passes the callback through, so the server response reaches the caller directly. Status
        // 3 also triggers a report, and status is reset to 0 afterwards; JSON errors are reported
        // as 902.
        try {
            //采集设备信息
            JSONObject requestParam = new JSONObject();

            String timeUpload = System.currentTimeMillis() + "";
            DeviceInfoProvider deviceInfoProvider = DeviceInfoProvider.getInstance();
            DeviceInfo2 deviceInfo = deviceInfoProvider.getDeviceInfo(context);

            // Taken after getDeviceInfo returns, so timeUpload and timeCollect bracket the
            // collection.
            String timeCollect = System.currentTimeMillis() + "";
            JSONObject deviceJsonObject = DeviceJsonBuilder.build(deviceInfo);

            //request params
            if (null != deviceJsonObject) {
                requestParam.put("deviceInfo", deviceJsonObject);
            }
            requestParam.put("isStrategy", isStrategy);
            RequestParams.fill(requestParam, context.getPackageName(), appId, timeUpload, timeCollect, appKey);

            RequestSender.send(context, Urls.requestUrl(), requestParam, callback);

            //状态为3时顺便上报
            if (DeviceInfo2.status == 3) {
                ReportSender.send(context, Urls.reportUrl());
            }
            DeviceInfo2.status = 0;
        } catch (JSONException e) {
            if (callback != null) {
                callback.onFailInCurentThread(902, "ERR0R_FAIL_ERROR_PARAM");
            }
        }
    }
}
