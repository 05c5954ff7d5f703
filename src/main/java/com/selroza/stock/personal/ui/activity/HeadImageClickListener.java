package com.selroza.stock.personal.ui.activity;

import android.content.Intent;
import android.view.View;

import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.stock.login.ui.LoginActivity;

/**
 * The personal home's avatar: the user's info page when signed in, the login page otherwise.
 */
class HeadImageClickListener implements View.OnClickListener {

    private final PersonalHomeActivity activity;

    HeadImageClickListener(PersonalHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (UserManager.isLogin()) {
            activity.startActivityForResult(new Intent(activity, PersonalInfoActivity.class), 9001);
        } else {
            LoginActivity.start(activity, 9001);
        }
    }
}
