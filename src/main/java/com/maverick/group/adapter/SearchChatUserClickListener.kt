/*
 * Handles a tap on a user search row: it logs and throttles the tap, then finds the row's current
 * adapter position and passes the user item there to the adapter's onUserSelectClick callback.
 */
package com.maverick.group.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logAction
import com.maverick.base.kotlin_ext.updateClickTime

class SearchChatUserClickListener(
    val enabled: Boolean,
    val view: View,
    val throttleMillis: Long,
    val logClick: Boolean,
    val viewHolder: SearchChatUserViewHolder,
    val adapter: SearchChatUserAdapter
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (enabled) {
            logAction()
        }
        val millis = SystemClock.uptimeMillis()
        // ignore repeated clicks inside the throttle window, except on checkable views
        if (ClickTimeTracker.recordClick(view, millis) > throttleMillis || view is Checkable) {
            // Records this tap's time for the next throttle check; a throttled tap returns before
            // any selection.
            view.updateClickTime(millis)
        } else {
            return
        }
        if (logClick) {
            logAction()
        }

        // The position is read at tap time, not bind time. -1 and indices past itemCount are
        // dropped, and so are top and bottom marker rows.
        viewHolder.adapterPosition.takeIf {
            it >= 0 && it < adapter.itemCount
        }?.let {
            (adapter.items[it] as? SearchChatUserItem.UserItem)?.let(adapter.onUserSelectClick)
        }

    }
}
