/*
 * Drives the in-app upgrade flow. init stores a FragmentManager, a permission requester and the
 * system DownloadManager in static fields. It then checks whether a previously recorded download
 * is a finished, newer APK and installs it; otherwise it asks the server for the latest version. A
 * higher server version opens a confirm dialog, which leads through a storage-permission request
 * to starting UpdateService with the URL kept in static state. Otherwise a matching APK already on
 * external storage is deleted once permission is granted. Every other method reads the static
 * fields, so init must run first.
 */
package com.lansavel.lansavel.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lansavel.lansavel.bean.UpdataApkInfo;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.service.UpdateService;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.AppPackageUtils;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.Logger;

import java.io.File;

import io.reactivex.functions.Consumer;

/**
 * 封装App升级工具类
 */

public class AppUpdater {

    /**
     * Set in init and read by the status and URI lookups, including the install step of
     * checkPendingDownload.
     */
    private static DownloadManager downloadManager;
    /**
     * Host for both confirm dialogs; each dialog is built fresh on it.
     */
    private static FragmentManager fragmentManager;
    /**
     * Shared by the download and delete permission flows, and bound to the Activity passed to
     * init.
     */
    private static com.tbruyelle.rxpermissions2.RxPermissions permissionRequester;
    private static final int REQUEST_CODE_STORAGE = 101;

    /**
     * Written by each successful update-info response and read by startDownloadService and the
     * stale-APK cleanup. It stays empty until the first response arrives, so an earlier download
     * request only shows the link-error toast.
     */
    private static String downloadUrl= "";//下载地址

    /**
     * Must be called before anything else here, since every other path reads the fields set below.
     */
    public static void init(Activity activity, FragmentManager fragmentManager) {
        AppUpdater.fragmentManager = fragmentManager;
        permissionRequester = new com.tbruyelle.rxpermissions2.RxPermissions(activity);
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Runs last because it queries the download manager assigned just above; it may then go on
        // to the network request.
        checkPendingDownload(activity);
    }

    /**
     * 请求升级信息
     */
    @SuppressLint("CheckResult")
    public static void requestUpdateInfo(final Activity activity) {

        RetrofitManager.getInstance(activity).create(ApiService.class)
                .checkAppUpdate("android")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<UpdataApkInfo>() {
                    @Override
                    public void accept(UpdataApkInfo updataApkInfo)  {
                        int localVersionCode = AppPackageUtils.getVersionCode(activity.getApplicationContext());
                        // The server version must be a plain integer; parseInt throws on text such
                        // as "1.2.0".
                        int serverVersionCode = Integer.parseInt(updataApkInfo.getData().getVersion());
                        // A running UpdateService is taken as a download already in progress, so
                        // no second dialog is shown.
                        boolean isDownloaded = AppPackageUtils.isServiceRunning(activity,
                                "com.lansavel.lansavel.service.UpdateService");

                        // Stored before the branch so that both the download path and the cleanup
                        // path see the URL from this response.
                        downloadUrl = updataApkInfo.getData().getApp_url();


                        // Example: installed 11, server 12 and the service idle opens the dialog;
                        // server 11, or a running service, takes the cleanup branch.
                        if (serverVersionCode > localVersionCode && !isDownloaded) {

                            showUpdateDialog(activity);
                        }else {
                            //存在已下载的安装包则删除
                            try {
                                if(!TextUtils.isEmpty(downloadUrl)&&!TextUtils.equals("",downloadUrl)){
                                    // Takes the text between the last "/" and the last "." of the
                                    // URL, so ".../files/app-v2.apk" gives "app-v2" and the file
                                    // checked is <external storage>/shouba/app/app-v2.apk. A URL
                                    // with no "." after its last "/" makes substring throw, and
                                    // the catch below logs it.
                                    String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.lastIndexOf("."));
                                    String fileAddress = Environment.getExternalStorageDirectory()
                                            .getAbsolutePath() + "/shouba/app/" + fileName + ".apk";
                                    File file = new File(fileAddress);
                                    if(file.exists()){
                                        // The file is removed only after WRITE_EXTERNAL_STORAGE is
                                        // granted; no confirmation dialog is shown on this path.
                                        requestStoragePermissionThenDelete(activity,fileAddress);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.e(e);
                            }
                        }
                        return;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Request failures end here with a generic toast and no retry.
                        CommonUtils.showToastImmediate(AppContext.context,"更新失败!");
                    }
                });
    }



    /**
     * 检查是否有未安装的APK
     */
    public static void checkPendingDownload(final Activity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // -1 is the default meaning no download id was recorded, so the server is queried straight
        // away.
        if (preferences.getLong("extra_download_id", -1) == -1) {
            requestUpdateInfo(activity);
            return;
        }
        long downloadId = preferences.getLong("extra_download_id", -1);
        // Any status other than successful goes back to the server, including the -1 returned when
        // the id has no row.
        if (getDownloadStatus(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
            Uri downloadUri = getDownloadUri(downloadId);
            if (downloadUri != null) {
                // Package name and versionCode are read from the downloaded archive itself, not
                // from the server reply.
                PackageInfo info = getArchivePackageInfo(activity, getFilePathFromUri(activity, downloadUri));
                // Installs only when the archive belongs to this app and carries a higher
                // versionCode; otherwise the stored download is ignored.
                if (isNewerPackage(info, activity)) {
                    installDownloadedApk(activity, getFilePathFromUri(activity, downloadManager.getUriForDownloadedFile(downloadId)));
                } else {
                    requestUpdateInfo(activity);
                }
            } else {
                requestUpdateInfo(activity);
            }
        } else {
            requestUpdateInfo(activity);
        }

    }

    /**
     * Get the file path from Uri
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Scheme-less and file URIs give their path directly, while content URIs are resolved
        // through the DATA column. Any other scheme, a missing row or a missing column leaves the
        // result null.
        String scheme = uri.getScheme();
        String path = null;
        if (scheme == null) {
            path = uri.getPath();
        } else if ("file".equals(scheme)) {
            path = uri.getPath();
        } else if ("content".equals(scheme)) {
            String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    private static void installDownloadedApk(Context context, String filename) {
        File file = new File(filename);
        // A path that no longer exists shows the failure toast instead of launching the installer.
        if (file.exists()) {
            openApkFile(file, context);
        } else {
            Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the APK to the system viewer. From Android N on, it shares a content URI with read
     * access granted; earlier versions pass a plain file URI. If no app can handle it, a toast is
     * shown rather than an exception propagating.
     */
    public static void openApkFile(File file, Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets the activity start from any Context, not only from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // File URIs passed to other apps fail from Android N, hence the content URI; the
            // authority is the package name plus ".MyFileProvider2".
            Uri contentUri = MyFileProvider2.getUriForFile(context, context.getApplicationContext().getPackageName() + ".MyFileProvider2", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The type comes from the content resolver here, not from the file extension as in the
            // older-version branch.
            intent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
        } else {
            intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "没有找到打开此类文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        // Example: "Update.APK" gives "apk". A name without "." yields the whole lower-cased name,
        // and an unknown extension makes the map return null.
        String suffix = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
    }

    /**
     * Returns a DownloadManager.STATUS_* value, or -1 when the cursor is null or holds no row for
     * the id.
     */
    private static int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);

        Cursor c = downloadManager.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    return c.getInt(c
                            .getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                // Runs even on the early return above, so the cursor never stays open.
                c.close();
            }
        }
        return -1;
    }

    public static Uri getDownloadUri(long downloadId) {
        // Null when the download has not completed successfully.
        return downloadManager.getUriForDownloadedFile(downloadId);
    }

    /**
     * Example: archive versionCode 12 against installed 11 gives true. An archive at 11, a
     * different package name, or a failed lookup of the installed package all give false.
     */
    private static boolean isNewerPackage(PackageInfo packageInfo, Context context) {
        if (packageInfo == null) {
            return false;
        }
        String packageName = context.getPackageName();
        if (packageInfo.packageName.equals(packageName)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo.versionCode > info.versionCode) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    private static PackageInfo getArchivePackageInfo(Context context, String filePath) {
        PackageManager packageManager = context.getPackageManager();
        // Null when the file cannot be parsed as an APK, which isNewerPackage treats as not newer.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo;
        }
        return null;
    }


    //开启对话框，提示是否更新
    public static void showUpdateDialog(final Context context) {

        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.init(context, fragmentManager);
        confirmDialog.setCancelable(true);
        confirmDialog.showDialog(1, "温馨提示", "应用有更新了，请确认下载","取消", "下载更新");

        confirmDialog.setOnConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {

            @SuppressLint("CheckResult")
            @Override
            public void onClick(int which) {
                // Only a callback value of 2 starts the permission-gated download; any other value
                // does nothing further.
                if (2 == which) {
                    requestStoragePermissionThenDownload(context);
                }
            }
        });
    }

    //开启对话框，提示是否删除
    public static void showDeleteDialog(final Context context,final String fileAddress) {

        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.init(context, fragmentManager);
        confirmDialog.setCancelable(true);
        // Confirms first, then runs the same permission-gated delete that the update check calls
        // directly.
        confirmDialog.showDialog(1, "温馨提示", "是否删除安装包?","取消", "删除");

        confirmDialog.setOnConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {

            @SuppressLint("CheckResult")
            @Override
            public void onClick(int which) {
                if (2 == which) {
                    requestStoragePermissionThenDelete(context,fileAddress);
                }
            }
        });
    }


    @SuppressLint("CheckResult")
    public static void requestStoragePermissionThenDownload(final Context context) {
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The download starts only when this single storage permission is granted.
        permissionRequester.request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grant) {
                        // The denial branch casts context to Activity, so callers must pass an
                        // Activity.
                        if (grant) {
                            //下载
                            startDownloadService(context);
                        } else {
                            //没有权限
                            CommonUtils.showPermissionDialog((Activity) context,
                                    "示例应用需要存储和拍照权限，您需要在设置中打开权限");
                        }

                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void requestStoragePermissionThenDelete(final Context context,final String fileAddress) {
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Same permission gate as the download flow; denial also casts context to Activity.
        permissionRequester.request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grant) {
                        if (grant) {
                            //删除安装包
                            try {
                                // Delete errors are logged and swallowed, so a failed cleanup
                                // never reaches the user.
                                CommonUtils.deleteFile(fileAddress);
                            } catch (Exception e) {
                                Logger.e(e);
                            }
                        } else {
                            //没有权限
                            CommonUtils.showPermissionDialog((Activity) context,
                                    "示例应用需要存储和拍照权限，您需要在设置中打开权限");
                        }

                    }
                });
    }


    public static void startDownloadService(Context context) {
        // An empty or null URL only shows an error toast and the service is not started.
        if(TextUtils.isEmpty(downloadUrl)){
            CommonUtils.showToastImmediate(AppContext.context,"下载链接错误");
        }else {
            CommonUtils.showToastImmediate(AppContext.context,"开始下载");
            Intent intent = new Intent(context, UpdateService.class);
            // The URL travels to UpdateService as the "apiUrl" extra.
            intent.putExtra("apiUrl", downloadUrl);
            context.startService(intent);
        }

    }


}
