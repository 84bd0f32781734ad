/*
 * onSizeChanged builds a gradient one view-width long, placed just left of the text, and sets it
 * as the text paint's shader. Each onDraw slides it right through the shader's local matrix and
 * books the next frame 40 ms later, so the view keeps redrawing itself with no timer object.
 */
package com.lansavel.lansavel.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text with a light band sweeping across it over and over (a "loading" shimmer), drawn with a
 * moving linear gradient. The sweep runs only while the view is visible.
 */
public class GradientShaderTextView extends AppCompatTextView {

    private static final long FRAME_MILLIS = 40;

    private LinearGradient gradient;
    private final Matrix matrix = new Matrix();
    private int textWidth;
    private float translate;

    public GradientShaderTextView(Context context) {
        this(context, null);
    }

    public GradientShaderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GradientShaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        textWidth = w;
        if (w > 0) {
            int base = getCurrentTextColor();
            // The band spans x from -w to 0, so at translate 0 the text lies in the CLAMP region
            // and shows the base colour. The base colour is read only here, so setTextColor after
            // sizing leaves the gradient's colours unchanged.
            gradient = new LinearGradient(-w, 0, 0, 0,
                    new int[]{base, Color.WHITE, base}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            getPaint().setShader(gradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient == null || getVisibility() != VISIBLE) {
            return;
        }
        // At a width of 300 each frame moves 20 px. The reset comes once translate passes 600,
        // after 31 frames, about 1.24 s per sweep.
        translate += textWidth / 15f;
        if (translate > 2 * textWidth) {
            translate = 0;
        }
        matrix.setTranslate(translate, 0);
        gradient.setLocalMatrix(matrix);
        postInvalidateDelayed(FRAME_MILLIS);
    }
}
