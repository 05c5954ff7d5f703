/*
 * Expands the agreement text to its full length when "more" is tapped.
 */
package com.selroza.account.activity.deposit;

import android.view.View;
import android.widget.TextView;


import com.selroza.account.ResourceIds;

/** "More": the whole agreement shows. */
class MoreClickListener implements View.OnClickListener {
    private final OpenDepositAccountStep2 activity;

    MoreClickListener(OpenDepositAccountStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((TextView) activity.findViewById(ResourceIds.id.tv_step2_content)).setMaxLines(Integer.MAX_VALUE);
        // The "more" view hides itself once the full text shows, so it cannot be tapped twice.
        v.setVisibility(View.GONE);
    }
}
