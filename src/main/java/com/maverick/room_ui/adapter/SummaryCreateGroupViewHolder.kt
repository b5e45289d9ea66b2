/*
 * Builds the create group row of the room summary. The whole item view is clickable and forwards a
 * click to SummaryClickListener.onCreateGroupClick. The private listener class logs each click and
 * can vibrate before and after it. It drops clicks that come too soon after the last accepted one
 * on the same view.
 */
package com.maverick.room_ui.adapter

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class SummaryCreateGroupViewHolder(
    private val parent: ViewGroup,
    private val summaryClickListener: SummaryClickListener,
    itemView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_summary_create_group,
        parent,
        false,
        "class SummaryCreateGroup\u2026Click()\n        }\n    }\n}"
    )
) : BaseViewHolder(itemView) {

    init {
        itemView.setOnClickListener(object : CreateGroupClickListener(vibrateBeforeClick = false) {
            override fun handleClick() {
                summaryClickListener.onCreateGroupClick()
            }
        })
    }

    /**
     * With the defaults, a click is accepted only when more than 500 ms have passed since the last
     * one, and there is no vibration after it. Subclasses put their action in handleClick.
     */
    private open class CreateGroupClickListener constructor(
        private val vibrateBeforeClick: Boolean,
        private val minIntervalMs: Long = 500L,
        private val vibrateAfterClick: Boolean = false
    ) : View.OnClickListener {
        
        open fun handleClick() {
        }

        override fun onClick(view: View) {
            ClickLogUtil.logDeduplicatedAppCapture(view, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBeforeClick) {
                vibrate()
            }
            val clickTime = SystemClock.uptimeMillis()
            // Checkable views skip the interval check. For other views, a reported 300 ms since
            // the last click is not above 500, so nothing happens.
            if (ClickTimeTracker.elapsedSinceLastClick(view, clickTime) > minIntervalMs
                || view is Checkable
            ) {
                ViewExtCalls.markClicked(view, clickTime)
                if (vibrateAfterClick) {
                    vibrate()
                }
                handleClick()
            }
        }
    }

}
