/*
 * On every RoomMatchedEvent, dismisses the lobby progress dialog held by the fragment's view
 * action manager, without reading the event.
 */
package com.maverick.room_ui.fragment

import io.reactivex.functions.Consumer
import app.event.RoomMatchedEvent

class LoadingDialogDismissConsumer(private val fragment: RoomFragment) : Consumer<RoomMatchedEvent> {
    override fun accept(it: RoomMatchedEvent) {
        with(fragment) {
            viewActionManager.lobbyProgressDialog.dismiss()
        }
    }
}
