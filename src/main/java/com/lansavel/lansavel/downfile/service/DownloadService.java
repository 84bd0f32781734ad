package com.lansavel.lansavel.downfile.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.downfile.bean.Download;
import com.lansavel.lansavel.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a course video (extras "uri" and "fileName") into ApiConfig.videoUrlDir, one request
 * after another. Progress goes out as a local broadcast "message_progress" carrying a Download
 * under "download"; progress 100 means the file is complete. The file is written under a temporary
 * name and renamed at the end, so a broken download never looks complete.
 */
public class DownloadService extends IntentService {
    public static final String ACTION_MESSAGE_PROGRESS = "message_progress";

    private OkHttpClient client;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String uri = intent.getStringExtra("uri");
        String fileName = intent.getStringExtra("fileName");
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(fileName)) {
            return;
        }
        if (client == null) {
            client = new OkHttpClient();
        }
        File dir = new File(ApiConfig.videoUrlDir);
        File target = new File(dir, fileName);
        File partial = new File(dir, fileName + ".part");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogUtils.e("DownloadService", "cannot create ", dir);
            return;
        }
        Request request = new Request.Builder().url(uri).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                LogUtils.e("DownloadService", "download failed: ", response.code(), " ", uri);
                return;
            }
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress && progress < 100) {
                        lastProgress = progress;
                        send(progress, done, total);
                    }
                }
            }
            if (!partial.renameTo(target)) {
                LogUtils.e("DownloadService", "cannot rename ", partial, " to ", target);
                return;
            }
            send(100, done, total > 0 ? total : done);
        } catch (Exception e) {
            LogUtils.e("DownloadService", "download failed: ", uri, " ", e);
            partial.delete();
        }
    }

    private void send(int progress, long current, long total) {
        Download download = new Download();
        download.setProgress(progress);
        download.setCurrentFileSize(current);
        download.setTotalFileSize(total);
        Intent intent = new Intent(ACTION_MESSAGE_PROGRESS);
        intent.putExtra("download", download);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
