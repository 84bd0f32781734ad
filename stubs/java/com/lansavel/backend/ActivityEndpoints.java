package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lansavel.backend.BackendData.User;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Part of the backend stand-in for the app's server: reduce-fat activities and rankings.
 * Paths as in ApiConfig (activityPath, activityDetailPath, activityApplyPath, activityFatUserPath,
 * activityZanPath, isCoachLaunchPath, activityLaunchPath, coachLaunchListPath, coachLaunchDetailPath).
 * Tables: "activities" (official ones, creator_id 0, and coaches' camps, audit 1 once approved; a camp
 * waits for audit), "activity_members" (who joined, with the weights they started at and weigh now),
 * "activity_orders" (an unpaid order a paid activity's sign-up makes; paying it is the pay stand-in's
 * business), "activity_zans" (who liked whom in an activity, once each).
 */
final class ActivityEndpoints {

    static final String LIST = "api/activity/activity";
    static final String DETAIL = "api/activity/detail";
    static final String APPLY = "api/activity/apply";
    static final String RANKING = "api/activity/get_fat_user";
    static final String ZAN = "api/activity/zan";
    static final String IS_COACH_LAUNCH = "api/activity/is_coach_launch";
    static final String LAUNCH = "api/activity/launch";
    static final String COACH_LIST = "api/activity/coach_launch_list";
    static final String COACH_DETAIL = "api/activity/coach_launch_detail";

    /** Detail status: 0 open for sign-up, 1 sign-up closed, 5 full. */
    static final int OPEN = 0;
    static final int CLOSED = 1;
    static final int FULL = 5;

    private static final int PAGE_SIZE = 10;

    private final BackendData data;

    private ActivityEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final ActivityEndpoints e = new ActivityEndpoints(data);
        server.route("GET", LIST, e::list);
        server.route("GET", DETAIL, e::detail);
        server.route("POST", APPLY, e::apply);
        server.route("GET", RANKING, e::ranking);
        server.route("POST", ZAN, e::zan);
        server.route("GET", IS_COACH_LAUNCH, e::isCoachLaunch);
        server.route("POST", LAUNCH, e::launch);
        server.route("GET", COACH_LIST, e::coachList);
        server.route("GET", COACH_DETAIL, e::coachDetail);
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    /** GET activity: page, type. The approved activities, newest first (ActivitysListInfo). */
    Reply list(Request r) throws ApiException {
        int page = Math.max(1, parseInt(r.text("page"), 1));
        synchronized (data) {
            List<JsonObject> shown = new ArrayList<>();
            List<JsonObject> all = data.table("activities");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).get("audit").getAsInt() == 1) {
                    shown.add(all.get(i));
                }
            }
            JsonArray arr = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(shown.size(), page * PAGE_SIZE); i++) {
                JsonObject a = shown.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("activity_id", a.get("id").getAsInt());
                row.add("name", a.get("name"));
                row.addProperty("activity_date", dates(a));
                row.addProperty("status", status(a));
                row.addProperty("num_people", members(a.get("id").getAsInt()).size());
                row.add("icon", a.get("img"));
                row.add("flag", a.get("flag"));
                row.add("brief", a.get("brief"));
                row.addProperty("group_message_id", "");
                row.addProperty("group_message_name", "");
                arr.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("all_page", Math.max(1, (shown.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            out.add("arr", arr);
            return Reply.ok("请求成功", out);
        }
    }

    /** GET detail: activity_id. The activity, whether the user is in it and whether sign-up is open (EasyWorldDetailInfo). */
    Reply detail(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject a = activity(r.text("activity_id"));
            int id = a.get("id").getAsInt();
            JsonObject out = new JsonObject();
            out.add("name", a.get("name"));
            out.add("flag", a.get("flag"));
            out.addProperty("status", status(a));
            out.addProperty("activity_date", dates(a));
            out.addProperty("num_people", members(id).size());
            out.add("price", a.get("price"));
            out.add("explain", a.get("explain"));
            out.add("explain_html", a.get("explain_html"));
            out.add("rule", a.get("rule"));
            long left = daysUntil(a.get("end_time").getAsString());
            out.addProperty("surplus_day", left > 0 ? "距活动结束还有" + left + "天" : "活动已结束");
            out.addProperty("is_in", member(id, u.id) != null ? 1 : 0);
            out.addProperty("is_participate_in", status(a) == OPEN ? 1 : 0);
            out.addProperty("is_me_launch", a.get("creator_id").getAsInt() == u.id ? 1 : 0);
            out.add("img", a.get("img"));
            out.addProperty("unit", "斤");
            out.addProperty("participate_date", "报名截止：" + a.get("participate_in_time").getAsString());
            out.add("limit_people", a.get("limit_people"));
            return Reply.ok("请求成功", out);
        }
    }

    /**
     * POST apply: activity_id. Signs the user up: a free activity joins at once; a paid one makes an
     * unpaid order (GetPayStyleInfo: order_id) and the user joins only once it is paid.
     */
    Reply apply(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject a = activity(r.text("activity_id"));
            int id = a.get("id").getAsInt();
            if (member(id, u.id) != null) {
                throw fail("您已参加该活动");
            }
            int status = status(a);
            if (status == FULL) {
                throw fail("活动已满员");
            }
            if (status != OPEN) {
                throw fail("报名已截止");
            }
            int orderId = data.nextId("activity_orders");
            boolean free = new BigDecimal(a.get("price").getAsString()).signum() == 0;
            JsonObject o = new JsonObject();
            o.addProperty("id", orderId);
            o.addProperty("order_id", "A" + orderId);
            o.addProperty("activity_id", id);
            o.addProperty("user_id", u.id);
            o.add("price", a.get("price"));
            o.addProperty("paid", free ? 1 : 0);
            data.table("activity_orders").add(o);
            if (free) {
                JsonObject m = new JsonObject();
                m.addProperty("activity_id", id);
                m.addProperty("user_id", u.id);
                String w = u.weight == null || u.weight.trim().isEmpty() ? "0" : u.weight.trim();
                m.addProperty("first_weight", w);
                m.addProperty("now_weight", w);
                data.table("activity_members").add(m);
            }
            JsonObject out = new JsonObject();
            out.addProperty("order_id", "A" + orderId);
            return Reply.ok(free ? "报名成功" : "请支付报名费", out);
        }
    }

    /**
     * GET get_fat_user: activity_id, type (1 those who have lost weight, 2 those who have not yet),
     * page. The participants ranked by the weight lost since they joined, in jin, with their likes and
     * whether the user liked them; "me" is the user's own row (ActivityRangingInfo).
     */
    Reply ranking(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        boolean lost = !"2".equals(r.text("type"));
        int page = Math.max(1, parseInt(r.text("page"), 1));
        synchronized (data) {
            JsonObject a = activity(r.text("activity_id"));
            final int id = a.get("id").getAsInt();
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject m : members(id)) {
                if ((jinLost(m).signum() > 0) == lost) {
                    ranked.add(m);
                }
            }
            Collections.sort(ranked, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject x, JsonObject y) {
                    int c = jinLost(y).compareTo(jinLost(x));
                    return c != 0 ? c : x.get("user_id").getAsInt() - y.get("user_id").getAsInt();
                }
            });
            JsonArray list = new JsonArray();
            JsonObject me = null;
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject m = ranked.get(i);
                int userId = m.get("user_id").getAsInt();
                User who = data.findById(userId);
                JsonObject row = new JsonObject();
                row.addProperty("user_id", userId);
                row.addProperty("nick_name", who == null ? "" : who.nickName);
                row.addProperty("head_url", who == null ? "" : who.headUrl);
                row.addProperty("ranking", i + 1);
                row.addProperty("weight", jinLost(m).toPlainString());
                row.addProperty("fat", m.get("now_weight").getAsString());
                row.addProperty("zan", zans(id, userId));
                row.addProperty("is_zan", liked(id, u.id, userId) ? 1 : 0);
                if (userId == u.id) {
                    me = row.deepCopy();
                    me.remove("user_id");
                    me.remove("is_zan");
                }
                if (i >= (page - 1) * PAGE_SIZE && i < page * PAGE_SIZE) {
                    list.add(row);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            out.add("me", me);
            out.addProperty("unit", "斤");
            return Reply.ok("请求成功", out);
        }
    }

    /**
     * POST zan: activity_id and the liked participant (activity_result_id or like_user_id). A user
     * likes a participant once.
     */
    Reply zan(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        String liked = r.has("activity_result_id") ? r.text("activity_result_id") : r.text("like_user_id");
        synchronized (data) {
            JsonObject a = activity(r.text("activity_id"));
            int id = a.get("id").getAsInt();
            int likedId = parseInt(liked, -1);
            if (member(id, likedId) == null) {
                throw fail("该用户未参加此活动");
            }
            if (liked(id, u.id, likedId)) {
                throw fail("您已经点过赞了");
            }
            JsonObject z = new JsonObject();
            z.addProperty("activity_id", id);
            z.addProperty("user_id", u.id);
            z.addProperty("liked_user_id", likedId);
            data.table("activity_zans").add(z);
        }
        return Reply.ok("点赞成功", new JsonPrimitive(true));
    }

    /** GET is_coach_launch: whether the coach has launched any camp (BooleanResultInfo). */
    Reply isCoachLaunch(Request r) throws ApiException {
        User u = requireCoach(r);
        synchronized (data) {
            return Reply.ok("请求成功", new JsonPrimitive(!launchedBy(u).isEmpty()));
        }
    }

    /**
     * POST launch: name, start_time, end_time, rule, award, img, limit_people, participate_in_time,
     * price. A coach's camp, stored to wait for audit.
     */
    Reply launch(Request r) throws ApiException {
        User u = requireCoach(r);
        String name = r.text("name");
        if (name.isEmpty()) {
            throw fail("活动名称不能为空!");
        }
        int limit = parseInt(r.text("limit_people"), 0);
        if (limit < 1) {
            throw fail("报名人数不能为空!");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(r.text("price")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw fail("请输入有效的价格");
        }
        if (price.signum() < 0) {
            throw fail("请输入有效的价格");
        }
        String start = r.text("start_time");
        String end = r.text("end_time");
        String signUp = r.text("participate_in_time");
        Date s = parseTime(start);
        Date e = parseTime(end);
        Date p = parseTime(signUp);
        if (s == null || e == null || p == null) {
            throw fail("时间格式错误");
        }
        if (!e.after(s)) {
            throw fail("结束时间须晚于开始时间");
        }
        if (p.after(s)) {
            throw fail("报名截止时间须早于开始时间");
        }
        if (r.text("rule").isEmpty()) {
            throw fail("活动规则不能为空!");
        }
        if (r.text("award").isEmpty()) {
            throw fail("活动奖品不能为空!");
        }
        synchronized (data) {
            JsonObject a = new JsonObject();
            a.addProperty("id", data.nextId("activities"));
            a.addProperty("name", name);
            a.addProperty("flag", "教练营");
            a.addProperty("brief", r.text("rule"));
            a.addProperty("img", r.text("img"));
            a.addProperty("price", price.toPlainString());
            a.addProperty("limit_people", limit);
            a.addProperty("participate_in_time", signUp);
            a.addProperty("start_time", start);
            a.addProperty("end_time", end);
            a.addProperty("explain", "奖品：" + r.text("award"));
            a.addProperty("explain_html", "");
            a.addProperty("rule", r.text("rule"));
            a.addProperty("award", r.text("award"));
            a.addProperty("creator_id", u.id);
            a.addProperty("audit", 0);
            data.table("activities").add(a);
        }
        return Reply.ok("提交成功", new JsonPrimitive(true));
    }

    /** GET coach_launch_list: page, limit. The coach's own camps, newest first (ActListInfo). */
    Reply coachList(Request r) throws ApiException {
        User u = requireCoach(r);
        int page = Math.max(1, parseInt(r.text("page"), 1));
        int limit = Math.max(1, parseInt(r.text("limit"), PAGE_SIZE));
        synchronized (data) {
            List<JsonObject> mine = launchedBy(u);
            Collections.reverse(mine);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * limit; i < Math.min(mine.size(), page * limit); i++) {
                JsonObject row = new JsonObject();
                row.addProperty("id", mine.get(i).get("id").getAsString());
                row.add("name", mine.get(i).get("name"));
                list.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return Reply.ok("请求成功", out);
        }
    }

    /** GET coach_launch_detail: id. One of the coach's camps with its audit state and its price in fen (ActDetailBean). */
    Reply coachDetail(Request r) throws ApiException {
        User u = requireCoach(r);
        synchronized (data) {
            JsonObject a = activity(r.text("id"));
            if (a.get("creator_id").getAsInt() != u.id) {
                throw new ApiException(BackendServer.CODE_FORBIDDEN, "无权查看该活动");
            }
            JsonObject out = new JsonObject();
            out.add("name", a.get("name"));
            out.add("limit_people", a.get("limit_people"));
            out.addProperty("price", new BigDecimal(a.get("price").getAsString()).movePointRight(2).intValue());
            out.add("img", a.get("img"));
            out.add("participate_in_time", a.get("participate_in_time"));
            out.add("start_time", a.get("start_time"));
            out.add("end_time", a.get("end_time"));
            out.add("rule", a.get("rule"));
            out.add("explain", a.get("explain"));
            out.addProperty("status_text", a.get("audit").getAsInt() == 1 ? "已通过" : "审核中");
            return Reply.ok("请求成功", out);
        }
    }

    // ------------------------------------------------------------------ helpers (call inside synchronized (data))

    private User requireCoach(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        if (!u.isCoach()) {
            throw new ApiException(BackendServer.CODE_FORBIDDEN, "仅教练可发起活动");
        }
        return u;
    }

    private List<JsonObject> launchedBy(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : data.table("activities")) {
            if (a.get("creator_id").getAsInt() == u.id) {
                out.add(a);
            }
        }
        return out;
    }

    private JsonObject activity(String id) throws ApiException {
        for (JsonObject a : data.table("activities")) {
            if (a.get("id").getAsString().equals(id)) {
                return a;
            }
        }
        throw fail("活动不存在");
    }

    private List<JsonObject> members(int activityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : data.table("activity_members")) {
            if (m.get("activity_id").getAsInt() == activityId) {
                out.add(m);
            }
        }
        return out;
    }

    private JsonObject member(int activityId, int userId) {
        for (JsonObject m : members(activityId)) {
            if (m.get("user_id").getAsInt() == userId) {
                return m;
            }
        }
        return null;
    }

    private int zans(int activityId, int likedId) {
        int n = 0;
        for (JsonObject z : data.table("activity_zans")) {
            if (z.get("activity_id").getAsInt() == activityId && z.get("liked_user_id").getAsInt() == likedId) {
                n++;
            }
        }
        return n;
    }

    private boolean liked(int activityId, int userId, int likedId) {
        for (JsonObject z : data.table("activity_zans")) {
            if (z.get("activity_id").getAsInt() == activityId && z.get("user_id").getAsInt() == userId
                    && z.get("liked_user_id").getAsInt() == likedId) {
                return true;
            }
        }
        return false;
    }

    /** Sign-up is open until its deadline and while there are places. */
    private int status(JsonObject a) {
        Date deadline = parseTime(a.get("participate_in_time").getAsString());
        if (deadline != null && deadline.before(new Date())) {
            return CLOSED;
        }
        if (members(a.get("id").getAsInt()).size() >= a.get("limit_people").getAsInt()) {
            return FULL;
        }
        return OPEN;
    }

    /** Kilograms lost since joining, in jin (two a kilogram). */
    private static BigDecimal jinLost(JsonObject m) {
        return new BigDecimal(m.get("first_weight").getAsString()).subtract(new BigDecimal(m.get("now_weight").getAsString()))
                .multiply(BigDecimal.valueOf(2)).setScale(1, RoundingMode.HALF_UP);
    }

    private static String dates(JsonObject a) {
        return a.get("start_time").getAsString().split(" ")[0] + "至" + a.get("end_time").getAsString().split(" ")[0];
    }

    private static Date parseTime(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
            f.setLenient(false);
            try {
                return f.parse(text.trim());
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    private static long daysUntil(String time) {
        Date d = parseTime(time);
        return d == null ? 0 : Math.max(0, TimeUnit.MILLISECONDS.toDays(d.getTime() - System.currentTimeMillis()) + 1);
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
