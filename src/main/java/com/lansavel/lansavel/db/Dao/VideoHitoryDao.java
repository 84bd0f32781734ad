package com.lansavel.lansavel.db.Dao;

import android.content.Context;

import com.lansavel.lansavel.db.entity.VideoHistory;

/** Playback positions: one row per user and video. */
public class VideoHitoryDao {
    private static final String BY_USER_AND_VIDEO = "userId=? AND vid=?";
    private final Context context;

    public VideoHitoryDao(Context context) {
        this.context = context;
    }

    /** The saved position of this video for this user, or null. */
    public VideoHistory query(String userId, String vid) {
        return DbHelper.first(DbHelper.db(context).query(DbHelper.VIDEO, null, BY_USER_AND_VIDEO,
                new String[]{String.valueOf(userId), String.valueOf(vid)}, null, null, null), VideoHistory.class);
    }

    /** Stores the position, replacing the one saved for the same user and video. */
    public void save(VideoHistory history) {
        DbHelper.upsert(DbHelper.db(context), DbHelper.VIDEO, history, BY_USER_AND_VIDEO,
                history.getUserId(), history.getVid());
    }
}
