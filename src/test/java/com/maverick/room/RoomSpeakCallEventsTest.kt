/*
 * Robolectric tests of speaking and calling in a room, run against the test backend with users
 * acting "on their phone" through direct calls to it. Each test signs in, starts or joins a room,
 * brings MQTT up and waits for the server's pushed event to change the app, polling with
 * TestBackend.idleUntil. hostingWith, speakerView and tapInTheSeatMenu form the host path: seat a
 * second user, lay out the seat list at 1080×1920 to find that user's speaker view, and act on it
 * through the seat menu. seatOnServer checks the server's own record after the app acts. The call
 * test reuses the group-room helpers from InviteInGroupRoomTest. After every test the room is left
 * and the user signed out.
 */
package com.maverick.room

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.roomitem.LobbyUserInfo
import com.maverick.base.kotlin_ext.isViewShown
import com.maverick.base.modules.call.CallState
import com.maverick.call.manager.RoomCallManager
import com.maverick.call.widget.RoomCallingsView
import com.maverick.invite.InviteInGroupRoomTest
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.utils.popwin.PopInviteToRoomSpeakActivity
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.room_ui.RoomJoinTest
import com.maverick.room_ui.adapter.RoomElementsAdapter
import com.maverick.room_ui.adapter.SpeakerViewHolder
import com.maverick.room_ui.fragment.ApplyToSpeakListDialogFragment
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.fragment.RoomMenuDialogFragment
import com.maverick.room_ui.widget.SeatOfSpeakerView
import com.maverick.room_ui.widget.tip.RoomNotification
import com.maverick.room_ui.widget.tip.RoomNotificationsView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * What the app shows when a listener asks me (the host) to speak, the host invites me to speak, or a user I called into my room
 * answers by joining it; and the host's speaker and host actions: accepting a request, moving a speaker down, making a host.
 */
@RunWith(RobolectricTestRunner::class)
class RoomSpeakCallEventsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // The backend is set up once for all tests in this class.
            TestBackend.use()
        }
    }

    @After
    fun leaveRoom() = TestScreens.leaveRoomAndSignOut()

    @Test
    fun aListenerAskingToSpeakShowsMeTheHostTheRequestNotice() {
        val activity = TestBackend.openMain("Rae")
        val room = RoomJoinTest.startRoom(activity)
        // Room events arrive over MQTT, so the app must be connected before Bob acts, or his
        // events would be missed.
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        // Bob, seated in Rae's room on his phone, asks her for the word
        val roomId = room.roomManager.roomId
        val bob = TestBackend.signUp("Bob")
        // Bob is invited first, and only then joins the room on the server.
        runBlocking { RoomRepository().inviteUser(bob.user.uid, roomId) }
        call(bob, "GET", "room/Join", "room_id=$roomId")
        // Polls until the JOIN event has put Bob's seat into the room manager, then idles two more
        // rounds so the views settle.
        assertTrue("Bob seated", TestBackend.idleUntil { room.roomManager.findSeatByUserId(bob.user.uid) != null })
        TestBackend.idle(2)
        // the room's notices, in its tip container
        val notices = room.requireView().findViewById<View>(R.id.viewRoomTipContainer)
            .findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
        // Checks that no request notice is shown before Bob asks, so the later notice can only
        // come from his request.
        assertTrue("no request yet", notices.findNotification(RoomNotification.SpeakApply()) == null)
        call(bob, "POST", "room/RoomSpeakApply", "room_id=$roomId")
        assertTrue("speak request notice", TestBackend.idleUntil {
            notices.findNotification(RoomNotification.SpeakApply()) != null
        })
    }

    @Test
    fun theHostInvitingMeToSpeakOpensTheInvitePopup() {
        // Bob starts a room on his phone; Rae enters it as a listener
        val bob = TestBackend.signUp("Bob")
        // Bob's room exists on the server before Rae's app starts, so she joins as a listener and
        // not as host.
        val roomId = LobbyProto.RoomPB.parseFrom(call(bob, "GET", "room/Create")).roomId
        val activity = TestBackend.openMain("Rae")
        TestScreens.allowRoomPermissionsAndPlayer(activity)
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        RoomModule.service.joinRoomWithRejoinCheck(activity, activity.lifecycleScope, 0L, roomId,
            onJoinSuccess = {}, onJoinFailed = {})
        // The room fragment must be resumed in the room nav host before Bob's invitation is sent.
        assertTrue("in Bob's room", TestBackend.idleUntil {
            (TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment)?.isResumed == true
        })
        // Bob, the host, invites her to speak
        call(bob, "POST", "room/InviteToSpeak", "user_id=${UserManager.getCurrentUser().uid}")
        // The invitation starts PopInviteToRoomSpeakActivity; peek leaves the intent queued so the
        // next line can take it.
        assertTrue("invite popup", TestBackend.idleUntil {
            shadowOf(activity).peekNextStartedActivity()?.component?.className == PopInviteToRoomSpeakActivity::class.java.name
        })
        val popup = Robolectric.buildActivity(PopInviteToRoomSpeakActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The popup reads the room id from the intent it was started with.
        assertEquals(roomId, popup.roomId)
        // The popup must stay open, waiting for an answer, and not close itself.
        assertTrue("popup stays", !popup.isFinishing)
    }

    /** My app hosts a room with MQTT up; [who] joins it on their phone with [seatType] (1 speaker, 2 audience). */
    private fun hostingWith(who: LobbyProto.EnumResponse, seatType: Int): RoomFragment {
        // My app, signed in as Marta, starts and hosts the room.
        val room = RoomJoinTest.startRoom(TestBackend.openMain("Marta"))
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        // The guest is invited first so the join that follows is accepted; seatType goes into the
        // join query as seat_type.
        runBlocking { RoomRepository().inviteUser(who.user.uid, room.roomManager.roomId) }
        call(who, "GET", "room/Join", "room_id=${room.roomManager.roomId}&seat_type=$seatType")
        // Returns only once the guest's seat has reached the room manager through the pushed
        // event.
        assertTrue("seated", TestBackend.idleUntil { room.roomManager.findSeatByUserId(who.user.uid) != null })
        return room
    }

    /**
     * Reads the room as a freshly signed-up user, so the seat comes from the server and not from
     * the app; single() fails unless exactly one seat belongs to uid.
     */
    private fun seatOnServer(roomId: String, uid: String) =
        LobbyProto.RoomPB.parseFrom(call(TestBackend.signUp("Sal"), "GET", "room/RoomInfo", "room_id=$roomId")).seatsList.single { it.user.uid == uid }

    /** The seat list's speaker view of [uid] (laid out at a phone's size), or null. */
    private fun speakerView(room: RoomFragment, uid: String): SeatOfSpeakerView? {
        val seats = room.requireView().findViewById<RecyclerView>(R.id.recyclerViewElements)
        // The room's host view has no height here, so the seat list is measured and laid out at
        // 1080×1920 to bind its rows.
        seats.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        seats.layout(0, 0, 1080, 1920)
        // indexOfFirst gives -1 when uid has no seat, and findViewHolderForAdapterPosition(-1)
        // then gives null.
        val index = (seats.adapter as RoomElementsAdapter).items.indexOfFirst { it is Seat && it.userId == uid }
        // The as? cast gives null when the seat is bound to any holder but a speaker's, such as an
        // audience seat.
        return (seats.findViewHolderForAdapterPosition(index) as? SpeakerViewHolder)?.itemView?.findViewById(R.id.seatViewSpeaker)
    }

    /** Taps the room (which shows its header and footer, without which a seat tap counts for nothing), then [uid]'s speaker seat and, in the seat menu that opens, the action [action]. */
    private fun tapInTheSeatMenu(room: RoomFragment, uid: String, action: Int) {
        val container = room.requireView().findViewById<View>(R.id.viewRoomContainer)
        // Down and up land on the same point (300, 380), 100 ms apart, which the container takes
        // as one tap.
        val t = SystemClock.uptimeMillis()
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 380f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300f, 380f, 0))
        speakerView(room, uid)!!.performClick()
        // Polls until the seat menu dialog is shown and holds the wanted action view, since not
        // every seat menu has every action.
        assertTrue("seat menu", TestBackend.idleUntil {
            room.parentFragmentManager.findFragmentByTag(RoomMenuDialogFragment.getTag())?.view?.findViewById<View>(action)?.isShown == true
        })
        room.parentFragmentManager.findFragmentByTag(RoomMenuDialogFragment.getTag())!!.requireView().findViewById<View>(action).performClick()
    }

    @Test
    fun acceptingTheSpeakRequestInTheSheetSeatsTheListenerAsASpeaker() {
        // Theo joins with seat type 2, as audience, so he can ask to speak.
        val theo = TestBackend.signUp("Theo")
        val room = hostingWith(theo, 2)
        val roomId = room.roomManager.roomId
        call(theo, "POST", "room/RoomSpeakApply", "room_id=$roomId")
        // The footer's pending approval icon opens the sheet of speak requests.
        room.requireView().findViewById<View>(R.id.viewRoomFooter).findViewById<View>(R.id.imagePendingApproval).performClick()
        assertTrue("sheet", TestBackend.idleUntil { room.parentFragmentManager.findFragmentByTag(ApplyToSpeakListDialogFragment.TAG)?.isResumed == true })
        val sheet = room.parentFragmentManager.findFragmentByTag(ApplyToSpeakListDialogFragment.TAG) as ApplyToSpeakListDialogFragment
        val rows = sheet.dialog!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the sheet's list has bound Theo's row with its accept button.
        assertTrue("Theo's request", TestBackend.idleUntil { rows.findViewById<View>(R.id.viewAcceptClick) != null })
        rows.findViewById<View>(R.id.viewAcceptClick).performClick()
        // Seat type 1 on the server means the accept made Theo a speaker.
        assertTrue("Theo speaks on the server", TestBackend.idleUntil { seatOnServer(roomId, theo.user.uid).seatType == 1 })
        // The same change must also reach my seat list as a speaker view.
        assertTrue("on a speaker seat in my room", TestBackend.idleUntil { speakerView(room, theo.user.uid) != null })
    }

    @Test
    fun tappingJoinOnTheInvitationToSpeakMakesMeASpeaker() {
        val marta = TestBackend.signUp("Marta")
        val roomId = LobbyProto.RoomPB.parseFrom(call(marta, "GET", "room/Create")).roomId
        val activity = TestBackend.openMain("Ines")
        TestScreens.allowRoomPermissionsAndPlayer(activity)
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        // Ines joins Marta's room as a listener; the join callbacks are left empty because the
        // test polls isInActiveRoom instead.
        RoomModule.service.joinRoomWithRejoinCheck(activity, activity.lifecycleScope, 0L, roomId, onJoinSuccess = {}, onJoinFailed = {})
        assertTrue("in Marta's room", TestBackend.idleUntil { RoomModule.service.isInActiveRoom() })
        call(marta, "POST", "room/InviteToSpeak", "user_id=${UserManager.getCurrentUser().uid}")
        assertTrue("invite popup", TestBackend.idleUntil {
            shadowOf(activity).peekNextStartedActivity()?.component?.className == PopInviteToRoomSpeakActivity::class.java.name
        })
        val popup = Robolectric.buildActivity(PopInviteToRoomSpeakActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // Tapping join must both make Ines a speaker and close the popup.
        popup.findViewById<View>(R.id.viewJoin).performClick()
        assertTrue("I speak", TestBackend.idleUntil { RoomModule.service.isMyRoleSpeaker() && popup.isFinishing })
        // The server must record the speaker seat too, seat type 1.
        assertEquals(1, seatOnServer(roomId, UserManager.getCurrentUser().uid).seatType)
    }

    @Test
    fun movingASpeakerToTheAudienceFromTheSeatMenu() {
        val theo = TestBackend.signUp("Theo")
        // Theo joins as a speaker so his seat menu offers moving him down.
        val room = hostingWith(theo, 1)
        tapInTheSeatMenu(room, theo.user.uid, R.id.viewDropToAudience)
        assertTrue("Theo listens on the server", TestBackend.idleUntil { seatOnServer(room.roomManager.roomId, theo.user.uid).seatType == 2 })
        // The audience seat must also appear in the app's room manager, with Marta still host.
        assertTrue("in my room's audience", TestBackend.idleUntil { room.roomManager.findSeatByUserId(theo.user.uid)!!.isAudience })
        assertTrue(RoomModule.service.isMyRoleHost())
    }

    @Test
    fun makingASpeakerHostFromTheSeatMenu() {
        val ines = TestBackend.signUp("Ines")
        val room = hostingWith(ines, 1)
        tapInTheSeatMenu(room, ines.user.uid, R.id.viewPromoteToHost)
        // Promoting to host asks for confirmation first; the latest dialog's positive button
        // confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.textHintPositive).performClick()
        assertTrue("Ines hosts on the server", TestBackend.idleUntil {
            // Reads the room info as Ines; the poll ends when the server names her host.
            LobbyProto.RoomPB.parseFrom(call(ines, "GET", "room/RoomInfo", "room_id=${room.roomManager.roomId}")).hostUserId == ines.user.uid
        })
        // My app must show Ines as host and no longer treat me as host.
        assertTrue("my room shows it", TestBackend.idleUntil { room.roomManager.findSeatByUserId(ines.user.uid)!!.isRoomHost && !RoomModule.service.isMyRoleHost() })
    }

    @Test
    fun aMemberICalledJoiningAnswersTheCallAndLeavesMyCallStrip() {
        val host = TestBackend.signUp("Bob")
        val cid = TestBackend.signUp("Cid")
        val group = LobbyProto.EnumResponse.parseFrom(call(host, "POST", "group/CreateGroup", "name=Book+club")).group
        // Cid joins Bob's group so that he appears in the room's invite sheet.
        call(cid, "POST", "group/JoinGroup", "group_id=" + group.groupId)
        TestBackend.routerOnThisApplication()
        val (activity, room) = InviteInGroupRoomTest.startGroupRoomFromTheChatHeader(host, group)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        // Bob calls Cid from the room's invite sheet
        val sheet = InviteInGroupRoomTest.openInviteSheet(activity, room)
        // Re-reads the adapter on each call, because its items can change while the sheet loads.
        fun rowOfCid() = sheet.inviteInAppUserAdapter.items.indexOfFirst { it is LobbyUserInfo && it.getUid() == cid.user.uid }
        assertTrue(TestBackend.idleUntil { rowOfCid() >= 0 })
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun layOut() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
        }
        // The first layout gives the list a size; scrolling only takes effect on the second
        // layout, which binds Cid's row so its holder can be found.
        layOut()
        list.scrollToPosition(rowOfCid())
        layOut()
        list.findViewHolderForAdapterPosition(rowOfCid())!!.itemView.findViewById<View>(R.id.viewRoomCallKitIcon).performClick()
        val strip = activity.findViewById<RoomCallingsView>(R.id.viewCallKitView)
        // Waits until the call strip is shown and holds an active call to Cid.
        assertTrue("calling Cid", TestBackend.idleUntil { strip.isViewShown() && RoomCallManager.getActiveCalls().any { it.user.uid == cid.user.uid } })
        val callToCid = RoomCallManager.getActiveCalls().single { it.user.uid == cid.user.uid }
        // Cid answers: his app enters the room
        call(cid, "GET", "room/Join", "room_id=${room.roomManager.roomId}")
        // Cid joining the room must clear his call and hide the strip.
        assertTrue("call answered", TestBackend.idleUntil { RoomCallManager.getActiveCalls().none { it.user.uid == cid.user.uid } && !strip.isViewShown() })
        // answered, not rung out
        assertTrue(callToCid.callState == CallState.Calling && callToCid.remainingTime > 0)
    }
}
