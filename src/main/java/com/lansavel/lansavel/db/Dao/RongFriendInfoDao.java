package com.lansavel.lansavel.db.Dao;

import android.content.Context;

import com.lansavel.lansavel.db.entity.FriendInfo;

/** Cached IM users and groups, looked up by their id. */
public class RongFriendInfoDao {
    private final Context context;

    public RongFriendInfoDao(Context context) {
        this.context = context;
    }

    /** The cached user or group with this id, or null. */
    public FriendInfo queryById(String id) {
        return DbHelper.first(DbHelper.db(context).query(DbHelper.FRIEND, null, "id=?",
                new String[]{String.valueOf(id)}, null, null, null), FriendInfo.class);
    }
}
