/*
 * Passes each filtered sync event to every registered handler according to the item's track
 * status: 1 selects, 2 toggles, 3 refreshes, and any other status is ignored.
 */
package com.maverick.soundcloud.controller

import com.maverick.base.util.LogUtil
import app.event.RoomMediaSync
import io.reactivex.functions.Consumer

class SyncEventConsumer(private val controller: SoundCloudSyncController) : Consumer<RoomMediaSync> {
    override fun accept(
        mediaSync: RoomMediaSync,
    ) {
        LogUtil.info(controller.tag, "RoomMediaSync")
        // If a handler throws, such as a RemoteException from onToggle, the remaining handlers are
        // skipped. The error is only logged, so the subscription stays alive.
        val error = runCatching {
            controller.handlers.forEach { handler ->
                when (mediaSync.response.chat.mediaItem.track.trackStatus) {
                    1 -> {
                        handler.onSelect(mediaSync)
                    }
                    2 -> {
                        handler.onToggle(mediaSync)
                    }
                    3 -> {
                        handler.onRefresh(mediaSync)
                    }
                }
            }
        }.exceptionOrNull()
        if (error != null) {
            LogUtil.debugWithThread(
                controller.tag,
                "onSoundCloudSyncEvent with error: $error"
            )
        }
    }
}
