package com.selroza.account.view;

import android.widget.CompoundButton;

/**
 * Passes a checked or unchecked answer option on to the question's listener, telling whether it is the
 * question's default option.
 */
class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final ChoiceQuestionOptionView optionView;

    OptionCheckListener(ChoiceQuestionOptionView optionView) {
        this.optionView = optionView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (optionView.optionSelectedChangeListener != null) {
            optionView.optionSelectedChangeListener.onOptionSelectedChanged(buttonView, isChecked, optionView.isDefaultOption);
        }
    }
}
