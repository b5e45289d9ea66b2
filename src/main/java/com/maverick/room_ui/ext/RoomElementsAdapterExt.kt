/*
 * Holds two helpers for RoomElementsAdapter item views. updateConstraintDimensionRatio fills in
 * the adapter's seat helper (a SpeakerSpanSizer) through a callback, asks it for a speaker
 * dimension ratio, and writes that ratio into the parent ConstraintLayout only when it differs.
 * updateRippleDrawable adds or clears the touch ripple foreground on visible seat views. It uses
 * adapter.scale to remember the room header's last alpha, so it only acts when that alpha moves
 * onto or off 1. Both helpers catch every Throwable.
 */
package com.maverick.room_ui.ext

import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.SeatShapedElement
import com.maverick.lobby.R
import com.maverick.room.utils.SpeakerSpanSizer
import com.maverick.room_ui.adapter.AddSpeakerViewHolder
import com.maverick.room_ui.adapter.RoomElementsAdapter
import com.maverick.room_ui.adapter.SpeakerViewHolder
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.room_ui.widget.RoomBodyView
import com.maverick.room_ui.widget.RoomHeaderView
import com.maverick.videochat.widget.VideoChatCanvasView

/**
 * The default configuration takes the seats from the room manager and the width from the room body
 * view, and it uses the seat count as availableHeight. A different filler can be passed for other
 * layouts.
 */
fun updateConstraintDimensionRatio(
    adapter: RoomElementsAdapter,
    parent: View,
    itemView: View,
    data: SeatShapedElement,
    onConfiguration: (SpeakerSpanSizer) -> Unit = {
        it.seats = adapter.roomManager.speakerSeats
        it.screenWidth = (adapter.roomViewActionManager as RoomViewActionManagerImpl).fragmentView!!.findViewById<RoomBodyView>(R.id.viewRoomBody).width
        it.availableHeight = adapter.roomViewActionManager.getSeatCount()
        it.spanStrategy = adapter.roomManager.spanSizeStrategy
    }
) {
    try {
        // Must run before computeSpeakerSize, which reads the sizer fields set here.
        onConfiguration(adapter.roomViewActionManager.roomSeatHelper)
        // A parent that is not a ConstraintLayout throws here, so the catch below skips the
        // update.
        val layout = parent as ConstraintLayout
        val set = ConstraintSet()
        set.clone(layout)
        // Both ratios are strings, so the comparison below is textual.
        val oldRatio = set.getConstraint(itemView.id).layout.dimensionRatio
        val newRatio = adapter.roomViewActionManager.roomSeatHelper.computeSpeakerSize(data)
        // Skipping applyTo on an unchanged ratio avoids a needless relayout of the item.
        if (newRatio != oldRatio) {
            set.setDimensionRatio(itemView.id, newRatio)
            // also clears the layout's constraint set and requests a new layout
            set.applyTo(layout)
        }
    } catch (t: Throwable) {
        // Failures such as the cast or a null fragmentView are only logged, and the ratio stays as
        // it was.
        LogUtil.debugWithTag("span_size_log", "$t")
    }
}

fun updateRippleDrawable(adapter: RoomElementsAdapter) {
    try {
        // && binds tighter than ||, so this holds when the header alpha crossed onto or off 1
        // since the last call. For example, with scale 0.5 and alpha now 1 it runs, and with scale
        // 1 and alpha 1 it does nothing.
        if (
            (adapter.roomViewActionManager as RoomViewActionManagerImpl).fragmentView!!.findViewById<RoomHeaderView>(R.id.viewRoomHeader).alpha == 1f
            && adapter.scale != 1f
            || adapter.roomViewActionManager.fragmentView!!.findViewById<RoomHeaderView>(R.id.viewRoomHeader).alpha != 1f
            && adapter.scale == 1f
        ) {
            val layoutManager = adapter.recyclerView.layoutManager
            (layoutManager as? GridLayoutManager)?.let {
                // At full header alpha the view gets the theme's selectableItemBackground as its
                // foreground, and at any other alpha the foreground is cleared.
                val update: (View) -> Unit = { view ->
                    if (adapter.roomViewActionManager.fragmentView!!.findViewById<RoomHeaderView>(R.id.viewRoomHeader).alpha == 1f) {
                        val value = TypedValue()
                        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                        view.foreground = view.context.getDrawable(value.resourceId)
                    } else {
                        view.foreground = null
                    }
                }

                // This is the last index minus the first, not a count: positions 3..7 give 4, and
                // the loop 0..4 visits 5 holders.
                val visibleItemCount = it.findLastVisibleItemPosition() - it.findFirstVisibleItemPosition()

                if (visibleItemCount >= 0) {
                    for (i in 0..visibleItemCount) {
                        // Holders that are not laid out come back null and are skipped.
                        val holder = adapter.recyclerView.findViewHolderForLayoutPosition(it.findFirstVisibleItemPosition() + i)
                        if (holder != null) {
                            if (holder is SpeakerViewHolder) {
                                update(holder.containerView?.findViewById<View>(R.id.seatViewSpeaker)!!)
                                // The canvas view gets the same lambda so its own views follow the
                                // same rule.
                                holder.containerView?.findViewById<VideoChatCanvasView>(R.id.viewVideoChatCanvasForSpeaker)!!.updateRippleDrawable(update)
                            } else if (holder is AddSpeakerViewHolder) {
                                update(holder.containerView?.findViewById<View>(R.id.viewAddSpeaker)!!)
                            }
                        }
                    }
                }
            }
        }
        // Stored on every call, even when nothing was toggled, so the next call compares against
        // the latest alpha. Any exception in this function is silently dropped.
        adapter.scale = adapter.roomViewActionManager.fragmentView!!.findViewById<RoomHeaderView>(R.id.viewRoomHeader).alpha
    } catch (t: Throwable) {}
}
