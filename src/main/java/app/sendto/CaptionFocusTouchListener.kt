package app.sendto

import android.view.MotionEvent
import android.view.View

/**
 * Touch listener of the caption field in the send-to list: while a finger is on the caption, the
 * list is kept from taking over the gesture, so the field gets focus and can scroll its own text.
 * It holds no state, so one instance serves every row.
 */
class CaptionFocusTouchListener private constructor() : View.OnTouchListener {

    /**
     * Returning false leaves the event to the field itself (focus, cursor, text scrolling).
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                v.parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                v.parent?.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }

    companion object {
        @JvmField
        val INSTANCE = CaptionFocusTouchListener()
    }
}
