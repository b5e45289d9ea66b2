/*
 * Lets an AppBackFrontSwitchEvent through an Rx filter only while the controller's videoChatType
 * equals "genuine"; the event itself is not read.
 */
package com.maverick.videochat.controller

import com.maverick.base.event.AppBackFrontSwitchEvent
import io.reactivex.functions.Predicate

class AppBackFrontSwitchFilter(private val videoChatController: VideoChatUiController) : Predicate<AppBackFrontSwitchEvent>{
    override fun test(obj: AppBackFrontSwitchEvent): Boolean {
        return videoChatController.videoChatType == "genuine"
    }
}
