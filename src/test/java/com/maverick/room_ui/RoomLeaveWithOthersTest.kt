package com.maverick.room_ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.maverick.base.modules.RoomModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.main.activity.MainActivity
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.fragment.RoomMenuDialogFragment
import com.maverick.base.thirdparty.RxBus
import app.event.RoomSeatEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import com.maverick.base.kotlin_ext.mainHandler

/**
 * Leave, with others seated, starts the room's group photo (which stops early on this host: no EGL, no encoder)
 * and then leaves the room; the others' room goes on.
 */
@RunWith(RobolectricTestRunner::class)
class RoomLeaveWithOthersTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @After
    fun tearDown() = TestScreens.leaveRoomAndSignOut()

    private fun roomOnServer(who: LobbyProto.EnumResponse, roomId: String) =
        LobbyProto.RoomPB.parseFrom(call(who, "GET", "room/RoomInfo", "room_id=$roomId"))

    /** A finger's press and release on [view] at ([x], [y]). */
    private fun tap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Lena takes a seat in [roomScreen]'s room, and my app has handled her seat's notice.
     */
    private fun seatLena(lena: LobbyProto.EnumResponse, roomScreen: RoomFragment) {
        var noticed = false
        val notices = RxBus.getInstance().toObservable(RoomSeatEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { if (it.uid == lena.user.uid) noticed = true }
        call(lena, "GET", "room/Join", "room_id=${roomScreen.roomManager.roomId}&seat_type=1")
        assertTrue("Lena seated", TestBackend.idleUntil { noticed && roomScreen.roomManager.allSeats.count() > 1 })
        notices.dispose()
    }

    /**
     * Taps Leave in the room's footer, and my app is then out of the room. A seat menu that shows covers the room, so
     * its Cancel closes it first; a footer that does not show is shown by a tap on the room.
     */
    private fun tapLeave(activity: MainActivity) {
        val roomScreen = TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment
        val room = roomScreen.requireView()
        TestBackend.idle(1)
        roomScreen.parentFragmentManager.findFragmentByTag(RoomMenuDialogFragment.getTag())?.let { menu ->
            assertTrue("menu's Cancel", TestBackend.idleUntil {
                menu.view?.findViewById<View>(R.id.viewCancel)?.let { it.isShown && it.width > 0 && it.hasOnClickListeners() } == true
            })
            tap(menu.requireView().findViewById(R.id.viewCancel), 5f, 5f)
            assertTrue("menu closed", TestBackend.idleUntil {
                roomScreen.parentFragmentManager.findFragmentByTag(RoomMenuDialogFragment.getTag()) == null
            })
        }
        if (room.findViewById<View>(R.id.viewRoomFooter).alpha < 1f) tapRoomBesideTheSeats(room)
        val leave = room.findViewById<View>(R.id.imageLeaveRoom)
        assertTrue("Leave shows", leave.isShown && leave.width > 0)
        // the room's summary animates without end: frames come only as the clock is moved
        ShadowChoreographer.setPaused(true)
        tap(leave, 5f, 5f)
        assertTrue("out of the room", TestBackend.idleUntil {
            !RoomModule.service.isInActiveRoom() && TestBackend.shownIn(activity, R.id.navHostForRoom) !is RoomFragment
        })
    }

    /**
     * Taps the room where neither a seat (which opens its menu) nor the footer's or header's place is: the room's video
     * place between the header and the seats, or else the room between the seats and the footer. This shows the footer.
     */
    private fun tapRoomBesideTheSeats(room: View) {
        val seats = room.findViewById<ViewGroup>(R.id.recyclerViewElements)
        val lowestSeat = seats.top + seats.children.maxOf { it.bottom }
        val (from, to) = listOf(room.findViewById<View>(R.id.viewRoomHeader).bottom to seats.top,
            lowestSeat to room.findViewById<View>(R.id.viewRoomFooter).top).maxBy { it.second - it.first }
        assertTrue("room beside the seats", to - from > 20)
        tap(room.findViewById(R.id.viewRoomContainer), seats.width / 2f, (from + to) / 2f)
        TestBackend.idle(1)
    }

    @Test
    fun theHostLeavingWhileLenaSpeaksPassesHerTheRoom() {
        val activity = TestBackend.openMain("Nadia")
        val roomScreen = RoomJoinTest.startRoom(activity)
        val roomId = roomScreen.roomManager.roomId
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        val lena = TestBackend.signUp("Lena")
        runBlocking { RoomRepository().inviteUser(lena.user.uid, roomId) }
        seatLena(lena, roomScreen)
        tapLeave(activity)
        val room = roomOnServer(lena, roomId)
        assertEquals(lena.user.uid, room.hostUserId)
        assertEquals(listOf(lena.user.uid), room.seatsList.map { it.user.uid })
    }

    @Test
    fun aSpeakerLeavingLeavesTheHostInTheRoom() {
        val lena = TestBackend.signUp("Lena")
        val roomId = LobbyProto.RoomPB.parseFrom(call(lena, "GET", "room/Create")).roomId
        val nadia = TestBackend.signUp("Nadia")
        val activity = TestScreens.openMainAs(nadia)
        TestScreens.allowRoomPermissionsAndPlayer(activity)
        RoomModule.service.joinRoomWithRejoinCheck(activity, activity.lifecycleScope, 0L, roomId, onJoinSuccess = {}, onJoinFailed = {})
        assertTrue("in Lena's room", TestBackend.idleUntil { RoomModule.service.isInActiveRoom() })
        // Nadia asks to speak and Lena lets her
        call(nadia, "POST", "room/RoomSpeakApply", "room_id=$roomId")
        call(lena, "POST", "room/ApplyToSpeakAccept", "user_id=${nadia.user.uid}")
        assertTrue("Nadia speaks", TestBackend.idleUntil { RoomModule.service.isMyRoleSpeaker() })
        tapLeave(activity)
        val room = roomOnServer(lena, roomId)
        assertEquals(lena.user.uid, room.hostUserId)
        assertEquals(listOf(lena.user.uid), room.seatsList.map { it.user.uid })
    }

    @Test
    fun leavingTheRoomKeepsWorkOtherPartsQueuedOnTheMainHandler() {
        val activity = TestBackend.openMain("Nadia")
        val roomScreen = RoomJoinTest.startRoom(activity)
        val roomId = roomScreen.roomManager.roomId
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        val lena = TestBackend.signUp("Lena")
        runBlocking { RoomRepository().inviteUser(lena.user.uid, roomId) }
        seatLena(lena, roomScreen)
        // work another part of the app has queued on the app's shared main handler, due well after the leave
        val queued = Runnable {}
        mainHandler.postDelayed(queued, 3_600_000L)
        tapLeave(activity)
        // tapLeave waits until the room screen is gone, which destroys it
        assertTrue("other work still queued", mainHandler.hasCallbacks(queued))
    }
}
