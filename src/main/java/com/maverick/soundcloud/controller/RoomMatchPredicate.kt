package com.maverick.soundcloud.controller

import com.maverick.base.modules.RoomModule
import app.event.RoomMediaSync
import io.reactivex.functions.Predicate

class RoomMatchPredicate(private val controller: SoundCloudSyncController) : Predicate<RoomMediaSync> {
    override fun test(mediaSync: RoomMediaSync): Boolean {
        val topic: String = mediaSync.topic
        //Talk about group
        return if (topic.startsWith("group/")) {
            if (RoomModule.getService().currentRoom?.groupId.isNullOrBlank()) {
                return false
            }
            // The id is matched against whole topic segments, so an id that is a prefix of another id
            // does not match that other topic.
            topic.split("/").contains(RoomModule.getService().currentRoom?.groupId ?: "")
        } else {
            if (RoomModule.getService().currentRoom?.roomId.isNullOrBlank()) {
                return false
            }
            val r = RoomModule.getService().currentRoom?.roomId
            topic.split("/").contains(r ?: "")
        }
    }
}
