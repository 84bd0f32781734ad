/*
 * Drives the app under Robolectric through its course, course video, order and usage guide
 * screens, and asserts on the text dump that Device.screen returns. Each test launches a fresh
 * Device and replays user steps, either from a step file under /start/ played in slices by Steps,
 * or from inline arrays passed to Device.play. One backend serves the whole class: it is started
 * before the first test and stopped after the last, and closeLast destroys the launched activities
 * after each test. All tests share the backend's data, so an order written by one test can show up
 * in another. The assertions allow for this.
 */
package com.lansavel.lansavel.start;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.view.activity.EdAllCourseActivity;
import com.lansavel.lansavel.view.activity.EdAllCourseDetailsActivity;
import com.lansavel.lansavel.view.activity.EdCourseOrderActivity;
import com.lansavel.lansavel.view.activity.EdMakeSureOrderActivity;
import com.lansavel.lansavel.view.activity.OnlineCourseActivity;
import com.lansavel.lansavel.view.activity.UseTutorialVideoActivity;
import com.lansavel.lansavel.view.activity.VideoLearningActivity_new_two;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Courses, course videos and usage guides, played through the start's device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseJobsTest {
    /**
     * Shared by every test and set before any of them runs, so newestCourseOrder can rely on it.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Besides starting the server, Device.startBackend points the app's API host property at
        // it and counts io and pool work, which "wait" steps depend on.
        backend = Device.startBackend();
    }

    @After
    public void closeApp() {
        // Destroys every activity of the device launched last, so no screen from this test keeps
        // listening during the next one.
        Device.closeLast();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The lines of a steps file under /start/, played in parts. */
    static final class Steps {
        private final List<String> lines = new ArrayList<>();
        /**
         * Index of the next line to play. It only grows, so each call to to() resumes where the
         * previous call stopped.
         */
        private int next;

        Steps(String name) throws Exception {
            // If the resource is missing, the stream is null and construction fails before any
            // line is read.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Steps.class.getResourceAsStream("/start/" + name), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) lines.add(line);
            }
        }

        /** Plays up to and with the next line that starts with prefix (null: to the end). */
        void to(Device device, String prefix) throws Exception {
            // Every line is played, matching or not, so a prefix marks where a slice ends rather
            // than which line runs. With the lines "tap a", "wait", "tap b", to(d, "wait") plays
            // the first two and leaves next at 2.
            while (next < lines.size()) {
                String line = lines.get(next++).trim();
                device.play(line);
                // The match is on the start of the trimmed line, so "wait" also matches "wait
                // 500", and the matched line has already been played.
                if (prefix != null && line.startsWith(prefix)) return;
            }
            // A prefix that never appears still plays all remaining lines before this throws.
            if (prefix != null) throw new IllegalStateException("no step " + prefix);
        }
    }

    private static JsonObject row(String table, String key, int value) {
        synchronized (backend.data()) {
            for (JsonObject o : backend.data().table(table)) {
                if (o.get(key).getAsInt() == value) return o;
            }
        }
        return null;
    }

    @Test
    public void onlineCoursesByTypeAndMemberLevel() throws Exception {
        // Registers this device for closeLast, starts the manifest's launcher activity and runs
        // the looper until no activity starts or finishes.
        Device device = new Device().launch();
        Steps steps = new Steps("a6-courses.txt");
        // The following "wait" drains io, pool and app thread work, so the course list fetched
        // from the backend is on screen before the assertion.
        steps.to(device, "tap tv_change_excellent_course");
        steps.to(device, "wait");
        // screen() prefixes RecyclerView rows with id[position]., so this checks that row 0 of the
        // online course list shows a title.
        assertTrue(device.screen().contains("rv_online_course[0].tv_title: "));
        steps.to(device, "tap rlt_online_course");
        steps.to(device, "wait");
        assertEquals(OnlineCourseActivity.class, device.current().getClass());
        String type = device.screen();
        assertTrue(type, type.contains(": 科学减脂第一课") && type.contains(": 高效燃脂训练"));
        // Picking in a RecyclerView scrolls to row 2 and clicks it, or the row's first clickable
        // part when the row itself is not clickable.
        steps.to(device, "pick rlv_member_type 2");
        steps.to(device, "wait");
        String level = device.screen();
        assertTrue(level, level.contains(": 高效燃脂训练") && !level.contains(": 科学减脂第一课"));
        steps.to(device, "pick tablayout 1");
        steps.to(device, "wait");
        assertTrue(device.screen().contains(": 三餐怎么吃"));
    }

    @Test
    public void courseDetailsReviewsShareAndBuy() throws Exception {
        Device device = new Device().launch();
        Steps steps = new Steps("a6-courses.txt");
        // The file is opened anew, so playing starts at its first line and runs through the course
        // list steps before the detail screenshot.
        steps.to(device, "shot a6-course-detail");
        assertEquals(EdAllCourseDetailsActivity.class, device.current().getClass());
        String detail = device.screen();
        assertTrue(detail, detail.contains("tv_course_title: 高效燃脂训练") && detail.contains("tv_buy_course: 立即购买"));
        steps.to(device, "pick edu_tabLayout 1");
        steps.to(device, "wait");
        assertTrue(device.screen().contains("跟练一周，效果明显"));
        steps.to(device, null);
        assertEquals(EdMakeSureOrderActivity.class, device.current().getClass());
    }

    @Test
    public void boughtCourseVideoPlaysAndResumes() throws Exception {
        Device device = new Device().launch();
        Steps steps = new Steps("a6-video.txt");
        steps.to(device, "shot a6-video");
        assertEquals(VideoLearningActivity_new_two.class, device.current().getClass());
        // Looked up by resource id in whatever activity is on top after the screenshot step.
        com.lansavel.lansavel.aliyun.VideoView video = device.current().findViewById(com.lansavel.lansavel.R.id.videoView_player);
        // A position past 0 shows that playback actually advanced, not just that the player screen
        // opened.
        assertTrue(video.isPlaying() && video.getCurrentPosition() > 0);
        assertTrue(device.screen().contains("mediacontroller_time_currents: 00:0"));
        steps.to(device, "tap layout_stop_player");
        steps.to(device, "tap tv_buy_course");
        steps.to(device, "wait");
        // Passing the dump as the message prints the whole screen if the check fails.
        assertTrue(device.screen(), device.screen().contains("检测到上次播放时间点"));
        steps.to(device, null);
        video = device.current().findViewById(com.lansavel.lansavel.R.id.videoView_player);
        System.out.println("video: playing " + video.isPlaying() + " at " + video.getCurrentPosition());
        // The position is in milliseconds, so resuming must land at least eight seconds in.
        assertTrue(video.getCurrentPosition() >= 8000);
    }

    @Test
    public void myCourseOrders() throws Exception {
        Device device = new Device().launch();
        Steps steps = new Steps("a6-orders.txt");
        steps.to(device, "shot a6-course-orders");
        assertEquals(EdCourseOrderActivity.class, device.current().getClass());
        String orders = device.screen();
        assertTrue(orders, orders.contains(": 三餐怎么吃") && orders.contains(": 科学减脂第一课"));
        assertFalse(orders.contains(": 控糖与外食")); // never ordered (高效燃脂训练 may be, by the buying test)
        // A limit of -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of occurrences. For "x立即评价y立即评价", split gives 3 pieces, so the count is 2.
        assertEquals(orders, 2, orders.split("tv_title: 立即评价", -1).length - 1);
        steps.to(device, "tap layout_manage");
        steps.to(device, "wait");
        assertEquals(EdCourseOrderActivity.class, device.current().getClass());
        assertEquals(device.screen(), 1, device.screen().split("tv_title: 立即评价", -1).length - 1); // the evaluated order's button goes
        steps.to(device, null);
        assertEquals(EdAllCourseDetailsActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("tv_evaluation_content: 讲得很清楚，跟着做有效果"));
    }

    @Test
    public void usageGuidesAndTutorialVideo() throws Exception {
        Device device = new Device().launch();
        Steps steps = new Steps("a6-guides.txt");
        steps.to(device, "shot a6-guides");
        String guides = device.screen();
        assertTrue(guides, guides.contains(": 体脂秤使用指南") && guides.contains(": 如何正确称重"));
        steps.to(device, null);
        assertEquals(UseTutorialVideoActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("tv_play: 100%"));
    }

    @Test
    public void buyCourseUnpaidThenPaidPlays() throws Exception {
        Device device = new Device().launch();
        Steps steps = new Steps("a6-buy.txt");
        steps.to(device, "shot a6-buy-order");
        assertTrue(device.screen(), device.screen().contains("tv_goods_name: 科学减脂第一课") && device.screen().contains("tv_price: 0.01"));
        steps.to(device, null);
        assertTrue(device.screen(), device.screen().contains("tv_aply_result: 支付失败"));
        // This takes the last row of course_orders, so it relies on the failed payment having
        // appended an order.
        JsonObject unpaid = newestCourseOrder();
        assertEquals(1, unpaid.get("course_id").getAsInt());
        assertEquals(0, unpaid.get("status").getAsInt());

        // The finally block turns the flag back off, so a failed assertion cannot leave later
        // tests paying successfully.
        com.alipay.sdk.app.PayTask.setPaidForTest(true);
        try {
            // "wait 500" first drains pending work, then advances the looper clock 500 ms so that
            // delayed posts run, then drains again.
            for (String line : new String[]{"tap tv_back_home", "wait", "tap rlt_online_course", "wait", "pick rlv_exercise 0", "wait",
                    "tap tv_buy_course", "wait", "tap tv_sign_up", "wait", "tap layout_ts_pay", "tap tv_start_pay", "wait", "wait 500"}) {
                device.play(line);
            }
            assertTrue(device.screen(), device.screen().contains("tv_aply_result: 支付成功"));
            // After a paid course order the back arrow opens all courses by type
            device.play("tap layout_arrow_back");
            device.play("wait");
            assertEquals(EdAllCourseActivity.class, device.current().getClass());
            assertTrue(device.screen(), device.screen().contains("tv_course_list_title: 科学减脂第一课"));
            device.play("pick rlv_course_type 1");
            device.play("wait");
            assertTrue(device.screen(), device.screen().contains("tv_course_list_title: 三餐怎么吃"));
            assertFalse(device.screen(), device.screen().contains("tv_course_list_title: 科学减脂第一课"));
            device.play("back");
            device.play("wait");
        } finally {
            com.alipay.sdk.app.PayTask.setPaidForTest(false);
        }
        // Read after the paid flow, so the newest row is the order paid in the loop above.
        JsonObject paid = newestCourseOrder();
        assertEquals(3, paid.get("user_id").getAsInt());
        assertEquals(1, paid.get("status").getAsInt());
        // "tap 立即观看" names no id, so the view is found by its exact shown text. "wait 3000" gives
        // the player's delayed posts time to run.
        for (String line : new String[]{"tap tv_back_home", "wait", "tap tv_tab_me", "wait", "tap layout_watch_record", "wait",
                "tap 立即观看", "wait", "tap tv_buy_course", "wait", "wait 3000"}) {
            device.play(line);
        }
        assertEquals(VideoLearningActivity_new_two.class, device.current().getClass());
        com.lansavel.lansavel.aliyun.VideoView video = device.current().findViewById(com.lansavel.lansavel.R.id.videoView_player);
        assertTrue(video.isPlaying());
    }

    /**
     * An empty table would make get(-1) throw. The read holds the same lock on backend.data().
     */
    private static JsonObject newestCourseOrder() {
        synchronized (backend.data()) {
            List<JsonObject> orders = backend.data().table("course_orders");
            return orders.get(orders.size() - 1);
        }
    }

    /** What the course screen offers follows the signed-in user's own paid orders. */
    @Test
    public void purchasesAreTheSignedInUsers() throws Exception {
        Device device = new Device().launch();
        // Dismisses the opening dialog, swipes through three splash pages and signs in. The final
        // "wait 500" lets delayed posts after login run before the course screen opens.
        for (String line : new String[]{"tap tv_dialog_common_ok", "wait", "swipe rv_splash", "swipe rv_splash", "swipe rv_splash",
                "tap rlt_login_app", "wait", "type et_account 13800000003", "type et_password demo123", "tap tv_login_into",
                "wait", "wait 500", "tap rlt_online_course", "wait", "pick rlv_exercise 1", "wait"}) {
            device.play(line);
        }
        // For a course this user has already paid for, the button offers watching instead of
        // buying.
        assertTrue(device.screen(), device.screen().contains("tv_course_title: 高效燃脂训练") && device.screen().contains("tv_buy_course: 立即观看"));
    }
}
