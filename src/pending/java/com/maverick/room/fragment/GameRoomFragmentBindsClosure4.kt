/*
 * Reacts to a SwitchToShareScreenMode event for a bound RoomViewActionManager. Enabling stops both
 * SoundCloud and YouTube playback; disabling stops the share-screen session through
 * ShareScreenHelper when a controller exists. The mode views are refreshed in both cases.
 */
package com.maverick.room.fragment

import com.maverick.room.manager.RoomViewActionManager
import kotlin.jvm.internal.FunctionReferenceImpl
import ph.ShareScreenHelper
import yc.SwitchToShareScreenMode

class GameRoomFragmentBindsClosure4(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    RoomViewActionManager::class.java,
    "onSwitchToShareScreenMode",
    "onSwitchToShareScreenMode(Lcom/maverick/common/sharescreen/event/SwitchToShareScreenMode;)V",
    0
), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val data = p1 as SwitchToShareScreenMode
        val manager = boundReceiver as RoomViewActionManager
        if (data.enable) {
            manager.soundCloudController?.stop()
            manager.youTubeController?.stop()
        } else {
            // Read once into a local so the null check and the stop call use the same controller.
            val shareScreenController = manager.shareScreenController
            if (shareScreenController != null) {
                ShareScreenHelper.stopShareScreen(shareScreenController)
            }
        }
        manager.updateModeViews()
        return Unit
    }
}
