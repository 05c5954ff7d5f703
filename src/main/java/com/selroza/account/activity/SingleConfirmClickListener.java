package com.selroza.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Confirm: hands back the chosen option's name (selected_option_name) and index (selected_option_index)
 * when the picker was opened for a result.
 */
class SingleConfirmClickListener implements View.OnClickListener {
    private final BottomSinglePickerActivity activity;

    SingleConfirmClickListener(BottomSinglePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = Math.max(activity.startPosition, 0);
        if (activity.requestCode != 0 && index < activity.options.size()) {
            Intent result = new Intent();
            result.putExtra("selected_option_name", activity.options.get(index));
            result.putExtra("selected_option_index", index);
            activity.setResult(Activity.RESULT_OK, result);
        }
        activity.finish();
    }
}
