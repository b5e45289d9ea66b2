/*
 * Runs when the robot's video in the mock room ends. It turns the mock room off in preferences and
 * asks the room service to create a real room, checking for a rejoin first. On success it logs the
 * room entry, leaves the mock room and launches the new room with the mock manager's video and
 * invitee state. On failure it shows a connection error and leaves. After the request is made, it
 * waits 750 ms and removes any robot user from the mock room.
 */
package com.maverick.room.fragment

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.modules.RoomModule
import com.maverick.lobby.R
import f.glideWith
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import analytics.AmpTracker
import toast.ToastHelper

class MockGameRoomFragmentOnRobotVideoPlaybackCompletedClosure(
    private val fragment: MockGameRoomFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Cleared before the request, so the mock room stays off whatever the outcome.
        PreferenceUtils.setMockRoomEnabled(false)
        // With no current user, the active-video check uses -1 as the user id.
        RoomModule.service.createRoomWithRejoinCheck(
            fragment.context,
            fragment.glideWith(),
            3L,
            2,
            source = "InApp",
            enterActivity = "Signup_BestFriendRoom",
            callback = { room ->
                AmpTracker.trackEnterRoom(
                    "InApp",
                    "Signup_BestFriendRoom",
                    RoomAmpInfo.fromRoom(room)
                )
                fragment.onBackPressed()
                RoomModule.service.launchGameRoom(
                    fragment.context,
                    room,
                    activeVideo = fragment.roomManager.hasActiveVideo(UserManager.currentUser?.autoIncrement ?: -1L),
                    bffInviteeRole = fragment.roomManager.getBffInviteeRole(),
                    needQuiz = true,
                )
            },
            errorHandler = {
                ToastHelper.show(fragment.context, AppContextHolder.getInstance().getString(R.string.common_connection_failed))
                fragment.onBackPressed()
            },
        )

        // Suspends the calling coroutine for 750 ms before the robot is removed.
        delay(750)
        fragment.roomManager.removeAnyRobotUser()
    }
}
