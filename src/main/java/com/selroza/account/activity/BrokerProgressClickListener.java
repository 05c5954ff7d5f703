/*
 * Routes the title bar's third text button (onClick3) to the activity, which starts the progress
 * lookup; the tapped view is not used.
 */
package com.selroza.account.activity;

import android.view.View;


import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/** "View progress": the user's applications are looked up. */
class BrokerProgressClickListener implements TitleBarTemplateText.TextClickListener {
    private final SelectBrokerActivity activity;

    BrokerProgressClickListener(SelectBrokerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick3(View view) {
        activity.loadProgress();
    }
}
