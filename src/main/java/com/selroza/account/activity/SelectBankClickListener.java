/*
 * One listener serves two pages, chosen by the constructor used, and exactly one of the two
 * activity fields is non-null. On the deposit agreement it opens the single picker with options
 * from buildBankOptions. On the add-bank-card page it opens SupportBankActivity with a copy of the
 * supported banks. Both use request 1001.
 */
package com.selroza.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;



import java.io.Serializable;
import java.util.ArrayList;

/**
 * The bank card row: on the deposit agreement, the applicant's cards and "add bank card" (request 1001);
 * on the add-bank-card page, the banks the broker supports (request 1001).
 */
class SelectBankClickListener implements View.OnClickListener {
    private final DepositAgreementActivity depositActivity;
    private final AddBankCardActivity bankCardActivity;

    SelectBankClickListener(DepositAgreementActivity activity) {
        this.depositActivity = activity;
        this.bankCardActivity = null;
    }

    SelectBankClickListener(AddBankCardActivity activity) {
        this.depositActivity = null;
        this.bankCardActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (depositActivity != null) {
            BottomSinglePickerActivity.start(depositActivity, 1001, depositActivity.buildBankOptions(), 0);
        } else if (bankCardActivity.bankList != null) {
            Intent intent = new Intent(bankCardActivity, SupportBankActivity.class);
            Bundle extras = new Bundle();
            // Copying into an ArrayList gives the bundle a Serializable list whatever list type
            // bankList holds.
            extras.putSerializable("support_banks", (Serializable) new ArrayList<>(bankCardActivity.bankList));
            intent.putExtras(extras);
            // The request code also travels as an extra so the opened page can read it.
            intent.putExtra("request_code", 1001);
            bankCardActivity.startActivityForResult(intent, 1001);
        }
    }
}
