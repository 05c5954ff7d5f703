/*
 * Shows the risk quiz in a RecyclerView and records one chosen answer per question in a map keyed
 * by question id. refresh replaces the questions and drops every earlier answer. Option taps write
 * the map and recheck the row's option views in place, without a rebind. isAllAnswered and
 * collectAnswers walk the question list, so their result follows the questions, not the order of
 * the taps.
 */
package com.selroza.trade.hs.risk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.trade.hs.risk.bean.TradeRiskQuizBean;
import com.selroza.trade.hs.risk.ui.view.ChoiceQuestionItemView;
import com.selroza.trade.hs.risk.ui.view.ChoiceQuestionOptionItemView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The risk quiz: one row per question with its options; one option is chosen per question (a tap
 * replaces the question's earlier choice). The answers go out as "questionId:answerNo" pairs
 * joined by ",", in the order of the questions.
 */
public class TradeRiskQuizAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<TradeRiskQuizBean.Item> questions = new ArrayList<>();
    /** question id -> chosen answerNo */
    private final Map<String, String> answers = new LinkedHashMap<>();

    public TradeRiskQuizAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<TradeRiskQuizBean.Item> items) {
        questions.clear();
        // Answers go with the questions, so ids left over from an earlier quiz cannot count toward
        // the new one.
        answers.clear();
        // A null list leaves an empty quiz; clear relies on this.
        if (items != null) {
            questions.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        refresh(null);
    }

    public boolean isAllAnswered() {
        for (TradeRiskQuizBean.Item question : questions) {
            if (!answers.containsKey(question.id)) {
                return false;
            }
        }
        // An empty quiz counts as not answered, even though the loop finds no missing id.
        return !questions.isEmpty();
    }

    public String collectAnswers() {
        StringBuilder out = new StringBuilder();
        for (TradeRiskQuizBean.Item question : questions) {
            // A comma goes before every pair but the first, so questions 3 and 7 answered A and C
            // give "3:A,7:C".
            if (out.length() > 0) {
                out.append(',');
            }
            // An unanswered question comes out as "id:null", since StringBuilder appends a null
            // value as the text null.
            out.append(question.id).append(':').append(answers.get(question.id));
        }
        return out.toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChoiceQuestionItemView view = new ChoiceQuestionItemView(context);
        // A view built in code has no layout params, so full width and wrapped height are set
        // here.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TradeRiskQuizBean.Item question = questions.get(position);
        final ChoiceQuestionItemView view = (ChoiceQuestionItemView) holder.itemView;
        // Numbering starts at 1, so position 0 shows "1.".
        view.setNum((position + 1) + ".");
        view.setTitle(question.content);
        // A question without options gets an empty list, so getCount returns 0.
        final List<TradeRiskQuizBean.Item.Option> options = question.options == null
                ? new ArrayList<TradeRiskQuizBean.Item.Option>() : question.options;
        view.setAdapter(new ChoiceQuestionItemView.OptionAdapter() {
            @Override
            public View getOptionAt(final int index) {
                final TradeRiskQuizBean.Item.Option option = options.get(index);
                ChoiceQuestionOptionItemView optionView = new ChoiceQuestionOptionItemView(context);
                optionView.setItemText(option.answerContent);
                // The checked state is rebuilt from the map on every bind, so a recycled row shows
                // this question's choice; an option whose answerNo is null never shows as checked.
                optionView.setChecked(option.answerNo != null && option.answerNo.equals(answers.get(question.id)));
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // put replaces the question's earlier choice.
                        answers.put(question.id, option.answerNo);
                        // The row's option views are updated in place so that only the tapped
                        // index ends checked; any slot that is not an option view is skipped.
                        for (int i = 0; i < options.size(); i++) {
                            View other = view.getOptionView(i);
                            if (other instanceof ChoiceQuestionOptionItemView) {
                                ((ChoiceQuestionOptionItemView) other).setChecked(i == index);
                            }
                        }
                    }
                });
                return optionView;
            }

            @Override
            public int getCount() {
                return options.size();
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }
}
