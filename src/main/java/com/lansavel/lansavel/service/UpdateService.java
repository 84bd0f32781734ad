package com.lansavel.lansavel.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lansavel.lansavel.utils.CacheManager;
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
 * Downloads a new version of the app (extra "apiUrl") to shouba/app/NAME.apk on external storage,
 * where AppUpdater looks for it, notes the file under "apkFilePath" in CacheManager (MainActivity2
 * deletes it once the package is installed), and opens the system installer on it.
 */
public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra("apiUrl");
        if (TextUtils.isEmpty(url) || url.lastIndexOf('/') < 0) {
            return;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.contains(".")) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/shouba/app/");
        File apk = new File(dir, name + ".apk");
        File partial = new File(dir, name + ".apk.part");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogUtils.e("UpdateService", "cannot create ", dir);
            return;
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                LogUtils.e("UpdateService", "download failed: ", response.code(), " ", url);
                return;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!partial.renameTo(apk)) {
                LogUtils.e("UpdateService", "cannot rename ", partial);
                return;
            }
        } catch (Exception e) {
            LogUtils.e("UpdateService", "download failed: ", url, " ", e);
            partial.delete();
            return;
        }
        CacheManager.getInstance(this).put("apkFilePath", apk.getAbsolutePath());
        install(apk);
    }

    private void install(File apk) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        } catch (RuntimeException e) {
            // No FileProvider for this folder is declared: hand over the file itself.
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            // No installer, or the system refuses a file address.
            LogUtils.e("UpdateService", "cannot open the installer for ", apk, " ", e);
        }
    }
}
