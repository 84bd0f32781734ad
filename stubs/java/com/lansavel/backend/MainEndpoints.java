package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansavel.backend.BackendData.User;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend stand-in for the app's server: the main screen and the home dashboard.
 * Paths as in ApiConfig: noticePopupPath (bean NoticeBean: data id, title, content, fast_copy),
 * questionnaireHaveReportPath (QuestionHaveReportInfo: data.have_report), fatInfoSupportPath
 * (GetHomeUtilInfo: fat_loss, courses, my_coach, coaches, official).
 * <p>
 * Tables: the {@code notices} that carry a fast_copy pop up (user_id: 0 or absent for everyone), each shown
 * once to a user ({@code popup_notice_views}: notice_id, user_id). The home figures read the tables
 * other areas keep: {@code fat_records} (user_id, account_id, weight: the latest row by id is the
 * current weight), {@code courses} (id, title, img_url, length_time) and {@code questionnaire_answers}
 * (user_id).
 */
final class MainEndpoints {

    static final String NOTICE_POPUP = "api/notice/popup";
    static final String HAVE_REPORT = "api/questionnaire/have/report";
    static final String HOME_INFO = "api/fat/get_info_support";

    /** How many courses and recommended coaches the home tab shows. */
    static final int HOME_COURSES = 3;
    static final int HOME_COACHES = 3;

    private final BackendData data;

    private MainEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final MainEndpoints e = new MainEndpoints(data);
        server.route("GET", NOTICE_POPUP, e::noticePopup);
        server.route("GET", HAVE_REPORT, e::haveReport);
        server.route("GET", HOME_INFO, e::homeInfo);
    }

    /**
     * GET notice/popup: the newest notice for the user (or for everyone) that the user has not been
     * shown yet, marked shown; an empty notice when there is none.
     */
    Reply noticePopup(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject out = new JsonObject();
        synchronized (data) {
            JsonObject newest = null;
            for (JsonObject n : data.table("notices")) {
                int to = integer(n, "user_id");
                if (!text(n, "fast_copy").isEmpty() && (to == 0 || to == me.id) && !seen(integer(n, "id"), me.id)
                        && (newest == null || integer(n, "id") > integer(newest, "id"))) {
                    newest = n;
                }
            }
            if (newest != null) {
                JsonObject view = new JsonObject();
                view.addProperty("notice_id", integer(newest, "id"));
                view.addProperty("user_id", me.id);
                data.table("popup_notice_views").add(view);
                out.addProperty("id", integer(newest, "id"));
                out.addProperty("title", text(newest, "title"));
                out.addProperty("content", text(newest, "content"));
                out.addProperty("fast_copy", text(newest, "fast_copy"));
            }
        }
        return Reply.ok("请求成功", out);
    }

    /** GET questionnaire/have/report: have_report 1 when the user has an assessment report, else 0. */
    Reply haveReport(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        int have = 0;
        synchronized (data) {
            for (JsonObject row : data.table("questionnaire_answers")) {
                if (integer(row, "user_id") == me.id) {
                    have = 1;
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("have_report", have);
        return Reply.ok("请求成功", out);
    }

    /**
     * GET fat/get_info_support?account_id=: the home tab's figures for the user (account_id 0 or
     * empty) or one of their family members: the first and the latest weight (the profile's weight
     * given in the profile, else the first measured), a few courses, the user's coach and the coaches who helped their
     * students lose the most.
     */
    Reply homeInfo(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String account = r.text("account_id").isEmpty() ? "0" : r.text("account_id");
        JsonObject out = new JsonObject();
        synchronized (data) {
            List<JsonObject> mine = measurements(me.id, account);
            String init = "0".equals(account) && !me.weight.isEmpty() ? me.weight
                    : mine.isEmpty() ? "" : text(mine.get(0), "weight");
            String current = mine.isEmpty() ? init : text(mine.get(mine.size() - 1), "weight");
            JsonObject fatLoss = new JsonObject();
            fatLoss.addProperty("init_weight", init);
            fatLoss.addProperty("current_weight", current);
            out.add("fat_loss", fatLoss);
            BigDecimal lost = number(init).subtract(number(current));
            out.addProperty("fat_loss_message", mine.isEmpty() ? "上秤称重，记录您的减脂进度"
                    : lost.signum() > 0 ? "已减重" + lost.stripTrailingZeros().toPlainString() + "kg，继续加油" : "体重未下降，坚持减脂计划");

            JsonArray courses = new JsonArray();
            for (JsonObject c : data.table("courses")) {
                if (courses.size() == HOME_COURSES) {
                    break;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", integer(c, "id"));
                o.addProperty("title", text(c, "title"));
                o.addProperty("img_url", text(c, "img_url"));
                o.addProperty("length_time", text(c, "length_time"));
                courses.add(o);
            }
            out.add("courses", courses);
            out.addProperty("course_message", courses.size() == 0 ? "暂无课程" : "精选课程");
            out.addProperty("activity_id", 0);
            out.addProperty("activity_image", "");

            JsonObject myCoach = new JsonObject();
            User coach = me.myCoachId == 0 ? null : data.findById(me.myCoachId);
            myCoach.addProperty("id", coach == null ? 0 : coach.id);
            myCoach.addProperty("nick_name", coach == null ? "" : coach.nickName);
            myCoach.addProperty("head_url", coach == null ? "" : coach.headUrl);
            out.add("my_coach", myCoach);

            List<User> coaches = new ArrayList<>();
            for (User u : data.users()) {
                if (u.isCoach()) {
                    coaches.add(u);
                }
            }
            final List<BigDecimal> helped = new ArrayList<>();
            for (User c : coaches) {
                helped.add(helpedLose(c));
            }
            final List<User> order = new ArrayList<>(coaches);
            Collections.sort(coaches, new Comparator<User>() {
                @Override
                public int compare(User a, User b) {
                    int byHelp = helped.get(order.indexOf(b)).compareTo(helped.get(order.indexOf(a)));
                    return byHelp != 0 ? byHelp : Integer.compare(a.id, b.id);
                }
            });
            JsonArray recommended = new JsonArray();
            for (User c : coaches.subList(0, Math.min(HOME_COACHES, coaches.size()))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("nick_name", c.nickName);
                o.addProperty("head_url", c.headUrl);
                o.addProperty("help_fat", helped.get(order.indexOf(c)).stripTrailingZeros().toPlainString());
                recommended.add(o);
            }
            out.add("coaches", recommended);

            JsonObject official = new JsonObject();
            official.addProperty("url", "");
            official.addProperty("price", "");
            JsonObject officialCoach = new JsonObject();
            officialCoach.addProperty("id", 0);
            officialCoach.addProperty("nick_name", "");
            official.add("coach", officialCoach);
            out.add("official", official);
        }
        return Reply.ok("请求成功", out);
    }

    // ------------------------------------------------------------------ helpers (under the data's lock)

    private boolean seen(int noticeId, int userId) {
        for (JsonObject v : data.table("popup_notice_views")) {
            if (integer(v, "notice_id") == noticeId && integer(v, "user_id") == userId) {
                return true;
            }
        }
        return false;
    }

    /** A user's (or family member's) measurements, oldest first. */
    private List<JsonObject> measurements(int userId, String accountId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : data.table("fat_records")) {
            String account = text(m, "account_id").isEmpty() ? "0" : text(m, "account_id");
            if (integer(m, "user_id") == userId && account.equals(accountId)) {
                rows.add(m);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(integer(a, "id"), integer(b, "id"));
            }
        });
        return rows;
    }

    /** The weight a coach's students have lost together: each one's first weight less their latest. */
    private BigDecimal helpedLose(User coach) {
        BigDecimal sum = BigDecimal.ZERO;
        for (User s : data.users()) {
            if (s.myCoachId == coach.id) {
                List<JsonObject> rows = measurements(s.id, "0");
                if (!rows.isEmpty()) {
                    BigDecimal first = s.weight.isEmpty() ? number(text(rows.get(0), "weight")) : number(s.weight);
                    BigDecimal lost = first.subtract(number(text(rows.get(rows.size() - 1), "weight")));
                    if (lost.signum() > 0) {
                        sum = sum.add(lost);
                    }
                }
            }
        }
        return sum;
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static int integer(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return UserEndpoints.parseInt(e.getAsString(), 0);
        }
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
