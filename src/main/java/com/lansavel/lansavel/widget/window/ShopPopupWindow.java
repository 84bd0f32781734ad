/*
 * Keeps at most one bubble view. init builds a round text view and adds it to the window manager.
 * pause and resume only toggle its visibility, and destroy removes it and drops the reference.
 * added records whether addView succeeded, so removal is tried only for a view that was really
 * added.
 */
package com.lansavel.lansavel.widget.window;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Floating shopping-cart bubble ("购物车") over a goods page, laid through the activity's window
 * manager. init() puts it up with its size and top-left corner in px; pause() hides it while the
 * page is in the background, resume() shows it again and destroy() removes it. A tap tells the
 * listener.
 */
public class ShopPopupWindow {

    public interface OnPopupClickListener {
        void onPopupClick();
    }

    private static final String TAG = "ShopPopupWindow";

    private final WindowManager windowManager;
    private View bubble;
    private boolean added;
    private OnPopupClickListener listener;

    public ShopPopupWindow(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void init(Activity activity, int width, int height, int x, int y) {
        // Removes any bubble from an earlier init, so calling init twice leaves a single bubble.
        destroy();
        float density = activity.getResources().getDisplayMetrics().density;
        int diameter = (int) (56 * density);

        TextView text = new TextView(activity);
        text.setText("购物车");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setGravity(Gravity.CENTER);
        // The 56 dp minimum applies only when width or height is WRAP_CONTENT; an exact px size
        // overrides it.
        text.setMinWidth(diameter);
        text.setMinHeight(diameter);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#FF7F50"));
        text.setBackground(circle);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPopupClick();
                }
            }
        });
        bubble = text;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable keeps the keyboard and key events with the activity. Not touch modal lets
        // touches outside the bubble reach the page beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With top-start gravity, x and y are px offsets from the window's top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = width;
        params.height = height;
        params.x = x;
        params.y = y;
        try {
            windowManager.addView(bubble, params);
            added = true;
        } catch (RuntimeException e) {
            // No window to attach to (the activity is gone or not yet shown).
            Log.w(TAG, "cannot show the cart bubble", e);
        }
    }

    public void setOnPopupClickListener(OnPopupClickListener listener) {
        this.listener = listener;
    }

    public void pause() {
        if (bubble != null) {
            // GONE hides the bubble but leaves it in the window manager, so resume needs no
            // re-add.
            bubble.setVisibility(View.GONE);
        }
    }

    public void resume() {
        if (bubble != null) {
            bubble.setVisibility(View.VISIBLE);
        }
    }

    public void destroy() {
        if (bubble != null && added) {
            try {
                windowManager.removeViewImmediate(bubble);
            } catch (RuntimeException e) {
                Log.w(TAG, "cart bubble already gone", e);
            }
        }
        added = false;
        // Dropping the view makes later pause and resume calls do nothing until init runs again.
        bubble = null;
    }
}
