package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lansavel.backend.BackendData.User;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in for the app's server: the wallet: income, withdrawals, bank cards and the payment password.
 * Paths as in ApiConfig: bankGetApplyPath, userLogPath, isSetPayPasswordPath, bankApplyPath, bankLogPath,
 * myBankPath, bankListPath, addBankPath, editBankPath, delBankPath, editPayPasswordPath. Tables (seed):
 * wallet_income (id, user_id, title, money, created_at: the earnings), withdrawals (id, user_id, money, fee,
 * name, bank_name, bank_card, status 1 pending / 2 paid / 3 refused, created_at), bank_cards (id, user_id,
 * name, bank_name, bank_card, mobile: one card a user), banks (bank_name, icon), pay_passwords (user_id,
 * pay_password: plain in the seed, hashed at start). The balance is the earnings less the withdrawals that
 * were not refused; a withdrawal's fee is taken from the amount paid out.
 */
final class WalletEndpoints {

    static final String GET_APPLY = "mall/bank/get_apply";
    static final String USER_LOG = "mall/user/log";
    static final String IS_SET_PAY_PASSWORD = "user/user/is_set_pay_password";
    static final String APPLY = "mall/bank/apply";
    static final String LOG = "mall/bank/log";
    static final String MY_BANK = "mall/bank/my_bank";
    static final String BANK_LIST = "mall/bank/bank_list";
    static final String ADD_BANK = "mall/bank/add_bank";
    static final String EDIT_BANK = "mall/bank/edit_bank";
    static final String DEL_BANK = "mall/bank/del_bank";
    static final String EDIT_PAY_PASSWORD = "api/user/edit_pay_password";

    /** The withdrawal fee: this share of the amount. */
    static final String FEE_RATE = "0.01";
    private static final int PER_PAGE = 10;
    private static final String[] STATUS_TEXT = {"", "审核中", "已到账", "已拒绝"};

    private final BackendData data;

    private WalletEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final WalletEndpoints e = new WalletEndpoints(data);
        synchronized (data) {
            for (JsonObject row : data.table("pay_passwords")) {
                if (row.has("pay_password")) {
                    int userId = row.get("user_id").getAsInt();
                    row.addProperty("hash", hash(userId, row.remove("pay_password").getAsString()));
                }
            }
        }
        server.route("GET", GET_APPLY, e::getApply);
        server.route("GET", USER_LOG, e::userLog);
        server.route("GET", IS_SET_PAY_PASSWORD, e::isSetPayPassword);
        server.route("POST", APPLY, e::apply);
        server.route("GET", LOG, e::log);
        server.route("GET", MY_BANK, e::myBank);
        server.route("GET", BANK_LIST, e::bankList);
        server.route("POST", ADD_BANK, e::addBank);
        server.route("POST", EDIT_BANK, e::editBank);
        server.route("POST", DEL_BANK, e::delBank);
        server.route("POST", EDIT_PAY_PASSWORD, e::editPayPassword);
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    private static String hash(int userId, String payPassword) {
        return BackendData.sha256("pay|" + userId + "|" + payPassword);
    }

    private static List<JsonObject> rowsOf(List<JsonObject> table, int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table) {
            if (row.get("user_id").getAsInt() == userId) {
                out.add(row);
            }
        }
        return out;
    }

    private static BigDecimal money(JsonObject row, String key) {
        return new BigDecimal(row.get(key).getAsString());
    }

    private static String text(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** All earnings of the user. Call inside synchronized (data). */
    private BigDecimal earnings(int userId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject row : rowsOf(data.table("wallet_income"), userId)) {
            sum = sum.add(money(row, "money"));
        }
        return sum;
    }

    /** Earnings less the withdrawals not refused. Call inside synchronized (data). */
    private BigDecimal balance(int userId) {
        BigDecimal sum = earnings(userId);
        for (JsonObject row : rowsOf(data.table("withdrawals"), userId)) {
            if (row.get("status").getAsInt() != 3) {
                sum = sum.subtract(money(row, "money"));
            }
        }
        return sum;
    }

    /** The user's bound card, or null. Call inside synchronized (data). */
    private JsonObject card(int userId) {
        List<JsonObject> cards = rowsOf(data.table("bank_cards"), userId);
        return cards.isEmpty() ? null : cards.get(0);
    }

    private static String lastDigits(String cardNumber) {
        return cardNumber.length() <= 4 ? cardNumber : cardNumber.substring(cardNumber.length() - 4);
    }

    private String bankIcon(String bankName) {
        for (JsonObject bank : data.table("banks")) {
            if (bank.get("bank_name").getAsString().equals(bankName)) {
                return bank.get("icon").getAsString();
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ income and withdrawals

    /** GET get_apply: balance, all earnings, the fee rate and the bound card (WithdrawRatioInfo). */
    Reply getApply(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject out = new JsonObject();
        synchronized (data) {
            JsonObject card = card(me.id);
            out.addProperty("is_bank", card == null ? 0 : 1);
            out.addProperty("money", text(balance(me.id)));
            out.addProperty("all_money", text(earnings(me.id)));
            out.addProperty("fee", FEE_RATE);
            JsonObject bank = new JsonObject();
            bank.addProperty("name", card == null ? "" : card.get("name").getAsString());
            bank.addProperty("bank_card", card == null ? "" : card.get("bank_card").getAsString());
            bank.addProperty("bank_name", card == null ? "" : card.get("bank_name").getAsString());
            out.add("my_bank", bank);
        }
        return Reply.ok("请求成功", out);
    }

    /** GET mall/user/log?page=: the earnings, newest first (PromotionIncomeInfo). */
    Reply userLog(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        int page = Math.max(1, UserEndpoints.parseInt(r.text("page"), 1));
        List<JsonObject> rows;
        synchronized (data) {
            rows = rowsOf(data.table("wallet_income"), me.id);
        }
        rows.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(rows.size(), page * PER_PAGE); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("title", rows.get(i).get("title").getAsString());
            o.addProperty("money", text(money(rows.get(i), "money")));
            o.addProperty("created_at", rows.get(i).get("created_at").getAsString());
            items.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("all_page", (rows.size() + PER_PAGE - 1) / PER_PAGE);
        out.add("data", items);
        return Reply.ok("请求成功", out);
    }

    /** GET is_set_pay_password: 1 when the user has a payment password, else 0 (IsSetPwdInfo). */
    Reply isSetPayPassword(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            return Reply.ok("请求成功", new JsonPrimitive(rowsOf(data.table("pay_passwords"), me.id).isEmpty() ? 0 : 1));
        }
    }

    /**
     * POST apply: shou_user_name, tuo_money, shou_user_account_type, shou_user_account, pay_password. A
     * wrong payment password answers data.code 1 with the reason (EdWithdrawInfo); an amount above the
     * balance is refused. Pays out to the bound card.
     */
    Reply apply(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.text("tuo_money"));
        } catch (NumberFormatException e) {
            throw fail("请输入正确的提现金额");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) {
            throw fail("请输入正确的提现金额");
        }
        JsonObject out = new JsonObject();
        synchronized (data) {
            JsonObject card = card(me.id);
            if (card == null) {
                throw fail("请先绑定银行卡");
            }
            List<JsonObject> pay = rowsOf(data.table("pay_passwords"), me.id);
            if (pay.isEmpty()) {
                throw fail("请先设置支付密码");
            }
            if (!pay.get(0).get("hash").getAsString().equals(hash(me.id, r.text("pay_password")))) {
                out.addProperty("code", 1);
                out.addProperty("msg", "支付密码错误，请重新输入");
                return Reply.ok("请求成功", out);
            }
            if (amount.compareTo(balance(me.id)) > 0) {
                throw fail("提现金额不能超过可提现余额");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", data.nextId("withdrawals"));
            row.addProperty("user_id", me.id);
            row.addProperty("money", text(amount));
            row.addProperty("fee", text(amount.multiply(new BigDecimal(FEE_RATE))));
            row.addProperty("name", card.get("name").getAsString());
            row.addProperty("bank_name", card.get("bank_name").getAsString());
            row.addProperty("bank_card", card.get("bank_card").getAsString());
            row.addProperty("status", 1);
            row.addProperty("created_at", MineEndpoints.now());
            data.table("withdrawals").add(row);
        }
        out.addProperty("code", 0);
        out.addProperty("msg", "申请成功");
        return Reply.ok("申请成功", out);
    }

    /** GET mall/bank/log?page=: the withdrawals, newest first, with the balance and earnings (WithdrawInfo). */
    Reply log(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        int page = Math.max(1, UserEndpoints.parseInt(r.text("page"), 1));
        JsonObject out = new JsonObject();
        List<JsonObject> rows;
        synchronized (data) {
            rows = rowsOf(data.table("withdrawals"), me.id);
            out.addProperty("myMoney", text(balance(me.id)));
            out.addProperty("income", text(earnings(me.id)));
        }
        rows.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(rows.size(), page * PER_PAGE); i++) {
            JsonObject row = rows.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("money", row.get("money").getAsString());
            o.addProperty("status", row.get("status").getAsInt());
            o.addProperty("statusText", STATUS_TEXT[row.get("status").getAsInt()]);
            o.addProperty("createdAt", row.get("created_at").getAsString());
            items.add(o);
        }
        out.addProperty("allPage", (rows.size() + PER_PAGE - 1) / PER_PAGE);
        out.add("data", items);
        return Reply.ok("请求成功", out);
    }

    // ------------------------------------------------------------------ bank cards

    /** GET my_bank: the bound card with its last digits, or data null (EdMineBankCardListInfo). */
    Reply myBank(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject card = card(me.id);
            if (card == null) {
                return Reply.ok("请求成功", JsonNull.INSTANCE);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", card.get("id").getAsInt());
            o.addProperty("name", card.get("name").getAsString());
            o.addProperty("bank_name", card.get("bank_name").getAsString());
            o.addProperty("bank_card", lastDigits(card.get("bank_card").getAsString()));
            o.addProperty("icon", bankIcon(card.get("bank_name").getAsString()));
            return Reply.ok("请求成功", o);
        }
    }

    /** GET bank_list: the banks a card can be opened at (EdBankCardListInfo). */
    Reply bankList(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        JsonArray out = data.copyOf("banks");
        return Reply.ok("请求成功", out);
    }

    /** POST add_bank: name, bank_name, bank_card, code, mobile (the code sent to mobile with type 6). */
    Reply addBank(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject fields = checkCard(r);
        synchronized (data) {
            if (card(me.id) != null) {
                throw fail("您已绑定银行卡，请先解绑");
            }
        }
        checkCode(r);
        synchronized (data) {
            fields.addProperty("id", data.nextId("bank_cards"));
            fields.addProperty("user_id", me.id);
            data.table("bank_cards").add(fields);
        }
        return Reply.ok("绑定成功", null);
    }

    /** POST edit_bank: id, bank_name, bank_card, name, code, mobile. Replaces the user's card. */
    Reply editBank(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject fields = checkCard(r);
        int id = UserEndpoints.parseInt(r.text("id"), -1);
        synchronized (data) {
            JsonObject card = card(me.id);
            if (card == null || card.get("id").getAsInt() != id) {
                throw fail("银行卡不存在");
            }
        }
        checkCode(r);
        synchronized (data) {
            JsonObject card = card(me.id);
            if (card == null) {
                throw fail("银行卡不存在");
            }
            for (String key : fields.keySet()) {
                card.add(key, fields.get(key));
            }
        }
        return Reply.ok("修改成功", new JsonPrimitive(true));
    }

    /** POST del_bank: id. */
    Reply delBank(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        int id = UserEndpoints.parseInt(r.text("id"), -1);
        synchronized (data) {
            if (!data.table("bank_cards").removeIf(row -> row.get("id").getAsInt() == id && row.get("user_id").getAsInt() == me.id)) {
                throw fail("银行卡不存在");
            }
        }
        return Reply.ok("删除成功", null);
    }

    private JsonObject checkCard(Request r) throws ApiException {
        String name = r.text("name");
        String bankName = r.text("bank_name");
        String number = r.text("bank_card").replace(" ", "");
        if (name.isEmpty()) {
            throw fail("请输入持卡人姓名");
        }
        if (!number.matches("\\d{12,19}")) {
            throw fail("银行卡号格式不正确");
        }
        synchronized (data) {
            if (!hasBank(bankName)) {
                throw fail("请选择开户行");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("bank_name", bankName);
        o.addProperty("bank_card", number);
        o.addProperty("mobile", r.text("mobile"));
        return o;
    }

    private boolean hasBank(String bankName) {
        for (JsonObject bank : data.table("banks")) {
            if (bank.get("bank_name").getAsString().equals(bankName)) {
                return true;
            }
        }
        return false;
    }

    private void checkCode(Request r) throws ApiException {
        String mobile = r.text("mobile");
        if (mobile.isEmpty()) {
            throw fail("请输入手机号");
        }
        String wrong = data.useCode(mobile, UserEndpoints.TYPE_BANK_CARD, r.text("code"));
        if (wrong != null) {
            throw fail(wrong);
        }
    }

    // ------------------------------------------------------------------ payment password

    /** POST edit_pay_password: pay_password (6 digits), mobile (the user's own), code (sent with type 5). */
    Reply editPayPassword(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String password = r.text("pay_password");
        String account = r.text("mobile");
        if (!password.matches("\\d{6}")) {
            throw fail("支付密码应为6位数字");
        }
        if (!account.equals(me.mobile) && !account.equals(me.email)) {
            throw fail("请使用本账号的手机号或邮箱");
        }
        String wrong = data.useCode(account, UserEndpoints.TYPE_PAY_PASSWORD, r.text("code"));
        if (wrong != null) {
            throw fail(wrong);
        }
        synchronized (data) {
            data.table("pay_passwords").removeIf(row -> row.get("user_id").getAsInt() == me.id);
            JsonObject row = new JsonObject();
            row.addProperty("user_id", me.id);
            row.addProperty("hash", hash(me.id, password));
            data.table("pay_passwords").add(row);
        }
        return Reply.ok("设置成功", new JsonPrimitive(true));
    }
}
