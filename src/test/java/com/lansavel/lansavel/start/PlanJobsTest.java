/*
 * Plays the reduce-fat plan, recipe and food bank scenarios against a backend shared by the class,
 * driving the device with step files through the helpers of other job test classes or with inline
 * steps. After each run, the tests compare the screen text, the current activity and toasts. They
 * also count the signed-in user's rows in the backend tables, or the food search history in the
 * local database. The backend starts before the first test and stops after the last, and the last
 * device is closed after each test.
 */
package com.lansavel.lansavel.start;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.db.Dao.FoodDao;
import com.lansavel.lansavel.db.bean.FoodHistory;
import com.lansavel.lansavel.view.activity.FoodBankActivity;
import com.lansavel.lansavel.view.activity.FoodHistoryActivity;
import com.lansavel.lansavel.view.activity.LookReducedFatRecipeDetailActivity;
import com.lansavel.lansavel.view.activity.ReducedFatPlanActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The reduce-fat plan, recipes and the food bank, played through the start's device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlanJobsTest {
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

    /**
     * Collects deep copies of the table's rows whose user_id equals userId, reading under the data
     * object's lock, so the copies stay usable for assertions after the lock is released. An empty
     * list means the user has no rows.
     */
    private static List<JsonObject> rows(String table, int userId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (backend.data()) {
            for (JsonObject o : backend.data().table(table)) {
                if (o.get("user_id").getAsInt() == userId) out.add(o.deepCopy());
            }
        }
        return out;
    }

    @Test
    public void planIsShownChangedAndReset() throws Exception {
        Device device = new Device().launch();
        // Each to() call below moves further through a5-plan.txt, and the screen is checked at
        // each stop; the final null call takes the rest of the file.
        CourseJobsTest.Steps steps = new CourseJobsTest.Steps("a5-plan.txt");
        steps.to(device, "tap layout_share_top");
        steps.to(device, "wait");
        assertTrue(device.screen(), device.screen().contains("dialog com.lansavel.lansavel.dialog.ShareDialog"));
        steps.to(device, "tap layout_dialog_share_dismiss");
        // The dismiss button must remove the dialog from the screen dump.
        assertFalse(device.screen(), device.screen().contains("ShareDialog"));
        steps.to(device, "shot a5-plan-edited");
        // changing only the days keeps the plan's target
        assertTrue(device.screen(), device.screen().contains("tv_target_value: 55.0kg"));
        steps.to(device, null);
        // User 2 must end with a single plan row, holding the values checked below.
        List<JsonObject> plans = rows("reduce_plans", 2);
        assertEquals(1, plans.size());
        // A 30-day plan made today shows 29 in tv_days below, under the remaining-days label.
        assertEquals(30, plans.get(0).get("target_time").getAsInt());
        // Target and first weight are stored as text with one decimal.
        assertEquals("58.0", plans.get(0).get("target_value").getAsString());
        assertEquals("61.5", plans.get(0).get("first_weight").getAsString());
        assertEquals(ReducedFatPlanActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("61.5kg"));
        // The plan just made is on its first day, not overdue.
        assertTrue(device.screen(), device.screen().contains("tv_days_label: 剩余天数") && device.screen().contains("tv_days: 29"));
    }

    @Test
    public void noPlanYetShowsTheNoPlanState() throws Exception {
        Device device = TrainingJobsTest.playFile("/start/a5-plan-none.txt");
        String screen = device.screen();
        assertTrue(screen, screen.contains("tv_medical_report: 您暂无减脂计划，请立即添加计划"));
        // 'For input string: ""' is the NumberFormatException message for parsing an empty string;
        // no toast may carry it.
        assertFalse(ShadowToast.showedToast("For input string: \"\""));
    }

    @Test
    public void recipePlansAndTheRecipeOfTheDay() throws Exception {
        Device device = new Device().launch();
        List<String> seen = WalletJobsTest.play(device, "a5-recipes.txt", "shot a5-recipes.png");
        // The trailing line break makes the value end at 2天 instead of merely beginning with it.
        assertTrue(seen.get(0), seen.get(0).contains("rlv_reduce_fat_recipe[0].tv_plan_time: 计划时长2天\n"));
        assertEquals(LookReducedFatRecipeDetailActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("鸡胸肉"));
    }

    @Test
    public void foodBankDetailCollectCorrectCompareLogAndHistory() throws Exception {
        // Counted before launch, so rows user 2 already has don't matter; only the two added by
        // the file are checked.
        int before = rows("food_records", 2).size();
        Device device = new Device().launch();
        List<String> seen = WalletJobsTest.play(device, "a5-food.txt", "shot a5-compare-one.png", "shot a5-food-history.png");
        // The food alone, the other side empty.
        assertTrue(seen.get(0), seen.get(0).contains("rlv_fruit_one[1].tv_food_one: 144\n  rlv_fruit_one[1].tv_food_nutrition: 热量(千卡/100克)\n  rlv_fruit_one[1].tv_food_two: \n"));
        List<JsonObject> records = rows("food_records", 2);
        assertEquals(before + 2, records.size());
        // The second-last row is the first of the two added: food 3, logged under today's date.
        JsonObject added = records.get(records.size() - 2);
        assertEquals(3, added.get("food_id").getAsInt());
        // Locale.ROOT keeps the formatted date independent of the default locale, to match the
        // stored yyyy-MM-dd text.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()), added.get("date").getAsString());
        // After this file, user 2 has two collections and one correction.
        assertEquals(2, rows("food_collections", 2).size());
        assertEquals(1, rows("food_corrections", 2).size());
        String history = seen.get(1);
        assertTrue(history, history.startsWith("activity: " + FoodHistoryActivity.class.getName()));
        assertTrue(history, history.contains("鸡蛋"));
        // Grams for the standard weight, else the count of the unit logged.
        assertTrue(history, history.contains("tv_food_unit: 100.0克") && history.contains("tv_food_unit: 一块×1.0"));
        // the history's back arrow
        assertEquals(FoodBankActivity.class, device.current().getClass());
    }

    @Test
    public void collectingAgainUncollects() throws Exception {
        Device device = new Device().launch();
        // The collection counts below are for user 3, and the first must be exactly 1 after one
        // tap.
        TrainingJobsTest.signIn(device, "13800000003", "demo123");
        for (String line : new String[]{"pick rv_util_menu 5", "wait", "pick rv_food_classify 2", "wait", "pick rv_food 0", "wait",
                "tap tv_collect_food", "wait"}) {
            device.play(line);
        }
        assertEquals(1, rows("food_collections", 3).size());
        // A second tap on the same button removes the collection row instead of adding another.
        device.play("tap tv_collect_food");
        device.play("wait");
        assertEquals(0, rows("food_collections", 3).size());
    }

    @Test
    public void aTypedSearchGoesIntoTheHistoryAndClearingEmptiesIt() throws Exception {
        Device device = new Device().launch();
        TrainingJobsTest.signIn(device, "13800000003", "demo123");
        // The typed term is submitted with enter, not picked from a list.
        for (String line : new String[]{"pick rv_util_menu 5", "wait", "tap fl_search_food", "wait", "type et_search 鸡", "enter et_search", "wait"}) {
            device.play(line);
        }
        assertTrue(device.screen(), device.screen().contains("rv_food_search[0].tv_food_name"));
        List<String> history = new ArrayList<>();
        // Reads the search history straight from the local database through FoodDao, not from the
        // screen.
        for (FoodHistory h : new FoodDao(RuntimeEnvironment.getApplication()).findAllHistory(10)) history.add(h.getSearchField());
        assertTrue(history.toString(), history.contains("鸡"));
        // Reopens the search screen and taps fl_no_data; the history read afterwards must be
        // empty.
        for (String line : new String[]{"tap iv_back", "wait", "tap fl_search_food", "wait", "tap fl_no_data", "wait", "wait 500"}) {
            device.play(line);
        }
        assertEquals(0, new FoodDao(RuntimeEnvironment.getApplication()).findAllHistory(10).size());
    }
}
