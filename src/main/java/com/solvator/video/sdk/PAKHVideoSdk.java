/*
 * Configures and opens a video session screen backed by server-side configuration and a channel
 * check. setEnv picks the endpoints and credentials by writing them into static GlobalConstants
 * fields. queryConfig fetches the config on a new thread and stores a reduced JSON copy in
 * GlobalConstants.configJson. checkChannelX or checkChannel record channelId and userId and set
 * isChannelPassed. openVideo then starts VideoActivityNew, filling in ownerId, userId and the
 * config from that stored state when the caller's Intent lacks them. The expected call order is
 * therefore setEnv, then a channel check, then openVideo. getSDKVersion reads a value from a
 * bundled properties asset.
 */
package com.solvator.video.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.openacc.core.Head;
import com.pingan.paphone.GlobalConstants;
import com.pingan.paphone.VideoActivityNew;
import com.pingan.paphone.utils.HttpUtils;
import com.pingan.paphone.utils.Params;
import com.pingan.paphone.utils.SharedPrefUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频启动接口
 */
public class PAKHVideoSdk {
    private static final String TAG = "PAKHVideoSdk";

    public static final int RESULT_CODE = 0x00101010;  //视频返回的统一结果
    public static final int VIDEO_PERMISSION_DENIED = 0x00101020;  //视频返回的权限拒接结果

    public static final String RET_ERROR_CODE = "pakh_video_sdk_error_code";//视频返回状态
    public static final String RET_ERROR_MSG = "pakh_video_sdk_error_msg";  //视频返回消息
    public static final String RET_SIP_MSG = "pakh_video_sdk_sip_msg";  //视频中断消息

    // 环境
    public static final int UAT_IN = 1;
    public static final int UAT_OUT = 2;
    public static final int PRO = 3;
    public static final int FAT = 0;

    /**
     * Only this field starts at UAT_OUT. GlobalConstants keeps its own defaults until setEnv is
     * actually called.
     */
    public static int env = UAT_OUT;


    /**
     * Overwrites process-wide GlobalConstants fields, so the change affects every later request.
     * There is no default branch, so an unknown value is stored in env but leaves every
     * GlobalConstants field unchanged.
     */
    public static void setEnv(int env) {
        PAKHVideoSdk.env = env;

        switch (env) {
            case FAT:
                // FAT selects its own service and JSON endpoints and the _FAT credential set. The
                // MCP prefix is shared with both UAT cases.
                GlobalConstants.SERVICE_URL = "http://fat-env.example:30074/oas/restapi/service?serviceKey=getNativeAppConfig";
                GlobalConstants.serverPath = "http://fat-env.example:30074/ydkh/servlet/json";

                GlobalConstants.MCP_URL_PRE = "http://203.0.113.10:8090/eim-mcp-portal/";
                GlobalConstants.Connected_Video_Flag_URL = "http://fat-env.example:30074/papp/oas/oas_video_queue.connectedVideoFlag";

                GlobalConstants.OPENACC_APP_ID = GlobalConstants.OPENACC_APP_ID_FAT;
                GlobalConstants.OPENACC_APP_SECRET = GlobalConstants.OPENACC_APP_SECRET_FAT;
                GlobalConstants.OPENACC_CHECK_CHANNEL_URL = GlobalConstants.OPENACC_CHECK_CHANNEL_URL_FAT;
                GlobalConstants.OPENACC_SAVE_HANGUP_URL = GlobalConstants.OPENACC_SAVE_HANGUP_URL_FAT;
                break;
            // UAT_IN and UAT_OUT write identical values, so the two differ only in the stored env
            // number.
            case UAT_IN:
                GlobalConstants.SERVICE_URL = "https://uat-config.example/oas/restapi/service?serviceKey=getNativeAppConfig";
                GlobalConstants.serverPath = "https://uat-api.example/ydkh/servlet/json";

                GlobalConstants.MCP_URL_PRE = "http://203.0.113.10:8090/eim-mcp-portal/";
                GlobalConstants.Connected_Video_Flag_URL = "https://uat-api.example/papp/oas/oas_video_queue.connectedVideoFlag";

                GlobalConstants.OPENACC_APP_ID = GlobalConstants.OPENACC_APP_ID_UAT;
                GlobalConstants.OPENACC_APP_SECRET = GlobalConstants.OPENACC_APP_SECRET_UAT;
                GlobalConstants.OPENACC_CHECK_CHANNEL_URL = GlobalConstants.OPENACC_CHECK_CHANNEL_URL_UAT;
                GlobalConstants.OPENACC_SAVE_HANGUP_URL = GlobalConstants.OPENACC_SAVE_HANGUP_URL_UAT;
                break;
            case UAT_OUT:
                GlobalConstants.SERVICE_URL = "https://uat-config.example/oas/restapi/service?serviceKey=getNativeAppConfig";
                GlobalConstants.serverPath = "https://uat-api.example/ydkh/servlet/json";

                GlobalConstants.MCP_URL_PRE = "http://203.0.113.10:8090/eim-mcp-portal/";
                GlobalConstants.Connected_Video_Flag_URL = "https://uat-api.example/papp/oas/oas_video_queue.connectedVideoFlag";

                GlobalConstants.OPENACC_APP_ID = GlobalConstants.OPENACC_APP_ID_UAT;
                GlobalConstants.OPENACC_APP_SECRET = GlobalConstants.OPENACC_APP_SECRET_UAT;
                GlobalConstants.OPENACC_CHECK_CHANNEL_URL = GlobalConstants.OPENACC_CHECK_CHANNEL_URL_UAT;
                GlobalConstants.OPENACC_SAVE_HANGUP_URL = GlobalConstants.OPENACC_SAVE_HANGUP_URL_UAT;
                break;
            // PRO is the only case that uses the _PRO credential set and a distinct MCP prefix.
            case PRO:
                GlobalConstants.SERVICE_URL = "https://prod-config.example/oas/restapi/service?serviceKey=getNativeAppConfig";
                GlobalConstants.serverPath = "https://prod-api.example/ydkh/servlet/json";

                GlobalConstants.MCP_URL_PRE = "https://prod-mcp.example/eim-mcp-portal/";
                GlobalConstants.Connected_Video_Flag_URL = "https://prod-api.example/papp/oas/oas_video_queue.connectedVideoFlag";

                GlobalConstants.OPENACC_APP_ID = GlobalConstants.OPENACC_APP_ID_PRO;
                GlobalConstants.OPENACC_APP_SECRET = GlobalConstants.OPENACC_APP_SECRET_PRO;
                GlobalConstants.OPENACC_CHECK_CHANNEL_URL = GlobalConstants.OPENACC_CHECK_CHANNEL_URL_PRO;
                GlobalConstants.OPENACC_SAVE_HANGUP_URL = GlobalConstants.OPENACC_SAVE_HANGUP_URL_PRO;
                break;
        }
    }


    /**
     * 查询配置信息
     *
     * @param context
     * @param channelId
     * @param callback
     */
    public static void queryConfig(final Context context, final String channelId, final QueryConfigCallback callback) {
        // The request runs on a newly started thread, so queryConfig returns before any callback
        // fires.
        new Thread() {
            @Override
            public void run() {
                Params headers = new Params();
                Params body = new Params();
                // source "0" and platform "1" are fixed request values. channelId is sent as
                // given, even when null.
                body.put("source", "0");
                body.put("channelId", channelId);
                body.put("platform", "1");

                // sourceKey is read from the "sp_sp" preferences and added only when it is
                // non-empty.
                String sourceKey = (String) SharedPrefUtils.getValue(context, "sp_sp", "sourceKey", "");
                if (!TextUtils.isEmpty(sourceKey)) {
                    body.put("sourceKey", sourceKey);
                }

                Log.e(TAG, body.toString());

                // Posts to GlobalConstants.SERVICE_URL, so the target depends on the last setEnv
                // call.
                HttpUtils.sendPostRequest(GlobalConstants.SERVICE_URL, headers, body, new HttpUtils.HttpRequestCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {

                            Log.e(TAG, response);

                            JSONObject jsonObject = new JSONObject(response);

                            // Only responseCode "0" counts as success. A missing responseCode
                            // makes getString throw, which falls into the catch below and reports
                            // onFailed.
                            if ("0".equals(jsonObject.getString("responseCode"))) {
                                JSONObject result = new JSONObject();

                                // Copies a fixed subset of keys. Missing strings become ""
                                // (serviceUrlType defaults to "1") and missing ints become 0, so
                                // absent fields never fail the parse.
                                result.put("serviceUrlType", jsonObject.optString("serviceUrlType", "1"));
                                result.put("abandonedQueueUrl", jsonObject.optString("abandonedQueueUrl"));
                                result.put("pollingExtensionUrl", jsonObject.optString("pollingExtensionUrl"));
                                result.put("addLogUrl", jsonObject.optString("addLogUrl"));
                                result.put("mcpQueueInfoUrl", jsonObject.optString("mcpQueueInfoUrl"));
                                result.put("refreshUrl", jsonObject.optString("refreshUrl"));
                                result.put("getExtensionUrl", jsonObject.optString("getExtensionUrl"));
                                result.put("releaseExtensionUrl", jsonObject.optString("releaseExtensionUrl"));
                                result.put("mcpCallUrl", jsonObject.optString("mcpCallUrl"));
                                result.put("videoCalled", jsonObject.optString("videoCalled"));
                                result.put("setCustomType", jsonObject.optString("setCustomType"));
                                result.put("systemId", jsonObject.optString("systemId"));
                                result.put("registerTryNum", jsonObject.optInt("registerTryNum"));
                                result.put("registerInterval", jsonObject.optInt("registerInterval"));
                                result.put("picompressionMin", jsonObject.optInt("picompressionMin"));
                                result.put("occupiedInterval", jsonObject.optInt("occupiedInterval"));
                                result.put("screenshotsType", jsonObject.optString("screenshotsType"));
                                result.put("carmeraType", jsonObject.optString("carmeraType"));
                                result.put("getCarmeraURL", jsonObject.optString("getCarmeraURL"));
                                result.put("getH5webURL", jsonObject.optString("getH5webURL"));
                                result.put("saveVideoflowSNURL", jsonObject.optString("saveVideoflowSNURL"));
                                // The stored string is the fallback configJsonString that
                                // openVideo sends to the video activity.
                                GlobalConstants.configJson = result.toString();

                                if (callback != null) {
                                    callback.onFinished();
                                }
                            } else {

                                if (callback != null) {
                                    callback.onFailed();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "获取服务地址失败，失败原因：" + e.getMessage());
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "获取服务地址失败，失败原因：" + error);
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
            }
        }.start();
    }


    /**
     * Shared static state written by the channel checks. openVideo reads all three, and
     * isChannelExists compares against channelId.
     */
    private static String userId = null;
    private static boolean isChannelPassed = false;
    public static String channelId = null;

    /**
     * 检查渠道（查询配置后无论成功与否均视为通过）
     *
     * @param context   上下文
     * @param channelId 渠道ID
     * @param userId    用户ID
     * @param callback  检查结果回调
     */
    public static void checkChannelX(final Context context, final String channelId, final String userId, final CheckChannelCallback callback) {

        // Both ids are stored before the config query, so openVideo can use them once the callback
        // has fired.
        PAKHVideoSdk.userId = userId;
        PAKHVideoSdk.channelId = channelId;

        queryConfig(context, channelId, new QueryConfigCallback() {
            @Override
            public void onFinished() {
                // Both branches mark the channel as passed, so only a config failure is tolerated
                // here. callback must be non-null, because it is called without a check.
                isChannelPassed = true;

                callback.checkPassed();
            }

            @Override
            public void onFailed() {
                isChannelPassed = true;

                callback.checkPassed();
            }
        });
    }

    /**
     * 检查渠道，结果每天最多向服务端校验一次并缓存
     *
     * @param context   上下文
     * @param appId     应用ID，为空时不做任何处理
     * @param userId    用户ID
     * @param channelid 渠道ID
     * @param packageid 渠道ID列表
     * @param appName   应用包名
     * @param callback  检查结果回调
     */
    public static void checkChannel(final Context context, final String appId, final String userId, final String channelid, final String[] packageid, final String appName, final CheckChannelCallback callback) {

        // A null or empty appId does nothing at all: no ids are stored and the callback is never
        // called.
        if (!TextUtils.isEmpty(appId)) {
            PAKHVideoSdk.userId = userId;
            PAKHVideoSdk.channelId = channelid;
            queryConfig(context,channelid,new QueryConfigCallback(){

                @Override
                public void onFinished() {
                    // The last check time defaults to 0, so the first run always contacts the
                    // server. The window is 86,400,000 ms, so a check made 10 hours ago
                    // (36,000,000 ms) takes the cached branch.
                    Long lastCheckChannelTime = (Long) SharedPrefUtils.getValue(context, "config", "lastCheckChannelTime", 0L);
                    if (System.currentTimeMillis() - lastCheckChannelTime > 24 * 60 * 60 * 1000) {
                        new Thread() {
                            @Override
                            public void run() {
                                // Joins the ids with "-", so {"a","b","c"} becomes "a-b-c" and an
                                // empty array becomes "". packageid must not be null.
                                StringBuffer packageidBuffer = new StringBuffer();
                                for (int i = 0; i < packageid.length; i++) {
                                    packageidBuffer.append(packageid[i]);
                                    if (i != packageid.length - 1) {
                                        packageidBuffer.append("-");
                                    }
                                }

                                Params headers = new Params();
                                headers.put("accessSign", "OpenID");
                                headers.put("Content-Type", "application/json");

                                try {
                                    JSONObject bodyJson = new JSONObject();
                                    bodyJson.put("channel_ids", packageidBuffer.toString());
                                    bodyJson.put("app_id", appId);
                                    bodyJson.put("channel_code", appName);
                                    bodyJson.put("source", "2");

                                    // Wraps the body in a signed head envelope before it is logged
                                    // and posted.
                                    String body = formatRequestParam(bodyJson.toString());

                                    Log.e(TAG, body);

                                    HttpUtils.post(GlobalConstants.OPENACC_CHECK_CHANNEL_URL, headers, body, new HttpUtils.HttpRequestCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            try {
                                                Log.e(TAG, response);

                                                JSONObject jsonObject = new JSONObject(response);

                                                // On resCode "0" the result array is cached first,
                                                // and the decision is then made from that cache, as
                                                // in the within-24-hours branch.
                                                if (jsonObject.getString("resCode").equals("0")) {
                                                    JSONArray channelJsonArray = jsonObject.getJSONArray("resBody");

                                                    // The timestamp is saved only on this success path,
                                                    // so any other outcome makes the next call query the
                                                    // server again.
                                                    SharedPrefUtils.setValue(context, "config", "lastCheckChannelTime", System.currentTimeMillis());
                                                    SharedPrefUtils.setValue(context, "config", "checkChannelResults", channelJsonArray.toString());

                                                    if (isChannelExists(context)) {
                                                        isChannelPassed = true;

                                                        callback.checkPassed();
                                                    } else {
                                                        isChannelPassed = false;

                                                        callback.checkFailed();
                                                    }
                                                } else {
                                                    // A non-zero resCode clears the cached results, so
                                                    // any fallback to the cache also fails until a later
                                                    // successful check.
                                                    SharedPrefUtils.setValue(context, "config", "checkChannelResults", "");
                                                    isChannelPassed = false;

                                                    callback.checkFailed();
                                                }
                                            } catch (JSONException e) {

                                                e.printStackTrace();
                                                // An unparseable response is treated as passed and
                                                // leaves the cache unchanged.
                                                isChannelPassed = true;

                                                callback.checkPassed();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String error) {


                                            // A network failure is also treated as passed, which
                                            // matches the lenient behaviour of checkChannelX.
                                            isChannelPassed = true;
                                            callback.checkPassed();
                                        }
                                    });
                                } catch (Exception e) {
                                    // An error while building the request fails the check. This
                                    // runs on the thread started above, so the callback is invoked
                                    // from that background thread.
                                    e.printStackTrace();

                                    isChannelPassed = false;

                                    callback.checkFailed();
                                }

                            }
                        }.start();
                    } else {
                        // Within 24 hours of the last successful check the decision comes only
                        // from the cached results, matched against the channelId just stored.
                        if (isChannelExists(context)) {
                            isChannelPassed = true;

                            callback.checkPassed();
                        } else {
                            isChannelPassed = false;

                            callback.checkFailed();
                        }
                    }

                }

                @Override
                public void onFailed() {

                    // Unlike checkChannelX, a failed config query fails this check.
                    isChannelPassed = false;

                    callback.checkFailed();
                }
            });

        }
    }

    /**
     * 打开视频
     *
     * @param activity    启动视频的Activity
     * @param intent
     * @param requestCode
     */
    public static void openVideo(Activity activity, Intent intent, int requestCode) {
        // A null or finishing activity returns silently after logging, so no result will come back
        // for requestCode.
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, "ERROR! activity==null || activity.isFinishing()  ");
            return;
        }
        // The target Intent copies every extra from the caller's Intent. Keys written afterwards
        // replace the copied values.
        Intent it = new Intent(activity.getApplicationContext(), VideoActivityNew.class);
        it.putExtras(intent);


        // A caller-supplied ownerId bypasses the channel check entirely. Without one,
        // isChannelPassed must already be true.
        String ownerId = intent.getStringExtra("ownerId");
        if (TextUtils.isEmpty(ownerId)) {
            if (isChannelPassed) {
                it.putExtra("ownerId", channelId);       // 渠道ID
                it.putExtra("userId", userId);       // 用户ID
            } else {
                // Shows a notice and returns without starting anything if no channel check has
                // passed.
                Toast.makeText(activity, "开启视频之前请先调用鉴权接口", Toast.LENGTH_LONG).show();
                return;
            }

        } else {
            // This local userId shadows the static field and is taken from the caller's Intent,
            // possibly null.
            String userId = intent.getStringExtra("userId");
            it.putExtra("ownerId", ownerId);       // 渠道ID
            it.putExtra("userId", userId);       // 用户ID
        }

        // A non-empty caller config is kept as copied. Otherwise the last value stored by
        // queryConfig is sent.
        String appInfo = intent.getStringExtra("configJsonString");
        if (TextUtils.isEmpty(appInfo)) {
            it.putExtra("configJsonString", GlobalConstants.configJson); // 视频配置信息JSON
        }

        // The outcome arrives in the activity's onActivityResult with this requestCode.
        activity.startActivityForResult(it, requestCode);

    }

    /**
     * Produces {"head":{...},"body":content}. The sign is the SHA-1 hex of the app secret followed
     * by the exact content string, so content must not change after signing.
     */
    private static String formatRequestParam(String content) {

        Head head = new Head();

        head.setAppId(GlobalConstants.OPENACC_APP_ID);
        head.setFormat("json");
        head.setOpenId("openacc");
        head.setSign(encrypt(GlobalConstants.OPENACC_APP_SECRET + content));
        // Uses the device's default time zone, in the form "yyyy-MM-dd HH:mm:ss".
        head.setTimestamp(getCurrentTime());

        return "{\"head\":" + new Gson().toJson(head) + ",\"body\":" + content + "}";
    }


    /**
     * 是否有合法通道
     *
     * @param context
     * @return true 表示合法通道
     */
    private static boolean isChannelExists(Context context) {
        // The cache is written by checkChannel. An empty or missing cache means no allowed
        // channel.
        String jsonStr = (String) SharedPrefUtils.getValue(context, "config", "checkChannelResults", "");
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is read as an object with "results" and "pass". A missing key
                // throws JSONException, which ends the whole scan with false even if a later entry
                // would match.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);


                String results = jsonObject.getString("results");
                String pass = jsonObject.getString("pass");


                // Only an exact match on channelId with pass "1" succeeds. For example,
                // {"results":"C1","pass":"1"} passes only when channelId is "C1", and a null
                // channelId never matches.
                if (results.equals(channelId) && pass.equals("1")) {   // pass: 1 允许访问
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    private static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }


    /**
     * sha1摘要
     *
     * @param strSrc 源字符串
     * @return 摘要的16进制字符串
     */
    private static String encrypt(String strSrc) {
        // Returns 40 lowercase hex characters for SHA-1, or null if the algorithm is unavailable.
        // The input bytes use the default charset.
        MessageDigest md = null;
        String strDes = null;

        byte[] bt = strSrc.getBytes();
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(bt);
            strDes = bytes2Hex(md.digest()); // to HexString
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return strDes;
    }

    /**
     * Byte[]转换16进制String
     *
     * @param bts 传入byte[]字符数组
     * @return 返回16进制String
     */
    private static String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        for (int i = 0; i < bts.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes "ff", and 10
            // gives "a", which is padded to "0a".
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * checkChannel and checkChannelX each call exactly one of these per completed check, and
     * checkChannel may call it from a background thread.
     */
    public interface CheckChannelCallback {
        public void checkPassed();

        public void checkFailed();
    }

    /**
     * queryConfig calls exactly one of these per request, and only when the callback is non-null.
     */
    public interface QueryConfigCallback {
        public void onFinished();

        public void onFailed();
    }

    /**
     * 获取SDK版本
     *
     * @param context
     * @return
     */
    public static String getSDKVersion(Context context) {
        // Returns null if the asset cannot be read or has no "sdkVersionName" key.
        return getSdkProperties(context, "sdkVersionName");
    }

    private static String getSdkProperties(Context context, String key) {
        // If opening or loading the asset fails, prop stays empty and getProperty returns null.
        Properties prop = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open("pakh.video.sdk.properties");
            prop.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released whether or not loading succeeded.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return prop.getProperty(key);
    }
}
