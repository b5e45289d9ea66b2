/*
 * Declares the listener that room code calls back for connection, mic, speaking level, seat,
 * camera, role, user list, message and room state changes. Some callbacks take raw ids and values,
 * others one event object or a LobbyProto.RoomPB. Every method except onRoomChatCountChanged is
 * abstract, so an implementer must override all of them. That one has an empty default body and
 * can be left out.
 */
package app.room

import app.event.GroupUserLeftEvent
import app.event.KickedEvent
import app.event.LockRoomEvent
import app.event.MqttFailureEvent
import app.event.RoomSeatEvent
import app.event.RoomUpdateEvent
import app.event.SeatChangedEvent
import app.event.UpdateRoomBackgroundEvent
import app.lobby.event.RoomHostChangedEvent
import app.lobby.event.RoomInfoRefreshFailedEvent
import app.roomitem.VolumeInfo
import com.maverick.base.proto.LobbyProto

import java.util.ArrayList

interface RoomCallback {
    fun onConnected()
    fun onMicStateChanged(uid: Long, muted: Boolean)
    fun onRoomInfo(evt: RoomInfoRefreshFailedEvent)
    fun onUserJoined(evt: GroupUserLeftEvent)
    fun onUserLeft(evt: RoomHostChangedEvent)
    fun onSpeakingChanged(uid: Long, seatNum: Int, level: Int)
    fun onSeatUpdated(evt: KickedEvent)
    fun onSeatTaken(uid: Long, seatNum: Int)
    /**
     * The uid here is an Int, while the other uid parameters are Long.
     */
    fun onSeatLeft(uid: Int)
    fun onRoomClosed(evt: MqttFailureEvent)
    fun onRoomStatus(evt: SeatChangedEvent)
    /**
     * Implementers receive a java.util.ArrayList, which they can modify.
     */
    fun onUsersList(users: ArrayList<VolumeInfo>)
    fun onMessage(evt: RoomUpdateEvent)
    fun onGiftReceived(evt: UpdateRoomBackgroundEvent)
    fun onReaction(evt: LockRoomEvent)
    fun onEmojiReceived(evt: RoomSeatEvent)
    fun onMuteAllChanged(lockedMic: Boolean)
    fun onCameraChanged(uid: Long, open: Boolean)
    fun onLeaveRoom()
    fun onVolumeChanged(volume: Int)
    fun onRoomUpdated(room: LobbyProto.RoomPB)
    fun onRoleChanged(uid: Long, role: Int)
    fun onRoomReset()

    /** The number of unread room chat messages changed to [count]; optional for a callback. */
    fun onRoomChatCountChanged(count: Int) {}
}
