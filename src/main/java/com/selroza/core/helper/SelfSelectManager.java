/*
 * Turns the answer of the self-selected list request into a plain list of unique codes and hands
 * it to the caller's DataCallback, on success or failure; the single shared instance keeps no
 * state of its own.
 */
package com.selroza.core.helper;

import android.content.Context;

import com.jd.jr.stock.core.bean.SelfSelectNewBean;
import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.core.task.SelfSelectListRequest;
import com.selroza.core.callback.DataCallback;

import java.util.ArrayList;

/** The codes of the user's self-selected stocks (the server's list when signed in, else the locally kept codes). */
public class SelfSelectManager {

    private static final SelfSelectManager INSTANCE = new SelfSelectManager();

    public static SelfSelectManager getInstance() {
        return INSTANCE;
    }

    /** The stocks' unique codes (uco) in the list's order. */
    public void loadAttentionCodes(Context context, final DataCallback callback) {
        new SelfSelectListRequest(context, false, "ALL", false) {
            @Override
            protected void onExecSuccess(SelfSelectNewBean bean) {
                ArrayList<String> codes = new ArrayList<>();
                // A missing answer, data or list gives an empty list, and stocks without a code
                // are skipped, so onSuccess still receives a list in those cases.
                if (bean != null && bean.data != null && bean.data.seclist != null) {
                    for (SelfStockBean stock : bean.data.seclist) {
                        if (stock != null && stock.uco != null) {
                            codes.add(stock.uco);
                        }
                    }
                }
                callback.onSuccess(codes);
            }

            @Override
            protected void onExecFault(String message) {
                // The fault's message is not passed on.
                callback.onFailed();
            }
        }.exec();
    }
}
