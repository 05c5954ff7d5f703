/*
 * Implements NavigatorCallback: it opens the search screen, gates VIP room pages behind login and
 * a room-permission request, and forwards the delete and add calls for self-selected stocks to
 * StockAttHelper.
 */
package com.selroza.stock.navigation;

import android.content.Context;

import com.jd.jr.stock.core.dispatch.NavigatorCallback;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.selroza.stock.selfselect.request.StockAttHelper;
import com.selroza.stock.selfselect.ui.activity.SelfSearchActivity;
import com.selroza.stock.vip.bean.RoomPermissionBean;
import com.selroza.stock.vip.request.RoomPermissionRequest;

import org.json.JSONObject;

public class StockRouteHandler implements NavigatorCallback {
    @Override
    public void navigate(Context context, int tab, String keyword) {
        SelfSearchActivity.start(context,tab, keyword);
    }

    @Override
    public void navigateByKey(final Context context, final String key, final String roomId) {
        // The permission request is sent only after login succeeds; a failed login is ignored and
        // opens nothing.
        LoginHelper.login(context, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                RoomPermissionRequest request = new RoomPermissionRequest(context, roomId) {
                    @Override
                    protected void onExecSuccess(RoomPermissionBean bean) {
                        handleRoomPermission(bean);
                    }

                    protected void handleRoomPermission(RoomPermissionBean roomPermissionBean) {
                        // A null bean or null data opens nothing; otherwise the permited flag
                        // picks the purchased page or the not-purchased page.
                        if (roomPermissionBean != null && roomPermissionBean.data != null) {
                            if (roomPermissionBean.data.permited) {
                                // The purchased page gets roomId as its first value and key as its
                                // second.
                                String json = RouterBuilder.create().base().path("vip_buy").setFirst(roomId).setSecond(key).build();
                                Router.getInstance().open(RouterPaths.pathFor("vip_buy")).withParam("key_skip_param", json).go();
                            } else {
                                try {
                                    // The not-purchased page receives the room ID and the plan ID
                                    // from the response as JSON; any exception while building it
                                    // is swallowed and no page opens.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("roomID", roomId);
                                    jsonObject.put("planID", roomPermissionBean.data.planId);
                                    String json = RouterBuilder.create().base().path("vip_nobuy").setJson(jsonObject.toString()).build();
                                    Router.getInstance().open(RouterPaths.pathFor("vip_nobuy")).withParam("key_skip_param", json).go();
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                };
                request.exec();
            }
            @Override
            public void onLoginFail(String result) {

            }

        });
    }

    @Override
    public void request(Context context, String codes, String keys, HttpCallback<BaseBean> listener) {
        // request deletes the given codes and keys from the self-selected list, and the listener
        // receives the server reply.
        StockAttHelper.deleteStocks(context,codes,keys,listener);
    }

    @Override
    public void postRequest(Context context, String stockName, String stockId, HttpCallback<BaseBean> callBack) {
        // postRequest adds the stock by name and id, reporting through callBack.
        StockAttHelper.addStocks(context,stockName,stockId,callBack);
    }
}
