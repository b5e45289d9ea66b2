/*
 * Submits the nickname through SetNickNameFragment.submitNickName when the save view is tapped and
 * the tap passes the log, trace and throttle gate. The keyboard's Done action reaches the same
 * call through NicknameEditorActionListener.
 */
package com.maverick.setting.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.trace

class SaveNicknameClickListener(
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
        // Throttling applies only to taps here; the Done-key path has no such gate.
        if (elapsed > throttleMillis || clickedView is Checkable) {
            clickedView.recordClick(exactTime)
            if (traceAfter) trace()
            // clickedView must be a FrameLayout, or this cast throws and nothing is submitted.
            val frameLayout : FrameLayout  = clickedView as FrameLayout
            SetNickNameFragment.submitNickName(fragment)
        }
    }
}
