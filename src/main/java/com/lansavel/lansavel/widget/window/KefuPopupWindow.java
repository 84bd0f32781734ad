package com.lansavel.lansavel.widget.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Floating customer-service bubble ("客服") laid over the screen through the window manager it is
 * given (the activity's, so the bubble belongs to that activity's window). init() sets its size,
 * its top-left corner in px and whether it can be dragged; show() puts it up and dismiss() takes
 * it down. A tap asks the listener to open the customer-service chat (entry 3, the chat; 0-2 are
 * the service's web pages).
 */
public class KefuPopupWindow {

    public interface OnWindowListener {
        void startKefuChat(int html);
    }

    /** The chat entry of OnWindowListener.startKefuChat. */
    public static final int ENTRY_CHAT = 3;
    private static final String TAG = "KefuPopupWindow";

    private final WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private View bubble;
    private boolean draggable;
    private boolean shown;
    private OnWindowListener listener;

    public KefuPopupWindow(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public void init(Context context, int width, int height, int x, int y, boolean draggable) {
        this.draggable = draggable;
        float density = context.getResources().getDisplayMetrics().density;
        int diameter = (int) (52 * density);

        TextView text = new TextView(context);
        text.setText("客服");
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setMinWidth(diameter);
        text.setMinHeight(diameter);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#7FD6BE"));
        text.setBackground(circle);
        text.setOnTouchListener(new BubbleTouch(context));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.startKefuChat(ENTRY_CHAT);
                }
            }
        });
        if (shown) {
            dismiss();
        }
        bubble = text;

        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = width;
        params.height = height;
        params.x = x;
        params.y = y;
    }

    public void setOnWindowListener(OnWindowListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (bubble == null || shown) {
            return;
        }
        try {
            windowManager.addView(bubble, params);
            shown = true;
        } catch (RuntimeException e) {
            // No window to attach to (the activity is gone or not yet shown).
            Log.w(TAG, "cannot show the service bubble", e);
        }
    }

    public void dismiss() {
        if (bubble != null && shown) {
            try {
                windowManager.removeViewImmediate(bubble);
            } catch (RuntimeException e) {
                Log.w(TAG, "service bubble already gone", e);
            }
        }
        shown = false;
    }

    /** Tap opens the chat (a click); with dragging on, a move past the touch slop drags the bubble instead. */
    private class BubbleTouch implements View.OnTouchListener {
        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private int startX;
        private int startY;
        private boolean dragging;

        BubbleTouch(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (draggable && (dragging || Math.hypot(dx, dy) > touchSlop)) {
                        dragging = true;
                        params.x = Math.max(0, startX + (int) dx);
                        params.y = Math.max(0, startY + (int) dy);
                        if (shown) {
                            windowManager.updateViewLayout(v, params);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        v.performClick();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
