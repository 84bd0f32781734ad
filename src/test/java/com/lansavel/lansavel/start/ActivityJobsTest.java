/*
 * Plays steps files for reduce-fat activities, coaches' camps and rankings through Device against
 * one test backend shared by the class. It then checks the backend's tables and the screen the app
 * ends on. The backend starts once before all tests and stops after them, while the app is closed
 * after each test. rows and isMember read table snapshots under the data object's lock.
 */
package com.lansavel.lansavel.start;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.view.activity.ActDetailActivity;
import com.lansavel.lansavel.view.activity.EaseWorldRankActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reduce-fat activities, coaches' camps and rankings, played through the start's device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityJobsTest {
    /**
     * Shared by every test of the class, so rows that one test writes are still there for the
     * next.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Device.startBackend();
    }

    @After
    public void closeApp() {
        Device.closeLast();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        // Clears the picker.images system property so it does not carry into later test classes in
        // the same JVM.
        System.clearProperty("picker.images");
    }

    private static List<JsonObject> rows(String table, String key, int value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (backend.data()) {
            for (JsonObject o : backend.data().table(table)) {
                // Every row of the table must have the key, since get returns null for a missing
                // one. Matches are deep copies, so later writes to the table do not change what
                // the test holds.
                if (o.get(key).getAsInt() == value) out.add(o.deepCopy());
            }
        }
        return out;
    }

    private static boolean isMember(int activityId, int userId) {
        for (JsonObject m : rows("activity_members", "activity_id", activityId)) {
            if (m.get("user_id").getAsInt() == userId) return true;
        }
        return false;
    }

    @Test
    public void coachLaunchesACampAndSeesItAmongHisCamps() throws Exception {
        Device device = TrainingJobsTest.playFile("/start/a13-camp.txt");
        List<JsonObject> camps = rows("activities", "creator_id", 1);
        // Creator 1 owns two activities after the steps, and the one just launched is the second
        // in table order.
        assertEquals(2, camps.size());
        JsonObject camp = camps.get(1);
        assertEquals("冬季燃脂营", camp.get("name").getAsString());
        assertEquals("59.00", camp.get("price").getAsString());
        // A new camp starts with audit 0, and its image path shows the upload went through the
        // backend.
        assertEquals(0, camp.get("audit").getAsInt());
        assertTrue(camp.get("img").getAsString().contains("/static/upload/"));
        assertEquals(ActDetailActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("冬季燃脂营") && device.screen().contains("tv_act_price: ¥59.00"));
    }

    @Test
    public void activitiesJoinFreeOneButNotUnpaidOneAndLikeOnce() throws Exception {
        Device device = TrainingJobsTest.playFile("/start/a13-activities.txt");
        // User 2 joined the free activity 2 but not the unpaid activity 1, which still got exactly
        // one order row.
        assertTrue(isMember(2, 2));
        assertTrue(!isMember(1, 2));
        assertEquals(1, rows("activity_orders", "activity_id", 1).size());
        assertEquals(EaseWorldRankActivity.class, device.current().getClass());
        int likes = 0;
        for (JsonObject z : rows("activity_zans", "user_id", 2)) likes++;
        // Liking twice leaves a single like row for user 2.
        assertEquals(1, likes);
        // the other tab lists those who have not lost weight yet
        ScaleJobsTest.play(device, "tap rb_unGet", "wait");
        assertTrue(device.screen(), device.screen().contains("tv_username_unget: 李教练"));
        assertTrue(device.screen(), !device.screen().contains("阿强"));
    }
}
