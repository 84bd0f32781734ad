/*
 * Asks a server for the latest version and, when it is newer, uses a confirm dialog to ask the
 * user whether to open an app market page for this package. The server's dotted version string,
 * with its dots removed, is compared against the local version code. Opening the market runs on a
 * separate thread. It tries a particular market app if that app is installed, and otherwise opens
 * a web page in any app that handles VIEW. A failed request is only logged.
 */
package com.lansavel.lansavel.widget.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.bean.UpdataApkInfo;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.AppPackageUtils;
import com.lansavel.lansavel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class AppUpdater {

    public static void openAppStore() {

        if (isAppInstalled(MyApplication.instance, "com.tencent.android.qqdownloader")) {
            launchMarket(MyApplication.instance, "com.lansavel.lansavel", "com.tencent.android.qqdownloader");
        } else {

            Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.lansavel.lansavel");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.context.startActivity(intent);
        }
    }

    /**
     * 启动应用市场
     *
     * @param context  上下文
     * @param pkgName  我们自己APP的包名
     * @param selfPkg  应用市场包名
     */
    public static void launchMarket(Context context, String pkgName, String selfPkg) {
        try {
            // An empty package name ends the call quietly. An empty selfPkg leaves the intent open
            // to any app that handles market links.
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(selfPkg)) {
                intent.setPackage(selfPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否安装目标应用
     *
     * @param context           上下文
     * @param appPackageName    目标应用包名
     */
    public static boolean isAppInstalled(Context context, String appPackageName) {
        PackageManager pm = context.getPackageManager();
        // Flags of 0 ask for basic package info only, and a null list gives false.
        List<PackageInfo> appList = pm.getInstalledPackages(0);
        List<String> allList = new ArrayList<>();
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                allList.add(appList.get(i).packageName);
            }
        }
        return allList.contains(appPackageName);
    }
    @SuppressLint("CheckResult")
    public static void checkForUpdate(final FragmentManager fragmentManager) {

        RetrofitManager.getInstance(MyApplication.instance).create(ApiService.class).getVersionInfo("android")
                .compose(RxSchedulers.<UpdataApkInfo>applySchedulers())
                .subscribe(new Consumer<UpdataApkInfo>() {
                    @Override
                    public void accept(UpdataApkInfo updataApkInfo) {
                        int localVersionCode = AppPackageUtils.getVersionCode(MyApplication.instance);

                        String version = updataApkInfo.getData().getVersion().trim();

                        // Removing the dots turns version 1.2.3 into 123, which is compared with
                        // the local version code. A local code of 120 would show the dialog, while
                        // equal codes would not. A version holding anything other than digits and
                        // dots makes parseInt throw.
                        int apkServerCode = Integer.parseInt(version.replaceAll("\\.", ""));
                        if (apkServerCode > localVersionCode) {
                            //大于,做更新处理

                            ConfirmDialog confirmDialog = new ConfirmDialog();
                            confirmDialog.show(fragmentManager);
                            confirmDialog.setCancelable(true);
                            confirmDialog.setContent(1, "温馨提示", "检查到应用有最新版本?", "取消", "立即更新");
                            confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                @SuppressLint("CheckResult")
                                @Override
                                public void onClick(int position) {
                                    // Only position 2 opens the market, and any other click does
                                    // nothing here.
                                    if (position == 2) {

                                        MarketOpenThread marketOpenThread = new MarketOpenThread();
                                        marketOpenThread.start();
                                    }
                                }
                            });
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        LogUtils.e("", "更新失败!");

                    }
                });


    }

    public static class MarketOpenThread extends Thread {

        @Override
        public void run() {
            // Thread.run with no Runnable does nothing, so the real work is openAppStore, which
            // then runs off the caller's thread.
            super.run();
            openAppStore();
        }
    }


}
