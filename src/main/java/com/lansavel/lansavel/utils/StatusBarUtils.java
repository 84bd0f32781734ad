package com.lansavel.lansavel.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look. In every method the flag says whether the status bar's icons and text are dark
 * (for a light background behind them) or light.
 */
public class StatusBarUtils {

    /** Dark or light status-bar icons; the window keeps its layout. */
    public static void setLightStatusBar(boolean darkIcons, Activity activity) {
        if (activity == null) {
            return;
        }
        setIconFlag(activity.getWindow(), darkIcons);
    }

    public static void setDarkStatusBar(boolean darkIcons, Activity activity) {
        setLightStatusBar(darkIcons, activity);
    }

    /**
     * A transparent status bar with the content drawn under it (for screens whose header image
     * reaches the top), with dark or light icons.
     */
    public static void setStatusBar(boolean darkIcons, Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setIconFlag(window, darkIcons);
    }

    public static void setStatusBarMode(boolean darkIcons, Activity activity) {
        setStatusBar(darkIcons, activity);
    }

    private static void setIconFlag(Window window, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
