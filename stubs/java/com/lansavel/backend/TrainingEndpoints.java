/*
 * Serves the training-session and order endpoints from tables held in BackendData, mapping each
 * request parameter to a JSON reply built with Gson. register creates one instance and binds every
 * handler to its method and path. Every handler that reads tables through data.table does so
 * inside synchronized (data), and the ticket and order helpers count on that lock being held.
 * confirm and courseConfirm store new orders as unpaid, cancel turns an unpaid ticket order into
 * cancelled, and order_del removes a used or cancelled one. The two list endpoints page ten rows
 * at a time and report an all_page of at least 1.
 */
package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lansavel.backend.BackendData.User;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in for the app's server: offline training sign-up and ticket orders.
 * Paths as in ApiConfig (ticketCatePath, ticketIndexPath, ticketDetailPath, ticketConfirmListPath,
 * ticketConfirmPath, ticketStatusListPath, ticketOrderListPath, ticketCancelPath, ticketOrderDelPath,
 * ticketOrderDetailPath), and courseConfirmPath (a course order, kept in the courses area's course_orders). Tables: "ticket_cates" (id, text), "tickets" (id, cate_id, title, img, fee,
 * buy_max, on_sale, tips_msg, extend), "ticket_orders" (order_no, user_id, ticket_id, num, name, mobile,
 * total_money, status, create_time, codes). An order's status: 0 unpaid, 1 paid, 2 used, 7 cancelled;
 * its entry codes (one a ticket) are made when it is paid.
 */
final class TrainingEndpoints {

    static final String CATES = "ticket/ticket/cate";
    static final String LIST = "ticket/ticket/index";
    static final String DETAIL = "ticket/ticket/detail";
    static final String CONFIRM_LIST = "ticket/ticket/confirm_list";
    static final String CONFIRM = "ticket/ticket/confirm";
    static final String STATUS_LIST = "ticket/ticket/get_status_list";
    static final String ORDER_LIST = "ticket/ticket/order_list";
    static final String CANCEL = "ticket/ticket/cancel";
    static final String ORDER_DEL = "ticket/ticket/order_del";
    static final String ORDER_DETAIL = "ticket/ticket/order_detail";
    static final String COURSE_CONFIRM = "course/course/confirm";

    static final int UNPAID = 0;
    static final int PAID = 1;
    static final int USED = 2;
    static final int CANCELLED = 7;

    private static final int PAGE_SIZE = 10;
    private static final String QR_COLOR = "35B4B1";

    private final BackendData data;

    private TrainingEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final TrainingEndpoints e = new TrainingEndpoints(data);
        server.route("GET", CATES, e::cates);
        server.route("GET", LIST, e::list);
        server.route("GET", DETAIL, e::detail);
        server.route("GET", CONFIRM_LIST, e::confirmList);
        server.route("POST", CONFIRM, e::confirm);
        server.route("GET", STATUS_LIST, e::statusList);
        server.route("GET", ORDER_LIST, e::orderList);
        server.route("POST", CANCEL, e::cancel);
        server.route("POST", ORDER_DEL, e::delete);
        server.route("GET", ORDER_DETAIL, e::orderDetail);
        server.route("POST", COURSE_CONFIRM, e::courseConfirm);
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    /** GET cate: the training categories (EdSignUpTrainingStatuesInfo: id, text). */
    Reply cates(Request r) throws ApiException {
        JsonArray out = data.copyOf("ticket_cates");
        return Reply.ok("请求成功", out);
    }

    /** GET index: cate_id (optional), page: the category's sessions a page at a time (EdSignTrainingInfo). */
    Reply list(Request r) throws ApiException {
        String cateId = r.text("cate_id");
        int page = Math.max(1, parseInt(r.text("page"), 1));
        List<JsonObject> shown = new ArrayList<>();
        synchronized (data) {
            for (JsonObject t : data.table("tickets")) {
                if (cateId.isEmpty() || cateId.equals(t.get("cate_id").getAsString())) {
                    shown.add(t);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(shown.size(), page * PAGE_SIZE); i++) {
                JsonObject t = shown.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("id", t.get("id").getAsInt());
                row.addProperty("title", t.get("title").getAsString());
                row.addProperty("img", t.get("img").getAsString());
                row.addProperty("fee", t.get("fee").getAsString());
                list.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("all_page", Math.max(1, (shown.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            out.add("list", list);
            return Reply.ok("请求成功", out);
        }
    }

    /** GET detail: ticket_id. A session's details; is_buy 0 with tips_msg once it is off sale (EdSignTrainingDetailInfo). */
    Reply detail(Request r) throws ApiException {
        synchronized (data) {
            JsonObject t = ticket(parseInt(r.text("ticket_id"), -1));
            JsonObject out = new JsonObject();
            out.addProperty("title", t.get("title").getAsString());
            out.addProperty("img", t.get("img").getAsString());
            out.addProperty("is_buy", t.get("on_sale").getAsInt() == 1 ? 1 : 0);
            out.addProperty("buy_max", t.get("buy_max").getAsInt());
            out.addProperty("tips_msg", t.get("tips_msg").getAsString());
            JsonArray extend = new JsonArray();
            extend.add(pair("title", "value", "价格", "¥ " + t.get("fee").getAsString()));
            for (JsonElement e : t.getAsJsonArray("extend")) {
                extend.add(e.deepCopy());
            }
            out.add("extend", extend);
            return Reply.ok("请求成功", out);
        }
    }

    /**
     * GET confirm_list: ticket_id. What the confirm screen shows before an order: the session and the
     * attendee fields, filled in with the user's name and phone (EdTicketConfirmListInfo).
     */
    Reply confirmList(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject t = ticket(parseInt(r.text("ticket_id"), -1));
            JsonObject out = new JsonObject();
            out.addProperty("title", t.get("title").getAsString());
            out.addProperty("img", t.get("img").getAsString());
            out.addProperty("fee", t.get("fee").getAsString());
            out.addProperty("create_time", now());
            JsonArray extend = new JsonArray();
            JsonObject name = new JsonObject();
            name.addProperty("key", "name");
            name.addProperty("text", "联系人");
            name.addProperty("value", u.nickName);
            extend.add(name);
            JsonObject phone = new JsonObject();
            phone.addProperty("key", "phone");
            phone.addProperty("text", "联系电话");
            phone.addProperty("value", u.mobile);
            extend.add(phone);
            out.add("extend", extend);
            return Reply.ok("请求成功", out);
        }
    }

    /**
     * POST confirm: ticket_id, num, name, mobile. Stores an unpaid order of num tickets and answers
     * its number and amount (EdSignTrainingDetailOrderInfo).
     */
    Reply confirm(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        int num = parseInt(r.text("num"), 0);
        String name = r.text("name");
        String mobile = r.text("mobile");
        if (name.isEmpty()) {
            throw fail("请输入联系人");
        }
        if (mobile.isEmpty()) {
            throw fail("请输入联系号码");
        }
        synchronized (data) {
            JsonObject t = ticket(parseInt(r.text("ticket_id"), -1));
            if (t.get("on_sale").getAsInt() != 1) {
                throw fail(t.get("tips_msg").getAsString());
            }
            if (num < 1 || num > t.get("buy_max").getAsInt()) {
                throw fail("最大购买数量为" + t.get("buy_max").getAsInt());
            }
            int id = data.nextId("ticket_orders");
            String orderNo = "T" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", id);
            String total = new BigDecimal(t.get("fee").getAsString()).multiply(BigDecimal.valueOf(num)).setScale(2).toPlainString();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("order_no", orderNo);
            o.addProperty("user_id", u.id);
            o.addProperty("ticket_id", t.get("id").getAsInt());
            o.addProperty("num", num);
            o.addProperty("name", name);
            o.addProperty("mobile", mobile);
            o.addProperty("total_money", total);
            o.addProperty("status", UNPAID);
            o.addProperty("create_time", now());
            o.add("codes", new JsonArray());
            data.table("ticket_orders").add(o);
            JsonObject out = new JsonObject();
            out.addProperty("order_no", orderNo);
            out.addProperty("total_money", total);
            return Reply.ok("下单成功", out);
        }
    }

    /**
     * POST course/course/confirm: course_id. Stores an unpaid order of the course in course_orders
     * (status 0; the pay notice makes it 1) and answers it with the course's title and fee
     * (ConfirmExerciseCourseOrderInfo).
     */
    Reply courseConfirm(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        int courseId = parseInt(r.text("course_id"), -1);
        synchronized (data) {
            for (JsonObject c : data.table("courses")) {
                if (CourseEndpoints.num(c, "id") != courseId) {
                    continue;
                }
                int id = data.nextId("course_orders");
                String orderNo = "KC" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", id);
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("order_no", orderNo);
                o.addProperty("user_id", u.id);
                o.addProperty("course_id", courseId);
                o.addProperty("status", UNPAID);
                data.table("course_orders").add(o);
                JsonObject out = new JsonObject();
                out.addProperty("order_no", orderNo);
                out.addProperty("title", CourseEndpoints.str(c, "title"));
                out.addProperty("img", r.origin() + "/" + CourseEndpoints.IMAGES + "/course-" + courseId + ".png");
                out.addProperty("fee", CourseEndpoints.str(c, "fee"));
                out.addProperty("create_time", now());
                return Reply.ok("请求成功", out);
            }
        }
        throw fail("该课程不存在");
    }

    /** GET get_status_list: the order tabs with the user's count of orders in each (EdOrderStatuesInfo). */
    Reply statusList(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        String[][] tabs = {{"全部", "all"}, {"待付款", "0"}, {"已付款", "1"}, {"已使用", "2"}, {"已取消", "7"}};
        JsonArray out = new JsonArray();
        synchronized (data) {
            for (String[] tab : tabs) {
                int count = 0;
                for (JsonObject o : data.table("ticket_orders")) {
                    if (o.get("user_id").getAsInt() == u.id && inTab(o, tab[1])) {
                        count++;
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("text", tab[0]);
                row.addProperty("count", count);
                row.addProperty("status_code", tab[1]);
                out.add(row);
            }
        }
        return Reply.ok("请求成功", out);
    }

    /** Whether the order has been evaluated (see ShopEndpoints.commentAdd). */
    private boolean evaluated(String orderNo) {
        for (JsonObject v : data.table("evaluations")) {
            if (v.has("order_no") && v.get("order_no").getAsString().equals(orderNo)) {
                return true;
            }
        }
        return false;
    }

    /** GET order_list: status (a tab's status_code), page: the user's orders, newest first (EdSignUpTrainingOrderListInfo). */
    Reply orderList(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        String status = r.text("status");
        int page = Math.max(1, parseInt(r.text("page"), 1));
        synchronized (data) {
            List<JsonObject> mine = new ArrayList<>();
            List<JsonObject> orders = data.table("ticket_orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i);
                if (o.get("user_id").getAsInt() == u.id && inTab(o, status)) {
                    mine.add(o);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                JsonObject o = mine.get(i);
                int s = o.get("status").getAsInt();
                JsonObject row = new JsonObject();
                row.addProperty("order_no", o.get("order_no").getAsString());
                row.addProperty("total_money", o.get("total_money").getAsString());
                row.addProperty("status", s);
                row.addProperty("status_text", statusText(s));
                JsonArray buttons = new JsonArray();
                if (s == UNPAID) {
                    buttons.add("cancel");
                    buttons.add("pay");
                } else if (s == USED) {
                    if (!evaluated(o.get("order_no").getAsString())) {
                        buttons.add("comment");
                    }
                    buttons.add("del");
                } else if (s == CANCELLED) {
                    buttons.add("del");
                }
                row.add("status_button", buttons);
                list.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("all_page", Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            out.add("list", list);
            return Reply.ok("请求成功", out);
        }
    }

    /** POST cancel: order_no. Only an unpaid order can be cancelled. */
    Reply cancel(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject o = order(u, r.text("order_no"));
            if (o.get("status").getAsInt() != UNPAID) {
                throw fail("该订单不能取消");
            }
            o.addProperty("status", CANCELLED);
        }
        return Reply.ok("取消成功", null);
    }

    /** POST order_del: order_no. Only a used or cancelled order can be deleted. */
    Reply delete(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject o = order(u, r.text("order_no"));
            int s = o.get("status").getAsInt();
            if (s != USED && s != CANCELLED) {
                throw fail("该订单不能删除");
            }
            data.table("ticket_orders").remove(o);
        }
        return Reply.ok("删除成功", null);
    }

    /** GET order_detail: order_no. The order with its entry codes (EdSignTainingOrderDetailInfo). */
    Reply orderDetail(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject o = order(u, r.text("order_no"));
            JsonObject t = ticket(o.get("ticket_id").getAsInt());
            int s = o.get("status").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("status", s);
            out.addProperty("pay_status", statusText(s));
            out.addProperty("goods_name", t.get("title").getAsString());
            out.addProperty("img", t.get("img").getAsString());
            out.addProperty("goods_fee", "¥ " + t.get("fee").getAsString());
            out.addProperty("goods_num", o.get("num").getAsInt());
            out.addProperty("order_fee", o.get("total_money").getAsString());
            out.addProperty("qr_color", QR_COLOR);
            JsonArray codes = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("codes")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("qr_code_img", c.get("code").getAsString());
                row.addProperty("status", c.get("used").getAsInt());
                row.addProperty("status_text", c.get("used").getAsInt() == 1 ? "已使用" : "未使用");
                codes.add(row);
            }
            out.add("qr_code_list", codes);
            JsonArray extend = new JsonArray();
            extend.add(pair("title", "value", "订单编号", o.get("order_no").getAsString()));
            extend.add(pair("title", "value", "下单时间", o.get("create_time").getAsString()));
            extend.add(pair("title", "value", "联系人", o.get("name").getAsString()));
            extend.add(pair("title", "value", "联系电话", o.get("mobile").getAsString()));
            out.add("extend", extend);
            return Reply.ok("请求成功", out);
        }
    }

    // ------------------------------------------------------------------ helpers (call inside synchronized (data))

    private JsonObject ticket(int id) throws ApiException {
        for (JsonObject t : data.table("tickets")) {
            if (t.get("id").getAsInt() == id) {
                return t;
            }
        }
        throw fail("该门票不存在");
    }

    private JsonObject order(User u, String orderNo) throws ApiException {
        for (JsonObject o : data.table("ticket_orders")) {
            if (o.get("order_no").getAsString().equals(orderNo)) {
                if (o.get("user_id").getAsInt() != u.id) {
                    throw new ApiException(BackendServer.CODE_FORBIDDEN, "无权查看该订单");
                }
                return o;
            }
        }
        throw fail("订单不存在");
    }

    private static boolean inTab(JsonObject o, String statusCode) {
        return statusCode.isEmpty() || "all".equals(statusCode) || statusCode.equals(o.get("status").getAsString());
    }

    private static String statusText(int status) {
        switch (status) {
            case UNPAID: return "待付款";
            case PAID: return "已付款";
            case USED: return "已使用";
            default: return "已取消";
        }
    }

    private static JsonObject pair(String k1, String k2, String v1, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
