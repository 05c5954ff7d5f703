/*
 * Drives an inputmethodservice KeyboardView that stands in for the system keyboard on the order
 * fields. registerEditText binds a field to a keyboard type. Touching or focusing that field calls
 * showKeyboard, which makes it the target field and swaps in the layout for that type. Every key
 * from the view goes through press, or through type for text keys. Typed and deleted keys go to
 * the two input listeners, and all other negative codes go to the three key listeners. The hide
 * key closes the view and goes to the done listener.
 */
package com.selroza.trade.base.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.selroza.trade.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own keyboard of the order forms, in place of the system one: type 1 for prices
 * (digits, point, next, done), 2 for stock codes (digits and the usual code prefixes), 3 for
 * amounts (digits and the ratio keys: -11 all, -12 half, -13 a third, -14 a quarter). Digits and
 * delete change the focused field and are reported as input; next (-6), done (-4) and the ratio
 * keys are reported as actions; hide (-3) closes it and is reported as done.
 */
public class StockKeyboard {

    public static final int TYPE_PRICE = 1;
    public static final int TYPE_STOCK = 2;
    public static final int TYPE_AMOUNT = 3;

    /** Told of every key that typed into or deleted from the field. */
    public interface ActionListener {
        void onKey(int keycode, EditText editText);
    }

    public interface OnKeyInputListener {
        void onKeyInput(int keyId, EditText editText);
    }

    /** Told of the function keys (next, done, ratios). */
    public interface KeyListener {
        void onKey(int keycode, EditText editText);
    }

    public interface OnKeyActionListener {
        void onKeyAction(int keyId, EditText editText);
    }

    public interface OnKeyListener {
        void onKey(int key, EditText focusEditText);
    }

    /** Told when the keyboard is closed with its hide key. */
    public interface OnDoneListener {
        void onDone(int key, EditText focusEditText);
    }

    private final Context context;
    private final PpKeyBoardView keyboardView;
    /**
     * Each layout is inflated on first use by keyboardOf and then reused, so switching between
     * fields does not rebuild keyboards.
     */
    private final Map<Integer, Keyboard> keyboards = new HashMap<>();
    /**
     * The field that keys go to. It stays null until showKeyboard; until then typing changes
     * nothing, but deletes and typed keys are still reported, with a null field.
     */
    private EditText editText;
    /**
     * Starts at 0, which matches no type, so the first showKeyboard always sets a layout on the
     * view.
     */
    private int keyboardType;

    private ActionListener actionListener;
    private OnKeyInputListener keyInputListener;
    private KeyListener keyListener;
    private OnKeyActionListener keyActionListener;
    private OnKeyListener onKeyListener;
    private OnDoneListener doneListener;

    public StockKeyboard(Context context) {
        this.context = context;
        // The view is built with no parent, and this class never adds it to a layout, so the page
        // must place getView() itself. It stays hidden until a registered field is touched or
        // focused.
        keyboardView = new PpKeyBoardView(context, null);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setVisibility(View.GONE);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                press(primaryCode);
            }

            @Override
            public void onText(CharSequence text) {
                // Text keys are inserted whole and reported as input with code 0, not with a key
                // code.
                type(text);
                input(0);
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    private Keyboard keyboardOf(int type) {
        Keyboard keyboard = keyboards.get(type);
        if (keyboard == null) {
            // Any type other than 2 or 3 gets the price layout.
            int xml = type == TYPE_STOCK ? R.xml.trade_keyboard_stock : type == TYPE_AMOUNT ? R.xml.trade_keyboard_amount
                    : R.xml.trade_keyboard_price;
            keyboard = new Keyboard(context, xml);
            keyboards.put(type, keyboard);
        }
        return keyboard;
    }

    /** Handles one key as if it were pressed on the keyboard. */
    public void press(int code) {
        // Non-negative codes are character codes, for example 49 types "1" and 46 types ".".
        if (code >= 0) {
            type(String.valueOf((char) code));
            input(code);
        } else if (code == Keyboard.KEYCODE_DELETE) {
            if (editText != null) {
                Editable text = editText.getText();
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                if (start != end) {
                    text.delete(Math.min(start, end), Math.max(start, end));
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
            }
            input(code);
        } else if (code == Keyboard.KEYCODE_CANCEL) {
            hide();
            if (doneListener != null) doneListener.onDone(code, editText);
        } else {
            if (keyListener != null) keyListener.onKey(code, editText);
            if (keyActionListener != null) keyActionListener.onKeyAction(code, editText);
            if (onKeyListener != null) onKeyListener.onKey(code, editText);
        }
    }

    private void type(CharSequence chars) {
        if (editText == null) return;
        Editable text = editText.getText();
        // The selection getters give -1 when the field has no selection, so the clamp inserts at
        // the start. Using min and max handles a selection dragged backwards, and a selected range
        // is replaced by the new text.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        text.replace(start, end, chars);
    }

    private void input(int code) {
        if (actionListener != null) actionListener.onKey(code, editText);
        if (keyInputListener != null) keyInputListener.onKeyInput(code, editText);
    }

    /** Makes the field use this keyboard of the given type: touching it shows the keyboard. */
    public void registerEditText(final EditText edit, final int type) {
        // Stops the system keyboard from opening when the field gains focus.
        edit.setShowSoftInputOnFocus(false);
        edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    edit.requestFocus();
                    showKeyboard(edit, type);
                }
                // Returning false leaves the touch to the field's own handling as well.
                return false;
            }
        });
        // Covers focus that arrives without a touch, such as a requestFocus from the page.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) showKeyboard(edit, type);
            }
        });
    }

    public void attach(EditText edit, int type) {
        registerEditText(edit, type);
    }

    public void bindEditText(EditText edit, int type) {
        registerEditText(edit, type);
    }

    public void showKeyboard(EditText edit, int type) {
        editText = edit;
        // Swaps the layout only when the type changes or the view has none yet.
        if (keyboardType != type || keyboardView.getKeyboard() == null) {
            keyboardView.setKeyboard(keyboardOf(type));
        }
        keyboardType = type;
        // Moves the cursor to the end, so that typed keys append to the value.
        if (edit != null) edit.setSelection(edit.getText().length());
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void switchTo(EditText edit, int type) {
        showKeyboard(edit, type);
    }

    public void hide() {
        keyboardView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /** The type shown last (1 price, 2 stock, 3 amount), 0 before any. */
    public int getKeyboardType() {
        return keyboardType;
    }

    public int getCurrentKeyboardType() {
        // Gives 0 while the keyboard is hidden, whereas getKeyboardType keeps the last type.
        return isShowing() ? keyboardType : 0;
    }

    public View getView() {
        return keyboardView;
    }

    public View getKeyboardView() {
        return keyboardView;
    }

    /**
     * Each setter replaces the earlier listener of its kind, so each kind has at most one
     * listener.
     */
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnKeyInputListener(OnKeyInputListener listener) {
        this.keyInputListener = listener;
    }

    public void setKeyListener(KeyListener listener) {
        this.keyListener = listener;
    }

    public void setOnKeyActionListener(OnKeyActionListener listener) {
        this.keyActionListener = listener;
    }

    public void setOnKeyListener(OnKeyListener listener) {
        this.onKeyListener = listener;
    }

    public void setOnDoneListener(OnDoneListener listener) {
        this.doneListener = listener;
    }
}
