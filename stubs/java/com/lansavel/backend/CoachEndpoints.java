/*
 * Serves the coach and student API paths over the in-memory JSON tables and users held by
 * BackendData; register creates one instance and binds each path and method to a handler. Every
 * handler first resolves the signed-in user through UserEndpoints.requireUser, directly or via
 * requireCoach, which also demands a coach. Most handlers then validate parameters and read or
 * change the tables and users while holding the lock on the shared data object, before wrapping
 * the result in a Reply. A student's request in coach_requests starts waiting and becomes accepted
 * or refused through answerRequest; acceptance sets the student's coach and fills their
 * coach_students row. Comments, weight records and profiles feed the derived figures: average
 * grade, fat lost and student counts.
 */
package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lansavel.backend.BackendData.User;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in for the app's server: coaches and their students. A
 * student's coach is the user's my_coach_id; the tables (seeded after "_a9") hold the rest:
 * coach_profiles (a coach's city, place and introduction, by user_id), coach_students (a student's
 * phase 1/2/4, follow flag and the coach's remark, by user_id), coach_requests (a student's request
 * for guidance: status 0 waiting, 1 accepted, 3 refused), coach_comments (score 1-5),
 * student_records (a student's weight and body-fat rate by day), coach_certifications and
 * auth_books (the books of the certification: title, content, img). Answers
 * have the shape of the beans the screens read: CoachListInfo, CoachSearchInfo, CoachInfo (and
 * GetCoachInfo's fields on coach_info), CoachStudentsInfo, CoachContentsInfo, CoachsIndexInfo,
 * NewStudentInfo2, CoachsStudentInfo, StudentRecordInfo, BooleanResultInfo.
 */
final class CoachEndpoints {

    static final String COACH_INDEX = "api/coach/index";
    static final String SEARCH_COACH = "api/user/seach_coach";
    static final String COACH_DETAIL = "api/coach/coach_detail";
    static final String COACH_INFO = "api/coach/coach_info";
    static final String COACH_STUDENT = "api/coach/coach_student";
    static final String COACH_COMMENT_LIST = "api/coach/coach_comment";
    static final String COMMENT = "api/coach/comment";
    static final String APPLY = "api/coach/apply";
    static final String GET_STUDENT = "api/coach/get_student";
    static final String COACHES_INDEX = "api/coaches/index";
    static final String IS_NEW_STUDENT = "api/coaches/is_new_student";
    static final String NEW_STUDENTS = "api/coaches/student";
    static final String VIA_STUDENT = "api/coaches/via_student";
    static final String FOLLOW = "api/coaches/follow";
    static final String REMARK = "api/coaches/remark";
    static final String STUDENT_FAT = "api/coaches/get_student_fat";
    static final String CERTIFICATION = "api/coaches/coach_certification";
    static final String REPORT = "api/user/report";
    static final String AUTH_BOOKS = "api/coaches/auth_book";

    static final int WAITING = 0;
    static final int ACCEPTED = 1;
    static final int REFUSED = 3;

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private final BackendData data;

    private CoachEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final CoachEndpoints e = new CoachEndpoints(data);
        server.route("GET", COACH_INDEX, e::nearbyCoaches);
        server.route("GET", SEARCH_COACH, e::searchCoaches);
        server.route("GET", COACH_DETAIL, e::coachDetail);
        server.route("GET", COACH_INFO, e::coachInfo);
        server.route("GET", COACH_STUDENT, e::coachStudents);
        server.route("GET", COACH_COMMENT_LIST, e::coachComments);
        server.route("POST", COMMENT, e::comment);
        server.route("POST", APPLY, e::apply);
        server.route("GET", GET_STUDENT, e::student);
        server.route("GET", COACHES_INDEX, e::myStudents);
        server.route("GET", IS_NEW_STUDENT, e::isNewStudent);
        server.route("GET", NEW_STUDENTS, e::newStudents);
        server.route("POST", VIA_STUDENT, e::answerRequest);
        server.route("POST", FOLLOW, e::follow);
        server.route("POST", REMARK, e::remark);
        server.route("GET", STUDENT_FAT, e::studentFat);
        server.route("POST", CERTIFICATION, e::certification);
        server.route("POST", REPORT, e::report);
        server.route("GET", AUTH_BOOKS, e::authBooks);
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    // ------------------------------------------------------------------ a student looks for a coach

    /**
     * GET coach/index?latitude=&longitude=&city=: the coaches open to search, in the city given
     * (all for none or 全国), nearest first when a position is given, else best graded first.
     */
    Reply nearbyCoaches(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        String city = r.text("city");
        final double lat = parseDouble(r.text("latitude"));
        final double lng = parseDouble(r.text("longitude"));
        JsonArray list = new JsonArray();
        synchronized (data) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : data.table("coach_profiles")) {
                User coach = data.findById(p.get("user_id").getAsInt());
                if (coach == null || !coach.isCoach() || integer(p, "is_open", 1) != 1) {
                    continue;
                }
                if (!city.isEmpty() && !city.equals("全国") && !sameCity(city, text(p, "city"))) {
                    continue;
                }
                found.add(p);
            }
            if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                found.sort(Comparator.comparingDouble(p -> distance(lat, lng, p)));
            } else {
                found.sort(Comparator.comparingDouble(p -> -grade(p.get("user_id").getAsInt())));
            }
            for (JsonObject p : found) {
                User coach = data.findById(p.get("user_id").getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(coach.id));
                o.addProperty("name", coach.nickName);
                o.addProperty("headUrl", coach.headUrl);
                o.addProperty("area", text(p, "city") + text(p, "area"));
                o.addProperty("people", students(coach.id).size());
                o.addProperty("fat", one(fatLost(coach.id)));
                o.addProperty("grade", grade(coach.id));
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return Reply.ok("请求成功", out);
    }

    /** GET user/seach_coach?keyword=&page=: coaches whose name holds the keyword, 10 a page. */
    Reply searchCoaches(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        String keyword = r.text("keyword");
        int page = Math.max(1, UserEndpoints.parseInt(r.text("page"), 1));
        List<JsonObject> found = new ArrayList<>();
        synchronized (data) {
            for (User u : data.users()) {
                if (u.isCoach() && !keyword.isEmpty() && (u.nickName.contains(keyword) || String.valueOf(u.id).equals(keyword))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", String.valueOf(u.id));
                    o.addProperty("nickName", u.nickName);
                    o.addProperty("headUrl", u.headUrl);
                    o.addProperty("grade", String.valueOf(grade(u.id)));
                    found.add(o);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("allPage", pages(found.size(), 10));
        out.add("data", page(found, page, 10));
        return Reply.ok("请求成功", out);
    }

    /** GET coach/coach_detail?coach_id=: CoachInfo with the first pages of students and comments. */
    Reply coachDetail(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        User coach = coach(r.text("coach_id"));
        JsonObject out = new JsonObject();
        synchronized (data) {
            out.add("userInfo", coachSummary(coach));
            out.add("coachStudent", studentPage(coach, 1, 10));
            out.add("coachComment", commentPage(coach, 1, 10));
        }
        return Reply.ok("请求成功", out);
    }

    /**
     * GET coach/coach_info?coach_id=: the coach's card, as CoachInfo (data.userInfo) and as
     * GetCoachInfo (the same fields in data, snake_case).
     */
    Reply coachInfo(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        User coach = coach(r.text("coach_id"));
        JsonObject out = new JsonObject();
        synchronized (data) {
            JsonObject summary = coachSummary(coach);
            out.add("userInfo", summary);
            out.addProperty("name", coach.nickName);
            out.addProperty("head_url", coach.headUrl);
            out.addProperty("people", summary.get("people").getAsString());
            out.addProperty("fat", summary.get("fat").getAsString());
            out.addProperty("grade", summary.get("grade").getAsString());
            out.addProperty("desc", summary.get("desc").getAsString());
        }
        return Reply.ok("请求成功", out);
    }

    /**
     * GET coach/coach_student?coach_id=&page=&limit=: the coach's students (CoachStudentsInfo); none
     * for no coach (coach_id empty or 0, a student's panel before a coach is bound).
     */
    Reply coachStudents(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        if (UserEndpoints.parseInt(r.text("coach_id"), 0) == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("allPage", 1);
            none.add("list", new JsonArray());
            return Reply.ok("请求成功", none);
        }
        User coach = coach(r.text("coach_id"));
        synchronized (data) {
            return Reply.ok("请求成功", studentPage(coach, pageOf(r), limitOf(r)));
        }
    }

    /** GET coach/coach_comment?coach_id=&page=&limit=: the coach's comments, newest first. */
    Reply coachComments(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        User coach = coach(r.text("coach_id"));
        synchronized (data) {
            return Reply.ok("请求成功", commentPage(coach, pageOf(r), limitOf(r)));
        }
    }

    /** POST coach/comment: coach_id, content, score (1-5). Only the coach's own students comment. */
    Reply comment(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        User coach = coach(r.text("coach_id"));
        String content = r.text("content");
        double score = parseDouble(r.text("score"));
        if (content.isEmpty()) {
            throw fail("请填写您的评价内容");
        }
        if (Double.isNaN(score) || Math.round(score) < 1 || Math.round(score) > 5) {
            throw fail("请为教练评分");
        }
        synchronized (data) {
            if (me.myCoachId != coach.id) {
                throw fail("只有该教练的学员才能评价");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", data.nextId("coach_comments"));
            c.addProperty("coach_id", coach.id);
            c.addProperty("user_id", me.id);
            c.addProperty("content", content);
            c.addProperty("score", (int) Math.round(score));
            c.addProperty("created_at", now());
            data.table("coach_comments").add(c);
        }
        return Reply.ok("评价成功", new JsonPrimitive(true));
    }

    /** POST coach/apply: coach_id, content. A student without a coach asks the coach for guidance. */
    Reply apply(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        User coach = coach(r.text("coach_id"));
        synchronized (data) {
            if (me.isCoach()) {
                throw fail("体脂师不能申请指导");
            }
            if (me.myCoachId != 0) {
                throw fail("您已有专属体脂师");
            }
            for (JsonObject q : data.table("coach_requests")) {
                if (integer(q, "user_id", 0) == me.id && integer(q, "coach_id", 0) == coach.id && integer(q, "status", 0) == WAITING) {
                    throw fail("您已申请过该体脂师，请等待通过");
                }
            }
            JsonObject q = new JsonObject();
            q.addProperty("id", data.nextId("coach_requests"));
            q.addProperty("coach_id", coach.id);
            q.addProperty("user_id", me.id);
            q.addProperty("content", r.text("content"));
            q.addProperty("status", WAITING);
            q.addProperty("created_at", now());
            data.table("coach_requests").add(q);
        }
        return Reply.ok("申请已提交", new JsonPrimitive(true));
    }

    // ------------------------------------------------------------------ a coach and the students

    /**
     * GET coaches/index?keyword=: the signed-in coach's students by phase (one: 1 reduce-fat,
     * two: 2 active, four: 4 keep), filtered by name or id, followed ones first; and the coach's
     * own summary (myInfo).
     */
    Reply myStudents(Request r) throws ApiException {
        User me = requireCoach(r);
        String keyword = r.text("keyword");
        JsonObject out = new JsonObject();
        synchronized (data) {
            JsonArray one = new JsonArray();
            JsonArray two = new JsonArray();
            JsonArray three = new JsonArray();
            JsonArray four = new JsonArray();
            List<User> students = students(me.id);
            students.sort(Comparator.comparingInt(u -> isFollowed(u) ? 0 : 1));
            for (User s : students) {
                if (!keyword.isEmpty() && !s.nickName.contains(keyword) && !String.valueOf(s.id).equals(keyword)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("userId", String.valueOf(s.id));
                o.addProperty("nickName", s.nickName);
                o.addProperty("headUrl", s.headUrl);
                o.addProperty("gender", String.valueOf(s.gender));
                o.addProperty("age", UserEndpoints.age(s.birthday));
                List<JsonObject> records = records(s.id);
                o.addProperty("lastLogin", records.isEmpty() ? "" : text(records.get(records.size() - 1), "day"));
                o.addProperty("isFollow", isFollowed(s) ? "1" : "0");
                o.add("fat_arr", fatArr(s));
                int phase = integer(studentRow(s.id), "phase", 1);
                (phase == 2 ? two : phase == 4 ? four : phase == 3 ? three : one).add(o);
            }
            out.add("one", one);
            out.add("two", two);
            out.add("three", three);
            out.add("four", four);
            JsonObject summary = coachSummary(me);
            JsonObject myInfo = new JsonObject();
            myInfo.addProperty("name", me.nickName);
            myInfo.addProperty("headUrl", me.headUrl);
            myInfo.add("people", summary.get("people"));
            myInfo.add("fat", summary.get("fat"));
            myInfo.add("grade", summary.get("grade"));
            out.add("myInfo", myInfo);
        }
        return Reply.ok("请求成功", out);
    }

    /** GET coaches/is_new_student: data false while a request waits for the coach (the badge shows). */
    Reply isNewStudent(Request r) throws ApiException {
        User me = requireCoach(r);
        synchronized (data) {
            for (JsonObject q : data.table("coach_requests")) {
                if (integer(q, "coach_id", 0) == me.id && integer(q, "status", 0) == WAITING) {
                    return Reply.ok("请求成功", new JsonPrimitive(false));
                }
            }
        }
        return Reply.ok("请求成功", new JsonPrimitive(true));
    }

    /** GET coaches/student?page=&limit=: the requests to the signed-in coach, newest first. */
    Reply newStudents(Request r) throws ApiException {
        User me = requireCoach(r);
        List<JsonObject> rows = new ArrayList<>();
        synchronized (data) {
            for (JsonObject q : data.table("coach_requests")) {
                User s = data.findById(integer(q, "user_id", 0));
                if (integer(q, "coach_id", 0) != me.id || s == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("user_id", s.id);
                o.addProperty("nick_name", s.nickName);
                o.addProperty("head_url", s.headUrl);
                o.addProperty("weight", s.weight.isEmpty() ? "0" : s.weight);
                o.addProperty("created_at", text(q, "created_at"));
                o.addProperty("status", integer(q, "status", 0));
                rows.add(0, o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", page(rows, pageOf(r), limitOf(r)));
        return Reply.ok("请求成功", out);
    }

    /**
     * POST coaches/via_student: id (the student's user id), status 1 accept or 3 refuse. Answers the
     * student's waiting request; an accepted student gets this coach and starts in phase 1.
     */
    Reply answerRequest(Request r) throws ApiException {
        User me = requireCoach(r);
        int userId = UserEndpoints.parseInt(r.text("id"), -1);
        int status = UserEndpoints.parseInt(r.text("status"), -1);
        if (status != ACCEPTED && status != REFUSED) {
            throw fail("操作类型错误");
        }
        synchronized (data) {
            JsonObject request = null;
            for (JsonObject q : data.table("coach_requests")) {
                if (integer(q, "coach_id", 0) == me.id && integer(q, "user_id", 0) == userId && integer(q, "status", 0) == WAITING) {
                    request = q;
                }
            }
            if (request == null) {
                throw fail("该申请不存在或已处理");
            }
            User student = data.findById(userId);
            if (status == ACCEPTED) {
                if (student == null || student.myCoachId != 0) {
                    throw fail("该学员已有体脂师");
                }
                student.myCoachId = me.id;
                student.referee = me.mobile;
                JsonObject row = studentRow(userId);
                if (!row.has("user_id")) {
                    row.addProperty("user_id", userId);
                    data.table("coach_students").add(row);
                }
                row.addProperty("phase", 1);
                row.addProperty("follow", 0);
                row.addProperty("remark", "");
                row.addProperty("joined_at", now());
            }
            request.addProperty("status", status);
        }
        return Reply.ok(status == ACCEPTED ? "已同意" : "已拒绝", new JsonPrimitive(true));
    }

    /** POST coaches/follow: user_id (a student of the signed-in coach), type 1 follow, 2 unfollow. */
    Reply follow(Request r) throws ApiException {
        User me = requireCoach(r);
        User student = myStudent(me, r.text("user_id"));
        String type = r.text("type");
        if (!type.equals("1") && !type.equals("2")) {
            throw fail("操作类型错误");
        }
        synchronized (data) {
            JsonObject row = studentRow(student.id);
            if (!row.has("user_id")) {
                row.addProperty("user_id", student.id);
                data.table("coach_students").add(row);
            }
            row.addProperty("follow", type.equals("1") ? 1 : 0);
        }
        return Reply.ok(type.equals("1") ? "关注成功" : "取消关注成功", new JsonPrimitive(true));
    }

    /** POST coaches/remark: user_id, remark (up to 6 characters; empty clears it). */
    Reply remark(Request r) throws ApiException {
        User me = requireCoach(r);
        User student = myStudent(me, r.text("user_id"));
        String remark = r.text("remark");
        if (remark.codePointCount(0, remark.length()) > 6) {
            throw fail("备注限制字数为6个!");
        }
        synchronized (data) {
            JsonObject row = studentRow(student.id);
            if (!row.has("user_id")) {
                row.addProperty("user_id", student.id);
                data.table("coach_students").add(row);
            }
            row.addProperty("remark", remark);
        }
        return Reply.ok("修改成功", new JsonPrimitive(true));
    }

    /** GET coach/get_student?user_id=: a student of the signed-in coach with the weight records. */
    Reply student(Request r) throws ApiException {
        User me = requireCoach(r);
        User s = myStudent(me, r.text("user_id"));
        JsonObject out = new JsonObject();
        synchronized (data) {
            JsonObject info = new JsonObject();
            info.addProperty("nickName", s.nickName);
            info.addProperty("headUrl", s.headUrl);
            info.addProperty("sex", s.gender);
            info.addProperty("age", UserEndpoints.age(s.birthday));
            info.addProperty("height", s.height == Math.rint(s.height) ? String.valueOf((int) s.height) : String.valueOf(s.height));
            info.addProperty("standardWeight", s.height > 0 ? one(22 * s.height * s.height / 10000.0) : "0");
            JsonObject row = studentRow(s.id);
            info.addProperty("regTime", row.has("joined_at") ? text(row, "joined_at").substring(0, Math.min(10, text(row, "joined_at").length())) : "");
            info.addProperty("remark", text(row, "remark"));
            out.add("userInfo", info);
            JsonArray weights = new JsonArray();
            List<JsonObject> records = records(s.id);
            for (int i = records.size() - 1; i >= 0; i--) {
                weights.add(weightItem(records.get(i)));
            }
            out.add("weightList", weights);
        }
        return Reply.ok("请求成功", out);
    }

    /** GET coaches/get_student_fat?user_id=: ["N天内", "减脂Xkg", "体脂率下降Y%"] from the first to the latest record. */
    Reply studentFat(Request r) throws ApiException {
        User me = requireCoach(r);
        User s = myStudent(me, r.text("user_id"));
        JsonArray out = new JsonArray();
        synchronized (data) {
            List<JsonObject> records = records(s.id);
            if (records.size() >= 2) {
                JsonObject first = records.get(0);
                JsonObject last = records.get(records.size() - 1);
                out.add(days(text(first, "day"), text(last, "day")) + "天内");
                out.add("减脂" + one(Math.max(0, fatMass(first) - fatMass(last))) + "kg");
                out.add("体脂率下降" + one(Math.max(0, parseDouble(text(first, "fat_rate")) - parseDouble(text(last, "fat_rate")))) + "%");
            }
        }
        return Reply.ok("请求成功", out);
    }

    // ------------------------------------------------------------------ certification

    /**
     * POST coaches/coach_certification: name, mobile, img (an uploaded certificate), number (the
     * certification account). Stores the application; the signed-in user's latest one counts.
     */
    Reply certification(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String name = r.text("name");
        String mobile = r.text("mobile");
        String img = r.text("img");
        String number = r.text("number");
        if (name.isEmpty()) {
            throw fail("请输入姓名");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            throw fail("手机号格式不正确");
        }
        if (number.isEmpty()) {
            throw fail("请输入减脂师认证账号");
        }
        if (img.isEmpty()) {
            throw fail("请上传减脂师资格证");
        }
        synchronized (data) {
            JsonObject c = new JsonObject();
            c.addProperty("id", data.nextId("coach_certifications"));
            c.addProperty("user_id", me.id);
            c.addProperty("name", name);
            c.addProperty("mobile", mobile);
            c.addProperty("img", img);
            c.addProperty("number", number);
            c.addProperty("status", 1);
            c.addProperty("created_at", now());
            data.table("coach_certifications").add(c);
        }
        return Reply.ok("认证成功", new JsonPrimitive(true));
    }

    /** GET coaches/auth_book: the certification books, as AuthBookInfo reads them. */
    Reply authBooks(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        JsonArray out = data.copyOf("auth_books");
        return Reply.ok("请求成功", out);
    }

    /**
     * POST user/report: any of is_open (1 found by students), province_name, city_name,
     * area_name, latitude, longitude. Stores the signed-in user's place (a coach's service area);
     * an empty value (no location yet) keeps the stored one.
     */
    Reply report(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject p = null;
            for (JsonObject row : data.table("coach_profiles")) {
                if (integer(row, "user_id", 0) == me.id) {
                    p = row;
                }
            }
            if (p == null) {
                p = new JsonObject();
                p.addProperty("user_id", me.id);
                data.table("coach_profiles").add(p);
            }
            if (r.has("is_open")) {
                p.addProperty("is_open", r.text("is_open").equals("1") ? 1 : 0);
            }
            String[][] fields = {{"province_name", "province"}, {"city_name", "city"}, {"area_name", "area"}};
            for (String[] f : fields) {
                if (!r.text(f[0]).isEmpty()) {
                    p.addProperty(f[1], r.text(f[0]));
                }
            }
            for (String f : new String[]{"latitude", "longitude"}) {
                double v = parseDouble(r.text(f));
                if (!Double.isNaN(v)) {
                    p.addProperty(f, v);
                }
            }
        }
        return Reply.ok("请求成功", new JsonPrimitive(true));
    }

    // ------------------------------------------------------------------ shapes

    /** CoachInfo.DataBean.UserInfoBean. Call under the data's lock. */
    private JsonObject coachSummary(User coach) {
        JsonObject o = new JsonObject();
        o.addProperty("name", coach.nickName);
        o.addProperty("headUrl", coach.headUrl);
        o.addProperty("desc", text(profile(coach.id), "desc"));
        o.addProperty("grade", grade(coach.id));
        o.addProperty("people", students(coach.id).size());
        o.addProperty("fat", one(fatLost(coach.id)));
        o.addProperty("commentPeople", comments(coach.id).size());
        return o;
    }

    /** CoachStudentsInfo.DataBean: the students as comment rows. Call under the data's lock. */
    private JsonObject studentPage(User coach, int page, int limit) {
        List<JsonObject> rows = new ArrayList<>();
        for (User s : students(coach.id)) {
            JsonObject o = person(s);
            o.addProperty("contentTime", text(studentRow(s.id), "joined_at"));
            o.addProperty("content", "");
            o.addProperty("grade", 0);
            rows.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("allPage", pages(rows.size(), limit));
        out.add("list", page(rows, page, limit));
        return out;
    }

    /** CoachContentsInfo.DataBean: list.allPage and list.comment, newest first. Call under the lock. */
    private JsonObject commentPage(User coach, int page, int limit) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : comments(coach.id)) {
            User author = data.findById(integer(c, "user_id", 0));
            if (author == null) {
                continue;
            }
            JsonObject o = person(author);
            o.addProperty("contentTime", text(c, "created_at"));
            o.addProperty("content", text(c, "content"));
            o.addProperty("grade", integer(c, "score", 0));
            rows.add(0, o);
        }
        JsonObject list = new JsonObject();
        list.addProperty("allPage", pages(rows.size(), limit));
        list.add("comment", page(rows, page, limit));
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    /** The person fields of CoachContentsInfo's CommentBean. */
    private JsonObject person(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("name", u.nickName);
        o.addProperty("headUrl", u.headUrl);
        o.addProperty("gender", u.gender == 2 ? "女" : "男");
        o.addProperty("age", UserEndpoints.age(u.birthday));
        o.add("fat_arr", fatArr(u));
        return o;
    }

    /** Latest weight and body-fat rate as title/value pairs ("" values without a record). */
    private JsonArray fatArr(User u) {
        List<JsonObject> records = records(u.id);
        JsonObject last = records.isEmpty() ? null : records.get(records.size() - 1);
        JsonArray arr = new JsonArray();
        JsonObject w = new JsonObject();
        w.addProperty("title", "体重");
        w.addProperty("value", last == null ? (u.weight.isEmpty() ? "0kg" : u.weight + "kg") : text(last, "weight") + "kg");
        arr.add(w);
        JsonObject f = new JsonObject();
        f.addProperty("title", "体脂率");
        f.addProperty("value", last == null ? "0%" : text(last, "fat_rate") + "%");
        arr.add(f);
        return arr;
    }

    private static JsonObject weightItem(JsonObject record) {
        JsonObject o = new JsonObject();
        o.addProperty("id", integer(record, "id", 0));
        o.addProperty("day", text(record, "day"));
        o.addProperty("weight", text(record, "weight"));
        o.addProperty("fatRate", text(record, "fat_rate"));
        return o;
    }

    // ------------------------------------------------------------------ stored data (under the lock)

    private User coach(String idText) throws ApiException {
        User coach = data.findById(UserEndpoints.parseInt(idText, -1));
        if (coach == null || !coach.isCoach()) {
            throw fail("体脂师不存在");
        }
        return coach;
    }

    private User requireCoach(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        if (!me.isCoach()) {
            throw new ApiException(BackendServer.CODE_FORBIDDEN, "您还不是体脂师");
        }
        return me;
    }

    private User myStudent(User coach, String idText) throws ApiException {
        User s = data.findById(UserEndpoints.parseInt(idText, -1));
        if (s == null) {
            throw fail("学员不存在");
        }
        if (s.myCoachId != coach.id) {
            throw new ApiException(BackendServer.CODE_FORBIDDEN, "该用户不是您的学员");
        }
        return s;
    }

    /** The coach's students in id order. */
    private List<User> students(int coachId) {
        List<User> out = new ArrayList<>();
        for (User u : data.users()) {
            if (u.myCoachId == coachId && u.id != coachId) {
                out.add(u);
            }
        }
        return out;
    }

    private JsonObject profile(int coachId) {
        for (JsonObject p : data.table("coach_profiles")) {
            if (integer(p, "user_id", 0) == coachId) {
                return p;
            }
        }
        return new JsonObject();
    }

    /** The student's coach_students row, or a new detached one when none is stored. */
    private JsonObject studentRow(int userId) {
        for (JsonObject row : data.table("coach_students")) {
            if (integer(row, "user_id", 0) == userId) {
                return row;
            }
        }
        return new JsonObject();
    }

    private boolean isFollowed(User s) {
        return integer(studentRow(s.id), "follow", 0) == 1;
    }

    private List<JsonObject> comments(int coachId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : data.table("coach_comments")) {
            if (integer(c, "coach_id", 0) == coachId) {
                out.add(c);
            }
        }
        return out;
    }

    /** The average score, one decimal; 0 without comments. */
    private float grade(int coachId) {
        List<JsonObject> comments = comments(coachId);
        if (comments.isEmpty()) {
            return 0f;
        }
        double sum = 0;
        for (JsonObject c : comments) {
            sum += integer(c, "score", 0);
        }
        return Math.round(sum / comments.size() * 10) / 10f;
    }

    /** The user's records, oldest first. */
    private List<JsonObject> records(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : data.table("student_records")) {
            if (integer(rec, "user_id", 0) == userId) {
                out.add(rec);
            }
        }
        out.sort(Comparator.comparing(rec -> text(rec, "day")));
        return out;
    }

    /** Fat mass the coach's students lost, from each one's first to latest record. */
    private double fatLost(int coachId) {
        double sum = 0;
        for (User s : students(coachId)) {
            List<JsonObject> records = records(s.id);
            if (records.size() >= 2) {
                sum += Math.max(0, fatMass(records.get(0)) - fatMass(records.get(records.size() - 1)));
            }
        }
        return sum;
    }

    private static double fatMass(JsonObject record) {
        double w = parseDouble(text(record, "weight"));
        double f = parseDouble(text(record, "fat_rate"));
        return Double.isNaN(w) || Double.isNaN(f) ? 0 : w * f / 100.0;
    }

    // ------------------------------------------------------------------ helpers

    private static boolean sameCity(String a, String b) {
        String x = a.replaceAll("市$", "");
        String y = b.replaceAll("市$", "");
        return !x.isEmpty() && x.equals(y);
    }

    /** Squared degrees, scaled for the latitude: enough to order coaches by distance. */
    private static double distance(double lat, double lng, JsonObject p) {
        double plat = p.has("latitude") ? p.get("latitude").getAsDouble() : 0;
        double plng = p.has("longitude") ? p.get("longitude").getAsDouble() : 0;
        double dx = (plng - lng) * Math.cos(Math.toRadians(lat));
        double dy = plat - lat;
        return dx * dx + dy * dy;
    }

    private static int pageOf(Request r) {
        return Math.max(1, UserEndpoints.parseInt(r.text("page"), 1));
    }

    private static int limitOf(Request r) {
        int limit = UserEndpoints.parseInt(r.text("limit"), 10);
        return limit < 1 || limit > 100 ? 10 : limit;
    }

    private static int pages(int count, int limit) {
        return Math.max(1, (count + limit - 1) / limit);
    }

    private static JsonArray page(List<JsonObject> rows, int page, int limit) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static int days(String from, String to) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        try {
            return (int) Math.round((f.parse(to).getTime() - f.parse(from).getTime()) / 86400000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    private static String one(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int integer(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? fallback : e.getAsInt();
        } catch (RuntimeException ex) {
            return fallback;
        }
    }
}
