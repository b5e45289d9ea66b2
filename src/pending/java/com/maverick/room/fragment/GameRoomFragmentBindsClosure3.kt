/*
 * Handles the SoundCloud-mode toggle for a bound RoomViewActionManager: enabling stops YouTube
 * playback and closes an open media panel, then the mode views are refreshed.
 */
package com.maverick.room.fragment

import com.maverick.room.manager.RoomViewActionManager
import kotlin.jvm.internal.FunctionReferenceImpl

class GameRoomFragmentBindsClosure3(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    RoomViewActionManager::class.java, "onSwitchToSoundCloudMode",
    "onSwitchToSoundCloudMode(Z)V",
    0
), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val manager = boundReceiver as RoomViewActionManager
        // Unlike the YouTube handler, disabling posts no reset event and only refreshes the views.
        if (p1 as Boolean) {
            manager.youTubeController?.stop()
            if (manager.mediaPanel.isShowing()) {
                manager.mediaPanel.dismiss()
            }
        }
        manager.updateModeViews()
        return Unit
    }
}
