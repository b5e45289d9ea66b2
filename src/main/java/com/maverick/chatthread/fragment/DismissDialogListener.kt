/*
 * Closes the list fragment's dialog, if any, once a room join succeeds; nothing happens while no
 * dialog is set.
 */
package com.maverick.chatthread.fragment

import io.reactivex.functions.Consumer
import app.lobby.event.JoinRoomSuccessEvent

class DismissDialogListener(val fragment: ChatThreadListFragment) : Consumer<JoinRoomSuccessEvent> {
    override fun accept(event: JoinRoomSuccessEvent) {
        fragment.dialog?.dismiss()
    }
}
