/*
 * A process-wide singleton whose refresh requests the US-stock dictionaries from the server. On
 * success it replaces the options held in SessionCache with the reply's data.
 */
package com.selroza.account.manager;

import android.content.Context;

import com.selroza.account.bean.usbean.USOpenAccountDicBean;
import com.selroza.account.data.SessionCache;
import com.selroza.account.task.base.CancellableTask;

/** Loads the US-stock answer options from the server into the session (SessionCache). */
public class AccountDataManager {

    private static AccountDataManager instance;
    private final Context context;

    private AccountDataManager(Context context) {
        this.context = context;
    }

    public static synchronized AccountDataManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, because this instance outlives any activity
            // that calls getInstance.
            instance = new AccountDataManager(context.getApplicationContext());
        }
        return instance;
    }

    public void refresh() {
        new CancellableTask<USOpenAccountDicBean>(context, false, "usaccount/dics", USOpenAccountDicBean.class) {
            @Override
            protected void onExecSuccess(USOpenAccountDicBean result) {
                // setOptions clears the old options first, so a reply with null data leaves the
                // session with no options.
                SessionCache.getInstance(context).setOptions(result.data);
            }
        }.exec(true);
    }
}
