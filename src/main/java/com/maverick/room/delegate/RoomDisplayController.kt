/*
 * Contract for showing, hiding and restoring the room view. It holds the current display mode and
 * a LiveData of display events for observers.
 */
package com.maverick.room.delegate

import androidx.lifecycle.MutableLiveData
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room.RoomDisplayMode

interface RoomDisplayController {
    val displayMode: RoomDisplayMode
    val displayEvents: MutableLiveData<RoomDisplayEvent>
    
    fun setDisplayMode(mode: RoomDisplayMode, animate: Boolean = true)
    fun showRoomView()
    fun onDisplayHide()
    fun hideRoomView()
    fun onDisplayEvent(event: RoomDisplayEvent)
    fun onDisplayStart()
    fun restoreDisplay()
}
