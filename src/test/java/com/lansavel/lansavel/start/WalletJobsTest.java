/*
 * Plays the wallet's jobs (income history, withdrawals, bank cards and the pay password) from
 * resource files under /start, against one backend shared by the class. play records the printed
 * screen after chosen marker lines so a test can check how the screen looked partway through a
 * file. rows reads one user's rows from a backend table. Each test launches its own device, and
 * the last one is closed after the test.
 */
package com.lansavel.lansavel.start;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendData;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.view.activity.MyIncomeActivity;
import com.lansavel.lansavel.view.activity.WithdrawActivity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallet's jobs, played through the start from their steps files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletJobsTest {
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

    /** Plays the steps file on a new device; returns the screen printed after each step whose line starts with stopAt. */
    static List<String> play(Device device, String file, String... marks) throws Exception {
        List<String> seen = new ArrayList<>();
        try (BufferedReader steps = new BufferedReader(new InputStreamReader(
                WalletJobsTest.class.getResourceAsStream("/start/" + file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = steps.readLine()) != null) {
                device.play(line);
                for (String mark : marks) {
                    if (line.equals(mark)) seen.add(device.screen());
                }
            }
        }
        return seen;
    }

    /**
     * Deep copies of the table's rows whose user_id matches, taken under the data's monitor and
     * kept in table order.
     */
    private static List<JsonObject> rows(String table, int userId) {
        BackendData data = backend.data();
        List<JsonObject> out = new ArrayList<>();
        synchronized (data) {
            for (JsonObject row : data.table(table)) {
                if (row.get("user_id").getAsInt() == userId) out.add(row.deepCopy());
            }
        }
        return out;
    }

    @Test
    public void incomeHistoryAndWithdrawal() throws Exception {
        Device device = new Device().launch();
        // seen[0] to seen[3] are the screens at these four marks, in the order they come in the
        // file.
        List<String> seen = play(device, "a12-income-withdraw.txt", "shot a12-promotion.png", "shot w-wrong.png", "shot w-ok.png", "tap iv_delete");
        // The earnings summed by the backend, listed newest first.
        assertTrue(seen.get(0).contains("tv_promotion_total: 500.00"));
        assertTrue(seen.get(0).contains("rlv_promotion_income[0].tv_income_title: 推广新用户注册奖励"));
        // A wrong payment password shows the backend's message in the dialog.
        assertTrue(seen.get(1).contains("tv_pws_error_number: 支付密码错误，请重新输入"));
        // The right one: the notice, closed by its close mark, leaves the withdrawal screen.
        assertTrue(seen.get(2), seen.get(2).contains("tv_names: 温馨提示"));
        // After iv_delete the notice is gone and the withdrawal screen is on top again.
        assertFalse(seen.get(3), seen.get(3).contains("温馨提示"));
        assertTrue(seen.get(3), seen.get(3).startsWith("activity: " + WithdrawActivity.class.getName()));
        // More than the balance is refused; the right password took 30 off the balance.
        assertEquals("提现金额不能超过可提现余额", ShadowToast.getTextOfLatestToast());
        device.play("tap layout_arrow_back");
        device.play("wait");
        assertEquals(MyIncomeActivity.class, device.current().getClass());
        assertTrue(device.screen().contains("tv_balance: 370.00"));
        // The history lists the new withdrawal before the seeded ones.
        device.play("tap tv_record");
        device.play("wait");
        // Index 0 is the new 30.00 withdrawal; index 2 is one of the seeded ones.
        assertTrue(device.screen().contains("rlv_withdraw_history[0].tv_money: 30.00"));
        assertTrue(device.screen().contains("rlv_withdraw_history[2].tv_status: 已到账"));
        // The new withdrawal and two seeded rows for user 1.
        assertEquals(3, rows("withdrawals", 1).size());
    }

    @Test
    public void bindAndEditABankCardThenSetThePayPassword() throws Exception {
        Device device = new Device().launch();
        List<String> seen = play(device, "a12-bank-cards.txt", "shot a12-card-bound.png");
        // Both refusals happen somewhere in the file, a missing holder name and a wrong code.
        assertTrue(ShadowToast.showedToast("请输入持卡人姓名!"));
        assertTrue(ShadowToast.showedToast("验证码错误"));
        assertTrue(seen.get(0).contains("rlv_mine_bank_card_list[0].tv_bank_name: 中国建设银行"));
        assertTrue(seen.get(0).contains("tv_bank_num: 尾号2333储蓄卡"));
        // One card in the backend, with the edited bank and number rather than the card shown at
        // the shot.
        List<JsonObject> cards = rows("bank_cards", 4);
        assertEquals(1, cards.size());
        assertEquals("招商银行", cards.get(0).get("bank_name").getAsString());
        assertEquals("6225880199998888", cards.get(0).get("bank_card").getAsString());
        // The password set on the way confirmed a withdrawal of 100 of the 200 earned.
        assertTrue(ShadowToast.showedToast("两次输入的密码不一致"));
        // The pay password set on the way is stored once for user 4.
        assertEquals(1, rows("pay_passwords", 4).size());
        assertEquals(MyIncomeActivity.class, device.current().getClass());
        assertTrue(device.screen().contains("tv_balance: 100.00"));
    }

    @Test
    public void resetThePayPasswordWithAnSmsCode() throws Exception {
        Device device = new Device().launch();
        play(device, "a12-pay-password.txt");
        assertTrue(ShadowToast.showedToast("验证码错误"));
        assertTrue(ShadowToast.showedToast("设置成功"));
        assertTrue(device.screen().contains("tv_balance: 40.00"));
        // The first withdrawal row of user 3 in table order.
        assertEquals("20.00", rows("withdrawals", 3).get(0).get("money").getAsString());
    }
}
