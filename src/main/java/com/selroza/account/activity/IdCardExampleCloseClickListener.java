/*
 * Finishes the ID-card example activity, which IdCardRequireClickListener opens from the upload
 * page, so the user returns there.
 */
package com.selroza.account.activity;

import android.view.View;

/** Closes the ID-card example page. */
class IdCardExampleCloseClickListener implements View.OnClickListener {
    private final UploadIDCardExampleActivity activity;

    IdCardExampleCloseClickListener(UploadIDCardExampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
