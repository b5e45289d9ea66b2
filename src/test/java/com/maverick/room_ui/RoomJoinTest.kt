package com.maverick.room_ui

import com.maverick.base.component.ApiResult
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.UserManager
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.main.activity.MainActivity
import com.maverick.room_ui.fragment.RoomFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A signed-in user starts a room from the floating start-my-room card: the room screen comes up with the user seated. */
@RunWith(RobolectricTestRunner::class)
class RoomJoinTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }

        /** Starts a room from the floating start-my-room card, as a user does, and returns the room screen. */
        fun startRoom(activity: MainActivity): RoomFragment = TestScreens.tapStartMyRoom(activity)
    }

    @Test
    fun startButtonOpensTheRoomWithTheUserSeated() {
        val activity = TestBackend.openMain("Rae")
        val uid = UserManager.getCurrentUser().uid
        val shown = startRoom(activity)
        val roomId = shown.roomManager.roomId
        assertTrue(RoomModule.service.isUserInMyRoom(uid))
        val onServer = runBlocking { RoomRepository().fetchRoomInfo(roomId) }
        assertTrue("server room: $onServer", onServer is ApiResult.Success && onServer.data.seatsList.any { it.user.uid == uid })
    }
}
