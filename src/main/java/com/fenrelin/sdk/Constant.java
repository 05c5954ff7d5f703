package com.fenrelin.sdk;

import com.jd.jr.stock.frame.app.AppConstants;

/** The face SDK's server paths, on the app's server (AppConstants: the stock.server setting). */
public class Constant {

    public static String httpFaceVerifyReqUrl = (AppConstants.isHttps() ? "https://" : "http://")
            + AppConstants.serverHost() + "/face/verify";
}
