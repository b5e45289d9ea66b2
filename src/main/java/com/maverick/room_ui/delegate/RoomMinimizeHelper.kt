/*
 * Minimizes the room screen by leaving YouTube full screen, refreshing the screen-sharing state,
 * then posting a minimize event on the bus that carries keepAudio.
 */
package com.maverick.room_ui.delegate

import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.sharescreen.ext.updateSharingState

object RoomMinimizeHelper {
    fun minimizeRoom(fragment: RoomFragment, keepAudio: Boolean = true){
        //退出全屏模式
        fragment.roomActionManager.youTubePlayerUiController?.viewYouTubePlayer?.exitFullScreen()
        // When either controller is null, the null-checked call skips that step and minimizing
        // still goes on.
        fragment.roomActionManager.shareScreenUiController?.apply { this.updateSharingState() }
        // keepAudio defaults to true, so callers that leave it out keep the audio.
        RxBus.getInstance().bus.onNext(RoomMinimizeEvent(true, keepAudio))
    }
}

/**
 * Lets the room screen and its back handlers minimize with `minimizeRoom()`.
 */
fun RoomFragment.minimizeRoom(keepAudio: Boolean = true) = RoomMinimizeHelper.minimizeRoom(this, keepAudio)
