/*
 * Handler that turns messages carrying a UIModelBean into calls on its listener, on the handler's
 * thread: what 100 delivers cached data, 300 raw JSON, 400 the parsed result, 500 a failure and
 * 800 the final onFinishEnd; other codes and a null obj are ignored.
 */
package com.jd.jrapp.library.network;

import android.os.Handler;
import android.os.Message;

import com.jd.jrapp.library.network.bean.UIModelBean;

import java.io.File;

/**
 * 网络回调
 *
 */
public class ResponseHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        UIModelBean uiModel = (UIModelBean) msg.obj;
        if (uiModel == null) {
            return;
        }

        switch (msg.what) {
            case 100:
                // 返回缓存数据
                if (uiModel.listener != null && !uiModel.listener.isSuccess()) {
                    try {
                        uiModel.listener.onCacheData(uiModel.bean);
                    } catch (Exception e) {
                        // When the listener throws on cached data, the cache file is deleted and
                        // the exception goes to the business handler if one is set.
                        deleteFile(uiModel.fileName);
                        INetworkBusiness networkBusiness = JRHttpClientService.getNetworkBusiness();
                        e.printStackTrace();
                        if (networkBusiness != null) {
                            networkBusiness.handException(e);
                        }
                    }
                }
                break;
            case 300:
                // 返回json没有解析成实体的接口

                uiModel.listener.onSuccessReturnJson(uiModel.resultData);
                break;
            case 400:
                // 返回json已经解析成实体的接口

                uiModel.listener.onSuccess(uiModel.errorCode, uiModel.message, uiModel.bean);
                break;
            case 500:
                // 服务器返回错误

                uiModel.listener.onFailure(uiModel.mContext, new Exception("服务器返回数据异常，resultCode != 0"), uiModel.errorCode,
                        uiModel.message);
                break;
            case 800:
                // 这是事件回调完成后，最后才执行的方法，属于hanlder线程
                // 用它标记请求结束，不要用onFinish
                uiModel.listener.onFinishEnd();
                break;

            default:
                break;
        }
    }

    /**
     * 删除文件
     *
     * @param fileName
     */
    public void deleteFile(String fileName) {
        File file = new File(fileName);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

}
