package com.lansavel.lansavel.widget.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.lansavel.lansavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Entrance of the blurred-background dialog's items (R.id.top_item_layout, left_item_layout,
 * center_item_layout, right_item_layout): each rises from below and fades in, one after the other.
 * init() finds the items, prepare() moves them to their start, start() plays the entrance and
 * stop() cuts it short with every item in place.
 */
public class BlurAnimator {

    private static final int[] ITEM_IDS = {
            R.id.top_item_layout, R.id.left_item_layout, R.id.center_item_layout, R.id.right_item_layout
    };
    private static final long ITEM_MILLIS = 350;
    private static final long STAGGER_MILLIS = 80;

    private final Context context;
    private final View contentView;
    private final List<View> items = new ArrayList<>();
    private AnimatorSet animatorSet;

    public BlurAnimator(Context context, View contentView) {
        this.context = context;
        this.contentView = contentView;
    }

    public void init() {
        items.clear();
        if (contentView == null) {
            return;
        }
        for (int id : ITEM_IDS) {
            View item = contentView.findViewById(id);
            if (item != null) {
                items.add(item);
            }
        }
    }

    public void prepare() {
        float distance = 80 * contentView.getResources().getDisplayMetrics().density;
        for (View item : items) {
            item.setAlpha(0f);
            item.setTranslationY(distance);
        }
    }

    public void start() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            ObjectAnimator rise = ObjectAnimator.ofFloat(item, "translationY", item.getTranslationY(), 0f);
            rise.setInterpolator(new OvershootInterpolator());
            ObjectAnimator fade = ObjectAnimator.ofFloat(item, "alpha", item.getAlpha(), 1f);
            AnimatorSet one = new AnimatorSet();
            one.playTogether(rise, fade);
            one.setDuration(ITEM_MILLIS);
            one.setStartDelay(i * STAGGER_MILLIS);
            animators.add(one);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    public void stop() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        for (View item : items) {
            item.setAlpha(1f);
            item.setTranslationY(0f);
        }
    }
}
