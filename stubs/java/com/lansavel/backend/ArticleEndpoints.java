package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lansavel.backend.BackendData.User;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.lansavel.backend.CourseEndpoints.num;
import static com.lansavel.backend.CourseEndpoints.str;

/**
 * Part of the backend stand-in for the app's server: articles, sharing, invites and QR codes.
 * Paths as in ApiConfig: discoverPostDetailPath (an article with its comments and their replies, bean
 * GetArticleDetail; each read counts a click), discoverPostLikePath (praise an article once),
 * discoverPostCommentPath (a comment, or a reply when parent_id names a comment), discoverCommentLikePath
 * (praise a comment once), discoverPostSharePath (count a share) and fatShareUrlPath (the user's invite
 * link and the weight lost, bean InviteFriendInfo). Pictures are solid PNGs under /static/article/.
 * <p>
 * Tables: articles (id, title, content, author_name, show_mode: 1 text only, else video, video_url, created_at, clicks,
 * shares), article_likes (id, post_id, user_id), article_comments (id, post_id, user_id, parent_id,
 * content, created_at), comment_likes (id, comment_id, user_id), invite_cards (user_id, start_weight,
 * title, desc).
 */
final class ArticleEndpoints {

    static final String DETAIL = "api/discover/posts/detail";
    static final String LIKE = "api/discover/posts/like";
    static final String COMMENT = "api/discover/posts/comment";
    static final String COMMENT_LIKE = "api/discover/posts/comment/like";
    static final String SHARE = "api/discover/posts/share";
    static final String INVITE = "api/fat/get_share_url";
    static final String IMAGES = "static/article";

    /** Longest comment taken. */
    static final int MAX_COMMENT = 500;

    private final BackendData data;

    private ArticleEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final ArticleEndpoints e = new ArticleEndpoints(data);
        server.route("GET", DETAIL, e::detail);
        server.route("POST", LIKE, e::like);
        server.route("POST", COMMENT, e::comment);
        server.route("POST", COMMENT_LIKE, e::commentLike);
        server.route("POST", SHARE, e::share);
        server.route("GET", INVITE, e::invite);
        server.route("GET", IMAGES + "/*", e::image);
    }

    private static ApiException fail(String message) {
        return new ApiException(BackendServer.CODE_FAIL, message);
    }

    private static Reply message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        return Reply.ok(text, out);
    }

    private JsonObject article(int id) {
        for (JsonObject a : data.table("articles")) {
            if (num(a, "id") == id) {
                return a;
            }
        }
        return null;
    }

    private JsonObject articleOf(Request r) throws ApiException {
        JsonObject a = article(UserEndpoints.parseInt(r.text("post_id"), -1));
        if (a == null) {
            throw fail("文章不存在或已下架");
        }
        return a;
    }

    private int count(String table, String key, int id) {
        int n = 0;
        for (JsonObject row : data.table(table)) {
            if (num(row, key) == id) {
                n++;
            }
        }
        return n;
    }

    private boolean has(String table, String key, int id, int userId) {
        for (JsonObject row : data.table(table)) {
            if (num(row, key) == id && num(row, "user_id") == userId) {
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    // ------------------------------------------------------------------ endpoints

    /**
     * GET posts/detail?post_id=: the article (its click count goes up by one), whether the user praised
     * it, and its comments newest first, each with its replies oldest first (under "parent", as the app
     * names them).
     */
    Reply detail(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject out = new JsonObject();
        synchronized (data) {
            JsonObject a = articleOf(r);
            int id = num(a, "id");
            a.addProperty("clicks", num(a, "clicks") + 1);
            JsonObject post = new JsonObject();
            post.addProperty("title", str(a, "title"));
            post.addProperty("content", str(a, "content"));
            post.addProperty("author_name", str(a, "author_name"));
            post.addProperty("author_headurl", r.origin() + "/" + IMAGES + "/author-" + id + ".png");
            post.addProperty("cover_url", r.origin() + "/" + IMAGES + "/cover-" + id + ".png");
            String video = str(a, "video_url");
            post.addProperty("video_url", video.startsWith("/") ? r.origin() + video : video);
            post.addProperty("created_at", str(a, "created_at"));
            post.addProperty("show_mode", num(a, "show_mode"));
            post.addProperty("clicks", num(a, "clicks"));
            post.addProperty("comments", count("article_comments", "post_id", id));
            post.addProperty("likes", count("article_likes", "post_id", id));
            out.add("discoverPost", post);

            JsonArray comments = new JsonArray();
            for (JsonObject c : data.table("article_comments")) {
                if (num(c, "post_id") != id || num(c, "parent_id") != 0) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", num(c, "id"));
                o.addProperty("content", str(c, "content"));
                o.addProperty("created_at", str(c, "created_at"));
                o.addProperty("likes", count("comment_likes", "comment_id", num(c, "id")));
                o.addProperty("isLike", has("comment_likes", "comment_id", num(c, "id"), me.id) ? 1 : 0);
                User author = data.findById(num(c, "user_id"));
                JsonObject user = new JsonObject();
                user.addProperty("nick_name", author == null ? "" : author.nickName);
                user.addProperty("head_url", author == null ? "" : author.headUrl);
                o.add("user", user);
                JsonArray replies = new JsonArray();
                for (JsonObject reply : data.table("article_comments")) {
                    if (num(reply, "parent_id") == num(c, "id")) {
                        User replier = data.findById(num(reply, "user_id"));
                        JsonObject p = new JsonObject();
                        p.addProperty("content", str(reply, "content"));
                        JsonObject pu = new JsonObject();
                        pu.addProperty("nick_name", replier == null ? "" : replier.nickName);
                        p.add("user", pu);
                        replies.add(p);
                    }
                }
                o.add("parent", replies);
                comments.add(o);
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = comments.size() - 1; i >= 0; i--) {
                newestFirst.add(comments.get(i));
            }
            out.add("comments", newestFirst);
            out.addProperty("isLike", has("article_likes", "post_id", id, me.id) ? 1 : 0);
            out.addProperty("share_link", r.origin() + "/share/article?id=" + id);
        }
        return Reply.ok("请求成功", out);
    }

    /** POST posts/like: post_id. A user praises an article once. */
    Reply like(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        synchronized (data) {
            int id = num(articleOf(r), "id");
            if (has("article_likes", "post_id", id, me.id)) {
                throw fail("您已经点过赞了");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", data.nextId("article_likes"));
            row.addProperty("post_id", id);
            row.addProperty("user_id", me.id);
            data.table("article_likes").add(row);
        }
        return message("点赞成功");
    }

    /** POST posts/comment: post_id, parent_id (0, or the comment replied to), content. */
    Reply comment(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        String content = r.text("content");
        int parentId = UserEndpoints.parseInt(r.text("parent_id"), 0);
        if (content.isEmpty()) {
            throw fail(parentId > 0 ? "回复内容不能为空" : "评论内容不能为空");
        }
        if (content.length() > MAX_COMMENT) {
            throw fail("内容不能超过" + MAX_COMMENT + "字");
        }
        synchronized (data) {
            int id = num(articleOf(r), "id");
            if (parentId > 0) {
                boolean found = false;
                for (JsonObject c : data.table("article_comments")) {
                    found |= num(c, "id") == parentId && num(c, "post_id") == id;
                }
                if (!found) {
                    throw fail("评论不存在或已删除");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", data.nextId("article_comments"));
            row.addProperty("post_id", id);
            row.addProperty("user_id", me.id);
            row.addProperty("parent_id", parentId);
            row.addProperty("content", content);
            row.addProperty("created_at", now());
            data.table("article_comments").add(row);
        }
        return message(parentId > 0 ? "回复成功" : "评论成功");
    }

    /** POST comment/like: comment_id. A user praises a comment once. */
    Reply commentLike(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        int commentId = UserEndpoints.parseInt(r.text("comment_id"), -1);
        synchronized (data) {
            boolean found = false;
            for (JsonObject c : data.table("article_comments")) {
                found |= num(c, "id") == commentId;
            }
            if (!found) {
                throw fail("评论不存在或已删除");
            }
            if (has("comment_likes", "comment_id", commentId, me.id)) {
                throw fail("您已经点过赞了");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", data.nextId("comment_likes"));
            row.addProperty("comment_id", commentId);
            row.addProperty("user_id", me.id);
            data.table("comment_likes").add(row);
        }
        return message("点赞成功");
    }

    /** POST posts/share: post_id. Counts one share of the article. */
    Reply share(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        synchronized (data) {
            JsonObject a = articleOf(r);
            a.addProperty("shares", num(a, "shares") + 1);
        }
        return Reply.ok("分享成功", new JsonPrimitive(true));
    }

    /**
     * GET get_share_url?user_id=: the signed-in user's invite link (registration with the user's phone
     * number as referee), the card's title and text, and the kilograms lost since the card's start weight.
     */
    Reply invite(Request r) throws ApiException {
        User me = UserEndpoints.requireUser(data, r);
        JsonObject out = new JsonObject();
        synchronized (data) {
            JsonObject card = null;
            for (JsonObject c : data.table("invite_cards")) {
                if (num(c, "user_id") == me.id) {
                    card = c;
                }
            }
            double lost = 0;
            if (card != null) {
                try {
                    lost = Math.max(0, Double.parseDouble(str(card, "start_weight")) - Double.parseDouble(me.weight));
                } catch (NumberFormatException e) {
                    lost = 0;
                }
            }
            out.addProperty("url", r.origin() + "/share/invite?referee=" + (me.mobile.isEmpty() ? me.id : me.mobile));
            out.addProperty("title", card == null ? me.nickName + "邀请你一起科学减脂" : str(card, "title"));
            out.addProperty("desc", card == null ? "专注科学减脂, 让你更美更自信！" : str(card, "desc"));
            out.addProperty("fat", String.format(Locale.ROOT, "%.1f", lost));
        }
        return Reply.ok("请求成功", out);
    }

    /** GET static/article/KIND-ID.png: a solid picture, its colour from the name. */
    Reply image(Request r) throws ApiException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (!name.endsWith(".png") || name.indexOf('-') < 0) {
            throw new ApiException(404, 404, "图片不存在");
        }
        int rgb = (name.hashCode() * 0x9E3779B1) & 0xffffff;
        return Reply.bytes("image/png", StartEndpoints.solidPng(120, 120, rgb));
    }
}
