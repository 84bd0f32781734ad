package com.lansavel.backend;

import com.google.gson.JsonObject;
import com.lansavel.backend.BackendData.SplashPicture;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Part of the backend stand-in for the app's server: what the start screens ask for. The start
 * page (splash) pictures (ApiConfig.startPagesPath, bean GetSplashingPicInfo: data.images."2x",
 * data.countdown in milliseconds, data.clickurl), the pictures themselves (solid PNGs drawn by the
 * stand-in under /static/splash/) and the pages they link to (/static/splash/ID.html), and the control info (ApiConfig.huaweiControlPath, bean HWControlInfo:
 * data.control, 1 hides the IM for an app version under store review).
 */
final class StartEndpoints {

    static final String START_PAGES = "api/start/pages";
    static final String CONTROL = "api/huawei/control";
    static final String SPLASH_IMAGES = "static/splash";

    private static final int IMAGE_WIDTH = 180;
    private static final int IMAGE_HEIGHT = 320;

    private final BackendData data;

    private StartEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final StartEndpoints e = new StartEndpoints(data);
        server.route("GET", START_PAGES, e::startPages);
        server.route("GET", CONTROL, e::control);
        server.route("GET", SPLASH_IMAGES + "/*", new BackendServer.Endpoint() {
            @Override
            public Reply handle(Request r) throws ApiException {
                return e.splashImage(r);
            }
        });
    }

    /**
     * GET start/pages: one of the pictures whose date range takes in today, in turn; code 1 when
     * none does.
     */
    Reply startPages(Request r) throws ApiException {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        List<SplashPicture> shown = new ArrayList<>();
        for (SplashPicture p : data.splashPictures()) {
            if ((p.start.isEmpty() || p.start.compareTo(today) <= 0) && (p.end.isEmpty() || p.end.compareTo(today) >= 0)) {
                shown.add(p);
            }
        }
        if (shown.isEmpty()) {
            throw new ApiException(BackendServer.CODE_FAIL, "暂无启动页");
        }
        SplashPicture p = shown.get(data.nextSplashTurn() % shown.size());
        String url = r.origin() + "/" + SPLASH_IMAGES + "/" + p.id + ".png";
        JsonObject images = new JsonObject();
        images.addProperty("2x", url);
        // The field as the caller names it (images.`_$2x`), for a bean without @SerializedName("2x").
        images.addProperty("_$2x", url);
        JsonObject out = new JsonObject();
        out.addProperty("id", p.id);
        out.addProperty("title", p.title);
        out.add("images", images);
        // Seconds in the seed; AdvertisingPageActivity hands the value to setTimeMillis.
        out.addProperty("countdown", p.countdown * 1000);
        out.addProperty("clickurl", p.clickurl.startsWith("/") ? r.origin() + p.clickurl : p.clickurl);
        return Reply.ok("请求成功", out);
    }

    /** GET huawei/control?version=N: control 1 when version code N is under review, else 0. */
    Reply control(Request r) throws ApiException {
        int version = UserEndpoints.parseInt(r.text("version"), -1);
        if (version < 0) {
            throw new ApiException(BackendServer.CODE_FAIL, "版本号错误");
        }
        JsonObject out = new JsonObject();
        out.addProperty("control", data.isUnderReview(version) ? 1 : 0);
        return Reply.ok("请求成功", out);
    }

    /** GET static/splash/ID.png: the picture, one colour (the seed's) all over; ID.html: its page. */
    Reply splashImage(Request r) throws ApiException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        boolean page = name.endsWith(".html");
        int id = name.endsWith(".png") || page ? UserEndpoints.parseInt(name.substring(0, name.lastIndexOf('.')), -1) : -1;
        SplashPicture p = id < 0 ? null : data.splashPicture(id);
        if (p == null) {
            throw new ApiException(404, 404, "图片不存在");
        }
        if (page) {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + p.title + "</title></head><body><h1>"
                    + p.title + "</h1><img src=\"" + p.id + ".png\"></body></html>";
            return Reply.bytes("text/html; charset=utf-8", html.getBytes(BackendServer.UTF8));
        }
        int rgb;
        try {
            rgb = Integer.parseInt(p.color.replace("#", ""), 16);
        } catch (NumberFormatException e) {
            rgb = 0x888888;
        }
        return Reply.bytes("image/png", solidPng(IMAGE_WIDTH, IMAGE_HEIGHT, rgb));
    }

    /** A w×h RGB PNG of one colour. */
    static byte[] solidPng(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            int row = y * (1 + 3 * w);
            raw[row] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[row + 1 + 3 * x] = (byte) (rgb >> 16);
                raw[row + 2 + 3 * x] = (byte) (rgb >> 8);
                raw[row + 3 + 3 * x] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(header);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter set, no interlace
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            out.flush();
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(BackendServer.UTF8);
        out.writeInt(body.length);
        out.write(typeBytes);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }
}
