/*
 * Sends a follow or unfollow request for one expert id or a comma-joined list of ids. A shared
 * static field holds the latest request, and a new call cancels the previous one if it has not
 * finished. On success the local expert-attention store is updated and the callback's onSuccess
 * runs. On a fault only onFailure runs and the local store is left alone.
 */
package com.selroza.stock.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.jd.jr.stock.core.db.dao.ExpertAttLocal;
import com.jd.jr.stock.core.db.service.ExpertAttLocalService;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.find.api.FollowToggleRequest;

public class ExpertAttentionHelper {

    /**
     * Latest request; reset to null once it succeeds or fails, so a finished request is never
     * cancelled.
     */
    private static FollowToggleRequest attentionTask;

    public static void requestExpertAttention(Context context, boolean isAttentioned, String masterId, AttentionCallback callback) {
        // Uses option "0". executeExpertAttention takes any other option.
        ExpertAttentionHelper.executeExpertAttention(context, isAttentioned, masterId, "0", callback);
    }

    public static void executeExpertAttention(final Context context, final boolean follow,
                                              final String masterId, final String option,
                                              final AttentionCallback callback) {
        // An unfinished earlier request is cancelled before it is replaced, so its callbacks
        // should not run after the new one starts.
        if (attentionTask != null && attentionTask.getStatus() != AsyncTask.Status.FINISHED) {
            attentionTask.execCancel(true);
        }
        attentionTask = new FollowToggleRequest(context, false, masterId, follow, option) {
            @Override
            protected void onExecSuccess(Object result) {
                // Success is routed through saveFollowState, which runs the base handling first
                // and then the local bookkeeping.
                saveFollowState((BaseBean) result);
            }

            @Override
            protected void saveFollowState(BaseBean result) {
                super.saveFollowState(result);
                // The callback runs before the local store changes below.
                callback.onSuccess();
                attentionTask = null;

                // With follow false, a record with isAdd true is stored for masterId. With follow
                // true, any record for masterId is removed.
                if (!follow) {
                    ExpertAttLocal expertAtt = new ExpertAttLocal();
                    expertAtt.setExpertId(masterId);
                    expertAtt.setIsAdd(true);
                    ExpertAttLocalService.getInstance().setAttention(expertAtt);
                } else {
                    ExpertAttLocalService.getInstance().removeByExpertId(masterId);
                }
            }

            @Override
            protected void onExecFault(String msg) {
                callback.onFailure();
                attentionTask = null;
            }

        };
        attentionTask.exec();
    }

    public interface AttentionCallback {
        public void onSuccess();

        public void onFailure();
    }

}
