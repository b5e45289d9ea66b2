/*
 * Text view that paints its text through a shader, using colors, a middle stop and a mode read
 * once from styled attributes in the constructor. After each layout, if the text isn't blank, the
 * shader is rebuilt from the measured size and set on the view's text paint, so the gradient spans
 * the current width. Drawing is left to the superclass, which uses that paint.
 */
package com.maverick.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import com.maverick.common.StyleableIds

class ColorTextView : AppCompatTextView {

    private var startColor = 0 //开始颜色
    private var centerColor = 0
    private var endColor = 0 //结束颜色
    private var centerX = 0f
    /**
     * Shader mode: 1 is a horizontal two-color gradient, 0 a single color, and any other value a
     * three-color diagonal. The attribute default is 2, so views that don't set it get the
     * diagonal.
     */
    private var type = 1

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The indexes below are positions within StyleableIds.attrIdsGroupB, not attribute ids.
        // The array is recycled once all values are read.
        val ta =
            context.obtainStyledAttributes(attrs, StyleableIds.attrIdsGroupB)
        startColor = ta.getColor(
            4,
            Color.parseColor("#FF49F3")
        )
        centerColor = ta.getColor(
            0,
            Color.parseColor("#F3FF75")
        )
        endColor = ta.getColor(
            3,
            Color.parseColor("#57FF7B")
        )
        // Fraction along the diagonal where centerColor sits. It should lie between 0 and 1 so the
        // stops stay in order.
        centerX = ta.getFloat(1, 0.52f)
        type = ta.getInt(2, 2)
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
       super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val text = text
        // With blank text the paint keeps whatever shader an earlier layout set.
        if (text.isNotBlank()) {
            when (type) {
                1 -> {
                    //线性渐变，水平
                    val paint = paint
                    // The gradient spans exactly the view width, so text inside the view never
                    // reaches the mirrored part.
                    val shader: Shader = LinearGradient(
                        0f,
                        0f,
                        measuredWidth.toFloat(),
                        0f,
                        startColor,
                        endColor,
                        Shader.TileMode.MIRROR
                    )
                    paint.shader = shader
                }
                0 -> {
                    //单色，只用开始颜色
                    val paint = paint
                    // Start and end colors are equal, so this fills with one solid color.
                    val shader: Shader = LinearGradient(
                        0f,
                        0f,
                        measuredWidth.toFloat(),
                        0f,
                        startColor,
                        startColor,
                        Shader.TileMode.MIRROR
                    )
                    paint.shader = shader
                }
                else -> {
                    //三色线性渐变  -- 右下角到左上角
                    val positions = floatArrayOf(0.0f, centerX, 1.0f)
                    val colors = intArrayOf(startColor, centerColor, endColor)
                    val paint = paint
                    // Runs from the bottom-right corner to the top-left. CLAMP repeats the end
                    // colors beyond those points.
                    val shader: Shader = LinearGradient(
                        measuredWidth.toFloat(),
                        measuredHeight.toFloat(),
                        0f,
                        0f,
                        colors,
                        positions,
                        Shader.TileMode.CLAMP
                    )
                    paint.shader = shader
                }
            }
        }
        Log.i("debug", "onLayout: width = $measuredWidth height = $measuredHeight")
}

}
