/*
 * An activity that registers as a click listener but takes no action on clicks.
 */
package com.jd.jr.stock.web.activity;

import android.view.View;

import com.jd.jr.stock.common.base.BaseActivity;

public class FFmpegRecorderActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }
}
