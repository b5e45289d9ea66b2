/*
 * Throttled close handler for the nickname screen. A tap passes only when elapsedSinceLastClick
 * for clickedView is strictly greater than throttleMillis, or when the view is Checkable. An
 * accepted tap records its time and optionally traces again, then finishes the fragment's host
 * activity.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trace

/**
 * Finishes the host activity from the nickname screen, with a throttled click.
 */
class SetNickNameCloseClickListener(
    private val traceBefore: Boolean,
    private val clickedView: View,
    private val throttleMillis: Long,
    private val traceAfter: Boolean,
    private val fragment: SetNickNameFragment
 ) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        if (traceBefore) trace()
        val exactTime = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.elapsedSinceLastClick(clickedView, exactTime)
        // The comparison is strict, so an elapsed value equal to throttleMillis is still dropped.
        // Checkable views skip the check on every tap.
        if (elapsed > throttleMillis || clickedView is Checkable) {
            // The time is stored before the finish, so a second tap within the window is dropped
            // while the activity closes.
            clickedView.recordClick(exactTime)
            if (traceAfter) trace()
            val imageView : ImageView  = clickedView as ImageView
            // If the fragment is already detached, activity is null and nothing happens.
            fragment.activity?.finish()
        }
    }
}
