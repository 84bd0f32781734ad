package com.lansavel.lansavel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavel.backend.BackendServer;
import com.lansavel.lansavel.utils.KtUtilKtKt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

/**
 * Stands in for the device and its user, inside a Robolectric test: starts the backend stand-in and
 * points the app at it ({@link #startBackend}), launches the launcher activity the manifest names,
 * follows every activity the app starts or finishes (with results and launch modes), plays user
 * steps ({@link #play}) and prints the screen after each. Tests may drive jobs through it.
 */
public class Device {
    /** The system property MyApplication.API_HOST_SETTING reads. */
    public static final String API_HOST_SETTING = "lansavel.api.host";
    private static final Pattern CODE = Pattern.compile("(?:SMS|Email) code for (\\S+): (\\d+)");
    /** The last code the backend printed (where an SMS would go); "$code" in a type step. */
    public static volatile String lastCode;
    /** Work scheduled on Schedulers.io() that has not finished. */
    private static final AtomicInteger ioBusy = new AtomicInteger();
    /** Work handed to the app's coroutine pool (KtUtilKt's ThreadPool) that has not finished. */
    private static final AtomicInteger poolBusy = new AtomicInteger();

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static Device last;
    /** Intents that went to apps outside this one (dialer, market, browser), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<Activity, Intent> launchIntents = new HashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out = System.out;
    private int toastsSeen;

    /** Starts the backend on a free loopback port, sets the app's API host to it and watches its codes. */
    public static BackendServer startBackend() throws Exception {
        BackendServer backend = new BackendServer();
        backend.start(0);
        System.setProperty(API_HOST_SETTING, backend.baseUrl());
        if (!(System.out instanceof CodeWatch)) System.setOut(new CodeWatch(System.out));
        RxJavaPlugins.setIoSchedulerHandler(Device::counting);
        if (!(KtUtilKtKt.getThreadPool().getExecutor() instanceof CountingExecutor)) KtUtilKtKt.setThreadPool((ExecutorCoroutineDispatcher) ExecutorsKt.from(new CountingExecutor(KtUtilKtKt.getThreadPool().getExecutor())));
        return backend;
    }

    /** System.out, passed on, watching for the codes the backend prints. */
    private static final class CodeWatch extends PrintStream {
        CodeWatch(final PrintStream real) throws Exception {
            super(new OutputStream() {
                final ByteArrayOutputStream line = new ByteArrayOutputStream();
                @Override public synchronized void write(int b) {
                    real.write(b);
                    if (b != '\n') { line.write(b); return; }
                    Matcher m = CODE.matcher(new String(line.toByteArray(), StandardCharsets.UTF_8));
                    if (m.find()) lastCode = m.group(2);
                    line.reset();
                }
                @Override public void flush() { real.flush(); }
            }, true, "UTF-8");
        }
    }

    /** Schedulers.io() that counts its unfinished work, so that "wait" knows when network work is done. */
    private static Scheduler counting(final Scheduler io) {
        return new Scheduler() {
            @Override public Worker createWorker() {
                final Worker w = io.createWorker();
                final Set<AtomicBoolean> pending = ConcurrentHashMap.newKeySet();
                return new Worker() {
                    @Override public Disposable schedule(final Runnable r, long delay, TimeUnit unit) {
                        final AtomicBoolean done = new AtomicBoolean();
                        final Runnable finish = () -> { if (done.compareAndSet(false, true)) ioBusy.decrementAndGet(); pending.remove(done); };
                        ioBusy.incrementAndGet();
                        pending.add(done);
                        final Disposable d = w.schedule(() -> { try { r.run(); } finally { finish.run(); } }, delay, unit);
                        return Disposables.fromAction(() -> { d.dispose(); finish.run(); });
                    }
                    @Override public void dispose() {
                        w.dispose();
                        for (AtomicBoolean done : pending) if (done.compareAndSet(false, true)) ioBusy.decrementAndGet();
                    }
                    @Override public boolean isDisposed() { return w.isDisposed(); }
                };
            }
        };
    }

    /** The app's coroutine pool, counting its unfinished work, so that "wait" lets it finish first. */
    private static final class CountingExecutor implements Executor {
        private final Executor pool;
        CountingExecutor(Executor pool) { this.pool = pool; }
        @Override public void execute(final Runnable r) {
            poolBusy.incrementAndGet();
            try {
                pool.execute(() -> { try { r.run(); } finally { poolBusy.decrementAndGet(); } });
            } catch (RuntimeException e) {
                poolBusy.decrementAndGet();
                throw e;
            }
        }
    }

    /**
     * A thread other than this one that runs the app's code and is not sleeping: a new Thread of the
     * app, a coroutine or a listener on a pool. A sleeping thread waits for time, which "pause" gives.
     */
    private static boolean appThreadBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread() || e.getKey().getState() == Thread.State.TIMED_WAITING) continue;
            for (StackTraceElement f : e.getValue()) {
                if (f.getClassName().startsWith("com.lansavel.lansavel.") && !f.getClassName().startsWith(Device.class.getPackage().getName() + ".")) return true;
            }
        }
        return false;
    }

    /**
     * Closes the screens of the device launched last, as when a test ends and the app's process
     * goes, so that none of them listens on in the next test.
     */
    public static void closeLast() {
        if (last == null) return;
        for (int i = last.stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = last.stack.get(i);
            if (i == last.stack.size() - 1) c.pause();
            c.stop().destroy();
        }
        last.stack.clear();
        last = null;
    }

    /** Launches the activity the manifest names for MAIN/LAUNCHER, as the home screen would. */
    public Device launch() {
        last = this;
        shadowOf(app).checkActivities(true);
        grantRequestedPermissions();
        ResolveInfo gallery = new ResolveInfo(); // the device's gallery app, see gallery()
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "com.android.gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        ComponentName media = new ComponentName("com.android.gallery", "com.android.gallery.Media"); // the gallery's documents and the camera
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(media);
        android.content.IntentFilter documents = new android.content.IntentFilter(Intent.ACTION_GET_CONTENT);
        documents.addCategory(Intent.CATEGORY_DEFAULT);
        documents.addCategory(Intent.CATEGORY_OPENABLE);
        try { documents.addDataType("*/*"); } catch (android.content.IntentFilter.MalformedMimeTypeException e) { throw new IllegalStateException(e); }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(media, documents);
        android.content.IntentFilter camera = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        camera.addAction(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        camera.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(media, camera);
        ResolveInfo dialer = new ResolveInfo(); // the phone's dialer
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.Dial";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:400-000-0000")), dialer);
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browse"); // the phone's browser: web links
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Bluetooth and location are on, as on a set-up phone
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("the manifest names no launcher activity");
        open(launch, -1);
        settle();
        return this;
    }

    /** The user has allowed every permission the manifest asks for, as on a set-up device. */
    private void grantRequestedPermissions() {
        try {
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) shadowOf(app).grantPermissions(requested);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Plays one step line (see StartRun) and prints the screen after it. */
    public void play(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        out.println("> " + line);
        String[] w = line.split("\\s+", 3);
        String cmd = w[0];
        if (current() == null && !cmd.matches("print|restart|set|link")) throw new IllegalStateException("no activity is open");
        switch (cmd) {
            case "tap": { // a touch lands on the nearest clickable view around the one named
                if (tapLink(line.substring(3).trim())) break;
                View v = reach(line.substring(3).trim());
                while (!v.isClickable() && v.getParent() instanceof View && ((View) v.getParent()).getId() != android.R.id.content) v = (View) v.getParent();
                String words = words(v).trim();
                if (v.isEnabled()) v.performClick(); // a touch on a disabled view does nothing
                out.println("(touched: " + (words.isEmpty() ? "a control with no words" : words) + ")");
                break;
            }
            case "hold": {
                View v = reach(w[1]);
                while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performLongClick();
                break;
            }
            case "type": {
                View v = reach(w[1]);
                if (!(v instanceof TextView)) throw new IllegalArgumentException(w[1] + " is not a text field");
                String text = w.length > 2 ? w[2] : "";
                if (text.contains("$code")) {
                    if (lastCode == null) throw new IllegalStateException("the backend has printed no code yet");
                    text = text.replace("$code", lastCode);
                }
                v.requestFocus();
                ((TextView) v).setText(text);
                if (v instanceof android.widget.EditText) ((android.widget.EditText) v).setSelection(text.length()); // the cursor after the typed text
                break;
            }
            case "keyboard": keyboard(w[1].equals("open")); break;
            case "enter": { TextView t = (TextView) reach(w[1]); t.onEditorAction(t.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION); break; }
            case "pick": pick(find(w[1]), Integer.parseInt(w[2])); break;
            case "swipe": swipe(find(w[1])); break;
            case "back": back(); break;
            case "wait": waitIdle(w.length > 1 ? Long.parseLong(w[1]) : 0); break;
            case "pause": Thread.sleep(Long.parseLong(w[1])); waitIdle(0); break; // real time, for the app's own sleeping threads
            case "shot": shot(w[1]); break;
            case "print": break;
            case "open": current().startActivity(new Intent(current(), Class.forName(w[1].startsWith(".") ? app.getPackageName() + w[1] : w[1]))); break;
            case "set": System.setProperty(w[1], w.length > 2 ? w[2] : ""); break;
            case "restart": while (!stack.isEmpty()) close(stack.size() - 1); launch(); break;
            case "link": open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(w[1])), -1); break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
        for (View root : windows()) stillEndless(root);
        settle();
        for (View root : windows()) turnPages(root);
        settle();
        out.print(screen());
        out.flush();
    }

    // ------------------------------------------------------------------ activities

    /** Runs the main looper and follows started and finished activities until nothing changes. */
    public void settle() {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!follow()) return;
        }
    }

    /**
     * "wait": first the app's own work finishes (see drain); only then the main looper's clock
     * advances by ms, so that delayed posts run (among them what a stand-in answers over its
     * network, such as the IM's connection), and their work finishes in turn.
     */
    public void waitIdle(long ms) throws InterruptedException {
        drain();
        if (ms <= 0) return;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        drain();
    }

    /**
     * Runs the main looper until no io or pool work is pending, no thread runs the app's code and
     * the looper stays idle, however slowly the machine runs; after 60 s it says so and goes on.
     */
    private void drain() throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        int quiet = 0; // 5 quiet rounds of 50 ms: time for work on other threads (coroutines, Thread) to post back
        while (quiet < 5 && System.nanoTime() < end) {
            settle();
            boolean idle = ioBusy.get() <= 0 && poolBusy.get() <= 0 && shadowOf(Looper.getMainLooper()).isIdle() && !appThreadBusy();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(50);
        }
        if (quiet < 5) out.println("(still busy after 60 s)");
    }

    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        while ((started = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) {
            shadowOf(app).getNextStartedActivity(); // keep the plain list in step
            open(started.intent, started.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                close(i);
                changed = true;
            }
        }
        return changed;
    }

    private void open(Intent intent, int requestCode) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                String action = String.valueOf(intent.getAction());
                if (requestCode >= 0 && action.matches(Intent.ACTION_PICK + "|" + Intent.ACTION_GET_CONTENT + "|" + android.provider.MediaStore.ACTION_VIDEO_CAPTURE)) { gallery(intent); return; }
                if (requestCode >= 0 && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) { camera(intent); return; }
                out.println("(an activity outside the app was started: " + intent + ")");
                outside.add(intent);
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            intent.setComponent(cn);
        }
        Class<? extends Activity> cls;
        ActivityInfo info;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            info = app.getPackageManager().getActivityInfo(cn, 0);
        } catch (Exception e) {
            throw new IllegalStateException("can't start " + cn.getClassName(), e);
        }
        int flags = intent.getFlags();
        boolean single = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean singleTop = single || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.size() - 1);
        }
        int at = -1;
        for (int i = 0; i < stack.size(); i++) if (stack.get(i).get().getClass() == cls) at = i;
        if (at >= 0 && (single || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            while (stack.size() > at + 1) close(stack.size() - 1);
            if (!singleTop) close(at);
        }
        Activity top = current();
        if (top != null && top.getClass() == cls && singleTop) {
            out.println("(new intent: " + cls.getSimpleName() + ")");
            stack.get(stack.size() - 1).newIntent(intent);
            return;
        }
        out.println("(started: " + cls.getName() + ")");
        if (top != null) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        requestCodes.put(c.get(), requestCode);
        launchIntents.put(c.get(), intent);
        final Activity started = c.get();
        android.view.Choreographer.getInstance().postFrameCallback(new android.view.Choreographer.FrameCallback() {
            int frames; // the first frames of the new screen: endless animations started in its creation are cleared
            @Override public void doFrame(long t) {
                if (started.getWindow() != null) stillEndless(started.getWindow().getDecorView());
                if (++frames < 50) android.view.Choreographer.getInstance().postFrameCallback(this);
            }
        });
        c.setup();
        if (top != null) stack.get(stack.size() - 2).stop();
    }

    /** The device's gallery: the user picks its one photo (a one-colour PNG); the media store tells its file. */
    /** The camera app: a photo taken comes back as a thumbnail in the result's "data". */
    private void camera(Intent intent) {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 60));
        out.println("(camera: a photo was taken)");
        shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("data", b));
    }

    /** The gallery (a picked photo) or the camera recording a video: a content URI of the media. */
    private void gallery(Intent intent) {
        final boolean video = android.provider.MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction());
        android.net.Uri base = intent.getData() != null ? intent.getData() : video ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI : android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        File photo = new File(app.getExternalFilesDir(null), video ? "gallery/video.mp4" : "gallery/photo.png");
        photo.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(photo)) {
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(70, 140, 200));
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(base.getAuthority(), new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
                android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.MediaColumns.DATA});
                c.addRow(new Object[]{photo.getAbsolutePath()});
                return c;
            }
            @Override public String getType(android.net.Uri u) { return video ? "video/mp4" : "image/png"; }
            @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
            @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
            @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
        });
        out.println(video ? "(camera: a video was recorded)" : "(gallery: a photo was picked)");
        shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.withAppendedPath(base, "1")));
    }

    /** Destroys the activity at i; when it was on top, the one below gets its result and resumes. */
    private void close(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        Activity a = c.get();
        boolean wasTop = i == stack.size();
        out.println("(finished: " + a.getClass().getName() + ")");
        if (wasTop) c.pause();
        Integer rc = requestCodes.remove(a);
        Intent launched = launchIntents.remove(a);
        if (i > 0) {
            ActivityController<? extends Activity> below = stack.get(i - 1);
            ShadowActivity sa = shadowOf(a);
            if (rc != null && rc >= 0) shadowOf(below.get()).receiveResult(launched, sa.getResultCode(), sa.getResultIntent());
            if (wasTop) below.restart().resume();
        }
        if (wasTop) c.stop();
        c.destroy();
        if (stack.isEmpty()) out.println("(no activity is left: the app has closed)");
    }

    // ------------------------------------------------------------------ steps

    /** The windows on screen, topmost first: dialogs and popups, then the top activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        List<View> decors = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) decors.add(c.get().getWindow().getDecorView());
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View v : all) if (!decors.contains(v) && v.isShown()) roots.add(0, v);
        if (current() != null) roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** A shown view with the id name (the app's, or "android:name"), or else showing exactly that text. */
    /** A view by id name (or shown text); "outer/inner" looks for inner inside outer. */
    private View find(String name) {
        int slash = name.lastIndexOf('/');
        List<View> roots = slash < 0 ? windows() : Collections.singletonList(find(name.substring(0, slash)));
        name = name.substring(slash + 1);
        String pkg = name.startsWith("android:") ? "android" : app.getPackageName();
        int id = name.matches("\\d+") ? 0 : app.getResources().getIdentifier(name.substring(name.indexOf(':') + 1), "id", pkg);
        for (View root : roots) {
            View v = find(root, id, name);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + name + " is shown");
    }

    /**
     * A view that a finger can reach: shown, with a size, and at least partly inside its window once
     * its scrolling parents have scrolled it into sight, as a user scrolls.
     */
    private View reach(String name) {
        View v = find(name);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        settle();
        if (v.getWidth() <= 0 || v.getHeight() <= 0 || !v.getGlobalVisibleRect(new Rect())) {
            throw new IllegalStateException(name + " is not on screen (" + v.getWidth() + "x" + v.getHeight() + ")");
        }
        return v;
    }

    /** The words that a control shows: its text, or its shown texts inside. */
    private static String words(View v) {
        if (!v.isShown()) return "";
        if (v instanceof TextView) return (((TextView) v).length() == 0 && ((TextView) v).getHint() != null ? ((TextView) v).getHint() : ((TextView) v).getText()) + " ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(words(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static View find(View v, int id, String text) {
        if (!v.isShown()) return null;
        if (v.getParent() instanceof ViewPager) { // a page off screen
            Object page = ReflectionHelpers.callInstanceMethod(ViewPager.class, v.getParent(), "infoForChild", ReflectionHelpers.ClassParameter.from(View.class, v));
            if (page != null && (int) ReflectionHelpers.getField(page, "position") != ((ViewPager) v.getParent()).getCurrentItem()) return null;
        }
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** "tap TEXTVIEW/WORDS": the link (ClickableSpan) over those words of the text view, if it has one. */
    private boolean tapLink(String name) {
        int slash = name.lastIndexOf('/');
        if (slash <= 0) return false;
        View v = find(name.substring(0, slash));
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof android.text.Spanned)) return false;
        android.text.Spanned text = (android.text.Spanned) ((TextView) v).getText();
        int at = text.toString().indexOf(name.substring(slash + 1));
        android.text.style.ClickableSpan[] links = at < 0 ? new android.text.style.ClickableSpan[0] : text.getSpans(at, at + name.length() - slash - 1, android.text.style.ClickableSpan.class);
        if (links.length == 0) return false;
        reach(name.substring(0, slash));
        links[0].onClick(v);
        return true;
    }

    private int screenHeight;

    /** The soft keyboard opens (the windows' visible frame loses a third of the screen) or closes. */
    private void keyboard(boolean open) {
        android.view.Display display = org.robolectric.shadows.ShadowDisplay.getDefaultDisplay();
        if (screenHeight == 0) screenHeight = display.getHeight();
        shadowOf(display).setHeight(open ? screenHeight - screenHeight / 3 : screenHeight);
        for (View root : windows()) root.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /** A swipe to the next page: a horizontal list moves by its width, a pager to its next page. */
    private void swipe(View v) {
        if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(((ViewPager) v).getCurrentItem() + 1);
        } else {
            v.scrollBy(v.getWidth(), 0);
        }
    }

    /**
     * The phone has animations off: an endless view animation is cleared before the looper runs,
     * since the looper's clock only moves on "wait" and such an animation would draw frames forever.
     */
    private static void stillEndless(View v) {
        if (v instanceof android.widget.ViewFlipper) ((android.widget.ViewFlipper) v).stopFlipping();
        List<android.view.animation.Animation> all = new ArrayList<>(((org.robolectric.shadows.ShadowView) Shadow.extract(v)).getAnimations());
        if (v.getAnimation() != null) all.add(v.getAnimation());
        boolean endless = false;
        for (android.view.animation.Animation a : all) {
            endless |= a.getRepeatCount() == android.view.animation.Animation.INFINITE;
            if (a instanceof android.view.animation.AnimationSet) {
                for (android.view.animation.Animation part : ((android.view.animation.AnimationSet) a).getAnimations()) {
                    endless |= part.getRepeatCount() == android.view.animation.Animation.INFINITE;
                }
            }
        }
        if (endless) v.clearAnimation();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) stillEndless(((ViewGroup) v).getChildAt(i));
    }

    /** With animations off, a pager's page turn (a tab picked, a page set) ends at once. */
    private static void turnPages(View v) {
        if (v instanceof ViewPager) ReflectionHelpers.callInstanceMethod(ViewPager.class, v, "completeScroll", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) turnPages(((ViewGroup) v).getChildAt(i));
    }

    private static View firstClickable(View v) {
        if (v.isShown() && v.isClickable()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = firstClickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    private void pick(View v, int pos) {
        if (v.getParent() instanceof NumberPicker) v = (View) v.getParent();
        if (v instanceof NumberPicker) {
            ((NumberPicker) v).setValue(pos);
        } else if (v instanceof AbsSpinner) {
            ((AbsSpinner) v).setSelection(pos);
        } else if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            av.setSelection(pos);
            settle();
            View child = av.getChildAt(pos - av.getFirstVisiblePosition());
            if (child != null) { // a list inside a scrolling screen
                child.requestRectangleOnScreen(new Rect(0, 0, child.getWidth(), child.getHeight()), true);
                settle();
            }
            av.performItemClick(child, pos, av.getAdapter().getItemId(pos));
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(pos);
            settle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            if (h == null && rv.getAdapter() != null && pos < rv.getAdapter().getItemCount()) { // its rows not laid out yet: a layout pass, as the next frame makes
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                h = rv.findViewHolderForAdapterPosition(pos);
            }
            if (h == null) throw new IllegalArgumentException("no item " + pos + " in the list " + idName(rv.getId()) + " (" + (rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount()) + " items)");
            h.itemView.requestRectangleOnScreen(new Rect(0, 0, h.itemView.getWidth(), h.itemView.getHeight()), true);
            settle();
            View row = h.itemView.isClickable() ? null : firstClickable(h.itemView); // a row whose part takes the tap
            (row != null ? row : h.itemView).performClick();
        } else if (v instanceof TabLayout) {
            ((TabLayout) v).getTabAt(pos).select();
        } else if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(pos);
        } else if (v instanceof android.widget.SeekBar) {
            ((android.widget.SeekBar) v).setProgress(pos);
        } else if (v instanceof com.lansavel.lansavel.widget.custom.CircleSeekBar) { // a drag to the value's angle (0 to 150 clockwise from the top)
            double a = Math.toRadians(360.0 * pos / 150);
            float x = v.getWidth() / 2f + (float) (v.getHeight() / 3 * Math.sin(a)), y = v.getHeight() / 2f - (float) (v.getHeight() / 3 * Math.cos(a));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        } else if (v instanceof ViewGroup) {
            ((ViewGroup) v).getChildAt(pos).performClick();
        } else {
            throw new IllegalArgumentException("not a list: " + v);
        }
    }

    /** The back key, to the topmost window (a dialog or popup closes, else the activity goes back). */
    private void back() {
        View root = windows().get(0);
        for (View w : windows()) { // keys go to the topmost window that takes focus
            if (!(w.getLayoutParams() instanceof WindowManager.LayoutParams) || (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) { root = w; break; }
        }
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Saves the screen (all windows) as a PNG under start.shots (target/start-shots). */
    private void shot(String name) throws Exception {
        // A frame passes first, so views added since the last traversal are measured and laid out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        View decor = current().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            Rect at = new Rect();
            if (root != decor && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, root.getWidth(), root.getHeight(),
                        new Rect(0, 0, b.getWidth(), b.getHeight()), lp.x, lp.y, at);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
        }
        File f = new File(System.getProperty("start.shots", "target/start-shots"), name);
        f.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("(screenshot: " + f.getAbsolutePath() + ")");
    }

    // ------------------------------------------------------------------ the screen

    /** The current activity, its shown texts by id, a new toast, and the shown dialogs and popups. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = current();
        sb.append("activity: ").append(top == null ? "(none)" : top.getClass().getName()).append('\n');
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (top != null && root == top.getWindow().getDecorView()) {
                texts(root, "  ", true, sb);
                continue;
            }
            String label = "window";
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.getWindow() != null && d.getWindow().peekDecorView() == root) label = "dialog " + dialogName(d, top);
            }
            sb.append(label).append(":\n");
            texts(root, "  ", false, sb);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            Toast t = ShadowToast.getLatestToast();
            if (text == null && t != null && t.getView() != null) {
                StringBuilder tb = new StringBuilder();
                texts(t.getView(), "", false, tb);
                text = tb.toString().trim();
            }
            sb.append("toast: ").append(text).append('\n');
        }
        return sb.toString();
    }

    private static String dialogName(Dialog d, Activity top) {
        if (top instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == d) return f.getClass().getName();
            }
        }
        return d.getClass().getName();
    }

    private void texts(View v, String prefix, boolean idOnly, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            String name = idName(v.getId());
            TextView tv = (TextView) v;
            String text = tv.getText().toString();
            if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
            if (tv.getText().length() == 0 && tv.getHint() != null && v instanceof EditText) text = "(hint: " + tv.getHint() + ")";
            if (name != null || (!idOnly && !text.isEmpty())) {
                sb.append(prefix).append(name == null ? "-" : name).append(": ").append(text.replace("\n", "\\n")).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                String p = prefix;
                if (g instanceof AdapterView) p = prefix + idName(g.getId()) + "[" + (((AdapterView<?>) g).getFirstVisiblePosition() + i) + "].";
                if (g instanceof RecyclerView) p = prefix + idName(g.getId()) + "[" + ((RecyclerView) g).getChildAdapterPosition(c) + "].";
                texts(c, p, idOnly, sb);
            }
        }
    }

    private String idName(int id) {
        if (id == View.NO_ID || (id >>> 24) == 0) return null;
        try {
            String pkg = app.getResources().getResourcePackageName(id);
            String name = app.getResources().getResourceEntryName(id);
            return pkg.equals("android") ? "android:" + name : name;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
