package com.lansavel.lansavel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off (the health assessment's view_pager: its pages
 * change only through the next button once scanScroll is false). Paging from code still works.
 */
public class ScanViewPager extends ViewPager {
    private boolean scanScroll = true;

    public ScanViewPager(Context context) {
        super(context);
    }

    public ScanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getScanScroll() {
        return scanScroll;
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
