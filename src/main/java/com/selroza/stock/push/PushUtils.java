/*
 * Chooses and starts a push service according to the device brand, keeps per-channel device
 * tokens, and turns raw push payloads into shown messages, receipt reports and click actions.
 * Channel codes are strings: "1" for Xiaomi brands, "2" for Meizu, "3" and "4" for Huawei or
 * Honor, and "0" and "4" on other brands. isChannelSupported applies that mapping and guards
 * saveToken, receivePushMessage, reportPushMessage and openPushAction, so data from a channel the
 * brand does not use is dropped. Tokens are stored in UserPrefs and uploaded through
 * PushTokenRequest; messages are handed to NotificationUtils for display.
 */
package com.selroza.stock.push;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.DesUtils;
import com.selroza.stock.push.bean.PushMessageItem;
import com.selroza.stock.push.request.PushClickRequest;
import com.selroza.stock.push.request.PushReceiveRequest;
import com.selroza.stock.push.request.PushTokenRequest;
import com.selroza.stock.push.request.SetPushStatusRequest;
import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class PushUtils {

    private static PushUtils instance;

    /**
     * Lazily creates the shared instance on first call; the method is not synchronized.
     */
    public static PushUtils getInstance() {
        if (instance == null) {
            instance = new PushUtils();
        }
        return instance;
    }

    /**
     * Exceptions thrown while picking or registering a service, including one from a null brand,
     * are caught and printed only in debug builds.
     */
    public void initPush() {
        try {
            Context context = AppContextUtils.getAppContext();
            String brand = DeviceInfo2.getInstance(context).getBrand();

            String pushInfo;
            // On Xiaomi devices MiPush is registered only when no registration id is stored yet;
            // XG is disabled and JPush stopped in every case.
            if ("xiaomi".equals(brand.toLowerCase())) {
                pushInfo = MiPushClient.getRegId(context);
                if (StringUtils.isEmpty(pushInfo)) {
                    registerMiPush();
                }
                //关闭信鸽、极光
                XGPushManager.enableService(AppContextUtils.getAppContext(), false);
                JPushInterface.stopPush(AppContextUtils.getAppContext());
            } else if ("meizu".equals(brand.toLowerCase())) {
                // Meizu push is registered on every call, and XG and JPush are turned off.
                registerMeizuPush();
                //关闭信鸽、极光
                XGPushManager.enableService(AppContextUtils.getAppContext(), false);
                JPushInterface.stopPush(AppContextUtils.getAppContext());
            } else if ("huawei".equals(brand.toLowerCase()) || "honor".equals(brand.toLowerCase())) {
                //极光
                registerJPush();
                // Huawei and Honor devices run JPush plus a Huawei token request, with XG
                // disabled; their tokens arrive as channels "4" and "3".
                requestHuaweiToken();
                //关闭信鸽
                XGPushManager.enableService(AppContextUtils.getAppContext(), false);
            } else {  //默认信鸽
                // The XG notification callback is installed before XG registration so that
                // messages delivered after registration go through handleNotify.
                initXgNotification();
                registerXgPush();
                //极光
                registerJPush();
            }
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传token
     */
    public void uploadToken() {
        // Triggers a token upload with an empty channel string.
        new PushTokenRequest(AppContextUtils.getAppContext(), "").exec();
    }

    /**
     * 设置推送开关
     */
    public void setPushEnabled(boolean pushEnabled) {
        // Sends the enabled or disabled state to the server through SetPushStatusRequest.
        new SetPushStatusRequest(AppContextUtils.getAppContext(), pushEnabled).exec();
    }

    /**
     * 注册小米推送
     */
    private void registerMiPush() {
        MiPushClient.registerPush(AppContextUtils.getAppContext(), DesUtils.get_MI_PUSH_APP_ID(), DesUtils.get_MI_PUSH_APP_KEY());
    }

    /**
     * 注册魅族推送
     */
    private void registerMeizuPush() {
        PushManager.register(AppContextUtils.getAppContext(), DesUtils.get_MEIZU_PUSH_APP_ID(), DesUtils.get_MEIZU_PUSH_APP_KEY());
    }

    /**
     * 注册极光推送
     */
    private void registerJPush() {
        //先判断推送是否打开，然后启动服务
        if (JPushInterface.isPushStopped(AppContextUtils.getAppContext())) {
            JPushInterface.resumePush(AppContextUtils.getAppContext());
        }
        // JPush is resumed first if it was stopped earlier (the Xiaomi and Meizu branches stop
        // it), then initialised.
        JPushInterface.init(AppContextUtils.getAppContext());
    }

    private void initXgNotification() {
        XGPushManager.enableService(AppContextUtils.getAppContext(), true);
        XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {

            @Override
            public void handleNotify(XGNotifaction xGNotifaction) {
                // XG messages are given channel "0" and keep XG's own notify id as the item id.
                PushMessageItem item = new PushMessageItem();
                item.id = xGNotifaction.getNotifyId();
                item.msgChannel = "0";
                String customContent = xGNotifaction.getCustomContent();
                // The title and content from XG are copied into the custom JSON as "ti" and "co";
                // if the custom content is empty or not valid JSON, msgObj stays null and
                // showMessage drops the message.
                if(!StringUtils.isEmpty(customContent)){
                    try {
                        JSONObject customItem = new JSONObject(customContent);
                        customItem.put("ti", xGNotifaction.getTitle());
                        customItem.put("co", xGNotifaction.getContent());
                        item.msgObj = customItem;
                    }catch (Exception e){
                        if(AppConfig2.isDebug){
                            e.printStackTrace();
                        }
                    }
                }
                NotificationUtils.getInstance().showMessage(AppContextUtils.getAppContext(), item);

                if (LogUtils2.isDebug)
                    LogUtils2.d("*****XgPush*****", "消息接收成功: " + item.toString());
            }
        });
    }

    private void registerXgPush() {
        XGPushManager.registerPush(AppContextUtils.getAppContext(), registerCallback);
    }

    /**
     * On a successful XG registration the returned data is saved and uploaded as the channel "0"
     * token; a failure is only logged in debug builds.
     */
    private XGIOperateCallback registerCallback = new XGIOperateCallback() {

        @Override
        public void onSuccess(Object data, int flag) {
            if (LogUtils2.isDebug)
                LogUtils2.d("*****XgPush*****", "注册成功：" + data);
            //信鸽token上传服务端
            saveToken("0", data.toString());
        }

        @Override
        public void onFail(Object data, int errCode, String msg) {
            if (LogUtils2.isDebug)
                LogUtils2.d("*****XgPush*****", "注册失败：" + data + ", errCode:" + errCode + ",msg:" + msg);
        }
    };

    private void requestHuaweiToken() {
        com.huawei.android.pushagent.api.PushManager.requestToken(AppContextUtils.getAppContext());
    }

    /**
     * 根据指定的渠道获取Token
     */
    public String[] getTokensByChannel(String targetChannel) {
        // Stored tokens have the form "channel:token,channel:token". For example with
        // "0:abc,4:xyz" and target "4" the result is {"xyz", "4"}; with an empty target it is
        // {"abc,xyz", "0,4"}.
        String token = UserPrefs.getDeviceTokens(AppContextUtils.getAppContext());
        StringBuffer channel = new StringBuffer();
        StringBuffer t = new StringBuffer();
        if (token != null && token.length() > 0) {
            String[] allArrays = token.split(",");
            for (int i = 0; i < allArrays.length; i++) {
                String arraysItem = allArrays[i];
                if (arraysItem != null && arraysItem.indexOf(":") > -1) {
                    // Entries without a colon or without a value after it are skipped; with extra
                    // colons only the first two parts are used.
                    String[] itemArrays = arraysItem.split(":");
                    if (itemArrays.length > 1) {
                        if (!StringUtils.isEmpty(targetChannel) && !targetChannel.equals(itemArrays[0])) {
                            continue;
                        } else {
                            if (channel.length() > 0) {
                                channel.append(",");
                            }
                            channel.append(itemArrays[0]);

                            if (t.length() > 0) {
                                t.append(",");
                            }
                            t.append(itemArrays[1]);
                        }
                    }
                }
            }
        }
        // Element 0 holds the comma-joined tokens and element 1 the matching comma-joined channels
        // in the same order; both are empty strings when nothing matched.
        return new String[]{t.toString(), channel.toString()};
    }

    /**
     * 保存Push Token到本地
     *
     * @param channel 推送渠道:小米为1，魅族为2，华为为3，极光为4，默认信鸽为0
     * @param token   Push Token
     */
    public void saveToken(String channel, String token) {
        // Empty tokens and channels that do not match the device brand are ignored, so nothing is
        // stored or uploaded for them.
        if (!StringUtils.isEmpty(token) && isChannelSupported(channel)) {
            UserPrefs.saveDeviceToken(AppContextUtils.getAppContext(), channel, token);
            new PushTokenRequest(AppContextUtils.getAppContext(), channel).exec();
        }
    }

    /**
     * 汇报推送渠道
     */
    public void reportPushChannels() {
        // Sends one token request per channel the brand uses, mirroring the services started in
        // initPush; any exception is swallowed without logging.
        try {
            String brand = DeviceInfo2.getInstance(AppContextUtils.getAppContext()).getBrand();
            if ("xiaomi".equals(brand.toLowerCase())) {
                new PushTokenRequest(AppContextUtils.getAppContext(), "1").exec();
            } else if ("meizu".equals(brand.toLowerCase())) {
                new PushTokenRequest(AppContextUtils.getAppContext(), "2").exec();
            } else if ("huawei".equals(brand.toLowerCase()) || "honor".equals(brand.toLowerCase())) {
                //华为的要先上报极光的
                new PushTokenRequest(AppContextUtils.getAppContext(), "4").exec();
                new PushTokenRequest(AppContextUtils.getAppContext(), "3").exec();
            } else {
                //默认信鸽
                new PushTokenRequest(AppContextUtils.getAppContext(), "0").exec();
                new PushTokenRequest(AppContextUtils.getAppContext(), "4").exec();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 接收推送消息，并显示
     */
    public void receivePushMessage(String msg, String channel) {
        // An empty message or a channel not used by this brand is dropped before anything is
        // parsed or shown.
        if (StringUtils.isEmpty(msg) || !isChannelSupported(channel)) {
            return;
        }

        PushMessageItem item = new PushMessageItem();
        // The current time in milliseconds, cast to int, becomes the item id and therefore the
        // notification id and request code.
        item.id = (int) System.currentTimeMillis();
        item.msgChannel = channel;
        if (!StringUtils.isEmpty(msg)) {
            try {
                // If the text is not valid JSON, msgObj stays null and showMessage logs the
                // message as invalid and shows nothing.
                item.msgObj = new JSONObject(msg);
            } catch (Exception e) {
                if (AppConfig2.isDebug) {
                    e.printStackTrace();
                }
            }
        }

        NotificationUtils.getInstance().showMessage(AppContextUtils.getAppContext(), item);
    }

    /**
     * 上报推送消息
     */
    public void reportPushMessage(String msg, String channel) {
        // Only sends the receipt report for the "d" and "t" fields; the message is not shown here.
        if (StringUtils.isEmpty(msg) || !isChannelSupported(channel)) {
            return;
        }

        try {
            // A parse failure skips the report and is printed only in debug builds.
            JSONObject msgObj = new JSONObject(msg);
            String d = msgObj.optString("d");
            String t = msgObj.optString("t");

            //收到消息时向服务端汇报
            new PushReceiveRequest(AppContextUtils.getAppContext(), d, t, channel).exec();
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
            if (LogUtils2.isDebug)
                LogUtils2.d("*****PushUtils*****", "push msg:" + e.getMessage());
        }
    }

    /**
     * 打开推送消息，跳转到相应的页面
     *
     * @param msgStr  消息
     */
    public void openPushAction(String msgStr, String channel) {
        if (StringUtils.isEmpty(msgStr) || !isChannelSupported(channel)) {
            return;
        }

        try {
            JSONObject msgObj = new JSONObject(msgStr);
            String t = msgObj.optString("t");
            String d = msgObj.optString("d");

            // The page is started from the application context; the click report below is sent
            // even when no intent could be built, but not when parsing fails.
            Intent intent = IntentFactory.createIntent(AppContextUtils.getAppContext(), msgStr);
            if (intent != null) {
                AppContextUtils.getAppContext().startActivity(intent);
            }

            //点击时向服务器汇报
            new PushClickRequest(AppContextUtils.getAppContext(), d, t, channel).exec();
        } catch (Exception e) {
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
            if (LogUtils2.isDebug)
                LogUtils2.d("*****PushUtils*****", "push msg:" + e.getMessage());
        }
    }

    /**
     * 判断指定的channel 是否和手机品牌匹配
     */
    public boolean isChannelSupported(String channel){
        // The brand is read again on each call; an empty or null channel matches no brand and
        // returns false.
        String brand = DeviceInfo2.getInstance(AppContextUtils.getAppContext()).getBrand();
        if ("xiaomi".equals(brand.toLowerCase())) {
            return "1".equals(channel);
        } else if ("meizu".equals(brand.toLowerCase())) {
            return "2".equals(channel);
        } else if ("huawei".equals(brand.toLowerCase()) || "honor".equals(brand.toLowerCase())) {
            return "3".equals(channel) || "4".equals(channel);
        } else {
            return "0".equals(channel) || "4".equals(channel);
        }
    }
}
