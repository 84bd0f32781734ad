package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in for the app's server: the data, in memory, seeded from one small
 * JSON file ({@code backend-seed.json}): users, splash pictures, the control info and each area's
 * tables. Holds the session tokens and the codes that would go by SMS. Everything is bounded; the oldest sessions
 * and codes give way first. All access goes through this object's lock.
 * <p>
 * The seed is found at the system property {@code backend.seed} (a file path), else as the class
 * path resource {@code /backend-seed.json}, else at {@code stubs/resources/backend-seed.json} below
 * the working directory (the project directory).
 */
public final class BackendData {

    public static final String SEED_RESOURCE = "/backend-seed.json";
    public static final String SEED_PATH = "stubs/resources/backend-seed.json";

    static final int MAX_USERS = 10000;
    static final int MAX_SESSIONS = 10000;
    static final int MAX_CODES = 2000;
    /** A code is good for ten minutes and five wrong tries. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    static final int CODE_MAX_TRIES = 5;

    /** A stored user. Fields change only under the data's lock. */
    public static final class User {
        public int id;
        public String mobile = "";
        public String email = "";
        String salt = "";
        String passwordHash = "";
        public String nickName = "";
        public String headUrl = "";
        /** 1 male, 2 female, 0 not given yet. */
        public int gender;
        /** yyyy-MM-dd or "" */
        public String birthday = "";
        /** cm; 0 until filled in */
        public float height;
        /** kg as text; "" until filled in */
        public String weight = "";
        /** 1 student (ordinary user), 3 or 5 coach. */
        public int type = 1;
        public int myCoachId;
        /** Phone number of the coach who referred this user, as given. */
        public String referee = "";
        public String unionid = "";
        public int isAdmin;
        public long createdAt;

        /** The account as the user types it: the phone number, else the e-mail address. */
        public String account() {
            return mobile.isEmpty() ? email : mobile;
        }

        public boolean isCoach() {
            return type == 3 || type == 5;
        }
    }

    /** A start-page (splash) picture. */
    public static final class SplashPicture {
        public int id;
        public String title = "";
        /** #RRGGBB of the picture the stand-in draws. */
        public String color = "#35B4B1";
        public int countdown = 3;
        public String clickurl = "";
        /** yyyy-MM-dd, inclusive; "" for open-ended. */
        public String start = "";
        public String end = "";
    }

    private static final class Code {
        final String code;
        final long expiresAt;
        int tries;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final List<SplashPicture> splashPictures = new ArrayList<>();
    private final List<Integer> reviewVersions = new ArrayList<>();
    /** The seed's other arrays by key: each area's rows, as JSON objects (see {@link #table}). */
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final String imSecret;
    private int nextUserId = 1;
    private int splashCounter;

    private BackendData(JsonObject seed) {
        byte[] secret = new byte[16];
        random.nextBytes(secret);
        imSecret = hex(secret);
        load(seed);
    }

    // ------------------------------------------------------------------ seed

    public static BackendData loadDefault() {
        String property = System.getProperty("backend.seed");
        if (property != null && !property.trim().isEmpty()) {
            return loadFile(property.trim());
        }
        InputStream in = BackendData.class.getResourceAsStream(SEED_RESOURCE);
        if (in != null) {
            return load(in, SEED_RESOURCE);
        }
        File file = new File(System.getProperty("user.dir"), SEED_PATH);
        if (file.isFile()) {
            return loadFile(file.getPath());
        }
        throw new IllegalStateException("backend seed not found: set -Dbackend.seed, put " + SEED_RESOURCE
                + " on the class path, or run from the project directory (" + SEED_PATH + ")");
    }

    public static BackendData loadFile(String path) {
        try {
            return load(new FileInputStream(path), path);
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not readable: " + path, e);
        }
    }

    public static BackendData load(InputStream in, String name) {
        try (Reader reader = new InputStreamReader(in, BackendServer.UTF8)) {
            JsonObject seed = BackendServer.GSON.fromJson(reader, JsonObject.class);
            if (seed == null) {
                throw new IllegalStateException("backend seed is empty: " + name);
            }
            return new BackendData(seed);
        } catch (IOException e) {
            throw new IllegalStateException("backend seed not readable: " + name, e);
        }
    }

    private void load(JsonObject seed) {
        for (JsonElement e : array(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = integer(o, "id", nextUserId);
            u.mobile = string(o, "mobile");
            u.email = string(o, "email");
            setPassword(u, string(o, "password"));
            u.nickName = string(o, "nick_name");
            u.headUrl = string(o, "head_url");
            u.gender = integer(o, "gender", 0);
            u.birthday = string(o, "birthday");
            u.height = (float) number(o, "height");
            u.weight = string(o, "weight");
            u.type = integer(o, "type", 1);
            u.myCoachId = integer(o, "my_coach_id", 0);
            u.referee = string(o, "referee");
            u.unionid = string(o, "unionid");
            u.isAdmin = integer(o, "is_admin", 0);
            u.createdAt = System.currentTimeMillis();
            if (u.account().isEmpty() || users.containsKey(u.id)) {
                throw new IllegalStateException("seed user without account or with a repeated id: " + o);
            }
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonElement e : array(seed, "splash_pictures")) {
            JsonObject o = e.getAsJsonObject();
            SplashPicture p = new SplashPicture();
            p.id = integer(o, "id", splashPictures.size() + 1);
            p.title = string(o, "title");
            if (!string(o, "color").isEmpty()) {
                p.color = string(o, "color");
            }
            p.countdown = integer(o, "countdown", 3);
            p.clickurl = string(o, "clickurl");
            p.start = string(o, "start");
            p.end = string(o, "end");
            splashPictures.add(p);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray() && !e.getKey().equals("users") && !e.getKey().equals("splash_pictures")) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject().deepCopy());
                }
            }
        }
        JsonObject control = seed.has("control") ? seed.getAsJsonObject("control") : new JsonObject();
        for (JsonElement e : array(control, "review_versions")) {
            reviewVersions.add(e.getAsInt());
        }
    }

    private static Iterable<JsonElement> array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int integer(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    private static double number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    // ------------------------------------------------------------------ users

    public synchronized User findByAccount(String account) {
        if (account == null || account.trim().isEmpty()) {
            return null;
        }
        String a = account.trim();
        for (User u : users.values()) {
            if (a.equals(u.mobile) || (!u.email.isEmpty() && a.equalsIgnoreCase(u.email))) {
                return u;
            }
        }
        return null;
    }

    public synchronized User findById(int id) {
        return users.get(id);
    }

    public synchronized User findByMobile(String mobile) {
        if (mobile == null || mobile.trim().isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (mobile.trim().equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return Collections.unmodifiableList(new ArrayList<>(users.values()));
    }

    /** Stores a new user; null when the store is full. */
    public synchronized User addUser(String mobile, String email, String password) {
        if (users.size() >= MAX_USERS) {
            return null;
        }
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile == null ? "" : mobile.trim();
        u.email = email == null ? "" : email.trim();
        setPassword(u, password);
        u.createdAt = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    public synchronized void setPassword(User u, String password) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        u.salt = hex(salt);
        u.passwordHash = sha256(u.salt + ":" + (password == null ? "" : password));
    }

    public synchronized boolean checkPassword(User u, String password) {
        return !u.passwordHash.isEmpty() && u.passwordHash.equals(sha256(u.salt + ":" + (password == null ? "" : password)));
    }

    // ------------------------------------------------------------------ sessions

    /** A new session token for the user. */
    public synchronized String newSession(User u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = hex(bytes);
        sessions.put(token, u.id);
        Iterator<String> oldest = sessions.keySet().iterator();
        while (sessions.size() > MAX_SESSIONS && oldest.hasNext()) {
            oldest.next();
            oldest.remove();
        }
        return token;
    }

    /** The user a session token belongs to, or null. */
    public synchronized User userForToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Integer id = sessions.get(token);
        return id == null ? null : users.get(id);
    }

    /**
     * The IM token of a user, derived from the user (id, account, creation time) and this server's
     * secret. The IM stand-in signs in as what follows the last ':', the user id.
     */
    public synchronized String imToken(User u) {
        return "rc" + sha256(imSecret + "|" + u.id + "|" + u.account() + "|" + u.createdAt).substring(0, 30) + ":" + u.id;
    }

    // ------------------------------------------------------------------ codes

    /** A new 6-digit code for the account and purpose (the app's "type"); replaces an earlier one. */
    public synchronized String newCode(String account, int type) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        String key = codeKey(account, type);
        codes.remove(key);
        codes.put(key, new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        Iterator<String> oldest = codes.keySet().iterator();
        while (codes.size() > MAX_CODES && oldest.hasNext()) {
            oldest.next();
            oldest.remove();
        }
        return code;
    }

    /**
     * Checks and, when right, uses up the code sent to the account for the purpose. Returns null
     * when right, else the message to show.
     */
    public synchronized String useCode(String account, int type, String given) {
        String key = codeKey(account, type);
        Code c = codes.get(key);
        if (c == null) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() > c.expiresAt) {
            codes.remove(key);
            return "验证码已过期，请重新获取";
        }
        if (given == null || !c.code.equals(given.trim())) {
            c.tries++;
            if (c.tries >= CODE_MAX_TRIES) {
                codes.remove(key);
                return "验证码错误次数过多，请重新获取";
            }
            return "验证码错误";
        }
        codes.remove(key);
        return null;
    }

    private static String codeKey(String account, int type) {
        return type + "|" + account.trim().toLowerCase(Locale.ROOT);
    }

    // ------------------------------------------------------------------ start pages, control

    public synchronized List<SplashPicture> splashPictures() {
        return Collections.unmodifiableList(new ArrayList<>(splashPictures));
    }

    public synchronized SplashPicture splashPicture(int id) {
        for (SplashPicture p : splashPictures) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** Next turn of the rotation among the pictures shown today. */
    public synchronized int nextSplashTurn() {
        return splashCounter++ & 0x7fffffff;
    }

    /** Version codes under app-store review: those hide the IM (control 1). */
    public synchronized boolean isUnderReview(int versionCode) {
        return reviewVersions.contains(versionCode);
    }

    // ------------------------------------------------------------------ tables

    /**
     * The rows of the table the seed names by this key (an empty table when it has none), live:
     * read and change them only inside {@code synchronized (data)}. Each area's endpoints keep their
     * data here, a row per stored item, its fields in snake_case as the seed writes them.
     */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A copy of a whole table, for the endpoints that list it as it is stored. */
    public synchronized JsonArray copyOf(String name) {
        JsonArray out = new JsonArray();
        for (JsonObject row : table(name)) {
            out.add(row.deepCopy());
        }
        return out;
    }

    /** The next free "id" of a table: one above the largest stored. */
    public synchronized int nextId(String name) {
        int max = 0;
        for (JsonObject row : table(name)) {
            max = Math.max(max, integer(row, "id", 0));
        }
        return max + 1;
    }

    // ------------------------------------------------------------------ helpers

    static String sha256(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(BackendServer.UTF8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
