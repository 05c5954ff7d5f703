/*
 * Contract for the handler that ShareManager forwards to: one overload shares from any context,
 * and the other also takes an activity and a request code.
 */
package com.jd.jr.stock.frame.share.inter;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public interface IShareHandler {

    void share(final Context context, final HashMap<String, String> shareParam);

    void share(final Activity activity, final HashMap<String, String> shareParam, int requestCode);

}
