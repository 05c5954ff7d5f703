/*
 * Turns a JSON request into one of four face operations and forwards it to FaceService through one
 * eagerly created instance. invokeFaceSDKJson reads methodType, four merchant fields and a
 * scenario, and packs the merchant fields into a map. invokeFaceSDKParams then validates the
 * request and dispatches it by methodType. Each operation method passes the merchant map to
 * FaceBusinessConfig.cacheBusiness before it calls FaceService, so that shared configuration is in
 * place before the face flow starts. Results are re-reported through
 * FaceIDResultCallback.onResult, tagged with the method code; entering the main screen reports
 * nothing.
 */
package com.fenrelin.sdk.activity;

import android.app.Activity;
import android.content.Context;

import com.fenrelin.sdk.business.FaceBusinessConfig;
import com.fenrelin.sdk.result.FaceResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ------------- Description -------------
 *
 * 人脸识别对外提供的服务类
 *
 * ----------- Description End-------------
 *
 */

public class FaceIDService {

        /**
         * generateBusinessMap stores this under "businessType".
         */
        public static final  String FACE_SERVICE_TYPE = "FACE_ID";//此为待调用的业务所用的服务类型
        /**
         * These three values are what generateBusinessMap puts under "appName", "businessId" and
         * "appAuthorityKey".
         */
        public static final String APP_NAME_PREVIEW = "YOUR_APP_NAME";
        public static final String APP_BUSINESS_ID_PREVIEW = "YOUR_BUSINESS_ID";

        public static final String APP_AUTHORITY_KEY_PREVIEW = "YOUR_APP_AUTHORITY_KEY";

    //service methodType
        public static final int METHOD_ENTER_FACE_INDEX = 1;//进入人脸设置主界面
        /**
         * invokeFaceSDKParams accepts only the values 1 to 4. The same codes come back as the
         * methodType argument of FaceIDResultCallback.onResult.
         */
        public static final int METHOD_GET_FACE_STATE = 2;//获取人脸状态
        public static final int METHOD_ENABLE_FACE_BUSINESS = 3;//启用人脸业务
        public static final int METHOD_VERIFY_FACE_BUSINESS = 4;// 人脸核身


    /**
     * The constructor is private, so getInstance hands out the single INSTANCE created when the
     * class loads.
     */
    private FaceIDService() {
    }

    private final static FaceIDService INSTANCE = new FaceIDService();


    public static FaceIDService getInstance() {
        return INSTANCE;
    }

    //解析JSON参数并调用人脸SDK

    public static void invokeFaceSDKJson(Activity activity,String uuid,String params,FaceIDResultCallback callback) {

        // Null or empty input returns silently, and the callback is never invoked.
        if(activity == null || uuid == null || uuid.length() == 0 || params == null || params.length() == 0 ) {
            return;
        }
        JSONObject paramJson = null;
        try {
            // The getInt and getString calls below throw JSONException when a key is missing. For
            // example, JSON without "scenario" jumps to the catch, so nothing is dispatched and
            // the callback is not called.
            paramJson = new JSONObject(params);

            int methodType = paramJson.getInt("methodType");

            //common params
            String appName = paramJson.getString("appName");
            String appAuthorityKey = paramJson.getString("appAuthorityKey");
            String businessId = paramJson.getString("businessId");

            String businessType = paramJson.getString("businessType");

            //unique params
            String scenarioIndex = paramJson.getString("scenario");
            // dictExtension 为必填项，取值仅做校验
            paramJson.getString("dictExtension");

            HashMap<String,Object> uniqueParams = new HashMap<>();
            // These are the same four keys that generateBusinessMap builds, so the cached
            // configuration has the same shape on either path.
            Map<String,String> commonParams = new HashMap<String,String>();
            commonParams.put("appAuthorityKey", appAuthorityKey);
            commonParams.put("appName", appName);
            commonParams.put("businessId", businessId);
            commonParams.put("businessType", businessType);
            //调用SDK

            invokeFaceSDKParams(activity,uuid,methodType,scenarioIndex,commonParams,uniqueParams,callback);

        } catch (JSONException e) {
            // A parse failure is only printed and is not reported to the caller.
            e.printStackTrace();
        }

    }

    private static void invokeFaceSDKParams(Activity activity, String uuid, int methodType, String scenarioIndex, Map<String, String> commonParams, Map<String, Object> uniqueParams, FaceIDResultCallback callback) {
        // Any other method code, such as 5, or an empty merchant map returns without a callback.
        // scenarioIndex is not checked here.
        if(activity == null || uuid == null || uuid.length() == 0 || (methodType != METHOD_ENTER_FACE_INDEX && methodType != METHOD_GET_FACE_STATE && methodType != METHOD_ENABLE_FACE_BUSINESS && methodType != METHOD_VERIFY_FACE_BUSINESS)||
                commonParams == null || commonParams.size() == 0) {
            return;
        }

        if(methodType == METHOD_ENTER_FACE_INDEX) {
            // This method takes no callback, so method 1 never produces an onResult.
            getInstance().enterFaceMainActivity(activity,uuid,commonParams);
        }else if(methodType == METHOD_GET_FACE_STATE) {
            getInstance().getFaceBusinessState(activity,uuid,scenarioIndex,commonParams,callback);
        }else if(methodType == METHOD_ENABLE_FACE_BUSINESS) {
            getInstance().enableFaceBusiness(activity,uuid,scenarioIndex,commonParams,callback);
        }else if(methodType == METHOD_VERIFY_FACE_BUSINESS) {
            // The callback has the static type FaceIDResultCallback, so overload resolution picks
            // the verifyFaceBusiness that takes FaceIDResultCallback, not the one that takes
            // FaceResultCallback.
            getInstance().verifyFaceBusiness(activity,uuid,scenarioIndex,commonParams,callback);
        }
    }

    /**
     * 进入人脸设置主界面
     * @param activity 调用的Activity
     * @param uuid 用户唯一标识
     */
    public void enterFaceMainActivity(Activity activity, String uuid,Map<String, String> commonParams) {
        // The other operation methods do no argument check of their own; they rely on
        // invokeFaceSDKParams.
        if(activity == null || uuid == null || uuid.length() == 0) {
            return;
        }
        FaceBusinessConfig.cacheBusiness(commonParams);
        FaceService.getInstance().enterFaceMainActivity(activity,uuid);
    }

    /**
     * 开启人脸
     * @param uuid 用户唯一标识
     * @param scenario 开启人脸业务场景
     */
    public void enableFaceBusiness(Activity activity, String uuid, String scenario,Map<String, String> commonParams, final FaceIDResultCallback callback) {
        FaceBusinessConfig.cacheBusiness(commonParams);
        // Success and failure are forwarded the same way, so the caller tells them apart only by
        // code.
        FaceResultCallback faceCallback = new FaceResultCallback() {
            @Override
            public void onFaceVerifySuccess(int code, String errMsg) {
                callback.onResult(code, METHOD_ENABLE_FACE_BUSINESS, errMsg);
            }

            @Override
            public void onFaceVerifyFailure(int code, String errMsg) {
                callback.onResult(code, METHOD_ENABLE_FACE_BUSINESS, errMsg);
            }
        };
        FaceService.getInstance().enableFaceBusinessWhitchConfig(activity,uuid,scenario,true,faceCallback);
    }

    /**
     * 人脸核身
     * @param activity 调用的Activity
     * @param uuid 用户唯一标识
     * @param scenario 开启人脸业务场景
     */
    public void verifyFaceBusiness(Activity activity, String uuid, String scenario,Map<String, String> commonParams, FaceResultCallback callback) {
        FaceBusinessConfig.cacheBusiness(commonParams);
        FaceService.getInstance().verifyFaceBusinessWhitchConfig(activity,uuid,scenario,callback);

    }

    /**
     * 获取人脸状态
     * @param context 调用的Context
     * @param uuid 用户唯一标识
     * @param scenario 业务场景参数
     */
    public void getFaceBusinessState(Context context, String uuid, String scenario,Map<String, String> commonParams, final FaceIDResultCallback callback) {
        FaceBusinessConfig.cacheBusiness(commonParams);
        final FaceStateCallback stateCallback = new FaceStateCallback() {
            @Override
            public void onFaceState(boolean enabled) {
                // 0 表示已开启，-104 表示未开启
                int retCode = 0;
                String msg= "";
                if(!enabled) {
                    retCode = -104;
                }
                // msg is the code as text: enabled gives code 0 and message "0", disabled gives
                // code -104 and message "-104".
                msg += retCode;
                callback.onResult(retCode, METHOD_GET_FACE_STATE, msg);
            }
        };
        // FaceService takes scenario before uuid, the reverse of this method's parameter order.
        FaceService.getInstance().getFaceBusinessState(context,scenario,uuid, stateCallback);
    }

    /**
     * 人脸核身，结果以FaceIDResultCallback返回
     * @param activity 调用的Activity
     * @param uuid 用户唯一标识
     * @param scenario 业务场景参数
     */
    public void verifyFaceBusiness(Activity activity, String uuid, String scenario,Map<String, String> commonParams, final FaceIDResultCallback callback) {
        FaceBusinessConfig.cacheBusiness(commonParams);
        // This is the same adapter as in enableFaceBusiness, but its results are tagged
        // METHOD_VERIFY_FACE_BUSINESS.
        FaceResultCallback faceCallback = new FaceResultCallback() {
            @Override
            public void onFaceVerifyFailure(int code, String errMsg) {
                callback.onResult(code, METHOD_VERIFY_FACE_BUSINESS, errMsg);
            }

            @Override
            public void onFaceVerifySuccess(int code, String errMsg) {
                callback.onResult(code, METHOD_VERIFY_FACE_BUSINESS, errMsg);
            }
        };
        // It calls verifyFaceBusiness, not the WhitchConfig variant that the other overload uses.
        FaceService.getInstance().verifyFaceBusiness(activity,uuid,scenario,faceCallback);
    }


    /**
     * Every adapter in this class funnels into this one method. For method 2 the code is 0 or
     * -104; for methods 3 and 4 it is whatever FaceService reports.
     */
    public interface FaceIDResultCallback {
        /**
         * 人脸识别回调结果
         * @param code 状态码
         * @param methodType 方法类型,1 进入人脸设置主界面 2 获取人脸状态 3 开启人脸业务 4 人脸核身
         * @param errMsg 结果信息
         */
        void onResult(int code, int methodType,String errMsg);

    }

    /**
     * 获取商家信息
     */
    public static Map<String, String> generateBusinessMap() {
        // Each call returns a new map built from the class constants, with the same keys that
        // invokeFaceSDKJson builds.
        Map<String, String> commonParams = new HashMap<String, String>();
        commonParams.put("businessType", FACE_SERVICE_TYPE);
        commonParams.put("appName", APP_NAME_PREVIEW);
        commonParams.put("appAuthorityKey", APP_AUTHORITY_KEY_PREVIEW);
        commonParams.put("businessId", APP_BUSINESS_ID_PREVIEW);
        return commonParams;
    }
}
