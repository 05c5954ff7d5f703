/*
 * Keeps a video-verification customer in a server-side queue and reports the outcome to the
 * calling activity. startVideoRequest opens the session; once a session id arrives it starts a
 * 10-minute countdown that, on every 3-second tick, asks for the queue position (request 111) and
 * the session status (request 115). Status replies for the stored session either hand a seat id
 * plus all connection values back with RESULT_OK, or close the page with result code 666 and an
 * errorMsg text. Leaving by the back key, by timeout or by an error code sends a leave-queue
 * request first.
 */
package com.jd.jr.stock.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.common.base.BaseActivity;
import com.jd.jr.stock.common.utils.FormatUtils;
import com.jd.jr.stock.common.utils.StringUtil;
import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.task.BothWayRequestTask;
import com.jd.jr.stock.web.task.NormalBothWayTaskManager;
import com.jd.jr.stock.web.task.RequestStatusInterface;

/**
 * 排队等待页
 */

public class VideoInQueueActivity extends BaseActivity {
    /**
     * Created in onCreate but started only after startVideoRequest receives a session id, so no
     * poll runs before sessionId is set.
     */
    private CodeCountDownTimer timer;
    private TextView mTvQueue;
    /**
     * Copied from the launching intent and handed back unchanged on a successful seat match;
     * custId and CMUrl also address every request this page sends.
     */
    private String custId, CMUrl, videoHost, portNum,mobile,appGuid;
    /**
     * Each holds the most recently launched poll of its kind so the next tick, or the timeout, can
     * cancel it while still running; at most one of each kind is kept in flight.
     */
    private BothWayRequestTask loopQueueIndexTask, checkStatusInfoTask;
    /**
     * Set from the start response and compared with the session id of every status reply; replies
     * for any other session are ignored.
     */
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_in_queue);
        Bundle bundle = getIntent().getExtras();
        // Extras are read only when custId is present; otherwise every field stays null. jump()
        // supplies only custId, cm_url and request_code, so the other values are null on that
        // path.
        if (bundle != null && bundle.containsKey("custId")) {
            custId = bundle.getString("custId");
            CMUrl = bundle.getString("cm_url");
            videoHost = bundle.getString("videoHost");
            portNum = bundle.getString("portNum");
            mobile = bundle.getString("mobile");
            appGuid = bundle.getString("appGuid");
        }
        initView();
        // initTimer must run before startVideoRequest, because that request's success handler
        // calls timer.start().
        initTimer();
        startVideoRequest();
    }

    private void initView() {
        mTvQueue = (TextView) findViewById(R.id.tv_video_in_queue);
    }


    private void initTimer() {
        // 600 * 1000 ms is 10 minutes and 3 * 1000 ms is the tick period, giving about 200 ticks;
        // CountDownTimer delivers a tick as soon as it starts, so polling begins without a
        // 3-second wait.
        timer = new CodeCountDownTimer(600 * 1000, 3 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // Both polls are issued on each tick, and each cancels its own previous request if
                // that one has not finished.
                loopQueueIndex();
                checkStatusInfo();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // When the 10 minutes run out, any unfinished poll is cancelled and the page
                // returns with the timeout notice.
                if (loopQueueIndexTask != null
                        && loopQueueIndexTask.getStatus() != AsyncTask.Status.FINISHED) {
                    loopQueueIndexTask.execCancel(true);
                }
                if (checkStatusInfoTask != null
                        && checkStatusInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
                    checkStatusInfoTask.execCancel(true);
                }
                backWithNotice("排队超时，请重新发起视频验证");
            }

        };
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so no poll is launched for a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: polling stops and a leave-queue request is sent, and the page closes
        // only when that request succeeds or fails.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timer != null) {
                timer.cancel();
                cancelStayInQueue(false);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void parseResponse(JSONObject resultJson) {
        NormalBothWayTaskManager.parseBothWayResponse(
                resultJson, new NormalBothWayTaskManager.ParseCompleteListener() {
                    @Override
                    public void complete(String responseSessionId, JSONObject contentJson, String errcode) {
                        // sessionId is non-null here because status polls start only after it is
                        // set; a reply tagged with another session is dropped without effect.
                        if (VideoInQueueActivity.this.sessionId.equals(responseSessionId)) {
                            // Codes are matched as strings; 104, 107 and 108 each stop polling and
                            // close the page with result 666 and their own message.
                            if (errcode.equals("104")) {
                                timer.cancel();
                                backWithNotice("坐席挂机，请重新发起视频验证");
                            } else if (errcode.equals("107")) {
                                timer.cancel();
                                backWithNotice("排队超时，请重新发起视频验证");
                            } else if (errcode.equals("108")) {
                                timer.cancel();
                                backWithNotice("应答超时，请重新发起视频验证");
                            } else if (errcode.equals("208")) {
                                timer.cancel();
                                if (contentJson.containsKey("anychatid")) {
                                    String seatId = contentJson.getString("anychatid");
                                    Intent intent = new Intent();
                                    intent.putExtra("seatId", seatId);
                                    intent.putExtra("sessionId", VideoInQueueActivity.this.sessionId);
                                    intent.putExtra("custId", VideoInQueueActivity.this.custId);
                                    intent.putExtra("cm_url", VideoInQueueActivity.this.CMUrl);
                                    intent.putExtra("videoHost", VideoInQueueActivity.this.videoHost);
                                    intent.putExtra("portNum", VideoInQueueActivity.this.portNum);
                                    intent.putExtra("mobile", VideoInQueueActivity.this.mobile);
                                    intent.putExtra("appGuid", VideoInQueueActivity.this.appGuid);
                                    VideoInQueueActivity.this.setResult(Activity.RESULT_OK, intent);
                                    VideoInQueueActivity.this.finish();
                                }
                            }
                        }
                    }
                });
    }

    private void startVideoRequest() {
        // Only errcode 0 with a body holding sessionid starts the queue and the timer; errcode 50
        // closes the page, while any other code or a request failure leaves it open with the timer
        // never started.
        NormalBothWayTaskManager.startVideoRequest(this, custId, CMUrl, new RequestStatusInterface<JSONObject>() {

            @Override
            public void requestSuccess(JSONObject content) {
                String errcode = content.getString("errcode");
                if (!StringUtil.isEmpty(errcode)) {
                    if (errcode.equals("0") && content.containsKey("body")) {
                        JSONObject data = content.getJSONObject("body");
                        if (data != null && data.containsKey("sessionid")) {
                            sessionId = data.getString("sessionid");
                            timer.start();
                        }
                    } else if (errcode.equals("50")) {
                        backWithNotice("视频连接异常，请稍候处理");
                    }
                }
            }

            @Override
            public void requestFailed(String errCode, String errorMsg) {

            }
        });
    }

    private void loopQueueIndex() {
        // Cancels the previous position poll if unfinished, so a slow reply from an older tick
        // cannot overwrite a newer one.
        if (loopQueueIndexTask != null
                && loopQueueIndexTask.getStatus() != AsyncTask.Status.FINISHED) {
            loopQueueIndexTask.execCancel(true);
        }
        loopQueueIndexTask = new BothWayRequestTask(
                this, false, true, CMUrl,
                NormalBothWayTaskManager.getRequestJson(111, custId)) {
            @Override
            protected void onExecSuccess(JSONObject result) {
                super.onExecSuccess(result);
                if (result != null) {
                    String errcode = result.getString("errcode");
                    if (!StringUtil.isEmpty(errcode)) {
                        if (errcode.equals("0") && result.containsKey("body")) {
                            JSONObject data = result.getJSONObject("body");
                            if (data != null && data.containsKey("index")) {
                                String indexQueue = data.getString("index");
                                if (!StringUtil.isEmpty(indexQueue)) {
                                    // The body's index drives the label: for example "3" shows
                                    // three users ahead, while a value converting to 0 or less
                                    // shows the connecting message.
                                    if (FormatUtils.convertIntValue(indexQueue) > 0) {
                                        mTvQueue.setText(String.format("您前面还有%s位用户，请耐心等待...", indexQueue));
                                    } else {
                                        mTvQueue.setText("正在为您连接坐席，请稍后...");
                                    }
                                }
                            }
                        } else if (errcode.equals("24")) {
                            // errcode 24 on a position poll closes the page with the
                            // connection-error notice.
                            backWithNotice("视频连接异常，请稍候处理");
                        }
                    }
                }
            }
        };
        loopQueueIndexTask.exec();
    }

    private void checkStatusInfo() {
        if (checkStatusInfoTask != null
                && checkStatusInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Same cancel-before-relaunch rule as the position poll.
            checkStatusInfoTask.execCancel(true);
        }
        checkStatusInfoTask = new BothWayRequestTask(
                this, false, true, CMUrl,
                NormalBothWayTaskManager.getRequestJson(115, custId)) {
            // Status replies skip the base onExecSuccess and go straight to parseResponse, which
            // matches the session id and acts on the code.
            @Override
            protected void onExecSuccess(JSONObject result) {
                parseResponse(result);
            }
        };
        checkStatusInfoTask.exec();
    }

    private void cancelStayInQueue(boolean isCancel) {
        // isCancel is forwarded unchanged, and both callers here pass false; success and failure
        // alike stop the timer and finish, so the page never waits on this call.
        NormalBothWayTaskManager.cancelStayInQueue(this, isCancel, custId, CMUrl, new RequestStatusInterface<JSONObject>() {
            @Override
            public void requestSuccess(JSONObject content) {
                timer.cancel();
                finish();
            }

            @Override
            public void requestFailed(String errCode, String errorMsg) {
                timer.cancel();
                finish();
            }
        });
    }

    private void backWithNotice(String message) {
        // The leave request is sent but not awaited: result 666 with errorMsg is set and the page
        // finishes at once, and the request's own later finish does not change that result.
        cancelStayInQueue(false);
        Intent intent = new Intent();
        intent.putExtra("errorMsg", message);
        setResult(666, intent);
        finish();
    }

    public static void jump(Context context, int requestCode, String custId, String CMUrl) {
        Intent intent = new Intent(context, VideoInQueueActivity.class);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("custId", custId);
        intent.putExtra("cm_url", CMUrl);
        // Request code 0 starts the page with no result expected; any other code requires context
        // to be an Activity, since it is cast for startActivityForResult.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 排队轮询倒计时
     */
    private class CodeCountDownTimer extends CountDownTimer {
        /**
         * The empty callbacks let the anonymous subclass in initTimer call super without side
         * effects.
         */
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        }
    }
}
