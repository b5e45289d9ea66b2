/*
 * Handles a click on a speak-apply notification. If the room is minimized, it posts an event to
 * restore it; otherwise it leaves YouTube fullscreen and, while screen sharing, clears the shared
 * screen's fullscreen flag. Both paths then show the speak-apply dialog.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.SpeakApplyNotificationClickEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.youtube.controller.YouTubePlayerUiController

class SpeakApplyClickConsumer(private val fragment: RoomFragment): io.reactivex.functions.Consumer<SpeakApplyNotificationClickEvent> {
    override fun accept(it: SpeakApplyNotificationClickEvent?) {
        val viewActionManager: RoomViewActionManagerImpl = fragment.viewActionManager
        // A null event throws NullPointerException here.
        val event = it!!
        if (event.roomIsMin) {
            // The dialog below is shown right after this post, without waiting for the room to
            // reopen.
            RxBus.getInstance().bus.onNext(RoomMinimizeEvent(false))
        } else {
            // Either controller may be null, and its step is then skipped.
            val youTubeController: YouTubePlayerUiController? = viewActionManager.youTubePlayerUiController
            youTubeController?.viewYouTubePlayer?.exitFullScreen()
            val shareScreenController: ShareScreenUiController? = viewActionManager.shareScreenUiController
            // The shared screen leaves its fullscreen layout.
            if (shareScreenController?.isScreenSharing == true) {
                viewActionManager.shareScreenViewModel.enterFullscreen.value = false
            }
        }
        viewActionManager.dialogDisplayDelegate.showSpeakApplyDialog()
    }
}
