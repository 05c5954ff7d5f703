package com.selroza.account.activity;

import com.selroza.account.adapter.RiskQuestionAdapter;
import com.selroza.account.bean.TestQuestionBean;

/**
 * Keeps the answer picked in a question, and its score, on the question.
 */
class RiskAnswerListener implements RiskQuestionAdapter.OnItemListener {
    private final RiskTestActivity activity;

    RiskAnswerListener(RiskTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnswerChanged(TestQuestionBean question, String result, int score, boolean isDone) {
        question.setTopic_answer(result);
        question.setScore(score);
    }
}
