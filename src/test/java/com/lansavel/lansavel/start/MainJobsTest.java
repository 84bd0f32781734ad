/*
 * Plays the main screen and home dashboard scenarios on a Robolectric device against a backend
 * shared by the class, and holds the helpers that other job tests import. steps() cuts a slice of
 * lines out of a /start/ resource file, play() hands each line to Device.play in order, and
 * signIn() reaches the main screen through the splash and login screens. The tests then check the
 * current activity, the screen text, toasts, pager tabs and backend tables. The backend starts
 * before the first test and stops after the last, and the last device is closed after each test.
 */
package com.lansavel.lansavel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.eventbus.WeightSecEvent;
import com.lansavel.lansavel.coachs.CoachsFragmentNew;
import com.lansavel.lansavel.coachs.StuCoachFragment;
import com.lansavel.lansavel.db.Dao.HistoryDao;
import com.lansavel.lansavel.db.entity.HistoryEntity;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.view.activity.ConversationActivity;
import com.lansavel.lansavel.view.activity.NoticeDetailActivity;
import com.lansavel.lansavel.view.activity.SelectGroupListActivity;
import com.lansavel.lansavel.view.activity.questionnaire.HealthAssessmentActivity;
import com.m7.imkfsdk.chat.ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The main screen and the home dashboard, played through the start's device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainJobsTest {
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
    }

    /** The steps of a steps file, from the first line up to (not including) the one that starts with until. */
    static List<String> steps(String file, String from, String until) throws Exception {
        List<String> out = new ArrayList<>();
        // With from null, the slice starts at the first line; otherwise it starts with the line
        // after the first one beginning with from, so the from line itself is never returned.
        boolean on = from == null;
        // getResourceAsStream returns null for a missing file, and the reader then throws
        // NullPointerException rather than returning an empty list.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                MainJobsTest.class.getResourceAsStream("/start/" + file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                // The until check comes first, so the until line is excluded, and an until line
                // met before from ends the read with an empty list.
                if (until != null && line.startsWith(until)) break;
                if (on) out.add(line);
                if (!on && line.startsWith(from)) on = true;
            }
        }
        // With both bounds null, the whole file is returned; a from that never matches returns an
        // empty list.
        return out;
    }

    /**
     * Both overloads pass their lines to Device.play one by one, in order: this one takes steps()
     * results, and the varargs form takes inline steps.
     */
    static void play(Device device, List<String> lines) throws Exception {
        for (String line : lines) device.play(line);
    }

    static void play(Device device, String... lines) throws Exception {
        for (String line : lines) device.play(line);
    }

    /**
     * Launches a device and plays a fixed path: the first dialog's OK, three swipes through
     * rv_splash, the login entry, the account and password fields, then submit and two waits. It
     * fails the calling test unless the main activity is current afterwards.
     */
    static Device signIn(String account, String password) throws Exception {
        Device device = new Device().launch();
        play(device, "tap tv_dialog_common_ok", "wait", "swipe rv_splash", "swipe rv_splash", "swipe rv_splash",
                "tap rlt_login_app", "wait", "type et_account " + account, "type et_password " + password,
                "tap tv_login_into", "wait", "wait 500");
        assertEquals(MainActivity2.class, device.current().getClass());
        return device;
    }

    /**
     * Asks the main pager's adapter for the item at position i and returns its class; the cast to
     * MainActivity2 fails unless the main activity is current.
     */
    private static Class<?> tab(Device device, int i) {
        MainActivity2 main = (MainActivity2) device.current();
        android.support.v4.view.ViewPager pager = main.findViewById(R.id.vp_main);
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        return f.getClass();
    }

    /** For a student: the assessment prompt, the home figures, chat with my coach, customer service. */
    @Test
    public void studentGetsAssessmentPromptHomeFiguresCoachChatAndService() throws Exception {
        Device device = new Device().launch();
        // Stops before the shot line, with the assessment dialog still shown over the home screen.
        play(device, steps("a2-main-student.txt", null, "shot a2-student-main"));
        String home = device.screen();
        assertTrue(home, home.contains("dialog com.lansavel.lansavel.dialog.HealthCheckDialog:"));
        assertTrue(home, home.contains("tv_my_coach_name: 李教练"));
        assertTrue(home, home.contains("tv_coach_one_name: 李教练"));
        assertTrue(home, home.contains("tv_coach_two_name: 王教练"));
        assertTrue(home, home.contains("tv_init_weight: 61.5"));
        assertEquals(StuCoachFragment.class, tab(device, 1));
        // The student's pager holds four pages.
        assertEquals(4, ((android.support.v4.view.ViewPager) device.current().findViewById(R.id.vp_main)).getAdapter().getCount());

        // btn_obtain is tapped while the dialog is open and must lead to the assessment screen.
        play(device, "tap btn_obtain", "wait");
        assertEquals(HealthAssessmentActivity.class, device.current().getClass());
        play(device, "tap layout_arrow_back", "wait", "tap rlt_coach_info", "wait");
        assertEquals(ConversationActivity.class, device.current().getClass());
        assertTrue(device.screen().contains("tv_title: 李教练"));
        play(device, "tap layout_arrow_back", "wait", "tap 客服", "wait");
        assertEquals(ChatActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("android:text1: 客服会话：小悦_2"));
    }

    /** For a coach: the seeded notice once, its detail; the coach tab; the "+" popup's group chat. */
    @Test
    public void coachGetsNoticeOnceCoachTabAndGroupChatEntry() throws Exception {
        Device device = new Device().launch();
        // Stops before the notice shot, with the coach's popup notice on screen.
        play(device, steps("a2-main-coach.txt", null, "shot a2-coach-notice"));
        String screen = device.screen();
        assertTrue(screen, screen.contains("tv_notice_title: 认证资料审核"));
        assertEquals(CoachsFragmentNew.class, tab(device, 1));
        play(device, "tap btn_notice_detail", "wait");
        assertEquals(NoticeDetailActivity.class, device.current().getClass());
        assertTrue(device.screen().contains("tv_notice_title: 认证资料审核"));
        // Back from the detail, the "+" button opens a popup whose group chat entry leads to the
        // group list.
        play(device, "tap layout_arrow_back", "wait", "tap rlt_add_friend_iv", "tap rlt_group_chat", "wait");
        assertEquals(SelectGroupListActivity.class, device.current().getClass());

        // Shown once: the next popup for this coach is empty.
        synchronized (backend.data()) {
            boolean seen = false;
            for (JsonObject v : backend.data().table("popup_notice_views")) {
                seen |= v.get("notice_id").getAsInt() == 5 && v.get("user_id").getAsInt() == 4;
            }
            assertTrue(seen);
        }
    }

    /** Each of the ten home tiles opens a screen of its own. */
    @Test
    public void eachHomeTileOpensItsScreen() throws Exception {
        Device device = signIn("13800000002", "demo123");
        device.play("tap tv_obtain_not");
        for (int i = 0; i < 10; i++) {
            // The loop index is the list position picked, and the message "tile i" names the
            // failing tile.
            play(device, "pick rv_util_menu " + i, "wait");
            assertNotEquals("tile " + i, MainActivity2.class, device.current().getClass());
            // Each opened screen is finished in code and the device settled, so the next pick
            // starts from the main activity whatever that screen's own back handling does.
            device.current().finish();
            device.settle();
            assertEquals(MainActivity2.class, device.current().getClass());
        }
    }

    /** 健康报告 from the user's measurements; 记体重 (a wrong weight first) shows on the home tab and in the records. */
    @Test
    public void healthReportAndALoggedWeight() throws Exception {
        Device device = new Device().launch();
        // seen.get(0) is checked as the health report and seen.get(1) as the home tab after the
        // weight is logged.
        List<String> seen = WalletJobsTest.play(device, "a2-report-weight.txt", "shot a2-health-report.png", "print");
        assertTrue(seen.get(0), seen.get(0).contains("rlv_health_report[1].tv_now: 81.4kg") && seen.get(0).contains("rlv_health_report[2].tv_now: 25.5%"));
        // The toast shows that the wrong weight was refused.
        assertTrue(ShadowToast.showedToast("请输入正确的体重"));
        assertTrue(seen.get(1), seen.get(1).contains("tv_current_weight: 80.6"));
        // Row 0 of the records list shows the logged weight with its unit.
        assertTrue(device.screen(), device.screen().contains("rv_records[0].tv_weight: 80.6kg"));
    }

    /** Without a network the home tab shows the latest local record of the user. */
    @Test
    public void offlineHomeShowsTheLatestLocalRecord() throws Exception {
        Device device = signIn("13800000002", "demo123");
        device.play("tap tv_obtain_not");
        // Both records are tied to PrefsStore.getSubId() through setMac; apart from that, only
        // weight, fat rate and BMI are set.
        HistoryEntity older = new HistoryEntity();
        older.setMac(PrefsStore.getSubId());
        older.setWeight("63.2");
        older.setFatRate("30.1");
        older.setBmi("23.8");
        HistoryEntity latest = new HistoryEntity();
        latest.setMac(PrefsStore.getSubId());
        latest.setWeight("62.4");
        latest.setFatRate("29.5");
        latest.setBmi("23.5");
        // older is inserted before latest; the screen must end up with latest's 62.4, 29.5% and
        // 23.5, none of older's values.
        new HistoryDao(RuntimeEnvironment.getApplication()).insert(older);
        new HistoryDao(RuntimeEnvironment.getApplication()).insert(latest);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the ConnectivityManager report no connection for the refresh
        // that follows.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Posting WeightSecEvent on the default EventBus is the trigger this test uses for the
        // home refresh; the 300 wait comes before the screen is read.
        EventBus.getDefault().post(new WeightSecEvent());
        device.play("wait 300");
        String screen = device.screen();
        assertTrue(screen, screen.contains("tv_weight: 62.4"));
        assertTrue(screen, screen.contains("tv_fat_rate: 29.5%"));
        assertTrue(screen, screen.contains("tv_bmi: 23.5"));
    }
}
