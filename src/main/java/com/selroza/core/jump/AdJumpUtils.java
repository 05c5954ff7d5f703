package com.selroza.core.jump;

import android.content.Context;
import android.content.Intent;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.selroza.frame.bean.AdItemBean;

/** An ad's click: its jumpInfo (a jump JSON) opens the screen the jump factory finds for it. */
public class AdJumpUtils {

    /** An ad without a jump, or whose jump has no screen, opens nothing. */
    public static void jump(Context context, AdItemBean ad) {
        Intent intent = ad == null ? null : IntentFactory.createIntent(context, ad.jumpInfo);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
