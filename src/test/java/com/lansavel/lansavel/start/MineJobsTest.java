package com.lansavel.lansavel.start;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendData;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.widget.custom.SlideSwitch;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.view.activity.LoginActivity;
import com.lansavel.lansavel.view.activity.MessageRemindActivity;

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

/** The personal centre's jobs, played through the start from their steps files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineJobsTest {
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
    public void mineTabAndEditedProfileAfterARestart() throws Exception {
        Device device = new Device().launch();
        List<String> seen = WalletJobsTest.play(device, "a11-mine-profile.txt", "shot a11-mine.png", "print");
        // The header from the backend's record; the backend's version 1.0.2 is newer than the app's.
        assertTrue(seen.get(0).contains("tv_user_id: 悦动ID:1"));
        assertTrue(device.current().findViewById(R.id.update_dot).isShown());
        // The empty nickname is refused; the saved one shows after the restart.
        assertTrue(ShadowToast.showedToast("请输入昵称"));
        assertEquals(MainActivity2.class, device.current().getClass());
        assertTrue(device.screen().contains("tv_nick_name: 李教练二号"));
        assertEquals("李教练二号", backend.data().findById(1).nickName);
        assertEquals(2, backend.data().findById(1).gender);
        // The uploaded avatar, the picked birthday, height and weight and the referrer are stored and fill the form after the restart.
        BackendData.User me = backend.data().findById(1);
        assertTrue(me.headUrl.contains("/static/upload/"));
        assertEquals(me.headUrl, PrefsStore.getHeadUrl());
        assertEquals("1990-03-12 181.0 68 13900000004", me.birthday + " " + me.height + " " + me.weight + " " + me.referee);
        for (String shown : new String[]{"tv_pick: 1990-03-12", "tv_height_detail: 181.0", "tv_weight_detail: 68", "et_coach_id: 13900000004"}) {
            assertTrue(shown, seen.get(1).contains(shown));
        }
    }

    @Test
    public void editingTheProfileWithNoCoach() throws Exception {
        Device device = new Device().launch();
        List<String> seen = WalletJobsTest.play(device, "a11-edit-no-coach.txt", "print");
        assertTrue(seen.get(0), seen.get(0).contains("EditPerlInfoActivity") && seen.get(0).contains("et_coach_id: (hint: "));
        assertFalse(ShadowToast.showedToast("用户不存在"));
    }

    @Test
    public void settingsFeedbackAboutAndLogOut() throws Exception {
        Device device = new Device().launch();
        List<String> seen = WalletJobsTest.play(device, "a11-settings.txt", "tap rlt_attention");
        // The switch (on as the start stored it) turned off; after the screen's 1.5 s delay the backend stores it.
        assertTrue(ShadowToast.showedToast("禁止搜索"));
        assertEquals(0, rows("coach_profiles", 1).get(0).get("is_open").getAsInt());
        // Confirming the newer version opens the app's page in the app market (a web page without a market app).
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.lansavel.lansavel", device.outside.get(device.outside.size() - 1).getDataString());
        // The empty text shows the screen's prompt; both texts reached the backend.
        assertTrue(ShadowToast.showedToast("请输入您的反馈内容"));
        assertEquals(2, rows("feedbacks", 1).size());
        // The backend's newer version is offered; log out ends at the login screen with no session stored.
        assertTrue(seen.get(0).contains("tv_dialog_common_content: 检查到应用有最新版本?"));
        assertTrue(seen.get(0), seen.get(0).contains("tv_version_code: 1.0.1"));
        assertEquals(LoginActivity.class, device.current().getClass());
        assertEquals("", PrefsStore.getToken());
    }

    @Test
    public void passwordWechatAndClosingTheAccount() throws Exception {
        Device device = new Device().launch();
        WalletJobsTest.play(device, "a11-account.txt");
        // The wrong old password is refused with the backend's message, the right one changes it.
        assertTrue(ShadowToast.showedToast("原密码错误"));
        assertTrue(ShadowToast.showedToast("修改密码成功"));
        // The binding is gone from the backend.
        assertTrue(ShadowToast.showedToast("解绑成功"));
        assertEquals("", backend.data().findById(2).unionid);
        // The closed account's sign-in (with the new password) is refused.
        assertEquals(1, rows("closed_accounts", 2).size());
        assertEquals("该账号已注销", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, device.current().getClass());
    }

    @Test
    public void noticesAndSwitchesKeptAcrossARestart() throws Exception {
        Device device = new Device().launch();
        List<String> seen = new ArrayList<>();
        boolean message = false;
        boolean chat = false;
        boolean messageBefore = PrefsStore.isMessageStatus();
        try (BufferedReader steps = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/start/a11-notices-remind.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = steps.readLine()) != null) {
                if (line.equals("tap switch_message")) messageBefore = PrefsStore.isMessageStatus();
                if (line.equals("restart")) {
                    message = PrefsStore.isMessageStatus();
                    chat = PrefsStore.isChatStatus();
                }
                device.play(line);
                if (line.equals("shot a11-notices.png") || line.equals("print")) seen.add(device.screen());
            }
        }
        // The newest notice first; the detail of the one picked.
        assertTrue(seen.get(0).contains("recycler_view[0].tv_title: 减脂营报名开启"));
        assertTrue(seen.get(1).contains("tv_notice_title: 体脂秤固件升级"));
        // The message switch flipped; both switches show after the restart what was stored before it.
        assertEquals(MessageRemindActivity.class, device.current().getClass());
        assertEquals(!messageBefore, message);
        assertEquals(message, ((SlideSwitch) device.current().findViewById(R.id.switch_message)).isOpened());
        assertEquals(chat, ((SlideSwitch) device.current().findViewById(R.id.switch_chat)).isOpened());
    }
}
