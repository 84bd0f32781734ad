package com.lansavel.lansavel.db.Dao;

import android.content.Context;

import com.lansavel.lansavel.db.entity.HistoryEntity;

import java.util.List;

/**
 * Stored body-fat readings. BodyFatHistoryRepository files each reading under its owner's user or
 * visitor id, which it passes as the entity's {@code mac}; the queries select by that id.
 */
public class HistoryDao {
    private final Context context;

    public HistoryDao(Context context) {
        this.context = context;
    }

    public void insert(HistoryEntity entity) {
        DbHelper.db(context).insert(DbHelper.HISTORY, null, DbHelper.values(entity));
    }

    /** The newest reading filed under this id, or null. */
    public HistoryEntity query(String mac) {
        List<HistoryEntity> list = queryByUserId(mac);
        return list.isEmpty() ? null : list.get(0);
    }

    /** All readings filed under this user's id, newest first. */
    public List<HistoryEntity> queryByUserId(String userId) {
        return DbHelper.read(DbHelper.db(context).query(DbHelper.HISTORY, null, "mac=?",
                new String[]{String.valueOf(userId)}, null, null, "_id DESC"), HistoryEntity.class);
    }

    public List<HistoryEntity> queryHistory(String userId) {
        return queryByUserId(userId);
    }
}
