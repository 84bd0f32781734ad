/*
 * Runs the app's DAOs against the SQLite database Robolectric provides, one test per DAO: user
 * profiles, weight readings, food search history, IM cache rows and video positions. Each test
 * writes through a DAO, or straight through DbHelper, and reads back through the same DAO. It
 * checks the stored values, the row counts, and the null or empty results for ids that were never
 * saved. Small builders at the end fill only the fields a test relies on.
 */
package com.lansavel.lansavel.db.Dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.lansavel.lansavel.db.bean.FoodHistory;
import com.lansavel.lansavel.db.entity.FriendInfo;
import com.lansavel.lansavel.db.entity.HistoryEntity;
import com.lansavel.lansavel.db.entity.UserEntity;
import com.lansavel.lansavel.db.entity.VideoHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The DAOs on Robolectric's SQLite: what the screens save, look up and clear. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    /**
     * The Robolectric application context; each DAO and DbHelper.db is opened on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Login saves a profile by user id; a later sync finds it and updates the same row. */
    @Test
    public void userIsUpdatedInPlaceWhenFoundByAnyOfItsIds() {
        UserDao dao = new UserDao(context);
        UserEntity user = new UserEntity();
        user.setUserId("7");
        user.setHeight("170");
        // save stores the first row. saveUser below must find that row by the same id and change
        // it rather than add another.
        dao.save(user);

        UserEntity found = dao.findUserById("7");
        found.setHeight("175");
        dao.saveUser(found);

        assertEquals("175", dao.queryUser("7").getHeight());
        // A single row in the user table proves that the height change from 170 to 175 was an
        // update, not a second insert.
        assertEquals(1, DatabaseUtils.queryNumEntries(DbHelper.db(context), DbHelper.USER));
        // An id carrying quotes and an OR clause must match nothing, so the lookup compares the
        // whole string as one id value.
        assertNull(dao.getUserById("7' OR '1'='1"));
    }

    /** Readings are filed under their owner's id; the newest comes first. */
    @Test
    public void historyIsQueriedByOwnerNewestFirst() {
        HistoryDao dao = new HistoryDao(context);
        dao.insert(reading("v1", "60.5"));
        dao.insert(reading("v2", "80.0"));
        dao.insert(reading("v1", "60.1"));

        // Three readings went in, two of them for v1; query returns the last one saved for v1
        // (60.1), not the earlier 60.5.
        assertEquals("60.1", dao.query("v1").getWeight());
        List<HistoryEntity> list = dao.queryByUserId("v1");
        assertEquals(2, list.size());
        // Newest first: index 0 is 60.1 and index 1 is the older 60.5, and the v2 reading is left
        // out.
        assertEquals("60.5", list.get(1).getWeight());
        // An owner with no readings gives an empty list rather than null.
        assertTrue(dao.queryHistory("v3").isEmpty());
    }

    /** A repeated keyword raises its count and moves up; clearing empties the history. */
    @Test
    public void foodSearchHistoryCountsRanksAndClears() {
        FoodDao dao = new FoodDao(context);
        dao.insertHistory(search("rice", 1, 100));
        dao.insertHistory(search("apple", 1, 50));
        FoodHistory apple = dao.findHistoryByKeyword("apple");
        apple.setCount(apple.getCount() + 1);
        // Inserting a keyword that is already stored replaces its row: the count goes from 1 to 2
        // and the list still holds two keywords.
        dao.insertHistory(apple);

        List<FoodHistory> list = dao.findAllHistory(10);
        assertEquals(2, list.size());
        // apple leads although its time 50 is older than rice's 100, so here the higher count
        // ranks first even against a newer search.
        assertEquals("apple", list.get(0).getSearchField());
        assertEquals(2, list.get(0).getCount());
        // The argument caps the list size: a limit of 1 returns one row of the two.
        assertEquals(1, dao.findAllHistory(1).size());

        dao.clearHistory();
        assertTrue(dao.findAllHistory(10).isEmpty());
        assertNull(dao.findHistoryByKeyword("apple"));
    }

    /** The IM cache row of a user or group is found by its id. */
    @Test
    public void friendInfoIsFoundById() {
        ContentValues row = new ContentValues();
        row.put("id", "g1");
        row.put("name", "Group one");
        row.put("headUrl", "http://h/1.png");
        // Writes the row directly through DbHelper, so the keys id, name and headUrl must match
        // the FRIEND table's columns for the DAO to read them back.
        DbHelper.db(context).insert(DbHelper.FRIEND, null, row);

        FriendInfo info = new RongFriendInfoDao(context).queryById("g1");
        assertEquals("Group one", info.getName());
        // An unknown id gives null, not an empty FriendInfo.
        assertNull(new RongFriendInfoDao(context).queryById("g2"));
    }

    /** Saving a video's position again replaces it, per user. */
    @Test
    public void videoPositionIsKeptPerUserAndVideo() {
        VideoHitoryDao dao = new VideoHitoryDao(context);
        dao.save(position("u1", "vid", 1000));
        VideoHistory saved = dao.query("u1", "vid");
        saved.setPosition(2000);
        // Saving the looked-up position again for the same user and video must overwrite 1000 with
        // 2000.
        dao.save(saved);

        assertEquals(2000, dao.query("u1", "vid").getPosition());
        // Positions are keyed by user as well as by video: the same vid for u2 finds nothing.
        assertNull(dao.query("u2", "vid"));
    }

    /**
     * The owner id goes into the mac field, which is the key that query and queryByUserId look up
     * in these tests.
     */
    private static HistoryEntity reading(String owner, String weight) {
        HistoryEntity e = new HistoryEntity();
        e.setMac(owner);
        e.setWeight(weight);
        return e;
    }

    private static FoodHistory search(String keyword, int count, long time) {
        FoodHistory h = new FoodHistory();
        h.setSearchField(keyword);
        h.setCount(count);
        h.setTime(time);
        return h;
    }

    private static VideoHistory position(String userId, String vid, long position) {
        VideoHistory h = new VideoHistory();
        h.setUserId(userId);
        h.setVid(vid);
        h.setPosition(position);
        return h;
    }
}
