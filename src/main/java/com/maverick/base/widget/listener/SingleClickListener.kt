package com.maverick.base.widget.listener

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores repeat clicks: [onClick] runs only when at least [intervalMillis]
 * passed since the last accepted click (so a double tap does not submit twice).
 */
class SingleClickListener(
    private val intervalMillis: Long,
    private val onClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.uptimeMillis()
        if (lastClickTime != 0L && now - lastClickTime < intervalMillis) return
        lastClickTime = now
        onClick.invoke(v)
    }
}
