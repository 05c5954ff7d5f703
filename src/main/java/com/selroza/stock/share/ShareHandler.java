/*
 * Both overloads put the share parameters into an Intent under "share_params" and open
 * ShareActivity. The first starts it from any Context, and the second uses startActivityForResult,
 * so the calling activity gets the result with the requestCode it gave.
 */
package com.selroza.stock.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jd.jr.stock.frame.share.inter.IShareHandler;
import com.jd.jr.stock.sharesdk.ShareActivity;

import java.util.HashMap;

/**
 * 分享处理类
 */
public class ShareHandler implements IShareHandler {
    @Override
    public void share(Context context, HashMap<String, String> params) {
        Intent intent = new Intent(context, ShareActivity.class);
        // HashMap is Serializable, so the map is stored as a Serializable extra.
        intent.putExtra("share_params", params);
        context.startActivity(intent);
    }

    @Override
    public void share(Activity activity, HashMap<String, String> params, int requestCode) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("share_params", params);
        // The result arrives in the activity's onActivityResult under the given requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
