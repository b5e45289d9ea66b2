package com.maverick.room

import androidx.lifecycle.lifecycleScope
import app.lobby.event.RoomHostChangedEvent
import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.login.LoginUtil
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.main.activity.MainActivity
import com.maverick.room_ui.fragment.RoomFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/*
 * Room events the server pushes while my app sits in someone else's room, each job in its own class (one JVM per
 * class: the app's room statics serve only the first test of a JVM).
 */

private fun room(activity: MainActivity): RoomFragment? =
    TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment

/** Signed in with MQTT up, my app joins a room Bob has started on his phone; gives Bob and the room id. */
private fun inBobsRoom(activity: MainActivity): Pair<LobbyProto.EnumResponse, String> {
    TestScreens.allowRoomPermissionsAndPlayer(activity)
    LoginUtil.doSthSuccessLogin(2)
    assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
    val bob = TestBackend.signUp("Bob")
    val roomId = LobbyProto.RoomPB.parseFrom(call(bob, "GET", "room/Create")).roomId
    RoomModule.service.joinRoomWithRejoinCheck(activity, activity.lifecycleScope, 0L, roomId,
        onJoinSuccess = {}, onJoinFailed = {})
    assertTrue("in Bob's room", TestBackend.idleUntil { room(activity)?.isResumed == true && RoomModule.service.isInActiveRoom() })
    return bob to roomId
}

/** Room events the server sends my app while it sits in Bob's room, each caused by Bob on his phone. */
@RunWith(RobolectricTestRunner::class)
class RoomEventsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @After
    fun tearDown() = TestScreens.leaveRoomAndSignOut()

    /** The host leaving passes the host seat to me (CHANGE_SEAT): my app takes the host role. */
    @Test
    fun theHostLeavingMakesMeTheHost() {
        val activity = TestBackend.openMain("Rae")
        val (bob, _) = inBobsRoom(activity)
        assertFalse(RoomModule.service.isMyRoleHost())
        call(bob, "GET", "room/Leave")
        assertTrue("I host now", TestBackend.idleUntil { RoomModule.service.isMyRoleHost() })
        assertTrue(room(activity)?.isResumed == true)
    }

    /** The host setting a new room background (ROOM_BACKGROUND_UPDATE) shows it in my room. */
    @Test
    fun theHostsNewBackgroundShowsInMyRoom() {
        val activity = TestBackend.openMain("Rae")
        val (bob, _) = inBobsRoom(activity)
        val url = TestBackend.server.baseUrl() + "files/beach.jpg"
        call(bob, "POST", "room/SetRoomBackground", "background=$url")
        assertTrue("background shown", TestBackend.idleUntil { room(activity)!!.roomManager.room.background == url })
    }

    /** The host locking the room (ROOM_JOIN_LOCK_UPDATE) takes my app, a guest, out of it. */
    @Test
    fun theHostLockingTheRoomTakesMeOut() {
        val activity = TestBackend.openMain("Rae")
        val (bob, _) = inBobsRoom(activity)
        call(bob, "GET", "room/SwitchRoomPrivacy", "room_privacy=1&disable_team_up=0")
        assertTrue("out of the room", TestBackend.idleUntil { !RoomModule.service.isInActiveRoom() && room(activity) == null })
    }
}

/** My app reads the room's host on the heartbeat and announces it (RoomHostChangedEvent) once, not twice. */
@RunWith(RobolectricTestRunner::class)
class RoomHostEventsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @After
    fun tearDown() = TestScreens.leaveRoomAndSignOut()

    @Test
    fun theRoomsHostIsAnnouncedOnce() {
        val seen = mutableListOf<String>()
        val sub = RxBus.getInstance().toObservable(RoomHostChangedEvent::class.java).subscribe { seen += it.hostUserId }
        try {
            val activity = TestBackend.openMain("Rae")
            val (bob, _) = inBobsRoom(activity)
            assertTrue("Bob announced as host", TestBackend.idleUntil { bob.user.uid in seen })
            TestBackend.idle(2)
            assertEquals(1, seen.count { it == bob.user.uid })
        } finally {
            sub.dispose()
        }
    }
}
