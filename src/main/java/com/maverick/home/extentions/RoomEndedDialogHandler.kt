/*
 * Consumer for room update events that shows a confirm dialog with the room-ended text in blue.
 * The dialog is skipped when the current room is a popup party or a roulette room.
 */
package com.maverick.home.extentions

import com.maverick.base.kotlin_ext.getText
import com.maverick.base.modules.RoomModule
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.home.fragment.HomeFragment
import com.maverick.lobby.R
import app.event.RoomUpdateEvent
import io.reactivex.functions.Consumer

internal class RoomEndedDialogHandler(private val homeFragment: HomeFragment) : Consumer<RoomUpdateEvent> {
    override fun accept(t: RoomUpdateEvent) {
        val isPopUpRoom = RoomModule.getService().isCurrentRoomPopupParty()
        val isRouletteRoom = RoomModule.getService().isRouletteRoom()
        if (!isPopUpRoom && !isRouletteRoom) {
            // requireContext throws IllegalStateException when the fragment has no context, and
            // nothing in this method catches it.
            CommonConfirmOnlySubtitleDialog(homeFragment.requireContext())
                .showDialog(
                    getText(homeFragment.requireContext(), R.string.room_ended_popup),
                    textColor = homeFragment.requireContext().getColor(R.color.colorBlue)
                )
        }
    }
}
