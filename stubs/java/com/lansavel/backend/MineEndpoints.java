package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
 * Part of the backend stand-in for the app's server: the personal centre, settings, notices and feedback.
 * Paths as in ApiConfig: getVersionPath, getAccountPath, rePasswordPath, untieWxPath,
 * userDisabledPath, noticesPath, feedbackPath. Tables (seed): app_versions (platform, version, app_url),
 * wechat_bindings (user_id, unionid: put on the user's record at start), closed_accounts (user_id, reason,
 * created_at), notices (id, user_id: 0 or absent for everyone, title, content, created_at), feedbacks (id, user_id, content, created_at).
 */
final class MineEndpoints {

    static final String VERSION = "api/get_version";
    static final String ACCOUNT = "api/user/get_account";
    static final String RE_PASSWORD = "api/user/re_password";
    static final String UNTIE_WX = "api/user/untie_wx";
    static final String DISABLED = "api/user/disabled";
    static final String NOTICES = "api/notices";
    static final String FEEDBACK = "api/feedback";

    private static final int NOTICES_PER_PAGE = 10;

    private final BackendData data;

    private MineEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final MineEndpoints e = new MineEndpoints(data);
        synchronized (data) {
            for (JsonObject row : data.table("wechat_bindings")) {
                User u = data.findById(row.get("user_id").getAsInt());
                if (u != null) {
                    u.unionid = row.get("unionid").getAsString();
                }
            }
        }
        server.route("GET", VERSION, e::version);
        server.route("GET", ACCOUNT, e::account);
        server.route("POST", RE_PASSWORD, e::rePassword);
        server.route("POST", UNTIE_WX, e::untieWx);
        server.route("POST", DISABLED, e::disabled);
        server.route("GET", NOTICES, e::notices);
        server.route("POST", FEEDBACK, e::feedback);
    }

    /** Refuses the sign-in of a closed account (called by UserEndpoints' login and sms_login). */
    static void refuseClosed(BackendData data, User u) throws ApiException {
        synchronized (data) {
            for (JsonObject row : data.table("closed_accounts")) {
                if (row.get("user_id").getAsInt() == u.id) {
                    throw fail("该账号已注销");
                }
            }
        }
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // ------------------------------------------------------------------ endpoints

    /** GET get_version?platform=: the latest version of the platform (UpdataApkInfo: version, app_url). */
    Reply version(Request r) throws ApiException {
        String platform = r.text("platform");
        synchronized (data) {
            for (JsonObject row : data.table("app_versions")) {
                if (row.get("platform").getAsString().equals(platform)) {
                    JsonObject out = new JsonObject();
                    out.addProperty("version", row.get("version").getAsString());
                    out.addProperty("app_url", row.get("app_url").getAsString());
                    return Reply.ok("请求成功", out);
                }
            }
        }
        throw fail("暂无该平台的版本");
    }

    /** GET get_account?user_id=: the phone number (else e-mail) of the user named (GetPhoneByIdBean). */
    Reply account(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        User u = data.findById(UserEndpoints.parseInt(r.text("user_id"), -1));
        if (u == null) {
            throw fail("用户不存在");
        }
        return Reply.ok("请求成功", new JsonPrimitive(u.mobile.isEmpty() ? u.email : u.mobile));
    }

    /** POST re_password: old_password, password, re_password. The old one must match the stored one. */
    Reply rePassword(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String old = r.param("old_password") == null ? "" : r.param("old_password");
        String password = r.param("password") == null ? "" : r.param("password");
        String again = r.param("re_password") == null ? "" : r.param("re_password");
        checkNewPassword(password);
        if (!password.equals(again)) {
            throw fail("两次输入的新密码不一致");
        }
        if (!data.checkPassword(me, old)) {
            throw fail("原密码错误");
        }
        data.setPassword(me, password);
        return Reply.ok("修改成功", new JsonPrimitive(true));
    }

    /** POST untie_wx: removes the WeChat binding of the signed-in user. */
    Reply untieWx(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            if (me.unionid.isEmpty()) {
                throw fail("当前账号未绑定微信");
            }
            me.unionid = "";
            data.table("wechat_bindings").removeIf(row -> row.get("user_id").getAsInt() == me.id);
        }
        return Reply.ok("解绑成功", new JsonPrimitive(true));
    }

    /** POST disabled: reason. Closes the signed-in user's account; its sign-in is refused from then on. */
    Reply disabled(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String reason = r.text("reason");
        if (reason.isEmpty()) {
            throw fail("请选择注销原因");
        }
        refuseClosed(data, me);
        synchronized (data) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", me.id);
            row.addProperty("reason", reason);
            row.addProperty("created_at", now());
            data.table("closed_accounts").add(row);
        }
        return Reply.ok("注销成功", new JsonPrimitive(true));
    }

    /** GET notices?page=: the system notices, newest first, a page at a time (NoticeSysBean). */
    Reply notices(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        int page = Math.max(1, UserEndpoints.parseInt(r.text("page"), 1));
        List<JsonObject> all = new ArrayList<>();
        synchronized (data) {
            for (JsonObject n : data.table("notices")) {
                int to = MainEndpoints.integer(n, "user_id");
                if (to == 0 || to == me.id) {
                    all.add(n);
                }
            }
        }
        all.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * NOTICES_PER_PAGE; i < Math.min(all.size(), page * NOTICES_PER_PAGE); i++) {
            items.add(all.get(i).deepCopy());
        }
        JsonObject out = new JsonObject();
        out.addProperty("current_page", page);
        out.addProperty("last_page", Math.max(1, (all.size() + NOTICES_PER_PAGE - 1) / NOTICES_PER_PAGE));
        out.add("data", items);
        return Reply.ok("请求成功", out);
    }

    /** POST feedback: content. Stores the signed-in user's feedback. */
    Reply feedback(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String content = r.text("content");
        if (content.isEmpty()) {
            throw fail("反馈内容不能为空");
        }
        if (content.codePointCount(0, content.length()) > 500) {
            throw fail("反馈内容不能超过500字");
        }
        synchronized (data) {
            JsonObject row = new JsonObject();
            row.addProperty("id", data.nextId("feedbacks"));
            row.addProperty("user_id", me.id);
            row.addProperty("content", content);
            row.addProperty("created_at", now());
            data.table("feedbacks").add(row);
        }
        return Reply.ok("提交成功", new JsonPrimitive(true));
    }

    private static void checkNewPassword(String password) throws ApiException {
        if (password.isEmpty()) {
            throw fail("密码不能为空");
        }
        if (password.length() < 6 || password.length() > 20) {
            throw fail("密码长度应为6-20位");
        }
    }
}
