package com.jd.jr.stock.core.jump;

import android.content.Context;
import android.text.TextUtils;

import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;

/** Opens a plan's detail page: the plan and its package travel as the skip parameter. */
public class PlanJumpHelper {

    private static final PlanJumpHelper instance = new PlanJumpHelper();

    public static PlanJumpHelper getInstance() {
        return instance;
    }

    /** Nothing opens without both the package and the plan. */
    public boolean jumpToPlan(Context context, String packageId, String planId) {
        if (TextUtils.isEmpty(packageId) || TextUtils.isEmpty(planId)) {
            return false;
        }
        String params = RouterBuilder.getInstance().newBuilder().setType("plan_detail").setId(planId).setPackageId(packageId).build();
        return Router.getInstance().route(RouterPaths.getPath("plan_detail")).putExtra("key_skip_param", params).navigate(context);
    }
}
