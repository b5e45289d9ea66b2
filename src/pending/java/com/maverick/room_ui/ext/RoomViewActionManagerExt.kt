/*
 * Room-screen helpers on RoomViewActionManagerImpl. One seats ghost users by fetching each one and
 * posting a RoomSeatEvent on RxBus. One opens the invite dialog by itself once. Two leave the
 * room: one when another client has taken over, and one when the room id is blank, then navigate
 * up.
 */
package com.maverick.room_ui.ext

import android.Manifest
import androidx.lifecycle.lifecycleScope
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import app.event.RoomSeatEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import community.banner.HomeNavigator

internal fun RoomViewActionManagerImpl.addGhostsToRoom() {
    // Ghosts are only added to the user's own room.
    if (!roomManager2.isInMyRoom()) return
    // Parsing runs in map before forEach, so one non-numeric entry throws and no ghost at all is
    // fetched; the catch below swallows it.
    try {
        val myRtcUid = RoomModule.getService().broadcasterId
        // For example, "12, 34,56" with broadcaster id 34 fetches users 12 and 56.
        roomManager2.retrieveGhostRtcUids()
            .split(",")
            .map { it.trim().toInt() }
            .filter { it != myRtcUid }
            .forEach {
                // Each fetch result is delivered through an observe call tied to fragment2.
                fragment2.observe(
                    ghostRepository().fetchGhostUser(
                        it,
                        roomManager2.getRoomId()
                    )
                ) { user ->
                    val seat = LobbyProto.SeatPB.newBuilder()
                        .also { seat ->
                            seat.user = user
                            // The current time in milliseconds becomes the seat's sequence id.
                            seat.seqId = System.currentTimeMillis()
                            seat.seatType = 1
                        }.build()

                    // The event carries a copy of the current room proto with its seat replaced by
                    // the ghost's seat.
                    val roomPb = LobbyProto.RoomPB.newBuilder(getRoomPb())
                        .also { room ->
                            room.seat = seat
                        }
                        .build()

                    // The ghost record is looked up by the uid widened to Long, and it is marked
                    // even when no event follows.
                    roomManager2.ghostRecords[it.toLong()]?.let { ghost ->
                        ghost.withSeatGiven = true
                    }

                    // A user with a blank uid is not announced.
                    if (user.uid.isNotBlank()) {
                        RxBus.getInstance().post(RoomSeatEvent(roomPb, user))
                    }
                }
            }
    } catch (e: Throwable) {
        // A malformed ghost uid list is ignored
    }
}

internal fun RoomViewActionManagerImpl.launchGameRoomInviteDialogAutomatically() {
    // The dialog is only considered with record-audio permission and on a RoomFragment.
    if (PermissionRequest(fragment2)
            .hasPermission(Manifest.permission.RECORD_AUDIO)
    ) {
        (fragment2 as? RoomFragment)?.apply {
            // The wait happens after resume, so the conditions below reflect the room half a
            // second later.
            lifecycleScope.launchWhenResumed {

                // Wait briefly before deciding whether to open the invite dialog
                delay(500)

                // All five must hold: the room is not minimized, the dialog has not been opened
                // before, seatCount is exactly 1, and the room is neither a welcome party nor a
                // pop-up party room.
                val shouldOpenInviteDialog =
                    (!roomManager2.isRoomMinimized()
                            && !(arguments?.getBoolean("arg_invite_dialog_opened") ?: false)
                            && roomManager2.seatCount == 1
                            && !roomManager2.isWelcomePartyRoom()
                            && !roomManager2.isPopUpPartyRoom())

                if (shouldOpenInviteDialog) {
                    // The flag is set before opening, so a later resume will not open the dialog
                    // again.
                    arguments?.putBoolean("arg_invite_dialog_opened", true)
                    this@launchGameRoomInviteDialogAutomatically.openInviteDialog()
                }

            }
        }
    }
}

// Leaves the room without notifying other clients once another client has taken over
internal fun RoomViewActionManagerImpl.leaveRoomWhenCurrentClientTakenOver() {
    // Both conditions must hold, so a room that is not active is left alone.
    if (RoomModule.getService().isInRemoteClientRoom() && RoomModule.getService().isInActiveRoom()) {
        fragment2.lifecycleScope.launch {
            // Other clients are not notified of this leave.
            val config = LeaveRoomConfig.Builder().notifyOtherClients(false).build()

            // Only a failed leave navigates up here; success does nothing more in this method.
            roomManager2.leaveRoom(
                config,
                onError = { HomeNavigator.getRoomNavController().navigateUp() }
            )
        }
    }
}

internal fun RoomViewActionManagerImpl.navigateUpIfRoomInvalid() {
    // A blank room id means the room is invalid.
    if (roomManager2.getRoomId().isBlank()) {
        // One lambda serves both outcomes, so the screen is closed whether or not the leave
        // succeeds.
        val navigateUp = {
            HomeNavigator.getRoomNavController().navigateUp()
        }

        fragment2.lifecycleScope.launch {
            roomManager2.leaveRoom(
                onSuccess = {
                    navigateUp()
                },
                onError = {
                    navigateUp()
                }
            )
        }
    }
}
