/*
 * Keeps the shared last-played media type and last screen-share broadcaster id in CommonModule in
 * step with screen-share broadcasts. An enabled event from a different positive broadcaster, while
 * the type is 3, resets the type to 0. A disabled event resets type 3 to 0. Afterwards, an enabled
 * event with a type other than 3 sets the type to 3 and stores the broadcaster id. It also
 * launches syncShareScreenState on the app scope, and accept returns before that sync finishes.
 */
package com.maverick.room.manager

import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.modules.CommonModule
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import app.rtc.event.BroadcastConfig

class ShareScreenModeHandler(private val roomManager: RoomManagerImpl) : Consumer<BroadcastConfig> {
    override fun accept(event: BroadcastConfig) {
        val chatDelegate = roomManager.chatDelegate
        LogUtil.info(
            "RoomChatManagerDelegate",
            "onSwitchToShareScreenMode()---   share = ${event.enabled} && " +
                " openUid = ${event.broadcasterId} &&  " +
                "lastPlayMediaType = ${CommonModule.service.getLastPlayMediaType()} &&  " +
                "lastBroadcasterId = ${CommonModule.service.getLastShareScreenBroadcasterId()}"
        )
        if (event.enabled) {
            // Example: stored id 5, type 3, event id 7 gives a reset to 0, so the final block
            // stores 7 and syncs again; event id 5 leaves type 3, and no resync happens.
            if (CommonModule.service.getLastShareScreenBroadcasterId() > 0 &&
                event.broadcasterId > 0 &&
                CommonModule.service.getLastPlayMediaType() == 3 &&
                CommonModule.service.getLastShareScreenBroadcasterId() != event.broadcasterId
            ) {
                CommonModule.service.setLastPlayMediaType(0)
                LogUtil.info(
                    "RoomChatManagerDelegate",
                    "onSwitchToShareScreenMode()---   aaa setLastPlayMediaType " +
                        "MEDIA_TYPE_NONE_VALUE"
                )
            } else {
                LogUtil.info(
                    "RoomChatManagerDelegate",
                    "onSwitchToShareScreenMode()---   aaa else"
                )
            }
        } else {
            // The stored broadcaster id is left unchanged here, and the final block is skipped
            // because enabled is false.
            if (CommonModule.service.getLastPlayMediaType() == 3) {
                CommonModule.service.setLastPlayMediaType(0)
                LogUtil.info(
                    "RoomChatManagerDelegate",
                    "onSwitchToShareScreenMode()---   bbb " +
                        "setLastPlayMediaType MEDIA_TYPE_NONE_VALUE"
                )
            } else {
                LogUtil.info(
                    "RoomChatManagerDelegate",
                    "onSwitchToShareScreenMode()---   bbb else"
                )
            }
        }
        LogUtil.info(
            "RoomChatManagerDelegate",
            "onSwitchToShareScreenMode()---  lastBroadcasterId = " +
                "${CommonModule.service.getLastShareScreenBroadcasterId()}"
        )
        // This check comes after the branches above, because the reset to 0 is what lets a new
        // broadcaster pass it.
        if (CommonModule.service.getLastPlayMediaType() != 3 && event.enabled) {
            CommonModule.service.setLastPlayMediaType(3)
            CommonModule.service.setLastShareScreenBroadcasterId(event.broadcasterId)
            appScope().launch {
                chatDelegate.syncShareScreenState()
            }
        }
    }
}
