package com.selroza.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How the app reaches account opening: the quick account-opening page, the account-opening
 * progress page, and the single-option picker shown at the bottom of the screen. The pages are
 * started by class name, so core needs none of the parts that hold them.
 */
public class AccountOpenHelper {

    private static final String OPEN_ACCOUNT_ACTIVITY = "com.selroza.stock.navigation.activity.QuickOpenAccountActivity";
    private static final String OPEN_PROGRESS_ACTIVITY = "com.selroza.account.activity.InquireOpenAccountStatusActivity";
    private static final String OPTION_PICKER_ACTIVITY = "com.selroza.stock.find.ui.activity.BottomSinglePickerActivity";

    private static AccountOpenHelper instance;

    public static synchronized AccountOpenHelper getInstance() {
        if (instance == null) {
            instance = new AccountOpenHelper();
        }
        return instance;
    }

    public void openAccount(Context context) {
        start(context, newIntent(context, OPEN_ACCOUNT_ACTIVITY), 0);
    }

    /** From the floating account-opening guide: the same page as {@link #openAccount}. */
    public void openAccountFromGuide(Context context) {
        openAccount(context);
    }

    public void openAccountProgress(Context context) {
        start(context, newIntent(context, OPEN_PROGRESS_ACTIVITY), 0);
    }

    public void showOpenAccountProgress(Context context) {
        openAccountProgress(context);
    }

    /**
     * Shows the options with the one at selectedIndex picked; the activity gets the choice in
     * onActivityResult under requestCode, as "selected_option_name" and "selected_option_index".
     */
    public void showOptionPicker(Context context, int requestCode, List<String> options, int selectedIndex) {
        Intent intent = newIntent(context, OPTION_PICKER_ACTIVITY);
        Bundle extras = new Bundle();
        extras.putSerializable("options_list", options instanceof Serializable ? (Serializable) options : new ArrayList<>(options));
        extras.putInt("selected_option_index", selectedIndex);
        intent.putExtras(extras);
        intent.putExtra("request_code", requestCode);
        start(context, intent, requestCode);
    }

    private static Intent newIntent(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        return intent;
    }

    private static void start(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        } else if (context != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
