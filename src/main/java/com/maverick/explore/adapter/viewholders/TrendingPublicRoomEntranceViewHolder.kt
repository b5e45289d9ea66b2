/*
 * Row that opens the explore public room screen, with the whole row as one click target. A tap is
 * logged and accepted only if more than 500 ms have passed since the row's last recorded click. An
 * accepted tap then asks HomeNavigator to follow the global action to the public room fragment.
 */
package com.maverick.explore.adapter.viewholders

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.markClickTime
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import community.banner.HomeNavigator
import kotlinx.android.extensions.LayoutContainer

class TrendingPublicRoomEntranceViewHolder(
    parent: ViewGroup,
    val context: Context = parent.context,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_trending_public_room_entrance, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {
    init {
        val clickView = itemView
        // Ignores repeated clicks within 500 ms
        clickView.setOnClickListener {
            ClickLogUtil.log(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // Example: last click at 800 ms, so a tap at 1200 is ignored and a tap at 1400
            // navigates. A Checkable row always passes.
            if (ClickTimeTracker.elapsedSinceLastClick(clickView, uptimeMillis) > 500L || clickView is Checkable) {
                clickView.markClickTime(uptimeMillis)
                // Navigation goes through HomeNavigator with a global action id, so this row needs
                // no listener to move to the public room screen.
                HomeNavigator.navigateMain(R.id.action_global_explore_public_room_fragment)
            }
        }
    }
}
