/*
 * Keeps a customer waiting in a video-check queue until a seat is assigned or the wait ends.
 * onCreate reads the customer and connection extras, binds the status text, builds the polling
 * timer and asks QueueApi for a queue session; the timer starts only when that reply carries a
 * sessionid. Each 3-second tick of the 10-minute timer restarts two QueueRequestTask calls: the
 * position reply updates the text, and the seat reply goes through handleQueueResult to
 * QueueApi.dispatchSeatResult. A seat-taken reply for the current session returns RESULT_OK with
 * the seat and connection extras, while hang-up, timeouts, error codes and the timer's end go
 * through backWithNotice, which leaves the queue and returns code 666 with an errorMsg. Every
 * method first gives a Robust PatchProxy redirect, when one is registered, the chance to run
 * instead and return.
 */
package com.selroza.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.web.ResourceIds;
import com.selroza.web.request.QueueApi;
import com.selroza.web.request.QueueRequestTask;
import com.selroza.web.request.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoInQueueActivity extends BaseActivity {
    /**
     * Checked by PatchProxy.isSupport at the top of each method; when it holds a redirect for that
     * method, accessDispatch runs the redirect and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * custId through appGuid come from the launching extras and are returned unchanged in the
     * RESULT_OK intent; custId and cmUrl also go into every queue request.
     */
    private String custId;
    private String cmUrl;
    private String videoHost;
    private String portNum;
    private String mobile;
    private String appGuid;
    /**
     * Set only from the session reply; seat replies are acted on only when their session id equals
     * this value.
     */
    private String sessionId;
    private TextView queueText;
    /**
     * Built in initTimer before the session request is sent, so the request and reply callbacks
     * can start or cancel it.
     */
    private QueueCountDownTimer queueTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5248, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5248, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_video_in_queue);
        Bundle bundle = getIntent().getExtras();
        // Extras are read only when custId is present; otherwise all six fields stay null and are
        // passed on as null to the queue requests.
        if (bundle != null && bundle.containsKey("custId")) {
            custId = bundle.getString("custId");
            cmUrl = bundle.getString("cm_url");
            videoHost = bundle.getString("videoHost");
            portNum = bundle.getString("portNum");
            mobile = bundle.getString("mobile");
            appGuid = bundle.getString("appGuid");
        }
        // The order matters: the timer must exist before requestQueueSession runs, because that
        // request's success callback calls queueTimer.start().
        initView();
        initTimer();
        // 开启排队请求
        requestQueueSession();
    }

    /**
     * 绑定排队提示文本
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5249, new Class[0], Void.TYPE);
            return;
        }
        queueText = findViewById(ResourceIds.id.tv_video_in_queue);
    }

    /**
     * 创建轮询计时器
     */
    private void initTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5250, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5250, new Class[0], Void.TYPE);
            return;
        }
        // 10分钟，轮询3秒一次
        queueTimer = new QueueCountDownTimer(10 * 60 * 1000, 3 * 1000) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 5240, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 5240, new Class[]{Long.TYPE}, Void.TYPE);
                    return;
                }
                // The base QueueCountDownTimer methods are empty, so these super calls do nothing.
                super.onTick(millisUntilFinished);
                // 轮询排队，也轮询查座位情况
                pollQueueStatus();
                pollSeatStatus();
            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5241, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5241, new Class[0], Void.TYPE);
                    return;
                }
                super.onFinish();
                // 关闭任务
                if (queueTask != null && queueTask.getStatus() != AsyncTask.Status.FINISHED) {
                    queueTask.cancelTask(true);
                }
                if (seatTask != null && seatTask.getStatus() != AsyncTask.Status.FINISHED) {
                    seatTask.cancelTask(true);
                }
                backWithNotice("排队超时，请重新发起视频验证");
            }
        };
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5251, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5251, new Class[0], Void.TYPE);
            return;
        }
        // 关闭计时器，停止轮询
        if (queueTimer != null) {
            queueTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5252, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5252, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }
        // Back is consumed rather than closing the screen directly; the screen closes when
        // leaveQueue's callback calls finish, on either success or failure, and no result is set
        // on this path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (queueTimer != null) {
                queueTimer.cancel();
                leaveQueue(false);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 处理坐席状态查询返回的信息
     */
    private void handleQueueResult(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5253, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5253, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // The raw seat reply goes to QueueApi.dispatchSeatResult, whose SeatCallback receives a
        // session id, body and error code.
        QueueApi.dispatchSeatResult(jsonObject, new QueueApi.SeatCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSeatStatus(String sessionId, JSONObject body, String errcode) {
                if (PatchProxy.isSupport(new Object[]{sessionId, body, errcode}, this, changeQuickRedirect, false, 5242, new Class[]{String.class, JSONObject.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{sessionId, body, errcode}, this, changeQuickRedirect, false, 5242, new Class[]{String.class, JSONObject.class, String.class}, Void.TYPE);
                    return;
                }
                // Statuses for other sessions are ignored. Codes other than the four handled below
                // leave the timer running, so polling continues on the next tick.
                if (VideoInQueueActivity.this.sessionId.equals(sessionId)) {
                    // 这里是坐席挂机状态
                    if (errcode.equals("104")) {
                        queueTimer.cancel();
                        backWithNotice("坐席挂机，请重新发起视频验证");
                        // 这里是排队超时状态
                    } else if (errcode.equals("107")) {
                        queueTimer.cancel();
                        backWithNotice("排队超时，请重新发起视频验证");
                        // 这里是坐席应答超时状态
                    } else if (errcode.equals("108")) {
                        queueTimer.cancel();
                        backWithNotice("应答超时，请重新发起视频验证");
                        // 这里是占座成功状态
                    } else if (errcode.equals("208")) {
                        queueTimer.cancel();
                        if (body.containsKey("anychatid")) {
                            String seatId = body.getString("anychatid");
                            // The result carries the seat and session plus every launch extra,
                            // under the same keys it arrived with (cm_url keeps its form).
                            Intent intent = new Intent();
                            intent.putExtra("seatId", seatId);
                            intent.putExtra("sessionId", sessionId);
                            intent.putExtra("custId", custId);
                            intent.putExtra("cm_url", cmUrl);
                            intent.putExtra("videoHost", videoHost);
                            intent.putExtra("portNum", portNum);
                            intent.putExtra("mobile", mobile);
                            intent.putExtra("appGuid", appGuid);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * 请求排队sessionId
     */
    private void requestQueueSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5254, new Class[0], Void.TYPE);
            return;
        }
        // Session reply rules: errcode "0" with body.sessionid stores the session and starts the
        // timer, which is the only place polling begins. Errcode "50" and onFailure both return
        // with a connection notice; any other code, or "0" without a sessionid, does nothing, so
        // the screen waits without polling.
        QueueApi.requestSession(this, custId, cmUrl, new ResultCallback<JSONObject>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5243, new Class[]{JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5243, new Class[]{JSONObject.class}, Void.TYPE);
                    return;
                }
                String errcode = jsonObject.getString("errcode");
                if (!StringUtils.isEmpty(errcode)) {
                    if (errcode.equals("0") && jsonObject.containsKey("body")) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        if (body != null && body.containsKey("sessionid")) {
                            sessionId = body.getString("sessionid");
                            queueTimer.start();
                        }
                    } else if (errcode.equals("50")) {
                        backWithNotice("视频连接异常，请稍候处理");
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                backWithNotice("视频连接异常，请稍候处理");
            }
        });
    }

    /**
     * 查询排队状态
     */
    QueueRequestTask queueTask;

    final void pollQueueStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5255, new Class[0], Void.TYPE);
            return;
        }
        // When a reply takes longer than the 3-second tick, the older request is cancelled, so
        // only the newest position request is outstanding.
        if (queueTask != null && queueTask.getStatus() != AsyncTask.Status.FINISHED) {
            queueTask.cancelTask(true);
        }
        // The request is built by QueueApi.buildRequestParams from code 111 and custId and goes to
        // cmUrl; the reply arrives in onResponse below.
        queueTask = new QueueRequestTask(this, false, true, cmUrl, QueueApi.buildRequestParams(111, custId)) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(JSONObject jsonObject) {
                if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5244, new Class[]{JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5244, new Class[]{JSONObject.class}, Void.TYPE);
                    return;
                }
                // Nothing is done for a null reply; the next tick simply tries again.
                super.onResponse(jsonObject);
                if (jsonObject != null) {
                    String errcode = jsonObject.getString("errcode");
                    if (!StringUtils.isEmpty(errcode)) {
                        if (errcode.equals("0") && jsonObject.containsKey("body")) {
                            JSONObject body = jsonObject.getJSONObject("body");
                            if (body != null && body.containsKey("index")) {
                                String index = body.getString("index");
                                if (!StringUtils.isEmpty(index)) {
                                    // index is the number of users ahead. Example: "3" shows the
                                    // waiting message with 3; "0", or any value NumberUtils.toInt
                                    // turns into 0 or less, shows the connecting message instead.
                                    if (NumberUtils.toInt(index) > 0) {
                                        queueText.setText(String.format("您前面还有%s位用户，请耐心等待...", index));
                                    } else {
                                        queueText.setText("正在为您连接坐席，请稍后...");
                                    }
                                }
                            }
                        } else if (errcode.equals("24")) {
                            backWithNotice("视频连接异常，请稍候处理");
                        }
                    }
                }
            }
        };
        queueTask.startTask();
    }

    /**
     * 查询坐席状态
     */
    QueueRequestTask seatTask;

    final void pollSeatStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5256, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5256, new Class[0], Void.TYPE);
            return;
        }
        if (seatTask != null && seatTask.getStatus() != AsyncTask.Status.FINISHED) {
            seatTask.cancelTask(true);
        }
        // Same replace-and-cancel pattern as the position poll, but with code 115; the whole reply
        // is handed to handleQueueResult without any field checks here.
        seatTask = new QueueRequestTask(this, false, true, cmUrl, QueueApi.buildRequestParams(115, custId)) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(JSONObject jsonObject) {
                if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5245, new Class[]{JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5245, new Class[]{JSONObject.class}, Void.TYPE);
                    return;
                }
                handleQueueResult(jsonObject);
            }
        };
        seatTask.startTask();
    }
    /**
     * Base timer with empty callbacks; the instance created in initTimer overrides both.
     */
    class QueueCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        QueueCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Left empty so that the overriding callbacks in initTimer can call super without side
         * effects.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * 发起请求，结束后停止计时并关闭页面
     */
    private void leaveQueue(boolean isTranslucentFlag) {
        // The flag is passed to QueueApi.leaveQueue unchanged; both callers here pass false.
        if (PatchProxy.isSupport(new Object[]{new Byte(isTranslucentFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5257, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTranslucentFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5257, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Success and failure both cancel the timer and finish, so the screen closes whether or
        // not the leave request succeeds.
        QueueApi.leaveQueue(this, isTranslucentFlag, custId, cmUrl, new ResultCallback<JSONObject>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5246, new Class[]{JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 5246, new Class[]{JSONObject.class}, Void.TYPE);
                    return;
                }
                queueTimer.cancel();
                finish();
            }

            @Override
            public void onFailure(String s, String s1) {
                if (PatchProxy.isSupport(new Object[]{s, s1}, this, changeQuickRedirect, false, 5247, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, s1}, this, changeQuickRedirect, false, 5247, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                queueTimer.cancel();
                finish();
            }
        });
    }

    private void backWithNotice(String hint) {
        if (PatchProxy.isSupport(new Object[]{hint}, this, changeQuickRedirect, false, 5258, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hint}, this, changeQuickRedirect, false, 5258, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Leaving starts first, but the result is set and finish called at once without waiting
        // for the reply; leaveQueue's callback later cancels the timer and calls finish again.
        leaveQueue(false);
        Intent intent = new Intent();
        intent.putExtra("errorMsg", hint);
        // The hint travels in errorMsg under result code 666, which keeps this path separate from
        // the RESULT_OK seat result.
        setResult(666, intent);
        finish();
    }
}
