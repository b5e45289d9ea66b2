package com.maverick.duo.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.maverick.base.util.KeyboardUtils

/**
 * Touch listener for a screen's background: a touch outside the input hides the soft keyboard of
 * [activity]. The touch is not consumed.
 */
class KeyboardHideTouchListener(private val activity: Activity) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(activity)
        }
        return false
    }
}
