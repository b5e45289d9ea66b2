/*
 * Opens the current user's own profile from a debounced tap on the chat thread list. After logging
 * and optional feedback, the tap passes only if the time since the last accepted tap on the
 * constructor's view exceeds intervalMillis, or if that view is Checkable. The profile screen then
 * starts from the fragment's activity with an intent built from the current user.
 */
package com.maverick.chatthread.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.UserManager

public class ProfileClickListener(
    val track: Boolean,
    val view: View,
    val intervalMillis: Long,
    val trackAfterDebounce: Boolean,
    val fragment: ChatThreadListFragment
) : View.OnClickListener {

    override fun onClick(clickedView: View) {
        ClickLogUtil.logViewClick(clickedView, "it.toString()", "APP_CLICK_TAG")
        if (track) {
            performClickFeedback()
        }
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(view, currentTime)
        // The check is strict, so an elapsed time equal to intervalMillis is still dropped.
        if (elapsedTime > intervalMillis || view is Checkable) {
            view.setLastClickTime(currentTime)
            if (trackAfterDebounce) {
                performClickFeedback()
            }
            // A fragment detached from its activity has a null activity; an accepted tap then
            // stores its time but opens nothing.
            fragment.activity?.let { ProfileModule.service.toProfileAct(it, UserProfileIntent(UserManager.getCurrentUser())) }
        }
    }
}
