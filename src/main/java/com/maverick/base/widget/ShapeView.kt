/*
 * Styles a text view with a shaped background. setup reads text color, corner radius, dash, stroke
 * width and colors from the ShapeView styleable, applies the text color, and fills one
 * GradientDrawable that becomes the background. The drawable is kept in mBackground, so
 * setSolidColor and setStroke(color) can change the shown background later.
 */
package com.maverick.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.maverick.base.StyleableIds

class ShapeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mRadius = 0f
    private var mTextColor: Int = 0
    private var mStrokeWidth = 0

    private var mStrokeColor: Int = 0
    private var mBackgroundColor: Int = 0
    private var mStrokeDashWidth = 0f
    private var mStrokeDashGap = 0f
    private var mBackground: GradientDrawable? = null

    init {
        setup(attrs)
    }

    private fun setup(attrs: AttributeSet?) {
        mBackground = GradientDrawable()
        val a = context.obtainStyledAttributes(attrs, StyleableIds.ShapeView)
        // Indices into the ShapeView styleable
        mTextColor =
            a.getColor(6, currentTextColor)
        mRadius =
            a.getDimensionPixelSize(0, 0).toFloat()
        mStrokeDashWidth =
            a.getDimensionPixelSize(4, 0)
                .toFloat()
        mStrokeDashGap =
            a.getDimensionPixelSize(3, 0)
                .toFloat()
        mStrokeWidth =
            a.getDimensionPixelSize(5, com.blankj.utilcode.util.SizeUtils.dp2px(1.0f))
        mStrokeColor =
            a.getColor(2, Color.TRANSPARENT)
        mBackgroundColor = a.getColor(
            1,
            Color.TRANSPARENT
        )
        a.recycle()

        setTextColor(mTextColor)
        mBackground?.setCornerRadius(mRadius)
        setStroke(mBackground, mStrokeColor, mStrokeWidth)
        mBackground?.setColor(mBackgroundColor)
        background = mBackground
    }

    fun setSolidColor(color: Int) {
        mBackground?.setColor(color)
    }

    fun setStroke(color: Int) {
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
