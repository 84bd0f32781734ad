/*
 * Draws a pie chart whose slices are sized by each value's share of the running total, starting at
 * the top and going clockwise, with each non-zero slice labelled by its percentage. Slice 0 always
 * exists and is set up from the styled attributes, while add appends further slices. onMeasure
 * sets radius before onDraw uses it to centre the chart. onDraw draws all arcs first and then all
 * labels, so every label sits on top of the slices.
 */
package com.lansavel.lansavel.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.support.annotation.ColorRes
import android.util.AttributeSet
import android.view.View
import com.lansavel.lansavel.R
import com.lansavel.lansavel.utils.DensityUtil
import java.text.DecimalFormat
import kotlin.math.cos
import kotlin.math.sin

class CircleChartView @JvmOverloads constructor(
        mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : View(mContext, attrs, defStyleAttr, defStyleRes) {

    private var radius = 0f
    private val arcPaint: Paint = Paint()
    private val textPaint: Paint = Paint()
    /**
     * Holds resolved color ints, kept index-aligned with percentList.
     */
    private var colorList = ArrayList<Int>()
    private var percentList = ArrayList<Float>()
    private var arcRect = RectF()
    private var lastRect = RectF(0f, 0f, 0f, 0f)
    private var percentSum = 0f
    private var ratio = 0.75f
    private val format = DecimalFormat("0.0")
    private var defColor: Int? = null
    /**
     * Total of percentList, used as the divisor for every angle and label, so it must stay
     * non-zero.
     */
    private var sum = 0f

    init {
        val array = mContext.obtainStyledAttributes(attrs, R.styleable.CircleChartView)
        defColor = array?.getColor(0, Color.BLUE)
        array.recycle()

        // Slice 0 is the default slice with weight 1, so an empty chart still draws a full circle.
        colorList.add(defColor?: Color.BLUE)
        percentList.add(1f)
        sum = 1f

        arcPaint.color = colorList[0]
        arcPaint.isAntiAlias = true
        textPaint.color = Color.WHITE
        textPaint.textSize = DensityUtil.sp2px(mContext, 12f)
    }

    fun updateDefColor(@ColorRes color: Int, percent: Float) {
        colorList[0] = context.resources.getColor(color)
        // Replaces slice 0's old weight in sum instead of adding up the whole list again.
        sum = sum - percentList[0] + percent
        percentList[0] = percent
        invalidate()
    }

    fun updateDefPercent(percent: Float) {
        sum = sum - percentList[0] + percent
        percentList[0] = percent
        invalidate()
    }

    /**
     * The color is a resource id and is turned into a color int here, so later resource changes do
     * not affect slices already added.
     */
    fun add(@ColorRes color: Int, percent: Float) {
        colorList.add(context.resources.getColor(color))
        percentList.add(percent)
        sum += percent
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate(radius, radius) // 把画布坐标系中心点设为(radius,radius)
        arcRect.set(-radius, -radius, radius, radius) // 圆形扇区的外接矩形

        //画圆弧，填充色
        var curAngle = -90f // 当前角度,即一个扇形圆弧右侧的起始角度
        for (i in percentList.indices) {
            if (i > 0) {
                // Moves the start past the previous slice; with weights [1,3] and sum 4, slice 1
                // starts at -90+90=0 and sweeps 270.
                curAngle += percentList[i - 1] * 360 / sum
            }
            val arcAngle = percentList[i] * 360 / sum // 该扇形对应的圆心角角度
            arcPaint.color = colorList[i]
            //参数4：true时连接圆心，画出扇形
            canvas.drawArc(arcRect, curAngle, arcAngle, true, arcPaint)
        }

        curAngle = -90f
        percentSum = 0f
        for (i in percentList.indices) {
            val rawPercent = percentList[i]
            if (i > 0) {
                curAngle += percentList[i - 1] * 360 / sum
            }
            var percent = formatPercent(rawPercent / sum * 100) + "%"
            if (i == percentList.size - 1) {
                // The last label shows 100 minus the earlier shown values, so the labels add up to
                // 100: with [1,2] the labels are 33.3% and 66.7%.
                percent = formatPercent(100f - percentSum) + "%"
            }
            // 为0时不绘制，去掉很难看见的地方
            if (rawPercent != 0f) {
                // Passes the slice's middle angle: for [1,3], slice 0 gets -90+45=-45 and slice 1
                // gets 0+135=135.
                drawText(canvas, (curAngle + rawPercent * 180 / sum), percent, rawPercent * 180 / sum)
            }
            // Adds the number as shown, with "%" removed, so the last label makes up the rounding.
            percentSum += format.parse(percent.substring(0, percent.lastIndex)).toFloat()
        }
    }

    private fun drawText(mCanvas: Canvas, textAngle: Float,
                         text: String, needDrawAngle: Float) {
        val rect = Rect()
        textPaint.getTextBounds(text, 0, text.length, rect)
        // Compares this label's text bounds with the previous label's, which stay in lastRect
        // across labels and frames, and uses 0.5 of the radius instead of 0.75 when they meet.
        ratio = if (lastRect.right > rect.left && lastRect.bottom > rect.top) {
            0.50f
        } else {
            0.75f
        }
        lastRect.set(rect)
        // Every branch works out to (radius*ratio*cos a, radius*ratio*sin a) through angle
        // identities. For a=-45, radius 100 and ratio 0.75, that gives about (53,-53), then
        // shifted left by half the text width and down by half its height.
        if (textAngle > -90 && textAngle <= 0) {
            mCanvas.drawText(text, (radius * ratio * cos(Math.toRadians((textAngle).toDouble()))).toFloat() - rect.right / 2f,
                    (radius * ratio * sin(Math.toRadians((textAngle).toDouble()))).toFloat() + rect.height() / 2, textPaint)
        } else if (textAngle > 0 && textAngle <= 90) {
            mCanvas.drawText(text, (-radius * ratio * cos(Math.toRadians((180 - textAngle).toDouble()))).toFloat() - rect.right / 2f,
                    (radius * ratio * sin(Math.toRadians((180 - textAngle).toDouble()))).toFloat() + rect.height() / 2, textPaint)
        } else if (textAngle > 90 && textAngle <= 180) {
            mCanvas.drawText(text, (-radius * ratio * cos(Math.toRadians((textAngle - 180).toDouble()))).toFloat() - rect.right / 2f,
                    (-radius * ratio * sin(Math.toRadians((textAngle - 180).toDouble()))).toFloat() + rect.height() / 2, textPaint)
        } else {
            mCanvas.drawText(text, (radius * ratio * cos(Math.toRadians((360 - textAngle).toDouble()))).toFloat() - rect.right / 2f,
                    (-radius * ratio * sin(Math.toRadians((360 - textAngle).toDouble()))).toFloat() + rect.height() / 2, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defWidth = 300
        val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
        var widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)

        val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
        var heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)

        // 处理wrap_content情况
        if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
            // When both sides are wrap_content, the view uses 300 px square.
            widthSpecSize = defWidth
            heightSpecSize = defWidth
        } else if (widthSpecMode == View.MeasureSpec.AT_MOST) {// 指定宽度为wrap_content
            widthSpecSize = heightSpecSize
        } else if (heightSpecMode == View.MeasureSpec.AT_MOST) {// 指定高度为wrap_content
            heightSpecSize = widthSpecSize
        }
        // The radius comes from the width alone, and onDraw moves the origin to (radius, radius).
        radius = widthSpecSize / 2f
        setMeasuredDimension(widthSpecSize, heightSpecSize)
    }

    private fun formatPercent(value: Float): String {
        val temp = value.toInt()
        // Whole values print with no decimal, so 25.0 shows as "25", and others print with one
        // decimal through "0.0".
        if (value - temp == 0f) {
            return temp.toString()
        }
        return format.format(value)
    }
}
