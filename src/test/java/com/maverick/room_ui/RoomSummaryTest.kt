package com.maverick.room_ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.room_ui.fragment.RoomSummaryFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The app's heartbeat, started with the application, counts the seconds spent in a room; leaving after a stay
 * shows the room's summary, which offers to make a group of the room's people. Its JVM's
 * only test: the heartbeat's main-thread deliveries don't outlive one test application.
 */
@RunWith(RobolectricTestRunner::class)
class RoomSummaryTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun leavingAfterAStayShowsTheSummaryWithTheRoomsPeople() {
        // Roy starts a private room from the room creator (the floating card's room seats a welcome robot, whose seat a
        // leave photographs instead of showing the summary; Explore's public room offers no create-group row)
        val activity = TestBackend.openMain("Roy")
        val roomId = TestScreens.startRoomFromTheCreator(activity).roomManager.roomId
        // Roy invites Bob, who drops in on his phone and leaves again
        val bob = TestBackend.signUp("Bob")
        runBlocking { RoomRepository().inviteUser(bob.user.uid, roomId) }
        call(bob, "GET", "room/Join", "room_id=$roomId")
        call(bob, "GET", "room/Leave", "room_id=$roomId")
        assertTrue("stay counted", TestBackend.idleUntil { RoomModule.service.getRoomMetaData(roomId).roomStayingDuration >= 1 })

        // the summary's end animation runs without end: frames come only as the clock is moved
        ShadowChoreographer.setPaused(true)
        activity.findViewById<View>(R.id.imageLeaveRoom).performClick()
        assertTrue("summary", TestBackend.idleUntil { TestBackend.shownIn(activity, R.id.navHostForMain) is RoomSummaryFragment })
        assertTrue(!RoomModule.service.isInActiveRoom())
        // it lists Bob, who was in the room too
        val list = TestBackend.shownIn(activity, R.id.navHostForMain)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue("create-group row", TestBackend.idleUntil { (0 until list.adapter!!.itemCount).any { list.adapter!!.getItemViewType(it) == 10 } })
    }
}
