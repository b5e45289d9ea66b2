/*
 * Handles taps on a follow row's content area. The click is logged and must pass the debounce
 * check, and the listener's onRecyclerItemClick then receives the row's position, its User and the
 * clicked LinearLayout. Invalid positions are dropped after the click time has already been
 * stored.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trace

class ThrottledItemClickListener(private val traceBefore: Boolean,
                                 private val view: View,
                                 private val debounceInterval: Long,
                                 private val traceAfter: Boolean,
                                 val adapter: FollowUserAdapter,
                                 private val holder: FollowUserViewHolder) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (traceBefore) trace()
        val currentTime = SystemClock.uptimeMillis()
        // Clicks within debounceInterval of the previous one are ignored, except on checkable views
        val lastClickTime = ClickTimeTracker.getElapsedTime(view, currentTime)
        if (lastClickTime > debounceInterval || view is Checkable) {
            // The time is stored before the position check, so a click dropped for a stale
            // position still starts a new debounce window.
            view.setLastClickTime(currentTime)
            if (traceAfter) trace()
            // The cast requires view to be a LinearLayout; FollowUserAdapter passes the
            // itemContent LinearLayout.
            val followRoot = view as LinearLayout
            val listener = adapter.listener
            val adapterPosition = holder.adapterPosition
            // Rejects -1 (RecyclerView.NO_POSITION) and any index past the end of users, for
            // example 5 when users holds 5 entries.
            if (adapterPosition < 0 || adapterPosition > adapter.users.size - 1) {
                return
            }
            val user = adapter.users[adapterPosition]
            listener.onRecyclerItemClick(adapterPosition, user, followRoot)
        }
    }
}
