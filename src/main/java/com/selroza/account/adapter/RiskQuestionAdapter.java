/*
 * Shows each question in its own full-width ChoiceQuestionView and passes answer changes out with
 * the question they belong to. A recycled view is detached from its old question's listener before
 * it is loaded with the new question, and then wired to the new one.
 */
package com.selroza.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selroza.account.bean.TestQuestionBean;
import com.selroza.account.view.ChoiceQuestionView;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of the risk-assessment and return-visit papers, one ChoiceQuestionView each; an
 * answer picked in a question goes to the item listener with that question.
 */
public class RiskQuestionAdapter extends RecyclerView.Adapter<RiskQuestionAdapter.QuestionHolder> {

    public interface OnItemListener {
        void onAnswerChanged(TestQuestionBean question, String result, int score, boolean isDone);
    }

    private final Context context;
    private final List<TestQuestionBean> data = new ArrayList<>();
    private OnItemListener itemListener;

    public RiskQuestionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the questions into the adapter's own list; null empties it, and every row is redrawn.
     */
    public void setData(List<TestQuestionBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChoiceQuestionView view = new ChoiceQuestionView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {
        final TestQuestionBean question = data.get(position);
        // Clearing the listener before setData means any change callback setData may fire while
        // loading the new question can't reach the listener bound for the question this recycled
        // view showed before.
        holder.questionView.setResultChangeListener(null);
        holder.questionView.setData(question);
        // The new listener captures this position's question, so answers are always reported with
        // the question on screen.
        holder.questionView.setResultChangeListener(new ChoiceQuestionView.OnResultChangeListener() {
            @Override
            public void onResultChanged(String result, int totalScore, boolean isDone) {
                // The adapter's listener is read at answer time; with none set, answers are still
                // recorded in the view but not passed on.
                if (itemListener != null) {
                    itemListener.onAnswerChanged(question, result, totalScore, isDone);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per question; an empty or null list shows nothing.
        return data.size();
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {
        final ChoiceQuestionView questionView;

        QuestionHolder(ChoiceQuestionView view) {
            super(view);
            questionView = view;
        }
    }
}
