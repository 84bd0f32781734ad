/*
 * Payment replies are built here with no call to a pay platform, where WeChat Pay and Alipay would
 * use values their servers issue and fields signed with merchant keys; pay/notify accepts a call
 * without the signature those platforms attach.
 */
package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lansavel.backend.BackendData.User;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in for the app's server: the shop, cart, orders, refunds,
 * reviews, points and payment. Tables (seed): shop_goods (type 1 money, 2 points or money plus
 * points), shop_cates, shop_cart, shop_addresses, shop_orders (with their goods), shop_score_log
 * (the user's points are the sum of its rows), shop_areas (the region picker), and, made at run
 * time, shop_comments and shop_refunds.
 * <p>
 * Order states (order_status, as RetailOrderDetailActivity reads them): 0 unpaid, 10 paid (to
 * ship), 12 shipped, 11 received (to evaluate), 1 done, 41 refund asked, 22 cancelled. Payment
 * answers what the Alipay, WeChat or YeePay SDK needs; the order becomes paid only when the pay
 * platform notifies pay/notify (as its server would after a real payment).
 */
final class ShopEndpoints {

    static final String GOODS_LIST = "mall/jf/cate";
    static final String GOODS_DETAIL = "mall/jf/detail";
    static final String MALL_INDEX = "mall/jf/index";
    static final String CART_ADD = "mall/car/add_cart";
    static final String CART_LIST = "mall/car/car_list";
    static final String CART_EDIT = "mall/car/edit_cart";
    static final String CART_DEL = "mall/car/del_cart";
    static final String CONFIRM_LIST = "mall/confirm/confirm_list";
    static final String CONFIRM = "mall/confirm/confirm";
    static final String GET_ORDER = "mall/confirm/get_order";
    static final String ADDRESS_LIST = "mall/address/address_list";
    static final String ADDRESS_ADD = "mall/address/address_add";
    static final String ADDRESS_EDIT = "mall/address/address_edit";
    static final String ADDRESS_DEL = "mall/address/address_del";
    static final String AREAS = "api/tool/get_area";
    static final String PAY_WAY = "pay/pay_way";
    static final String PAY = "pay/pay";
    static final String API_PAY = "api/pay/pay";
    static final String PAY_NOTIFY = "pay/notify";
    static final String YEE_PAGE = "pay/yee_h5";
    static final String ORDER_STATUSES = "mall/order/get_status_list";
    static final String ORDER_LIST = "mall/order/get_list";
    static final String ORDER_DETAIL = "mall/order/detail";
    static final String ORDER_CANCEL = "mall/order/cancel";
    static final String ORDER_DEL = "mall/order/del";
    static final String ORDER_RECEIVED = "mall/order/ecipient";
    static final String REFUND = "mall/order/apply_refund";
    static final String COMMENT_ADD = "mall/comment/comment_add";
    static final String COMMENT_DETAIL = "mall/comment/comment_detail";
    static final String SCORE_LOG = "mall/user/score_log";
    static final String PICTURES = "static/shop";

    static final int UNPAID = 0, PAID = 10, SHIPPED = 12, RECEIVED = 11, DONE = 1, REFUNDING = 41, CANCELLED = 22;
    static final int PAGE_SIZE = 10;
    static final String SITE = "轻享商城";
    static final String[] REFUND_REASONS = {"不想要了", "商品质量问题", "商品与描述不符", "发错货"};

    private final BackendData data;

    private ShopEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final ShopEndpoints e = new ShopEndpoints(data);
        server.route("GET", GOODS_LIST, e::goodsList);
        server.route("GET", GOODS_DETAIL, e::goodsDetail);
        server.route("GET", MALL_INDEX, e::mallIndex);
        server.route("POST", CART_ADD, e::cartAdd);
        server.route("GET", CART_LIST, e::cartList);
        server.route("POST", CART_EDIT, e::cartEdit);
        server.route("POST", CART_DEL, e::cartDel);
        server.route("POST", CONFIRM_LIST, e::confirmList);
        server.route("POST", CONFIRM, e::confirm);
        server.route("GET", GET_ORDER, e::getOrder);
        server.route("GET", ADDRESS_LIST, e::addressList);
        server.route("POST", ADDRESS_ADD, e::addressAdd);
        server.route("POST", ADDRESS_EDIT, e::addressEdit);
        server.route("POST", ADDRESS_DEL, e::addressDel);
        server.route("GET", AREAS, e::areas);
        server.route("GET", PAY_WAY, e::payWays);
        server.route("POST", PAY, e::pay);
        server.route("POST", API_PAY, e::pay);
        server.route("POST", PAY_NOTIFY, e::payNotify);
        server.route("GET", YEE_PAGE, e::yeePage);
        server.route("GET", ORDER_STATUSES, e::orderStatuses);
        server.route("GET", ORDER_LIST, e::orderList);
        server.route("GET", ORDER_DETAIL, e::orderDetail);
        server.route("POST", ORDER_CANCEL, e::orderCancel);
        server.route("POST", ORDER_DEL, e::orderDel);
        server.route("POST", ORDER_RECEIVED, e::orderReceived);
        server.route("GET", REFUND, e::refundReasons);
        server.route("POST", REFUND, e::refund);
        server.route("POST", COMMENT_ADD, e::commentAdd);
        server.route("GET", COMMENT_DETAIL, e::commentDetail);
        server.route("GET", SCORE_LOG, e::scoreLog);
        server.route("GET", PICTURES + "/*", e::picture);
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    private static int num(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static BigDecimal money(String text) {
        try {
            return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String format(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String picture(Request r, String kind, int id) {
        return r.origin() + "/" + PICTURES + "/" + kind + "/" + id + ".png";
    }

    private JsonObject goods(int id) {
        for (JsonObject g : data.table("shop_goods")) {
            if (num(g, "id") == id) {
                return g;
            }
        }
        return null;
    }

    /** The user's points: the sum of their points log. */
    private int points(int userId) {
        int sum = 0;
        for (JsonObject row : data.table("shop_score_log")) {
            if (num(row, "user_id") == userId) {
                sum += num(row, "score");
            }
        }
        return sum;
    }

    private void logPoints(int userId, String text, int score) {
        JsonObject row = new JsonObject();
        row.addProperty("id", data.nextId("shop_score_log"));
        row.addProperty("user_id", userId);
        row.addProperty("text", text);
        row.addProperty("score", score);
        row.addProperty("type", score >= 0 ? 1 : 2);
        row.addProperty("created_at", now());
        data.table("shop_score_log").add(row);
    }

    private static JsonObject page(JsonArray all, int page, String key) {
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < all.size() && list.size() < PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("all_page", pages);
        out.add(key, list);
        return out;
    }

    private JsonObject goodsItem(Request r, JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", num(g, "id"));
        o.addProperty("goods_name", str(g, "goods_name"));
        o.addProperty("img", picture(r, "goods", num(g, "id")));
        o.addProperty("price", str(g, "price"));
        o.addProperty("score", num(g, "score"));
        o.addProperty("sale", num(g, "sale"));
        return o;
    }

    // ------------------------------------------------------------------ goods

    /** GET jf/cate: cate_id (-1 all), type (1 money goods, 2 points goods, else all), home_type (a mall section, over type), page. */
    Reply goodsList(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        int cate = UserEndpoints.parseInt(r.text("cate_id"), -1);
        int type = UserEndpoints.parseInt(r.text("type"), -1);
        String home = r.text("home_type");
        int page = UserEndpoints.parseInt(r.text("page"), 1);
        JsonArray all = new JsonArray();
        synchronized (data) {
            for (JsonObject g : data.table("shop_goods")) {
                boolean byHome = !home.isEmpty() && !home.equals("null");
                if ((cate <= 0 || num(g, "cate_id") == cate) && (byHome || type != 1 && type != 2 || num(g, "type") == type)
                        && (!byHome || home.equals(str(g, "home_type")))) {
                    all.add(goodsItem(r, g));
                }
            }
        }
        return Reply.ok("请求成功", page(all, page, "list"));
    }

    /** GET jf/detail: goods_id. */
    Reply goodsDetail(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject g = goods(UserEndpoints.parseInt(r.text("goods_id"), -1));
            if (g == null) {
                throw fail("商品不存在");
            }
            JsonObject o = goodsItem(r, g);
            o.addProperty("market_price", str(g, "market_price"));
            o.addProperty("service_text", str(g, "service_text"));
            o.addProperty("type", num(g, "type"));
            o.addProperty("is_consult", num(g, "is_consult"));
            return Reply.ok("请求成功", o);
        }
    }

    /** GET jf/index: the points mall: banners (points goods), categories, goods by home_type. */
    Reply mallIndex(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        JsonObject out = new JsonObject();
        JsonArray banners = new JsonArray();
        JsonArray cates = new JsonArray();
        Map<String, JsonObject> sections = new LinkedHashMap<>();
        synchronized (data) {
            for (JsonObject c : data.table("shop_cates")) {
                JsonObject o = new JsonObject();
                o.addProperty("cate_id", num(c, "id"));
                o.addProperty("name", str(c, "name"));
                o.addProperty("img", picture(r, "cate", num(c, "id")));
                o.addProperty("type", num(c, "type"));
                cates.add(o);
            }
            for (JsonObject g : data.table("shop_goods")) {
                String home = str(g, "home_type");
                JsonObject section = sections.get(home);
                if (section == null) {
                    section = new JsonObject();
                    section.addProperty("home_type", home);
                    section.addProperty("title", "jf".equals(home) ? "积分兑换" : "热销好物");
                    section.addProperty("img", picture(r, "goods", num(g, "id")));
                    section.add("list", new JsonArray());
                    sections.put(home, section);
                }
                section.getAsJsonArray("list").add(goodsItem(r, g));
                if (num(g, "type") == 2 && banners.size() < 2) {
                    JsonObject b = new JsonObject();
                    b.addProperty("img", picture(r, "goods", num(g, "id")));
                    b.addProperty("title", str(g, "goods_name"));
                    b.addProperty("url", "");
                    banners.add(b);
                }
            }
        }
        JsonArray goodsList = new JsonArray();
        for (JsonObject s : sections.values()) {
            goodsList.add(s);
        }
        out.add("banner_list", banners);
        out.add("cate_list", cates);
        out.add("goods_list", goodsList);
        return Reply.ok("请求成功", out);
    }

    // ------------------------------------------------------------------ cart

    private JsonObject cartRow(int userId, int goodsId) {
        for (JsonObject row : data.table("shop_cart")) {
            if (num(row, "user_id") == userId && num(row, "goods_id") == goodsId) {
                return row;
            }
        }
        return null;
    }

    /** POST car/add_cart: goods_id, num; adds to the line of that goods if there is one. */
    Reply cartAdd(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        int goodsId = UserEndpoints.parseInt(r.text("goods_id"), -1);
        int n = UserEndpoints.parseInt(r.text("num"), 0);
        if (n < 1) {
            throw fail("商品数量不能小于1");
        }
        synchronized (data) {
            if (goods(goodsId) == null) {
                throw fail("商品不存在");
            }
            JsonObject row = cartRow(u.id, goodsId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", data.nextId("shop_cart"));
                row.addProperty("user_id", u.id);
                row.addProperty("goods_id", goodsId);
                row.addProperty("goods_num", 0);
                data.table("shop_cart").add(row);
            }
            row.addProperty("goods_num", num(row, "goods_num") + n);
        }
        return Reply.ok("加入购物车成功", new com.google.gson.JsonPrimitive(true));
    }

    /** GET car/car_list: the user's cart lines with their goods. */
    Reply cartList(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        JsonArray list = new JsonArray();
        synchronized (data) {
            for (JsonObject row : data.table("shop_cart")) {
                JsonObject g = goods(num(row, "goods_id"));
                if (num(row, "user_id") == u.id && g != null) {
                    JsonObject o = goodsItem(r, g);
                    o.addProperty("goods_num", num(row, "goods_num"));
                    list.add(o);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return Reply.ok("请求成功", out);
    }

    /** POST car/edit_cart: goods_id, num (1 or more). */
    Reply cartEdit(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        int n = UserEndpoints.parseInt(r.text("num"), 0);
        if (n < 1) {
            throw fail("商品数量不能小于1");
        }
        synchronized (data) {
            JsonObject row = cartRow(u.id, UserEndpoints.parseInt(r.text("goods_id"), -1));
            if (row == null) {
                throw fail("购物车中没有该商品");
            }
            row.addProperty("goods_num", n);
        }
        return Reply.ok("修改成功", new com.google.gson.JsonPrimitive(true));
    }

    /** POST car/del_cart: goods_ids, comma-separated. */
    Reply cartDel(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        List<Integer> ids = new ArrayList<>();
        for (String s : r.text("goods_ids").split(",")) {
            int id = UserEndpoints.parseInt(s.trim(), -1);
            if (id > 0) {
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            throw fail("请选择要删除的商品");
        }
        int removed = 0;
        synchronized (data) {
            for (Iterator<JsonObject> it = data.table("shop_cart").iterator(); it.hasNext(); ) {
                JsonObject row = it.next();
                if (num(row, "user_id") == u.id && ids.contains(num(row, "goods_id"))) {
                    it.remove();
                    removed++;
                }
            }
        }
        if (removed == 0) {
            throw fail("购物车中没有该商品");
        }
        return Reply.ok("删除成功", new com.google.gson.JsonPrimitive(true));
    }

    // ------------------------------------------------------------------ confirming an order

    /** The goods parameter: a JSON list of {goods_id, num}, read into goods rows and counts. */
    private Map<JsonObject, Integer> orderedGoods(String json) throws ApiException {
        Map<JsonObject, Integer> out = new LinkedHashMap<>();
        try {
            JsonElement parsed = new JsonParser().parse(json == null || json.isEmpty() ? "[]" : json);
            for (JsonElement e : parsed.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                JsonObject g = goods(num(item, "goods_id"));
                int n = num(item, "num");
                if (g == null) {
                    throw fail("商品不存在");
                }
                if (n < 1) {
                    throw fail("请输入商品数量!");
                }
                out.put(g, (out.containsKey(g) ? out.get(g) : 0) + n);
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            throw fail("商品参数错误");
        }
        if (out.isEmpty()) {
            throw fail("请选择商品");
        }
        return out;
    }

    private JsonObject address(int userId, int id) {
        JsonObject fallback = null;
        for (JsonObject a : data.table("shop_addresses")) {
            if (num(a, "user_id") != userId) {
                continue;
            }
            if (id > 0 ? num(a, "id") == id : num(a, "is_default") == 1) {
                return a;
            }
            if (id <= 0 && fallback == null) {
                fallback = a;
            }
        }
        return fallback;
    }

    /** POST confirm/confirm_list: goods, address_id (0: the default): the order as it would be. */
    Reply confirmList(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            Map<JsonObject, Integer> ordered = orderedGoods(r.param("goods"));
            JsonArray goodsList = new JsonArray();
            BigDecimal price = BigDecimal.ZERO;
            int score = 0, count = 0;
            for (Map.Entry<JsonObject, Integer> e : ordered.entrySet()) {
                JsonObject g = e.getKey();
                JsonObject o = goodsItem(r, g);
                o.addProperty("num", e.getValue());
                o.addProperty("type", num(g, "type"));
                goodsList.add(o);
                price = price.add(money(str(g, "price")).multiply(new BigDecimal(e.getValue())));
                score += num(g, "score") * e.getValue();
                count += e.getValue();
            }
            JsonObject site = new JsonObject();
            site.addProperty("site", SITE);
            site.addProperty("postage", "0.00");
            site.addProperty("message", "");
            site.add("goods_list", goodsList);
            JsonArray list = new JsonArray();
            list.add(site);
            JsonObject out = new JsonObject();
            out.add("list", list);
            JsonObject a = address(u.id, UserEndpoints.parseInt(r.text("address_id"), 0));
            if (a != null) {
                JsonObject info = new JsonObject();
                info.addProperty("address_id", num(a, "id"));
                for (String k : new String[]{"name", "mobile", "province", "city", "county", "address"}) {
                    info.addProperty(k, str(a, k));
                }
                out.add("address_info", info);
            }
            out.addProperty("all_num", count);
            out.addProperty("all_price", format(price));
            out.addProperty("all_score", score);
            return Reply.ok("请求成功", out);
        }
    }

    /**
     * POST confirm/confirm: goods, address_id, message: stores an unpaid order (a points-only one
     * is paid at once) and takes the points it costs; the cart changes only by its own calls. Answers order_no, all_money, all_score and my_score
     * (the points the order drew on).
     */
    Reply confirm(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            Map<JsonObject, Integer> ordered = orderedGoods(r.param("goods"));
            JsonObject a = address(u.id, UserEndpoints.parseInt(r.text("address_id"), 0));
            if (a == null || UserEndpoints.parseInt(r.text("address_id"), 0) <= 0) {
                throw fail("请选择收货地址!");
            }
            BigDecimal price = BigDecimal.ZERO;
            int score = 0;
            int type = 1;
            JsonArray goodsRows = new JsonArray();
            for (Map.Entry<JsonObject, Integer> e : ordered.entrySet()) {
                JsonObject g = e.getKey();
                price = price.add(money(str(g, "price")).multiply(new BigDecimal(e.getValue())));
                score += num(g, "score") * e.getValue();
                if (num(g, "type") == 2) {
                    type = 2;
                }
                JsonObject row = new JsonObject();
                row.addProperty("goods_id", num(g, "id"));
                row.addProperty("goods_num", e.getValue());
                goodsRows.add(row);
            }
            int held = points(u.id);
            if (score > held) {
                throw fail("积分不足，当前积分" + held);
            }
            String message = "";
            try {
                JsonObject messages = new JsonParser().parse(r.text("message").isEmpty() ? "{}" : r.text("message")).getAsJsonObject();
                message = messages.has(SITE) ? str(messages, SITE) : "";
            } catch (JsonParseException | IllegalStateException e) {
                message = r.text("message");
            }
            JsonObject order = new JsonObject();
            int id = data.nextId("shop_orders");
            String orderNo = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%04d", id);
            order.addProperty("id", id);
            order.addProperty("order_no", orderNo);
            order.addProperty("user_id", u.id);
            order.addProperty("type", type);
            boolean pointsOnly = price.signum() == 0 && score > 0;
            order.addProperty("order_status", pointsOnly ? PAID : UNPAID);
            order.addProperty("address_id", num(a, "id"));
            order.addProperty("money", price.signum() == 0 ? "" : format(price));
            order.addProperty("score", score);
            order.addProperty("message", message);
            order.addProperty("created_at", now());
            order.add("goods", goodsRows);
            data.table("shop_orders").add(order);
            if (score > 0) {
                logPoints(u.id, "兑换订单" + orderNo, -score);
            }
            JsonObject out = payInfo(order);
            out.addProperty("my_score", held);
            return Reply.ok("下单成功", out);
        }
    }

    private static JsonObject payInfo(JsonObject order) {
        JsonObject out = new JsonObject();
        out.addProperty("order_no", str(order, "order_no"));
        out.addProperty("all_money", str(order, "money"));
        out.addProperty("all_score", num(order, "score"));
        return out;
    }

    /** The user's shop order with that number; refused when there is none. */
    private JsonObject order(User u, String orderNo) throws ApiException {
        for (JsonObject o : data.table("shop_orders")) {
            if (str(o, "order_no").equals(orderNo)) {
                if (num(o, "user_id") != u.id) {
                    throw new ApiException(BackendServer.CODE_FORBIDDEN, "无权查看该订单");
                }
                return o;
            }
        }
        throw fail("订单不存在");
    }

    /** GET confirm/get_order: order_no: what the order costs, and the user's points. */
    Reply getOrder(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject out = payInfo(order(u, r.text("order_no")));
            out.addProperty("my_score", points(u.id));
            return Reply.ok("请求成功", out);
        }
    }

    // ------------------------------------------------------------------ addresses

    private JsonObject addressItem(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("addressId", num(a, "id"));
        for (String k : new String[]{"name", "mobile", "province", "city", "county", "address"}) {
            o.addProperty(k, str(a, k));
        }
        o.addProperty("isDefault", num(a, "is_default"));
        o.addProperty("isChina", a.has("is_china") ? num(a, "is_china") : 1);
        return o;
    }

    /** GET address_list: the user's addresses, the default first. */
    Reply addressList(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        JsonArray list = new JsonArray();
        synchronized (data) {
            for (int pass = 1; pass >= 0; pass--) {
                for (JsonObject a : data.table("shop_addresses")) {
                    if (num(a, "user_id") == u.id && (num(a, "is_default") == 1) == (pass == 1)) {
                        list.add(addressItem(a));
                    }
                }
            }
        }
        return Reply.ok("请求成功", list);
    }

    /** POST address_add: name, mobile, province, city, county, address, is_china, is_default. The first address is the default. */
    Reply addressAdd(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        checkFields(r);
        synchronized (data) {
            boolean makeDefault = "1".equals(r.text("is_default")) || address(u.id, 0) == null;
            if (makeDefault) {
                for (JsonObject other : data.table("shop_addresses")) {
                    if (num(other, "user_id") == u.id) {
                        other.addProperty("is_default", 0);
                    }
                }
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", data.nextId("shop_addresses"));
            a.addProperty("user_id", u.id);
            for (String k : new String[]{"name", "mobile", "province", "city", "county", "address"}) {
                a.addProperty(k, r.text(k));
            }
            a.addProperty("is_china", UserEndpoints.parseInt(r.text("is_china"), 1));
            a.addProperty("is_default", makeDefault ? 1 : 0);
            data.table("shop_addresses").add(a);
        }
        return Reply.ok("添加成功", new com.google.gson.JsonPrimitive(true));
    }

    /** POST address_edit: address_id and the fields; is_default 1 sets it default, 0 clears it. */
    Reply addressEdit(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        checkFields(r);
        synchronized (data) {
            int id = UserEndpoints.parseInt(r.text("address_id"), -1);
            JsonObject a = id > 0 ? address(u.id, id) : null;
            if (a == null) {
                throw fail("地址不存在");
            }
            boolean makeDefault = "1".equals(r.text("is_default"));
            if (makeDefault) {
                for (JsonObject other : data.table("shop_addresses")) {
                    if (num(other, "user_id") == u.id) {
                        other.addProperty("is_default", 0);
                    }
                }
            }
            for (String k : new String[]{"name", "mobile", "province", "city", "county", "address"}) {
                a.addProperty(k, r.text(k));
            }
            a.addProperty("is_china", UserEndpoints.parseInt(r.text("is_china"), 1));
            if (r.has("is_default")) {
                a.addProperty("is_default", makeDefault ? 1 : 0);
            }
        }
        return Reply.ok("修改成功", new com.google.gson.JsonPrimitive(true));
    }

    private static void checkFields(Request r) throws ApiException {
        if (r.text("name").isEmpty()) {
            throw fail("请输入收货人姓名");
        }
        if (!r.text("mobile").matches("1\\d{10}")) {
            throw fail("手机号码格式不正确");
        }
        if (r.text("province").isEmpty() || r.text("city").isEmpty()) {
            throw fail("请选择区域");
        }
        if (r.text("address").isEmpty()) {
            throw fail("请输入详细地址");
        }
    }

    /** POST address_del: address_id; when the default goes, the next address becomes default. */
    Reply addressDel(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject a = address(u.id, UserEndpoints.parseInt(r.text("address_id"), -1));
            if (a == null || UserEndpoints.parseInt(r.text("address_id"), -1) <= 0) {
                throw fail("地址不存在");
            }
            data.table("shop_addresses").remove(a);
            if (num(a, "is_default") == 1) {
                JsonObject next = address(u.id, 0);
                if (next != null) {
                    next.addProperty("is_default", 1);
                }
            }
        }
        return Reply.ok("删除成功", new com.google.gson.JsonPrimitive(true));
    }

    /** GET tool/get_area: provinces, cities and districts for the region picker. */
    Reply areas(Request r) throws ApiException {
        JsonArray list = data.copyOf("shop_areas");
        JsonObject out = new JsonObject();
        out.add("citylist", list);
        return Reply.ok("请求成功", out);
    }

    // ------------------------------------------------------------------ payment

    /** GET pay/pay_way: the pay channels offered. */
    Reply payWays(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        JsonArray list = new JsonArray();
        for (String code : new String[]{"wx_pay", "ali_pay", "yee_pay"}) {
            JsonObject o = new JsonObject();
            o.addProperty("pay_code", code);
            list.add(o);
        }
        return Reply.ok("请求成功", list);
    }

    /**
     * POST pay/pay and api/pay/pay: pay_type, order_no. For a shop order: it must be the user's and
     * unpaid, and cost money. Answers what the channel's SDK takes: the WeChat request fields, the
     * Alipay order string (in sign, with the notify address) or the YeePay page (in sign). Orders of
     * other areas (courses, tickets) are not kept here and are passed on by number.
     */
    Reply pay(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        String type = r.text("pay_type");
        String orderNo = r.text("order_no");
        if (!type.equals("wx_pay") && !type.equals("ali_pay") && !type.equals("yee_pay")) {
            throw fail("不支持的支付方式");
        }
        if (orderNo.isEmpty()) {
            throw fail("订单编号不存在!");
        }
        String amount = "";
        String subject = "订单" + orderNo;
        synchronized (data) {
            boolean shop = false;
            for (JsonObject o : data.table("shop_orders")) {
                shop |= str(o, "order_no").equals(orderNo);
            }
            if (shop) {
                JsonObject o = order(u, orderNo);
                if (num(o, "order_status") != UNPAID) {
                    throw fail("订单已支付或已关闭");
                }
                if (money(str(o, "money")).signum() <= 0) {
                    throw fail("该订单无需支付");
                }
                amount = str(o, "money");
                subject = SITE + "订单";
            }
        }
        String notify = r.origin() + "/" + PAY_NOTIFY;
        long time = System.currentTimeMillis() / 1000L;
        JsonObject out = new JsonObject();
        // WeChat Pay's app request carries the appid that the WeChat Open Platform issued for the
        // app and the merchant's own partnerid. Here both are fixed strings, and the same WeChat
        // fields are sent whatever pay_type is.
        out.addProperty("appid", "wx_stand_in");
        out.addProperty("partnerid", "1900000000");
        // With WeChat Pay, the prepayid comes back from WeChat's unified order call. Here it is
        // only the order number with a prefix, so WeChat would not recognise it.
        out.addProperty("prepayid", "prepay_" + orderNo);
        out.addProperty("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        out.addProperty("timestamp", String.valueOf(time));
        out.addProperty("package", "Sign=WXPay");
        if (type.equals("ali_pay")) {
            // Alipay's app order string puts out_trade_no, total_amount and subject in a
            // URL-encoded biz_content JSON and ends with sign_type and an RSA sign. This stub
            // joins the values as plain text with no encoding or signature. For an order number
            // not found in shop_orders, amount stays empty.
            out.addProperty("sign", "app_id=stand_in&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                    + "&total_amount=" + amount + "&subject=" + subject + "&notify_url=" + notify);
        } else if (type.equals("yee_pay")) {
            out.addProperty("sign", r.origin() + "/" + YEE_PAGE + "?order_no=" + orderNo);
        } else {
            // WeChat Pay's sign is a hash or signature computed over all the request fields with
            // the merchant key. Here it is the hex hashCode of the order number joined with the
            // time, which the WeChat SDK would not accept as a signature.
            out.addProperty("sign", Integer.toHexString((orderNo + time).hashCode()));
        }
        return Reply.ok("请求成功", out);
    }

    /**
     * POST pay/notify: out_trade_no, trade_status: the pay platform's word that an order was paid
     * (TRADE_SUCCESS): an unpaid shop order, a course order, or an unpaid ticket order (with an entry
     * code a ticket) becomes paid.
     */
    Reply payNotify(Request r) throws ApiException {
        // Alipay's asynchronous notification carries a sign that is checked against Alipay's
        // public key, plus app_id and total_amount, and WeChat Pay's notification has no
        // trade_status field at all. This stub reads only trade_status and out_trade_no, so any
        // post of TRADE_SUCCESS with a known order number turns that order paid.
        if (!"TRADE_SUCCESS".equals(r.text("trade_status"))) {
            throw fail("未支付");
        }
        synchronized (data) {
            for (JsonObject o : data.table("shop_orders")) {
                if (str(o, "order_no").equals(r.text("out_trade_no"))) {
                    if (num(o, "order_status") == UNPAID) {
                        o.addProperty("order_status", PAID);
                        o.addProperty("paid_at", now());
                    }
                    return Reply.ok("success", null);
                }
            }
            for (JsonObject o : data.table("course_orders")) {
                if (str(o, "order_no").equals(r.text("out_trade_no"))) {
                    o.addProperty("status", CourseEndpoints.PAID);
                    return Reply.ok("success", null);
                }
            }
            for (JsonObject o : data.table("ticket_orders")) {
                if (str(o, "order_no").equals(r.text("out_trade_no"))) {
                    if (num(o, "status") == TrainingEndpoints.UNPAID) {
                        o.addProperty("status", TrainingEndpoints.PAID);
                        JsonArray codes = new JsonArray();
                        for (int i = 1; i <= num(o, "num"); i++) {
                            JsonObject c = new JsonObject();
                            c.addProperty("code", str(o, "order_no") + "-" + i);
                            c.addProperty("used", 0);
                            codes.add(c);
                        }
                        o.add("codes", codes);
                    }
                    return Reply.ok("success", null);
                }
            }
        }
        throw fail("订单不存在");
    }

    /** GET pay/yee_h5: order_no: YeePay's cashier page for the order (no payment is made here). */
    Reply yeePage(Request r) throws ApiException {
        String no = r.text("order_no").replaceAll("[^0-9A-Za-z_-]", "");
        String html = "<html><head><meta charset=\"utf-8\"><title>易宝支付</title></head><body>"
                + "<h3>易宝支付</h3><p>订单号：" + no + "</p><p>未支付</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(Charset.forName("UTF-8")));
    }

    // ------------------------------------------------------------------ orders

    private static final String[][] STATUS_TABS = {
            {"all", "全部"}, {"0", "待付款"}, {"10", "待发货"}, {"12", "待收货"}, {"11", "待评价"}};

    private static String statusText(int status) {
        switch (status) {
            case UNPAID: return "待付款";
            case PAID: return "待发货";
            case SHIPPED: return "待收货";
            case RECEIVED: return "待评价";
            case DONE: return "已完成";
            case REFUNDING: return "退款中";
            case CANCELLED: return "已取消";
            default: return "";
        }
    }

    private static int showStatus(int status) {
        switch (status) {
            case UNPAID: return 1;
            case PAID: return 2;
            case SHIPPED: return 3;
            case RECEIVED: return 4;
            case DONE: return 5;
            case REFUNDING: return 6;
            default: return 7;
        }
    }

    private static String[] buttons(int status) {
        switch (status) {
            case UNPAID: return new String[]{"cancel", "pay"};
            case PAID: return new String[]{"apply_refund"};
            case SHIPPED: return new String[]{"logistics", "ecipient"};
            case RECEIVED: return new String[]{"apply_refund", "comment"};
            case DONE:
            case CANCELLED: return new String[]{"del"};
            default: return new String[0];
        }
    }

    private JsonArray orderGoods(Request r, JsonObject order) {
        JsonArray list = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject g = goods(num(row, "goods_id"));
            JsonObject o = new JsonObject();
            o.addProperty("goods_name", g == null ? "" : str(g, "goods_name"));
            o.addProperty("goods_img", picture(r, "goods", num(row, "goods_id")));
            o.addProperty("goods_price", g == null ? "" : str(g, "price"));
            o.addProperty("goods_num", num(row, "goods_num"));
            list.add(o);
        }
        return list;
    }

    /** GET order/get_status_list: the status tabs with the user's order counts. */
    Reply orderStatuses(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        JsonArray list = new JsonArray();
        synchronized (data) {
            for (String[] tab : STATUS_TABS) {
                int count = 0;
                for (JsonObject o : data.table("shop_orders")) {
                    if (num(o, "user_id") == u.id && (tab[0].equals("all") || tab[0].equals(String.valueOf(num(o, "order_status"))))) {
                        count++;
                    }
                }
                JsonObject t = new JsonObject();
                t.addProperty("text", tab[1]);
                t.addProperty("count", tab[0].equals("all") ? 0 : count);
                t.addProperty("status_code", tab[0]);
                list.add(t);
            }
        }
        return Reply.ok("请求成功", list);
    }

    /** GET order/get_list: type (1 retail, 2 points), status (a tab's code), page; newest first. */
    Reply orderList(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        int type = UserEndpoints.parseInt(r.text("type"), -1);
        String status = r.text("status");
        JsonArray all = new JsonArray();
        synchronized (data) {
            List<JsonObject> orders = new ArrayList<>(data.table("shop_orders"));
            orders.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
            for (JsonObject o : orders) {
                int st = num(o, "order_status");
                if (num(o, "user_id") != u.id || (type == 1 || type == 2) && num(o, "type") != type
                        || !(status.isEmpty() || status.equals("all") || status.equals(String.valueOf(st)))) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("order_info_no", str(o, "order_no"));
                item.addProperty("order_status", st);
                item.addProperty("show_status", showStatus(st));
                item.addProperty("show_status_text", statusText(st));
                item.addProperty("goods_price", str(o, "money").isEmpty() ? "0.00" : str(o, "money"));
                item.addProperty("user_jf_score", num(o, "score"));
                JsonArray buttons = new JsonArray();
                for (String b : buttons(st)) {
                    buttons.add(b);
                }
                item.add("status_button", buttons);
                item.add("goods_list", orderGoods(r, o));
                all.add(item);
            }
        }
        return Reply.ok("请求成功", page(all, UserEndpoints.parseInt(r.text("page"), 1), "arr"));
    }

    private static JsonObject line(String title, String value, String color) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("value", value);
        o.addProperty("color", color);
        return o;
    }

    /** GET order/detail: order_info_id (the order number). */
    Reply orderDetail(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject o = order(u, r.text("order_info_id"));
            int st = num(o, "order_status");
            JsonObject out = new JsonObject();
            out.addProperty("order_status", st);
            out.addProperty("show_status_text", statusText(st));
            out.addProperty("create_time", str(o, "created_at"));
            JsonObject a = address(u.id, num(o, "address_id"));
            if (a != null) {
                JsonObject info = new JsonObject();
                info.addProperty("name", str(a, "name"));
                info.addProperty("mobile", str(a, "mobile"));
                info.addProperty("address", str(a, "province") + str(a, "city") + str(a, "county") + str(a, "address"));
                out.add("address_info", info);
            }
            out.add("goods_list", orderGoods(r, o));
            JsonArray extend = new JsonArray();
            extend.add(line("订单编号", str(o, "order_no"), "333333"));
            extend.add(line("创建时间", str(o, "created_at"), "333333"));
            if (o.has("paid_at")) {
                extend.add(line("付款时间", str(o, "paid_at"), "333333"));
            }
            extend.add(line("买家留言", str(o, "message").isEmpty() ? "无" : str(o, "message"), "333333"));
            out.add("extend", extend);
            JsonArray moneyLines = new JsonArray();
            String total = str(o, "money").isEmpty() ? "0.00" : str(o, "money");
            moneyLines.add(line("商品总价", "¥" + total, "333333"));
            moneyLines.add(line("运费", "¥0.00", "333333"));
            if (num(o, "score") > 0) {
                moneyLines.add(line("积分", num(o, "score") + "积分", "333333"));
            }
            moneyLines.add(line(st == UNPAID ? "需付款" : "实付款", "¥" + total, "FF5A5F"));
            out.add("money", moneyLines);
            for (JsonObject f : data.table("shop_refunds")) {
                if (str(f, "order_no").equals(str(o, "order_no"))) {
                    JsonArray reasons = new JsonArray();
                    reasons.add(line("处理方式", str(f, "type"), "333333"));
                    reasons.add(line("退款原因", str(f, "reason"), "333333"));
                    reasons.add(line("退款说明", str(f, "desc"), "333333"));
                    out.add("refund_reason", reasons);
                }
            }
            return Reply.ok("请求成功", out);
        }
    }

    private JsonObject changeStatus(Request r, int from, int to, String wrong) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        JsonObject o = order(u, r.text("order_info_no"));
        if (num(o, "order_status") != from) {
            throw fail(wrong);
        }
        o.addProperty("order_status", to);
        return o;
    }

    /** POST order/cancel: order_info_no: an unpaid order is cancelled; its points come back. */
    Reply orderCancel(Request r) throws ApiException {
        synchronized (data) {
            JsonObject o = changeStatus(r, UNPAID, CANCELLED, "只有待付款的订单可以取消");
            if (num(o, "score") > 0) {
                logPoints(num(o, "user_id"), "取消订单" + str(o, "order_no") + "退回积分", num(o, "score"));
            }
        }
        return Reply.ok("订单已取消", null);
    }

    /** POST order/del: order_info_no: a cancelled or finished order is removed. */
    Reply orderDel(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject o = order(u, r.text("order_info_no"));
            if (num(o, "order_status") != CANCELLED && num(o, "order_status") != DONE) {
                throw fail("该订单不能删除");
            }
            data.table("shop_orders").remove(o);
        }
        return Reply.ok("订单已删除", null);
    }

    /** POST order/ecipient: order_info_no: a shipped order is received. */
    Reply orderReceived(Request r) throws ApiException {
        synchronized (data) {
            changeStatus(r, SHIPPED, RECEIVED, "订单尚未发货");
        }
        return Reply.ok("已确认收货", null);
    }

    /** GET order/apply_refund: order_info_id: the reasons offered. */
    Reply refundReasons(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            order(u, r.text("order_info_id"));
        }
        JsonArray reasons = new JsonArray();
        for (String s : REFUND_REASONS) {
            reasons.add(s);
        }
        JsonObject out = new JsonObject();
        out.add("reasons", reasons);
        return Reply.ok("请求成功", out);
    }

    /**
     * POST order/apply_refund: order_info_id, type, reason, img[] (1 to 3 pictures), desc: a paid,
     * shipped or received order goes to refund.
     */
    Reply refund(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        if (r.text("type").isEmpty()) {
            throw fail("处理方式不能为空!");
        }
        if (r.text("desc").isEmpty()) {
            throw fail("退款说明不能为空!");
        }
        List<String> imgs = r.params("img[]");
        if (imgs.isEmpty() || imgs.size() > 3) {
            throw fail("请上传1至3张照片");
        }
        synchronized (data) {
            JsonObject o = order(u, r.text("order_info_id"));
            int st = num(o, "order_status");
            if (st != PAID && st != SHIPPED && st != RECEIVED) {
                throw fail("该订单不能申请退款");
            }
            o.addProperty("order_status", REFUNDING);
            JsonObject f = new JsonObject();
            f.addProperty("id", data.nextId("shop_refunds"));
            f.addProperty("order_no", str(o, "order_no"));
            f.addProperty("user_id", u.id);
            f.addProperty("type", r.text("type"));
            f.addProperty("reason", r.text("reason"));
            f.addProperty("desc", r.text("desc"));
            JsonArray pics = new JsonArray();
            for (String s : imgs) {
                pics.add(s);
            }
            f.add("img", pics);
            f.addProperty("created_at", now());
            data.table("shop_refunds").add(f);
        }
        return Reply.ok("申请已提交", null);
    }

    // ------------------------------------------------------------------ reviews

    /**
     * POST comment/comment_add: order_info_no (a shop order) or order_no (a course or ticket order),
     * evaluate, logistics_score, service_score: a received shop order is evaluated and done, a paid
     * course order or a used ticket order (once) evaluated; each item of evaluate goes to the
     * evaluations table.
     */
    Reply commentAdd(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        int logistics = UserEndpoints.parseInt(r.text("logistics_score"), 0);
        int service = UserEndpoints.parseInt(r.text("service_score"), 0);
        if (logistics < 1 || logistics > 5 || service < 1 || service > 5) {
            throw fail("请为物流和服务评分");
        }
        String no = r.text("order_info_no").isEmpty() ? r.text("order_no") : r.text("order_info_no");
        synchronized (data) {
            JsonObject course = courseOrder(u, no);
            if (course != null) {
                if (num(course, "status") != CourseEndpoints.PAID) {
                    throw fail("该订单不能评价");
                }
                addEvaluations(u, no, "course_id", r.text("evaluate"));
                return Reply.ok("评价成功", new com.google.gson.JsonPrimitive(true));
            }
            JsonObject ticket = ticketOrder(u, no);
            if (ticket != null) { // a used ticket order is evaluated as its session
                if (num(ticket, "status") != TrainingEndpoints.USED || evaluated(no)) {
                    throw fail("该订单不能评价");
                }
                addEvaluations(u, no, "ticket_id", r.text("evaluate"));
                return Reply.ok("评价成功", new com.google.gson.JsonPrimitive(true));
            }
            JsonObject o = order(u, no);
            if (num(o, "order_status") != RECEIVED) {
                throw fail("该订单不能评价");
            }
            addEvaluations(u, no, "goods_id", r.text("evaluate"));
            o.addProperty("order_status", DONE);
            JsonObject c = new JsonObject();
            c.addProperty("id", data.nextId("shop_comments"));
            c.addProperty("order_no", no);
            c.addProperty("user_id", u.id);
            c.addProperty("evaluate", r.text("evaluate"));
            c.addProperty("logistics_score", logistics);
            c.addProperty("service_score", service);
            c.addProperty("created_at", now());
            data.table("shop_comments").add(c);
        }
        return Reply.ok("评价成功", new com.google.gson.JsonPrimitive(true));
    }

    /** The user's ticket order of that number (kept by the training area), or null. */
    private JsonObject ticketOrder(User u, String no) {
        for (JsonObject o : data.table("ticket_orders")) {
            if (str(o, "order_no").equals(no) && num(o, "user_id") == u.id) {
                return o;
            }
        }
        return null;
    }

    /** Whether an evaluation names that order number. */
    private boolean evaluated(String no) {
        for (JsonObject v : data.table("evaluations")) {
            if (str(v, "order_no").equals(no)) {
                return true;
            }
        }
        return false;
    }

    /** The user's course order of that number (kept by the courses area), or null. */
    private JsonObject courseOrder(User u, String no) {
        for (JsonObject o : data.table("course_orders")) {
            if (str(o, "order_no").equals(no) && num(o, "user_id") == u.id) {
                return o;
            }
        }
        return null;
    }

    /**
     * Stores each item of evaluate (a JSON list of id, score_1, content, pic) in the evaluations
     * table that comment_list reads, as an evaluation of the goods or course (key) with that id.
     */
    private void addEvaluations(User u, String no, String key, String evaluate) throws ApiException {
        JsonArray items;
        try {
            items = new JsonParser().parse(evaluate).getAsJsonArray();
        } catch (RuntimeException e) {
            throw fail("评价内容格式错误");
        }
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty(key, num(item, "id"));
            v.addProperty("user_id", u.id);
            v.addProperty("order_no", no);
            v.addProperty("score", str(item, "score_1"));
            v.addProperty("content", str(item, "content"));
            v.add("pic", item.has("pic") ? item.get("pic") : new JsonArray());
            v.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
            added.add(v);
        }
        for (JsonObject v : added) {
            v.addProperty("id", data.nextId("evaluations"));
            data.table("evaluations").add(v);
        }
    }

    /** GET comment/comment_detail: order_info_no, or order_no (a course or ticket order): what the order evaluates. */
    Reply commentDetail(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        String no = r.text("order_info_no").isEmpty() ? r.text("order_no") : r.text("order_info_no");
        JsonArray list = new JsonArray();
        synchronized (data) {
            JsonObject course = courseOrder(u, no);
            if (course != null) {
                JsonObject o = new JsonObject();
                o.addProperty("courseId", num(course, "course_id"));
                o.addProperty("img", r.origin() + "/" + CourseEndpoints.IMAGES + "/course-" + num(course, "course_id") + ".png");
                list.add(o);
            }
            JsonObject ticket = course == null ? ticketOrder(u, no) : null;
            if (ticket != null) { // the app evaluates a ticket order's session as it does a course
                JsonObject o = new JsonObject();
                o.addProperty("courseId", num(ticket, "ticket_id"));
                for (JsonObject t : data.table("tickets")) {
                    if (num(t, "id") == num(ticket, "ticket_id")) {
                        o.addProperty("img", str(t, "img"));
                    }
                }
                list.add(o);
            }
            for (JsonElement e : course != null || ticket != null ? new JsonArray() : order(u, no).getAsJsonArray("goods")) {
                int goodsId = num(e.getAsJsonObject(), "goods_id");
                JsonObject o = new JsonObject();
                o.addProperty("goodsId", goodsId);
                o.addProperty("goodsImg", picture(r, "goods", goodsId));
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return Reply.ok("请求成功", out);
    }

    // ------------------------------------------------------------------ points

    /** GET user/score_log: page, type (1 earned, 2 spent, else all): the points log, newest first; the type gives the sign. */
    Reply scoreLog(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        int type = UserEndpoints.parseInt(r.text("type"), 0);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        JsonArray all = new JsonArray();
        int todayScore = 0;
        int held;
        synchronized (data) {
            held = points(u.id);
            List<JsonObject> rows = data.table("shop_score_log");
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject row = rows.get(i);
                if (num(row, "user_id") != u.id) {
                    continue;
                }
                int score = num(row, "score");
                if (score > 0 && str(row, "created_at").startsWith(today)) {
                    todayScore += score;
                }
                if (type == 1 && score < 0 || type == 2 && score >= 0) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("text", str(row, "text"));
                o.addProperty("created_at", str(row, "created_at"));
                o.addProperty("score", Math.abs(score));
                o.addProperty("type", score >= 0 ? 1 : 2);
                all.add(o);
            }
        }
        JsonObject out = page(all, UserEndpoints.parseInt(r.text("page"), 1), "data");
        out.addProperty("my_score", held);
        out.addProperty("today_score", todayScore);
        return Reply.ok("请求成功", out);
    }

    /** GET static/shop/goods/ID.png or cate/ID.png: the picture, one colour (the seed's). */
    Reply picture(Request r) throws ApiException {
        String[] parts = r.path.split("/");
        String name = parts[parts.length - 1];
        int id = name.endsWith(".png") ? UserEndpoints.parseInt(name.substring(0, name.length() - 4), -1) : -1;
        String table = parts.length >= 2 && parts[parts.length - 2].equals("cate") ? "shop_cates" : "shop_goods";
        String color = null;
        synchronized (data) {
            for (JsonObject row : data.table(table)) {
                if (num(row, "id") == id) {
                    color = str(row, "color");
                }
            }
        }
        if (color == null) {
            throw new ApiException(404, 404, "图片不存在");
        }
        int rgb;
        try {
            rgb = Integer.parseInt(color.replace("#", ""), 16);
        } catch (NumberFormatException e) {
            rgb = 0x888888;
        }
        return Reply.bytes("image/png", StartEndpoints.solidPng(120, 120, rgb));
    }
}
