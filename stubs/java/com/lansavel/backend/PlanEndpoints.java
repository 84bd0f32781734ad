/*
 * Serves the reduce-fat plan, recipe, food bank and meal-log paths by reading and changing the
 * JsonObject rows of the shared BackendData tables, each handler doing its table work inside
 * synchronized (data), which the private lookups such as planOf, food and recipe rely on. Handlers
 * that need the signed-in user resolve it first through UserEndpoints.requireUser; the recipe,
 * category, food list, hot search, search, contrast and meal kind handlers do not. Failures leave
 * as ApiException with CODE_FAIL, or CODE_FORBIDDEN when sub_id names another user's plan, and
 * results go out through Reply.ok. The handlers feed one another through the tables: search counts
 * keywords into food_searches, which hotSearch ranks; collect toggles food_collections rows, which
 * detailOf reports; and addRecord writes food_records, which history groups by meal kind with
 * calorie sums.
 */
package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
 * Part of the backend stand-in for the app's server: the reduce-fat plan, recipes and the food bank.
 * Paths as in ApiConfig (reduceIndexPath, reduceAddPath, reduceEditPath, reduceDelPath, bestWeightPath,
 * recipeIndexPath, recipeDetailPath, recipeFoodDetailPath, foodClassNamePath, foodListPath, hotSearchPath,
 * searchFoodPath, foodDetailPath, foodCollectionPath, foodContrastPath, foodCorrectionPath, mealListPath,
 * mealPath). Tables: "reduce_plans" (one a user: first weight, target, days, start date, weighed curve),
 * "recipes" (with their days and meals), "food_classes", "foods" (per 100 g: calorie, nutrition, units),
 * "food_searches" (keyword counts, the hot searches), "food_collections", "food_corrections", "meals"
 * (the meal kinds) and "food_records" (what a user logged into a meal on a date).
 */
final class PlanEndpoints {

    static final String PLAN = "api/reduce/index";
    static final String PLAN_ADD = "api/reduce/add";
    static final String PLAN_EDIT = "api/reduce/edit";
    static final String PLAN_DEL = "api/reduce/del";
    static final String BEST_WEIGHT = "api/user/get_best_weight";
    static final String RECIPES = "api/recipe/index";
    static final String RECIPE_DETAIL = "api/recipe/detail";
    static final String RECIPE_DAYS = "api/recipe/food_detail";
    static final String FOOD_CLASSES = "api/food/food_class_name";
    static final String FOOD_LIST = "api/food/get_list";
    static final String HOT_SEARCH = "api/food/hot_search";
    static final String SEARCH = "api/food/search_food";
    static final String FOOD_DETAIL = "api/food/detail";
    static final String COLLECT = "api/food/collection";
    static final String CONTRAST = "api/food/contrast";
    static final String CORRECT = "api/food/correction";
    static final String MEALS = "api/food/meal_list";
    static final String MEAL = "api/food/meal";

    private static final int PAGE_SIZE = 10;
    private static final int HOT_COUNT = 6;

    private final BackendData data;

    private PlanEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final PlanEndpoints e = new PlanEndpoints(data);
        server.route("GET", PLAN, e::plan);
        server.route("POST", PLAN_ADD, e::addPlan);
        server.route("POST", PLAN_EDIT, e::editPlan);
        server.route("POST", PLAN_DEL, e::deletePlan);
        server.route("GET", BEST_WEIGHT, e::bestWeight);
        server.route("GET", RECIPES, e::recipes);
        server.route("GET", RECIPE_DETAIL, e::recipeDetail);
        server.route("GET", RECIPE_DAYS, e::recipeDays);
        server.route("GET", FOOD_CLASSES, e::foodClasses);
        server.route("GET", FOOD_LIST, e::foodList);
        server.route("GET", HOT_SEARCH, e::hotSearch);
        server.route("GET", SEARCH, e::search);
        server.route("GET", FOOD_DETAIL, e::foodDetail);
        server.route("POST", COLLECT, e::collect);
        server.route("GET", CONTRAST, e::contrast);
        server.route("POST", CORRECT, e::correct);
        server.route("GET", MEALS, e::meals);
        server.route("POST", MEAL, e::addRecord);
        server.route("GET", MEAL, e::history);
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    // ------------------------------------------------------------------ the plan

    /**
     * GET reduce/index: account_id or id (the plan's owner). The user's plan with its weighed curve
     * (ReduceIndexInfo2), or data null when there is none. Past its end, dep says so and day counts the
     * days over.
     */
    Reply plan(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        int owner = u.id;
        String id = r.text("id");
        if (!id.isEmpty()) {
            owner = parseInt(id, -1);
        }
        synchronized (data) {
            JsonObject p = planOf(owner);
            if (p == null) {
                return Reply.ok("暂无减脂计划", null);
            }
            BigDecimal first = new BigDecimal(p.get("first_weight").getAsString());
            BigDecimal target = new BigDecimal(p.get("target_value").getAsString());
            JsonArray curve = p.getAsJsonArray("curve");
            BigDecimal now = curve.size() == 0 ? first
                    : new BigDecimal(curve.get(curve.size() - 1).getAsJsonObject().get("weight").getAsString());
            int days = p.get("target_time").getAsInt();
            int elapsed = (int) Math.max(1, daysSince(p.get("created_at").getAsString()) + 1);
            int day = Math.min(days, elapsed);
            BigDecimal done = first.subtract(now).setScale(1, RoundingMode.HALF_UP);
            BigDecimal aim = first.subtract(target).setScale(1, RoundingMode.HALF_UP);
            BigDecimal left = now.subtract(target).setScale(1, RoundingMode.HALF_UP);
            JsonObject plan = new JsonObject();
            plan.addProperty("created_at", p.get("created_at").getAsString());
            plan.addProperty("first_weight", first.toPlainString());
            plan.addProperty("now_weight", now.toPlainString());
            plan.addProperty("target_value", target.toPlainString());
            plan.addProperty("target_time", days);
            plan.addProperty("surplus_day", String.valueOf(days - day));
            plan.addProperty("day", String.valueOf(elapsed > days ? elapsed - days : day));
            plan.addProperty("completed_fat", done.toPlainString());
            plan.addProperty("target_fat", aim.toPlainString());
            plan.addProperty("dep", elapsed <= days ? "" : left.signum() <= 0 ? "恭喜，您已达成目标体重"
                    : "计划已超时" + (elapsed - days) + "天，距离目标体重还差" + left.toPlainString() + "kg");
            JsonObject out = new JsonObject();
            out.add("plan", plan);
            out.add("curve", curve.deepCopy());
            return Reply.ok("请求成功", out);
        }
    }

    /** POST reduce/add: weight (the target), days. A new plan from the user's current weight; one plan at a time. */
    Reply addPlan(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        BigDecimal target = checkWeight(r.text("weight"));
        int days = checkDays(r.text("days"));
        synchronized (data) {
            if (planOf(u.id) != null) {
                throw fail("您已有减脂计划，请先重置计划");
            }
            String weight = u.weight == null || u.weight.trim().isEmpty() ? target.toPlainString() : u.weight.trim();
            JsonObject p = new JsonObject();
            p.addProperty("id", data.nextId("reduce_plans"));
            p.addProperty("user_id", u.id);
            p.addProperty("first_weight", new BigDecimal(weight).setScale(1, RoundingMode.HALF_UP).toPlainString());
            p.addProperty("target_value", target.toPlainString());
            p.addProperty("target_time", days);
            p.addProperty("created_at", today());
            JsonArray curve = new JsonArray();
            JsonObject point = new JsonObject();
            point.addProperty("day", today());
            point.addProperty("weight", p.get("first_weight").getAsString());
            curve.add(point);
            p.add("curve", curve);
            data.table("reduce_plans").add(p);
        }
        return Reply.ok("制定成功", new com.google.gson.JsonPrimitive(true));
    }

    /** POST reduce/edit: sub_id, weight, days. Changes the target of the user's plan. */
    Reply editPlan(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        BigDecimal target = checkWeight(r.text("weight"));
        int days = checkDays(r.text("days"));
        synchronized (data) {
            JsonObject p = ownPlan(u, r.text("sub_id"));
            p.addProperty("target_value", target.toPlainString());
            p.addProperty("target_time", days);
        }
        return Reply.ok("修改成功", new com.google.gson.JsonPrimitive(true));
    }

    /** POST reduce/del: sub_id. Ends the user's plan. */
    Reply deletePlan(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            data.table("reduce_plans").remove(ownPlan(u, r.text("sub_id")));
        }
        return Reply.ok("计划已重置", new com.google.gson.JsonPrimitive(true));
    }

    /** GET get_best_weight: the healthy weight range for the user's height (BMI 18.5 to 23.9), e.g. "53.5-69.1". */
    Reply bestWeight(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        if (u.height <= 0) {
            throw fail("请先完善身高信息");
        }
        double m = u.height / 100.0;
        String range = String.format(Locale.ROOT, "%.1f-%.1f", 18.5 * m * m, 23.9 * m * m);
        return Reply.ok("请求成功", new com.google.gson.JsonPrimitive(range));
    }

    // ------------------------------------------------------------------ recipes

    /** GET recipe/index: the recipe plans (ReduceFatRecipeListBean: data.data). */
    Reply recipes(Request r) throws ApiException {
        JsonArray list = new JsonArray();
        synchronized (data) {
            for (JsonObject rc : data.table("recipes")) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "title", "img", "dep", "weight", "people"}) {
                    row.add(k, rc.get(k));
                }
                row.addProperty("day", String.valueOf(rc.getAsJsonArray("days").size()));
                list.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", list);
        return Reply.ok("请求成功", out);
    }

    /** GET recipe/detail: id. A recipe plan and its first day's meals (ReduceFatRecipeDetailBean). */
    Reply recipeDetail(Request r) throws ApiException {
        synchronized (data) {
            JsonObject rc = recipe(r.text("id"));
            JsonObject info = new JsonObject();
            for (String k : new String[]{"title", "img", "dep", "introduce", "weight", "use", "people"}) {
                info.add(k, rc.get(k));
            }
            JsonArray list = new JsonArray();
            JsonArray days = rc.getAsJsonArray("days");
            if (days.size() > 0) {
                for (JsonElement meal : days.get(0).getAsJsonObject().getAsJsonArray("meals")) {
                    JsonObject m = new JsonObject();
                    m.add("title", meal.getAsJsonObject().get("title"));
                    m.add("data", meal.getAsJsonObject().get("foods").deepCopy());
                    list.add(m);
                }
            }
            JsonObject out = new JsonObject();
            out.add("info", info);
            out.add("list", list);
            return Reply.ok("请求成功", out);
        }
    }

    /** GET recipe/food_detail: id. A recipe plan day by day, each meal with its calorie sum (RecipeDetailBean). */
    Reply recipeDays(Request r) throws ApiException {
        synchronized (data) {
            JsonObject rc = recipe(r.text("id"));
            JsonArray out = new JsonArray();
            for (JsonElement d : rc.getAsJsonArray("days")) {
                JsonArray meals = new JsonArray();
                for (JsonElement meal : d.getAsJsonObject().getAsJsonArray("meals")) {
                    BigDecimal sum = BigDecimal.ZERO;
                    for (JsonElement f : meal.getAsJsonObject().getAsJsonArray("foods")) {
                        sum = sum.add(new BigDecimal(f.getAsJsonObject().get("calorie").getAsString()));
                    }
                    JsonObject m = new JsonObject();
                    m.add("title", meal.getAsJsonObject().get("title"));
                    m.addProperty("calorie", sum.toPlainString());
                    m.add("data", meal.getAsJsonObject().get("foods").deepCopy());
                    meals.add(m);
                }
                JsonObject day = new JsonObject();
                day.add("day", d.getAsJsonObject().get("day"));
                day.add("list", meals);
                out.add(day);
            }
            return Reply.ok("请求成功", out);
        }
    }

    // ------------------------------------------------------------------ the food bank

    /** GET food_class_name: name (a filter, may be empty). The food categories (FoodClassInfo). */
    Reply foodClasses(Request r) throws ApiException {
        String name = r.text("name");
        JsonArray out = new JsonArray();
        synchronized (data) {
            for (JsonObject c : data.table("food_classes")) {
                if (name.isEmpty() || c.get("name").getAsString().contains(name)) {
                    JsonObject row = new JsonObject();
                    row.add("id", c.get("id"));
                    row.add("name", c.get("name"));
                    row.addProperty("remoteImage", "");
                    out.add(row);
                }
            }
        }
        return Reply.ok("请求成功", out);
    }

    /** GET get_list: class_id, page. A category's foods (FoodListInfo). */
    Reply foodList(Request r) throws ApiException {
        int classId = parseInt(r.text("class_id"), -1);
        int page = Math.max(1, parseInt(r.text("page"), 1));
        synchronized (data) {
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject f : data.table("foods")) {
                if (f.get("class_id").getAsInt() == classId) {
                    shown.add(f);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("allPage", Math.max(1, (shown.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            out.add("list", foodRows(shown, page, PAGE_SIZE));
            return Reply.ok("请求成功", out);
        }
    }

    /** GET hot_search: the most searched keywords (HotFoodInfo: foodName). */
    Reply hotSearch(Request r) throws ApiException {
        JsonArray out = new JsonArray();
        synchronized (data) {
            List<JsonObject> all = new ArrayList<>(data.table("food_searches"));
            Collections.sort(all, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return b.get("count").getAsInt() - a.get("count").getAsInt();
                }
            });
            for (int i = 0; i < Math.min(HOT_COUNT, all.size()); i++) {
                JsonObject row = new JsonObject();
                row.add("foodName", all.get(i).get("keyword"));
                out.add(row);
            }
        }
        return Reply.ok("请求成功", out);
    }

    /** GET search_food: keyword, page, limit. Foods whose name holds the keyword; the keyword counts toward the hot searches. */
    Reply search(Request r) throws ApiException {
        String keyword = r.text("keyword");
        if (keyword.isEmpty()) {
            throw fail("请输入搜索词");
        }
        int page = Math.max(1, parseInt(r.text("page"), 1));
        int limit = Math.max(1, parseInt(r.text("limit"), PAGE_SIZE));
        synchronized (data) {
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject f : data.table("foods")) {
                if (f.get("name").getAsString().contains(keyword)) {
                    shown.add(f);
                }
            }
            if (page == 1) {
                JsonObject counted = null;
                for (JsonObject s : data.table("food_searches")) {
                    if (s.get("keyword").getAsString().equals(keyword)) {
                        counted = s;
                    }
                }
                if (counted == null && !shown.isEmpty()) {
                    counted = new JsonObject();
                    counted.addProperty("keyword", keyword);
                    counted.addProperty("count", 0);
                    data.table("food_searches").add(counted);
                }
                if (counted != null) {
                    counted.addProperty("count", counted.get("count").getAsInt() + 1);
                }
            }
            JsonObject out = new JsonObject();
            out.add("list", foodRows(shown, page, limit));
            return Reply.ok("请求成功", out);
        }
    }

    /** GET food/detail: food_id. The food with its nutrition and units, and whether the user collected it (FoodDetailInfo). */
    Reply foodDetail(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            return Reply.ok("请求成功", detailOf(food(parseInt(r.text("food_id"), -1)), u));
        }
    }

    /** POST collection: food_id. Collects the food, or uncollects a collected one; answers the detail. */
    Reply collect(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject f = food(parseInt(r.text("food_id"), -1));
            JsonObject had = collection(u, f.get("id").getAsInt());
            if (had != null) {
                data.table("food_collections").remove(had);
            } else {
                JsonObject c = new JsonObject();
                c.addProperty("user_id", u.id);
                c.addProperty("food_id", f.get("id").getAsInt());
                data.table("food_collections").add(c);
            }
            return Reply.ok(had != null ? "取消收藏" : "收藏成功", detailOf(f, u));
        }
    }

    /**
     * GET contrast: one_id, two_id. The two foods side by side, row by row (FoodContrastInfo); a side
     * whose id is 0 is empty ("—").
     */
    Reply contrast(Request r) throws ApiException {
        synchronized (data) {
            int oneId = parseInt(r.text("one_id"), -1);
            int twoId = parseInt(r.text("two_id"), -1);
            JsonObject one = oneId == 0 ? null : food(oneId);
            JsonObject two = twoId == 0 ? null : food(twoId);
            JsonArray out = new JsonArray();
            out.add(row3("名称", value(one, "name"), value(two, "name")));
            out.add(row3("热量(千卡/100克)", value(one, "per_calorie"), value(two, "per_calorie")));
            JsonObject first = one != null ? one : two;
            for (JsonElement e : first == null ? new JsonArray() : first.getAsJsonArray("nutritions")) {
                String name = e.getAsJsonObject().get("name").getAsString();
                out.add(row3(name, nutrient(one, name), nutrient(two, name)));
            }
            return Reply.ok("请求成功", out);
        }
    }

    private static String value(JsonObject food, String key) {
        return food == null ? "—" : food.get(key).getAsString();
    }

    /** A food's value of the nutrient: "—" for an empty side, "-" when the food lacks it. */
    private static String nutrient(JsonObject food, String name) {
        if (food == null) {
            return "—";
        }
        for (JsonElement o : food.getAsJsonArray("nutritions")) {
            if (o.getAsJsonObject().get("name").getAsString().equals(name)) {
                return o.getAsJsonObject().get("value").getAsString();
            }
        }
        return "-";
    }

    /** POST correction: food_id, content. Stores a user's correction of a food. */
    Reply correct(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        String content = r.text("content");
        if (content.isEmpty()) {
            throw fail("请描述需要纠正的内容");
        }
        synchronized (data) {
            JsonObject f = food(parseInt(r.text("food_id"), -1));
            JsonObject c = new JsonObject();
            c.addProperty("id", data.nextId("food_corrections"));
            c.addProperty("user_id", u.id);
            c.addProperty("food_id", f.get("id").getAsInt());
            c.addProperty("content", content);
            data.table("food_corrections").add(c);
        }
        return Reply.ok("提交成功", new com.google.gson.JsonPrimitive(true));
    }

    // ------------------------------------------------------------------ meals

    /** GET meal_list: the meal kinds (FoodMealInfo: id, name). */
    Reply meals(Request r) throws ApiException {
        JsonArray out = data.copyOf("meals");
        return Reply.ok("请求成功", out);
    }

    /**
     * POST meal: food_id, date, food_class_id (the meal), unit_name, unit_per_intake, unit_per_calorie.
     * Logs the food into the user's meal of that date.
     */
    Reply addRecord(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        String date = normalizeDate(r.text("date"));
        if (date == null) {
            throw fail("日期格式错误");
        }
        BigDecimal intake = decimal(r.text("unit_per_intake"));
        BigDecimal calorie = decimal(r.text("unit_per_calorie"));
        if (intake == null || intake.signum() <= 0 || calorie == null || calorie.signum() < 0) {
            throw fail("请选择食物重量");
        }
        synchronized (data) {
            JsonObject f = food(parseInt(r.text("food_id"), -1));
            JsonObject meal = null;
            for (JsonObject m : data.table("meals")) {
                if (m.get("id").getAsString().equals(r.text("food_class_id"))) {
                    meal = m;
                }
            }
            if (meal == null) {
                throw fail("请选择餐别");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("id", data.nextId("food_records"));
            rec.addProperty("user_id", u.id);
            rec.addProperty("date", date);
            rec.addProperty("meal_id", meal.get("id").getAsInt());
            rec.addProperty("food_id", f.get("id").getAsInt());
            rec.addProperty("unit_name", r.text("unit_name"));
            rec.addProperty("unit_per_intake", intake.toPlainString());
            rec.addProperty("unit_per_calorie", calorie.toPlainString());
            data.table("food_records").add(rec);
        }
        return Reply.ok("添加成功", new com.google.gson.JsonPrimitive(true));
    }

    /**
     * GET meal: date. What the user logged on that date, by meal, with the calorie sums (FoodHistoryInfo);
     * an amount in grams for the standard weight, else as a count of the unit logged.
     */
    Reply history(Request r) throws ApiException {
        User u = UserEndpoints.requireUser(data, r);
        String date = normalizeDate(r.text("date"));
        if (date == null) {
            throw fail("日期格式错误");
        }
        synchronized (data) {
            BigDecimal all = BigDecimal.ZERO;
            JsonArray arr = new JsonArray();
            for (JsonObject m : data.table("meals")) {
                BigDecimal sum = BigDecimal.ZERO;
                JsonArray list = new JsonArray();
                for (JsonObject rec : data.table("food_records")) {
                    if (rec.get("user_id").getAsInt() == u.id && date.equals(rec.get("date").getAsString())
                            && rec.get("meal_id").getAsInt() == m.get("id").getAsInt()) {
                        JsonObject f = food(rec.get("food_id").getAsInt());
                        BigDecimal cal = new BigDecimal(rec.get("unit_per_calorie").getAsString());
                        sum = sum.add(cal);
                        JsonObject row = new JsonObject();
                        row.add("id", rec.get("id"));
                        row.add("foodName", f.get("name"));
                        String unit = rec.get("unit_name").getAsString();
                        row.addProperty("unitPerIntake", unit.equals("标准重量") ? rec.get("unit_per_intake").getAsString() + "克"
                                : unit + "×" + rec.get("unit_per_intake").getAsString());
                        row.addProperty("unitPerCalorie", cal.toPlainString() + "千卡");
                        list.add(row);
                    }
                }
                if (list.size() > 0) {
                    JsonObject meal = new JsonObject();
                    meal.add("foodClassName", m.get("name"));
                    meal.addProperty("calorie", sum.toPlainString());
                    meal.add("list", list);
                    arr.add(meal);
                    all = all.add(sum);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("allCalorie", all.toPlainString());
            out.add("arr", arr);
            return Reply.ok("请求成功", out);
        }
    }

    // ------------------------------------------------------------------ helpers (call inside synchronized (data))

    private JsonObject planOf(int userId) {
        for (JsonObject p : data.table("reduce_plans")) {
            if (p.get("user_id").getAsInt() == userId) {
                return p;
            }
        }
        return null;
    }

    private JsonObject ownPlan(User u, String subId) throws ApiException {
        if (!subId.isEmpty() && !subId.equals(String.valueOf(u.id))) {
            throw new ApiException(BackendServer.CODE_FORBIDDEN, "无权修改该计划");
        }
        JsonObject p = planOf(u.id);
        if (p == null) {
            throw fail("暂无减脂计划");
        }
        return p;
    }

    private JsonObject recipe(String id) throws ApiException {
        for (JsonObject rc : data.table("recipes")) {
            if (rc.get("id").getAsString().equals(id)) {
                return rc;
            }
        }
        throw fail("该食谱不存在");
    }

    private JsonObject food(int id) throws ApiException {
        for (JsonObject f : data.table("foods")) {
            if (f.get("id").getAsInt() == id) {
                return f;
            }
        }
        throw fail("该食物不存在");
    }

    private JsonObject collection(User u, int foodId) {
        for (JsonObject c : data.table("food_collections")) {
            if (c.get("user_id").getAsInt() == u.id && c.get("food_id").getAsInt() == foodId) {
                return c;
            }
        }
        return null;
    }

    private JsonObject detailOf(JsonObject f, User u) {
        JsonObject out = new JsonObject();
        out.add("id", f.get("id"));
        out.addProperty("localImage", "");
        out.add("perCalorie", f.get("per_calorie"));
        out.addProperty("perIntake", "100");
        out.add("healthType", f.get("health_type"));
        out.add("description", f.get("description"));
        out.addProperty("is_collection", collection(u, f.get("id").getAsInt()) != null ? 1 : 0);
        JsonArray nutritions = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("nutritions")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("name", n.get("name"));
            row.add("value", n.get("value"));
            row.add("healthType", n.get("health_type"));
            nutritions.add(row);
        }
        out.add("nutritions", nutritions);
        JsonArray units = new JsonArray();
        JsonObject standard = new JsonObject();
        standard.addProperty("name", "标准重量");
        standard.addProperty("perIntake", "100");
        standard.add("perCalorie", f.get("per_calorie"));
        units.add(standard);
        for (JsonElement e : f.getAsJsonArray("units")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("name", n.get("name"));
            row.add("perIntake", n.get("per_intake"));
            BigDecimal cal = new BigDecimal(f.get("per_calorie").getAsString())
                    .multiply(new BigDecimal(n.get("per_intake").getAsString()))
                    .divide(BigDecimal.valueOf(100), 1, RoundingMode.HALF_UP);
            row.addProperty("perCalorie", cal.toPlainString());
            units.add(row);
        }
        out.add("unitType", units);
        return out;
    }

    private static JsonArray foodRows(List<JsonObject> foods, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(foods.size(), page * size); i++) {
            JsonObject f = foods.get(i);
            JsonObject row = new JsonObject();
            row.add("id", f.get("id"));
            row.add("name", f.get("name"));
            row.addProperty("localImage", "");
            row.add("perCalorie", f.get("per_calorie"));
            row.addProperty("perIntake", "100");
            row.add("healthType", f.get("health_type"));
            list.add(row);
        }
        return list;
    }

    private static JsonObject row3(String name, String one, String two) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value_1", one);
        o.addProperty("value_2", two);
        return o;
    }

    private static BigDecimal checkWeight(String text) throws ApiException {
        BigDecimal w = decimal(text);
        if (w == null || w.compareTo(BigDecimal.valueOf(20)) < 0 || w.compareTo(BigDecimal.valueOf(300)) > 0) {
            throw fail("请选择目标体重");
        }
        return w.setScale(1, RoundingMode.HALF_UP);
    }

    private static int checkDays(String text) throws ApiException {
        int days = parseInt(text, 0);
        if (days < 1) {
            throw fail("计划天数至少为1天");
        }
        return days;
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "2026-1-5", "2026.01.05" or "2026-01-05" → "2026-01-05"; null when it isn't a date. */
    static String normalizeDate(String text) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.ROOT);
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(in.parse(text.replace('.', '-')));
        } catch (ParseException e) {
            return null;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private static long daysSince(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date);
            return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - d.getTime());
        } catch (ParseException e) {
            return 0;
        }
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
