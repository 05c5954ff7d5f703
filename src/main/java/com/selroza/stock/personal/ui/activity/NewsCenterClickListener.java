/*
 * Opens the message centre from the personal home's message icon with request code 9002, so the
 * answer comes back to the home activity's onActivityResult under that code.
 */
package com.selroza.stock.personal.ui.activity;

import android.content.Intent;
import android.view.View;

import com.selroza.stock.my.activity.NewPersonalNewsCenterActivity;

/**
 * The personal home's message icon: opens the message centre.
 */
class NewsCenterClickListener implements View.OnClickListener {

    private final PersonalHomeActivity activity;

    NewsCenterClickListener(PersonalHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, NewPersonalNewsCenterActivity.class), 9002);
    }
}
