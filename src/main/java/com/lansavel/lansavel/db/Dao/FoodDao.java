package com.lansavel.lansavel.db.Dao;

import android.content.Context;

import com.lansavel.lansavel.db.bean.FoodHistory;

import java.util.List;

/** The food search history: one row per keyword, with its search count and first search time. */
public class FoodDao {
    private final Context context;

    public FoodDao(Context context) {
        this.context = context;
    }

    /** At most {@code limit} keywords, the most searched first, then the newest. */
    public List<FoodHistory> findAllHistory(int limit) {
        return DbHelper.read(DbHelper.db(context).query(DbHelper.FOOD, null, null, null, null, null,
                "\"count\" DESC, \"time\" DESC", String.valueOf(limit)), FoodHistory.class);
    }

    /** The row of this keyword, or null. */
    public FoodHistory findHistoryByKeyword(String keyword) {
        return DbHelper.first(DbHelper.db(context).query(DbHelper.FOOD, null, "searchField=?",
                new String[]{keyword}, null, null, null), FoodHistory.class);
    }

    /** Stores the keyword's row, replacing the one stored for the same keyword. */
    public void insertHistory(FoodHistory history) {
        DbHelper.upsert(DbHelper.db(context), DbHelper.FOOD, history, "searchField=?", history.getSearchField());
    }

    public void clearHistory() {
        DbHelper.db(context).delete(DbHelper.FOOD, null, null);
    }
}
