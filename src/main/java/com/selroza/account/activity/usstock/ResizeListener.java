package com.selroza.account.activity.usstock;

import com.selroza.frame.widget.ResizeLayout;


/** The keyboard opens or closes: the confirm button is checked again. */
class ResizeListener implements ResizeLayout.OnResizeListener {
    private final USSignAgreementActivity activity;

    ResizeListener(USSignAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResize(int w, int h, int oldW, int oldh) {
        activity.refreshConfirmButton();
    }
}
