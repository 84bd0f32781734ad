/**
 * Stand-in for the event bus bundled with RongCloud IMKit, {@code io.rong.eventbus.EventBus} (an
 * EventBus 2 copy; not served). Subscribers are found by method name: public one-argument methods
 * {@code onEvent} (called on the posting thread), {@code onEventMainThread} (main thread),
 * {@code onEventBackgroundThread} (a background thread when posted from the main thread) and
 * {@code onEventAsync} (always a background thread) receive every posted event their parameter
 * type accepts.
 */
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final String TAG = "EventBus";
    private static volatile EventBus defaultInstance;

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newCachedThreadPool();

    private enum Mode { POSTING, MAIN, BACKGROUND, ASYNC }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final Mode mode;

        Subscription(Object subscriber, Method method, Class<?> eventType, Mode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.mode = mode;
        }
    }

    public EventBus() {
    }

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        if (isRegistered(subscriber)) {
            throw new IllegalStateException("Subscriber " + subscriber.getClass() + " already registered");
        }
        List<Subscription> found = new ArrayList<>();
        for (Method m : subscriber.getClass().getMethods()) {
            Mode mode = modeOf(m.getName());
            if (mode == null || m.getParameterTypes().length != 1 || Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            try {
                m.setAccessible(true);
            } catch (RuntimeException ignored) {
                // a public method of a public class needs no access change
            }
            found.add(new Subscription(subscriber, m, m.getParameterTypes()[0], mode));
        }
        // A subscriber with no matching method registers with nothing here, while EventBus 2
        // throws for it.
        subscriptions.addAll(found);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    public synchronized void unregister(Object subscriber) {
        List<Subscription> gone = new ArrayList<>();
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                gone.add(s);
            }
        }
        subscriptions.removeAll(gone);
    }

    public void post(final Object event) {
        // A null event is dropped here, while EventBus 2 fails on it.
        if (event == null) {
            return;
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Subscription s : subscriptions) {
            if (!s.eventType.isInstance(event)) {
                continue;
            }
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    if (subscriptions.contains(s)) {
                        invoke(s, event);
                    }
                }
            };
            switch (s.mode) {
                case MAIN:
                    if (onMain) {
                        call.run();
                    } else {
                        mainHandler.post(call);
                    }
                    break;
                case BACKGROUND:
                    if (onMain) {
                        // Each such call goes to a pool thread of its own, so background
                        // subscribers may run at the same time; EventBus 2 runs them one after
                        // another on a single background thread.
                        background.execute(call);
                    } else {
                        call.run();
                    }
                    break;
                case ASYNC:
                    background.execute(call);
                    break;
                default:
                    call.run();
            }
        }
    }

    private static Mode modeOf(String name) {
        switch (name) {
            case "onEvent":
                return Mode.POSTING;
            case "onEventMainThread":
                return Mode.MAIN;
            case "onEventBackgroundThread":
                return Mode.BACKGROUND;
            case "onEventAsync":
                return Mode.ASYNC;
            default:
                return null;
        }
    }

    private static void invoke(Subscription s, Object event) {
        try {
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                // A subscriber's RuntimeException or Error reaches the poster here, while EventBus
                // 2 by default only logs it and posts a SubscriberExceptionEvent.
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            Log.e(TAG, "subscriber " + s.subscriber.getClass() + " failed", cause);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + s.method, e);
        }
    }
}
