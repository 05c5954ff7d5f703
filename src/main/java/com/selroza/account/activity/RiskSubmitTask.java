/*
 * Submits the questionnaire answers. On success it opens ApplyEndActivity with the expected
 * completion time, total score and score description, sets RESULT_OK on the risk page and closes
 * it. On error it shows only the title.
 */
package com.selroza.account.activity;

import android.content.Context;
import android.content.Intent;

import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.account.bean.SaveRiskTestReturnBean;
import com.selroza.account.task.RiskAnswerSubmitTask;

import java.util.Map;

/**
 * Sends the answers; on success the application is complete and the end page shows the score and
 * its level.
 */
class RiskSubmitTask extends RiskAnswerSubmitTask {
    private final RiskTestActivity activity;

    RiskSubmitTask(Context context, RiskTestActivity activity, boolean showProgress, Map<String, String> params) {
        super(context, showProgress, params);
        this.activity = activity;
    }

    @Override
    protected void onExecSuccess(SaveRiskTestReturnBean result) {
        // Without data nothing happens: the page stays open and no result is set.
        if (result.data == null) {
            return;
        }
        Intent intent = new Intent(activity, ApplyEndActivity.class);
        intent.putExtra("expected_completion_time", result.data.getExpectedCompletionTime());
        intent.putExtra("total_score", result.data.getTotalScore());
        intent.putExtra("total_score_desc", result.data.getTotalScoreDesc());
        activity.startActivity(intent);
        // The result is set before finish so the page that opened the risk test receives
        // RESULT_OK.
        activity.setResult(RiskTestActivity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onExecError(String confirm, String title, String message) {
        ToastUtils.showShortToast(activity, title);
    }
}
