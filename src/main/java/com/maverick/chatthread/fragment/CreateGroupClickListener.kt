/*
 * Starts group creation from a debounced tap, then reports that the flow began; both calls carry
 * the source "chat". Every tap is logged first. The action runs only if the time since the last
 * accepted tap on the constructor's view exceeds intervalMillis, or if that view is Checkable.
 */
package com.maverick.chatthread.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.GroupModule
import com.maverick.base.thirdparty.amplitude.GroupAmp

public class CreateGroupClickListener(
    val track: Boolean,
    val view: View,
    val intervalMillis: Long,
    val trackAfterDebounce: Boolean
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "it.toString()", "APP_CLICK_TAG")
        // If track and trackAfterDebounce are both true, one accepted tap gives two feedback
        // calls.
        if (track) { performClickFeedback() }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(view, currentTime)
        if (elapsedTime > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (trackAfterDebounce) {
                performClickFeedback()
            }
            GroupModule.service.launchCreateGroup("chat")
            // The report runs after the launch call and only for accepted taps, so dropped taps
            // send nothing.
            GroupAmp.createGroupStartReport2("chat", null)
        }
    }
}
