package com.maverick.base.widget

import android.view.MotionEvent
import android.view.View

/**
 * Lets several touch listeners share one view (a view holds only one OnTouchListener): each event
 * goes to every added listener in order; it counts as consumed if any of them consumed it.
 */
class CompositeOnTouchListener : View.OnTouchListener {

    private val listeners = mutableListOf<View.OnTouchListener>()

    fun addListener(listener: View.OnTouchListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        var consumed = false
        for (listener in listeners.toList()) {
            if (listener.onTouch(v, event)) consumed = true
        }
        return consumed
    }
}
