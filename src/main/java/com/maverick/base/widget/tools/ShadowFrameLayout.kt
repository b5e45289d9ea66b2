/*
 * setShadow stores four values that onDraw, dispatchDraw and the outline provider all read, then
 * recomputes the outline and redraws. onDraw fills a rounded rectangle inside the padding with a
 * paint carrying a shadow layer. Children are drawn afterwards in dispatchDraw, clipped to the
 * same rectangle, so they paint over that fill. The outline provider reports the same rectangle,
 * and onSizeChanged refreshes it because it depends on width and height.
 */
package com.maverick.base.widget.tools

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * FrameLayout with an optional drop shadow and rounded corners: [setShadow] sets the shadow's
 * blur radius and offset and the corner radius (all px). The shadow is drawn behind the children
 * inside the padding; the children are clipped to the rounded rectangle (also inside the padding). All zero means a plain
 * FrameLayout.
 */
open class ShadowFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Blur radius in px; 0 or less switches the shadow off in both setShadow and onDraw.
     */
    private var shadowRadius = 0f
    private var shadowDx = 0f
    private var shadowDy = 0f
    /**
     * 0 or less skips clipping in dispatchDraw and gives square outline corners.
     */
    private var cornerRadius = 0f
    private val rect = RectF()
    private val clipPath = Path()
    /**
     * Transparent until setShadow gets a positive radius; it then turns white, so the shadow layer
     * has a filled shape to cast from.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.TRANSPARENT
        style = Paint.Style.FILL
    }

    init {
        // A ViewGroup skips onDraw by default; without this the shadow rectangle would never be
        // drawn.
        setWillNotDraw(false)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    paddingLeft, paddingTop, width - paddingRight, height - paddingBottom,
                    cornerRadius
                )
            }
        }
    }

    fun setShadow(shadowRadius: Float, dx: Float, dy: Float, cornerRadius: Float) {
        this.shadowRadius = shadowRadius
        this.shadowDx = dx
        this.shadowDy = dy
        this.cornerRadius = cornerRadius
        if (shadowRadius > 0f) {
            // A shadow layer on a non-text shape needs software rendering on older Android
            // versions.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            shadowPaint.color = Color.WHITE
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, SHADOW_COLOR)
        } else {
            shadowPaint.clearShadowLayer()
            shadowPaint.color = Color.TRANSPARENT
            // Drops the software layer once no shadow is drawn.
            setLayerType(LAYER_TYPE_NONE, null)
        }
        // The outline reads cornerRadius, so it must be rebuilt after a change.
        invalidateOutline()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (shadowRadius > 0f) {
            rect.set(
                paddingLeft.toFloat(), paddingTop.toFloat(),
                (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
            )
            // The fill stops at the padding, so the padding is the room the blur and offset have
            // to show inside the view.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint)
        }
        super.onDraw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Without a corner radius, children draw unclipped.
        if (cornerRadius <= 0f) {
            super.dispatchDraw(canvas)
            return
        }
        rect.set(
            paddingLeft.toFloat(), paddingTop.toFloat(),
            (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
        )
        clipPath.reset()
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        // Save and restore limit the clip to the children's pass, so drawing done after
        // dispatchDraw is not clipped.
        val saved = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saved)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The outline uses width and height, so a new size needs a new outline.
        invalidateOutline()
    }

    companion object {
        /**
         * ARGB black with alpha 0x40, about one quarter opaque.
         */
        private const val SHADOW_COLOR = 0x40000000
    }
}
