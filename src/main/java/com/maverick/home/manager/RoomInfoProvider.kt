/*
 * Builds RoomState snapshots from RoomModule's service for the home screen. buildCurrentRoomInfo
 * copies the stored RoomPB and puts in the live seats, media, title and game. buildRemoteRoomInfo
 * wraps the remote client room as it is. Both mark the state expanded and index its seats by uid.
 */
package com.maverick.home.manager

import app.chat.toUserPb
import app.room.mode.RoomModeUtils
import app.roomitem.RoomState
import app.roomitem.SeatInfo
import com.maverick.base.modules.RoomModule
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager

object RoomInfoProvider {

    var cachedRoomId: String = ""

    /**
     * Returns the local room id when it is not blank. Otherwise it returns the remote client
     * room's id, or an empty string when neither exists.
     */
    fun getCurrentRoomId2(): String {
        return if (RoomModule.getService().getCurrentRoomId().isNotBlank()) {
            RoomModule.getService().getCurrentRoomId()
        } else {
            RoomModule.getService().getRemoteClientRoom()?.roomId.orEmpty()
        }
    }

    fun buildCurrentRoomInfo(): RoomState {
        val user = LobbyProto.UserPB.newBuilder(UserManager.getCurrentUser().toUserPb()).setUserStatus(7).build()
        val media = RoomModule.getService().roomPlayingMedia
        val occupied = RoomModule.getService().getCurrentRoomSeats().count()
        val roomBuilder = LobbyProto.RoomPB.newBuilder(RoomModule.getService().currentRoom ?: LobbyProto.RoomPB.getDefaultInstance())
        val totalSeats = RoomModule.getService().currentRoom?.seatsList?.size ?: 0
        // drop the stored seats so they can be replaced by the live ones
        if (totalSeats > 0) {
            // With no current room, totalSeats is 0. Otherwise, removing the last index once per
            // stored seat empties the list: for example, 4 seats remove indexes 3, 2, 1, then 0.
            repeat(totalSeats) {
                roomBuilder.removeSeats(roomBuilder.seatsList.size - 1)
            }
        }
        roomBuilder.mediaItem = media
        roomBuilder.seatingOccupied = occupied
        RoomModule.getService().getCurrentRoomSeats().forEach {
            // Inserting at the current size appends, which keeps the live seat order. Each element
            // must be a Seat or the cast throws.
            roomBuilder.addSeats(roomBuilder.seatsList.size, (it as Seat).raw)
        }
        roomBuilder.title = RoomModule.getService().getCurrentRoomTitle()
        val gameId = RoomModule.getService().getRoomGameId()
        roomBuilder.gameId = gameId.toString()
        roomBuilder.roomId = RoomModule.getService().getCurrentRoomId()
        roomBuilder.game = LobbyProto.GamePB.newBuilder().setGameId(gameId)
            .setGameType(RoomModule.getService().roomGameType).build()
        val room = roomBuilder.build()
        val roomState = RoomState(user, room).apply {
            expanded = true
            // Orders this entry by the live occupied-seat count.
            sortOrder = occupied
        }

        roomState.room.seatsList.forEach {
            // The map is keyed by uid, so when two seats share a uid only the later one is kept.
            roomState.seatsByUid[it.user.uid] = SeatInfo(it, RoomModeUtils.isAudienceOrSpeaker(it.user.relationship.toInt()))
        }

        return roomState
    }




    fun buildRemoteRoomInfo(): RoomState {
        val user = LobbyProto.UserPB.newBuilder(UserManager.getCurrentUser().toUserPb()).setUserStatus(7).build()
        // Without a remote room, the default instance gives no seats and zero occupancy.
        val room = RoomModule.getService().getRemoteClientRoom() ?: LobbyProto.RoomPB.getDefaultInstance()
        val roomState = RoomState(user, room).apply {
            expanded = true
            sortOrder = this.room.seatingOccupied
        }

        roomState.room.seatsList.forEach {
            roomState.seatsByUid[it.user.uid] = SeatInfo(it, RoomModeUtils.isAudienceOrSpeaker(it.user.relationship.toInt()))
        }


        return roomState
    }
}
