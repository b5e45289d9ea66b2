/*
 * Feeds a RecyclerView with up to nine speaker seats, each shown through a
 * FloatingSpeakerViewHolder. At construction, items is set from the room manager's roomElements.
 * speakerSeats re-filters items on every access, so count, view type, stable id and binding all
 * read the same derived list. Callers reach a seat's cell by matching elementId inside
 * speakerSeats and asking the attached recyclerView for the holder at that layout position.
 * onSeatAdded rebinds that holder, and getSeatView returns its video canvas layout.
 */
package com.maverick.room_ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseAdapterWithoutLifecycleRecycler
import com.maverick.common.room.data.room_elements.RoomElement
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomElementsAction
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate

class RoomFloatingElementsAdapter(internal val roomViewActionManager: RoomUiDelegate) :
    BaseAdapterWithoutLifecycleRecycler<RoomElement>(),
    RoomElementsAction {

    override fun getRoomViewActionManager(): RoomUiDelegate = roomViewActionManager

    companion object {
        val TAG by lazy { javaClass.canonicalName }
    }

    init {
        items = roomViewActionManager.roomManager.roomElements
    }

    /**
     * indexOfFirst yields -1 when the seat is not among the speaker seats. Only a
     * FloatingSpeakerViewHolder is rebound, and any throwable from the lookup or the bind is
     * swallowed.
     */
    override fun onSeatAdded(seat: Seat) {
        try {
            val index = speakerSeats.indexOfFirst { it.elementId == seat.elementId }
            val viewHolder =
                recyclerView.findViewHolderForLayoutPosition(index)
            if (viewHolder is FloatingSpeakerViewHolder) {
                viewHolder.bindSeat(seat)
            }
        } catch (t: Throwable) {
        }
    }

    /**
     * Returns the holder's viewVideoChatCanvasForSpeaker layout. It returns null when the lookup
     * throws or when the holder at the seat's index is not a FloatingSpeakerViewHolder.
     */
    override fun getSeatView(seat: Seat): ConstraintLayout? {
        val index = speakerSeats.indexOfFirst { it.elementId == seat.elementId }
        val viewHolder = try {
            recyclerView.findViewHolderForLayoutPosition(index)
        } catch (t: Throwable) {
            null
        }
        var view: ConstraintLayout? = null
        if (viewHolder is FloatingSpeakerViewHolder) {
            view =
                viewHolder.containerView.findViewById<ConstraintLayout>(R.id.viewVideoChatCanvasForSpeaker)
        } else {
            LogUtil.debugWithTag(
                TAG,
                "viewholder not initialized for seat ${seat.nickname}"
            )
        }
        LogUtil.debugWithTag("mock", "getVideoCanvasForSeat ${seat.userId} $view")
        return view
    }

    override fun moveSeat(seat: Seat, callback: (Seat) -> Unit) {

    }

    override fun updateSeats(data: List<Seat>, callback: (List<Seat>) -> Unit) {
    }

    override fun updateSeat(seat: Seat, callback: (Seat) -> Unit) {
    }

    override fun refreshSeats() {

    }

    override fun removeSeat(seat: Seat, callback: (Seat) -> Unit) {
    }

    override fun onSeatRemoved(seat: Seat) {
    }

    /**
     * speakerSeats holds only seats whose isSpeaker is true, so every valid position maps to view
     * type 0, the single type onCreateViewHolder inflates.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val roomElement = speakerSeats[position]) {
            is Seat -> {
                when {
                    roomElement.isSpeaker -> {
                        return 0
                    }
                    else -> throw IllegalStateException("unknown data type")
                }
            }
            else -> throw IllegalStateException("unknown data type")
        }
    }

    /**
     * The stable id is the elementId's Int hashCode widened to Long; for example, a hash of -5
     * becomes -5L. A seat keeps its id while its elementId is unchanged.
     */
    override fun getItemId(position: Int): Long {
        return speakerSeats[position].elementId.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads speakerSeats, the same list that counts and view types use.
        val roomElement = speakerSeats.getOrNull(position)
        when {
            // getOrNull guards a position past the end, since speakerSeats is rebuilt from items
            // on every call.
            roomElement == null -> {
                return
            }
            holder is FloatingSpeakerViewHolder -> {
                holder.bindSeat(roomElement)
            }
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_element_floating_speaker, parent, false
                )
                FloatingSpeakerViewHolder(view, this)
            }
            else -> throw IllegalStateException("unknown view type")
        }
    }

    override fun getItemCount(): Int {
        return speakerSeats.size
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        LogUtil.debugWithTag(
            TAG,
            "recyclerView (${recyclerView.width}, ${recyclerView.height}), visibility = " +
                "${recyclerView.isVisible}"
        )
    }

    override fun onSeatSelected(seat: Seat) {
    }

    override fun onSeatLeft(seat: Seat) {
    }

    override fun onRoomStateUpdated(event: HeartBeatEvent) {
    }

    /**
     * Skips the full refresh while RoomManagerImpl.isElementsRefreshing is set.
     */
    override fun clearRoom() {
        if (!RoomManagerImpl.isElementsRefreshing.get()) {
            this.notifyDataSetChanged()
        }
    }

    override fun openRoom(room: LobbyProto.RoomPB, callback: () -> Unit) {
    }

    /**
     * Recomputed on every read: keeps the Seat items whose isSpeaker is true, in items order,
     * capped at nine. For example, twelve speakers yield the first nine.
     */
    val speakerSeats: List<Seat>
        get() = items.filterIsInstance<Seat>().filter {
            it.isSpeaker
        }.take(9)
}
