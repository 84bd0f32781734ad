package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lansavel.backend.BackendData.User;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in for the app's server: the assessment questionnaire and
 * inspection and ketone reports. Tables: "health_questions" (id, type 1 single / 2 multiple choice,
 * content, topic, options with id, desc, score and advice), "questionnaire_answers" (a user's
 * submitted answers: user_id, answers, created_at), "ketone_levels" (the test results a ketone
 * record can take: name, img), "ketone_reports" and "medical_reports" (a user's records: id,
 * user_id, examination_time, hospital, img, and result for ketone). Paths as in ApiConfig
 * (questionnaire*, urineketone*, examination*). Answers have the shape of QuestionListInfo,
 * BooleanResultInfo, HealthAssessmentReportInfo, KetonuriaCheckListInfo, KetonuriaListInfo,
 * KetonuriaDetailInfo and ExamListInfo.
 */
final class HealthEndpoints {

    static final String QUESTIONS = "health_questions";
    static final String ANSWERS = "questionnaire_answers";
    static final String KETONE_LEVELS = "ketone_levels";
    static final String KETONE = "ketone_reports";
    static final String MEDICAL = "medical_reports";

    private final BackendData data;

    private HealthEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final HealthEndpoints e = new HealthEndpoints(data);
        server.route("GET", "api/questionnaire/question", e::questions);
        server.route("POST", "api/questionnaire/answer", e::answer);
        server.route("GET", "api/questionnaire/report", e::report);
        server.route("GET", "api/urineketone/check_list", e::ketoneLevels);
        server.route("GET", "api/urineketone/list", e::ketoneList);
        server.route("GET", "api/urineketone/edit", e::ketoneDetail);
        server.route("POST", "api/urineketone/create_one", e::ketoneCreate);
        server.route("POST", "api/urineketone/do_edit", e::ketoneEdit);
        server.route("POST", "api/urineketone/del", e::ketoneDelete);
        server.route("GET", "api/examination/list", e::medicalList);
        server.route("POST", "api/examination/create_one", e::medicalCreate);
        server.route("POST", "api/examination/del", e::medicalDelete);
        server.route("GET", REPORT_PICTURES + "/*", e::reportPicture);
    }

    /** Where the seeded reports' pictures are (a seed's "/static/report/N.png" is answered from here). */
    static final String REPORT_PICTURES = "static/report";

    /** GET static/report/N.png: a solid picture standing for a photographed report page. */
    Reply reportPicture(Request r) throws ApiException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        int n = name.endsWith(".png") ? UserEndpoints.parseInt(name.substring(0, name.length() - 4), -1) : -1;
        if (n < 0) {
            throw new ApiException(404, 404, "图片不存在");
        }
        return Reply.bytes("image/png", StartEndpoints.solidPng(120, 160, 0xE8E8E8 - (n % 8) * 0x101010));
    }

    /** The stored picture addresses, a seed's server-relative ones made whole. */
    private static JsonArray pictures(JsonObject o, Request r) {
        JsonArray out = new JsonArray();
        if (o.has("img")) {
            for (JsonElement e : o.getAsJsonArray("img")) {
                String url = e.getAsString();
                out.add(url.startsWith("/") ? r.origin() + url : url);
            }
        }
        return out;
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // ------------------------------------------------------------------ questionnaire

    /** The key a user's answers are sent back with: it names the questions the user was given. */
    private String cacheKey(User me) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject q : data.table(QUESTIONS)) {
            sb.append(q.get("id").getAsString()).append('.');
        }
        return "q" + me.id + "-" + BackendData.sha256(sb.toString()).substring(0, 12);
    }

    /** GET question: the questions with their options (scores and advice left out) and a cache key. */
    Reply questions(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        synchronized (data) {
            for (JsonObject q : data.table(QUESTIONS)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", q.get("id").getAsInt());
                o.addProperty("type", q.get("type").getAsInt());
                o.addProperty("content", ScaleEndpoints.str(q, "content"));
                JsonArray options = new JsonArray();
                for (JsonElement e : q.getAsJsonArray("options")) {
                    JsonObject opt = new JsonObject();
                    opt.addProperty("id", e.getAsJsonObject().get("id").getAsInt());
                    opt.addProperty("desc", ScaleEndpoints.str(e.getAsJsonObject(), "desc"));
                    opt.addProperty("select", false);
                    options.add(opt);
                }
                o.add("options", options);
                list.add(o);
            }
            out.addProperty("cache_key", cacheKey(me));
        }
        out.add("list", list);
        return Reply.ok("请求成功", out);
    }

    /**
     * POST answer: cache_key, answer ({"answers":[{"question_id":"1","optionIds":["2"]}]}). Every
     * question needs an answer among its own options (one for a single-choice question); the
     * answers replace the user's earlier ones.
     */
    Reply answer(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonArray answers;
        try {
            answers = new JsonParser().parse(r.text("answer")).getAsJsonObject().getAsJsonArray("answers");
        } catch (RuntimeException e) {
            throw fail("答案格式错误");
        }
        if (answers == null) {
            throw fail("答案格式错误");
        }
        synchronized (data) {
            if (!r.text("cache_key").equals(cacheKey(me))) {
                throw fail("问卷已更新，请重新作答");
            }
            JsonObject chosen = new JsonObject();
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                chosen.add(ScaleEndpoints.str(a, "question_id"), a.getAsJsonArray("optionIds"));
            }
            for (JsonObject q : data.table(QUESTIONS)) {
                JsonArray ids = chosen.getAsJsonArray(q.get("id").getAsString());
                if (ids == null || ids.size() == 0) {
                    throw fail("请完成所有题目");
                }
                if (q.get("type").getAsInt() == 1 && ids.size() > 1) {
                    throw fail("单选题只能选择一项");
                }
                for (JsonElement id : ids) {
                    if (option(q, id.getAsString()) == null) {
                        throw fail("选项不存在");
                    }
                }
            }
            data.table(ANSWERS).removeIf(o -> o.get("user_id").getAsInt() == me.id);
            JsonObject row = new JsonObject();
            row.addProperty("id", data.nextId(ANSWERS));
            row.addProperty("user_id", me.id);
            row.add("answers", chosen);
            row.addProperty("created_at", now());
            data.table(ANSWERS).add(row);
        }
        return Reply.ok("提交成功", new JsonPrimitive(true));
    }

    /**
     * GET report?user_id=: the report worked out from the user's answers: the summary from the
     * total score, one section a topic with the advice of the options chosen.
     */
    Reply report(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        int userId = UserEndpoints.parseInt(r.text("user_id"), 0);
        User who = userId == 0 ? me : data.findById(userId);
        if (who == null) {
            throw fail("用户不存在");
        }
        if (who.id != me.id && who.myCoachId != me.id) {
            throw new ApiException(BackendServer.CODE_FORBIDDEN, "无权查看该用户的报告");
        }
        synchronized (data) {
            JsonObject row = null;
            for (JsonObject o : data.table(ANSWERS)) {
                if (o.get("user_id").getAsInt() == who.id) {
                    row = o;
                }
            }
            if (row == null) {
                throw fail("暂无健康评估报告，请先完成评估");
            }
            JsonObject chosen = row.getAsJsonObject("answers");
            int score = 0;
            int max = 0;
            List<String> topics = new ArrayList<>();
            List<StringBuilder> texts = new ArrayList<>();
            for (JsonObject q : data.table(QUESTIONS)) {
                JsonArray ids = chosen.getAsJsonArray(q.get("id").getAsString());
                int best = 0;
                for (JsonElement e : q.getAsJsonArray("options")) {
                    best = Math.max(best, e.getAsJsonObject().get("score").getAsInt());
                }
                max += best;
                if (ids == null) {
                    continue;
                }
                for (JsonElement id : ids) {
                    JsonObject opt = option(q, id.getAsString());
                    if (opt == null) {
                        continue;
                    }
                    score += opt.get("score").getAsInt();
                    String topic = ScaleEndpoints.str(q, "topic");
                    int at = topics.indexOf(topic);
                    if (at < 0) {
                        topics.add(topic);
                        texts.add(new StringBuilder());
                        at = topics.size() - 1;
                    }
                    String advice = ScaleEndpoints.str(opt, "advice");
                    if (!advice.isEmpty()) {
                        texts.get(at).append(texts.get(at).length() == 0 ? "" : "\n").append(advice);
                    }
                }
            }
            int percent = max == 0 ? 100 : Math.round(score * 100f / max);
            JsonObject out = new JsonObject();
            out.addProperty("title", "健康评估报告");
            out.addProperty("created_at", ScaleEndpoints.str(row, "created_at"));
            out.addProperty("summary", "健康得分" + percent + "分，" + (percent >= 80 ? "生活习惯良好，请继续保持。"
                    : percent >= 60 ? "部分生活习惯有待改善，建议按下列建议调整。" : "健康风险较高，建议在教练指导下尽快调整饮食和作息。"));
            JsonArray list = new JsonArray();
            for (int i = 0; i < topics.size(); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("title", topics.get(i));
                item.addProperty("content", texts.get(i).length() == 0 ? "保持良好" : texts.get(i).toString());
                list.add(item);
            }
            out.add("list", list);
            return Reply.ok("请求成功", out);
        }
    }

    private static JsonObject option(JsonObject question, String id) {
        for (JsonElement e : question.getAsJsonArray("options")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ urine ketone

    /** GET check_list: the results a ketone test can give. */
    Reply ketoneLevels(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        JsonArray out = new JsonArray();
        synchronized (data) {
            for (JsonObject level : data.table(KETONE_LEVELS)) {
                JsonObject o = new JsonObject();
                o.addProperty("name", ScaleEndpoints.str(level, "name"));
                o.addProperty("img", ScaleEndpoints.str(level, "img"));
                o.addProperty("select", false);
                out.add(o);
            }
        }
        return Reply.ok("请求成功", out);
    }

    /** GET list?page=&limit=: the user's ketone records, newest test first. */
    Reply ketoneList(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject out = new JsonObject();
        synchronized (data) {
            out.add("list", page(mine(KETONE, me), r, o -> ketone(o, r)));
        }
        return Reply.ok("请求成功", out);
    }

    /** GET edit?id=: one of the user's ketone records. */
    Reply ketoneDetail(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            return Reply.ok("请求成功", ketone(own(KETONE, me, r.text("id")), r));
        }
    }

    /** POST create_one: examination_time, hospital, result (a level's name), img[]. */
    Reply ketoneCreate(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject o = new JsonObject();
            fillKetone(o, r);
            o.addProperty("id", data.nextId(KETONE));
            o.addProperty("user_id", me.id);
            data.table(KETONE).add(o);
        }
        return Reply.ok("保存成功", new JsonPrimitive(true));
    }

    /** POST do_edit: id and the fields of create_one. */
    Reply ketoneEdit(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject o = own(KETONE, me, r.text("id"));
            JsonObject checked = new JsonObject();
            fillKetone(checked, r);
            for (String key : checked.keySet()) {
                o.add(key, checked.get(key));
            }
        }
        return Reply.ok("保存成功", new JsonPrimitive(true));
    }

    /** POST del: id of one of the user's ketone records. */
    Reply ketoneDelete(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            data.table(KETONE).remove(own(KETONE, me, r.text("id")));
        }
        return Reply.ok("删除成功", new JsonPrimitive(true));
    }

    private void fillKetone(JsonObject o, Request r) throws ApiException {
        String time = r.text("examination_time");
        String hospital = r.text("hospital");
        String result = r.text("result");
        if (time.isEmpty()) {
            throw fail("请填写检测时间");
        }
        if (hospital.isEmpty()) {
            throw fail("请填写检测机构");
        }
        if (level(result) == null) {
            throw fail("请选择检测结果");
        }
        o.addProperty("examination_time", time);
        o.addProperty("hospital", hospital);
        o.addProperty("result", result);
        o.add("img", images(r));
    }

    private JsonObject level(String name) {
        for (JsonObject level : data.table(KETONE_LEVELS)) {
            if (ScaleEndpoints.str(level, "name").equals(name)) {
                return level;
            }
        }
        return null;
    }

    /** KetonuriaDetailInfo.DataBean. */
    private JsonObject ketone(JsonObject o, Request r) {
        JsonObject d = new JsonObject();
        d.addProperty("id", o.get("id").getAsInt());
        d.addProperty("examinationTime", ScaleEndpoints.str(o, "examination_time"));
        d.addProperty("hospital", ScaleEndpoints.str(o, "hospital"));
        d.add("img", pictures(o, r));
        JsonObject result = new JsonObject();
        JsonObject level = level(ScaleEndpoints.str(o, "result"));
        result.addProperty("name", ScaleEndpoints.str(o, "result"));
        result.addProperty("img", level == null ? "" : ScaleEndpoints.str(level, "img"));
        d.add("result", result);
        return d;
    }

    // ------------------------------------------------------------------ medical reports

    /** GET list?page=&limit=: the user's examination reports, newest first, with sex and height. */
    Reply medicalList(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject out = new JsonObject();
        JsonObject account = new JsonObject();
        account.addProperty("gender", String.valueOf(me.gender));
        account.addProperty("height", String.valueOf(Math.round(me.height)));
        out.add("accountInfo", account);
        synchronized (data) {
            out.add("list", page(mine(MEDICAL, me), r, o -> {
                JsonObject d = new JsonObject();
                d.addProperty("id", o.get("id").getAsInt());
                d.addProperty("hospital", ScaleEndpoints.str(o, "hospital"));
                d.addProperty("examinationTime", ScaleEndpoints.str(o, "examination_time"));
                d.add("img", pictures(o, r));
                return d;
            }));
        }
        return Reply.ok("请求成功", out);
    }

    /** POST create_one: img[] (addresses from the upload), examination_time, hospital. */
    Reply medicalCreate(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String time = r.text("examination_time");
        String hospital = r.text("hospital");
        JsonArray img = images(r);
        if (time.isEmpty()) {
            throw fail("请选择体检日期");
        }
        if (hospital.isEmpty()) {
            throw fail("请输入医院");
        }
        if (img.size() == 0) {
            throw fail("请上传照片");
        }
        synchronized (data) {
            JsonObject o = new JsonObject();
            o.addProperty("id", data.nextId(MEDICAL));
            o.addProperty("user_id", me.id);
            o.addProperty("examination_time", time);
            o.addProperty("hospital", hospital);
            o.add("img", img);
            data.table(MEDICAL).add(o);
        }
        return Reply.ok("保存成功", new JsonPrimitive(true));
    }

    /** POST del: id of one of the user's examination reports. */
    Reply medicalDelete(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            data.table(MEDICAL).remove(own(MEDICAL, me, r.text("id")));
        }
        return Reply.ok("删除成功", new JsonPrimitive(true));
    }

    // ------------------------------------------------------------------ helpers (callers hold data)

    private static JsonArray images(Request r) {
        JsonArray img = new JsonArray();
        for (String url : r.params("img[]")) {
            if (!url.trim().isEmpty()) {
                img.add(url.trim());
            }
        }
        return img;
    }

    /** The user's rows of a table, newest examination first. */
    private List<JsonObject> mine(String table, User me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : data.table(table)) {
            if (o.get("user_id").getAsInt() == me.id) {
                out.add(o);
            }
        }
        out.sort((a, b) -> ScaleEndpoints.str(b, "examination_time").compareTo(ScaleEndpoints.str(a, "examination_time")));
        return out;
    }

    private JsonObject own(String table, User me, String id) throws ApiException {
        for (JsonObject o : data.table(table)) {
            if (o.get("id").getAsString().equals(id) && o.get("user_id").getAsInt() == me.id) {
                return o;
            }
        }
        throw fail("记录不存在");
    }

    private interface Shape {
        JsonObject of(JsonObject row);
    }

    private static JsonArray page(List<JsonObject> rows, Request r, Shape shape) {
        int page = Math.max(1, UserEndpoints.parseInt(r.text("page"), 1));
        int limit = Math.max(1, Math.min(100, UserEndpoints.parseInt(r.text("limit"), 20)));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < rows.size() && i < page * limit; i++) {
            out.add(shape.of(rows.get(i)));
        }
        return out;
    }
}
