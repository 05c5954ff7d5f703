/*
 * Loads the followed experts' ids through FollowExpertListRequest and hands them to a DataCallback
 * as a list of strings. A single shared instance serves every caller.
 */
package com.selroza.stock.selfselect.manager;

import android.content.Context;

import com.selroza.core.callback.DataCallback;
import com.selroza.stock.selfselect.bean.SelfAttExpertBean;
import com.selroza.stock.selfselect.bean.SelfExpertNewBean;
import com.selroza.stock.selfselect.request.FollowExpertListRequest;

import java.util.ArrayList;

/** The ids of the experts the signed-in user follows (the server's follow list). */
public class AttentionRepository {

    private static final AttentionRepository INSTANCE = new AttentionRepository();

    public static AttentionRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The request runs through exec. The callback gets either onSuccess with an ArrayList that may
     * be empty but is never null, or onFailed with no detail, because the error message is
     * dropped.
     */
    public void loadFollowIds(Context context, final DataCallback callback) {
        new FollowExpertListRequest(context, false) {
            @Override
            protected void onExecSuccess(Object result) {
                ArrayList<String> ids = new ArrayList<>();
                SelfExpertNewBean bean = (SelfExpertNewBean) result;
                // A missing body, data or nrlist yields an empty list rather than a failure, so
                // callers cannot tell an empty follow list from a bare answer.
                if (bean != null && bean.data != null && bean.data.nrlist != null) {
                    for (SelfAttExpertBean expert : bean.data.nrlist) {
                        // Null entries and entries without an id are skipped, so the list holds
                        // only non-null ids, in server order, with duplicates kept.
                        if (expert != null && expert.id != null) {
                            ids.add(expert.id);
                        }
                    }
                }
                callback.onSuccess(ids);
            }

            @Override
            protected void onExecFault(String errorMessage) {
                callback.onFailed();
            }
        }.exec();
    }
}
