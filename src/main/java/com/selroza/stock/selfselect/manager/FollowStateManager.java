package com.selroza.stock.selfselect.manager;

import java.util.HashSet;
import java.util.Set;

/**
 * The follow state this app knows of, kept in memory: FollowToggleRequest adds or removes
 * the ids ("a,b,c") once the server has taken the change.
 */
public class FollowStateManager {
    private static final FollowStateManager INSTANCE = new FollowStateManager();
    private final Set<String> followed = new HashSet<>();

    public static FollowStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addFollow(String ids) {
        if (ids != null) {
            for (String id : ids.split(",")) {
                followed.add(id.trim());
            }
        }
    }

    public synchronized void removeFollow(String ids) {
        if (ids != null) {
            for (String id : ids.split(",")) {
                followed.remove(id.trim());
            }
        }
    }
}
