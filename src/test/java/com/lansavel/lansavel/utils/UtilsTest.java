/*
 * Robolectric tests of the helpers that sign-in and the screens use. They cover the
 * verification-code countdown, which runs on the main looper's clock, and values written to and
 * read back from preferences. They also check that a token written by one TokenHelper is read by a
 * fresh one, and how durations and decimals are formatted.
 */
package com.lansavel.lansavel.utils;

import android.os.Looper;
import android.widget.TextView;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.httplib.TokenHelper;
import com.lansavel.lansavel.httplib.bean.TokenBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules sign-in and the screens rest on: the code countdown, the state kept in preferences, formatting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class UtilsTest {

    @Test
    public void codeCountdownLocksTheButtonForAMinuteAndGivesItsTextBack() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        button.setText("获取验证码");
        VerifyCodeCountdown.getInstance().startCountdown(button, true, "register");
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().startsWith("60"));
        // Robolectric only runs tasks posted to the paused main looper when its clock is advanced.
        // After 59 of the 60 seconds, the label must begin with 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(button.getText().toString().startsWith("1"));
        // The last second ends the countdown, which must re-enable the button and restore exactly
        // the text set before it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void signInStateIsKeptInPreferences() {
        // This relies on preferences being empty when the test starts, which Robolectric gives
        // each test.
        assertTrue(PrefsStore.isFirstLogin());
        PrefsStore.setFirstLogin(false);
        PrefsStore.setToken("t-1");
        PrefsStore.setHeight(170f);
        PrefsStore.setAge("36");
        assertFalse(PrefsStore.isFirstLogin());
        assertEquals("t-1", PrefsStore.getToken());
        // A delta of 0 requires the float to come back exactly as stored.
        assertEquals(170f, PrefsStore.getHeight(), 0f);
        assertEquals("36", PrefsStore.getAge());
    }

    @Test
    public void tokenSurvivesARestartAndIsCleared() {
        TokenBean token = new TokenBean();
        token.setData("abc");
        new TokenHelper(RuntimeEnvironment.getApplication()).setToken(token);
        // A second helper built from the same context must see the token, so it is persisted
        // rather than held in the first instance.
        TokenHelper restarted = new TokenHelper(RuntimeEnvironment.getApplication());
        assertEquals("abc", restarted.getToken().getData());
        restarted.clearToken();
        // After clearToken, a fresh helper still returns a TokenBean, but its data is null.
        assertEquals(null, new TokenHelper(RuntimeEnvironment.getApplication()).getToken().getData());
    }

    @Test
    public void durationsAndDecimalsAreFormattedForTheScreens() {
        // 65,000 ms is 1 min 5 s, padded to mm:ss. 3,601,000 ms is 1 h 0 min 1 s, so an unpadded
        // hour field is added in front.
        assertEquals("01:05", CommonUtils.formatDuration(65_000));
        assertEquals("1:00:01", CommonUtils.formatDuration(3_601_000));
        assertEquals("2.35", CommonUtils.formatTwoDecimals(2.345));
    }
}
