package com.maverick.room

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.utils.popwin.PopInviteToRoomActivity
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import com.maverick.room_ui.RoomJoinTest
import com.maverick.room_ui.adapter.RoomElementsAdapter
import com.maverick.room_ui.fragment.MediaCtrlPanelDialogFragment
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.sharescreen.lib.ScreenSharingClient
import com.maverick.soundcloud.service.SoundCloudPlayerService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

/*
 * The room's core, each job in its own class: surefire gives each class its own JVM, and the app's
 * heartbeat and room statics serve only the first test of a JVM.
 */

/** Grants what the room asks for and binds its SoundCloud player, as Android would. */
private fun roomReady(activity: MainActivity) {
    shadowOf(activity.application).grantPermissions(*IRoomUIProvider.permissionsToRequest)
    val player = Intent(activity, SoundCloudPlayerService::class.java)
    shadowOf(activity.application).setComponentNameAndServiceForBindServiceForIntent(
        player, player.component, Robolectric.setupService(SoundCloudPlayerService::class.java).onBind(player))
}

private fun mqttUp() {
    LoginUtil.doSthSuccessLogin(2)
    assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
}

/** Bob's room, started on his phone. */
private fun bobsRoom(bob: LobbyProto.EnumResponse): String =
    LobbyProto.RoomPB.parseFrom(call(bob, "GET", "room/Create")).roomId

private fun room(activity: MainActivity): RoomFragment? =
    TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment

private fun <T : View> find(root: View, type: Class<T>): List<T> = when {
    type.isInstance(root) -> listOf(type.cast(root)!!)
    root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), type) }
    else -> emptyList()
}

/** Another user joining my room gets a seat in it through the room's JOIN event. */
@RunWith(RobolectricTestRunner::class)
class RoomCoreTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun someoneJoiningMyRoomGetsASeat() {
        val activity = TestBackend.openMain("Rae")
        val room = RoomJoinTest.startRoom(activity)
        mqttUp()
        val bob = TestBackend.signUp("Bob")
        runBlocking { RoomRepository().inviteUser(bob.user.uid, room.roomManager.roomId) }
        call(bob, "GET", "room/Join", "room_id=${room.roomManager.roomId}")
        // the room's JOIN event seats Bob in the list the seat views are bound from (the room's host view has no
        // height here, so the list lays out no seat views to look at)
        assertTrue("Bob seated", TestBackend.idleUntil { RoomModule.service.isUserInMyRoom(bob.user.uid) })
        val seats = find(room.requireView(), RecyclerView::class.java).mapNotNull { it.adapter as? RoomElementsAdapter }
        assertTrue(seats.any { list -> list.items.any { it is Seat && it.nickname == "Bob" } })
    }
}

/** The host kicking me (KICKED event) takes my app out of the room. */
@RunWith(RobolectricTestRunner::class)
class RoomCoreKickTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun theHostKickingMeTakesMeOutOfTheRoom() {
        val activity = TestBackend.openMain("Rae")
        roomReady(activity)
        mqttUp()
        val bob = TestBackend.signUp("Bob")
        val roomId = bobsRoom(bob)
        RoomModule.service.joinRoomWithRejoinCheck(activity, activity.lifecycleScope, 0L, roomId,
            onJoinSuccess = {}, onJoinFailed = {})
        assertTrue("in Bob's room", TestBackend.idleUntil { room(activity)?.isResumed == true && RoomModule.service.isInActiveRoom() })
        call(bob, "GET", "room/Kick", "room_id=$roomId&user_id=${UserManager.getCurrentUser().uid}")
        assertTrue("out of the room", TestBackend.idleUntil { !RoomModule.service.isInActiveRoom() && room(activity) == null })
    }
}

/** The app started again while its user is still seated reopens that room (MainActivityExt). */
@RunWith(RobolectricTestRunner::class)
class RoomCoreRejoinTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun startingTheAppWhileSeatedReopensTheRoom() {
        val bob = TestBackend.signUp("Bob")
        val roomId = bobsRoom(bob)
        // Rae was seated in Bob's room when her app went away
        val rae = TestBackend.signUp("Rae")
        LoginUtil.handleLoginUserInfo(Response.success(rae), 3)
        call(rae, "GET", "room/Join", "room_id=$roomId")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        roomReady(activity)
        assertTrue("room reopened", TestBackend.idleUntil { room(activity)?.isResumed == true })
        assertEquals(roomId, room(activity)!!.roomManager.roomId)
    }
}

/** A friend's invitation pops up and its answer button takes me into the friend's room. */
@RunWith(RobolectricTestRunner::class)
class RoomCoreInviteTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun anInvitationTakesMeIntoMyFriendsRoom() {
        val activity = TestBackend.openMain("Rae")
        roomReady(activity)
        mqttUp()
        val bob = TestBackend.signUp("Bob")
        val roomId = bobsRoom(bob)
        call(bob, "POST", "room/InviteUser", "room_id=$roomId&user_id=${UserManager.getCurrentUser().uid}")
        assertTrue("invite popup", TestBackend.idleUntil {
            shadowOf(activity.application).peekNextStartedActivity()?.component?.className == PopInviteToRoomActivity::class.java.name
        })
        val pop = Robolectric.buildActivity(PopInviteToRoomActivity::class.java, shadowOf(activity.application).nextStartedActivity).setup().get()
        pop.findViewById<View>(R.id.textAnswer).performClick()
        assertTrue("in Bob's room", TestBackend.idleUntil { room(activity)?.isResumed == true })
        assertEquals(roomId, room(activity)!!.roomManager.roomId)
    }
}

/** Screen sharing started from the room's media panel runs a sharing session in the room's channel. */
@RunWith(RobolectricTestRunner::class)
class RoomCoreShareScreenTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun screenShareFromTheMediaPanelStartsSharing() {
        val activity = TestBackend.openMain("Rae")
        val room = RoomJoinTest.startRoom(activity)
        room.requireView().findViewById<View>(R.id.viewMediaGroup).performClick()
        assertTrue("media panel", TestBackend.idleUntil {
            room.parentFragmentManager.findFragmentByTag(MediaCtrlPanelDialogFragment.TAG)?.isResumed == true
        })
        val panel = room.parentFragmentManager.findFragmentByTag(MediaCtrlPanelDialogFragment.TAG)!!
        panel.requireView().findViewById<View>(R.id.viewScreenShare).performClick()
        assertTrue("sharing", TestBackend.idleUntil { room.shareScreenViewModel.isSharing })
        assertTrue(RoomModule.service.isScreenSharingByMe())
        assertTrue(ScreenSharingClient.service != null)
    }
}

/** The room footer's camera button puts my seat into video chat. */
@RunWith(RobolectricTestRunner::class)
class RoomCoreVideoChatTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun cameraButtonStartsMyVideoChat() {
        val activity = TestBackend.openMain("Rae")
        val room = RoomJoinTest.startRoom(activity)
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.CAMERA)
        assertTrue(!RoomModule.service.isLocalUserInVideoChat())
        room.requireView().findViewById<View>(R.id.imageVideoChat).performClick()
        assertTrue("in video chat", TestBackend.idleUntil { RoomModule.service.isLocalUserInVideoChat() })
    }
}
