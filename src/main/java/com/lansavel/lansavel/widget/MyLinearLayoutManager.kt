/*
 * Makes a LinearLayoutManager whose smooth scroll runs at an adjustable pace and can end with the
 * target item centred rather than just visible. Each smoothScrollToPosition call builds a new
 * scroller that reads speed and centerItem only when that scroll runs, so the setters affect the
 * next scroll.
 */
package com.lansavel.lansavel.widget

import android.content.Context
import android.graphics.PointF
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View

class MyLinearLayoutManager : LinearLayoutManager {

    /**
     * Milliseconds per pixel before division by density; on a density-2 screen the default 0.03
     * becomes 0.015.
     */
    private var speed = 0.03f
    private var centerItem = false
    private val context: Context

    constructor(context: Context) : super(context) {
        this.context = context
    }

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {
        this.context = context
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {


        val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@MyLinearLayoutManager.computeScrollVectorForPosition(targetPosition)
            }


            // This division cancels the multiplication in setSpeed, so after setSpeed(0.05f) each
            // pixel takes 0.05 ms on any screen.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return speed / displayMetrics.density
            }


            // When centering, shift the target so the item ends up in the middle of the layout
            override fun calculateDxToMakeVisible(view: View, dx: Int): Int {
                // Example: a 1080-pixel layout and a 200-pixel item with base offset 0 give 0 +
                // 540 - 100 = 440, so the item's centre lands at 540.
                return if (centerItem) {
                                                val offset = super.calculateDxToMakeVisible(view, dx)
                    offset + this@MyLinearLayoutManager.width / 2 - findViewByPosition(position)!!.width / 2
                } else super.calculateDxToMakeVisible(view, dx)
            }


            override fun getHorizontalSnapPreference(): Int {
                // Start snapping makes the base offset align the item's left edge, which the
                // centring shift above builds on.
                return if (centerItem) SNAP_TO_START else super.getHorizontalSnapPreference()
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    fun setSpeed(speed: Float) {
        this.speed = context.resources.displayMetrics.density * speed
    }

    fun setChangeScroll(changeScroll: Boolean) {
        this.centerItem = changeScroll
    }
}
