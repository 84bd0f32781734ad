package com.lansavel.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in for the app's server (ApiConfig.API_HOST, which can't be had): one
 * parsed HTTP request. Parameters come from the query string and from the body, which may be
 * application/x-www-form-urlencoded or multipart/form-data (files are kept apart as {@link Upload}s).
 * Repeated names (such as "img[]") keep every value in order.
 */
public final class Request {

    /** Largest body read; a bigger one is refused with HTTP 413. */
    static final int MAX_BODY_BYTES = 8 * 1024 * 1024;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** A file part of a multipart body. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The path without leading or doubled slashes, e.g. "api/user/login". */
    public final String path;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final String authorization;
    private final String host;

    private Request(String method, String path, String authorization, String host) {
        this.method = method;
        this.path = path;
        this.authorization = authorization;
        this.host = host;
    }

    static Request read(HttpExchange exchange, int port) throws IOException, BackendServer.ApiException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        java.net.URI uri = exchange.getRequestURI();
        String rawPath = uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            // "//api/x" reads as an authority "api" and the path "/x": put the authority back.
            rawPath = "/" + uri.getRawAuthority() + (rawPath == null ? "" : rawPath);
        }
        String path = normalizePath(rawPath);
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.trim().isEmpty()) {
            host = "127.0.0.1:" + port;
        }
        Request request = new Request(method, path, exchange.getRequestHeaders().getFirst("Authorization"), host.trim());
        request.parseUrlEncoded(exchange.getRequestURI().getRawQuery());

        byte[] body = readBody(exchange.getRequestBody());
        if (body.length > 0) {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String lower = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
            if (lower.startsWith("multipart/")) {
                request.parseMultipart(body, contentType);
            } else if (lower.isEmpty() || lower.startsWith("application/x-www-form-urlencoded")) {
                request.parseUrlEncoded(new String(body, UTF8));
            }
            // Other bodies (JSON and the like) are not used by the app's calls and are ignored.
        }
        return request;
    }

    /** "/api//user/login/" → "api/user/login"; percent-escapes in the path are decoded. */
    static String normalizePath(String rawPath) {
        String decoded = rawPath == null ? "" : decode(rawPath.replace("+", "%2B"));
        StringBuilder sb = new StringBuilder();
        for (String segment : decoded.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(segment);
        }
        return sb.toString();
    }

    /** First value of a parameter (body before query), or null. */
    public String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** First value, trimmed; "" when absent. */
    public String text(String name) {
        String value = param(name);
        return value == null ? "" : value.trim();
    }

    /** Every value of a parameter, in order ("img[]" collects all the images). */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.<String>emptyList() : Collections.unmodifiableList(values);
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public Map<String, List<String>> allParams() {
        return Collections.unmodifiableMap(params);
    }

    public List<Upload> uploads() {
        return Collections.unmodifiableList(uploads);
    }

    /**
     * The session token: the Authorization header as the app sends it (the bare token, "Bearer x"
     * also accepted), else a "token" parameter, which some calls carry in the form.
     */
    public String token() {
        String auth = authorization == null ? "" : authorization.trim();
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            auth = auth.substring(7).trim();
        }
        if (auth.isEmpty()) {
            auth = text("token");
        }
        return auth;
    }

    /** The base URL the caller reached this server at, e.g. "http://127.0.0.1:40123". */
    public String origin() {
        return "http://" + host;
    }

    // ------------------------------------------------------------------ parsing

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<>();
            params.put(name, values);
        }
        values.add(value);
    }

    private void parseUrlEncoded(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            add(name, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readBody(InputStream in) throws IOException, BackendServer.ApiException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            if (out.size() + n > MAX_BODY_BYTES) {
                throw new BackendServer.ApiException(413, 413, "请求内容过大");
            }
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void parseMultipart(byte[] body, String contentType) throws BackendServer.ApiException {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).trim();
                if (boundary.length() > 1 && boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null || boundary.isEmpty()) {
            throw new BackendServer.ApiException(400, 400, "multipart 缺少 boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int partStart = pos + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break; // closing delimiter
            }
            partStart = skipLineBreak(body, partStart);
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next;
            // The CRLF before the delimiter belongs to the delimiter.
            if (partEnd >= 2 && body[partEnd - 2] == '\r' && body[partEnd - 1] == '\n') {
                partEnd -= 2;
            } else if (partEnd >= 1 && body[partEnd - 1] == '\n') {
                partEnd -= 1;
            }
            readPart(body, partStart, partEnd);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        byte[] headerEnd = "\r\n\r\n".getBytes(UTF8);
        int split = indexOf(body, headerEnd, start);
        int contentStart;
        if (split < 0 || split > end) {
            split = indexOf(body, "\n\n".getBytes(UTF8), start);
            if (split < 0 || split > end) {
                return;
            }
            contentStart = split + 2;
        } else {
            contentStart = split + 4;
        }
        String headers = new String(body, start, split - start, UTF8);
        String name = null;
        String fileName = null;
        String type = "application/octet-stream";
        for (String line : headers.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                name = dispositionValue(value, "name");
                fileName = dispositionValue(value, "filename");
            } else if (key.equals("content-type")) {
                type = value;
            }
        }
        if (name == null) {
            return;
        }
        int length = Math.max(0, end - contentStart);
        byte[] content = new byte[length];
        System.arraycopy(body, contentStart, content, 0, length);
        if (fileName != null) {
            uploads.add(new Upload(name, fileName, type, content));
        } else {
            add(name, new String(content, UTF8));
        }
    }

    private static String dispositionValue(String disposition, String key) {
        for (String piece : disposition.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineBreak(byte[] body, int pos) {
        if (pos < body.length && body[pos] == '\r') {
            pos++;
        }
        if (pos < body.length && body[pos] == '\n') {
            pos++;
        }
        return pos;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
