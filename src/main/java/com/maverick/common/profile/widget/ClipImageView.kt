package com.maverick.common.profile.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import java.io.File
import java.io.FileOutputStream

/**
 * The picture under [ClipView]: it starts scaled so it just covers the crop square, can be dragged
 * and pinched (up to [MAX_SCALE] times that) but never uncovers the square, and [clip] saves what
 * the square shows.
 */
class ClipImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    companion object {
        const val MAX_SCALE = 4f
        private const val JPEG_QUALITY = 90
    }

    private val baseMatrix = Matrix()
    private val suppMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val values = FloatArray(9)
    private var fitted = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val target = (currentScale() * detector.scaleFactor).coerceIn(1f, MAX_SCALE)
            val delta = target / currentScale()
            suppMatrix.postScale(delta, delta, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            suppMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val target = if (currentScale() > 1f) 1f else 2f
            val delta = target / currentScale()
            suppMatrix.postScale(delta, delta, e.x, e.y)
            applyMatrix()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitted = false
        fitToFrame()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitted = false
        fitToFrame()
    }

    private fun frameSide(): Float = (width - ClipView.BORDER_DISTANCE * 2).toFloat()

    private fun frameRect(): RectF {
        val side = frameSide()
        val left = ClipView.BORDER_DISTANCE.toFloat()
        val top = (height - side) / 2f
        return RectF(left, top, left + side, top + side)
    }

    /** Scales the picture to just cover the crop square, centred. */
    private fun fitToFrame() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0 || fitted) {
            return
        }
        val side = frameSide()
        val scale = maxOf(side / d.intrinsicWidth, side / d.intrinsicHeight)
        baseMatrix.reset()
        baseMatrix.postScale(scale, scale)
        baseMatrix.postTranslate((width - d.intrinsicWidth * scale) / 2f, (height - d.intrinsicHeight * scale) / 2f)
        suppMatrix.reset()
        fitted = true
        applyMatrix()
    }

    private fun currentScale(): Float {
        suppMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    private fun displayMatrix(): Matrix {
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(suppMatrix)
        return drawMatrix
    }

    /** Keeps the picture over the whole crop square, then shows it. */
    private fun applyMatrix() {
        val d = drawable ?: return
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        displayMatrix().mapRect(rect)
        val frame = frameRect()
        var dx = 0f
        var dy = 0f
        if (rect.left > frame.left) dx = frame.left - rect.left
        if (rect.right < frame.right) dx = frame.right - rect.right
        if (rect.top > frame.top) dy = frame.top - rect.top
        if (rect.bottom < frame.bottom) dy = frame.bottom - rect.bottom
        suppMatrix.postTranslate(dx, dy)
        imageMatrix = displayMatrix()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drawable == null) {
            return super.onTouchEvent(event)
        }
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) {
            gestureDetector.onTouchEvent(event)
        }
        return true
    }

    /**
     * Saves what the crop square shows as a JPEG at [filePath] and returns that path, or null when
     * there is nothing to crop or the file can't be written.
     */
    fun clip(filePath: String): String? {
        if (drawable == null || width == 0 || height == 0) {
            return null
        }
        return runCatching {
            val whole = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            draw(Canvas(whole))
            val frame = frameRect()
            val cropped = Bitmap.createBitmap(
                whole, frame.left.toInt(), frame.top.toInt().coerceAtLeast(0),
                frame.width().toInt(), frame.height().toInt().coerceAtMost(height)
            )
            File(filePath).parentFile?.mkdirs()
            FileOutputStream(filePath).use { out ->
                cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
            }
            filePath
        }.getOrNull()
    }
}
