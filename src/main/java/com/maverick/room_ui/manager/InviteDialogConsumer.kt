/*
 * Opens the invite-room dialog in the room fragment container found in the manager's fragmentView,
 * always passing arg_upload_contacts_required as true. The !! throws a NullPointerException if
 * fragmentView is null or has no such container.
 */
package com.maverick.room_ui.manager

import androidx.core.os.bundleOf
import com.maverick.lobby.R
import com.maverick.room_ui.widget.RoomFragmentContainerView
import io.reactivex.functions.Consumer

internal class InviteDialogConsumer(private val manager: RoomViewActionManagerImpl): Consumer<Boolean> {
    override fun accept(uploadContactsRequired: Boolean) {
        manager.fragmentView?.findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)!!
            .showInviteRoomDialogFragment(
                bundleOf(
                    "arg_upload_contacts_required" to true
                )
            )
    }
}
