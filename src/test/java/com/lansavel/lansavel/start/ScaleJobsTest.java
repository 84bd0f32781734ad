package com.lansavel.lansavel.start;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.db.Dao.HistoryDao;
import com.lansavel.lansavel.db.entity.HistoryEntity;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.view.activity.ConversationActivity;
import com.lansavel.lansavel.view.activity.CoreDataAnalysisActivity;
import com.lansavel.lansavel.view.activity.CoreDataComActivity;
import com.lansavel.lansavel.view.activity.CoreDataDetailActivity3;
import com.lansavel.lansavel.view.activity.HistoricRecordActivity;
import com.lansavel.lansavel.view.activity.ShoubaWebActivity;
import com.lansavel.lansavel.view.activity.WeightResultActivity_new;
import com.quanolin.vtble.body.BodyCalculator;
import com.quanolin.vtble.model.BodyAnalysisResult;
import com.quanolin.vtble.model.MeasureInput;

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
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Weighing on the scale, the result, analysis and comparison screens, history and family members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScaleJobsTest {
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
        System.clearProperty("vtble.reading");
    }

    /** Plays a steps file up to (not including) the line that starts with stopAt, or to its end. */
    static Device play(String file, String stopAt) throws Exception {
        Device device = new Device().launch();
        try (BufferedReader steps = new BufferedReader(new InputStreamReader(
                ScaleJobsTest.class.getResourceAsStream("/start/" + file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = steps.readLine()) != null) {
                if (stopAt != null && line.startsWith(stopAt)) break;
                device.play(line);
            }
        }
        return device;
    }

    static void play(Device device, String... lines) throws Exception {
        for (String line : lines) device.play(line);
    }

    /** A user's measurements (account "0") or a family member's, oldest first. */
    private static List<JsonObject> records(int userId, String account) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (backend.data()) {
            for (JsonObject o : backend.data().table("fat_records")) {
                if (o.get("user_id").getAsInt() == userId && o.get("account_id").getAsString().equals(account)) out.add(o);
            }
        }
        return out;
    }

    private static JsonObject visitor(int userId, String name) {
        synchronized (backend.data()) {
            for (JsonObject o : backend.data().table("visitors")) {
                if (o.get("user_id").getAsInt() == userId && o.get("name").getAsString().equals(name)) return o;
            }
        }
        return null;
    }

    /** What the scale SDK's calculator makes of 小悦's reading (163 cm, 34, female; model 1002). */
    private static BodyAnalysisResult calculated(double weight, double impedance) {
        MeasureInput input = new MeasureInput(1, 1, 34, 163, weight, impedance);
        return BodyCalculator.forType(1002).parseWithoutReactance(input, weight, impedance, "VT-Scale");
    }

    private static String one(double v) {
        return String.format(Locale.ROOT, "%.1f", Math.round(v * 10) / 10.0);
    }

    @Test
    public void aReadingIsWorkedOutUploadedAndShown() throws Exception {
        int before = records(2, "0").size();
        Device device = play("a3-measure.txt", "tap rlt_close");
        assertEquals(WeightResultActivity_new.class, device.current().getClass());
        List<JsonObject> after = records(2, "0");
        assertEquals(before + 1, after.size());
        JsonObject stored = after.get(after.size() - 1);
        BodyAnalysisResult expected = calculated(60.4, 520);
        assertEquals(60.4, stored.get("weight").getAsDouble(), 0.01);
        assertEquals(Math.round(expected.waterRate * 10) / 10.0, stored.get("fat_rate").getAsDouble(), 0.01);
        assertEquals(expected.bodyAge, stored.get("bmr").getAsInt());
        assertEquals(expected.skeletalAge, stored.get("visceral_fat").getAsInt());
        assertTrue(device.screen().contains("tv_fat_rate: " + one(expected.waterRate) + "%"));
        assertTrue(device.screen(), device.screen().contains("成功减肥瘦下"));
        play(device, "tap rlt_close");
        assertFalse(device.screen(), device.screen().contains("成功减肥瘦下"));
        assertEquals(WeightResultActivity_new.class, device.current().getClass());

        play(device, "tap rlt_arrow_back", "wait", "set vtble.reading weight=60.1;impedance=515", "tap iv_weight_now",
                "wait 1000", "wait 1000", "wait 1000", "wait");
        assertEquals(before + 2, records(2, "0").size());
        play(device, "back", "tap rlt_arrow_back", "wait", "set vtble.reading weight=60.0;impedance=0", "tap iv_weight_now",
                "wait 1000", "wait 1000", "wait 1000", "wait");
        assertEquals("未检测到阻抗，请重新上秤", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 2, records(2, "0").size());
    }

    @Test
    public void theResultScreenShowsTheFiguresAndTheWeightLossTip() throws Exception {
        Device device = play("a3-result.txt", "hold");
        String screen = device.screen();
        assertEquals(WeightResultActivity_new.class, device.current().getClass());
        // lost since her first measurement (63.4 kg)
        assertTrue(screen, screen.contains("成功减肥瘦下3.0kg"));
        assertTrue(screen, screen.contains("tv_weight_best: 58kg"));
        play(device, "hold tv_phone", "wait");
        assertEquals(Intent.ACTION_DIAL, device.outside.get(device.outside.size() - 1).getAction());
        play(device, "tap tv_contact_coach", "wait");
        assertEquals(ConversationActivity.class, device.current().getClass());
    }

    @Test
    public void aChosenPeriodKeepsTheWeightCurveWithinIt() throws Exception {
        Device device = play("a3-result.txt", null);
        String screen = device.screen();
        Matcher start = Pattern.compile("tv_start_date: (\\d+)-(\\d+)-(\\d+)").matcher(screen);
        Matcher end = Pattern.compile("tv_end_date: (\\d+)-(\\d+)-(\\d+)").matcher(screen);
        assertTrue(screen, start.find() && end.find());
        int from = Integer.parseInt(start.group(1) + start.group(2) + start.group(3));
        int to = Integer.parseInt(end.group(1) + end.group(2) + end.group(3));
        Matcher point = Pattern.compile("tv_x_point: (\\d{8})").matcher(screen);
        int points = 0;
        for (; point.find(); points++) {
            int day = Integer.parseInt(point.group(1));
            assertTrue(screen, day >= from && day <= to);
        }
        assertTrue(screen, points > 0); // today's measurement at least
    }

    @Test
    public void theAnalysisShowsEachMetricAgainstItsRange() throws Exception {
        Device device = play("a3-analysis.txt", "pick");
        assertEquals(CoreDataAnalysisActivity.class, device.current().getClass());
        String screen = device.screen();
        List<JsonObject> hers = records(2, "0");
        JsonObject latest = hers.get(hers.size() - 1);
        assertTrue(screen, screen.contains(one(latest.get("fat_rate").getAsDouble()) + "%"));
        // the fat-rate change is in percent, and the basal metabolic rate's row shows its value
        assertTrue(screen, screen.matches("(?s).*tv_bmi_change_num: \\d+\\.\\d\\d%\n.*"));
        assertTrue(screen, screen.contains("tv_data_amount: " + one(latest.get("bmr").getAsDouble()) + "kcal"));
        play(device, "pick rlv_core_data_compare 2", "wait");
        assertEquals(CoreDataDetailActivity3.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("标准范围 21.0-31.0%"));
        play(device, "tap layout_start_activity", "wait");
        assertEquals(ShoubaWebActivity.class, device.current().getClass());
        play(device, "back", "wait", "back", "wait", "tap layout_share1", "wait");
        assertTrue(device.screen(), device.screen().contains("dialog com.lansavel.lansavel.dialog.ShareDialog"));
    }

    @Test
    public void theComparisonSetsTheFirstAgainstTheLatestMeasurementAndTwoChosenDays() throws Exception {
        Device device = play("a3-compare.txt", "tap rlt_reduced_fat_ago");
        assertEquals(CoreDataComActivity.class, device.current().getClass());
        String screen = device.screen();
        assertTrue(screen, screen.contains("tv_reduced_fat_ago: 2026-11-20"));
        // the calendars open on this month; the seed's days are in December 2026
        java.util.Calendar now = java.util.Calendar.getInstance();
        int back = (now.get(java.util.Calendar.YEAR) - 2026) * 12 + now.get(java.util.Calendar.MONTH) - java.util.Calendar.DECEMBER;
        play(device, "tap rlt_reduced_fat_ago", "wait");
        for (int i = 0; i < back; i++) play(device, "tap layout_pre_month", "wait");
        play(device, "tap 1", "wait");
        for (int i = 0; i < back; i++) play(device, "tap layout_pre_month", "wait");
        play(device, "tap 10", "wait");
        screen = device.screen();
        assertTrue(screen, screen.contains("tv_date_len: 10"));
        assertTrue(screen, screen.contains("tv_weight: 0.8")); // 62.6 kg on 1 December, 61.8 kg on the 10th
        play(device, "tap layout_share_top", "wait");
        assertTrue(device.screen(), device.screen().contains("dialog com.lansavel.lansavel.dialog.ShareDialog"));
    }

    @Test
    public void familyMembersAreAddedEditedDeletedAndMeasured() throws Exception {
        Device d = play("a3-visitors.txt", "set vtble.reading");
        assertTrue(ShadowToast.showedToast("请选择性别"));
        JsonObject grandma = visitor(2, "奶奶");
        assertEquals("80", grandma.get("age").getAsString());
        assertEquals("155", grandma.get("height").getAsString());
        assertEquals("25", visitor(2, "弟弟").get("age").getAsString());
        assertEquals(null, visitor(2, "妈妈"));
        assertEquals(grandma.get("id").getAsString(), PrefsStore.getVisitorId());
        play(d, "set vtble.reading weight=52.3;impedance=560", "tap iv_weight_now", "wait 1000", "wait 1000", "wait 1000", "wait");
        List<JsonObject> hers = records(2, grandma.get("id").getAsString());
        assertEquals(1, hers.size());
        assertEquals(52.3, hers.get(0).get("weight").getAsDouble(), 0.01);
    }

    @Test
    public void historyShowsARecordByDayAndInTheListAndADeletedOneGoesFromBoth() throws Exception {
        Device d = play("a3-history.txt", "back");
        assertEquals(WeightResultActivity_new.class, d.current().getClass());
        assertTrue(d.screen(), d.screen().contains("tv_weight: 61.8"));
        play(d, "back", "wait");
        assertEquals(HistoricRecordActivity.class, d.current().getClass());
        play(d, "tap rlt_table_mode", "wait", "tap include_manager/tv_manager", "wait");
        Matcher first = Pattern.compile("rv_record\\[0\\]\\.rlv_item_date: ((\\d+)-(\\d+)-(\\d+) \\S+)").matcher(d.screen());
        assertTrue(d.screen(), first.find());
        int before = records(2, "0").size();
        play(d, "tap rv_record/layout_delete", "wait", "tap tv_dialog_common_ok", "wait");
        assertEquals(before - 1, records(2, "0").size());
        for (JsonObject o : records(2, "0")) assertFalse(first.group(1).equals(o.get("created_at").getAsString()));
        assertFalse(d.screen(), d.screen().contains(first.group(1)));
        play(d, "tap rlt_calender_mode", "wait", "tap " + Integer.parseInt(first.group(4)), "wait");
        assertTrue(d.screen(), d.screen().contains("tv_date: " + first.group(2) + "-" + Integer.parseInt(first.group(3)) + "-" + Integer.parseInt(first.group(4))));
        assertFalse(d.screen(), d.screen().contains(first.group(1)));
        int month = Integer.parseInt(first.group(3)) % 12 + 1;
        int year = Integer.parseInt(first.group(2)) + (month == 1 ? 1 : 0);
        play(d, "tap iv_next_month", "wait");
        assertTrue(d.screen(), d.screen().contains("tv_date: " + year + "-" + month + "\n"));
        play(d, "tap iv_calender_back", "wait");
        assertEquals(MainActivity2.class, d.current().getClass());
    }

    /** When the upload fails, the reading is kept on the phone, marked as not uploaded. */
    @Test
    public void aReadingThatCannotBeUploadedIsKeptOnThePhone() throws Exception {
        Device device = play("a3-measure.txt", "set vtble.reading");
        String host = System.getProperty(Device.API_HOST_SETTING);
        System.setProperty(Device.API_HOST_SETTING, "http://127.0.0.1:1");
        MyApplication.initComponents();
        try {
            play(device, "set vtble.reading weight=59.9;impedance=530", "tap iv_weight_now",
                    "wait 1000", "wait 1000", "wait 1000", "wait");
        } finally {
            System.setProperty(Device.API_HOST_SETTING, host);
            MyApplication.initComponents();
        }
        List<HistoryEntity> kept = new HistoryDao(RuntimeEnvironment.getApplication()).queryByUserId(PrefsStore.getSubId());
        assertFalse(kept.isEmpty());
        assertEquals("59.9", kept.get(0).getWeight());
        assertEquals("1", kept.get(0).getDeviceName());
        assertEquals(WeightResultActivity_new.class, device.current().getClass());
    }
}
