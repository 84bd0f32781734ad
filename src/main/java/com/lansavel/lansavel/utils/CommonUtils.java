package com.lansavel.lansavel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers the screens share: unit conversion, toasts, keyboard, number and date formatting, styled
 * number texts, bitmaps of views and of image addresses, and a few system checks.
 */
public class CommonUtils {
    /** The app's accent colour, used for highlighted numbers. */
    private static final int ACCENT = Color.parseColor("#35b4b1");
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    private static final int FAST_CLICK_MS = 500;
    /** Request code of the image picker; the screens check 23 in onActivityResult. */
    public static final int IMAGE_PICKER_REQUEST = 23;

    /** Loads images off the main thread, one after another. */
    private static final java.util.concurrent.ExecutorService LOADER =
            java.util.concurrent.Executors.newSingleThreadExecutor(new java.util.concurrent.ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "bitmap-loader");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private static long lastClickTime = -FAST_CLICK_MS;

    // ---------------------------------------------------------------- units

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float pxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int spToPxInt(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // ---------------------------------------------------------------- toasts and dialogs

    /** Shows a short toast; Android queues it after the ones shown before. */
    public static void showToastImmediate(final Context context, final String text) {
        showToast(context, text);
    }

    public static void showToast(final Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showTip(Context context, String text) {
        showToastImmediate(context, text);
    }

    /** The screens call this to report that sending failed: the text is shown as a toast. */
    public static void createCaptureIntent(Context context, String text) {
        showToastImmediate(context, text);
    }

    /** Explains why a permission is needed and offers to open this app's settings page. */
    public static void showPermissionDialog(final Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /** Dims (alpha below 1) or restores the activity's window, e.g. behind a popup. */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /** Opens the app's picture selector; the picked images come back with request code 23. */
    public static void openImagePicker(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, "io.rong.imkit.MyPictureSelectorActivity");
        intent.putExtra("sendName", "完成");
        intent.putExtra("isSelect", true);
        intent.putExtra("imgMaxNumber", 9);
        activity.startActivityForResult(intent, IMAGE_PICKER_REQUEST);
    }

    /** Left and right padding, in dp, of every tab of a TabLayout. */
    public static void setTabPadding(TabLayout tabLayout, float leftDp, float rightDp) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) {
            return;
        }
        View strip = tabLayout.getChildAt(0);
        if (!(strip instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabs = (ViewGroup) strip;
        int left = dpToPx(tabLayout.getContext(), leftDp);
        int right = dpToPx(tabLayout.getContext(), rightDp);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setPadding(left, tab.getPaddingTop(), right, tab.getPaddingBottom());
        }
    }

    // ---------------------------------------------------------------- keyboard

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void focusAndShowKeyboard(Activity activity, View view) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        showKeyboard(view);
    }

    // ---------------------------------------------------------------- clicks, processes, system

    /** True when called again within half a second of the previous call. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // abs: a clock that was reset (a new process or test) does not make every click fast.
        boolean fast = Math.abs(now - lastClickTime) < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return android.app.Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    public static String getCurProcessName(Context context) {
        return getCurrentProcessName(context);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static String getVersionName(Context context) {
        return AppPackageUtils.getVersionName(context);
    }

    public static boolean deleteFile(String path) {
        return FileUtils.deleteFile(path);
    }

    // ---------------------------------------------------------------- dates

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * Every day from start to end, both included, as yyyy-MM-dd. Only the first ten characters of
     * each argument are read, so a time after the date is ignored. Empty when either does not parse
     * or end is before start.
     */
    public static List<String> getDateRange(String start, String end) {
        List<String> dates = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        format.setLenient(false);
        try {
            Calendar from = Calendar.getInstance();
            from.setTime(format.parse(start.substring(0, Math.min(10, start.length()))));
            Calendar to = Calendar.getInstance();
            to.setTime(format.parse(end.substring(0, Math.min(10, end.length()))));
            while (!from.after(to)) {
                dates.add(format.format(from.getTime()));
                from.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException | NullPointerException e) {
            LogUtils.e("CommonUtils", "getDateRange: ", start, " - ", end);
        }
        return dates;
    }

    /** A play position in milliseconds as mm:ss, or H:mm:ss from one hour on. */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }

    // ---------------------------------------------------------------- numbers

    /** A byte count as B, KB, MB or GB with two decimals. */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", value, units[unit]);
    }

    public static String formatTwoDecimals(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A decimal string rounded to two places; "0.00" when it is not a number. */
    public static String roundToTwoDecimals(String value) {
        return decimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The product of two decimal strings, rounded to two places; a non-number counts as 0. */
    public static String multiplyDecimals(String a, String b) {
        return decimal(a).multiply(decimal(b)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static double roundDouble(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    private static BigDecimal decimal(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Turns the escaped line breaks ("\n" as two characters) the server sends into real ones. */
    public static String replaceNewlines(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\\r\\n", "\n").replace("\\n", "\n");
    }

    // ---------------------------------------------------------------- styled texts

    /** Numbers drawn larger, in the accent colour. */
    public static CharSequence highlightNumbers(String text) {
        return styleNumbers(text, 1.3f, ACCENT, false);
    }

    /** Numbers drawn larger, in the text's own colour. */
    public static CharSequence highlightNumbersDefault(String text) {
        return styleNumbers(text, 1.3f, 0, false);
    }

    /** Numbers drawn larger and bold, in the text's own colour. */
    public static CharSequence formatText(String text) {
        return formatText(text, 0);
    }

    /** Numbers drawn larger and bold; a colour other than 0 colours them. */
    public static CharSequence formatText(String text, int color) {
        return styleNumbers(text, 1.4f, color, true);
    }

    /** Numbers drawn larger and bold, units (the rest) as they are; a colour other than 0 colours the numbers. */
    public static CharSequence styleNumbersAndUnits(String text, int color) {
        return styleNumbers(text, 1.5f, color, true);
    }

    /** Everything but the integer part of the price (currency sign, decimals) drawn at the given scale. */
    public static CharSequence sizeDecimalPart(String price, float scale) {
        SpannableString span = new SpannableString(price == null ? "" : price);
        String text = span.toString();
        int firstDigit = -1;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                firstDigit = i;
                break;
            }
        }
        if (firstDigit < 0) {
            return span;
        }
        if (firstDigit > 0) {
            span.setSpan(new RelativeSizeSpan(scale), 0, firstDigit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int end = firstDigit;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        if (end < text.length()) {
            span.setSpan(new RelativeSizeSpan(scale), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static CharSequence formatPrice(String price, float scale) {
        return sizeDecimalPart(price, scale);
    }

    /** Everything but the numbers (the units) drawn at the given scale. */
    public static CharSequence sizeUnitSpan(String text, float scale) {
        return scaleUnits(text, scale, 0);
    }

    /** Units drawn at the given scale and numbers in the accent colour. */
    public static CharSequence sizeUnitSpanColored(String text, float scale) {
        return scaleUnits(text, scale, ACCENT);
    }

    static CharSequence scaleUnits(String text, float scale, int numberColor) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher matcher = NUMBER.matcher(span);
        int from = 0;
        while (matcher.find()) {
            if (matcher.start() > from) {
                span.setSpan(new RelativeSizeSpan(scale), from, matcher.start(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (numberColor != 0) {
                span.setSpan(new ForegroundColorSpan(numberColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = matcher.end();
        }
        if (from < span.length()) {
            span.setSpan(new RelativeSizeSpan(scale), from, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    private static CharSequence styleNumbers(String text, float scale, int color, boolean bold) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher matcher = NUMBER.matcher(span);
        while (matcher.find()) {
            span.setSpan(new RelativeSizeSpan(scale), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (color != 0) {
                span.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bold) {
                span.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    // ---------------------------------------------------------------- bitmaps

    /** The view as it is drawn now; 1x1 when it has not been laid out. */
    public static Bitmap captureView(View view) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** The whole content of a scrolling layout, including the part scrolled out of sight. */
    public static Bitmap captureLayout(ViewGroup layout) {
        if (layout.getChildCount() == 0) {
            return captureView(layout);
        }
        return captureView(layout.getChildAt(0));
    }

    /**
     * Loads the images at these addresses (http(s) URLs or file paths) on a background thread, in
     * order, into the returned vector, which fills while the caller goes on; an image that fails to
     * load is left out.
     */
    public static Vector<Bitmap> downloadBitmaps(final List<String> paths) {
        final Vector<Bitmap> bitmaps = new Vector<>();
        if (paths == null || paths.isEmpty()) {
            return bitmaps;
        }
        final List<String> copy = new ArrayList<>(paths);
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                for (String path : copy) {
                    Bitmap bitmap = loadBitmap(path);
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                }
            }
        });
        return bitmaps;
    }

    /** Thumbnails for sharing: the same as {@link #downloadBitmaps}. */
    public static Vector<Bitmap> getBitmaps(List<String> paths) {
        return downloadBitmaps(paths);
    }

    static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils.e("CommonUtils", "loadBitmap failed: ", path, " ", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
