/*
 * Builds a device identifier of the form deviceId-mac, with separators stripped from both parts,
 * and caches it in a static field and in SharedPreferences. getDeviceUUID checks memory, then
 * preferences, and only otherwise generates a value, storing it with the MAC address when it has a
 * non-empty part after the hyphen. Generating blocks the calling thread on macAddressListener
 * until getLocalMacAddress delivers a MAC, either at once or from a background thread that polls
 * for about 2.5 seconds. The static macAddress and already fields are shared between that thread
 * and the waiting caller.
 */
package com.jd.jr.stock.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * description: UID获取工具类
 **/
public class JDUuidUtil {

    private static final String TAG = JDUuidUtil.class.getSimpleName();

    public static final String CPA_PREFRENCES = "jdAndroidClient";

    private static String deivceUUID;

    private static String macAddress;

    public static final String DEVICE_INFO_UUID = "cpa_udud";

    public static final String MAC_ADDRESS = "mac_address";

    private static boolean already;

    /**
     * @function: The synchronized method is used for getting uuid and other info for the first time.
     */
    public static synchronized String getDeviceUUID(Context context) {
        // 从内存或SharedPreferences中获取deviceUUID
        String deivceUUID = getValidDeviceUUIDByInstant(context);
        // A freshly generated value is not put into the static cache here; it reaches memory on a
        // later call, once read back from preferences.
        if (deivceUUID == null) {
            // 生成deviceUUID
            deivceUUID = genarateDeviceUUID(context);
            // 在存储之前判断一下是否为正确格式的数据
            if (isValidDeviceUUID(deivceUUID)) {
                try {
                    //第一个参数为SharedPreferences文件名称
                    //第二个参数：表示的是操作模式。(私有)
                    SharedPreferences cpaSp = context.getSharedPreferences(CPA_PREFRENCES, Context.MODE_PRIVATE);
                    //存储DeviceUUID
                    cpaSp.edit().putString(DEVICE_INFO_UUID, deivceUUID).commit();
                    //存储MAC地址
                    cpaSp.edit().putString(MAC_ADDRESS, macAddress).commit();
                } catch (Exception ex) {
                }

            }


        }

        return deivceUUID;
    }

    public static String getDeviceId(Context context) {
        String deivceID = "";
        try {
            //获取设备标识（如IMEI）
            deivceID = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {

        }
        // Returns "" on any failure, such as a missing permission, and otherwise whatever the
        // system returns, which may be null.
        return deivceID;
    }

    public static String getMacAddress(Context context) {
        SharedPreferences cpaSp = context.getSharedPreferences(CPA_PREFRENCES, Context.MODE_PRIVATE);
        //获取本机存储的MAC地址
        String macAddress = cpaSp.getString(MAC_ADDRESS, null);
        if (StringUtil.isEmpty(macAddress)) {
            macAddress = "";
        }
        return macAddress;
    }

    public static String genarateDeviceUUID(Context context) {
        StringBuilder sbuilder = new StringBuilder();
        String deivceID = getDeviceId(context);
        if (!TextUtils.isEmpty(deivceID))
            deivceID = deivceID.trim().replaceAll("-", "");
        String personalID = JDUuidUtil.macAddress;

        if (personalID == null) {
            // The listener may be called synchronously inside this call.
            getLocalMacAddress(macAddressListener, context);
            synchronized (macAddressListener) {
                try {
                    // already covers a delivery that happened before this point, so the wait is
                    // skipped instead of missing the notification. wait() has no timeout and
                    // returns after setMacAddress calls notifyAll. The class lock taken by
                    // getDeviceUUID stays held while waiting, but setMacAddress needs only the
                    // listener's monitor.
                    if (!already) {
                        macAddressListener.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (JDUuidUtil.macAddress == null) {
                personalID = "";
            } else {
                personalID = JDUuidUtil.macAddress;
            }

        }
        if (!TextUtils.isEmpty(personalID))
            personalID = personalID.trim().replaceAll("-|\\.|:", "");
        if (!TextUtils.isEmpty(deivceID)) {
            sbuilder.append(deivceID);
        }
        // The hyphen is always added. No device ID gives "-aabbccddeeff", which is valid, while no
        // MAC gives "123456-", which fails validation.
        sbuilder.append("-");
        if (!TextUtils.isEmpty(personalID)) {
            sbuilder.append(personalID);
        }
        return sbuilder.toString();
    }

    private static String getValidDeviceUUIDByInstant(Context context) {
        if (!TextUtils.isEmpty(deivceUUID)) {
            return deivceUUID;
        }
        //SharedPrefrence的方式来处理
        SharedPreferences cpaSp = context.getSharedPreferences(CPA_PREFRENCES, Context.MODE_PRIVATE);
        String deivceUUID = cpaSp.getString(DEVICE_INFO_UUID, null);
        if (isValidDeviceUUID(deivceUUID)) {
            JDUuidUtil.deivceUUID = deivceUUID;
            return JDUuidUtil.deivceUUID;
        }
        return null;
    }

    private static boolean isValidDeviceUUID(String deivceUUID) {
        // 以"-"分隔后必须存在非空的第二部分
        if (TextUtils.isEmpty(deivceUUID))
            return false;
        // split drops trailing empty strings, so "123456-" yields one part and is rejected, while
        // "-abc" yields ["", "abc"] and passes.
        String[] parts = deivceUUID.split("-");
        if (parts.length > 1) {
            // "a--b" splits into ["a", "", "b"], so an empty middle part also fails.
            if (TextUtils.isEmpty(parts[1])) {
                return false;
            }


            return true;
        }

        // 格式不正确
        return false;
    }

    /**
     * 获取手机wifi状态下的mac地址，结果通过listener回调
     */
    public static synchronized void getLocalMacAddress(final MacAddressListener listener, Context context) {
        String macSerial = null;
        if (context == null || context.getApplicationContext() == null) {
            // This return skips the listener entirely.
            return;
        }
        try {
            final WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr == null) {
                listener.setMacAddress(null);
            } else {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo(); // 获取当前以连接的wifi
                macSerial = wifiInfo.getMacAddress();// 得到设备的mac地址
                if (macSerial != null) {
                    // An immediate result is delivered on the caller's thread before
                    // genarateDeviceUUID starts waiting, which is why that method checks already.
                    listener.setMacAddress(macSerial);
                } else {
                    final  Object waiter = new Object();
                    // 轮询等待mac地址可用
                    new Thread() {
                        @Override
                        public void run() {
                            // Checks run at waitTime 5 down to 0, six in all with five 500 ms
                            // pauses, about 2.5 seconds. The last check delivers whatever it read,
                            // possibly null.
                            int waitTime = 5;
                            String serial;
                            while (true) {
                                serial = wifiMgr.getConnectionInfo().getMacAddress();
                                if (serial != null || waitTime <= 0) {
                                    listener.setMacAddress(serial);
                                    break;
                                }
                                waitTime--;
                                // waiter is never notified, so this acts as a timed pause.
                                synchronized (waiter) {
                                    try {
                                        waiter.wait(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            // Delivering null on failure still sets already and wakes the waiting thread.
            listener.setMacAddress(null);
            e.printStackTrace();
        }
    }

    /*
     * 接口定义
     *
     * */
    public interface MacAddressListener {

        /**
         * Receives the MAC address, or null when none could be read.
         */
        void setMacAddress(String macAddress);
    }

    private static MacAddressListener macAddressListener = new MacAddressListener() {
        /*
         * 记录mac地址并唤醒genarateDeviceUUID中等待的线程
         *
         * */
        @Override
        public void setMacAddress(String macStr) {
            // Locking this, the same object genarateDeviceUUID waits on, makes the notifyAll reach
            // that thread.
            synchronized (this) {
                JDUuidUtil.macAddress = macStr;
                already = true;
                this.notifyAll();
            }
        }

    };


}
