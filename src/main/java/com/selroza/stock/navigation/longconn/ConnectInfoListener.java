/*
 * Supplies the server address and auth details for a long-lived connection whenever the dispatcher
 * asks for them. Each request either fetches fresh connection info over the network or reuses the
 * last good result, and both paths end in connect(). connect() saves the info, publishes minK to
 * CoreConfig and reports the details to the latest listener. Failures, empty replies and
 * cancellations reach the listener as onFailure with a message. The call counter, the cached info,
 * the running fetch and the latest listener are all kept across calls.
 */
package com.selroza.stock.navigation.longconn;

import android.os.AsyncTask;

import com.jd.jr.stock.core.config.CoreConfig;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.connect.ConnectAddressRequest;
import com.selroza.stock.longconn.api.bean.ConnectInfoBean;
import com.selroza.stock.longconn.api.event.EventDispatcher;
import com.selroza.stock.longconn.api.util.NetworkUtil;

/**
 * 连接信息请求
 */

public class ConnectInfoListener implements EventDispatcher.StatusCallback {
    /**
     * At most one fetch is kept, and an unfinished one is cancelled before a new one starts.
     */
    private ConnectAddressRequest task = null;
    /**
     * Overwritten on every request, so a pending fetch reports to whichever caller asked last.
     */
    private EventDispatcher.AuthCallback listener;
    private ConnectInfoBean connectInfo;
    /**
     * Counts requests to decide when to fetch fresh info.
     */
    private int counter;

    @Override
    public void requestAuthInfo(EventDispatcher.AuthCallback listener) {
        this.listener = listener;
        // 每60次重新请求一次连接信息，其余使用缓存的信息
        if (counter % 60 == 0) {
            requestConnectInfo();
        } else if (connectInfo != null) {
            connect();
        }
        counter++;
    }

    private void requestConnectInfo() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.execCancel(true);
        }
        task = new ConnectAddressRequest(AppContextUtils.getAppContext().getApplicationContext()) {
            @Override
            protected void onExecSuccess(Object bean) {
                ConnectInfoBean result = (ConnectInfoBean) bean;
                handleConnectInfo(result);
            }

            protected void handleConnectInfo(ConnectInfoBean result) {
                // Only a successful reply with data is cached. Otherwise the old cache stays and
                // the listener is told there is no data.
                if (result != null && result.success
                        && result.data != null) {
                    connectInfo = result;
                    connect();
                } else {
                    if (listener != null) {
                        listener.onFailure("无数据");
                    }
                }
            }

            @Override
            protected void onExecFault(String errorMsg) {
                if (listener != null) {
                    listener.onFailure(errorMsg);
                }
            }

            @Override
            protected void onExecCancel() {
                if (listener != null) {
                    listener.onFailure("请求取消");
                }
            }

        };
        task.exec();
    }

    private void connect() {
        // The info is saved before it is reported, and minK is copied into a global config field
        // that other code reads.
        NetworkUtil.saveConnectInfo(AppContextUtils.getAppContext(), connectInfo);
        ConnectInfoBean.Data data = connectInfo.data;
        String authWord = data.authWord;
        String serverIp = data.serverIp;
        String serverPort = data.serverPort;
        String type = data.type;
        CoreConfig.minK = data.minK;
        if (listener != null) {
            listener.onSuccess(authWord, serverIp, serverPort, type);
        }
    }
}
