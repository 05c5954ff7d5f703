/*
 * Starts two-way video verification for a Cordova page and returns its outcome. takeVideo stores
 * the callback and, based on companyId, either checks the channel through PAKHVideoSdk and opens
 * its video screen, or starts VideoInQueueActivity with connection fields from the page. The host
 * activity must pass results on to onActivityResult. There, the PAKHVideoSdk result is copied into
 * JSON, while the queue result starts a KwlManager video session whose callback cancels the queue
 * entry and then reports the case code. One lazily created singleton holds the callback, so the
 * latest takeVideo call receives every reply.
 */
package com.jd.jr.stock.web.manager;

import android.app.Activity;
import android.content.Intent;

import com.jd.jr.stock.common.utils.FormatUtils;
import com.jd.jr.stock.common.utils.StringUtil;
import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.activity.VideoInQueueActivity;
import com.jd.jr.stock.web.task.NormalBothWayTaskManager;
import com.brirovo.sdk.manage.KwlManager;
import com.brirovo.sdk.manage.KwlVideoCallBack;
import com.solvator.video.sdk.PAKHVideoSdk;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeBothwayVideoManager {
    /**
     * Separate codes let onActivityResult tell the two flows apart; it ignores any other code.
     */
    private static final int REQUEST_CODE_BOTH_VIDEO_PINGAN = 30001;
    private static final int REQUEST_CODE_BOTH_VIDEO_OTHER = 30002;
    private static TakeBothwayVideoManager instance = null;
    private CallbackContext takeVideoCallback;

    public static TakeBothwayVideoManager getInstance() {
        if (instance == null) {
            instance = new TakeBothwayVideoManager();
        }
        return instance;
    }

    /**
     * native调起视频认证
     *
     * @param args
     * @param callback
     */
    public void takeVideo(Activity context, JSONArray args, CallbackContext callback) {
        // Stored first, because both flows reply later from SDK or activity callbacks.
        takeVideoCallback = callback;
        try {
            JSONObject param = (JSONObject) args.get(0);
            // A null or missing companyId does nothing and leaves the callback unanswered.
            if (!param.isNull("companyId")) {
                String brokerId = param.getString("companyId");
                // navTitle is read before branching, so it is required even though only the queue
                // branch uses it; if it is missing, the JSONException catch replies "failed".
                String sub_color = param.getString("navTitle");

                // Only companyId "11600" takes the PAKHVideoSdk path; every other id goes to the
                // queue activity.
                if (brokerId.equals("11600")) {// 平安的视频
                    // 客户号
                    String csno = "";
                    if (!param.isNull("serialNo")) {
                        csno = param.getString("serialNo");
                    }
                    // A missing or empty serialNo answers the callback with an error and returns.
                    if (StringUtil.isEmpty(csno)) {// 参数缺失，无法唤起
                        takeVideoCallback.error("failed");
                        return;
                    }
                    // The video screen opens only from checkPassed, under
                    // REQUEST_CODE_BOTH_VIDEO_PINGAN; checkFailed replies to the page with an
                    // error.
                    PAKHVideoSdk.setEnv(3);
                    // 校验合作方的渠道
                    PAKHVideoSdk.checkChannel(context,
                            "PARTNER_CODE_PLACEHOLDER",// 平安合作方代码
                            csno,// 客户号
                            "jzykh",// 合作方渠道号
                            new String[]{"jzykh"},
                            "com.brirovo.sdk",
                            new PAKHVideoSdk.CheckChannelCallback() {
                                @Override
                                public void checkPassed() {
                                    Intent intent = new Intent();
                                    // 视频界面布局
                                    intent.putExtra("layout", R.layout.activity_mutual_video);
                                    PAKHVideoSdk.openVideo(context, intent, REQUEST_CODE_BOTH_VIDEO_PINGAN);
                                }

                                @Override
                                public void checkFailed() {
                                    takeVideoCallback.error("鉴权失败");
                                }
                            }
                    );
                } else {// 金融云视频
                    // Every key below is required: a missing one throws JSONException, which is
                    // answered with "failed". CMUrl is renamed to the cm_url extra.
                    Intent intent = new Intent(context, VideoInQueueActivity.class);

                    // 客户号
                    String customerId = param.getString("custId");
                    String CMUrl = param.getString("CMUrl");
                    String videoHost = param.getString("videoHost");
                    String portNum = param.getString("portNum");
                    String mobileNum = param.getString("mobile");
                    // 视频需要的参数
                    String appGuid = param.getString("appGuid");

                    intent.putExtra("custId", customerId);
                    intent.putExtra("cm_url", CMUrl);
                    intent.putExtra("videoHost", videoHost);
                    intent.putExtra("portNum", portNum);
                    intent.putExtra("mobile", mobileNum);
                    intent.putExtra("appGuid", appGuid);
                    intent.putExtra("navTitle", sub_color);

                    // onActivityResult reads these same extras back from the result Intent,
                    // together with seatId and sessionId.
                    context.startActivityForResult(intent, REQUEST_CODE_BOTH_VIDEO_OTHER);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            takeVideoCallback.error("failed");
        }
    }

    public void onActivityResult(final Activity context, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_BOTH_VIDEO_PINGAN) {
            // A null Intent leaves the callback unanswered.
            if (data != null) {
                try {
                    // Missing int extras default to -1. The reply is always a success carrying the
                    // codes, even when errorCode reports a failure.
                    int errorCode = data.getIntExtra("pakh_video_sdk_error_code", -1);
                    String errorMsg = data.getStringExtra("pakh_video_sdk_error_msg");
                    // sip状态
                    String sipMsg = data.getStringExtra("pakh_video_sdk_sip_msg");
                    int sipCode = data.getIntExtra("jsCode", -1);

                    // 返回给h5的结果
                    JSONObject res = new JSONObject();
                    res.put("errorCode", errorCode);
                    res.put("errorMsg", errorMsg);
                    res.put("sipMsg", sipMsg);
                    res.put("sipCode", sipCode);
                    if (takeVideoCallback != null) {
                        takeVideoCallback.success(res);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_BOTH_VIDEO_OTHER) {// 视频返回的结果
            // Only RESULT_OK with non-empty seatId and sessionId continues. Every other outcome
            // answers the page with an error.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    if (takeVideoCallback != null) {
                        takeVideoCallback.error("failed");
                    }
                    return;
                }
                String seatNo = data.getStringExtra("seatId");
                String sessionId = data.getStringExtra("sessionId");
                final String custId = data.getStringExtra("custId");
                final String CMUrl = data.getStringExtra("cm_url");
                String videoHost = data.getStringExtra("videoHost");
                String portNum = data.getStringExtra("portNum");
                String mobileNum = data.getStringExtra("mobile");
                String appGuid = data.getStringExtra("appGuid");
                String navTitle = data.getStringExtra("navTitle");

                if (StringUtil.isEmpty(seatNo) || StringUtil.isEmpty(sessionId)) {
                    if (takeVideoCallback != null) {
                        takeVideoCallback.error("failed");
                    }
                    return;
                }

                // The seat and port arrive as text and are converted to ints for
                // startAnyChatVideo.
                int seatNumber = FormatUtils.convertIntValue(seatNo);

                // Nothing is sent to the page at this point; the reply comes from videoResult when
                // the session ends.
                KwlManager.getInstance().startAnyChatVideo(context, navTitle, videoHost, FormatUtils.convertIntValue(portNum),
                        seatNumber, mobileNum, appGuid, CMUrl, custId, new KwlVideoCallBack() {
                            @Override
                            public void videoResult(int caseCode, String caseMessage) {
                                // The queue entry is cancelled before replying, using the custId
                                // and cm_url returned by the queue screen; if either step throws,
                                // the page gets an error instead.
                                try {
                                    // Step 1: 取消排队
                                    NormalBothWayTaskManager.cancelStayInQueue(context, false, custId, CMUrl, null);

                                    // Step 2: 将结果返回h5页面
                                    JSONObject json = new JSONObject();
                                    json.put("errorCode", caseCode);
                                    json.put("errorMsg", caseMessage);
                                    if (takeVideoCallback != null) {
                                        takeVideoCallback.success(json);
                                    }
                                } catch (Exception e) {
                                    if (takeVideoCallback != null) {
                                        takeVideoCallback.error("视频验证异常");
                                    }
                                    e.printStackTrace();
                                }
                            }
                        });
            } else if (takeVideoCallback != null) {
                takeVideoCallback.error("failed");
            }
        }
    }
}
