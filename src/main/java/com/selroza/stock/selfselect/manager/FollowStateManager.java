package com.selroza.stock.selfselect.manager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps, for this run, the ids of the experts and strategists the user follows, as the follow
 * requests report them. ids may be a comma-joined list.
 */
public class FollowStateManager {

    private static final FollowStateManager INSTANCE = new FollowStateManager();

    private final Set<String> followedIds = Collections.synchronizedSet(new HashSet<String>());

    public static FollowStateManager getInstance() {
        return INSTANCE;
    }

    public void addFollow(String ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids.split(",")) {
            if (id.trim().length() > 0) {
                followedIds.add(id.trim());
            }
        }
    }

    public void removeFollow(String ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids.split(",")) {
            followedIds.remove(id.trim());
        }
    }
}
