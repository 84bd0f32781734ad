package com.lansavel.lansavel.utils;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Watches how the device is held (from its sensors) and tells the listener when it is turned to
 * landscape or back to portrait; the flag says whether it came from the other orientation. It
 * starts watching when a listener is set and stops by itself once its activity is finishing.
 */
public class OrientationWatchDog {

    public interface OrientationChangeListener {
        void onFullScreenRequested(boolean fromPortrait);

        void onPortraitRequested(boolean fromLandscape);
    }

    private enum Held { UNKNOWN, PORTRAIT, LANDSCAPE }

    private final Context context;
    private OrientationEventListener eventListener;
    private OrientationChangeListener listener;
    private Held held = Held.UNKNOWN;

    public OrientationWatchDog(Context context) {
        this.context = context;
    }

    public void setOrientationChangeListener(OrientationChangeListener listener) {
        this.listener = listener;
        if (eventListener == null) {
            eventListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onDegrees(degrees);
                }
            };
        }
        if (listener != null && eventListener.canDetectOrientation()) {
            eventListener.enable();
        } else {
            eventListener.disable();
        }
    }

    private void onDegrees(int degrees) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            eventListener.disable();
            listener = null;
            return;
        }
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN || listener == null) {
            return;
        }
        boolean portrait = degrees < 30 || degrees > 330 || (degrees > 150 && degrees < 210);
        boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
        if (portrait && held != Held.PORTRAIT) {
            boolean fromLandscape = held == Held.LANDSCAPE;
            held = Held.PORTRAIT;
            listener.onPortraitRequested(fromLandscape);
        } else if (landscape && held != Held.LANDSCAPE) {
            boolean fromPortrait = held == Held.PORTRAIT;
            held = Held.LANDSCAPE;
            listener.onFullScreenRequested(fromPortrait);
        }
    }
}
