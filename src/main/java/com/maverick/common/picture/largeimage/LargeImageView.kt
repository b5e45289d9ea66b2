package com.maverick.common.picture.largeimage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.OverScroller
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows an image too big for a plain ImageView. At [scale] 1 the image fills the view's width; a
 * taller image then scrolls vertically (scrollY 0 is its top edge, reported through the View's
 * scroll-change listener). Pinch zooms between the hook's minimum and maximum, a drag pans, a
 * double tap toggles between the minimum and twice it, and a single tap performs the view's click.
 * Files are decoded off the main thread, reduced to at most [MAX_BITMAP_SIDE] px per side.
 */
class LargeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Gives the zoom bounds for an image of the given size; scale is the fitted scale. */
    interface ScaleLimitProvider {
        fun getMinScale(view: LargeImageView?, width: Int, height: Int, scale: Float): Float
        fun getMaxScale(view: LargeImageView?, width: Int, height: Int, scale: Float): Float
    }

    /** The same hook under the name some callers implement. */
    interface ScaleRangeProvider : ScaleLimitProvider

    companion object {
        const val MAX_BITMAP_SIDE = 4096
        private const val DEFAULT_MIN_SCALE = 1f
        private const val DEFAULT_MAX_SCALE = 4f
        private val decoder: ExecutorService = Executors.newSingleThreadExecutor()
    }

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val scroller = OverScroller(context)
    private val srcRect = Rect()
    private val dstRect = RectF()

    private var bitmap: Bitmap? = null
    private var imageWidth = 0
    private var imageHeight = 0
    private var scaleHook: ScaleLimitProvider? = null
    /** Counts setImage calls so a slow decode of an older source is dropped. */
    private var loadGeneration = 0

    /** Current zoom relative to the fitted width; 1 when the image just fills the width. */
    var scale: Float = 1f
        private set

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomTo(scale * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            if (!scroller.isFinished) {
                scroller.forceFinished(true)
            }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scaleDetector.isInProgress) {
                return false
            }
            scrollClamped(scrollX + distanceX.roundToInt(), scrollY + distanceY.roundToInt())
            // At the left or right edge a sideways drag belongs to the parent (the pager).
            val atEdge = (distanceX > 0 && !canScrollHorizontally(1)) || (distanceX < 0 && !canScrollHorizontally(-1))
            if (atEdge && kotlin.math.abs(distanceX) > kotlin.math.abs(distanceY)) {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            scroller.fling(
                scrollX, scrollY, -velocityX.roundToInt(), -velocityY.roundToInt(),
                0, maxScrollX(), 0, maxScrollY()
            )
            postInvalidateOnAnimation()
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            performClick()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val min = minScale()
            zoomTo(if (scale > min) min else min(min * 2f, maxScale()), e.x, e.y)
            return true
        }
    })

    fun setCriticalScaleValueHook(hook: ScaleLimitProvider?) {
        scaleHook = hook
        zoomTo(scale, width / 2f, height / 2f)
    }

    /** Shows [bitmap] as it is, replacing any earlier image. */
    fun setImage(bitmap: Bitmap) {
        loadGeneration++
        showBitmap(bitmap, bitmap.width, bitmap.height)
    }

    /** Decodes [source] in the background and shows it; an unreadable file clears the view. */
    fun setImage(source: FileImageSource) {
        val generation = ++loadGeneration
        decoder.execute {
            val size = source.readSize()
            val decoded = runCatching { source.decode(MAX_BITMAP_SIDE) }.getOrNull()
            mainHandler.post {
                if (generation == loadGeneration) {
                    if (decoded == null) {
                        clearImage()
                    } else {
                        showBitmap(decoded, size[0], size[1])
                    }
                }
            }
        }
    }

    private fun showBitmap(newBitmap: Bitmap, originalWidth: Int, originalHeight: Int) {
        bitmap = newBitmap
        imageWidth = if (originalWidth > 0) originalWidth else newBitmap.width
        imageHeight = if (originalHeight > 0) originalHeight else newBitmap.height
        scale = minScale()
        scrollTo(0, 0)
        invalidate()
    }

    private fun clearImage() {
        bitmap = null
        imageWidth = 0
        imageHeight = 0
        scale = 1f
        scrollTo(0, 0)
        invalidate()
    }

    /** View px per image px at scale 1: the image fills the width. */
    private fun fittedScale(): Float =
        if (imageWidth <= 0 || width <= 0) 1f else width.toFloat() / imageWidth

    private fun minScale(): Float =
        scaleHook?.getMinScale(this, imageWidth, imageHeight, fittedScale()) ?: DEFAULT_MIN_SCALE

    private fun maxScale(): Float =
        max(minScale(), scaleHook?.getMaxScale(this, imageWidth, imageHeight, fittedScale()) ?: DEFAULT_MAX_SCALE)

    private fun contentWidth(): Float = imageWidth * fittedScale() * scale

    private fun contentHeight(): Float = imageHeight * fittedScale() * scale

    private fun maxScrollX(): Int = max(0, (contentWidth() - width).roundToInt())

    private fun maxScrollY(): Int = max(0, (contentHeight() - height).roundToInt())

    private fun scrollClamped(x: Int, y: Int) {
        scrollTo(x.coerceIn(0, maxScrollX()), y.coerceIn(0, maxScrollY()))
    }

    /** Zooms to [target] (kept within the hook's bounds) keeping the point under the focus still. */
    private fun zoomTo(target: Float, focusX: Float, focusY: Float) {
        if (bitmap == null) {
            return
        }
        val newScale = target.coerceIn(minScale(), maxScale())
        val ratio = newScale / scale
        val newX = ((scrollX + focusX) * ratio - focusX).roundToInt()
        val newY = ((scrollY + focusY) * ratio - focusY).roundToInt()
        scale = newScale
        scrollClamped(newX, newY)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        scrollClamped(scrollX, scrollY)
    }

    override fun canScrollHorizontally(direction: Int): Boolean =
        if (direction < 0) scrollX > 0 else scrollX < maxScrollX()

    override fun canScrollVertically(direction: Int): Boolean =
        if (direction < 0) scrollY > 0 else scrollY < maxScrollY()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || bitmap == null) {
            return super.onTouchEvent(event)
        }
        if (event.actionMasked == MotionEvent.ACTION_DOWN && (maxScrollX() > 0 || event.pointerCount > 1)) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollClamped(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val shown = bitmap ?: return
        val w = contentWidth()
        val h = contentHeight()
        // Content smaller than the view is centred; the canvas already carries the scroll offset.
        val left = if (w < width) (width - w) / 2f else 0f
        val top = if (h < height) (height - h) / 2f else 0f
        srcRect.set(0, 0, shown.width, shown.height)
        dstRect.set(left, top, left + w, top + h)
        canvas.drawBitmap(shown, srcRect, dstRect, paint)
    }
}
