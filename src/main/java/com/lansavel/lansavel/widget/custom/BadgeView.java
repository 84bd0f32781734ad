package com.lansavel.lansavel.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Small count bubble pinned to the top-right corner of another view. setTargetView wraps the
 * target in a FrameLayout (taking its place and layout params) and lays the badge over it. The
 * badge hides itself while its text is empty or null. The holder is as large as the target, so the
 * target must be big enough to show the badge. Margins are in dp; the text size in sp.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.TOP;
        setLayoutParams(params);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.RED);
        bubble.setCornerRadius(dp(9));
        setBackground(bubble);
        setMinWidth(dp(16));
        updateVisibility(getText());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        updateVisibility(text);
    }

    private void updateVisibility(CharSequence text) {
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setBadgeMargin(int leftDp, int topDp, int rightDp, int bottomDp) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(dp(leftDp), dp(topDp), dp(rightDp), dp(bottomDp));
            setLayoutParams(params);
        }
    }

    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            group.removeView(target);
            FrameLayout holder = new FrameLayout(getContext());
            // Same id as the target, so sibling rules that name the target now place the holder.
            holder.setId(target.getId());
            group.addView(holder, index, targetParams);
            holder.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.addView(this);
        }
    }
}
