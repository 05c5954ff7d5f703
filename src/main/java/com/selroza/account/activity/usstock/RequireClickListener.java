/*
 * Opens the page with example ID-card pictures through an explicit intent carrying no extras. The
 * upload page is not finished and remains beneath it.
 */
package com.selroza.account.activity.usstock;

import android.content.Intent;
import android.view.View;


import com.selroza.account.activity.UploadIDCardExampleActivity;

/** "How to take a valid picture": the example page. */
class RequireClickListener implements View.OnClickListener {
    private final USUploadIDCardActivity activity;

    RequireClickListener(USUploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, UploadIDCardExampleActivity.class));
    }
}
