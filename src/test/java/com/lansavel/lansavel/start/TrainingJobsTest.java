/*
 * Plays offline training sign-up, payment, cancelling, deleting and evaluating of ticket orders
 * against one backend shared by the class. It then checks the backend's ticket_orders and
 * evaluations rows and the printed screen. Steps come from resource files under /start or are
 * listed inline, and signIn plays the common path to a signed-in main screen. Row counts are taken
 * before and after a job, since the tables are shared by every test of the class.
 */
package com.lansavel.lansavel.start;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.view.activity.PayGoodsCostActivity;
import com.lansavel.lansavel.view.activity.QrCodeBigImgDisplayPageActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Offline training sign-up and ticket orders, played through the start's device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrainingJobsTest {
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
     * Takes a classpath resource path with its leading slash; a missing resource gives a null
     * stream and fails in the reader's constructor. Returns the device after the last line for the
     * test to inspect.
     */
    static Device playFile(String resource) throws Exception {
        Device device = new Device().launch();
        try (BufferedReader steps = new BufferedReader(new InputStreamReader(
                TrainingJobsTest.class.getResourceAsStream(resource), StandardCharsets.UTF_8))) {
            String line;
            while ((line = steps.readLine()) != null) {
                device.play(line);
            }
        }
        return device;
    }

    /**
     * Deep copies taken under the data's monitor, so later writes by the backend do not change the
     * returned rows; they keep the table's order.
     */
    private static List<JsonObject> ordersOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (backend.data()) {
            for (JsonObject o : backend.data().table("ticket_orders")) {
                if (o.get("user_id").getAsInt() == userId) out.add(o.deepCopy());
            }
        }
        return out;
    }

    @Test
    public void signUpForASessionStoresAnUnpaidOrder() throws Exception {
        // Counted first, as the table may already hold rows of user 2.
        int before = ordersOf(2).size();
        Device device = playFile("/start/a7-training.txt");
        List<JsonObject> orders = ordersOf(2);
        assertEquals(before + 1, orders.size());
        // The row this job added is taken as the last of user 2's.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(1, order.get("ticket_id").getAsInt());
        assertEquals(2, order.get("num").getAsInt());
        assertEquals("小悦", order.get("name").getAsString());
        // The total is stored as a two-decimal string, here for a num of 2.
        assertEquals("398.00", order.get("total_money").getAsString());
        // Status 0 is unpaid, and the app is left on the pay screen.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(PayGoodsCostActivity.class, device.current().getClass());

        // Paid (the Alipay stand-in's paid mode, a test's own): the order is paid with an entry code a ticket.
        com.alipay.sdk.app.PayTask.setPaidForTest(true);
        try {
            for (String line : new String[]{"tap layout_ts_pay", "tap tv_start_pay", "wait", "wait 500"}) device.play(line);
        } finally {
            com.alipay.sdk.app.PayTask.setPaidForTest(false);
        }
        assertTrue(device.screen(), device.screen().contains("tv_aply_result: 支付成功"));
        // My orders list it paid; its detail shows the two entry codes.
        for (String line : new String[]{"tap tv_back_home", "wait", "tap tv_tab_me", "wait", "tap layout_booking_order", "wait",
                "pick rlv_retail_order 0", "wait"}) {
            device.play(line);
        }
        // The detail reached through my orders shows the new order's number.
        assertTrue(device.screen(), device.screen().contains("tv_extend_content: " + order.get("order_no").getAsString()));
        assertTrue(device.screen(), device.screen().contains("rlv_qr_code[1].tc_code_statues: 未使用"));
    }

    @Test
    public void myOrdersPayCancelDeleteAndShowTheEntryCodes() throws Exception {
        Device device = ShopJobsTest.playFile("a7-orders.txt", "pick tablayout 1");
        assertTrue(ShadowToast.showedToast("支付失败"));
        // Only order T202611060005 is checked: the failed payment leaves it at status 0.
        for (JsonObject o : ordersOf(3)) if (o.get("order_no").getAsString().equals("T202611060005")) assertEquals(0, o.get("status").getAsInt()); // stays unpaid
        ShopJobsTest.playRest(device, "a7-orders.txt", "pick tablayout 1", null);
        List<JsonObject> orders = ordersOf(3);
        // After the rest, one order of user 3 is left, the others cancelled and deleted.
        assertEquals(1, orders.size());
        assertEquals("T202611020004", orders.get(0).get("order_no").getAsString());
        assertEquals(QrCodeBigImgDisplayPageActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("tv_qr_code: 未使用"));
        // showedToast looks through every toast shown during the test, not only the latest.
        assertTrue(ShadowToast.showedToast("保存二维码图片成功!")); // the page's picture was drawn and written
    }

    @Test
    public void aUsedSessionIsEvaluatedOnce() throws Exception {
        Device device = playFile("/start/a7-evaluate.txt");
        JsonObject evaluation = null;
        synchronized (backend.data()) {
            for (JsonObject v : backend.data().table("evaluations")) if (v.get("order_no").getAsString().equals("T202610010003")) evaluation = v;
        }
        // Stays null when no evaluation carries that order number, and then this line throws.
        assertEquals(1, evaluation.get("ticket_id").getAsInt());
        assertEquals("教练讲解细致，场地很好", evaluation.get("content").getAsString());
        String screen = device.screen();
        // Cuts the screen text from the first mention of the order to the next "tv_order_id". For
        // "...T202610010003 删除订单 tv_order_id: ..." the row is "T202610010003 删除订单 ". If either
        // text is missing, indexOf gives -1 and substring throws.
        String row = screen.substring(screen.indexOf("T202610010003"));
        row = row.substring(0, row.indexOf("tv_order_id")); // the refreshed list's row of that order
        assertTrue(row, row.contains("删除订单") && !row.contains("立即评价"));
    }

    /**
     * Plays the fresh-install path: accept the agreement dialog, swipe three times through the
     * splash pages, then sign in with the account and password and wait for the next screen.
     */
    static void signIn(Device device, String account, String password) throws Exception {
        for (String line : new String[]{"tap tv_dialog_common_ok", "wait", "swipe rv_splash", "swipe rv_splash", "swipe rv_splash",
                "tap rlt_login_app", "wait", "type et_account " + account, "type et_password " + password, "tap tv_login_into",
                "wait", "wait 500"}) {
            device.play(line);
        }
    }

    @Test
    public void moreTicketsThanTheSessionAllowsAreRefusedByTheScreen() throws Exception {
        // Counted first so the assertion below shows that no order was added.
        int before = ordersOf(3).size();
        Device device = new Device().launch();
        signIn(device, "13800000003", "demo123");
        // Opens training from the menu's item 6 (from 0), picks a course, asks for six tickets and
        // signs up.
        for (String line : new String[]{"pick rv_util_menu 6", "wait", "tap layout_course_list", "wait", "tap tv_buy_course", "wait",
                "type et_count 6", "tap tv_sign_up", "wait"}) {
            device.play(line);
        }
        // The screen refuses six, above the limit of five, and no order reaches the backend.
        assertEquals("最大购买数量为5", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ordersOf(3).size());
    }
}
