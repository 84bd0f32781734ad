/*
 * Gates both scroll directions on one flag, otherwise deferring to LinearLayoutManager.
 */
package com.lansavel.lansavel.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scrolling can be switched off, for lists laid out in full inside a
 * scrolling page.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * On by default, so the manager acts as a plain LinearLayoutManager until switched off.
     */
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    /**
     * With scrolling off the list does not scroll itself, leaving drags to an enclosing scroll
     * view.
     */
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
