/**
 * Stand-in for RongCloud IMKit's RongUserInfoManager (not served): the cache of user and group
 * info. A miss asks the app's provider (set through {@code RongIM.setUserInfoProvider} /
 * {@code setGroupInfoProvider}); what it returns is cached when caching was asked for, and a null
 * answer waits for {@code RongIM.refreshUserInfoCache}/{@code refreshGroupInfoCache} (the provider
 * is not asked about the same id again for 30 seconds).
 */
package io.rong.imkit.userInfoCache;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    /** When the provider was last asked about an id it did not know (asked again after 30 s). */
    private final Map<String, Long> asked = new HashMap<>();
    private RongIM.UserInfoProvider userInfoProvider;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private boolean cacheUsers = true;
    private boolean cacheGroups = true;

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCache) {
        synchronized (this) {
            userInfoProvider = provider;
            cacheUsers = isCache;
        }
    }

    public void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean isCache) {
        synchronized (this) {
            groupInfoProvider = provider;
            cacheGroups = isCache;
        }
    }

    /** The cached user, else what the provider returns (null when unknown). */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        RongIM.UserInfoProvider provider;
        synchronized (this) {
            UserInfo cached = users.get(userId);
            if (cached != null) {
                return cached;
            }
            provider = shouldAsk("u:" + userId) ? userInfoProvider : null;
        }
        UserInfo info = provider == null ? null : provider.getUserInfo(userId);
        synchronized (this) {
            if (info == null && provider != null) {
                asked.put("u:" + userId, System.currentTimeMillis());
            } else if (info != null && cacheUsers) {
                users.put(userId, info);
            }
        }
        return info;
    }

    /** The cached group, else what the provider returns (null when unknown). */
    public Group getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        RongIM.GroupInfoProvider provider;
        synchronized (this) {
            Group cached = groups.get(groupId);
            if (cached != null) {
                return cached;
            }
            provider = shouldAsk("g:" + groupId) ? groupInfoProvider : null;
        }
        Group group = provider == null ? null : provider.getGroupInfo(groupId);
        synchronized (this) {
            if (group == null && provider != null) {
                asked.put("g:" + groupId, System.currentTimeMillis());
            } else if (group != null && cacheGroups) {
                groups.put(groupId, group);
            }
        }
        return group;
    }

    private boolean shouldAsk(String key) {
        long now = System.currentTimeMillis();
        Long last = asked.get(key);
        if (last != null && now - last < 30000) {
            return false;
        }
        return true;
    }

    /** Puts a user into the cache (screens showing it redraw). */
    public void setUserInfo(UserInfo info) {
        if (info == null || info.getUserId() == null) {
            return;
        }
        synchronized (this) {
            users.put(info.getUserId(), info);
            asked.remove("u:" + info.getUserId());
        }
        RongIMClient.getInstance().notifyChange();
    }

    /** Puts a group into the cache (screens showing it redraw). */
    public void setGroupInfo(Group group) {
        if (group == null || group.getId() == null) {
            return;
        }
        synchronized (this) {
            groups.put(group.getId(), group);
            asked.remove("g:" + group.getId());
        }
        RongIMClient.getInstance().notifyChange();
    }
}
