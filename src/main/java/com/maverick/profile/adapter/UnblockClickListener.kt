/*
 * Handles taps on a blocked-accounts row's unblock view. Each tap is logged and then throttled; a
 * tap that passes calls the adapter's view model blockUser with the row's uid and a callback built
 * from the adapter and holder.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.base.widget.ShapeView
import com.maverick.profile.adapter.viewholder.BlockedAccountsViewHolder

class UnblockClickListener(
    val debugLogEnabled: Boolean,
    val clickedView: View,
    val throttleIntervalMs: Long,
    val checkableLogEnabled: Boolean,
    val adapter: BlockedAccountsAdapter,
    val viewHolder: BlockedAccountsViewHolder

) : View.OnClickListener {

    override fun onClick(it: View) {
        // Every tap is logged, even one that the throttle then drops.
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debugLogEnabled) {
            logClick()
        }
        val clickTime = SystemClock.uptimeMillis()
        val interval = ClickTimeTracker.getClickInterval(clickedView, clickTime)
        // Only taps whose interval from getClickInterval exceeds throttleIntervalMs go through,
        // and Checkable views skip this check; the time is then saved on the view with
        // saveClickTime before anything else runs.
        if (interval > throttleIntervalMs || clickedView is Checkable) {
            clickedView.saveClickTime(clickTime)
            if (checkableLogEnabled) {
                logClick()
            }
            clickedView as ShapeView
            // Passes 0 as the second argument, where the block button passes 1. Uses the holder's
            // current position to read the User; a position outside the list ignores the tap.
            val item = adapter.items.getOrNull(viewHolder.adapterPosition) ?: return
            adapter.viewModel.blockUser((item as User).uid,0,BlockedAccountsAdapterOnCreateViewHolderClosure1x1x2x1(adapter,viewHolder))
        }
    }
}
