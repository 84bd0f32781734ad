package com.lansavel.lansavel.start;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.view.activity.PayGoodsCostActivity;
import com.lansavel.lansavel.view.activity.QrCodeBigImgDisplayPageActivity;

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

/** Area A7: offline training sign-up and ticket orders, played through the start's device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrainingJobsTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Device.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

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
        int before = ordersOf(2).size();
        Device device = playFile("/start/a7-training.txt");
        List<JsonObject> orders = ordersOf(2);
        assertEquals(before + 1, orders.size());
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(1, order.get("ticket_id").getAsInt());
        assertEquals(2, order.get("num").getAsInt());
        assertEquals("小悦", order.get("name").getAsString());
        assertEquals("398.00", order.get("total_money").getAsString());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(PayGoodsCostActivity.class, device.current().getClass());
    }

    @Test
    public void myOrdersCancelDeleteAndShowTheEntryCodes() throws Exception {
        Device device = playFile("/start/a7-orders.txt");
        List<JsonObject> orders = ordersOf(3);
        assertEquals(1, orders.size());
        assertEquals("T202611020004", orders.get(0).get("order_no").getAsString());
        assertEquals(QrCodeBigImgDisplayPageActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("tv_qr_code: 未使用"));
    }
}
