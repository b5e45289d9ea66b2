/*
 * Shows the chat message carried by a show-message event in a confirm-only dialog with blue text
 * color.
 */
package com.maverick.room_ui.fragment

import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.lobby.R
import groupevent.ShowMessageEvent
import io.reactivex.functions.Consumer

class ShowMessageDialogConsumer(private val fragment: RoomFragment) :
    Consumer<ShowMessageEvent> {
    override fun accept(t: ShowMessageEvent) {
        // The fragment must be attached, or the !! on its null context throws.
        CommonConfirmOnlySubtitleDialog(fragment.context).showDialog(
            t.response.chat.message, color = fragment.context!!.getColor(R.color.colorBlue)
        )
    }
}
