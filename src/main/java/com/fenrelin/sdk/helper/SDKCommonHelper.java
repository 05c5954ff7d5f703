/*
 * Sends a face-login verification request and maps the reply onto a FaceVerifyInterface.
 * getRequestJson fills the shared FaceLoginRequest from LoginRequestSetting with the face token
 * and fixed extra parameters, then serializes it. verifyFaceLogin starts loading with 33333,
 * records the request with FaceTrackManager, and posts the JSON. The response listener stops
 * loading and reports success, a verification failure (44444) or a network failure (22222).
 */
package com.fenrelin.sdk.helper;

import android.content.Context;

import com.fenrelin.sdk.Constant;
import com.fenrelin.sdk.configure.LoginRequestSetting;
import com.fenrelin.sdk.network.LorasHttpUtil;
import com.fenrelin.sdk.request.FaceRequestCallback;
import com.fenrelin.sdk.service.FaceVerifyInterface;
import com.fenrelin.sdk.tracker.face.FaceTrackManager;

import entity.FaceLoginRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCommonHelper {

    /**
     * The shared request object is changed in place, so each call overwrites the late flag, face
     * list and extras of the previous call. It must have been set in LoginRequestSetting first.
     */
    private static String getRequestJson(String faceToken, boolean late) {
        FaceLoginRequest faceLoginRequest = LoginRequestSetting.getFaceLoginRequest();
        faceLoginRequest.setLate(late);
        // The face data list always holds exactly one token.
        List<String> faceDataList = new ArrayList<String>(1);
        faceDataList.add(faceToken);
        faceLoginRequest.setFaceDataList(faceDataList);
        Map<String, String> extraParams = new HashMap<String, String>(2);
        extraParams.put("faceDataType", "JDJRTD_FACE_DATA");
        extraParams.put("sdkCmd", "S");
        faceLoginRequest.setExtraParams(extraParams);
        return faceLoginRequest.toJson();
    }


    public static void verifyFaceLogin(final Context context, final String pin, String faceToken, final boolean late, final FaceVerifyInterface callback) {
        String reqUrl = Constant.httpFaceVerifyReqUrl;//人脸验证接口URL
        String postParam2 = getRequestJson(faceToken, late);
        FaceRequestCallback listener = new FaceRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // Loading stops before the response is parsed, whatever the outcome.
                callback.JDCNLiveStopLoading(33333);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject resultData = object.getJSONObject("resultData");
                    JSONObject data = resultData.getJSONObject("data");
                    // The result code is read from resultData.data.code.
                    int code = data.getInt("code");
                    FaceTrackManager.onBusinessResponse(context, pin, "LOGIN", "verify", false, code, late);
                    // Only code 0 counts as success. A code of 5, or a missing key that throws
                    // JSONException, falls through to the 44444 failure, which is reported to both
                    // failure methods.
                    if (code == 0) {
                        callback.onFaceVerifySuccess(code, result);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onFaceVerifyFailure(44444, "请确定是您本人操作");
                callback.onFaceNetworkVerifyFailure(44444, "请确定是您本人操作");
            }

            @Override
            public void onFailInCurentThread(int retCode, String errorMessage) {
                callback.JDCNLiveStopLoading(22222);
                // A transport failure stops loading with 22222 and reports it only through
                // onFaceVerifyFailure.
                callback.onFaceVerifyFailure(22222, "网络不稳定，请点击重试");
            }
        };
        callback.JDCNLiveStartLoading(33333);
        FaceTrackManager.onBusinessRequest(context, pin, "LOGIN", "verify", false, late);
        LorasHttpUtil.getInstance().startHttpPostUsingJsonString(postParam2, reqUrl, listener);
    }

}
