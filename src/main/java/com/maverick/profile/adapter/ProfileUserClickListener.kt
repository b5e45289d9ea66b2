/*
 * Handles a tap on a mutual-friend user by publishing that User to the view holder's view model,
 * so observers of its users value react to the selection. Taps are throttled per view through
 * ClickTimeTracker and setLastClickTime, and optional tracking runs both before and after the
 * throttle check.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.track

class ProfileUserClickListener(
    private val logEnabled: Boolean,
    private val view: View,
    private val minIntervalMillis: Long,
    private val logClick: Boolean,
    private val viewHolder: MutualFriendsViewHolder,
    private val user: User
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logEnabled) {
            track()
        }
        val now = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.getLastClickTime(view, now)
        // Checkable views skip the interval check, so each toggle is handled. Any other view
        // counts a tap only when the value from ClickTimeTracker exceeds minIntervalMillis, and
        // the time is recorded only for taps that pass.
        if (elapsed > minIntervalMillis || view is Checkable) {
            view.setLastClickTime(now)
            if (logClick) {
                track()
            }
            val users = viewHolder.viewModel.users
            // Setting the value directly is allowed only on the main thread; from other threads,
            // postValue queues the update to it instead.
            if (isMainThread()) {
                users.value = user
            } else {
                users.postValue(user)
            }
        }
    }
}
