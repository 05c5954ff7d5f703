package com.selroza.account.data;

import com.jd.jr.stock.frame.user.LoginUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The mobile an account application with a broker goes under: the one last checked for that broker, else
 * the signed-in user's mobile.
 */
public class BrokerMobileLookup {

    private static final Map<String, String> mobiles = new HashMap<>();

    public static synchronized String getMobile(String brokerId) {
        String mobile = mobiles.get(brokerId);
        return mobile != null ? mobile : LoginUtils.getJdMobile();
    }

    public static synchronized void putMobile(String brokerId, String mobile) {
        mobiles.put(brokerId, mobile);
    }
}
