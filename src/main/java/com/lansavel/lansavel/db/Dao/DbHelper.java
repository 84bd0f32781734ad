package com.lansavel.lansavel.db.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lansavel.lansavel.db.bean.FoodHistory;
import com.lansavel.lansavel.db.entity.FriendInfo;
import com.lansavel.lansavel.db.entity.HistoryEntity;
import com.lansavel.lansavel.db.entity.UserEntity;
import com.lansavel.lansavel.db.entity.VideoHistory;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database, shared by the DAOs. Each table has a row id {@code _id} and one column
 * per String, int or long field of its entity, named as the field; values always go in through
 * ContentValues and selection arguments.
 */
final class DbHelper extends SQLiteOpenHelper {
    static final String USER = "user";
    static final String HISTORY = "history";
    static final String FOOD = "food_history";
    static final String FRIEND = "friend_info";
    static final String VIDEO = "video_history";

    private static final Object[][] TABLES = {
            {USER, UserEntity.class}, {HISTORY, HistoryEntity.class}, {FOOD, FoodHistory.class},
            {FRIEND, FriendInfo.class}, {VIDEO, VideoHistory.class}};

    private static DbHelper instance;
    private final Context app;

    private DbHelper(Context app) {
        super(app, "lansavel.db", null, 1);
        this.app = app;
    }

    /** The database of the given context's application; with a null context, the one already open. */
    static synchronized SQLiteDatabase db(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (instance == null || (app != null && app != instance.app)) {
            instance = new DbHelper(app);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Object[] table : TABLES) {
            StringBuilder sql = new StringBuilder("CREATE TABLE " + table[0] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields((Class<?>) table[1])) {
                sql.append(", \"").append(f.getName()).append(f.getType() == String.class ? "\" TEXT" : "\" INTEGER");
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Updates the rows that {@code where} selects, or inserts the entity when there are none. */
    static void upsert(SQLiteDatabase db, String table, Object entity, String where, String... args) {
        ContentValues values = values(entity);
        if (db.update(table, values, where, args) == 0) {
            db.insert(table, null, values);
        }
    }

    static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof String) values.put(f.getName(), (String) v);
                else values.put(f.getName(), ((Number) v).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Reads every row of the cursor, then closes it. A NULL column keeps the field's default. */
    static <T> List<T> read(Cursor c, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            List<Field> fields = fields(cls);
            while (c.moveToNext()) {
                T item = cls.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    if (f.getType() == String.class) f.set(item, c.getString(i));
                    else if (f.getType() == int.class) f.setInt(item, c.getInt(i));
                    else f.setLong(item, c.getLong(i));
                }
                list.add(item);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    /** The first row of the cursor, or null. */
    static <T> T first(Cursor c, Class<T> cls) {
        List<T> list = read(c, cls);
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            Class<?> t = f.getType();
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()
                    && (t == String.class || t == int.class || t == long.class)) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
