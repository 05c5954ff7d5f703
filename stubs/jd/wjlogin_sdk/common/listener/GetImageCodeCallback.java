package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorMessage;
import jd.wjlogin_sdk.model.PicDataInfo;

/** Stand-in for the sign-in SDK's callback of a new image code for the register screen. */
public interface GetImageCodeCallback {
    void onSuccess(PicDataInfo info);

    void onFailed(boolean shouldRefresh, ErrorMessage errorMessage);
}
