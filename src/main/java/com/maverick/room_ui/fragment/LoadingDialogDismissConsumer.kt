package com.maverick.room_ui.fragment

import io.reactivex.functions.Consumer as e_2
import app.event.RoomMatchedEvent

/**
 * Dismisses the loading dialog as soon as a room match arrives.
 */
class LoadingDialogDismissConsumer(private val fragment: RoomFragment) : e_2<RoomMatchedEvent> {
    override fun accept(it: RoomMatchedEvent) {
        with(fragment) {
            viewActionManager.lobbyProgressDialog.dismiss()
        }
    }
}
