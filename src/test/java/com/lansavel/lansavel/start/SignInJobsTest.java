/*
 * Plays the start, sign-in and onboarding jobs from steps files under src/test/resources/start on
 * a Robolectric device, against one backend started before the class and stopped after it. Each
 * test walks a Steps cursor to marker lines and checks what that point shows: the current
 * activity, its intent extras, the latest toast, what PrefsStore holds or the backend's user rows.
 * Then it plays the rest of the file. Every test of the class shares the backend's data, so a test
 * that changes a user puts the value back, and one test seeds and stops a server of its own. After
 * each test the last device is closed and the umeng.identity.uid property that steps can set is
 * cleared.
 */
package com.lansavel.lansavel.start;

import com.lansavel.backend.BackendData;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.view.activity.AdvertisingPageActivity;
import com.lansavel.lansavel.view.activity.AdvertisingPageSkipActivity;
import com.lansavel.lansavel.view.activity.FillInformationActivity;
import com.lansavel.lansavel.view.activity.LoginActivity;
import com.lansavel.lansavel.view.activity.SetPassActivity;
import com.lansavel.lansavel.view.activity.ShoubaWebActivity;
import com.lansavel.lansavel.view.activity.WeiXinLoginActivity;

import org.junit.After;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Scanner;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start, sign-in and onboarding: each job played from the start by its steps file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignInJobsTest {
    /**
     * Shared by all tests of the class; set once in startBackend before any device launches.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Device.startBackend();
    }

    /**
     * Closes the device the test left, so the next test launches a fresh one; JUnit 4 fixes no
     * order between this and clearSettings, and neither relies on the other.
     */
    @After
    public void closeApp() {
        Device.closeLast();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * A steps line "set umeng.identity.uid ..." sets this system property; clearing it keeps one
     * test's WeChat identity from carrying into the next.
     */
    @After
    public void clearSettings() {
        System.clearProperty("umeng.identity.uid");
    }

    /** A steps file of src/test/resources/start played on a launched device, a part at a time. */
    private static final class Steps {
        /**
         * A field initializer, so the device is launched before the constructor reads the file,
         * even when reading it then fails.
         */
        final Device device = new Device().launch();
        /**
         * Read whole at construction; to and rest consume it through the shared cursor at.
         */
        final List<String> lines;
        /**
         * Index of the next unplayed line; it only moves forward, so a marker already passed
         * cannot be reached again.
         */
        int at;

        Steps(String file) throws Exception {
            lines = Files.readAllLines(Paths.get("src/test/resources/start", file), StandardCharsets.UTF_8);
        }

        /** Plays up to and including the next line that is exactly this one. */
        Steps to(String line) throws Exception {
            // Every line on the way is played, not only the match: with the cursor at a "tap ..."
            // line, to("wait 500") plays that tap and any steps after it, stopping after the first
            // line equal to "wait 500".
            while (at < lines.size()) {
                String l = lines.get(at++);
                device.play(l);
                if (l.equals(line)) return this;
            }
            // By now every remaining line has been played and the cursor sits at the end.
            throw new AssertionError("no further line: " + line);
        }

        /**
         * Plays what is left from the cursor; does nothing once to has reached the end.
         */
        Steps rest() throws Exception {
            while (at < lines.size()) device.play(lines.get(at++));
            return this;
        }

        /**
         * Null once no activity is current, as after the app has been ended.
         */
        Class<?> screen() {
            return device.current() == null ? null : device.current().getClass();
        }

        /**
         * Reads the "url" extra of the current activity's intent, so a current activity is
         * required.
         */
        String url() {
            return device.current().getIntent().getStringExtra("url");
        }
    }

    /**
     * Looks a seeded or registered user up by phone number or email address.
     */
    private static BackendData.User user(String account) {
        return backend.data().findByAccount(account);
    }

    @Test
    public void agreementLinksOpenTheServersPagesAndRefusingEndsTheApp() throws Exception {
        Steps s = new Steps("a1-agreement.txt").to("tap tv_agreement_link/《用户协议》");
        assertEquals(ShoubaWebActivity.class, s.screen());
        // The link's page lives on the backend, so the expected URL is built from its baseUrl.
        assertEquals(backend.baseUrl() + "user/agreement", s.url());
        s.to("tap tv_agreement_link/《隐私政策》");
        assertEquals(backend.baseUrl() + "privacy", s.url());
        s.rest();
        // Refusing the agreement in the rest of the file leaves no activity at all.
        assertNull(s.screen());
    }

    @Test
    public void returningUserIsSignedInAgainFromWhatTheAppStored() throws Exception {
        Steps s = new Steps("a1-returning.txt").to("restart");
        s.to("wait 500");
        assertEquals(LoginActivity.class, s.screen());
        s.to("tap tv_login_into").to("wait 500");
        assertEquals(MainActivity2.class, s.screen());
        // Writes under the backend data's monitor, the same lock these tests hold when reading its
        // tables.
        synchronized (backend.data()) {
            user("13800000002").height = 164; // changed on the server since the sign-in
        }
        // Disconnecting drops the IM identity, so the user id checked below can only come from the
        // sign-in that follows.
        RongIMClient.getInstance().disconnect();
        try {
            s.to("shot splash-ad.png");
            assertEquals(AdvertisingPageActivity.class, s.screen());
            assertTrue(s.device.current().getIntent().getStringExtra("img").startsWith(backend.baseUrl() + "static/splash/"));
            // 164, not the 163 put back below, shows the app fetched the profile again on the new
            // start instead of keeping what it stored.
            assertEquals(164f, PrefsStore.getHeight(), 0f);
            // The session token the app stored was refused, the IM token fetched instead.
            assertEquals("2", RongIMClient.getInstance().getCurrentUserId());
        } finally {
            // Puts the height back even when an assertion fails, since later tests of the class
            // use the same backend.
            synchronized (backend.data()) {
                user("13800000002").height = 163;
            }
        }
    }

    @Test
    public void splashAdIsSkippedOpensItsPageAndGoesOnByItself() throws Exception {
        Steps s = new Steps("a1-returning.txt").to("tap llt_skip");
        assertEquals(MainActivity2.class, s.screen());
        s.to("tap iv_advertising_bg");
        assertEquals(AdvertisingPageSkipActivity.class, s.screen());
        // Pattern.quote keeps the base URL's dots literal, so only static/splash/1.html or 2.html
        // pass; the URL itself is the failure message.
        assertTrue(s.url(), s.url().matches(java.util.regex.Pattern.quote(backend.baseUrl()) + "static/splash/[12]\\.html"));
        // Two back keys leave the ad's page and return to main.
        s.to("back").to("back");
        assertEquals(MainActivity2.class, s.screen());
        s.rest();
        // Playing the rest, waits included, leaves main in place instead of bringing the ad back.
        assertEquals(MainActivity2.class, s.screen());
    }

    @Test
    public void logInWithAnEmailAddressAndPassword() throws Exception {
        Steps s = new Steps("a1-login.txt").to("tap layout_back").to("wait");
        assertEquals(LoginActivity.class, s.screen());
        s.to("tap tv_login_into").to("wait");
        // The file's first attempt is refused as a wrong password and stays on the login screen.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        s.rest();
        assertEquals(MainActivity2.class, s.screen());
        assertEquals("2", PrefsStore.getAccountId());
    }

    @Test
    public void logInWithThePhoneAndAnSmsCode() throws Exception {
        Steps s = new Steps("a1-code-login.txt").to("tap tv_login_into").to("wait");
        // The first code is refused, and sign-in stays on the login screen until the next attempt.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, s.screen());
        s.to("wait 500");
        assertEquals(MainActivity2.class, s.screen());
        assertEquals("3", PrefsStore.getAccountId());
        s.rest();
        // The rest sets a password with a differing confirmation; the refusal leaves the stored
        // password empty.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefsStore.getPassword());
    }

    @Test
    public void weChatSignInCancelsWithoutAnIdentityAndLogsAKnownOneIn() throws Exception {
        Steps s = new Steps("a1-wechat.txt").to("tap img_register_weixin_login").to("wait");
        // The first WeChat tap ends as a cancelled authorisation on the login screen; the rest
        // signs a known identity in as account 2.
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, s.screen());
        s.rest();
        assertEquals(MainActivity2.class, s.screen());
        assertEquals("2", PrefsStore.getAccountId());
    }

    @Test
    public void newWeChatIdBindsAPhoneAndSetsThePasswordItLogsInWith() throws Exception {
        Steps s = new Steps("a1-wechat-new.txt").to("tap img_register_weixin_login").to("wait");
        assertEquals(WeiXinLoginActivity.class, s.screen());
        s.to("tap tv_weixin_login_ok").to("wait");
        assertEquals(SetPassActivity.class, s.screen());
        // The first confirmation differs from the password and is refused on the same screen.
        s.to("tap btn_sure");
        assertEquals("输入的密码不一致", ShadowToast.getTextOfLatestToast());
        s.to("tap btn_sure").to("wait");
        assertEquals(FillInformationActivity.class, s.screen());
        // The bound phone's account now carries the WeChat union id, its nickname and the password
        // set on the way.
        BackendData.User u = user("13812340001");
        assertEquals("wx-union-new-0001", u.unionid);
        assertEquals("微信新朋友", u.nickName);
        assertTrue(backend.data().checkPassword(u, "wx1234"));
        s.to("tap tv_login_into").to("wait 500");
        // Signing in with the new account goes back to filling in the profile, since it is still
        // unfilled.
        assertEquals(FillInformationActivity.class, s.screen());
        assertEquals(String.valueOf(u.id), PrefsStore.getAccountId());
        s.to("restart").to("wait 500");
        s.to("wait 500");
        assertEquals(AdvertisingPageActivity.class, s.screen());
        // After a restart the splash ad carries need_fill, which leads the unfilled account on to
        // FillInformationActivity.
        assertTrue(s.device.current().getIntent().getBooleanExtra("need_fill", false));
        s.to("shot wechat-fill-info.png");
        assertEquals(FillInformationActivity.class, s.screen());
        s.rest();
        assertEquals(MainActivity2.class, s.screen());
        // 176 is the height the rest of the file fills in.
        assertEquals(176f, PrefsStore.getHeight(), 0f);
    }

    @Test
    public void registerByEmailAfterATakenAccountAndTheTerms() throws Exception {
        Steps s = new Steps("a1-register.txt").to("tap code_input/tv_send_code").to("wait");
        // The first account tried is already registered, so sending the code is refused.
        assertEquals("该账号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
        s.to("tap tv_register_ok");
        assertEquals("请同意悦动APP服务条款", ShadowToast.getTextOfLatestToast());
        s.to("tap tv_register_ok").to("wait 500");
        assertEquals(FillInformationActivity.class, s.screen());
        s.to("tap tv_fill_info_ok");
        // The form checks gender before birth date; each tap shows the first missing one.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        s.to("tap tv_fill_info_ok");
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());
        s.rest();
        assertEquals(MainActivity2.class, s.screen());
        BackendData.User u = user("xiaoli@example.com");
        assertNotNull(u);
        assertEquals("小李", u.nickName);
        assertEquals(160f, u.height, 0f);
    }

    @Test
    public void resetPasswordWithAnSmsCode() throws Exception {
        // The first code is refused; the second attempt leads back to the login screen.
        Steps s = new Steps("a1-forgot.txt").to("tap tv_new_password_ok").to("wait");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        s.to("tap tv_new_password_ok").to("wait");
        assertEquals(LoginActivity.class, s.screen());
        s.to("tap tv_login_into").to("wait");
        // The old password no longer signs in after the reset.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        s.rest();
        assertEquals(MainActivity2.class, s.screen());
        assertTrue(backend.data().checkPassword(user("13800000003"), "newpass1"));
    }

    @Test
    public void resetPasswordByEmail() throws Exception {
        Steps s = new Steps("a1-forgot-email.txt").to("tap tv_new_password_ok").to("wait");
        assertEquals(LoginActivity.class, s.screen());
        s.rest();
        assertEquals(MainActivity2.class, s.screen());
        assertTrue(backend.data().checkPassword(user("dawei@example.com"), "newpass7"));
    }

    @Test
    public void bindingAPhoneThatAnotherWeChatIdHoldsIsRefused() throws Exception {
        // Plays the file only up to this line, then runs its own steps instead of the rest.
        Steps s = new Steps("a1-wechat-new.txt").to("set umeng.identity.gender 女");
        BackendData.User xiaoyue = user("13800000002");
        // A second WeChat identity tries to bind the phone already bound to another; "$code" takes
        // the code the backend printed last.
        for (String line : new String[]{"set umeng.identity.uid wx-union-other", "tap img_register_weixin_login", "wait",
                "type et_account 13800000002", "tap tv_send_code", "wait", "type et_code $code", "tap tv_weixin_login_ok", "wait"}) {
            s.device.play(line);
        }
        assertEquals("该手机号已绑定其他微信", ShadowToast.getTextOfLatestToast());
        assertEquals(WeiXinLoginActivity.class, s.screen());
        // The refused bind leaves the existing binding unchanged.
        assertEquals("wx-union-xiaoyue", xiaoyue.unionid);
    }

    @Test
    public void controlSwitchHidesTheImOnlyForAVersionTheSeedHasUnderReview() throws Exception {
        // Seeds a one-user backend whose control section lists version 7 as under review.
        String seed = "{\"users\":[{\"id\":1,\"mobile\":\"13900000001\",\"password\":\"x\"}],\"control\":{\"review_versions\":[7]}}";
        BackendServer server = new BackendServer(BackendData.load(new ByteArrayInputStream(seed.getBytes(StandardCharsets.UTF_8)), "test"));
        // Its address is read back through baseUrl below rather than fixed here.
        server.start(0);
        try {
            assertTrue(get(server.baseUrl() + "api/huawei/control?version=7").contains("\"control\":1"));
            assertTrue(get(server.baseUrl() + "api/huawei/control?version=8").contains("\"control\":0"));
            // The shared backend's seed does not list version 7, so it answers without control 1.
            assertFalse(get(backend.baseUrl() + "api/huawei/control?version=7").contains("\"control\":1"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    /**
     * Reads the whole body of a GET as one string, since the \A delimiter makes Scanner return
     * everything as a single token. A status of 400 or more makes getInputStream throw, and an
     * empty body makes next throw NoSuchElementException.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            return sc.useDelimiter("\\A").next();
        } finally {
            // Disconnects even when reading fails.
            c.disconnect();
        }
    }
}
