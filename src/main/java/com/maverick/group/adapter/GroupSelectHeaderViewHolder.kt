/*
 * Header row of the group picker whose create-group button, drawn with a ripple background, sets
 * NewGroupChatViewModel.loadState to true when tapped. Each tap is logged first, then must pass a
 * 500 ms debounce against the last stored click time before the view model is told.
 */
package com.maverick.group.adapter

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.util.RippleUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.viewmodel.NewGroupChatViewModel
import com.maverick.lobby.R

class GroupSelectHeaderViewHolder(
    parent: ViewGroup,
    val newGroupChatViewModel: NewGroupChatViewModel,
    itemView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_group_select_header, parent, false,
        "class GroupSelectHeaderV\u2026 = true\n        }\n    }\n}"
    )
) : BaseViewHolder(itemView) {

    init {
        RippleUtil.applyRippleBackground(itemView.findViewById(R.id.viewCreateGroup), 12.0f)
        val viewCreateGroup = itemView.findViewById<View>(R.id.viewCreateGroup)
        val trackBeforeClick = false
        val trackAfterClick = false
        // Repeated taps within 500 ms are ignored unless the view is checkable
        viewCreateGroup.setOnClickListener {
            // Logging happens before the debounce check, so ignored taps are logged too.
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            if (trackBeforeClick) {
                trackClick()
            }
            val uptimeMillis = SystemClock.uptimeMillis()
            // Example: a tap at 1000 ms is accepted and its time stored; one at 1300 ms is ignored
            // and stores nothing; one at 1600 ms is 600 ms after the stored time and is accepted.
            if (ClickTimeTracker.elapsedSinceLastClick(viewCreateGroup, uptimeMillis) > 500L || viewCreateGroup is Checkable) {
                viewCreateGroup.setLastClickTime(uptimeMillis)
                if (trackAfterClick) {
                    trackClick()
                }
                newGroupChatViewModel.loadState.setValue(true)
            }
        }
    }
}
