/*
 * Empty-state row for trending public rooms, where the whole row is one click target. A tap is
 * logged and then passes through a 500 ms throttle. The throttle compares the current uptime with
 * the row's last recorded click time, and only a tap that gets through calls onBack on the
 * dispatcher.
 */
package com.maverick.explore.adapter.viewholders

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import app.explore.listener.ExploreActionDispatcher
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.markClickTime
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class TrendingPublicRoomEmptyViewHolder(
    parent: ViewGroup,
    val clickListener: ExploreActionDispatcher,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_trending_public_room_empty, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {
    init {
        // The listener sits on the row's root view, so a tap anywhere inside that no child
        // consumes reaches it.
        val clickView = itemView
        // Ignores repeated clicks within 500 ms
        clickView.setOnClickListener {
            ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // Example: with the last accepted tap at 2000 ms, taps at 2300 and 2500 are dropped
            // and a tap at 2501 calls onBack. A Checkable root is never throttled.
            if (ClickTimeTracker.elapsedSinceLastClick(clickView, uptimeMillis) > 500L || clickView is Checkable) {
                // Recording the time before onBack means the window counts from this tap, whatever
                // onBack does.
                clickView.markClickTime(uptimeMillis)
                clickListener.onBack()
            }
        }
    }
}
