/*
 * General web activity that jump opens with the URL, title and subtitle put into the intent.
 * Request code 0 uses startActivity with FLAG_ACTIVITY_NEW_TASK. A negative code also adds the
 * flag but goes through startActivityForResult. A positive code skips the flag. Both of the last
 * two need an Activity context.
 */
package com.jd.jr.stock.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jd.jr.stock.web.base.JDWebBaseActivity;

public class JDWebActivity extends JDWebBaseActivity {

    public static void jump(Context activity, int requestCode, String url, String title, String subtitle) {
        Intent intent = new Intent(activity, JDWebActivity.class);
        intent.putExtra(PARAM_WEB_URL, url);
        intent.putExtra(PARAM_WEB_TITLE, title);
        intent.putExtra(PARAM_WEB_SUBTITLE, subtitle);
        if (requestCode <= 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            ((Activity) activity).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void fitStatusBar() {
        fitStatusBar(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
