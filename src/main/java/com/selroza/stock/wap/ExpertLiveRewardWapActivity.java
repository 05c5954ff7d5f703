package com.selroza.stock.wap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.core.activity.StockWapActivity;

import java.util.Map;

/**
 * An expert's article as a web page, opened from the expert's dynamics and article lists with the
 * article (disCode) and the expert (expertId) the page's reward is for; the page itself is the app's
 * web page.
 */
public class ExpertLiveRewardWapActivity extends StockWapActivity {

    /** Opens the page with the params ("wapUrl", "wapTitle", "disCode", "expertId", ...) as extras; a result is asked for when requestCode is not 0. */
    public static void start(Context context, int requestCode, Map<String, Object> params) {
        Intent starter = new Intent(context, ExpertLiveRewardWapActivity.class);
        IntentUtils.putExtras(starter, params);
        if (requestCode == 0) {
            context.startActivity(starter);
        } else {
            ((Activity) context).startActivityForResult(starter, requestCode);
        }
    }
}
