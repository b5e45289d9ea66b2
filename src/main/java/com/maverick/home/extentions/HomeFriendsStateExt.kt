package com.maverick.home.extentions

import app.roomitem.RoomState
import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.home.manager.HomeFriendsStateManager

/**
 * Takes the user out of the room entry with this id: drops their seat from the entry and from the
 * room's seat list. A room left with nobody known in it is removed from the list. index is the
 * caller's position hint; it is used only when the entry there has the same room id.
 */
fun removeUserFromRoom(roomId: String, uid: String, index: Int = -1) {
    val units = HomeFriendsStateManager.friendsPlayingUnits
    val position = if (index in units.indices && units[index].roomId == roomId) {
        index
    } else {
        units.indexOfFirst { it.roomId == roomId }
    }
    if (position < 0) return
    val roomState = units[position]
    val wasKnown = roomState.seatsByUid.remove(uid) != null
    val remainingSeats = roomState.room.seatsList.filter { it.user.uid != uid }
    if (remainingSeats.size != roomState.room.seatsCount || wasKnown) {
        roomState.room = RoomPB.newBuilder(roomState.room)
            .clearSeats()
            .addAllSeats(remainingSeats)
            .setSeatingOccupied(maxOf(0, roomState.room.seatingOccupied - 1))
            .build()
    }
    if (roomState.seatsByUid.isEmpty()) {
        units.removeAt(position)
    } else {
        updateRoomUserCount(roomState)
    }
    updateGroupRoom(roomState.roomGroupId, roomState.room)
}

/**
 * Keeps the room's occupied count at least as large as the members known to be in it, and makes
 * the entry's sort order (the member count the home list sorts rooms by) follow that count.
 */
fun updateRoomUserCount(roomState: RoomState) {
    val known = roomState.seatsByUid.size
    if (roomState.room.seatingOccupied < known) {
        roomState.room = RoomPB.newBuilder(roomState.room).setSeatingOccupied(known).build()
    }
    roomState.sortOrder = roomState.room.seatingOccupied
}

/**
 * Records the room under its group, replacing the stored copy with the same room id. Rooms
 * without a group are not kept; a room with nobody seated is dropped from its group.
 */
fun updateGroupRoom(groupId: String, room: RoomPB) {
    if (groupId.isBlank()) return
    val rooms = HomeFriendsStateManager.roomsByGroup.getOrPut(groupId) { ArrayList() }
    val index = rooms.indexOfFirst { it.roomId == room.roomId }
    val empty = room.roomId.isBlank() || (room.seatsCount == 0 && room.seatingOccupied == 0)
    when {
        empty && index >= 0 -> rooms.removeAt(index)
        empty -> Unit
        index >= 0 -> rooms[index] = room
        else -> rooms.add(room)
    }
}

/**
 * Points the user's online entry at the given room; a user without an entry is left out.
 */
fun updateOnlineRoom(uid: String, room: RoomPB) {
    val onlineData = HomeFriendsStateManager.onlineUserMap[uid] ?: return
    HomeFriendsStateManager.onlineUserMap[uid] = onlineData.copy(roomPB = room)
}
