package com.maverick.group

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.common.room.repository.RoomRepository
import com.maverick.group.fragment.CreateGroupFromRoomFragment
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

/**
 * The room summary's create-group row opens the group maker with the room's people; picking them makes the group
 * on the stand-in. Its JVM's only test: the stay in the room is counted by the heartbeat of the first test.
 */
@RunWith(RobolectricTestRunner::class)
class CreateGroupFromRoomTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun summaryCreateGroupRowMakesAGroupOfTheRoomsPeople() {
        // Roy starts a private room from the room creator (the floating card's room seats a welcome robot, whose seat a
        // leave photographs instead of showing the summary; Explore's public room offers no create-group row)
        val activity = TestBackend.openMain("Roy")
        val roy = UserManager.getCurrentUser().uid
        val roomId = TestScreens.startRoomFromTheCreator(activity).roomManager.roomId
        // Roy invites Bob and Cid, who drop in on their phones and leave again
        val guests = listOf(TestBackend.signUp("Bob"), TestBackend.signUp("Cid"))
        for (guest in guests) {
            runBlocking { RoomRepository().inviteUser(guest.user.uid, roomId) }
            call(guest, "GET", "room/Join", "room_id=$roomId")
            call(guest, "GET", "room/Leave", "room_id=$roomId")
        }
        assertTrue("stay counted", TestBackend.idleUntil { RoomModule.service.getRoomMetaData(roomId).roomStayingDuration >= 1 })
        ShadowChoreographer.setPaused(true)
        activity.findViewById<View>(R.id.imageLeaveRoom).performClick()
        assertTrue("summary", TestBackend.idleUntil { TestBackend.shownIn(activity, R.id.navHostForMain) is RoomSummaryFragment })
        val summary = TestBackend.shownIn(activity, R.id.navHostForMain)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val rowAt = { (0 until summary.adapter!!.itemCount).firstOrNull { summary.adapter!!.getItemViewType(it) == 10 } }
        assertTrue("create-group row", TestBackend.idleUntil { rowAt() != null })
        // the user taps the create-group row
        val adapter = summary.adapter!!
        val holder = adapter.createViewHolder(summary, 10).also { adapter.bindViewHolder(it, rowAt()!!) }
        holder.itemView.performClick()
        assertTrue("group maker", TestBackend.idleUntil { TestBackend.shownIn(activity, R.id.navHostForOverlay) is CreateGroupFromRoomFragment })
        val maker = TestBackend.shownIn(activity, R.id.navHostForOverlay) as CreateGroupFromRoomFragment
        assertTrue(maker.isResumed)
        // it lists Bob and Cid; the user picks both and taps done
        val list = maker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue("people listed", TestBackend.idleUntil { list.adapter!!.itemCount >= 2 })
        list.layOut()
        for (i in 0 until 2) list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.viewChoseGroupParent).performClick()
        maker.requireView().findViewById<View>(R.id.textDone).performClick()
        // the stand-in has Roy's new group with Bob and Cid in it
        assertTrue("group made", TestBackend.idleUntil {
            LobbyProto.GroupList.parseFrom(call(guests[0], "GET", "group/MutualGroupList", "user_id=" + guests[1].user.uid))
                .groupsList.any { it.hostId == roy }
        })
    }
}
