package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansavel.backend.BackendData.User;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in for the app's server: courses, course videos and usage guides.
 * Paths as in ApiConfig: courseRandomPath (the home dashboard's courses, bean GetUtilOnlineCourse),
 * courseCatePath (course types with their member levels, ExerciseCourseTitleBean), courseIndexListPath
 * (a page of a type's courses, ExerciseCourseListBean), courseDetailListPath (ExerciseCourseDetailBean,
 * is_pay from the user's paid course orders), coursePlayAuthPath (GetVideoInfoAuth, for bought courses
 * only), courseOrderListPath (EdCourseOrderListInfo), commentListPath (the evaluations of a course,
 * goods or ticket, EdEvaluationListInfo) and instructionListPath (the usage guides, UseDirectionsInfo).
 * Course pictures are solid PNGs under /static/course/ID.png.
 * <p>
 * Tables: course_cates (id, pid: 0 for a type, else the type of a member level; cate_id, name),
 * courses (id, cate_id, title, dep, color, fee, length_time, introduce, vid, video_url, extend),
 * course_orders (id, order_no, user_id, course_id, status: 1 paid, commented), evaluations (id, course_id,
 * goods_id, ticket_id, user_id, score, content, pic, add_time), guides (id, title, description, type,
 * video: title, url, color, upload_time).
 */
final class CourseEndpoints {

    static final String RANDOM = "api/course/get_random";
    static final String CATES = "course/course/cate";
    static final String LIST = "course/course/index";
    static final String DETAIL = "course/course/detail";
    static final String PLAY_AUTH = "course/course/get_play_auth";
    static final String ORDERS = "course/course/order_list";
    static final String EVALUATIONS = "mall/comment/comment_list";
    static final String GUIDES = "api/instruction/list";
    static final String IMAGES = "static/course";

    /** Courses a page. */
    static final int PAGE_SIZE = 10;
    /** Courses the home dashboard shows at once. */
    static final int RANDOM_COUNT = 3;
    static final int PAID = 1;

    private final BackendData data;
    private int randomTurn;

    private CourseEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final CourseEndpoints e = new CourseEndpoints(data);
        server.route("GET", RANDOM, e::random);
        server.route("GET", CATES, e::cates);
        server.route("GET", LIST, e::list);
        server.route("GET", DETAIL, e::detail);
        server.route("GET", PLAY_AUTH, e::playAuth);
        server.route("GET", ORDERS, e::orders);
        server.route("GET", EVALUATIONS, e::evaluations);
        server.route("GET", GUIDES, e::guides);
        server.route("GET", IMAGES + "/*", e::image);
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : UserEndpoints.parseInt(e.getAsString(), 0);
    }

    private static String imageUrl(Request r, String kind, int id) {
        return r.origin() + "/" + IMAGES + "/" + kind + "-" + id + ".png";
    }

    private JsonObject course(int id) {
        for (JsonObject c : data.table("courses")) {
            if (num(c, "id") == id) {
                return c;
            }
        }
        return null;
    }

    /** The user's paid order of the course, or null. */
    private JsonObject paidOrder(User u, int courseId) {
        for (JsonObject o : data.table("course_orders")) {
            if (num(o, "user_id") == u.id && num(o, "course_id") == courseId && num(o, "status") == PAID) {
                return o;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ endpoints

    /** GET get_random: up to three courses for the home dashboard, taken in turn from the stored ones. */
    Reply random(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        JsonArray out = new JsonArray();
        synchronized (data) {
            List<JsonObject> courses = data.table("courses");
            int n = courses.size();
            int start = n == 0 ? 0 : (randomTurn++ & 0x7fffffff) % n;
            for (int i = 0; i < Math.min(RANDOM_COUNT, n); i++) {
                JsonObject c = courses.get((start + i) % n);
                JsonObject o = new JsonObject();
                o.addProperty("id", num(c, "id"));
                o.addProperty("title", str(c, "title"));
                o.addProperty("img_url", imageUrl(r, "course", num(c, "id")));
                o.addProperty("length_time", str(c, "length_time"));
                out.add(o);
            }
        }
        return Reply.ok("请求成功", out);
    }

    /** GET cate: the course types (pid 0), each with its member levels as children. */
    Reply cates(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        JsonArray out = new JsonArray();
        synchronized (data) {
            for (JsonObject t : data.table("course_cates")) {
                if (num(t, "pid") != 0) {
                    continue;
                }
                JsonObject o = cate(t);
                JsonArray children = new JsonArray();
                for (JsonObject c : data.table("course_cates")) {
                    if (num(c, "pid") == num(t, "id")) {
                        children.add(cate(c));
                    }
                }
                o.add("children", children);
                out.add(o);
            }
        }
        return Reply.ok("请求成功", out);
    }

    private static JsonObject cate(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(c, "id"));
        o.addProperty("pid", num(c, "pid"));
        o.addProperty("cate_id", num(c, "cate_id"));
        o.addProperty("name", str(c, "name"));
        return o;
    }

    /**
     * GET index?cate_id=&amp;page=: a page of the courses of a type (its member levels' courses too) or
     * of one member level.
     */
    Reply list(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        int cateId = UserEndpoints.parseInt(r.text("cate_id"), 0);
        int page = Math.max(1, UserEndpoints.parseInt(r.text("page"), 1));
        List<JsonObject> found = new ArrayList<>();
        synchronized (data) {
            List<Integer> cates = new ArrayList<>();
            for (JsonObject c : data.table("course_cates")) {
                if (num(c, "cate_id") == cateId) {
                    cates.add(cateId);
                    for (JsonObject child : data.table("course_cates")) {
                        if (num(child, "pid") == num(c, "id")) {
                            cates.add(num(child, "cate_id"));
                        }
                    }
                }
            }
            if (cates.isEmpty()) {
                throw fail("课程分类不存在");
            }
            for (JsonObject c : data.table("courses")) {
                if (cates.contains(num(c, "cate_id"))) {
                    found.add(c);
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject c = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", num(c, "id"));
            o.addProperty("title", str(c, "title"));
            o.addProperty("dep", str(c, "dep"));
            o.addProperty("img_url", imageUrl(r, "course", num(c, "id")));
            o.addProperty("fee", str(c, "fee"));
            o.addProperty("length_time", num(c, "length_time"));
            rows.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("all_page", Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        out.add("data", rows);
        return Reply.ok("请求成功", out);
    }

    /** GET detail?id=: the course, is_pay 1 when the user has a paid order of it. */
    Reply detail(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        int id = UserEndpoints.parseInt(r.text("id"), 0);
        JsonObject out = new JsonObject();
        synchronized (data) {
            JsonObject c = course(id);
            if (c == null) {
                throw fail("课程不存在");
            }
            out.addProperty("title", str(c, "title"));
            out.addProperty("img_url", imageUrl(r, "course", id));
            out.addProperty("introduce", str(c, "introduce"));
            out.addProperty("fee", str(c, "fee"));
            out.addProperty("video_url", str(c, "video_url"));
            out.addProperty("vid", str(c, "vid"));
            out.addProperty("is_pay", paidOrder(me, id) != null ? 1 : 0);
            out.addProperty("share_url", r.origin() + "/share/course?id=" + id);
            out.add("extend", c.has("extend") ? c.get("extend").deepCopy() : new JsonArray());
        }
        return Reply.ok("请求成功", out);
    }

    /** GET get_play_auth?vid=: a play auth for the video of a course the user has bought. */
    Reply playAuth(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String vid = r.text("vid");
        JsonObject out = new JsonObject();
        synchronized (data) {
            JsonObject course = null;
            for (JsonObject c : data.table("courses")) {
                if (!vid.isEmpty() && vid.equals(str(c, "vid"))) {
                    course = c;
                }
            }
            if (course == null) {
                throw fail("视频不存在");
            }
            if (paidOrder(me, num(course, "id")) == null) {
                throw fail("请先购买该课程");
            }
            out.addProperty("playAuth", BackendData.sha256(vid + ":" + me.id + ":" + r.token()).substring(0, 32));
            JsonObject meta = new JsonObject();
            meta.addProperty("coverURL", imageUrl(r, "course", num(course, "id")));
            meta.addProperty("title", str(course, "title"));
            meta.addProperty("videoURL", str(course, "video_url"));
            out.add("videoMeta", meta);
        }
        return Reply.ok("请求成功", out);
    }

    /** GET order_list?page=: the user's course orders, newest first, with their buttons. */
    Reply orders(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        int page = Math.max(1, UserEndpoints.parseInt(r.text("page"), 1));
        JsonArray rows = new JsonArray();
        int total = 0;
        synchronized (data) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : data.table("course_orders")) {
                if (num(o, "user_id") == me.id) {
                    mine.add(0, o);
                }
            }
            total = mine.size();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(total, page * PAGE_SIZE); i++) {
                JsonObject o = mine.get(i);
                JsonObject c = course(num(o, "course_id"));
                if (c == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("order_no", str(o, "order_no"));
                row.addProperty("course_id", num(c, "id"));
                row.addProperty("goods_name", str(c, "title"));
                row.addProperty("img_url", imageUrl(r, "course", num(c, "id")));
                row.addProperty("dep", str(c, "dep"));
                row.addProperty("fee", str(c, "fee"));
                row.addProperty("length_time", num(c, "length_time"));
                JsonArray buttons = new JsonArray();
                if (num(o, "status") == PAID) {
                    buttons.add("look");
                    if (!commented(o)) {
                        buttons.add("comment");
                    }
                }
                row.add("status_button", buttons);
                rows.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("all_page", Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE));
        out.add("list", rows);
        return Reply.ok("请求成功", out);
    }

    /** An order is commented when an evaluation names its order_no. */
    private boolean commented(JsonObject order) {
        for (JsonObject e : data.table("evaluations")) {
            if (str(e, "order_no").equals(str(order, "order_no"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * GET comment_list?goods_id=&amp;ticket_id=&amp;course_id=&amp;page=: a page of the evaluations of the
     * one thing whose id is not 0, newest first.
     */
    Reply evaluations(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        String key = null;
        int id = 0;
        for (String k : new String[]{"goods_id", "ticket_id", "course_id"}) {
            int v = UserEndpoints.parseInt(r.text(k), 0);
            if (v > 0) {
                key = k;
                id = v;
            }
        }
        if (key == null) {
            throw fail("参数错误");
        }
        int page = Math.max(1, UserEndpoints.parseInt(r.text("page"), 1));
        JsonArray rows = new JsonArray();
        int total;
        synchronized (data) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject e : data.table("evaluations")) {
                if (num(e, key) == id) {
                    found.add(0, e);
                }
            }
            total = found.size();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(total, page * PAGE_SIZE); i++) {
                JsonObject e = found.get(i);
                User u = data.findById(num(e, "user_id"));
                JsonObject row = new JsonObject();
                row.addProperty("nick_name", u == null ? "" : u.nickName);
                row.addProperty("head_url", u == null ? "" : u.headUrl);
                row.addProperty("score", str(e, "score"));
                row.addProperty("add_time", str(e, "add_time"));
                row.addProperty("content", str(e, "content"));
                row.add("pic", e.has("pic") ? e.get("pic").deepCopy() : new JsonArray());
                rows.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("all_page", Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE));
        out.add("list", rows);
        return Reply.ok("请求成功", out);
    }

    /** GET instruction/list: the usage guides, each with its tutorial videos. */
    Reply guides(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        JsonArray out = new JsonArray();
        synchronized (data) {
            for (JsonObject g : data.table("guides")) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(g, "title"));
                o.addProperty("description", str(g, "description"));
                o.addProperty("type", num(g, "type"));
                JsonArray videos = new JsonArray();
                int n = 0;
                if (g.has("video")) {
                    for (JsonElement v : g.getAsJsonArray("video")) {
                        JsonObject s = v.getAsJsonObject();
                        JsonObject video = new JsonObject();
                        video.addProperty("title", str(s, "title"));
                        String url = str(s, "url");
                        video.addProperty("url", url.startsWith("/") ? r.origin() + url : url);
                        video.addProperty("background_url", imageUrl(r, "guide" + num(g, "id"), ++n));
                        video.addProperty("upload_time", str(s, "upload_time"));
                        videos.add(video);
                    }
                }
                o.add("video", videos);
                out.add(o);
            }
        }
        return Reply.ok("请求成功", out);
    }

    /** GET static/course/KIND-ID.png: a solid picture, its colour from the kind and id. */
    Reply image(Request r) throws ApiException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (!name.endsWith(".png") || name.indexOf('-') < 0) {
            throw new ApiException(404, 404, "图片不存在");
        }
        int rgb = (name.hashCode() * 0x9E3779B1) & 0xffffff;
        return Reply.bytes("image/png", StartEndpoints.solidPng(160, 90, rgb));
    }
}
