/*
 * Handles taps on a blocked-accounts row's block button. Each tap is logged and then throttled; a
 * tap that passes looks up the row's User in the adapter and asks the adapter's view model to
 * block that uid, passing 1 and a callback built from the adapter and holder.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.saveClickTime
import com.maverick.profile.adapter.viewholder.BlockedAccountsViewHolder

class BlockClickListener(
    val debugLogEnabled: Boolean,
    val clickedView: View,
    val throttleIntervalMs: Long,
    val checkableLogEnabled: Boolean,
    val adapter: BlockedAccountsAdapter,
    val viewHolder: BlockedAccountsViewHolder
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debugLogEnabled) {
            logClick()
        }
        val clickTime = SystemClock.uptimeMillis()
        val interval = ClickTimeTracker.getClickInterval(clickedView, clickTime)
        // A tap is acted on only when the interval from getClickInterval exceeds
        // throttleIntervalMs, and Checkable views skip this check; with 500, an interval of 300
        // drops the tap and 600 lets it through.
        if (interval > throttleIntervalMs || clickedView is Checkable) {
            clickedView.saveClickTime(clickTime)
            if (checkableLogEnabled) {
                logClick()
            }
            clickedView as TextView
            // A position outside the list ignores the tap.
            val item = adapter.items.getOrNull(viewHolder.adapterPosition) ?: return
            adapter.viewModel.blockUser((item as User).uid,1,BlockedAccountsAdapterOnCreateViewHolderClosure1x1x3x1(adapter,viewHolder))
        }
    }
}
