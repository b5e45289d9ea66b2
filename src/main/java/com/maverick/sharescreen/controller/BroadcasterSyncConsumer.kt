/*
 * Casts each emission to RoomMediaSync and passes the uid of its chat media item's user to the
 * view model's syncScreenShareBroadcaster.
 */
package com.maverick.sharescreen.controller

import app.event.RoomMediaSync
import io.reactivex.functions.Consumer

class BroadcasterSyncConsumer(private val controller: ShareScreenUiController) : Consumer<Any?> {
    override fun accept(p0: Any?) {
        controller.viewModel.syncScreenShareBroadcaster((p0 as RoomMediaSync).response.chat.mediaItem.user.uid)
    }
}
