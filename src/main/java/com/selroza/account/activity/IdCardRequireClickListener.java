/*
 * Starts the ID-card example activity on top of the upload page; that page's close button finishes
 * it and returns here.
 */
package com.selroza.account.activity;

import android.content.Intent;
import android.view.View;


/** "How to take a valid picture": the example page. */
class IdCardRequireClickListener implements View.OnClickListener {
    private final UploadIDCardActivity activity;

    IdCardRequireClickListener(UploadIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, UploadIDCardExampleActivity.class));
    }
}
