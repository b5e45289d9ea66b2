package com.maverick.room.manager

import app.event.RoomMediaSync

class RoomNameMatchFilter(private val roomManager: RoomManagerImpl) : io.reactivex.functions.Predicate<Any> {

    override fun test(item: Any): Boolean {
        val pb: RoomMediaSync = item as RoomMediaSync
        // A blank room id would match every topic, so it is rejected before the segment check.
        return roomManager.roomId.isNotBlank() && pb.topic.split("/").contains(roomManager.roomId)
    }
}
