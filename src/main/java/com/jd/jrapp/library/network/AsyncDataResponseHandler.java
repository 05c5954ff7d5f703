package com.jd.jrapp.library.network;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * 系统回调函数
 *
 */
@Keep
public class AsyncDataResponseHandler<T> {

    /**
     * Taken once when the handler is built. A business set later is not seen by this handler, and
     * while it is null, onFailure only calls the two-argument hook.
     */
    protected INetworkBusiness mNetworkBusiness = null;
    private boolean isSuccess = false;
    protected int resultCode = 0;
    protected String resultMsg = "";
    protected String resultRawData = "";

    public AsyncDataResponseHandler() {
        mNetworkBusiness = JRHttpClientService.getNetworkBusiness();
    }

    /**
     * Fired when the request is started, override to handle in your own code
     */
    public void onStart() {
    }

    /**
     * Fired when start update cache data
     */
    public void onCacheData(T cacheData) {
    }

    /**
     * Fired when a progress event occurs, override to handle in your own code
     *
     * @param bytesWritten offset from start of file
     * @param totalSize    total size of file
     */
    public void onProgress(int bytesWritten, int totalSize) {
    }

    /**
     * Fired when the request is completed, override to handle in your own code
     * 返回json没有解析成实体的接口
     */
    public void onSuccessReturnJson(String result) {
    }

    /**
     * Fired when the request is completed, override to handle in your own code
     * 返回json已经解析成实体的接口
     *
     * @param resultCode 服务器返回结果码
     * @param resultMsg  结果信息
     */
    public void onSuccess(int resultCode, String resultMsg, T response) {
    }

    /**
     * Fired when the request is completed, override to handle in your own code
     */
    public void onFailure(Context context, Throwable error, int resultCode, String resultMsg) {
        // The toast and dialog branches need a context. The two-argument onFailure is still called
        // afterwards when the context is null.
        if (context != null) {
            // Codes 4 and -1 show the busy toast only while isShowNetworkErrorToast is on. Code
            // 100 opens the business-stopped dialog and 101 the force-update dialog, each with a
            // fixed text when resultMsg is null or empty. Other codes above 9 toast resultMsg;
            // codes 0 to 9 other than 4 show nothing.
            if (resultCode == 4 || resultCode == -1) {
                // toast提示网络问题，请稍候重试
                if (JRHttpClientService.isShowNetworkErrorToast && mNetworkBusiness != null) {
                    mNetworkBusiness.showMessage(context, "网络繁忙，请稍后再试");
                }
            } else if (resultCode == 100) {
                // 弹出业务暂时不可用dialog
                String msg = "该业务暂停";
                if (resultMsg != null && !resultMsg.equals("")) {
                    msg = resultMsg;
                }
                if (mNetworkBusiness != null) {
                    mNetworkBusiness.showBusinessStopDialog(context, msg);
                }
            } else if (resultCode == 101) {
                // 弹出强制升级dialog
                String msg = "需要升级才可以使用此功能";
                if (resultMsg != null && !resultMsg.equals("")) {
                    msg = resultMsg;
                }
                if (mNetworkBusiness != null) {
                    mNetworkBusiness.showForceUpdateDialog(context, msg);
                }
            } else {
                // 其它大于9的结果码
                if (resultCode > 9) {
                    // toast提示
                    if (mNetworkBusiness != null) {
                        // There is no fallback text here, so a null or empty resultMsg is passed
                        // as it is.
                        mNetworkBusiness.showMessage(context, resultMsg);
                    }
                }
            }
        }

        // This runs after any toast or dialog above, for every code.
        this.onFailure(error, resultMsg);
    }

    /**
     * Fired when the request is completed, override to handle in your own code
     */
    public void onFailure(Throwable error, String resultMsg) {
    }

    /**
     * Fired when the request is completed, override to handle in your own code
     */
    public void onFinish() {
    }

    /**
     * 事件回调完成后，最后才执行的方法<br>
     * 属于hanlder线程<br>
     * 用它标记请求结束，不要用onFinish
     */
    public void onFinishEnd() {
    }

    /**
     * Once this is true, ResponseHandler no longer delivers cached data to onCacheData.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultRawData() {
        return resultRawData;
    }

    public void setResultRawData(String resultRawData) {
        this.resultRawData = resultRawData;
    }
}
