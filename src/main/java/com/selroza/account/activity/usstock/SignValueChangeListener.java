/*
 * Reacts to each change of the signature field's value. It ignores the new text and lets
 * refreshConfirmButton read the page's current state to decide the button.
 */
package com.selroza.account.activity.usstock;

import com.selroza.account.view.KeyValueInputView;


/** The signature changes: the confirm button is checked again. */
class SignValueChangeListener implements KeyValueInputView.ValueChangeListener {
    private final USSignAgreementActivity activity;

    SignValueChangeListener(USSignAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(String valueText) {
        activity.refreshConfirmButton();
    }
}
