package com.lansavel.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lansavel.backend.BackendData.User;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in for the app's server: sign-up and sign-in, the user's own record
 * and the IM token. Paths as in ApiConfig (sendCodePath, registerPath, loginPath, smsLoginPath,
 * userInfoPath, rongyunTokenPath, perfectInfoPath, wxLoginPath, bindWxPath, setPasswordPath,
 * sendPasswordCodePath, findPasswordPath). Answers have the shape of the beans the screens read:
 * RegisterInfo, LoginInfo (camelCase fields), LoginInfo2 (snake_case fields), GetRongYunToken,
 * AuthCodeInfo, BooleanResultInfo, FindPasswordInfo.
 */
final class UserEndpoints {

    static final String SEND_CODE = "api/tool/send/send_code";
    static final String REGISTER = "api/user/register";
    static final String LOGIN = "api/user/login";
    static final String SMS_LOGIN = "api/user/sms_login";
    static final String USER_INFO = "api/user/user_info";
    static final String IM_TOKEN = "api/user/get_rongyun_token";
    static final String PERFECT_INFO = "api/user/perfect_info";
    static final String WX_LOGIN = "api/user/wxlogin";
    static final String BIND_WX = "api/user/bind_wx";
    static final String SET_PASSWORD = "api/user/set_password";
    static final String PASSWORD_CODE = "api/tool/send/send_password_code";
    static final String FIND_PASSWORD = "api/user/find_password";

    /** wxlogin and bind_wx: the WeChat id is new (bind a phone), no password yet, no profile yet. */
    static final int CODE_WX_NEW = 101;
    static final int CODE_NO_PASSWORD = 102;
    static final int CODE_NO_PROFILE = 103;

    /** The app's code types: 1 register, 2 WeChat binding, 3 password reset, 4 sign-in, 5 pay password, 6 bank card. */
    static final int TYPE_REGISTER = 1;
    static final int TYPE_BIND = 2;
    static final int TYPE_FIND_PASSWORD = 3;
    static final int TYPE_LOGIN = 4;
    static final int TYPE_PAY_PASSWORD = 5;
    static final int TYPE_BANK_CARD = 6;

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final BackendData data;

    private UserEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final UserEndpoints e = new UserEndpoints(data);
        server.route("POST", SEND_CODE, e::sendCode);
        server.route("POST", REGISTER, e::register);
        server.route("POST", LOGIN, e::login);
        server.route("POST", SMS_LOGIN, e::smsLogin);
        server.route("GET", USER_INFO, e::userInfo);
        server.route("GET", IM_TOKEN, e::imToken);
        server.route("POST", PERFECT_INFO, e::perfectInfo);
        server.route("POST", WX_LOGIN, e::wxLogin);
        server.route("POST", BIND_WX, e::bindWx);
        server.route("POST", SET_PASSWORD, e::setPassword);
        server.route("POST", PASSWORD_CODE, e::passwordCode);
        server.route("POST", FIND_PASSWORD, e::findPassword);
    }

    /** The signed-in user of a request; refuses with code 401 without a valid session token. */
    static User requireUser(BackendData data, Request r) throws ApiException {
        User u = data.userForToken(r.token());
        if (u == null) {
            throw new ApiException(BackendServer.CODE_NOT_LOGGED_IN,
                    r.token().isEmpty() ? "请先登录" : "登录已失效，请重新登录");
        }
        return u;
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    // ------------------------------------------------------------------ endpoints

    /**
     * POST send_code: mobile, email (optional), area_code (optional), type. Makes a 6-digit code
     * for the account and type and prints it where an SMS would go. A sign-up code is refused for
     * a registered account, a sign-in or reset code for an unknown one.
     */
    Reply sendCode(Request r) throws ApiException {
        String mobile = r.text("mobile");
        String email = r.text("email");
        int type = parseInt(r.text("type"), -1);
        if (type < TYPE_REGISTER || type > TYPE_BANK_CARD) {
            throw fail("验证码类型错误");
        }
        String account = checkAccount(mobile, email);
        User existing = data.findByAccount(account);
        if (type == TYPE_REGISTER && existing != null) {
            throw fail("该账号已注册，请直接登录");
        }
        if ((type == TYPE_LOGIN || type == TYPE_FIND_PASSWORD) && existing == null) {
            throw fail("该账号未注册，请先注册");
        }
        return deliverCode(account, type);
    }

    /** Makes a code for the account and type and prints it where the SMS or e-mail would go. */
    private Reply deliverCode(String account, int type) {
        String code = data.newCode(account, type);
        System.out.println((account.contains("@") ? "Email" : "SMS") + " code for " + account + ": " + code);
        System.out.flush();
        return Reply.ok("验证码发送成功", null);
    }

    /**
     * POST register: mobile or email, code, password, referee (a coach's phone number, optional).
     * Checks the code sent for sign-up, stores the user and answers RegisterInfo with a session token.
     */
    Reply register(Request r) throws ApiException {
        String mobile = r.text("mobile");
        String email = r.text("email");
        String code = r.text("code");
        String password = r.param("password") == null ? "" : r.param("password");
        String referee = r.text("referee");
        String account = checkAccount(mobile, email);
        if (code.isEmpty()) {
            throw fail("验证码不能为空");
        }
        checkNewPassword(password);
        if (data.findByAccount(account) != null) {
            throw fail("该账号已注册，请直接登录");
        }
        User coach = null;
        if (!referee.isEmpty()) {
            coach = data.findByMobile(referee);
            if (coach == null || !coach.isCoach()) {
                throw fail("推荐教练不存在，请核对手机号");
            }
        }
        String wrong = data.useCode(account, TYPE_REGISTER, code);
        if (wrong != null) {
            throw fail(wrong);
        }
        User u;
        synchronized (data) {
            if (data.findByAccount(account) != null) {
                throw fail("该账号已注册，请直接登录");
            }
            u = data.addUser(mobile.isEmpty() ? "" : account, mobile.isEmpty() ? account : "", password);
            if (u == null) {
                throw fail("注册人数已满");
            }
            u.nickName = defaultNickName(u);
            if (coach != null) {
                u.referee = referee;
                u.myCoachId = coach.id;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("token", data.newSession(u));
        return Reply.ok("注册成功", out);
    }

    /** POST login: mobile (the phone number or e-mail address), password. Answers LoginInfo. */
    Reply login(Request r) throws ApiException {
        String account = r.text("mobile");
        String password = r.param("password") == null ? "" : r.param("password");
        if (account.isEmpty()) {
            throw fail("请输入账号");
        }
        if (password.isEmpty()) {
            throw fail("请输入密码");
        }
        User u = data.findByAccount(account);
        if (u == null) {
            throw fail("该账号未注册，请先注册");
        }
        if (!data.checkPassword(u, password)) {
            throw fail("密码错误");
        }
        MineEndpoints.refuseClosed(data, u);
        return Reply.ok("登录成功", loginInfo(u, data.newSession(u)));
    }

    /** POST sms_login: mobile, code (sent with type 4). Answers LoginInfo. */
    Reply smsLogin(Request r) throws ApiException {
        String account = r.text("mobile");
        String code = r.text("code");
        if (account.isEmpty()) {
            throw fail("请输入账号");
        }
        if (code.isEmpty()) {
            throw fail("请输入验证码");
        }
        User u = data.findByAccount(account);
        if (u == null) {
            throw fail("该账号未注册，请先注册");
        }
        String wrong = data.useCode(u.account(), TYPE_LOGIN, code);
        if (wrong != null) {
            throw fail(wrong);
        }
        MineEndpoints.refuseClosed(data, u);
        return Reply.ok("登录成功", loginInfo(u, data.newSession(u)));
    }

    /**
     * GET user_info?user_id=: the record of the user named (the signed-in one when user_id is
     * empty or 0) as LoginInfo2. Needs a session.
     */
    Reply userInfo(Request r) throws ApiException {
        User me = requireUser(data, r);
        String idText = r.text("user_id");
        User u = me;
        if (!idText.isEmpty() && !idText.equals("0")) {
            int id = parseInt(idText, -1);
            u = id < 0 ? null : data.findById(id);
            if (u == null) {
                throw fail("用户不存在");
            }
        }
        return Reply.ok("请求成功", userInfo2(u));
    }

    /** GET get_rongyun_token?user_id=: the signed-in user's IM token (a string). */
    Reply imToken(Request r) throws ApiException {
        User me = requireUser(data, r);
        String idText = r.text("user_id");
        if (!idText.isEmpty() && !idText.equals("0") && parseInt(idText, -1) != me.id) {
            throw new ApiException(BackendServer.CODE_FORBIDDEN, "无权获取其他用户的聊天令牌");
        }
        return Reply.ok("请求成功", new JsonPrimitive(data.imToken(me)));
    }

    /**
     * POST perfect_info: any of gender (1/2), birthday (yyyy-MM-dd), height (cm), weight (kg),
     * nick_name, head_url, referee. Checks and stores the fields given, answers LoginInfo with the
     * request's session token.
     */
    Reply perfectInfo(Request r) throws ApiException {
        User me = requireUser(data, r);
        Integer gender = null;
        if (r.has("gender")) {
            gender = parseInt(r.text("gender"), -1);
            if (gender != 1 && gender != 2) {
                throw fail("请选择性别");
            }
        }
        String birthday = null;
        if (r.has("birthday")) {
            birthday = checkBirthday(r.text("birthday"));
        }
        Float height = null;
        if (r.has("height")) {
            height = parseFloat(r.text("height"));
            if (height == null || height < 50 || height > 250) {
                throw fail("身高应在50-250厘米之间");
            }
        }
        String weight = null;
        if (r.has("weight")) {
            Float w = parseFloat(r.text("weight"));
            if (w == null || w < 20 || w > 300) {
                throw fail("体重应在20-300公斤之间");
            }
            weight = formatNumber(w);
        }
        String nickName = null;
        if (r.has("nick_name")) {
            nickName = r.text("nick_name");
            if (nickName.isEmpty()) {
                throw fail("昵称不能为空");
            }
            if (nickName.codePointCount(0, nickName.length()) > 20) {
                throw fail("昵称不能超过20个字");
            }
        }
        String referee = r.text("referee");
        synchronized (data) {
            if (gender != null) {
                me.gender = gender;
            }
            if (birthday != null) {
                me.birthday = birthday;
            }
            if (height != null) {
                me.height = height;
            }
            if (weight != null) {
                me.weight = weight;
            }
            if (nickName != null) {
                me.nickName = nickName;
            }
            if (r.has("head_url")) {
                me.headUrl = r.text("head_url");
            }
            // A referee that names a coach binds a user who has no coach yet; others are ignored.
            if (!referee.isEmpty() && me.myCoachId == 0) {
                User coach = data.findByMobile(referee);
                if (coach != null && coach.isCoach() && coach.id != me.id) {
                    me.referee = referee;
                    me.myCoachId = coach.id;
                }
            }
        }
        return Reply.ok("保存成功", loginInfo(me, r.token()));
    }

    /**
     * POST wxlogin: unionid. The user bound to that WeChat id signs in (LoginInfo); one without a
     * password yet gets code 102 and one without a profile 103, each with a session token as the
     * message (as LoginActivity reads it); an unknown WeChat id gets 101 (bind a phone first).
     */
    Reply wxLogin(Request r) throws ApiException {
        String unionid = r.text("unionid");
        if (unionid.isEmpty()) {
            throw fail("微信授权信息为空");
        }
        User u = findByUnionid(unionid);
        if (u == null) {
            throw new ApiException(CODE_WX_NEW, "该微信未绑定账号，请绑定手机号");
        }
        return wxSignIn(u);
    }

    /**
     * POST bind_wx: unionid, head_url, nick_name, gender, name (the phone number), code (sent with
     * type 2). Binds the WeChat id to the account of that phone, or to a new account made for it
     * (without a password: code 102), and signs in as wxlogin does.
     */
    Reply bindWx(Request r) throws ApiException {
        String unionid = r.text("unionid");
        String mobile = r.text("name");
        if (unionid.isEmpty()) {
            throw fail("微信授权信息为空");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            throw fail(mobile.isEmpty() ? "手机号不能为空" : "手机号格式不正确");
        }
        if (r.text("code").isEmpty()) {
            throw fail("验证码不能为空");
        }
        if (findByUnionid(unionid) != null) {
            throw fail("该微信已绑定其他账号");
        }
        User existing = data.findByMobile(mobile);
        if (existing != null && !existing.unionid.isEmpty()) {
            throw fail("该手机号已绑定其他微信");
        }
        String wrong = data.useCode(mobile, TYPE_BIND, r.text("code"));
        if (wrong != null) {
            throw fail(wrong);
        }
        User u;
        synchronized (data) {
            u = existing;
            if (u == null) {
                u = data.addUser(mobile, "", null);
                if (u == null) {
                    throw fail("注册人数已满");
                }
                u.passwordHash = ""; // no password until set_password: none matches
                u.nickName = r.text("nick_name").isEmpty() ? defaultNickName(u) : r.text("nick_name");
                u.headUrl = r.text("head_url");
                int gender = parseInt(r.text("gender"), 0);
                u.gender = gender == 1 || gender == 2 ? gender : 0;
            }
            u.unionid = unionid;
        }
        return wxSignIn(u);
    }

    private Reply wxSignIn(User u) throws ApiException {
        String session = data.newSession(u);
        synchronized (data) {
            if (u.passwordHash.isEmpty()) {
                throw new ApiException(CODE_NO_PASSWORD, session);
            }
            if (u.height == 0 || age(u.birthday) < 5) {
                throw new ApiException(CODE_NO_PROFILE, session);
            }
        }
        return Reply.ok("登录成功", loginInfo(u, session));
    }

    /** POST set_password: password. Sets the signed-in user's password; answers data true. */
    Reply setPassword(Request r) throws ApiException {
        User me = requireUser(data, r);
        String password = r.param("password") == null ? "" : r.param("password");
        checkNewPassword(password);
        data.setPassword(me, password);
        return Reply.ok("设置密码成功", new JsonPrimitive(true));
    }

    /** POST send_password_code: mobile (the phone number or e-mail address), type 3. */
    Reply passwordCode(Request r) throws ApiException {
        String account = r.text("mobile");
        if (parseInt(r.text("type"), -1) != TYPE_FIND_PASSWORD) {
            throw fail("验证码类型错误");
        }
        checkAccount(account.contains("@") ? "" : account, account.contains("@") ? account : "");
        if (data.findByAccount(account) == null) {
            throw fail("该账号未注册，请先注册");
        }
        return deliverCode(account, TYPE_FIND_PASSWORD);
    }

    /** POST find_password: mobile (the account), password, re_password, code (sent with type 3). */
    Reply findPassword(Request r) throws ApiException {
        String account = r.text("mobile");
        String password = r.param("password") == null ? "" : r.param("password");
        User u = data.findByAccount(account);
        if (u == null) {
            throw fail("该账号未注册，请先注册");
        }
        if (!password.equals(r.param("re_password"))) {
            throw fail("两次密码不一致");
        }
        checkNewPassword(password);
        String wrong = data.useCode(account, TYPE_FIND_PASSWORD, r.text("code"));
        if (wrong != null) {
            throw fail(wrong);
        }
        data.setPassword(u, password);
        return Reply.ok("密码重置成功", null);
    }

    private User findByUnionid(String unionid) {
        synchronized (data) {
            for (User u : data.users()) {
                if (unionid.equals(u.unionid)) {
                    return u;
                }
            }
            return null;
        }
    }

    // ------------------------------------------------------------------ shapes

    /** LoginInfo.DataBean (camelCase names). */
    JsonObject loginInfo(User u, String sessionToken) {
        synchronized (data) {
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("token", sessionToken);
            o.addProperty("rongCloudToken", data.imToken(u));
            o.addProperty("unionid", u.unionid);
            o.addProperty("type", u.type);
            o.addProperty("nickName", u.nickName);
            o.addProperty("headUrl", u.headUrl);
            o.addProperty("mobile", u.mobile);
            o.addProperty("email", u.email);
            o.addProperty("birthday", u.birthday);
            o.addProperty("myCoachId", String.valueOf(u.myCoachId));
            o.addProperty("gender", u.gender);
            o.addProperty("sex", u.gender);
            o.addProperty("age", age(u.birthday));
            o.addProperty("height", u.height);
            o.addProperty("weight", u.weight.isEmpty() ? "0" : u.weight);
            return o;
        }
    }

    /** LoginInfo2.DataBean (snake_case names). */
    JsonObject userInfo2(User u) {
        synchronized (data) {
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("type", u.type);
            o.addProperty("nick_name", u.nickName);
            o.addProperty("head_url", u.headUrl);
            o.addProperty("mobile", u.mobile);
            o.addProperty("email", u.email);
            o.addProperty("birthday", u.birthday);
            o.addProperty("gender", u.gender);
            o.addProperty("sex", u.gender);
            o.addProperty("age", age(u.birthday));
            o.addProperty("height", u.height);
            o.addProperty("weight", u.weight.isEmpty() ? "0" : u.weight);
            o.addProperty("my_coach_id", u.myCoachId);
            o.addProperty("is_admin", u.isAdmin);
            o.addProperty("is_edit_coach", u.myCoachId == 0 ? 1 : 0);
            return o;
        }
    }

    // ------------------------------------------------------------------ checks

    /** The account from mobile or e-mail, checked for form. */
    private static String checkAccount(String mobile, String email) throws ApiException {
        if (!mobile.isEmpty()) {
            if (!MOBILE.matcher(mobile).matches()) {
                throw fail("手机号格式不正确");
            }
            return mobile;
        }
        if (!email.isEmpty()) {
            if (!EMAIL.matcher(email).matches()) {
                throw fail("邮箱格式不正确");
            }
            return email;
        }
        throw fail("手机号不能为空");
    }

    private static void checkNewPassword(String password) throws ApiException {
        if (password.isEmpty()) {
            throw fail("密码不能为空");
        }
        if (password.length() < 6 || password.length() > 20) {
            throw fail("密码长度应为6-20位");
        }
    }

    private static String checkBirthday(String text) throws ApiException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(text);
        } catch (ParseException e) {
            throw fail("出生日期格式不正确");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (c.get(Calendar.YEAR) < 1900 || date.after(new Date())) {
            throw fail("出生日期不正确");
        }
        return format.format(date);
    }

    /** Whole years from the birthday to today; 0 without one. */
    static int age(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            Calendar born = Calendar.getInstance();
            born.setTime(format.parse(birthday));
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            int today = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
            int birthdayThisYear = born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH);
            if (today < birthdayThisYear) {
                years--;
            }
            return Math.max(0, years);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String defaultNickName(User u) {
        if (!u.mobile.isEmpty()) {
            return "用户" + u.mobile.substring(u.mobile.length() - 4);
        }
        String local = u.email.substring(0, Math.max(0, u.email.indexOf('@')));
        return "用户" + (local.length() > 8 ? local.substring(0, 8) : local);
    }

    static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Float parseFloat(String text) {
        try {
            float f = Float.parseFloat(text.trim());
            return Float.isNaN(f) || Float.isInfinite(f) ? null : f;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String formatNumber(float f) {
        return f == Math.rint(f) ? String.valueOf((int) f) : String.valueOf(f);
    }
}
