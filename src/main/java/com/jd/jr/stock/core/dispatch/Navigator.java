/*
 * Opens app pages through the router and relays navigation and network requests to an externally
 * set NavigatorCallback. The routing methods wrap their arguments in a skip parameter built by
 * RouterBuilder with a type key. They then navigate to the path RouterPaths gives for that same
 * key, passing the parameter under key_skip_param. The forward methods only pass through to the
 * callback, so they take effect only after setCallback has been called.
 */
package com.jd.jr.stock.core.dispatch;

import android.content.Context;
import android.content.Intent;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;

import org.json.JSONObject;

/**
 * @Description 跳转转发服务
 */
public class Navigator {

    /**
     * Volatile so the double-checked locking below publishes a fully built instance to all
     * threads.
     */
    private static volatile Navigator instance;
    private NavigatorCallback callback;

    public static Navigator getInstance() {
        if (instance == null) {
            synchronized (Navigator.class) {
                if (instance == null)
                    instance = new Navigator();
            }
        }
        return instance;
    }

    public void setCallback(NavigatorCallback callback) {
        this.callback = callback;
    }

    /**
     * 跳转主页tab
     *
     * @param context
     * @param skipParam
     */
    public void openTabPage(Context context, String skipParam) {
        try {
            // The tab name becomes the extra JSON, for example "me" yields {"tab":"me"}. skipParam
            // is then reused for the built router parameter, so the tab value has to be read
            // first.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab", skipParam);

            skipParam = RouterBuilder.getInstance().newBuilder().setType("gonav").setExtra(jsonObject.toString()).build();

            Router.getInstance().build(RouterPaths.getPath("gonav")).withString("key_skip_param", skipParam).navigation();
        } catch (Exception e) {
            // A failure in JSON building or routing is only logged; no page opens and the caller
            // is not told.
            LogUtils2.error(e.getMessage());
        }
    }

    /**
     * 根据url跳转
     *
     * @param skipUrl
     */
    public void openRoute(String skipUrl) {
        // A null or empty url opens nothing.
        if (!StringUtils.isEmpty(skipUrl)) {
            String skipParam = RouterBuilder.getInstance().newBuilder().setType("nr").setId(skipUrl).build();
            Router.getInstance().build(RouterPaths.getPath("nr")).withString("key_skip_param", skipParam).navigation();
        }
    }

    /**
     * 进入持仓tab
     *
     * @param skipUrl
     */
    public void openPhRoute(String skipUrl) {
        String skipParam = RouterBuilder.getInstance().newBuilder().setType("nrph").setId(skipUrl).build();
        Router.getInstance().build(RouterPaths.getPath("nrph")).withString("key_skip_param", skipParam).navigation();
    }

    /**
     * 进入排行榜页面
     *
     * @param context
     * @param rankType
     * @param listStockCode
     */
    public void openRankList(Context context, int rankType, String listStockCode) {
        // The int rank type is sent as a string id, for example 3 becomes "3". listStockCode (the
        // card's title) goes through as the page name, which the list shows as its title.
        String skipParam = RouterBuilder.getInstance().newBuilder().setType("gousranklist").setId("" + rankType).setName(listStockCode).build();
        Router.getInstance().build(RouterPaths.getPath("gousranklist")).withString("key_skip_param", skipParam).navigation();
    }

    /**
     * 跳转我页面
     * @param context
     */
    public void openMeTab(Context context, int subId) {
        // Uses a literal skip string of type gonav with tab me instead of going through
        // RouterBuilder. If IntentFactory yields no intent, nothing is started.
        Intent intent = IntentFactory.createIntent(context, "{\"t\":\"gonav\",\"ex\":{\"tab\":\"me\"}}");
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 转发跳转
     *
     * @param jdrouter
     */
    public void forwardNavigation(Context context, int type, String jdrouter) {
        // With no callback set, the jump is dropped without notice.
        if (callback != null) {
            callback.navigate(context, type, jdrouter);
        }
    }

    public void forwardRequest(Context context, String methodId, String params, HttpCallback<BaseBean> listener) {
        // Without a callback the request is never sent and listener is never called, so a caller
        // waiting on it gets no response.
        if (callback != null) {
            callback.request(context, methodId, params, listener);
        }
    }

    public void forwardPostRequest(Context context, String methodId, String params, HttpCallback<BaseBean> listener) {
        if (callback != null) {
            callback.postRequest(context, methodId, params, listener);
        }
    }

    /**
     * 按key转发跳转
     *
     * @param jdrouter
     * @param type
     */
    public void forwardNavigationByKey(Context context, String jdrouter, String type) {
        if (callback != null) {
            callback.navigateByKey(context, jdrouter, type);
        }
    }

    /**
     * 登录后跳转到消息列表
     *
     * @param context
     */
    public void openMsgListAfterLogin(Context context) {
        // Runs the login flow first. Only onLoginSuccess opens the message list; a failed login
        // leaves the user where they are.
        LoginHelper.login(context, new LoginListener() {
            @Override
            public void onLoginSuccess() {
                Router.getInstance().build(RouterPaths.getPath("msg_list")).navigation();
            }

            @Override
            public void onLoginFail(String msg) {

            }
        });
    }
}
