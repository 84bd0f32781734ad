/*
 * Plays a new user's path from registration to the main screen, read from the start/new-user.txt
 * resource, and sign-in's checks from steps listed inline. Both run on devices against one backend
 * shared by the class, and the last device is closed after each test.
 */
package com.lansavel.lansavel.start;

import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.view.activity.FillInformationActivity;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start-to-main path of a new user, and sign-in's checks, played through the start's device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartPathTest {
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
     * Plays the given steps in order on one device.
     */
    private static void play(Device device, String... lines) throws Exception {
        for (String line : lines) device.play(line);
    }

    @Test
    public void newUserRegistersFillsInAndReachesMain() throws Exception {
        Device device = new Device().launch();
        try (BufferedReader steps = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/start/new-user.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = steps.readLine()) != null) {
                device.play(line);
                // Checked at each line starting "shot registered", where registration must have
                // led to filling in the profile.
                if (line.startsWith("shot registered")) {
                    assertEquals(FillInformationActivity.class, device.current().getClass());
                }
            }
        }
        assertEquals(MainActivity2.class, device.current().getClass());
        // screen() lists shown texts as "id: text"; the nickname entered earlier must show on
        // main.
        assertTrue(device.screen().contains("tv_nick_name: 小明"));
    }

    @Test
    public void signInChecksTheAccountAndThePassword() throws Exception {
        Device device = new Device().launch();
        // Accepts the agreement dialog, swipes through the splash pages, opens sign-in and taps it
        // with the account empty.
        play(device, "tap tv_dialog_common_ok", "wait", "swipe rv_splash", "swipe rv_splash", "swipe rv_splash",
                "tap rlt_login_app", "wait", "tap tv_login_into");
        assertEquals("账户不能为空!", ShadowToast.getTextOfLatestToast());

        // A known account with a wrong password is refused.
        play(device, "type et_account 13800000002", "type et_password wrong1", "tap tv_login_into", "wait");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        // The second wait advances the clock 500 ms so the delayed posts that lead to main run.
        play(device, "type et_password demo123", "tap tv_login_into", "wait", "wait 500");
        assertEquals(MainActivity2.class, device.current().getClass());
    }
}
