package com.maverick.room_ui

import android.content.Intent
import android.view.View
import com.maverick.base.component.ApiResult
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.util.UserManager
import com.maverick.common.room.repository.RoomRepository
import com.maverick.home.fragment.GameRoomCreatorFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.main.activity.MainActivity
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.soundcloud.service.SoundCloudPlayerService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A signed-in user starts a room from the room creator: the room screen comes up with the user seated. */
@RunWith(RobolectricTestRunner::class)
class RoomJoinTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }

        /** Starts a room the way the room creator's start button does and returns the room screen. */
        fun startRoom(activity: MainActivity): RoomFragment {
            val uid = UserManager.getCurrentUser().uid
            shadowOf(activity.application).grantPermissions(*IRoomUIProvider.permissionsToRequest)
            // Robolectric connects a bound service only when given one; the room binds the SoundCloud player as Android would
            val player = Intent(activity, SoundCloudPlayerService::class.java)
            shadowOf(activity.application).setComponentNameAndServiceForBindServiceForIntent(
                player, player.component, Robolectric.setupService(SoundCloudPlayerService::class.java).onBind(player))
            RoomUIModule.service.launchRoomByCreator(activity, uid, false)
            TestBackend.idle(2)
            val creator = TestBackend.shownIn(activity, R.id.navHostForMain) as GameRoomCreatorFragment
            creator.childFragmentManager.fragments.last().requireView().findViewById<View>(R.id.viewCreateRoom).performClick()
            TestBackend.idleUntil { (TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment)?.isResumed == true }

            val shown = TestBackend.shownIn(activity, R.id.navHostForRoom)
            assertTrue("room screen: $shown", shown is RoomFragment && shown.isResumed)
            return shown as RoomFragment
        }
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
