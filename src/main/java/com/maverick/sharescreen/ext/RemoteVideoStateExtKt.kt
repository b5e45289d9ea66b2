/*
 * Maps a remote video state event onto share-screen state in the controller's view model and
 * returns a status code. Users broadcasting with the camera give -2, users without a seat give -3,
 * and any thrown error gives -1. Otherwise the new state value is returned. The starting and
 * decoding states make the user the active sharer through updateShareData, and may first stop this
 * device's own share. The failure, mute and offline states clear share data only when they come
 * from the room host, and the frozen state is only logged.
 */
package com.maverick.sharescreen.ext

import app.rtc.event.BroadcastConfig
import app.rtc.event.RemoteVideoStateChanged
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.sharescreen.controller.ShareScreenUiController

fun ShareScreenUiController.onRemoteVideoStateChanged(state: RemoteVideoStateChanged) = try {
    val uid = state.uid
    val newState = state.state
    val reason = state.reason

    // True when this device is screen sharing, the event's user is not the room host, and this
    // seat's userId matches viewModel.lastUserId. The two starting branches then call
    // stopSharing(false) before taking over the new share.
    fun Seat.requiredToEndMyScreenSharing() =
        isScreenSharingByMe2 && uid != roomHostUid && userId == viewModel.lastUserId

    when {
        // Camera broadcasts are filtered out first, so a camera stream never becomes share data.
        RoomModule.getService().isBroadcastingWithCamera(uid) -> {
            /**
            Not screen sharing, just not process
             **/
            -2
        }

        else -> {
            // An event for a user with no seat falls through to -3 without touching share data.
            viewModel.getSeat(uid)?.let { seat ->
                when (newState) {

                    1 -> {
                        LogUtil.debugWithTag(
                            ShareScreenUiController.tag,
                            "onRemoteVideoStateChanged STARTING roomHost: $hostNickname $roomHostUid $uid"
                        )
                        if (seat.requiredToEndMyScreenSharing())
                            viewModel.stopSharing(false)

                        // BroadcastConfig(true, uid) makes the event's user the broadcaster; for
                        // example, uid 42 in state 1 sets share data with broadcaster 42.
                        BroadcastConfig(true, uid).let {
                            viewModel.updateShareData(it)
                        }
                    }

                    2 -> {
                        LogUtil.debugWithTag(
                            ShareScreenUiController.tag,
                            "onRemoteVideoStateChanged DECODING roomHost: $hostNickname $roomHostUid $uid reason: $reason"
                        )
                        if (seat.requiredToEndMyScreenSharing())
                            viewModel.stopSharing(false)

                        // Reason 2 can still end a conflicting local share above, but it does not
                        // announce the user as broadcaster again.
                        if (reason != 2) {
                            BroadcastConfig(true, uid).let {
                                viewModel.updateShareData(it)
                            }
                        }
                    }

                    3 -> {
                        LogUtil.debugWithTag(
                            ShareScreenUiController.tag,
                            "onRemoteVideoStateChanged FROZEN roomHost: $hostNickname $roomHostUid $uid reason: $reason"
                        )
                    }

                    4 -> {
                        LogUtil.debugWithTag(
                            ShareScreenUiController.tag,
                            "onRemoteVideoStateChanged FAILED roomHost: $hostNickname $roomHostUid $uid reason: $reason"
                        )
                        // A failure only clears share data when it comes from the room host;
                        // notifyBackend = false marks this as an interruption rather than a
                        // finished share.
                        if (uid == roomHostUid) {
                            BroadcastConfig(false, broadcasterId = uid).let {
                                viewModel.updateShareData(
                                    it,
                                    notifyBackend = false
                                )
                            }
                        }
                    }
                    0 -> {
                        // Only reasons 5 and 7 act in state 0; any other reason does nothing and
                        // still returns 0.
                        when (reason) {
                            5 -> {
                                LogUtil.debugWithTag(
                                    ShareScreenUiController.tag,
                                    "onRemoteVideoStateChanged MUTED roomHost: $hostNickname $roomHostUid $uid"
                                )
                                // This follows the same host-only rule as the failure branch, so a
                                // muted stream from anyone else leaves share data alone.
                                if (uid == roomHostUid) {
                                    BroadcastConfig(false, broadcasterId = uid).let {
                                        viewModel.updateShareData(
                                            it,
                                            notifyBackend = false
                                        )
                                    }
                                }
                            }

                            7 -> {
                                LogUtil.debugWithTag(
                                    ShareScreenUiController.tag,
                                    "onRemoteVideoStateChanged OFFLINE roomHost: $hostNickname $roomHostUid $uid"
                                )
                                if (uid == roomHostUid) {
                                    BroadcastConfig(false, broadcasterId = uid).let {
                                        viewModel.updateShareData(
                                            it,
                                            notifyBackend = false
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // This is returned for every seated user, including states outside 0 to 4, which
                // match no branch and take no action.
                newState
            } ?: -3
        }
    }
} catch (e: Throwable) {
    -1
}
