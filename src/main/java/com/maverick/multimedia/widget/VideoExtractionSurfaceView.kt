package com.maverick.multimedia.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceView
import render.BaseRenderer

/**
 * The surface the frame strip of a video is drawn on; [renderer] draws it and is set by the graph
 * node that owns it. Touches go to the renderer when it takes [Gestures].
 */
class VideoExtractionSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs) {

    var renderer: BaseRenderer? = null

    /**
     * Touch positions are in -1..1 across the view; scroll distances are fractions of its width.
     */
    interface Gestures {
        fun onScrollStart(distanceX: Float, distanceY: Float)
        fun onScroll(distanceX: Float, distanceY: Float)
        fun onZoom(f: Float)
        fun onTouchPress(x: Float, y: Float)
    }

    private var lastX = 0f
    private var lastY = 0f
    private var scrolling = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val gestures = renderer as? Gestures ?: return super.onTouchEvent(event)
        if (width == 0 || height == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                scrolling = false
                gestures.onTouchPress(event.x / width * 2 - 1, event.y / height * 2 - 1)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (event.x - lastX) / width
                val dy = (event.y - lastY) / height
                if (scrolling) {
                    gestures.onScroll(dx, dy)
                } else {
                    scrolling = true
                    gestures.onScrollStart(dx, dy)
                }
                lastX = event.x
                lastY = event.y
            }
        }
        return true
    }
}
