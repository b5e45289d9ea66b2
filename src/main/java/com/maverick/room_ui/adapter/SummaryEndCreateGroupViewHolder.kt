/*
 * Holds the end-of-summary item and its create-group button; accepted taps go to the summary click
 * listener, and binding only passes the position to the base holder.
 */
package com.maverick.room_ui.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.lastClickTime
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import app.roomitem.SectionItem

open class SummaryEndCreateGroupViewHolder(val containerView: View, private val summaryClickListener: SummaryClickListener) :
    BaseViewHolder(containerView) {
    /**
     * The click listener is set once, when the holder is built, so it stays with the holder when
     * it is rebound.
     */
    init {
        val textRoomEndCreateGroup = itemView.findViewById<TextView>(R.id.textRoomEndCreateGroup)
        // Ignores repeated taps within 500 ms unless the view is checkable
        textRoomEndCreateGroup.setOnClickListener { view ->
            ClickLogUtil.log(view, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // Uptime is read once and used both for this check and for the stored tap time; if the
            // tracker reports 300 ms the tap is dropped, and 600 ms lets it through.
            if (ClickTimeTracker.elapsedSinceLastClick(textRoomEndCreateGroup, uptimeMillis) > 500L ||
                textRoomEndCreateGroup is Checkable
            ) {
                // Only accepted taps update the time.
                textRoomEndCreateGroup.lastClickTime = uptimeMillis
                summaryClickListener.onCreateGroupClick()
            }
        }
    }

    open fun bindSummary(item: SectionItem, position: Int) {
        super.bindTo(position)
    }
}
