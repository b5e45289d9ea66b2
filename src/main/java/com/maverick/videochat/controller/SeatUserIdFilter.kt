/*
 * Passes local video stream failure events only when UserManager reports the user in mySeat as the
 * current user; the event itself is never read.
 */
package com.maverick.videochat.controller

import com.maverick.base.util.UserManager
import io.reactivex.functions.Predicate
import app.rtc.event.LocalVideoStreamFailedEvent

class SeatUserIdFilter(private val videoChatController: VideoChatUiController) : Predicate<LocalVideoStreamFailedEvent> {

    override fun test(t: LocalVideoStreamFailedEvent): Boolean {
        return UserManager.isCurrentUser(videoChatController.roomBasicActions.mySeat?.userId ?: "")
    }
}
