package com.maverick.picture.lib.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.luck.picture.lib.photoview.OnImageTouchListener

/**
 * The zoomable photo view with one addition: an [OnImageTouchListener] that sees every touch
 * phase before the view's own pan and zoom handling, which still gets the event afterwards.
 */
class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : com.luck.picture.lib.photoview.PhotoView(context, attrs, defStyle) {

    private var imageTouchListener: OnImageTouchListener? = null

    fun setImageOnTouchListener(listener: OnImageTouchListener?) {
        imageTouchListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        imageTouchListener?.let {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> it.onTouchDown(event)
                MotionEvent.ACTION_MOVE -> it.onTouchMove(event)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> it.onTouchUp(event)
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
