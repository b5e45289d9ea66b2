/*
 * Rx predicate that passes each RoomDisplayEvent only while videoChatType is "genuine"; the
 * event's contents are never inspected.
 */
package com.maverick.videochat.controller

import com.maverick.base.modules.room.RoomDisplayEvent
import io.reactivex.functions.Predicate

class GenuineDisplayEventFilter(private val videoChatController: VideoChatUiController) : Predicate<RoomDisplayEvent>{

    override fun test(obj: RoomDisplayEvent): Boolean {
        return videoChatController.videoChatType == "genuine"
    }
}
