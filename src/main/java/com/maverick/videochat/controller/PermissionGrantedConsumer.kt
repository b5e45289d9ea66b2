/*
 * When a permission result arrives as true and videoChatType is "genuine", local video chat is
 * started and then resumed, in that order; a denial or any other chat type does nothing.
 */
package com.maverick.videochat.controller

import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class PermissionGrantedConsumer(private val videoChatController: VideoChatUiController): Consumer<Boolean>{
    override fun accept(grant: Boolean) {
        if (grant && videoChatController.videoChatType == "genuine") {
            LogUtil.debugWithTag("VideoChatUiController", "openLocalVideoChat")
            videoChatController.startLocalVideoChat()
            videoChatController.resumeLocalVideoChat()
        }
    }
}
