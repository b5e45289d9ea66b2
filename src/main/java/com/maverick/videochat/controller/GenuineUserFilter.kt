/*
 * Lets a heartbeat event through only while the controller's video chat type equals "genuine"; the
 * event itself is not inspected.
 */
package com.maverick.videochat.controller

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Predicate

class GenuineUserFilter(private val controller: VideoChatUiController) :
    Predicate<HeartBeatEvent> {

    override fun test(p1: HeartBeatEvent): Boolean =
        controller.videoChatType == "genuine"
}
