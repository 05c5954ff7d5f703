/*
 * Opens the three-level picker (province, city, district) for the current address. It hands over
 * the page's cached area dictionary and waits for the picker's answer.
 */
package com.selroza.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;


import com.jd.jr.stock.frame.utils.ToastUtils;

/** The address now: the province, city and district picker over the area dictionary (request 1001). */
class AddressNowClickListener implements View.OnClickListener {
    private final AddMoreInfoActivity activity;

    AddressNowClickListener(AddMoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without the dictionary the picker would have nothing to list, so the user sees a toast
        // and no page opens.
        if (activity.dicsCache == null) {
            ToastUtils.showToast(activity, "加载字典失败");
            return;
        }
        Intent intent = new Intent();
        // The target is named by a string, so renaming that class is not caught at compile time.
        intent.setClassName(activity, "com.selroza.account.activity.BottomThreePickerActivity");
        Bundle extras = new Bundle();
        extras.putSerializable("bottom_three_source", activity.dicsCache);
        intent.putExtras(extras);
        // The same 1001 goes into the extra and into the request code, so the picker and this page
        // can tell this answer from other requests.
        intent.putExtra("request_code", 1001);
        activity.startActivityForResult(intent, 1001);
    }
}
