/*
 * Forwards a tap on a visitor row to the VisitorListAdapter's listener, passing the row's current
 * position, its entity and the row's LinearLayout. It uses the same per-view click throttle as the
 * profile listeners, bypassed for Checkable views, along with the same optional tracking hooks.
 */
package com.maverick.profile.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.track

class VisitorItemClickListener(
    private val logEnabled: Boolean,
    private val itemView: View,
    private val minIntervalMillis: Long,
    private val logClick: Boolean,
    private val adapter: VisitorListAdapter,
    private val holder: VisitorViewHolder
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logEnabled) {
            track()
        }
        val now = SystemClock.uptimeMillis()
        val elapsed = ClickTimeTracker.getLastClickTime(itemView, now)
        if (elapsed > minIntervalMillis || itemView is Checkable) {
            itemView.setLastClickTime(now)
            if (logClick) {
                track()
            }
            // The cast holds for rows built by VisitorListAdapter, which attaches this listener to
            // the itemContent LinearLayout; a view of another class would throw here.
            val followRoot = itemView as LinearLayout
            val listener = adapter.listener
            // adapterPosition is -1 when the row has no current position and can lag behind item
            // removals, so out-of-range positions are dropped instead of reaching the listener.
            val pos = holder.adapterPosition
            if (pos >= 0 && pos <= adapter.items.size - 1) {
                val data = adapter.items[pos]
                listener.onRecyclerItemClick(pos, data, followRoot)
            }
        }
    }
}
