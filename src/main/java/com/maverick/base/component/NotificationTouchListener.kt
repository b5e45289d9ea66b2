/*
 * Sends every touch to the delegate's gesture detector and reports it consumed only when the
 * detector handles it.
 */
package com.maverick.base.component

import android.view.MotionEvent
import android.view.View

class NotificationTouchListener(
    private var delegate: NotificationInAppDelegate
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return delegate.gestureDetector.onTouchEvent(event)
    }
}
