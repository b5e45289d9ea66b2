/*
 * Handles the YouTube-mode toggle for a bound RoomViewActionManager. Turning it on stops
 * SoundCloud playback and closes the media panel; turning it off posts a ModeResetEvent on RxBus.
 * The mode views are refreshed in both cases.
 */
package com.maverick.room.fragment

import com.maverick.base.thirdparty.RxBus
import com.maverick.room.manager.RoomViewActionManager
import kotlin.jvm.internal.FunctionReferenceImpl
import mc.ModeResetEvent

class GameRoomFragmentBindsClosure2(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    RoomViewActionManager::class.java,
    "onSwitchToYouTubeMode",
    "onSwitchToYouTubeMode(Z)V",
    0
), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val manager = boundReceiver as RoomViewActionManager
        if (p1 as Boolean) {
            // Skipped when no SoundCloud controller exists.
            manager.soundCloudController?.stop()
            if (manager.mediaPanel.isShowing()) {
                manager.mediaPanel.dismiss()
            }
        } else {
            RxBus.getInstance().bus.onNext(ModeResetEvent())
        }
        manager.updateModeViews()
        return Unit
    }
}
