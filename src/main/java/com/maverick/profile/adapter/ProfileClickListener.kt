/*
 * Click handler for a blocked-accounts row that logs the click, filters repeated clicks by time
 * and opens the profile of the User at the row's position. It reads the row list and the host
 * fragment through the BlockedAccountsAdapter passed in as fragment. An accepted click is recorded
 * against targetView before navigation starts.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.kotlin_ext.ContextExtCalls
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.modules.ProfileModule
import com.maverick.profile.adapter.viewholder.BlockedAccountsViewHolder

class ProfileClickListener(
    val logBefore: Boolean,
    val targetView: View,
    val throttleMillis: Long,
    val logAfter: Boolean,
    val fragment: BlockedAccountsAdapter,
    val holder: BlockedAccountsViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        // logBefore and logAfter choose whether the trace call runs before the throttle check or
        // only after a click passes it.
        if (logBefore) {
            ContextExtCalls.traceClick(0L, 0, 0, 7)
        }

        // Uptime is monotonic, so wall-clock changes don't affect the check below; the interval
        // must be strictly greater than throttleMillis, so with 500 a value of exactly 500 is
        // still dropped.
        val clickTime = SystemClock.uptimeMillis()

        // Ignore repeated clicks within the throttle window, except for checkable views
        if (ClickTimeTracker.interval(targetView, clickTime) > throttleMillis || targetView is Checkable) {
            ViewExtCalls.recordClick(targetView, clickTime)
            if (logAfter) {
                ContextExtCalls.traceClick(0L, 0, 0, 7)
            }
            val service = ProfileModule.getService()
            // requireContext throws if the adapter's fragment is not attached to a context.
            val context = fragment.fragment.requireContext()
            // Throws if the item at this position is not a User; the click is dropped if
            // adapterPosition is -1 after the row was removed.
            val position = holder.adapterPosition
            if (position == -1) {
                return
            }
            service.toProfileAct(context, UserProfileIntent(fragment.items[position] as User))
        }
    }
}
