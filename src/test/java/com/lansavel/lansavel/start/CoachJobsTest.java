/*
 * Plays coach and student scenarios from steps files through Device against one test backend, and
 * checks backend rules directly over HTTP. Methods run in name order, so the a91 to a98 scenarios
 * run before the aRule_ checks, and every test sees the rows left by the ones before it. Steps
 * reads a whole file and plays it a part at a time, collecting toasts as they appear, so
 * assertions can sit between named steps. call and signIn send form-encoded requests with a token
 * and return the JSON envelope. After each test the app is closed and the picked location is
 * cleared.
 */
package com.lansavel.lansavel.start;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendData;
import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.view.activity.AllEvaluationActivity;
import com.lansavel.lansavel.view.activity.CoachCertificationTestActivity;
import com.lansavel.lansavel.view.activity.MyCoachActivity;

import org.junit.After;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Coaches and students, played through the start's device from the steps files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CoachJobsTest {
    /**
     * Shared by all tests; with the fixed method order, each test starts from the data the earlier
     * ones left.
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
    }

    /** What a steps file set stays in the process: the stand-in location and the city picked last. */
    @After
    public void forgetThePlace() {
        // Each location field is a separate amap.location system property, and all five are
        // cleared.
        for (String key : new String[]{"city", "province", "district", "latitude", "longitude"}) {
            System.clearProperty("amap.location." + key);
        }
        // ApiConfig's selected city and coordinates are static, so without this reset the last
        // pick would carry into the next test's screens.
        ApiConfig.selectedCity = "";
        ApiConfig.selectedLatitude = "";
        ApiConfig.selectedLongitude = "";
    }

    @Test
    public void a91_studentFindsCoachesNearTheCityAndByName() throws Exception {
        // Constructing Steps launches the app and reads the file; nothing plays until through is
        // called.
        Steps s = new Steps("a9-find-coach.txt");
        // Plays every line up to and including the screenshot step and returns the screen text at
        // that point.
        String nearby = s.through("shot a9-find-coach");
        assertTrue(nearby, nearby.contains("rlv_coach_frag[0].tv_coach_name: 李教练"));
        assertTrue(nearby, nearby.contains("rlv_coach_frag[1].tv_coach_name: 张教练"));
        // The coach in another city must not be in the nearby list before a city is picked.
        assertFalse(nearby, nearby.contains("tv_coach_name: 王教练"));
        String found = s.through("type et_search");
        // Any lines between the typing step and this wait play too; only the screen returned after
        // the wait is kept.
        found = s.through("wait");
        assertTrue(found, found.contains("rv_search[0].tv_name: 王教练"));
        s.through("tap tv_search");
        // The toast from the empty address search is the last one collected.
        assertEquals("请输入搜索地址！", s.toasts.get(s.toasts.size() - 1));
        // Picking a city reloads the list for that city: only the Shanghai coach shows, with that
        // coach's address.
        String shanghai = s.through("pick rlv_city_list");
        shanghai = s.through("wait");
        assertTrue(shanghai, shanghai.contains("rlv_coach_frag[0].tv_coach_name: 王教练"));
        assertTrue(shanghai, shanghai.contains("rlv_coach_frag[0].tv_coach_address: 上海市浦东新区"));
        assertFalse(shanghai, shanghai.contains("tv_coach_name: 李教练"));
    }

    @Test
    public void a92_studentSeesCoachDetailAndAppliesForGuidance() throws Exception {
        Steps s = new Steps("a9-find-coach.txt");
        String detail = s.through("shot a9-coach-detail");
        assertTrue(detail, detail.contains("tv_coach_name: 王教练"));
        assertTrue(detail, detail.contains("tv_stu_name: 小美"));
        String reviews = s.through("tap layout_user_evaluation");
        assertTrue(reviews, reviews.contains("方法温和，效果不错"));
        // Plays the rest of the file, where the application is submitted and then submitted again.
        s.through(null);
        assertTrue(s.toasts.toString(), s.toasts.contains("申请已提交，请等待教练通过"));
        // A second application to the same coach is refused with a separate toast.
        assertTrue(s.toasts.toString(), s.toasts.contains("您已申请过该体脂师，请等待通过"));
        // The stored request from user 5 to coach 4 is pending (status 0) and holds the typed
        // reason.
        JsonObject q = request(4, 5);
        assertEquals(0, q.get("status").getAsInt());
        assertEquals("想在春节前减掉五公斤", q.get("content").getAsString());
    }

    @Test
    public void a92_studentWithACoachReviewsFromTheCoachDetail() throws Exception {
        Steps s = new Steps("a9-coach-review.txt");
        String reviews = s.through("shot a9-coach-review");
        assertTrue(s.toasts.toString(), s.toasts.contains("评价成功"));
        assertTrue(reviews, reviews.contains("rv_coach_detail[0].tv_stu_evaluation: 饮食建议很细致"));
        // another coach's page: the review goes to 李教练, whose page was opened and who is not her coach
        s.through(null);
        // The last toast shows the review refused on a coach whose page was opened but who is not
        // the student's coach.
        assertEquals("只有该教练的学员才能评价", s.toasts.get(s.toasts.size() - 1));
    }

    @Test
    public void a93_studentWithACoachSeesThePanelAndComments() throws Exception {
        Steps s = new Steps("a9-my-coach.txt");
        String panel = s.through("shot a9-my-coach");
        assertTrue(panel, panel.contains("tv_name: 李教练"));
        assertTrue(panel, panel.contains("阿强"));
        s.through("tap tv_consulate_coach");
        assertEquals("请填写您的评价内容", s.toasts.get(s.toasts.size() - 1));
        String evaluations = s.through("tap layout_user_evaluation");
        evaluations = s.through("wait");
        assertTrue(evaluations, evaluations.contains("每次称重后都有及时的建议"));
        // Exactly one comment row of user 2 has the typed text, so submitting saved it once.
        assertEquals(1, rows("coach_comments", "user_id", 2).stream().filter(c -> c.get("content").getAsString().equals("每次称重后都有及时的建议")).count());
        s.through(null);
    }

    @Test
    public void a94_coachSeesStudentsByPhaseSearchesAndFollows() throws Exception {
        Steps s = new Steps("a9-coach-students.txt");
        String list = s.through("shot a9-coach-students");
        assertTrue(list, list.contains("rv_coach[0].tv_name: 小悦  ID:2"));
        assertTrue(list, list.contains("rv_coach[1].tv_name: 阿强  ID:3"));
        assertTrue(list, list.contains("tv_num_and_weight: 帮助3人 减脂5.7kg"));
        // The new-students marker must be visible on this screen.
        assertEquals(android.view.View.VISIBLE, s.device.current().findViewById(com.lansavel.lansavel.R.id.v_new_stu_count).getVisibility());
        String keep = s.through("tap layout_shelf_life");
        keep = s.through("wait");
        assertTrue(keep, keep.contains("rv_coach[0].tv_name: 张教练  ID:8"));
        s.through("tap rv_coach/tv_attention");
        s.through("wait");
        assertEquals("关注成功", s.toasts.get(s.toasts.size() - 1));
        // Following sets follow to 1 on the coach_students row of user 3.
        assertEquals(1, rows("coach_students", "user_id", 3).get(0).get("follow").getAsInt());
        // The first enter on the empty search field gives a toast. The second enter is a later
        // line, and any lines before it play first.
        s.through("enter et_search");
        assertEquals("请输入关键字", s.toasts.get(s.toasts.size() - 1));
        s.through("enter et_search");
        String found = s.through("wait");
        assertTrue(found, found.contains("rv_coach[0].tv_name: 阿强  ID:3"));
        assertFalse(found, found.contains("tv_name: 小悦"));
        // Coach 1's profile row must hold the city and area that the steps leave.
        JsonObject place = rows("coach_profiles", "user_id", 1).get(0);
        assertEquals("北京市", place.get("city").getAsString());
        assertEquals("东城区", place.get("area").getAsString());
    }

    @Test
    public void a95_coachAcceptsOneNewStudentAndRefusesAnother() throws Exception {
        // eight older requests wait further down the list
        List<JsonObject> older = new ArrayList<>();
        // Builds eight pending requests for coach 1, alternating users 2 and 3 by i % 2, with
        // creation times on successive days.
        for (int i = 0; i < 8; i++) {
            JsonObject q = new JsonObject();
            q.addProperty("coach_id", 1);
            q.addProperty("user_id", 2 + i % 2);
            q.addProperty("status", 0);
            q.addProperty("created_at", "2026-12-0" + (i + 1) + " 09:00");
            older.add(q);
        }
        synchronized (backend.data()) {
            // The rows are inserted at the front of the table under the data lock, so the
            // new-students list is long enough to pick index 9 below.
            backend.data().table("coach_requests").addAll(0, older);
        }
        Steps s = new Steps("a9-new-students.txt");
        // The finally block removes the added rows even when an assertion fails, so later tests
        // see the table without them.
        try {
            String requests = s.through("shot a9-new-students");
            assertTrue(requests, requests.contains("rv_new_stu[0].tv_stu_nick: 大伟"));
            assertTrue(requests, requests.contains("rv_new_stu[1].tv_stu_nick: 小林"));
            s.through("tap rv_new_stu/tv_refuse");
            s.through("wait");
            // scrolled down, the rows of the two answered requests are reused for waiting ones
            for (String pick : new String[]{"pick rv_new_stu 9", "pick rv_new_stu 0", "pick rv_new_stu 9"}) {
                // Played directly on the device rather than through s, so the file position stays
                // put and these toasts are not collected.
                s.device.play(pick);
                // No row at index 2 to 9 may show an accept label starting with 已; the character
                // class limits the match to those indexes.
                assertFalse(s.device.screen(), Pattern.compile("rv_new_stu\\[[2-9]\\]\\.tv_accept: 已").matcher(s.device.screen()).find());
            }
        } finally {
            synchronized (backend.data()) {
                backend.data().table("coach_requests").removeAll(older);
            }
        }
        // The rest of the file is played after the added requests are gone.
        String students = s.through(null);
        // User 7's request ends with status 1 and user 5's with status 3. User 7's myCoachId
        // becomes 1 and user 5's stays 0.
        assertEquals(1, request(1, 7).get("status").getAsInt());
        assertEquals(3, request(1, 5).get("status").getAsInt());
        assertEquals(1, backend.data().findById(7).myCoachId);
        assertEquals(0, backend.data().findById(5).myCoachId);
        assertTrue(students, students.contains("大伟  ID:7"));
    }

    @Test
    public void a96_coachSeesAStudentsPage() throws Exception {
        Steps s = new Steps("a9-student-page.txt");
        String page = s.through("shot a9-student-page");
        assertTrue(page, page.contains("小悦"));
        assertTrue(page, page.contains("61.5"));
        s.through("keyboard close");
        s.through("wait");
        // The remark typed on the page is stored once the keyboard closes and the wait step
        // passes.
        assertEquals("认真", rows("coach_students", "user_id", 2).get(0).get("remark").getAsString());
        s.through(null);
    }

    @Test
    public void a97_coachSeesTheOwnCoachAndItsEvaluations() throws Exception {
        Steps s = new Steps("a9-own-coach.txt");
        String card = s.through("shot a9-own-coach");
        assertEquals(MyCoachActivity.class, s.device.current().getClass());
        assertTrue(card, card.contains("tv_name: 李教练"));
        String evaluations = s.through("tap rlt_evaluate");
        evaluations = s.through("wait");
        assertEquals(AllEvaluationActivity.class, s.device.current().getClass());
        assertTrue(evaluations, evaluations.contains("很专业，饮食建议很实用"));
        s.through("tap btn_submit_evaluation");
        // Submitting without a score shows the rating toast.
        assertEquals("请为教练评分", s.toasts.get(s.toasts.size() - 1));
        s.through(null);
    }

    @Test
    public void a98_coachAppliesForTheQualificationWithACertificatePhoto() throws Exception {
        Steps s = new Steps("a9-certification.txt");
        s.through("tap btn_ok");
        // With nothing filled in, the name is asked for first; with a name but no photo, the
        // certificate is asked for next.
        assertEquals("请输入姓名", s.toasts.get(s.toasts.size() - 1));
        s.through("tap btn_ok");
        assertEquals("请上传减脂师资格证", s.toasts.get(s.toasts.size() - 1));
        String photo = s.through("shot a9-certificate-photo");
        assertTrue(photo, photo.contains("tv_certification_label: 减脂师资格证"));
        String books = s.through("shot a9-books");
        assertEquals(CoachCertificationTestActivity.class, s.device.current().getClass());
        assertTrue(books, books.contains("tv_title: 减脂师基础教程"));
        assertTrue(s.toasts.toString(), s.toasts.contains("恭喜您认证成功"));
        List<JsonObject> applications = rows("coach_certifications", "user_id", 4);
        // The newest application is the last row for user 4 in table order.
        JsonObject latest = applications.get(applications.size() - 1);
        assertEquals("LS20261219", latest.get("number").getAsString());
        assertTrue(latest.toString(), latest.get("img").getAsString().contains("/static/upload/"));
        // Passing the test opens coach 4's profile, with is_open set to 1.
        assertEquals(1, rows("coach_profiles", "user_id", 4).get(0).get("is_open").getAsInt());
    }

    @Test
    public void aRule_onlyTheCoachsOwnStudentsAreSeenAndOnlyThoseStudentsComment() throws Exception {
        // The aRule tests bypass the app and use the HTTP API with tokens from signIn.
        String coach4 = signIn("13900000004", "coach123");
        JsonObject other = call("GET", "api/coach/get_student?user_id=2", coach4, "");
        // A coach asking for someone who is not his student gets code 403 and a message in the
        // body.
        assertEquals(403, other.get("code").getAsInt());
        assertEquals("该用户不是您的学员", other.get("message").getAsString());
        JsonObject own = call("GET", "api/coach/get_student?user_id=6", coach4, "");
        assertEquals("小美", own.getAsJsonObject("data").getAsJsonObject("userInfo").get("nickName").getAsString());
        // Seven characters exceed the six-character remark limit and are refused; the
        // two-character remark after it is stored.
        assertEquals("备注限制字数为6个!", call("POST", "api/coaches/remark", coach4, "user_id=6&remark=一二三四五六七").get("message").getAsString());
        call("POST", "api/coaches/remark", coach4, "user_id=6&remark=产后");
        own = call("GET", "api/coach/get_student?user_id=6", coach4, "");
        assertEquals("产后", own.getAsJsonObject("data").getAsJsonObject("userInfo").get("remark").getAsString());

        String stranger = signIn("13800000003", "demo123");
        JsonObject refused = call("POST", "api/coach/comment", stranger, "coach_id=4&content=ok&score=5.0");
        assertEquals("只有该教练的学员才能评价", refused.get("message").getAsString());
        JsonObject unrated = call("POST", "api/coach/comment", stranger, "coach_id=1&content=ok&score=0.0");
        // A score of 0.0 is refused with the rating message.
        assertEquals("请为教练评分", unrated.get("message").getAsString());
    }

    @Test
    public void aRule_aCoachHiddenFromSearchLeavesTheNearbyListAndAnsweredRequestsStayAnswered() throws Exception {
        String student = signIn("13800000005", "demo123");
        String coach8 = signIn("13900000008", "coach123");
        // In the nationwide list 张教练 appears. After is_open=0, the Beijing nearby list drops him
        // but keeps 李教练.
        assertTrue(call("GET", "api/coach/index?city=全国", student, "").toString().contains("张教练"));
        call("POST", "api/user/report", coach8, "is_open=0&city_name=");
        JsonObject nearby = call("GET", "api/coach/index?city=北京市&latitude=39.9&longitude=116.4", student, "");
        assertFalse(nearby.toString(), nearby.toString().contains("张教练"));
        assertTrue(nearby.toString(), nearby.toString().contains("李教练"));
        // Reopening without city_name leaves the stored city unchanged.
        call("POST", "api/user/report", coach8, "is_open=1");
        assertEquals("北京市", rows("coach_profiles", "user_id", 8).get(0).get("city").getAsString());

        String coach1 = signIn("13900000001", "coach123");
        // Request 3 was already answered, so answering it again is refused.
        JsonObject again = call("POST", "api/coaches/via_student", coach1, "id=3&status=1");
        assertEquals("该申请不存在或已处理", again.get("message").getAsString());
    }

    /**
     * Logs in with the form fields and returns data.token from the envelope.
     */
    private static String signIn(String mobile, String password) throws Exception {
        return call("POST", "api/user/login", "", "mobile=" + mobile + "&password=" + password)
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** One request to the backend stand-in, as the app makes it; the envelope it answers. */
    private static JsonObject call(String method, String path, String token, String form) throws Exception {
        // Splits the path at the first ?, and the query part is re-encoded like a form.
        String[] parts = path.split("\\?", 2);
        String query = parts.length > 1 ? "?" + encode(parts[1]) : "";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.baseUrl() + parts[0] + query).openConnection();
        c.setRequestMethod(method);
        // The token is sent as it is in Authorization; an empty token sends no header.
        if (!token.isEmpty()) c.setRequestProperty("Authorization", token);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(encode(form).getBytes(StandardCharsets.UTF_8));
        }
        // For codes of 400 and above it reads the error stream, so a 403's JSON envelope is parsed
        // instead of throwing.
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new com.google.gson.JsonParser().parse(r).getAsJsonObject();
        }
    }

    /**
     * URL-encodes each key and value in UTF-8 and rejoins them with &. Empty pairs are dropped and
     * a pair without = gets an empty value, so a=1&&b becomes a=1&b=.
     */
    private static String encode(String form) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            if (sb.length() > 0) sb.append('&');
            sb.append(java.net.URLEncoder.encode(kv[0], "UTF-8")).append('=').append(java.net.URLEncoder.encode(kv.length > 1 ? kv[1] : "", "UTF-8"));
        }
        return sb.toString();
    }

    /** A steps file played a part at a time. */
    private static final class Steps {
        /**
         * The app is launched as soon as a Steps is created.
         */
        final Device device = new Device().launch();
        final List<String> lines = new ArrayList<>();
        /**
         * Index of the next line to play; it only moves forward.
         */
        int next;
        /**
         * Text of each toast a step showed, in order.
         */
        final List<String> toasts = new ArrayList<>();

        Steps(String name) throws Exception {
            // Reads the whole steps file from the /start/ test resources into lines.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    CoachJobsTest.class.getResourceAsStream("/start/" + name), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) lines.add(line);
            }
        }

        /** Plays up to and with the first line from here that starts with the text (all when null). */
        String through(String text) throws Exception {
            while (next < lines.size()) {
                String line = lines.get(next++);
                // Counting toasts before the step means only a step that shows a toast adds text;
                // if a step shows several, only the latest is kept.
                int before = ShadowToast.shownToastCount();
                device.play(line);
                if (ShadowToast.shownToastCount() > before) toasts.add(ShadowToast.getTextOfLatestToast());
                // The matching line itself is played before the screen is returned.
                if (text != null && line.startsWith(text)) return device.screen();
            }
            // A text that matches no remaining line fails the test; null plays to the end and
            // returns the last screen.
            if (text != null) throw new AssertionError("no step " + text);
            return device.screen();
        }
    }

    private static List<JsonObject> rows(String table, String key, int value) {
        BackendData data = backend.data();
        List<JsonObject> out = new ArrayList<>();
        synchronized (data) {
            for (JsonObject row : data.table(table)) {
                // Unlike the rows in ActivityJobsTest, rows without the key are skipped here
                // instead of failing.
                if (row.has(key) && row.get(key).getAsInt() == value) out.add(row.deepCopy());
            }
        }
        return out;
    }

    /**
     * Returns the first request from the user to the coach in table order, as a copy, or null if
     * there is none.
     */
    private static JsonObject request(int coachId, int userId) {
        for (JsonObject q : rows("coach_requests", "coach_id", coachId)) {
            if (q.get("user_id").getAsInt() == userId) return q;
        }
        return null;
    }
}
