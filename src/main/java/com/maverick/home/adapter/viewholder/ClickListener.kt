/*
 * Gates clicks on clickedView by time. Every tap is logged, and it vibrates when vibrateOnClick is
 * set. doClick then runs only if the tracked gap since this view's last recorded time exceeds
 * debounceMillis, or whenever the view is Checkable. onClick is final, so subclasses act only by
 * overriding doClick.
 */
package com.maverick.home.adapter.viewholder

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setViewTime
import com.maverick.base.kotlin_ext.vibrate

/**
 * Click listener that ignores repeated clicks on [clickedView] arriving within [debounceMillis]
 * of the previous accepted one; checkable views always pass.
 */
abstract class ClickListener(
    private val vibrateOnClick: Boolean,
    private val clickedView: View,
    private val debounceMillis: Long,
    private val vibrateOnAccept: Boolean
) : View.OnClickListener {

    final override fun onClick(view: View) {
        ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
        if (vibrateOnClick) {
            vibrate()
        }
        val uptimeMillis = SystemClock.uptimeMillis()
        // The comparison is strictly greater, so with debounceMillis 500 a gap of exactly 500 is
        // still dropped.
        if (ClickTimeTracker.elapsedSinceLastClick(clickedView, uptimeMillis) > debounceMillis || clickedView is Checkable) {
            clickedView.setViewTime(uptimeMillis)
            if (vibrateOnAccept) {
                vibrate()
            }
            doClick(clickedView)
        }
    }

    open fun doClick(it: View) {
    }
}
