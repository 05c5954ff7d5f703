/*
 * Declares an activity that adds nothing to the platform Activity.
 */
package cn.com.dalrevex.fido.ui.pin;

import android.app.Activity;

public class InputPWDActivity extends Activity {

}
