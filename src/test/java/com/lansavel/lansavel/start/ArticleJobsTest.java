/*
 * Plays article, share, invite and QR-code scenarios through Device against one test backend
 * shared by the class. CourseJobsTest.Steps runs a steps file up to named points. Between those
 * points the test checks the current activity, the screen text, the latest toasts and the counts
 * in the backend's tables. Native graphics mode is set for the screenshots the steps take; the
 * backend starts once and the app is closed after each test.
 */
package com.lansavel.lansavel.start;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.view.activity.FindDetailActivity;
import com.lansavel.lansavel.view.activity.InviteFriendsActivity;
import com.lansavel.lansavel.view.activity.QrCodeInviteActivity;
import com.lansavel.lansavel.view.activity.SplashingActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Articles from a link, sharing, invites and QR codes, played through the start's device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleJobsTest {
    /**
     * One backend serves all tests here, so several checks compare counts before and after a step
     * instead of assuming a fresh table.
     */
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
        // Clears the share-result and scan-file system properties so they do not carry into later
        // classes in the same JVM.
        System.clearProperty("umeng.share.result");
        System.clearProperty("zxing.scan.file");
    }

    /**
     * Counts the rows whose key equals the value, under the data object's lock; every row must
     * carry the key.
     */
    private static int count(String table, String key, int value) {
        int n = 0;
        synchronized (backend.data()) {
            for (JsonObject o : backend.data().table(table)) {
                if (o.get(key).getAsInt() == value) n++;
            }
        }
        return n;
    }

    /**
     * Returns the live row rather than a copy, so each call reads the current shares value;
     * returns null when no article has the id.
     */
    private static JsonObject article(int id) {
        synchronized (backend.data()) {
            for (JsonObject o : backend.data().table("articles")) {
                if (o.get("id").getAsInt() == id) return o;
            }
        }
        return null;
    }

    @Test
    public void articleFromALinkPraisedCommentedRepliedShared() throws Exception {
        Device device = new Device().launch();
        CourseJobsTest.Steps steps = new CourseJobsTest.Steps("a14-article.txt");
        // a link without an article number leaves the main screen as it is
        steps.to(device, "link lansavel://article");
        steps.to(device, "wait");
        assertEquals(MainActivity2.class, device.current().getClass());
        steps.to(device, "shot a14-article");
        assertEquals(FindDetailActivity.class, device.current().getClass());
        String article = device.screen();
        assertTrue(article, article.contains("title_text: 减脂期的早餐怎么吃") && article.contains("照着吃了一周，饱腹感很好"));
        steps.to(device, "tap rlt_click_praise");
        steps.to(device, "wait");
        // The first praise raises the shown count to 3.
        assertTrue(device.screen().contains("praise_count_text: 3"));
        steps.to(device, "tap rlt_click_praise");
        steps.to(device, "wait");
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        // The repeated praise shows a toast and adds no row: the backend still holds three likes
        // for post 1.
        assertEquals(3, count("article_likes", "post_id", 1));
        int comments = count("article_comments", "post_id", 1);
        steps.to(device, "tap tv_comment");
        // Tapping send before any text is typed must not add a comment.
        assertEquals(comments, count("article_comments", "post_id", 1));
        steps.to(device, "type comment_input");
        steps.to(device, "wait");
        assertTrue(device.screen().contains("写得真好，收藏了"));
        steps.to(device, "tap tv_upload_reply");
        assertEquals("请输入回复内容哦！", ShadowToast.getTextOfLatestToast());
        steps.to(device, "type et_reply_content");
        steps.to(device, "wait");
        assertEquals(FindDetailActivity.class, device.current().getClass());
        assertTrue(device.screen().contains("谢谢分享"));
        // One comment and one reply were added, which makes two new rows for post 1.
        assertEquals(comments + 2, count("article_comments", "post_id", 1));
        int likes = backend.data().table("comment_likes").size();
        steps.to(device, "tap comment_recycler_view/rlt_praise");
        steps.to(device, "wait");
        assertEquals(likes + 1, backend.data().table("comment_likes").size());
        int shares = article(1).get("shares").getAsInt();
        steps.to(device, "pick recycler_share 0");
        steps.to(device, "wait");
        // Share target 0 leaves the article's share count as it was, while target 1 below adds
        // exactly one.
        assertEquals(shares, article(1).get("shares").getAsInt());
        steps.to(device, "pick recycler_share 1");
        steps.to(device, "wait");
        assertEquals(shares + 1, article(1).get("shares").getAsInt());
        // null plays the rest of the file, which ends on a second article's detail page.
        steps.to(device, null);
        assertEquals(FindDetailActivity.class, device.current().getClass());
        assertTrue(device.screen().contains("title_text: 五分钟燃脂操"));
    }

    @Test
    public void loggedOutLinkGoesToTheStart() throws Exception {
        Device device = new Device().launch();
        new CourseJobsTest.Steps("a14-link-logged-out.txt").to(device, null);
        assertEquals(SplashingActivity.class, device.current().getClass());
        // The link's article id 1 is carried to the start screen; 0 is the default when the extra
        // is missing.
        assertEquals(1, device.current().getIntent().getIntExtra("article_id", 0));
    }

    @Test
    public void inviteLinkQrCodeAndScan() throws Exception {
        Device device = new Device().launch();
        CourseJobsTest.Steps steps = new CourseJobsTest.Steps("a14-invite-scan.txt");
        steps.to(device, "tap layout_invite_binding");
        steps.to(device, "wait");
        assertEquals(InviteFriendsActivity.class, device.current().getClass());
        assertTrue(device.screen(), device.screen().contains("3.5"));
        steps.to(device, "shot a14-invite-qr");
        assertEquals(QrCodeInviteActivity.class, device.current().getClass());
        steps.to(device, "tap rlt_add_friend_iv");
        // Resets the toast record so that the next check sees only toasts from the scan tap.
        ShadowToast.reset();
        steps.to(device, "tap rlt_add_friend_scan");
        steps.to(device, "wait");
        // The scan result is not shown right after the scan tap; it must appear by the end of the
        // file.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("扫描结果为"));
        steps.to(device, null);
        // The scanned invite URL points at the backend's own port, with the inviter's number as
        // referee.
        assertTrue(ShadowToast.showedToast("扫描结果为：http://127.0.0.1:" + backend.getPort() + "/share/invite?referee=13800000002"));
        // the result and the invite question both show, one after the other: neither cancels the other
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) assertFalse(shadowOf(t).isCancelled());
    }
}
