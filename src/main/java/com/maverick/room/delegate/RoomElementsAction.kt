/*
 * Contract for room seat handling: adding, selecting, moving, updating and removing seats,
 * heartbeat state updates, and opening a room. The seat-change methods take a refresh callback
 * that runs after the change.
 */
package com.maverick.room.delegate

import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.HeartBeatEvent
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.room.manager.RoomUiDelegate

interface RoomElementsAction {
    
    fun clearRoom()
    
    fun onRoomStateUpdated(event: HeartBeatEvent)
    
    fun getSeatView(seat: Seat): ConstraintLayout?
    
    fun onSeatAdded(it: Seat)
    
    fun onSeatSelected(it: Seat)
    
    /**
     * The default refresh callbacks here and below redraw every seat, while removeSeat defaults to
     * onSeatRemoved for the seat it removed.
     */
    fun updateSeat(it: Seat, refreshView: (Seat) -> Unit = { refreshSeats() })
    
    fun updateSeats(seats: List<Seat>, refreshView: (List<Seat>) -> Unit = { refreshSeats() })
    
    fun onSeatLeft(it: Seat)
    
    fun refreshSeats()
    
    fun moveSeat(it: Seat, refreshView: (Seat) -> Unit = { refreshSeats() })
    
    fun onSeatRemoved(it: Seat)
    
    fun removeSeat(it: Seat, refreshView: (Seat) -> Unit = this::onSeatRemoved)
    
    fun openRoom(room: LobbyProto.RoomPB, openCall: () -> Unit)
    
    fun getRoomViewActionManager(): RoomUiDelegate
}
