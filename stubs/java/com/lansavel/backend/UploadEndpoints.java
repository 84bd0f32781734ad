package com.lansavel.backend;

import com.google.gson.JsonArray;
import com.lansavel.backend.BackendServer.ApiException;
import com.lansavel.backend.BackendServer.Reply;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in for the app's server: file uploads (ApiConfig.toolUploadPath, bean
 * UploadFileInfo: data is the list of the stored files' URLs, in the order sent), kept in memory and
 * served back under /static/upload/. Pictures of reports, refunds, reviews, certificates, avatars
 * and activities all come through here.
 */
final class UploadEndpoints {

    static final String UPLOAD = "api/tool/upload";
    static final String FILES = "static/upload";
    static final int MAX_FILES = 200;

    private final BackendData data;
    /** "N.ext" → the upload; the oldest give way first. */
    private final Map<String, Request.Upload> files = new LinkedHashMap<>();
    private int next = 1;

    private UploadEndpoints(BackendData data) {
        this.data = data;
    }

    static void register(BackendServer server, BackendData data) {
        final UploadEndpoints e = new UploadEndpoints(data);
        server.route("POST", UPLOAD, e::upload);
        server.route("GET", FILES + "/*", e::file);
    }

    /** POST tool/upload (multipart, signed in): stores each file part and answers their URLs. */
    Reply upload(Request r) throws ApiException {
        UserEndpoints.requireUser(data, r);
        if (r.uploads().isEmpty()) {
            throw new ApiException(BackendServer.CODE_FAIL, "请选择要上传的文件");
        }
        JsonArray urls = new JsonArray();
        synchronized (this) {
            for (Request.Upload u : r.uploads()) {
                String name = u.fileName == null ? "" : u.fileName;
                int dot = name.lastIndexOf('.');
                String key = (next++) + (dot >= 0 ? name.substring(dot).toLowerCase() : "");
                files.put(key, u);
                while (files.size() > MAX_FILES) {
                    files.remove(files.keySet().iterator().next());
                }
                urls.add(r.origin() + "/" + FILES + "/" + key);
            }
        }
        return Reply.ok("上传成功", urls);
    }

    /** GET static/upload/N.ext: the stored file. */
    synchronized Reply file(Request r) throws ApiException {
        Request.Upload u = files.get(r.path.substring(r.path.lastIndexOf('/') + 1));
        if (u == null) {
            throw new ApiException(404, 404, "文件不存在");
        }
        return Reply.bytes(u.contentType == null || u.contentType.isEmpty() ? "application/octet-stream" : u.contentType, u.bytes);
    }
}
