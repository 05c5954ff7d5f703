/*
 * A repeating timer built on an Android Handler: each MSG_TIMER_ID message calls the listener and
 * then schedules the next message, so the loop runs until its messages are removed.
 * ReportDataManger starts and stops it and sets interval for each network type.
 */
package com.jd.jr.autodata.qidian.report;

import android.os.Handler;
import android.os.Message;

public class TimerHandler extends Handler {
    public static final int MSG_TIMER_ID = 87108;
    /** 触发间隔 */
    public long interval = ReportDataManger.INTERVAL_4G;
    /** 监听 */
    public TimerHandlerListener listener;
    /** 是否已停止 */
    public boolean isStopped = true;

    public TimerHandler(TimerHandlerListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (MSG_TIMER_ID == msg.what) {
            if (listener != null) {
                listener.callBack();
            }
            // Reschedules even when the listener is null; interval is read here, so a changed
            // value applies from the next tick.
            sendEmptyMessageDelayed(MSG_TIMER_ID, interval);
        }
    }

    public interface TimerHandlerListener {
        void callBack();
    }
}
