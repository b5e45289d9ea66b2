/*
 * Gives a LinearLayout a rounded background with an optional dashed outline, built in code rather
 * than from a drawable resource. At construction, setup reads the corner radius, stroke width,
 * dash, stroke color and fill color from the ShapeLinearLayout styleable. It applies them to one
 * GradientDrawable and installs that as the background. The same drawable stays in mBackground, so
 * setSolidColor and the public setStroke recolor the live background afterwards.
 */
package com.maverick.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout

import com.maverick.base.StyleableIds

open class ShapeLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mRadius = 0f
    private var mStrokeWidth = 0
    private var mStrokeColor: Int = 0
    private var mBackgroundColor: Int = 0
    private var mStrokeDashWidth = 0f
    private var mStrokeDashGap = 0f
    /**
     * Created in setup and never replaced; both public setters change this same instance.
     */
    private var mBackground: GradientDrawable? = null

    init {
        setup(attrs)
    }

    private fun setup(attrs: AttributeSet?) {
        mBackground = GradientDrawable()
        val a = context.obtainStyledAttributes(attrs, StyleableIds.ShapeLinearLayout)
        // Indices into the ShapeLinearLayout styleable
        mRadius = a.getDimensionPixelSize(0, 0)
            .toFloat()
        mStrokeDashWidth = a.getDimensionPixelSize(4, 0)
            .toFloat()
        mStrokeDashGap =
            a.getDimensionPixelSize(3, 0)
                .toFloat()
        // Defaults to 0 pixels, so without the attribute no outline shows even if a stroke color
        // is given.
        mStrokeWidth =
            a.getDimensionPixelSize(5, 0)
        mStrokeColor = a.getColor(2, Color.TRANSPARENT)
        mBackgroundColor = a.getColor(1, Color.TRANSPARENT)
        a.recycle()

        mBackground?.setCornerRadius(mRadius)
        setStroke(mBackground, mStrokeColor, mStrokeWidth)
        mBackground?.setColor(mBackgroundColor)
        background = mBackground
    }

    fun setSolidColor(color: Int) {
        mBackground?.setColor(color)
    }

    fun setStroke(color: Int) {
        // The two-argument GradientDrawable.setStroke draws a solid line, so the dash values read
        // in setup are not applied again here; the width stays the one from attributes.
        mBackground?.setStroke(mStrokeWidth, color)
    }

    private fun setStroke(
        background: GradientDrawable?,
        color: Int,
        strokeWidth: Int,
    ) {
        background?.setStroke(strokeWidth, color, mStrokeDashWidth, mStrokeDashGap)
    }
}
