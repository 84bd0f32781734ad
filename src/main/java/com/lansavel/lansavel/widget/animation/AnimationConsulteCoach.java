package com.lansavel.lansavel.widget.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lansavel.lansavel.R;

/**
 * Gentle, endless pulse on the coach screens' "consult a coach" button
 * (R.id.framelayout_consulting), to draw the eye to it. A screen without that button gets no
 * animation. The screens use two sets of names for the same steps: initView/initViews finds the
 * button, initAnimator/initData builds the pulse, start/startAnimation runs it, and
 * stopAnimation/reset/release stop it and put the button back to its normal size.
 */
public class AnimationConsulteCoach {

    private static final long PULSE_MILLIS = 900;

    private final Context context;
    private View root;
    private View target;
    private AnimatorSet animator;

    public AnimationConsulteCoach(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    public void initView() {
        if (target == null && root != null) {
            target = root.findViewById(R.id.framelayout_consulting);
        }
    }

    public void initViews() {
        initView();
    }

    public void initAnimator() {
        initView();
        if (target == null || animator != null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.08f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.08f);
        for (ObjectAnimator a : new ObjectAnimator[]{scaleX, scaleY}) {
            a.setRepeatCount(ValueAnimator.INFINITE);
            a.setRepeatMode(ValueAnimator.REVERSE);
            a.setDuration(PULSE_MILLIS);
        }
        animator = new AnimatorSet();
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.playTogether(scaleX, scaleY);
    }

    public void initData() {
        initAnimator();
    }

    public void startAnimation() {
        initAnimator();
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    public void start() {
        startAnimation();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        if (target != null) {
            target.setScaleX(1f);
            target.setScaleY(1f);
        }
    }

    public void reset() {
        stopAnimation();
    }

    /**
     * Stops the pulse and lets go of the views; a later start() looks the button up again.
     */
    public void release() {
        stopAnimation();
        animator = null;
        target = null;
    }
}
