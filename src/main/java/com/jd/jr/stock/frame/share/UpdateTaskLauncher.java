/*
 * Sends a task-status request for a share type and passes a successful result to an overridable
 * hook; an empty share type sends nothing.
 */
package com.jd.jr.stock.frame.share;

import android.app.Activity;
import android.content.Context;

import com.jd.jr.stock.frame.bean.UpdateTaskStatusBean;
import com.jd.jr.stock.frame.task.UpdateTaskStatusRequest;
import com.jd.jr.stock.frame.utils.StringUtils;

public class UpdateTaskLauncher {

    public static void checkUpdateTask(Context context, String shareType, String evaluateType){
        if(!StringUtils.isEmpty(shareType)){
            // An activity is swapped for its application context, so the asynchronous request
            // never holds the activity itself.
            if(context instanceof Activity) context = context.getApplicationContext();
            // 检查任务状态
            new UpdateTaskStatusRequest(context, shareType, evaluateType) {
                @Override
                protected void onExecSuccess(UpdateTaskStatusBean o) {
                    onStatusResult(o);
                }
                @Override
                protected void onExecFault(String exptionCode, String faultInfo) {
                }
                protected void onStatusResult(UpdateTaskStatusBean statusResult) {
                }
            }.exec();
        }
    }


}
