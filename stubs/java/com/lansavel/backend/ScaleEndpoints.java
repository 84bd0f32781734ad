package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansavel.backend.BackendData.User;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in for the app's server: body-fat measurements, their history
 * and family members. Tables: "fat_records" (one measurement: user_id, account_id "0" for the user
 * or a family member's id, the composition as the scale screen uploads it, created_at) and
 * "visitors" (a user's family members: id, user_id, name, gender 1/2, age, height, mobile, diseases).
 * Paths as in ApiConfig: fatPath, fatInfoPath, fatDataPath, fatReducePath, the account paths, the
 * history paths, fatAnalysisPath, healthNowPath, fatReportDetailPath, fatContrastsPath, upWeightPath and
 * fatHealthReportPath. Answers
 * have the shape of the beans the screens read: MainInfo, BooleanResultInfo, GetUserReduceFatSuccessBean,
 * VisitorListInfo, UpdataVisitorShowInfo, HistoryRecordInfoMark, HistoryRecordInfo,
 * HistoryRecordListInfo, HealthAnalysisInfo, HealthAnalysisDetailInfo2, ShareCoreDataInfo and HealthReportListInfo.
 */
final class ScaleEndpoints {

    static final String RECORDS = "fat_records";
    static final String VISITORS = "visitors";
    static final int HISTORY_PAGE_SIZE = 10;

    private final BackendData data;

    private ScaleEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final ScaleEndpoints e = new ScaleEndpoints(data);
        server.route("POST", "api/fat/fat", e::upload);
        server.route("GET", "api/fat/get_info", e::mainInfo);
        server.route("GET", "api/fat/get_data", e::weightData);
        server.route("GET", "api/fat/get_reduce", e::reduce);
        server.route("GET", "api/account/get_list", e::visitorList);
        server.route("GET", "api/account/find_one", e::visitorInfo);
        server.route("POST", "api/account/add", e::addVisitor);
        server.route("POST", "api/account/edit", e::editVisitor);
        server.route("POST", "api/account/del", e::deleteVisitor);
        server.route("GET", "api/history/calendar", e::historyMarks);
        server.route("GET", "api/history/calendar_list", e::historyDay);
        server.route("GET", "api/history/list", e::historyList);
        server.route("POST", "api/history/del", e::deleteHistory);
        server.route("GET", "api/fat/analysis", e::analysis);
        server.route("GET", "api/fat/health_now", e::analysis);
        server.route("GET", "api/fat/report_detail", e::reportDetail);
        server.route("GET", "api/fat/contrasts", e::contrasts);
        server.route("POST", "api/user/up_weight", e::upWeight);
        server.route("GET", "api/fat/health_report", e::healthReport);
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    // ------------------------------------------------------------------ measurements

    /**
     * POST fat: the scale screen's reading (weight, BMI, fatRate, muscle, BMR, physicalAge, newAdc,
     * proteinRate, visceralFat, subcutaneousFat, boneMass, moisture, sex, age, height, factory) for
     * account_id ("0" the user, else a family member). Stores it with the time.
     */
    Reply upload(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String account = account(me, r.text("account_id"));
        double weight = number(r.text("weight"));
        if (!(weight > 0)) {
            throw fail("体重数据错误");
        }
        synchronized (data) {
            JsonObject o = record(me, account, weight);
            o.addProperty("bmi", number(r.text("BMI")));
            o.addProperty("fat_rate", number(r.text("fatRate")));
            o.addProperty("muscle", number(r.text("muscle")));
            o.addProperty("bmr", number(r.text("BMR")));
            o.addProperty("physical_age", number(r.text("physicalAge")));
            o.addProperty("adc", number(r.text("newAdc")));
            o.addProperty("protein_rate", number(r.text("proteinRate")));
            o.addProperty("visceral_fat", number(r.text("visceralFat")));
            o.addProperty("subcutaneous_fat", number(r.text("subcutaneousFat")));
            o.addProperty("bone_mass", number(r.text("boneMass")));
            o.addProperty("moisture", number(r.text("moisture")));
            o.addProperty("sex", UserEndpoints.parseInt(r.text("sex"), 0));
            o.addProperty("age", UserEndpoints.parseInt(r.text("age"), 0));
            o.addProperty("height", number(r.text("height")));
            o.addProperty("factory", r.text("factory"));
            store(o);
        }
        return Reply.ok("上传成功", new com.google.gson.JsonPrimitive(true));
    }

    /** A new measurement of the user or family member: its id, owner and weight. */
    private JsonObject record(User me, String account, double weight) {
        JsonObject o = new JsonObject();
        o.addProperty("id", data.nextId(RECORDS));
        o.addProperty("user_id", me.id);
        o.addProperty("account_id", account);
        o.addProperty("weight", weight);
        return o;
    }

    /** Stores a measurement with the time it was taken. */
    private void store(JsonObject o) {
        o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        data.table(RECORDS).add(o);
    }

    /** POST up_weight: account_id, weight typed in (kg). Stored as a measurement of weight alone, with its BMI. */
    Reply upWeight(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String account = account(me, r.text("account_id"));
        double weight = number(r.text("weight"));
        if (weight < 10 || weight > 300) {
            throw fail("体重数据错误");
        }
        synchronized (data) {
            JsonObject v = account.equals("0") ? null : visitor(me, account);
            double height = v == null ? me.height : number(str(v, "height"));
            JsonObject o = record(me, account, weight);
            o.addProperty("bmi", height > 0 ? round1(weight / (height / 100 * height / 100)) : 0);
            o.addProperty("sex", v == null ? me.gender : UserEndpoints.parseInt(str(v, "gender"), 0));
            o.addProperty("height", height);
            store(o);
        }
        return Reply.ok("记录成功", new com.google.gson.JsonPrimitive(true));
    }

    /**
     * GET health_report?account_id=: BMI, weight, body-fat rate and visceral fat of the user or family
     * member, each the latest measured (now) and the lowest measured (best), with its unit.
     */
    Reply healthReport(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String account = account(me, r.text("account_id"));
        JsonArray out = new JsonArray();
        synchronized (data) {
            List<JsonObject> records = records(me, account);
            for (String[] m : records.isEmpty() ? new String[0][]
                    : new String[][]{{"bmi", ""}, {"weight", "kg"}, {"fat_rate", "%"}, {"visceral_fat", ""}}) {
                double now = 0;
                double best = 0;
                for (JsonObject o : records) {
                    double x = num(o, m[0]);
                    if (x > 0) {
                        now = x;
                        best = best == 0 ? x : Math.min(best, x);
                    }
                }
                JsonObject tile = new JsonObject();
                tile.addProperty("now", format1(now) + m[1]);
                tile.addProperty("best", format1(best) + m[1]);
                out.add(tile);
            }
        }
        return Reply.ok("请求成功", out);
    }

    /** GET get_info?account_id=: the latest measurement of the user or family member, as MainInfo. */
    Reply mainInfo(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String account = account(me, r.text("account_id"));
        synchronized (data) {
            List<JsonObject> records = records(me, account);
            if (records.isEmpty()) {
                throw fail("暂无测量数据");
            }
            return Reply.ok("请求成功", mainData(me, account, records.get(records.size() - 1), null, null));
        }
    }

    /**
     * GET get_data: one measurement (weight_id or history_id, else the latest) of user_id (a family
     * member's id, empty for the user) as MainInfo, with the weight curve: one point a day, between
     * start_date and end_date (yyyyMMdd) when given, else the 30 days up to the measurement.
     */
    Reply weightData(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String account = account(me, r.text("user_id"));
        String id = r.text("history_id");
        if (id.isEmpty() || id.equals("0")) {
            id = r.text("weight_id");
        }
        synchronized (data) {
            List<JsonObject> records = records(me, account);
            JsonObject shown = null;
            if (!id.isEmpty() && !id.equals("0")) {
                JsonObject found = record(me, id);
                if (found == null) {
                    throw fail("记录不存在");
                }
                shown = found;
                account = found.get("account_id").getAsString();
                records = records(me, account);
            } else if (!records.isEmpty()) {
                shown = records.get(records.size() - 1);
            }
            if (shown == null) {
                throw fail("暂无测量数据");
            }
            return Reply.ok("请求成功", mainData(me, account, shown, r.text("start_date"), r.text("end_date")));
        }
    }

    /**
     * GET get_reduce?account_id=: how much the user or family member has lost since the first
     * measurement; shown (is_show 1) when the latest one is lighter than the first.
     */
    Reply reduce(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String account = account(me, r.text("account_id"));
        JsonObject out = new JsonObject();
        synchronized (data) {
            List<JsonObject> records = records(me, account);
            double lost = records.size() < 2 ? 0
                    : num(records.get(0), "weight") - num(records.get(records.size() - 1), "weight");
            out.addProperty("is_show", lost > 0 ? 1 : 0);
            out.addProperty("isReduce", format1(Math.max(0, lost)));
            out.addProperty("message", lost > 0
                    ? "自第一次测量以来共减重" + format1(lost) + "kg，继续保持！"
                    : "坚持测量，和教练一起制定减脂计划吧");
        }
        return Reply.ok("请求成功", out);
    }

    // ------------------------------------------------------------------ family members

    /** GET get_list: the user (account id "0") first, then the family members, as VisitorListInfo. */
    Reply visitorList(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonArray list = new JsonArray();
        synchronized (data) {
            JsonObject self = new JsonObject();
            self.addProperty("uid", String.valueOf(me.id));
            self.addProperty("accountId", "0");
            self.addProperty("nickName", me.nickName);
            self.addProperty("headUrl", me.headUrl);
            self.addProperty("mobile", me.mobile);
            self.addProperty("gender", String.valueOf(me.gender));
            self.addProperty("age", String.valueOf(UserEndpoints.age(me.birthday)));
            self.addProperty("height", String.valueOf(Math.round(me.height)));
            self.addProperty("weight", latestWeight(me, "0", me.weight));
            list.add(self);
            for (JsonObject v : data.table(VISITORS)) {
                if (v.get("user_id").getAsInt() != me.id) {
                    continue;
                }
                JsonObject o = new JsonObject();
                String id = v.get("id").getAsString();
                o.addProperty("uid", id);
                o.addProperty("accountId", id);
                o.addProperty("nickName", str(v, "name"));
                o.addProperty("headUrl", "");
                o.addProperty("mobile", str(v, "mobile"));
                o.addProperty("gender", str(v, "gender"));
                o.addProperty("age", str(v, "age"));
                o.addProperty("height", str(v, "height"));
                o.addProperty("weight", latestWeight(me, id, ""));
                list.add(o);
            }
        }
        return Reply.ok("请求成功", list);
    }

    /** GET find_one?account_id=: one family member as UpdataVisitorShowInfo (birthday holds the age). */
    Reply visitorInfo(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject v = visitor(me, r.text("account_id"));
            JsonObject o = new JsonObject();
            o.addProperty("account_id", v.get("id").getAsInt());
            o.addProperty("nick_name", str(v, "name"));
            o.addProperty("mobile", str(v, "mobile"));
            o.addProperty("birthday", str(v, "age"));
            o.addProperty("gender", UserEndpoints.parseInt(str(v, "gender"), 1));
            o.addProperty("height", UserEndpoints.parseInt(str(v, "height"), 0));
            return Reply.ok("请求成功", o);
        }
    }

    /** POST add: gender (1/2), name, age, height, diseases. */
    Reply addVisitor(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject v = new JsonObject();
        v.addProperty("user_id", me.id);
        checkVisitor(v, r.text("gender"), r.text("name"), r.text("age"), r.text("height"));
        v.addProperty("mobile", "");
        v.addProperty("diseases", r.text("diseases"));
        synchronized (data) {
            v.addProperty("id", data.nextId(VISITORS));
            data.table(VISITORS).add(v);
        }
        return Reply.ok("添加成功", null);
    }

    /** POST edit: account_id, gender, name, birthday (the age), height, mobile. */
    Reply editVisitor(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject checked = new JsonObject();
        checkVisitor(checked, r.text("gender"), r.text("name"), r.text("birthday"), r.text("height"));
        synchronized (data) {
            JsonObject v = visitor(me, r.text("account_id"));
            for (String key : checked.keySet()) {
                v.add(key, checked.get(key));
            }
            v.addProperty("mobile", r.text("mobile"));
        }
        return Reply.ok("编辑成功", new com.google.gson.JsonPrimitive(true));
    }

    /** POST del: ids (a family member's id, or several joined by commas) with their measurements. */
    Reply deleteVisitor(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            List<JsonObject> gone = new ArrayList<>();
            for (String id : r.text("ids").split(",")) {
                gone.add(visitor(me, id.trim()));
            }
            for (JsonObject v : gone) {
                data.table(VISITORS).remove(v);
                String id = v.get("id").getAsString();
                data.table(RECORDS).removeIf(o -> o.get("user_id").getAsInt() == me.id
                        && o.get("account_id").getAsString().equals(id));
            }
        }
        return Reply.ok("删除成功", null);
    }

    private static void checkVisitor(JsonObject v, String gender, String name, String age, String height) throws ApiException {
        if (!gender.equals("1") && !gender.equals("2")) {
            throw fail("请选择性别");
        }
        if (name.isEmpty()) {
            throw fail("请输入昵称");
        }
        int a = UserEndpoints.parseInt(age, -1);
        if (a < 1 || a > 120) {
            throw fail("年龄不正确");
        }
        int h = (int) number(height);
        if (h < 50 || h > 250) {
            throw fail("身高应在50-250厘米之间");
        }
        v.addProperty("gender", gender);
        v.addProperty("name", name);
        v.addProperty("age", String.valueOf(a));
        v.addProperty("height", String.valueOf(h));
    }

    // ------------------------------------------------------------------ history

    /** GET calendar?account_id=&date=yyyy-MM: the days of that month with a measurement (day yyyyMMdd). */
    Reply historyMarks(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String account = account(me, r.text("account_id"));
        String month = r.text("date");
        JsonArray out = new JsonArray();
        synchronized (data) {
            List<String> days = new ArrayList<>();
            for (JsonObject o : records(me, account)) {
                String created = str(o, "created_at");
                if (!created.startsWith(month)) {
                    continue;
                }
                String day = created.substring(0, 10).replace("-", "");
                int at = days.indexOf(day);
                if (at >= 0) {
                    out.get(at).getAsJsonObject().addProperty("weight", format1(num(o, "weight")));
                    continue;
                }
                days.add(day);
                JsonObject m = new JsonObject();
                m.addProperty("day", day);
                m.addProperty("weight", format1(num(o, "weight")));
                out.add(m);
            }
        }
        return Reply.ok("请求成功", out);
    }

    /** GET calendar_list?account_id=&date=yyyy-MM-dd: that day's measurements, newest first. */
    Reply historyDay(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String account = account(me, r.text("account_id"));
        String day = r.text("date");
        JsonArray list = new JsonArray();
        synchronized (data) {
            List<JsonObject> records = records(me, account);
            for (int i = records.size() - 1; i >= 0; i--) {
                if (str(records.get(i), "created_at").startsWith(day)) {
                    list.add(dayData(records.get(i)));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("dayData", list);
        return Reply.ok("请求成功", out);
    }

    /**
     * GET list?account_id=&page=: the measurements newest first, ten a page, with the weight and
     * fat lost since the first one.
     */
    Reply historyList(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String account = account(me, r.text("account_id"));
        int page = Math.max(1, UserEndpoints.parseInt(r.text("page"), 1));
        JsonObject out = new JsonObject();
        synchronized (data) {
            List<JsonObject> records = records(me, account);
            int n = records.size();
            JsonArray list = new JsonArray();
            for (int i = n - 1 - (page - 1) * HISTORY_PAGE_SIZE; i >= 0 && i > n - 1 - page * HISTORY_PAGE_SIZE; i--) {
                list.add(dayData(records.get(i)));
            }
            double weightLost = n == 0 ? 0 : num(records.get(0), "weight") - num(records.get(n - 1), "weight");
            double fatLost = n == 0 ? 0 : fatMass(records.get(0)) - fatMass(records.get(n - 1));
            out.addProperty("all_page", (n + HISTORY_PAGE_SIZE - 1) / HISTORY_PAGE_SIZE);
            out.addProperty("weight", format1(weightLost));
            out.addProperty("fat", format1(fatLost));
            out.add("data", list);
        }
        return Reply.ok("请求成功", out);
    }

    /** POST del: id of one of the user's measurements. */
    Reply deleteHistory(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject o = record(me, r.text("id"));
            if (o == null) {
                throw fail("记录不存在");
            }
            data.table(RECORDS).remove(o);
        }
        return Reply.ok("删除成功", null);
    }

    // ------------------------------------------------------------------ analysis

    /** The metrics of a measurement: key, name, unit, the record's field, low and high of the normal range. */
    private static final String[][] METRICS = {
            {"weight", "体重", "kg", "weight"},
            {"bmi", "体质指数", "", "bmi"},
            {"fatRate", "体脂率", "%", "fat_rate"},
            {"subcutaneousFat", "皮下脂肪", "%", "subcutaneous_fat"},
            {"visceralFat", "内脏脂肪指数", "", "visceral_fat"},
            {"muscleRate", "肌肉率", "%", "muscle"},
            {"moisture", "水分", "%", "moisture"},
            {"proteinRate", "蛋白率", "%", "protein_rate"},
            {"boneMass", "骨量", "kg", "bone_mass"},
            {"bmr", "基础代谢", "kcal", "bmr"},
            {"physicalAge", "生理年龄", "岁", "physical_age"},
    };

    /**
     * GET analysis (user_id or account_id, history_id) and health_now (account_id): a measurement
     * (the one named, else the latest) read against its normal ranges, as HealthAnalysisInfo.
     */
    Reply analysis(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject o = shown(me, r);
            String account = o.get("account_id").getAsString();
            JsonObject out = new JsonObject();
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("id", me.id);
            userInfo.addProperty("nickName", name(me, account));
            userInfo.addProperty("headUrl", account.equals("0") ? me.headUrl : "");
            userInfo.addProperty("gender", sex(o));
            userInfo.addProperty("weight", format1(num(o, "weight")));
            userInfo.addProperty("createdTime", str(o, "created_at"));
            out.add("userInfo", userInfo);
            List<JsonObject> records = records(me, account);
            JsonObject first = records.get(0);
            JsonObject contrast = new JsonObject();
            contrast.addProperty("datetime", str(first, "created_at").substring(0, 10));
            contrast.addProperty("weight", round1(num(o, "weight") - num(first, "weight")));
            contrast.addProperty("fat_rate", round1(num(o, "fat_rate") - num(first, "fat_rate")));
            out.add("contrast", contrast);
            JsonArray now = new JsonArray();
            int off = 0;
            for (String[] m : METRICS) {
                double[] range = range(m[0], o);
                double v = num(o, m[3]);
                JsonObject item = new JsonObject();
                item.addProperty("key", m[0]);
                item.addProperty("name", m[1]);
                item.addProperty("title", level(v, range));
                item.addProperty("colour", colour(v, range));
                item.addProperty("valData", format1(v) + m[2]);
                now.add(item);
                if (v < range[0] || v > range[1]) {
                    off++;
                }
            }
            out.add("nowInfo", now);
            out.addProperty("content", off == 0 ? "各项指标均在标准范围内，请继续保持。"
                    : "共有" + off + "项指标不在标准范围内，建议在教练指导下调整饮食和运动。");
            return Reply.ok("请求成功", out);
        }
    }

    /**
     * GET report_detail (user_id or account_id, key, history_id): one metric of a measurement with
     * its normal range, as HealthAnalysisDetailInfo2.
     */
    Reply reportDetail(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String key = r.text("key");
        String[] metric = null;
        for (String[] m : METRICS) {
            if (m[0].equalsIgnoreCase(key)) {
                metric = m;
            }
        }
        if (metric == null) {
            throw fail("指标不存在");
        }
        synchronized (data) {
            JsonObject o = shown(me, r);
            double[] range = range(metric[0], o);
            double v = num(o, metric[3]);
            JsonObject out = new JsonObject();
            out.addProperty("title", level(v, range));
            out.addProperty("colour", colour(v, range));
            out.addProperty("url", "");
            out.addProperty("dep", "标准范围 " + format1(range[0]) + "-" + format1(range[1]) + metric[2]);
            out.addProperty("content", metric[1] + "为" + format1(v) + metric[2] + "，" + (v < range[0] ? "低于" : v > range[1] ? "高于" : "处于")
                    + "标准范围。");
            JsonObject detail = new JsonObject();
            detail.addProperty("name", metric[1]);
            detail.addProperty("val", format1(v) + metric[2]);
            out.add("detail", detail);
            JsonArray info = new JsonArray();
            String[] names = {"偏低", "标准", "偏高"};
            for (int i = 0; i < 3; i++) {
                JsonObject band = new JsonObject();
                band.addProperty("name", names[i]);
                band.addProperty("colour", i == 1 ? "#7FD6BE" : i == 0 ? "#6CA6F0" : "#F08A6C");
                band.addProperty("flag", (i == 0 && v < range[0]) || (i == 2 && v > range[1]) || (i == 1 && v >= range[0] && v <= range[1]) ? 1 : 0);
                info.add(band);
            }
            out.add("info", info);
            return Reply.ok("请求成功", out);
        }
    }

    /**
     * GET contrasts (account_id, start_date and end_date yyyy-MM-dd optional): the measurements at
     * the two ends of the period (else the first and the latest) side by side, as ShareCoreDataInfo.
     */
    Reply contrasts(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String account = account(me, r.text("account_id"));
        String start = r.text("start_date");
        String end = r.text("end_date");
        synchronized (data) {
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject o : records(me, account)) {
                String day = str(o, "created_at").substring(0, 10);
                if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                    in.add(o);
                }
            }
            if (in.isEmpty()) {
                throw fail("所选日期内暂无测量数据");
            }
            JsonObject first = in.get(0);
            JsonObject last = in.get(in.size() - 1);
            JsonObject out = new JsonObject();
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("u_id", me.id);
            userInfo.addProperty("nick_name", name(me, account));
            userInfo.addProperty("head_url", account.equals("0") ? me.headUrl : "");
            out.add("userInfo", userInfo);
            out.addProperty("dateLen", String.valueOf(days(str(first, "created_at"), str(last, "created_at"))));
            out.addProperty("weight", format1(num(first, "weight") - num(last, "weight")));
            out.addProperty("fat", format1(fatMass(first) - fatMass(last)));
            out.addProperty("share_url", r.origin() + "/share/contrast?user_id=" + me.id + "&account_id=" + account
                    + "&start_date=" + str(first, "created_at").substring(0, 10) + "&end_date=" + str(last, "created_at").substring(0, 10));
            out.add("bestOne", side(last));
            out.add("worstOne", side(first));
            return Reply.ok("请求成功", out);
        }
    }

    private JsonObject side(JsonObject o) {
        JsonObject s = new JsonObject();
        s.addProperty("createdAt", str(o, "created_at").substring(0, 10));
        JsonArray list = new JsonArray();
        for (String[] m : METRICS) {
            double[] range = range(m[0], o);
            double v = num(o, m[3]);
            JsonObject item = new JsonObject();
            item.addProperty("name", m[1]);
            item.addProperty("dataNum", format1(v) + m[2]);
            item.addProperty("title", level(v, range));
            item.addProperty("colour", colour(v, range));
            list.add(item);
        }
        s.add("list", list);
        return s;
    }

    /** The normal range of a metric for the measured person (sex 1 male), from height and the usual bands. */
    static double[] range(String key, JsonObject o) {
        boolean male = sex(o) == 1;
        double height = num(o, "height") > 0 ? num(o, "height") : 170;
        double h2 = height * height / 10000;
        switch (key) {
            case "weight": return new double[]{round1(18.5 * h2), round1(24 * h2)};
            case "bmi": return new double[]{18.5, 24};
            case "fatRate": return male ? new double[]{11, 21} : new double[]{21, 31};
            case "subcutaneousFat": return male ? new double[]{8.6, 16.7} : new double[]{18.5, 26.7};
            case "visceralFat": return new double[]{1, 9};
            case "muscleRate": return male ? new double[]{40, 60} : new double[]{30, 50};
            case "moisture": return male ? new double[]{55, 65} : new double[]{45, 60};
            case "proteinRate": return new double[]{16, 20};
            case "boneMass": return male ? new double[]{2.5, 3.5} : new double[]{1.8, 2.8};
            case "bmr": double w = num(o, "weight"); return new double[]{Math.round(w * (male ? 22.3 : 21.7)), Math.round(w * (male ? 22.3 : 21.7) * 1.5)};
            default: return new double[]{0, Math.max(18, num(o, "age"))};
        }
    }

    private static String level(double v, double[] range) {
        return v < range[0] ? "偏低" : v > range[1] ? "偏高" : "标准";
    }

    private static String colour(double v, double[] range) {
        return v < range[0] ? "#6CA6F0" : v > range[1] ? "#F08A6C" : "#7FD6BE";
    }

    // ------------------------------------------------------------------ shapes

    /** MainInfo.DataBean for one measurement, with the weight curve (yyyyMMdd days). */
    private JsonObject mainData(User me, String account, JsonObject o, String start, String end) {
        JsonObject d = new JsonObject();
        double height = num(o, "height");
        d.addProperty("nick_name", name(me, account));
        d.addProperty("addTime", str(o, "created_at"));
        d.addProperty("company", "kg");
        d.addProperty("weight", format1(num(o, "weight")));
        d.addProperty("fatRate", format1(num(o, "fat_rate")) + "%");
        d.addProperty("bmi", format1(num(o, "bmi")));
        d.addProperty("bmr", String.valueOf(Math.round(num(o, "bmr"))));
        d.addProperty("score", String.valueOf(score(o)));
        d.addProperty("physicalAge", String.valueOf(Math.round(num(o, "physical_age"))));
        d.addProperty("weight_best", Math.round(height - 105) + "kg");
        d.addProperty("weight_standard", String.valueOf(Math.round(height - 105)));
        String shownDay = str(o, "created_at").substring(0, 10).replace("-", "");
        String from;
        String to;
        if (start != null && !start.isEmpty() && end != null && !end.isEmpty()) {
            from = start;
            to = end;
        } else {
            to = shownDay;
            from = shiftDays(shownDay, -30);
        }
        JsonArray curve = new JsonArray();
        List<String> days = new ArrayList<>();
        for (JsonObject rec : records(me, account)) {
            String day = str(rec, "created_at").substring(0, 10).replace("-", "");
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0) {
                continue;
            }
            JsonObject point = new JsonObject();
            point.addProperty("day", day);
            point.addProperty("weight", format1(num(rec, "weight")));
            int at = days.indexOf(day);
            if (at >= 0) {
                curve.set(at, point);
            } else {
                days.add(day);
                curve.add(point);
            }
        }
        d.add("curve_fat", curve);
        return d;
    }

    /** HistoryRecordInfo.DataBean.DayDataBean for one measurement (fat: the fat mass in kg). */
    private static JsonObject dayData(JsonObject o) {
        JsonObject d = new JsonObject();
        d.addProperty("id", o.get("id").getAsString());
        d.addProperty("createdAt", str(o, "created_at"));
        d.addProperty("weight", format1(num(o, "weight")));
        d.addProperty("fatRate", format1(num(o, "fat_rate")));
        d.addProperty("fat", format1(fatMass(o)));
        return d;
    }

    /** A body score from 100 down by how far BMI and fat rate are from the middle of their ranges. */
    static int score(JsonObject o) {
        double[] fat = range("fatRate", o);
        double off = Math.abs(num(o, "bmi") - 21.25) * 2 + Math.abs(num(o, "fat_rate") - (fat[0] + fat[1]) / 2);
        return (int) Math.max(50, Math.min(100, Math.round(100 - off)));
    }

    // ------------------------------------------------------------------ lookups (callers hold data)

    /** "0" (or empty) for the user, else the id of one of the user's family members. */
    private String account(User me, String accountId) throws ApiException {
        if (accountId.isEmpty() || accountId.equals("0")) {
            return "0";
        }
        synchronized (data) {
            return visitor(me, accountId).get("id").getAsString();
        }
    }

    private JsonObject visitor(User me, String id) throws ApiException {
        for (JsonObject v : data.table(VISITORS)) {
            if (v.get("id").getAsString().equals(id) && v.get("user_id").getAsInt() == me.id) {
                return v;
            }
        }
        throw fail("访客不存在");
    }

    /** The user's or family member's measurements, oldest first. */
    private List<JsonObject> records(User me, String account) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : data.table(RECORDS)) {
            if (o.get("user_id").getAsInt() == me.id && o.get("account_id").getAsString().equals(account)) {
                out.add(o);
            }
        }
        out.sort((a, b) -> str(a, "created_at").compareTo(str(b, "created_at")));
        return out;
    }

    private JsonObject record(User me, String id) {
        for (JsonObject o : data.table(RECORDS)) {
            if (o.get("id").getAsString().equals(id) && o.get("user_id").getAsInt() == me.id) {
                return o;
            }
        }
        return null;
    }

    /** The measurement named by history_id, else the latest of account_id (or user_id). */
    private JsonObject shown(User me, Request r) throws ApiException {
        String id = r.text("history_id");
        if (!id.isEmpty() && !id.equals("0")) {
            JsonObject o = record(me, id);
            if (o == null) {
                throw fail("记录不存在");
            }
            return o;
        }
        List<JsonObject> records = records(me, account(me, r.has("account_id") ? r.text("account_id") : r.text("user_id")));
        if (records.isEmpty()) {
            throw fail("暂无测量数据");
        }
        return records.get(records.size() - 1);
    }

    private String latestWeight(User me, String account, String fallback) {
        List<JsonObject> records = records(me, account);
        return records.isEmpty() ? fallback : format1(num(records.get(records.size() - 1), "weight"));
    }

    private String name(User me, String account) {
        if (account.equals("0")) {
            return me.nickName;
        }
        for (JsonObject v : data.table(VISITORS)) {
            if (v.get("id").getAsString().equals(account)) {
                return str(v, "name");
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ values

    private static int sex(JsonObject o) {
        return o.has("sex") ? o.get("sex").getAsInt() : 1;
    }

    private static double fatMass(JsonObject o) {
        return num(o, "weight") * num(o, "fat_rate") / 100;
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double number(String text) {
        try {
            double v = Double.parseDouble(text);
            return Double.isNaN(v) || Double.isInfinite(v) ? 0 : v;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static String format1(double v) {
        return String.format(Locale.ROOT, "%.1f", round1(v));
    }

    private static String shiftDays(String yyyymmdd, int days) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(yyyymmdd));
            c.add(Calendar.DAY_OF_MONTH, days);
            return f.format(c.getTime());
        } catch (java.text.ParseException e) {
            return yyyymmdd;
        }
    }

    private static long days(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            long ms = f.parse(to.substring(0, 10)).getTime() - f.parse(from.substring(0, 10)).getTime();
            return Math.round(ms / 86400000.0) + 1;
        } catch (java.text.ParseException e) {
            return 1;
        }
    }
}
