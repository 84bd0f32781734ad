/*
 * Gathers stateless static helpers for external storage, second and millisecond formatting,
 * package version details, window and display sizes, locale changes, app restart and status bar
 * height. Most wrap their platform calls in try/catch and report failure as null, -1 or 0, or
 * silently do nothing, so callers have to check for those results. getScreenWidth and
 * getScreenHeight reuse getScreenSize, getDisplayMetrics reuses getWindowManager, and
 * formatSeconds(int) delegates with isDoubleFormat false.
 */
package com.lansavel.lansavel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

public class SystemUtils {
    /**
     * 是否存在存储卡
     * @return boolean
     */
    public static boolean isExternalStorageMounted(){
        // Only the fully mounted state counts. A read-only mount reports a different state string
        // and returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取存储卡路径
     * @return File
     */
    public static File getExternalStorageDir(){
        // Returns the directory whether or not storage is mounted, so pair it with
        // isExternalStorageMounted.
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 获取存储卡完整路径
     * @return String
     */
    public static String getExternalStoragePath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }


    public static String formatSeconds(int seconds) {
        return formatSeconds(seconds, false);
    }

    /**
     * Formats a count of seconds as HH:MM:SS, padding each part to two digits. Days are never
     * split out.
     */
    public static String formatSeconds(int seconds, boolean isDoubleFormat) {

        try {
            // Zero and negative counts both format as all zeros.
            if (seconds <= 0)
                return "00:00:00";

            // Example: 7 gives "00:00:07".
            if (seconds < 60)
                return "00:00:" + (seconds >= 10 ? seconds : "0" + seconds);

            // Example: 125 gives sec 5 and min 2, so "00:02:05".
            if (seconds >= 60 && seconds < 60 * 60) {
                int sec = seconds % 60;
                int min = (seconds - sec) /60;
                return "00:" + (min >= 10 ? min : "0" + min) + ":" + (sec >= 10 ? sec : "0" + sec);
            }

            // Example: 3725 gives hour 1, temp 125, min 2 and sec 5, so "01:02:05".
            if (seconds >= 60 * 60 && seconds < 60 * 60 * 24) {
                int hour = (seconds - seconds % 3600) / 3600;
                int temp = seconds - hour * 3600;
                int min = temp / 60;
                int sec = temp % 60;
                return (hour >= 10 ? hour : "0" + hour) + ":" + (min >= 10 ? min : "0" + min) + ":" + (sec >= 10 ? sec : "0" + sec);
            }

            // A day or more is only formatted when isDoubleFormat is true, with the hour count
            // going above 24, so 90000 gives "25:00:00". Otherwise control falls through to null.
            if (isDoubleFormat) {
                int hour = (seconds - seconds % 3600) / 3600;
                int temp = seconds - hour * 3600;
                int min = temp / 60;
                int sec = temp % 60;
                return (hour >= 10 ? hour : "0" + hour) + ":" + (min >= 10 ? min : "0" + min) + ":" + (sec >= 10 ? sec : "0" + sec);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String formatMillis(int millis, boolean isDouble) {
        //例如 00:00.1
        if (millis <= 0)
            return "00:00.0";

        // Example: 65432 ms gives min 1, sec 5 and tenths 4, so "01:05.4". The tenth digit is
        // truncated, not rounded, and minutes beyond 99 print in full.
        int min = millis/1000/60;
        int sec = millis%(1000*60)/1000;
        int ms = millis%(1000)/100;
        return String.format(Locale.getDefault(),"%02d:%02d.%01d",min, sec, ms);
    }
    /**
     * 获取窗口辅助工具
     */
    public static WindowManager getWindowManager(Context context) {
        try {
            return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 从上下文对象转型为活动对象
     */
    public static Activity getActivity(Context context) {
        try {
            // A Context that is not an Activity fails the cast with ClassCastException, and null
            // is returned.
            return (Activity)context;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取显示尺寸辅助类
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {

        try {
            WindowManager wm = getWindowManager(context);
            if (wm != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                // Fills the metrics from the window manager's default display.
                wm.getDefaultDisplay().getMetrics(metrics);
                return metrics;
            } else return null;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * 获取当前版本信息
     * @return String[]{VersionName, VersionCode}
     */
    public static String[] getVersionInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String version[] = new String[2];
                // A null versionName becomes the text "null", so neither array entry is null.
                // Index 1 holds versionCode as a decimal string.
                version[0] = (packageInfo.versionName == null ? "null" : packageInfo.versionName);
                version[1] = packageInfo.versionCode + "";
                return version;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }



    /**
     * 获取应用的版本号
     * @return int
     */
    public static int getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return packageInfo.versionCode;

            } else {
                // -1 signals that no package info was obtained, as does any exception below.
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取应用的版本名称
     * @return String
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return packageInfo.versionName;

            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }



    /**
     * 设置本地、语言
     * @param locale Locale对象
     */
    public static void setLocale(Context context, Locale locale) {
        // Changes the configuration of this context's Resources in place. Any failure is swallowed
        // without notice.
        try {
            //获取语言资源
            Resources resources = context.getResources();
            //获取资源的配置对象
            Configuration configuration = resources.getConfiguration();
            //获取当前DPI配置
            DisplayMetrics dm = resources.getDisplayMetrics();
            //在配置对象中修改语言配置
            configuration.locale = locale;
            //更新资源属性
            resources.updateConfiguration(configuration, dm);
        } catch (Exception e) {}
    }

    /**
     * 重启应用
     */
    public static void restartApp(Context context) {
        try {
            // The launch intent can be null. The resulting exception, like any failure of
            // startActivity, is swallowed and nothing restarts.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {}
    }

    /**
     * 获取屏幕宽高
     * @return int[]
     */
    public static int[] getScreenSize(Context context) {
        try {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // A zero width or height is treated as unknown and reported as null.
            if (width != 0 && height != 0) {
                return new int[]{width, height};
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        int [] screenSize = getScreenSize(context);
        // 0 stands for an unknown width, passed on from a null getScreenSize result.
        if (screenSize != null) {
            return screenSize[0];
        } else
            return 0;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        int [] screenSize = getScreenSize(context);
        if (screenSize != null) {
            return screenSize[1];
        } else
            return 0;
    }

    /** 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        try {
            // Looks up the id of the status_bar_height dimension through reflection on the
            // platform's internal resource class, then converts it to pixels for this context. Any
            // failure along the way returns -1.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch(Exception e) {
            return -1;
        }
    }


}
