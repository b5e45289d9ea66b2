/*
 * Callbacks for the helper's updateListener. UpdateEventConsumer calls three of them, chosen by
 * update tag.
 */
package app.room.miniview

import app.event.RoomSeatEvent
import java.util.LinkedList

interface RoomMiniViewListener {
    fun onUpdateJoinRoom(speakerQueue: LinkedList<RoomSeatEvent>)
    fun onUpdateSpeaking()
    fun onUpdateRoomHost()
    fun onUpdateNobodySpeaking()
}
