/*
 * Consumes heartbeat events and keeps the room screen in step with room state. Periodic jobs run
 * only on positive multiples of the event count: seat ticks, seat layout and mic state every 1000,
 * the welcome robot video every 2000, the overlay and orientation every 3000, and screen-share
 * cleanup every 5000. Element-list height, padding, nested scrolling and the auto-voicemail flag
 * are checked on every event, and the room container gets each event last.
 */
package com.maverick.room_ui.fragment

import android.content.res.Configuration
import android.view.View
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtil
import com.maverick.lobby.R
import com.maverick.mtask.impl.sendEndScreenSharingMsg
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room_ui.ext.refreshSeatLayout
import com.maverick.room_ui.ext.resetScreenShareState
import com.maverick.room_ui.ext.tickListener
import com.maverick.room_ui.ext.updateMicState
import com.maverick.room.widget.RoomConstraintLayout
import com.maverick.room_ui.widget.RoomMediaView
import com.maverick.room_ui.widget.RoomMiniInRoomOverlayView
import com.maverick.room_ui.widget.RoomRecyclerView
import io.reactivex.functions.Consumer

class RoomHeartBeatHandler(private val fragment: RoomFragment) : Consumer<HeartBeatEvent> {
    override fun accept(it: HeartBeatEvent) {
        val manager = fragment.viewActionManager

        // For example, count 30000 is a multiple of 1000, 2000, 3000 and 5000, so all four gated
        // blocks run in that event. Count 6000 runs only the 1000, 2000 and 3000 blocks.
        if (it.count % 1000 == 0 && it.count > 0) {
            manager.tickListener.onTick()
            manager.refreshSeatLayout()
        }

        if (it.count % 3000 == 0 && it.count > 0) {
            (manager.rootView?.findViewById<View>(R.id.viewRoomMiniOverlay) as RoomMiniInRoomOverlayView)
                .invalidateVolumeEffectWhenMuted()
            // Go back to portrait when not in full screen.
            val orientation = manager.hostActivity?.resources?.configuration?.orientation
            // Orientation must be landscape and full screen must be off before
            // requestedOrientation is set to 1.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE && !RoomModule.getService().isFullScreen()) {
                manager.hostActivity?.requestedOrientation = 1
            }
        }

        // This runs on the same counts as the first block, but after the 3000 block, so mic state
        // is updated after the orientation check.
        if (it.count % 1000 == 0 && it.count > 0) {
            manager.updateMicState()
        }

        if (it.count % 2000 == 0 && it.count > 0) {
            // A missing flag counts as not played, so while the flag is absent or false the
            // controller is started again on every 2000th count.
            val played = manager.seatFlags["room_state_played_robot_video_" + "robot_user_id_2"] ?: false
            if (!played) {
                val controller = manager.videoChatControllers["welcome_robot"]
                if (controller != null) {
                    LogUtil.d("RobotVideoPlaybackManager", "playWelcomePartyRobotVideoIfPossible")
                    controller.startLocalVideoChat()
                }
            }
        }

        if (it.count % 5000 == 0 && it.count > 0) {
            // This runs before the stale-id check below, so that check reads the view model after
            // the reset.
            manager.resetScreenShareState()
            // A share id is still set although no screen is shared any more: end that share.
            if (!manager.shareScreenViewModel.isSharing && StringUtil.isNotEmpty(manager.shareScreenViewModel.sharingId)) {
                sendEndScreenSharingMsg()
                // Clearing the id means the same share is not ended again on later 5000 counts.
                manager.shareScreenViewModel.sharingId = ""
            }
        }

        // Let the element list fill the room container below the media view.
        val currentHeight = (manager.rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView)
            .layoutParams.height
        // This runs on every event. For example, a 1800 px container with a 600 px media view
        // gives a target of 1200 px.
        val targetHeight = (manager.rootView?.findViewById<View>(R.id.viewRoomContainer) as RoomConstraintLayout).height -
            (manager.rootView?.findViewById<View>(R.id.viewRoomMedia) as RoomMediaView).height
        // Layout params are reassigned only when the height changes, because assigning them
        // requests a new layout.
        if (targetHeight != currentHeight) {
            val recyclerView = manager.rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView
            recyclerView.layoutParams = (manager.rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView)
                .layoutParams.apply { this.height = targetHeight }
        }

        // With a bottom bar the list gets 64dp of bottom padding, set only when it differs.
        // Without a bar the padding is zeroed on every event.
        if (manager.roomManager.hasBottomBar()) {
            if ((manager.rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView)
                    .paddingBottom != 64.dp
            ) {
                (manager.rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView)
                    .setPadding(0, 0, 0, 64.dp)
            }
        } else {
            (manager.rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView)
                .setPadding(0, 0, 0, 0)
        }

        var recyclerScrollable = (manager.rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView)
            .isRecyclerScrollable()
        // A bottom bar or nine or more seats forces scrolling on. For example, 9 seats gives true
        // even when isRecyclerScrollable returns false.
        if (manager.roomManager.hasBottomBar() || manager.roomManager.userSeats.count() >= 9) {
            recyclerScrollable = true
        }
        if ((manager.rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView)
                .isNestedScrollingEnabled != recyclerScrollable
        ) {
            (manager.rootView?.findViewById<View>(R.id.recyclerViewElements) as RoomRecyclerView)
                .isNestedScrollingEnabled = recyclerScrollable
        }

        if (manager.roomManager.userSeats.count() > 1 && manager.roomManager.isGridLayout()) {
            // nothing to update here
        }

        if (manager.roomManager.isAutoVoicemailEnabled() && !manager.roomManager.isAutoVoicemailStarted()) {
            if (manager.roomManager.userCount() == 1) {
                val roomManager = manager.roomManager
                // autoVoicemailTriggered makes the true value go out once. After it is set, later
                // events skip this branch.
                if (!roomManager.autoVoicemailTriggered && RoomManagerImpl.roomStateOf(roomManager.currentRoom()) == 4L) {
                    LogUtil.d("autovm", "isPreparingAutoVoicemail.set(true)")
                    roomManager.autoVoicemailTriggered = true
                    val preparing = manager.roomViewModel.isPreparingAutoVoicemail
                    val value = true
                    // LiveData setValue is allowed only on the main thread, so other threads use
                    // postValue, which delivers the value later.
                    if (isMainThread()) {
                        preparing.setValue(value)
                    } else {
                        preparing.postValue(value)
                    }
                }
            } else {
                // With any user count other than one, false is pushed on every event while the
                // outer condition holds. autoVoicemailTriggered is left unchanged.
                LogUtil.d("autovm", "isPreparingAutoVoicemail.set(false)")
                val preparing = manager.roomViewModel.isPreparingAutoVoicemail
                val value = false
                if (isMainThread()) {
                    preparing.setValue(value)
                } else {
                    preparing.postValue(value)
                }
            }
        }

        (manager.rootView?.findViewById<View>(R.id.viewRoomContainer) as RoomConstraintLayout)
            .onHeartBeatEvent(it)
    }
}
