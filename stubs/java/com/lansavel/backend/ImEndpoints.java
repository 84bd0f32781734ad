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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.rong.imlib.RongIMClient;

/**
 * Part of the backend stand-in for the app's server: IM groups and the users and groups the chat shows.
 * Paths as in ApiConfig: groupInfoPath (GetGroupInfo), groupUserPath (GetGroupUserInfo),
 * createGroupPath (CreateGroupInfo), messageAddUserPath, messageKickOutPath and messageNoticePath
 * (BooleanResultInfo), coachStudentListPath (ContactListInfo: a coach's students to pick from).
 * <p>
 * Tables: {@code im_groups} (id, name, owner_id, notice, notice_time) and {@code im_group_members}
 * (group_id, user_id). As the app's server tells the IM server, each change of a group's members
 * is passed to the IM stand-in ({@link RongIMClient#setGroupMembers}), which delivers the group's
 * messages to its members.
 */
final class ImEndpoints {

    static final String GROUP_INFO = "api/message/group_info";
    static final String GROUP_USERS = "api/message/group_user";
    static final String CREATE_GROUP = "api/message/create_group";
    static final String ADD_USERS = "api/message/add_user";
    static final String KICK_OUT = "api/message/kick_out";
    static final String NOTICE = "api/message/notice";
    static final String STUDENTS = "api/coaches/student_list";

    static final int MAX_GROUP_NAME = 20;
    static final int MAX_NOTICE = 500;

    private final BackendData data;

    private ImEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final ImEndpoints e = new ImEndpoints(data);
        server.route("GET", GROUP_INFO, e::groupInfo);
        server.route("GET", GROUP_USERS, e::groupUsers);
        server.route("POST", CREATE_GROUP, e::createGroup);
        server.route("POST", ADD_USERS, e::addUsers);
        server.route("POST", KICK_OUT, e::kickOut);
        server.route("POST", NOTICE, e::notice);
        server.route("GET", STUDENTS, e::students);
        synchronized (data) {
            for (JsonObject g : data.table("im_groups")) {
                e.tellIm(MainEndpoints.integer(g, "id"));
            }
        }
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    /** GET group_info?group_id=: the group's id, name and picture, for its members. */
    Reply groupInfo(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject out = new JsonObject();
        synchronized (data) {
            JsonObject g = memberGroup(r.text("group_id"), me);
            out.addProperty("group_id", String.valueOf(MainEndpoints.integer(g, "id")));
            out.addProperty("group_name", MainEndpoints.text(g, "name"));
            out.addProperty("head_url", "");
            out.addProperty("notice", MainEndpoints.text(g, "notice"));
            out.addProperty("notice_time", MainEndpoints.text(g, "notice_time"));
        }
        return Reply.ok("请求成功", out);
    }

    /** GET group_user?group_id=: the owner's id and the members, the owner first. */
    Reply groupUsers(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject out = new JsonObject();
        synchronized (data) {
            JsonObject g = memberGroup(r.text("group_id"), me);
            int owner = MainEndpoints.integer(g, "owner_id");
            out.addProperty("group_user_id", owner);
            JsonArray list = new JsonArray();
            List<Integer> ids = members(MainEndpoints.integer(g, "id"));
            ids.remove(Integer.valueOf(owner));
            ids.add(0, owner);
            for (int id : ids) {
                User u = data.findById(id);
                if (u != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("user_id", u.id);
                    o.addProperty("nick_name", u.nickName);
                    o.addProperty("head_url", u.headUrl);
                    list.add(o);
                }
            }
            out.add("user_list", list);
        }
        return Reply.ok("请求成功", out);
    }

    /** POST create_group: user_id (the chosen members, comma-separated), group_name. The creator owns it. */
    Reply createGroup(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String name = r.text("group_name");
        if (name.isEmpty()) {
            throw fail("群组名称不能为空");
        }
        if (name.codePointCount(0, name.length()) > MAX_GROUP_NAME) {
            throw fail("群组名称不能超过" + MAX_GROUP_NAME + "个字");
        }
        if (!me.isCoach()) {
            throw new ApiException(BackendServer.CODE_FORBIDDEN, "只有教练可以发起群聊");
        }
        JsonObject out = new JsonObject();
        synchronized (data) {
            Set<Integer> ids = users(r.text("user_id"));
            ids.remove(me.id);
            if (ids.isEmpty()) {
                throw fail("请选择好友!");
            }
            int id = data.nextId("im_groups");
            JsonObject g = new JsonObject();
            g.addProperty("id", id);
            g.addProperty("name", name);
            g.addProperty("owner_id", me.id);
            g.addProperty("notice", "");
            g.addProperty("notice_time", "");
            data.table("im_groups").add(g);
            addMember(id, me.id);
            for (int u : ids) {
                addMember(id, u);
            }
            tellIm(id);
            out.addProperty("group_id", String.valueOf(id));
        }
        return Reply.ok("创建成功", out);
    }

    /** POST add_user: user_ids (comma-separated), group_id. The owner adds; members already in stay. */
    Reply addUsers(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject g = ownGroup(r.text("group_id"), me);
            int id = MainEndpoints.integer(g, "id");
            Set<Integer> ids = users(r.text("user_ids"));
            if (ids.isEmpty()) {
                throw fail("请选择好友!");
            }
            List<Integer> now = members(id);
            for (int u : ids) {
                if (!now.contains(u)) {
                    addMember(id, u);
                }
            }
            tellIm(id);
        }
        return Reply.ok("添加成功", new JsonPrimitive(true));
    }

    /** POST kick_out: user_ids (comma-separated), group_id. The owner removes members, not themself. */
    Reply kickOut(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject g = ownGroup(r.text("group_id"), me);
            int id = MainEndpoints.integer(g, "id");
            Set<Integer> ids = users(r.text("user_ids"));
            if (ids.contains(me.id)) {
                throw fail("不能移除群主");
            }
            List<Integer> now = members(id);
            for (int u : ids) {
                if (!now.contains(u)) {
                    throw fail("该用户不在群组中");
                }
            }
            for (java.util.Iterator<JsonObject> it = data.table("im_group_members").iterator(); it.hasNext(); ) {
                JsonObject m = it.next();
                if (MainEndpoints.integer(m, "group_id") == id && ids.contains(MainEndpoints.integer(m, "user_id"))) {
                    it.remove();
                }
            }
            tellIm(id);
        }
        return Reply.ok("移除成功", new JsonPrimitive(true));
    }

    /** POST notice: group_id, notice (empty clears it). The owner sets the group's notice. */
    Reply notice(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String notice = r.text("notice");
        if (notice.codePointCount(0, notice.length()) > MAX_NOTICE) {
            throw fail("群公告不能超过" + MAX_NOTICE + "个字");
        }
        synchronized (data) {
            JsonObject g = ownGroup(r.text("group_id"), me);
            g.addProperty("notice", notice);
            g.addProperty("notice_time", notice.isEmpty() ? ""
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        }
        return Reply.ok(notice.isEmpty() ? "清除成功" : "发布成功", new JsonPrimitive(true));
    }

    /** GET student_list?user_id=: the signed-in coach's students (a student gets their coach). */
    Reply students(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonArray out = new JsonArray();
        synchronized (data) {
            for (User u : data.users()) {
                if (u.id != me.id && (u.myCoachId == me.id || u.id == me.myCoachId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("user_id", u.id);
                    o.addProperty("name", u.nickName);
                    o.addProperty("head_url", u.headUrl);
                    out.add(o);
                }
            }
        }
        return Reply.ok("请求成功", out);
    }

    // ------------------------------------------------------------------ helpers (under the data's lock)

    private JsonObject group(String idText) throws ApiException {
        int id = UserEndpoints.parseInt(idText, -1);
        for (JsonObject g : data.table("im_groups")) {
            if (MainEndpoints.integer(g, "id") == id) {
                return g;
            }
        }
        throw fail("群组不存在");
    }

    private JsonObject memberGroup(String idText, User me) throws ApiException {
        JsonObject g = group(idText);
        if (!members(MainEndpoints.integer(g, "id")).contains(me.id)) {
            throw new ApiException(BackendServer.CODE_FORBIDDEN, "您不在该群组中");
        }
        return g;
    }

    private JsonObject ownGroup(String idText, User me) throws ApiException {
        JsonObject g = group(idText);
        if (MainEndpoints.integer(g, "owner_id") != me.id) {
            throw new ApiException(BackendServer.CODE_FORBIDDEN, "只有群主可以操作");
        }
        return g;
    }

    private List<Integer> members(int groupId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject m : data.table("im_group_members")) {
            if (MainEndpoints.integer(m, "group_id") == groupId) {
                ids.add(MainEndpoints.integer(m, "user_id"));
            }
        }
        return ids;
    }

    private void addMember(int groupId, int userId) {
        JsonObject m = new JsonObject();
        m.addProperty("group_id", groupId);
        m.addProperty("user_id", userId);
        data.table("im_group_members").add(m);
    }

    /** Comma-separated user ids, each a stored user; refuses an unknown one. */
    private Set<Integer> users(String text) throws ApiException {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String part : text.split(",")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            int id = UserEndpoints.parseInt(part.trim(), -1);
            if (id < 0 || data.findById(id) == null) {
                throw fail("用户不存在");
            }
            ids.add(id);
        }
        return ids;
    }

    private void tellIm(int groupId) {
        List<String> ids = new ArrayList<>();
        for (int id : members(groupId)) {
            ids.add(String.valueOf(id));
        }
        RongIMClient.setGroupMembers(String.valueOf(groupId), ids);
    }
}
