/*
 * Wraps a native OTP token library and a small set of server calls. Local operations call native
 * methods directly: PIN change and verification, seed check and write, clearing local data, and
 * OTP computation. Seed request, seed update and token status sync post form parameters to URLs
 * built from IMSSdk.PROTOCOL, HOST and APP_NAME. Synchronous methods that validate input first
 * reset the shared static IMSSdk.RESULT_CODE to OPERATION_SUCCEED and set INVALID_PARAMETER on bad
 * input. Asynchronous methods instead deliver a Message to a Handler.Callback: what is a MethodID
 * constant, arg1 a ResultID code, and obj a text, a value or an exception. The seed flows need a
 * userName stored in the default SharedPreferences, and they pass the seed the server returns to
 * writeSeed.
 */
package cn.com.brivotia.mobile.android.otp;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.net.FormRequest;
import cn.com.brivotia.mobile.android.net.RequestManager;
import cn.com.brivotia.mobile.android.util.Util;
import cn.com.brivotia.volley.Response;
import cn.com.brivotia.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static cn.com.brivotia.mobile.android.result.MethodID.REQUEST_SEED;
import static cn.com.brivotia.mobile.android.result.MethodID.SYNC_TOKEN_STATUS;
import static cn.com.brivotia.mobile.android.result.MethodID.UPDATE_SEED;
import static cn.com.brivotia.mobile.android.result.ResultID.DENIAL_OF_SERVICE;
import static cn.com.brivotia.mobile.android.result.ResultID.EXCEPTION_OCCURED;
import static cn.com.brivotia.mobile.android.result.ResultID.INVALID_PARAMETER;
import static cn.com.brivotia.mobile.android.result.ResultID.NOT_SIGNUP;
import static cn.com.brivotia.mobile.android.result.ResultID.NO_RESULT_CODE;
import static cn.com.brivotia.mobile.android.result.ResultID.NO_SEED_FIELD;
import static cn.com.brivotia.mobile.android.result.ResultID.NO_STATUE_FIELD;
import static cn.com.brivotia.mobile.android.result.ResultID.OPERATION_SUCCEED;
import static cn.com.brivotia.mobile.android.result.ResultID.WRITE_SEED_FAILED;

/**
 * OTP客户端组件，提供生成动态口令、申请种子、更新种子、同步动态令牌状态和修改PIN码等功能。
 */
public class InfosecOTP {
    /**
     * 修改PIN码
     * @param oldPIN 原PIN码
     * @param newPIN 新PIN码
     * @return 修改成功返回true
     */
    public boolean changePIN(final String oldPIN, final String newPIN) {
        // The reset comes first so that a stale error code from an earlier call never survives a
        // successful change; callers read IMSSdk.RESULT_CODE after the call.
        IMSSdk.RESULT_CODE = OPERATION_SUCCEED;
        boolean result = false;
        // Null or empty PINs never reach native code. In that case the method returns false and
        // leaves INVALID_PARAMETER as the status.
        if(TextUtils.isEmpty(oldPIN) || TextUtils.isEmpty(newPIN)) {
            IMSSdk.RESULT_CODE = INVALID_PARAMETER;
        } else {
            result = changePINNative(oldPIN, newPIN);
        }
        return result;
    }

    /**
     * 检查有无种子
     */
    public boolean checkSeed() {
        // Unlike changePIN and writeSeed, this method does not touch IMSSdk.RESULT_CODE, so the
        // status still holds whatever the previous call set.
        return checkSeedNative();
    }

    /**
     * 删除本地数据
     * @return 成功删除返回true
     */
    public boolean clearData() {
        return clearDataNative();
    }
    /**
     * 以OATH算法、当前时间、6位长度和60的时间间隔生成OTP口令
     * @param pin 用户PIN码
     * @return 计算得到的口令
     */
    public String genOTP(String pin) {
        IMSSdk.RESULT_CODE = OPERATION_SUCCEED;
        // Uses the current time in milliseconds as seedTime and null mode parameters. For example,
        // genOTP("1234") becomes getOTP("1234", "OATH", now, null, 6, 60), which passes every
        // check and reaches native code.
        return getOTP(pin, "OATH", System.currentTimeMillis(), null, 6, 60);
    }

    /**
     * 计算OTP口令
     * @param password 口令加密原文
     * @param algorithmName OTP算法名称
     * @param seedTime 种子时间
     * @param modeParams OTP算法模式参数
     * @param otpLength OTP长度
     * @param timeInterval 生效的时间间隔
     * @return 计算得到的OTP值，参数无效时返回null
     */
    public String getOTP(final String password, final String algorithmName, final long seedTime,
                         final String modeParams, final int otpLength, final int timeInterval) {
        IMSSdk.RESULT_CODE = OPERATION_SUCCEED;
        String rs = null;
        // Only zero is rejected for the numeric arguments, so negative values pass through to
        // native code. The password and modeParams arguments are not checked at all, so null may
        // be passed for either.
        if (TextUtils.isEmpty(algorithmName) || 0 == seedTime || 0 == otpLength || 0 == timeInterval) {
            IMSSdk.RESULT_CODE = INVALID_PARAMETER;
        } else {
            rs = getOTPNative(password, algorithmName, seedTime, modeParams, otpLength, timeInterval);
        }
        return rs;
    }

    /**
     * 申请种子，需要注册成功才能申请种子
     * @param pin 用户PIN码
     * @param callback 回调接口
     */
    public void requestSeed(String pin, final Handler.Callback callback) {
        // The userName preference is the sign-up marker shared by requestSeed, updateSeed and
        // syncStatus.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
        String userName = sp.getString("userName", null);
        // When the user is not signed up, the callback runs synchronously on the caller's thread
        // with NOT_SIGNUP, and no request is queued.
        if(TextUtils.isEmpty(userName)) {
            Message msg = Message.obtain();
            msg.what = REQUEST_SEED;
            msg.arg1 = NOT_SIGNUP;
            msg.obj = "用户尚未注册";
            callback.handleMessage(msg);
        } else {
            final Map<String, String> params = new HashMap<>();
            params.put("username", userName);
            // The public key is derived from the PIN in native code. Here it is sent under the key
            // "sm2pubkey", whereas updateSeed sends it as "pubkey".
            String pubKeyInfo = getPubKeyNative(pin);
            params.put("sm2pubkey", pubKeyInfo);
            params.put("imei", Util.readIMEI(IMSSdk.mContext));

            // The URL is built from the IMSSdk fields at call time, so those fields must be set
            // before this method runs. The listeners below run later, when the request queue
            // delivers the response.
            FormRequest request = new FormRequest(1, IMSSdk.PROTOCOL + "://"
                    + IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/dynamicpw/getOptKey.action", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Message m = Message.obtain();
                            m.what = REQUEST_SEED;
                            try {
                                // A missing or JSON-null resultcode is reported as NO_RESULT_CODE,
                                // not as a parse failure.
                                if (response.isNull("resultcode")) {
                                    m.arg1 = NO_RESULT_CODE;
                                    m.obj = "没有响应码";
                                } else {
                                    String rc = response.getString("resultcode");
                                    switch(rc) {
                                        // Only "000000" counts as success. Any other server code
                                        // falls into the default branch.
                                        case "000000":
                                            if(response.isNull("seed")) {
                                                m.arg1 = NO_SEED_FIELD;
                                                m.obj = "令牌响应没有种子字段";
                                            } else {
                                                String seed = response.getString("seed");
                                                // writeSeed also rewrites the shared
                                                // IMSSdk.RESULT_CODE. So a response arriving later
                                                // can change the status a caller set up for some
                                                // unrelated synchronous call.
                                                boolean writeResult = writeSeed(seed);
                                                if(writeResult) {
                                                    m.arg1 = OPERATION_SUCCEED;
                                                    m.obj = "操作成功";
                                                } else {
                                                    m.arg1 = WRITE_SEED_FAILED; //自定义的错误码
                                                    m.obj = "种子写入失败";
                                                }
                                            }
                                            break;
                                        default:
                                            m.arg1 = DENIAL_OF_SERVICE;
                                            // The raw server code travels in obj.
                                            // ResultID.getResult can turn a mapped code such as
                                            // "RS0013" into "RS0013:获取种子失败".
                                            m.obj = rc;
                                            break;
                                    }
                                }
                            } catch (JSONException jse) {
                                // A parse failure still reaches the callback below, carrying
                                // EXCEPTION_OCCURED and the exception itself as obj.
                                jse.printStackTrace();
                                m.arg1 = EXCEPTION_OCCURED;
                                m.obj = jse;
                            }
                            // The callback runs exactly once per response, whichever branch set
                            // the fields.
                            callback.handleMessage(m);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Message m = Message.obtain();
                    m.what = REQUEST_SEED;
                    // Network and HTTP failures share EXCEPTION_OCCURED with JSON failures.
                    // Callers tell them apart by the type of obj: VolleyError here, JSONException
                    // in the response listener.
                    m.arg1 = EXCEPTION_OCCURED;
                    m.obj = error;
                    callback.handleMessage(m);
                }
            });
			// Queuing the request is the last step. The method returns right away, and the result
			// arrives only through the callback.
			RequestManager.getInstance().add(request);
        }
    }

    /**
     * 同步动态令牌状态
     * @param callback 回调接口
     */
    public void syncStatus(final Handler.Callback callback) {
        final Map<String, String> params = new HashMap<>();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
        // Unlike the seed flows, this method has no sign-up check, so a missing userName puts a
        // null username into the parameters.
        params.put("username", sp.getString("userName", null));
        params.put("imei", Util.readIMEI(IMSSdk.mContext));
        FormRequest request = new FormRequest(1, IMSSdk.PROTOCOL + "://"
                + IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/dynamicpw/getTokenState.action", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Message m = Message.obtain();
                        m.what = SYNC_TOKEN_STATUS;
                        try {
                            if (response.isNull("resultcode")) {
                                m.arg1 = NO_RESULT_CODE;
                                m.obj = "没有响应码";
                            } else {
                                String rc = response.getString("resultcode");
                                switch(rc) {
                                    case "000000":
                                        if(response.isNull("tokenstate")) {
                                            m.arg1 = NO_STATUE_FIELD;
                                            m.obj = "没有状态字段";
                                        } else {
                                            m.arg1 = OPERATION_SUCCEED;
                                            // obj holds an Integer here rather than a String. If
                                            // tokenstate is not numeric, getInt throws, and the
                                            // catch block turns that into EXCEPTION_OCCURED.
                                            m.obj = response.getInt("tokenstate");
                                        }
                                        break;
                                    default:
                                        m.arg1 = DENIAL_OF_SERVICE;
                                        m.obj = rc;
                                        break;

                                }
                            }
                        } catch (JSONException jse) {
                            jse.printStackTrace();
                            m.arg1 = EXCEPTION_OCCURED;
                            m.obj = jse;
                        }
                        callback.handleMessage(m);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Message m = Message.obtain();
                m.what = SYNC_TOKEN_STATUS;
                m.arg1 = EXCEPTION_OCCURED;
                m.obj = error;
                callback.handleMessage(m);
            }
        });
        RequestManager.getInstance().add(request);
    }

    /**
     * 更新种子
     * @param pin 用户PIN码
     * @param callback 回调接口
     */
    public void updateSeed(String pin, final Handler.Callback callback) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
        String userName = sp.getString("userName", null);
        // Same sign-up guard as requestSeed: the callback runs synchronously with UPDATE_SEED and
        // NOT_SIGNUP, and no request is made.
        if(TextUtils.isEmpty(userName)) {
            Message msg = Message.obtain();
            msg.what = UPDATE_SEED;
            msg.arg1 = NOT_SIGNUP;
            msg.obj = "用户尚未注册";
            callback.handleMessage(msg);
        } else {
            final Map<String, String> params = new HashMap<>();
            params.put("username", userName);

            String pubKeyInfo = getPubKeyNative(pin);
            // The field name differs from requestSeed's "sm2pubkey". The server endpoints expect
            // different keys.
            params.put("pubkey", pubKeyInfo);
            params.put("imei", Util.readIMEI(IMSSdk.mContext));

            FormRequest request = new FormRequest(1, IMSSdk.PROTOCOL + "://"
                    + IMSSdk.HOST + "/" + IMSSdk.APP_NAME + "/dynamicpw/updateOptKey.action", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Message m = Message.obtain();
                            m.what = UPDATE_SEED;
                            try {
                                if (response.isNull("resultcode")) {
                                    m.arg1 = NO_RESULT_CODE;
                                    m.obj = "没有响应码";
                                } else {
                                    String rc = response.getString("resultcode");
                                    switch(rc) {
                                        case "000000":
                                            if(response.isNull("seed")) {
                                                m.arg1 = NO_SEED_FIELD;
                                                m.obj = "令牌响应没有种子字段";
                                            } else {
                                                String seed = response.getString("seed");
                                                // A successful update overwrites the stored seed
                                                // through the same writeSeed path that requestSeed
                                                // uses.
                                                boolean writeResult = writeSeed(seed);
                                                if(writeResult) {
                                                    m.arg1 = OPERATION_SUCCEED;
                                                    m.obj = "操作成功";
                                                } else {
                                                    m.arg1 = WRITE_SEED_FAILED;
                                                    m.obj = "种子写入失败";
                                                }
                                            }
                                            break;
                                        default:
                                            m.arg1 = DENIAL_OF_SERVICE;
                                            m.obj = rc;
                                            break;
                                    }
                                }
                            } catch (JSONException jse) {
                                jse.printStackTrace();
                                m.arg1 = EXCEPTION_OCCURED;
                                m.obj = jse;
                            }
                            callback.handleMessage(m);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Message m = Message.obtain();
                    m.what = UPDATE_SEED;
                    m.arg1 = EXCEPTION_OCCURED;
                    m.obj = error;
                    callback.handleMessage(m);
                }
            });
			RequestManager.getInstance().add(request);
        }
    }

    /**
     * 验证PIN码
     * @param pinCode PIN码
     * @return native校验结果
     */
    public int verifyPIN(String pinCode) {
        // The native result code comes back untranslated, and IMSSdk.RESULT_CODE is left
        // unchanged.
        return verifyPINNative(pinCode);
    }

    /**
     * 写入种子
     * @param seed 种子
     * @return 写入成功返回true
     */
    public boolean writeSeed(final String seed) {
        boolean result = false;
        IMSSdk.RESULT_CODE = OPERATION_SUCCEED;
        // An empty or null seed never reaches native code. The method returns false with
        // INVALID_PARAMETER, which is also why a blank server seed would be reported as
        // WRITE_SEED_FAILED.
        if(TextUtils.isEmpty(seed)) {
            IMSSdk.RESULT_CODE = INVALID_PARAMETER;
        } else {
            result = writeSeedNative(seed);
        }
        return result;
    }

    /**
     * 修改PIN码
     * @param oldPIN 原PIN码
     * @param newPIN 新PIN码
     * @return 修改成功返回true
     */
    private native boolean changePINNative(String oldPIN, String newPIN);

    /**
     * 检查有无种子
     */
    private native boolean checkSeedNative();

    /**
     * 删除本地数据
     */
    private native boolean clearDataNative();

    /**
     * 计算OTP
     * @param password 口令加密原文
     * @param algorithmName OTP算法名称
     * @param time 种子时间
     * @param modeCode OTP算法模式参数
     * @param otpLength OTP长度
     * @param timeInterval 生效的时间间隔
     * @return 计算得到的OTP码
     */
    private native String getOTPNative(String password, String algorithmName, long time, String modeCode, int otpLength, int timeInterval);

    /**
     * 获取用户公钥信息
     * @param pin 用户PIN码
     * @return 公钥信息
     */
    private native String getPubKeyNative(String pin);

    /**
     * 校验PIN码
     * @param pinCode PIN码
     */
    private native int verifyPINNative(String pinCode);

    /**
     * 写入种子
     * @param seed 从服务器获取的种子
     * @return 写入成功返回true
     */
    private native boolean writeSeedNative(String seed);
}
