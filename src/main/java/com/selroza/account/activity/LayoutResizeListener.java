package com.selroza.account.activity;

import com.selroza.frame.widget.ResizeLayout;


/** The keyboard closes (the page grows): a new card number is looked up for its bank. */
class LayoutResizeListener implements ResizeLayout.OnResizeListener {
    private final AddBankCardActivity activity;

    LayoutResizeListener(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResize(int w, int h, int oldW, int oldh) {
        String cardNo = activity.cardNumberInput.getText().toString().trim();
        if (h > oldh && oldh > 0 && cardNo.length() >= 6 && !cardNo.equals(activity.placeholder)) {
            activity.placeholder = cardNo;
            activity.checkCardInfo(cardNo);
        }
    }
}
