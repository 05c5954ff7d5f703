/*
 * Frame that hosts several functional keyboards, gates touches behind a flag and handles Back
 * itself. hide() animates the popup out, reports HIDE through the first keyboard, then resets
 * every keyboard.
 */
package com.selroza.generalKeyboard;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selroza.dns.R;
import com.selroza.generalKeyboard.common.ViewAnimations;
import com.selroza.generalKeyboard.views.GeneralKeyboard;

import java.util.List;

public class GeneralCombinedKeyboard extends FrameLayout {

    private LinearLayout popupLayout;
    private boolean touchEnabled;
    private int mode;
    private List<GeneralFunctionalKeyboard> functionalKeyboards;
    private boolean showing;
    private RecyclerView recyclerView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops the whole gesture, so no child sees touches
        // while touchEnabled is false.
        return touchEnabled ? super.dispatchTouchEvent(ev) : false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on any non-up event while showing, even when mode is not 0; only mode 0
        // actually hides.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP && showing) {
            if (mode == 0) {
                hide();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    protected GeneralCombinedKeyboard() {
        super(null);
    }

    public void hide() {
        if (showing) {
            ViewAnimations.animateTranslationY(recyclerView, popupLayout,
                    getResources().getDimension(R.dimen.security_keyboard_functional_popup_transY));
        }
        showing = false;
        // functionalKeyboards must be non-empty, because get(0) runs even when the keyboard was
        // already hidden.
        functionalKeyboards.get(0).setActionClick(GeneralKeyboard.FunctionalActionType.HIDE, "00000");
        for (int i = 0; i < functionalKeyboards.size(); i++) {
            functionalKeyboards.get(i).resetKeyboard();
            functionalKeyboards.get(i).clearInput();
            functionalKeyboards.get(i).dismissPopup();
        }
    }

}
