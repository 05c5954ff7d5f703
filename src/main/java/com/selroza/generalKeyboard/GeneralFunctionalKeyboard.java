package com.selroza.generalKeyboard;

import android.content.Context;
import android.view.ViewGroup;

import com.selroza.generalKeyboard.views.GeneralKeyboard;

/**
 * A secure keyboard with function keys (hide, back, next, finish...): a function key's action is handed to
 * the listener with the code it carries and the text typed so far.
 */
public class GeneralFunctionalKeyboard extends GeneralKeyboard {

    public interface ActionListener {
        void onAction(GeneralKeyboard.FunctionalActionType type, String code, String input);
    }

    private ActionListener actionListener;

    public GeneralFunctionalKeyboard(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setActionClick(GeneralKeyboard.FunctionalActionType type, String code) {
        if (actionListener != null) {
            actionListener.onAction(type, code, input.toString());
        }
    }

    /** Lets go of a key still shown pressed (its preview) when the keyboard goes away. */
    public void dismissPopup() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup line = (ViewGroup) getChildAt(i);
            for (int k = 0; k < line.getChildCount(); k++) {
                line.getChildAt(k).setPressed(false);
            }
        }
    }
}
