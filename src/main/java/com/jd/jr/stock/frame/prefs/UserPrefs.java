/*
 * Keeps the current user's profile in memory and persists user-related flags and lists.
 * saveUserInfo parses a JSON string into a UserInfoBean held in a static volatile field and copies
 * its service phone to preferences. getUserInfo only returns that field, so it is null until
 * saveUserInfo runs and again after clearUserInfo. Most values go through the shared PrefsStore,
 * while the reward and Toukan flags use a separate "jdstock_userInfo" preferences file. Chat
 * reward ids, device tokens and push message ids are comma-separated lists that grow by appending.
 */
package com.jd.jr.stock.frame.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.app.AppConstants;
import com.jd.jr.stock.frame.bean.UserInfoBean;
import com.jd.jr.stock.frame.utils.StringUtils;

/**
 * 用户相关数据的存储
 */
public class UserPrefs {

    /**
     * volatile makes the latest reference visible across threads; the field is not persisted, so
     * it is null again after a process restart.
     */
    private static volatile UserInfoBean userInfo;

    public static void saveUserInfo(Context context, String userInfoStr) {
        if (context != null && !StringUtils.isEmpty(userInfoStr)) {
            // A parse that yields null leaves userInfo null; malformed JSON makes fastjson throw
            // out of this method.
            userInfo = JSON.parseObject(userInfoStr, UserInfoBean.class);
            if (userInfo != null && userInfo.data != null) {
                saveServicePhone(context, userInfo.data.servicePhone);
            }
        }
    }

    /**
     * context is unused; this only reads the in-memory field.
     */
    public static UserInfoBean getUserInfo(Context context) {
        return userInfo;
    }


    /**
     * 保存交易服务电话
     */
    public static void saveServicePhone(Context context, String phone) {
        // Goes through PrefsStore's static *Safe path, so the phone is saved only if a PrefsStore
        // instance already exists.
        PrefsStore.putStringSafe(context, "jdstock_trade_service_phone", phone);
    }

    /**
     * 获取交易服务电话
     */
    public static String getServicePhone(Context context) {
        return PrefsStore.getStringSafe(context, "jdstock_trade_service_phone");
    }

    /**
     * 清除用户登录信息
     */
    public static void clearUserInfo(Context context) {
        // 清除实体
        userInfo = null;
        // Only the profile field, service phone, test pin and trade host are reset; the other keys
        // in this class keep their values.
        saveServicePhone(context, "");
        // 清空保存的TestPin
        saveTestPin(context, "");
        // 清空交易host
        saveTradeH5Host(context, "");
    }

    /**
     * 获取是否已领取奖励
     */
    public static boolean isAwordFetched(Context context) {
        // Reads a separate private preferences file, not the default one that PrefsStore uses.
        SharedPreferences sp = context.getSharedPreferences("jdstock_userInfo", Context.MODE_PRIVATE);
        return sp.getBoolean("jdstock_isGetAword", false);
    }

    /**
     * 设置是否已领取奖励
     */
    public static void setAwordFetched(Context context, boolean isGet) {
        SharedPreferences sp = context.getSharedPreferences("jdstock_userInfo", Context.MODE_PRIVATE);
        sp.edit().putBoolean("jdstock_isGetAword", isGet).commit();
    }

    /**
     * 获取apk的下载id
     */
    public static long getApkDownloadId(Context context) {
        return PrefsStore.getInstance(context).getLong("jdstock_apk_download_id", -1);
    }

    public static void setMyStrategyClicked(Context context, boolean isClicked) {
        PrefsStore.getInstance(context).putBoolean2("jdstock_my_strategy_clicked_record", isClicked);
    }

    /**
     * @see #setMyStrategyClicked(Context, boolean)
     */
    public static boolean isMyStrategyClicked(Context context) {
        return PrefsStore.getInstance(context).getBoolean("jdstock_my_strategy_clicked_record", false);
    }

    /**
     * 追加聊天打赏ID，以逗号分隔
     */
    public static void addChatRewardId(Context context, String id) {
        String ids = getChatRewardIds(context);
        StringBuilder newIdsSb = new StringBuilder();
        // Each id gets a trailing comma: saving "12" then "34" into an empty list gives "12,34,".
        // Duplicates are not filtered.
        if (TextUtils.isEmpty(ids)) {
            newIdsSb.append(id).append(",");
        } else {
            newIdsSb.append(ids).append(id).append(",");
        }

        PrefsStore.getInstance(context).putString2("jdstock_chat_reward_id", newIdsSb.toString());
    }

    public static String getChatRewardIds(Context context) {
        return PrefsStore.getInstance(context).getString("jdstock_chat_reward_id", "");
    }

    /**
     * 保存消息推送的token
     *
     * @param dateStr 时间
     * @param token   token
     */
    public static void saveDeviceToken(Context context, String dateStr, String token) {
        String devicesStr = getDeviceTokens(context);
        // Entries are date:token pairs joined by commas, and a date already present is skipped, so
        // the first token saved for a date is kept. Stored "d1:t1" plus (d2, t2) gives
        // "d1:t1,d2:t2". Stored text without any colon is discarded and replaced by the new pair.
        if (!devicesStr.contains(dateStr + ":")) {
            String newDeviceStr = "";
            if (devicesStr.length() > 0 && devicesStr.contains(":")) {
                devicesStr = devicesStr + ",";
            } else {
                devicesStr = "";
            }
            newDeviceStr = devicesStr + dateStr + ":" + token;
            PrefsStore.getInstance(context).putString2("jdstock_device_token", newDeviceStr);
        }
    }

    /**
     * @see #saveDeviceToken(Context, String, String)
     */
    public static String getDeviceTokens(Context context) {
        return PrefsStore.getInstance(context).getString("jdstock_device_token", "");
    }

    /**
     * 保存消息ID，传空时清空
     */
    public static void savePushMsgId(Context context, String msgId) {
        String ids;
        // An empty msgId wipes the list; any other id is appended with a trailing comma.
        if (StringUtils.isEmpty(msgId)) {
            ids = "";
        } else {
            ids = getPushMsgIds(context) + msgId + ",";
        }
        PrefsStore.getInstance(context).putString2("jdstock_push_msg_id", ids);
    }

    public static String getPushMsgIds(Context context) {
        return PrefsStore.getInstance(context).getString("jdstock_push_msg_id", "");
    }

    /**
     * 每隔24小时清除一次消息ID列表，并重新记录消息时间
     */
    public static void clearExpiredPushMsgIds(Context context) {
        // With no saved time the default 0 makes elapsed far larger than a day, so the first call
        // clears the list and stamps the current time.
        long lMsgTime = getPushMsgTime(context);
        long elapsed = System.currentTimeMillis() - lMsgTime;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int.
        if (elapsed > 24 * 60 * 60 * 1000) {
            savePushMsgId(context, "");
            savePushMsgTime(context);
        }

    }

    /**
     * 保存消息时间
     */
    public static void savePushMsgTime(Context context) {
        PrefsStore.getInstance(context).putLong2("jdstock_push_msg_time", System.currentTimeMillis());
    }

    public static long getPushMsgTime(Context context) {
        return PrefsStore.getInstance(context).getLong("jdstock_push_msg_time", 0);
    }

    /**
     * 保存IP地址
     */
    public static void saveServerIp(Context context, String ip) {
        if (context != null) {
            PrefsStore.getInstance(context).putString2("jdstock_server_ip", ip);
        }
    }

    /**
     * 获取ip地址
     */
    public static String getServerIp(Context context) {
        // With a null context, the constant default IP is returned. Otherwise the saved value is
        // returned or, if none exists, the second "-"-separated piece of serverAddresses[1].
        return context == null ? AppConstants.defaultServerIp : PrefsStore.getInstance(context).getString("jdstock_server_ip",
                AppConstants.serverAddresses[1].split("-")[1]);
    }

    /**
     * 判断当前是否是测试服务器
     */
    public static boolean isTestServer(Context context) {
        // 首先判断当前是否是debug模式，
        return AppConfig2.isDebug
                // 再判断是否测试环境
                && (getServerIp(context).equals(AppConstants.serverAddresses[0].split("-")[1]) || getServerIp(
                context).equals(AppConstants.serverAddresses[1].split("-")[1]));
    }

    /**
     * 存储交易的testPin
     */
    public static void saveTestPin(Context context, String testPin) {
        PrefsStore.getInstance(context).putString2("jdstock_test_pin", testPin);
    }

    /**
     * 获取交易的testPin
     */
    public static String getTestPin(Context context) {
        return PrefsStore.getInstance(context).getString("jdstock_test_pin", "");
    }

    /**
     * 存储交易Host
     */
    public static void saveTradeH5Host(Context context, String host) {
        PrefsStore.getInstance(context).putString2("jdstock_trade_h5_host", host);
    }

    public static void setMyConfig(Context context, boolean myConfig) {
        PrefsStore.getInstance(context).putBoolean2("jdstock_my_config", myConfig);
    }

    public static boolean isMyConfig(Context context) {
        return PrefsStore.getInstance(context).getBoolean("jdstock_my_config", false);
    }

    public static boolean isToukanShown(Context context) {
        // Uses the same "jdstock_userInfo" file as the reward flag, under its own key.
        String jdstock_isShowToukan = "jdstock_isShowToukan";
        SharedPreferences sp = context.getSharedPreferences("jdstock_userInfo", Context.MODE_PRIVATE);
        return sp.getBoolean(jdstock_isShowToukan, false);
    }

    /**
     * @see #isToukanShown(Context)
     */
    public static void setToukanShown(Context context, boolean isShow) {
        String jdstock_isShowToukan = "jdstock_isShowToukan";
        SharedPreferences sp = context.getSharedPreferences("jdstock_userInfo", Context.MODE_PRIVATE);
        sp.edit().putBoolean(jdstock_isShowToukan, isShow).commit();
    }
}
