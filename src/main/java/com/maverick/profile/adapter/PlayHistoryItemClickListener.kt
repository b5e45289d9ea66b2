/*
 * Forwards taps on a play history user row to the adapter's listener, passing the position, that
 * row's HistoryDetailData and the tapped view. Each tap is logged and throttled first.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.saveClickTime

class PlayHistoryItemClickListener(
    val debugLogEnabled: Boolean,
    val clickedView: View,
    val throttleIntervalMs: Long,
    val checkableLogEnabled: Boolean,
    val adapter: PlayHistoryDetailAdapter,
    val viewHolder: PlayHistoryDetailUserViewHolder

) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debugLogEnabled) {
            logClick()
        }
        val clickTime = SystemClock.uptimeMillis()
        val interval = ClickTimeTracker.getClickInterval(clickedView, clickTime)
        // Taps are dropped unless getClickInterval reports more than throttleIntervalMs, and
        // Checkable views skip this check; with 500, an interval of 200 is ignored.
        if (interval > throttleIntervalMs || clickedView is Checkable) {
            clickedView.saveClickTime(clickTime)
            if (checkableLogEnabled) {
                logClick()
            }
            val listener = adapter.listener
            val position = viewHolder.adapterPosition
            // only report clicks for positions still inside the list
            if (position >= 0 && position <= adapter.historyDetails.size - 1) {
                listener.onRecyclerItemClick(
                    position,
                    adapter.historyDetails[position],
                    clickedView
                )
            }
        }
    }

}
