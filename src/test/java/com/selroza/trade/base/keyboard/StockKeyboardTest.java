/*
 * Builds the keyboard on a bare Activity, binds it to one price field and presses keys by code
 * through press. It checks which codes edit the field, which go to the key-action listener, and
 * which close the keyboard through the done listener.
 */
package com.selroza.trade.base.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The order form's own keyboard: digits and delete edit the field, function keys reach the page. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class StockKeyboardTest {

    @Test
    public void typesThePriceAndReportsTheFunctionKeys() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText price = new EditText(activity);
        StockKeyboard keyboard = new StockKeyboard(activity);
        final List<Integer> actions = new ArrayList<>();
        final List<Integer> done = new ArrayList<>();
        // Both listeners only record codes, so the lists show which keys left the keyboard and in
        // what order.
        keyboard.setOnKeyActionListener(new StockKeyboard.OnKeyActionListener() {
            @Override
            public void onKeyAction(int keyId, EditText editText) {
                actions.add(keyId);
            }
        });
        keyboard.setOnDoneListener(new StockKeyboard.OnDoneListener() {
            @Override
            public void onDone(int key, EditText focusEditText) {
                done.add(key);
            }
        });
        // Registering the field and then showing the keyboard for it makes it the field that the
        // later presses edit.
        keyboard.registerEditText(price, StockKeyboard.TYPE_PRICE);
        keyboard.showKeyboard(price, StockKeyboard.TYPE_PRICE);
        assertTrue(keyboard.isShowing());
        assertEquals(StockKeyboard.TYPE_PRICE, keyboard.getCurrentKeyboardType());

        // Each character is pressed as its char code, so all six are typed; -5 then removes only
        // the last one, turning 10.255 into 10.25.
        for (char c : "10.255".toCharArray()) keyboard.press(c);
        keyboard.press(-5);
        assertEquals("10.25", price.getText().toString());

        // -6 and -11 reach the action listener in that order and leave the text as it was.
        keyboard.press(-6);
        keyboard.press(-11);
        assertEquals("[-6, -11]", actions.toString());
        assertEquals("10.25", price.getText().toString());

        // -3 hides the keyboard and is reported to the done listener.
        keyboard.press(-3);
        assertFalse(keyboard.isShowing());
        assertEquals("[-3]", done.toString());
    }
}
