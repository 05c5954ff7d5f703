package com.selroza.account.data;

import android.content.Context;

import com.selroza.account.bean.NameCodeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the account-opening pages keep for the session: the US-stock answer options (countries, jobs,
 * industries, income, assets, goals, experience, risk) by dictionary name, as AccountDataManager loaded them.
 */
public class SessionCache {

    private static SessionCache instance;
    private final Map<String, List<NameCodeBean>> options = new HashMap<>();

    public static synchronized SessionCache getInstance(Context context) {
        if (instance == null) {
            instance = new SessionCache();
        }
        return instance;
    }

    public synchronized Map<String, List<NameCodeBean>> getOptions() {
        return new HashMap<>(options);
    }

    public synchronized void setOptions(Map<String, List<NameCodeBean>> map) {
        options.clear();
        if (map != null) {
            options.putAll(map);
        }
    }

    public synchronized void clear() {
        options.clear();
    }
}
