/*
 * Robolectric tests that open a room as a signed-in user, click one of its buttons or fire its
 * event, and check that the matching dialog fragment resumes, the server's room changes, or an
 * activity or service is started. Each test opens its room through openRoom, except the title
 * test, which uses the room creator. Views are reached through button, which walks a path of ids.
 * Dialogs are awaited through shown, which polls a fragment manager until the tagged fragment is
 * resumed. Server state is read through serverRoom and polled until it matches. The backend is set
 * up once for the class, and each test ends by leaving the room and signing out.
 */
package com.maverick.room_ui

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.ApiResult
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import com.maverick.room.service.RoomFloatService
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.util.login.LoginUtil
import com.maverick.room_ui.activity.OverlayOpenGuideActivity
import com.maverick.room_ui.activity.RoomChatActivity
import com.maverick.room_ui.viewholder.UpdateRoomMessageViewHolder
import com.maverick.room_ui.activity.RoomTitleUpdateActivity
import com.maverick.room_ui.fragment.ApplyToSpeakListDialogFragment
import com.maverick.room_ui.fragment.MediaCtrlPanelDialogFragment
import com.maverick.room_ui.fragment.ReconnectChannelDialogFragment
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.fragment.RoomSettingFragment
import com.maverick.room_ui.fragment.SwitchRoomLockTypeDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSettings

/** The live room's menus and sheets, each opened from a joined room the way its button or event opens it. */
@RunWith(RobolectricTestRunner::class)
class RoomMenusTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /** Leave the room and sign out, so the next test starts its own room and connection. */
    @After
    fun leaveRoom() = TestScreens.leaveRoomAndSignOut()

    private fun openRoom(name: String): Pair<MainActivity, RoomFragment> {
        val activity = TestBackend.openMain(name)
        // Returns the activity too, so tests can read the activities and services it started from
        // its shadow.
        return activity to RoomJoinTest.startRoom(activity)
    }

    /** The dialog the room shows under [tag], once it is resumed. */
    private fun <T : Fragment> shown(room: RoomFragment, tag: String, fm: () -> androidx.fragment.app.FragmentManager = { room.parentFragmentManager }): T {
        // The manager comes from a lambda that is called again on every poll. The child-manager
        // sheets can be passed in this way without changing the default of the parent manager.
        assertTrue("$tag shown", TestBackend.idleUntil { fm().findFragmentByTag(tag)?.isResumed == true })
        // The cast is unchecked: a wrong T fails only where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return fm().findFragmentByTag(tag) as T
    }

    /**
     * Depth-first collection in child order. A matching view is returned without searching its
     * children, and subclasses match too, so EditTexts are counted as TextViews.
     */
    private fun <T : View> find(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), type) }
        else -> emptyList()
    }

    /** The room screen's own view [id] (the seat rows of its list carry views of the same ids). */
    private fun button(room: RoomFragment, vararg path: Int): View = path.fold(room.requireView()) { root, id ->
        fun search(v: View): View? = when {
            // Each id in the path is searched for below the view the previous id found. For
            // example, (viewRoomFooter, imagePendingApproval) finds the footer first and then the
            // button inside it. Excluding root keeps a step from matching its own start.
            v.id == id && v !== root -> v
            // RecyclerViews are not entered, so seat rows carrying the same ids are skipped. The
            // first match in depth-first order wins.
            v is ViewGroup && v !is RecyclerView -> (0 until v.childCount).firstNotNullOfOrNull { search(v.getChildAt(it)) }
            else -> null
        }
        // A missing id fails the test here with a null-pointer error.
        search(root)!!
    }

    /**
     * A failed fetch is not a Success, so the cast throws and fails the test. Inside idleUntil
     * this is called again on every poll.
     */
    private fun serverRoom(roomId: String) = runBlocking { RoomRepository().fetchRoomInfo(roomId) }
        .let { (it as ApiResult.Success).data }


    @Test
    fun mediaButtonOpensTheMediaPanel() {
        val (_, room) = openRoom("Rae")
        button(room, R.id.viewMediaGroup).performClick()
        val panel = shown<MediaCtrlPanelDialogFragment>(room, MediaCtrlPanelDialogFragment.TAG)
        assertTrue(panel.requireView().findViewById<View>(R.id.viewYouTube) != null)
    }

    @Test
    fun pendingApprovalsOpenTheSpeakRequests() {
        val (_, room) = openRoom("Rae")
        val roomId = room.roomManager.roomId
        val bob = TestBackend.signUp("Bob")
        runBlocking { RoomRepository().inviteUser(bob.user.uid, roomId) }
        call(bob, "GET", "room/Join", "room_id=$roomId")
        // Bob is invited and joins before he asks to speak, so his request is pending when the
        // host's footer button is clicked.
        call(bob, "POST", "room/RoomSpeakApply", "room_id=$roomId")
        button(room, R.id.viewRoomFooter, R.id.imagePendingApproval).performClick()
        val list = shown<ApplyToSpeakListDialogFragment>(room, ApplyToSpeakListDialogFragment.TAG)
        val rows = list.dialog!!.findViewById<RecyclerView>(R.id.recyclerView)
        // The list rows arrive asynchronously, so the test waits until any TextView inside the
        // list reads "Bob".
        assertTrue("Bob's request listed", TestBackend.idleUntil {
            find(rows, TextView::class.java).any { it.text.toString() == "Bob" }
        })
    }

    @Test
    fun reconnectingOpensTheReconnectDialog() {
        val (_, room) = openRoom("Rae")
        button(room, R.id.viewRoomFooter, R.id.viewReconnecting).performClick()
        // Only one pass of the main looper is run here. If the dialog is not added by then, the
        // cast of null throws.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = room.parentFragmentManager.findFragmentByTag(ReconnectChannelDialogFragment.TAG) as ReconnectChannelDialogFragment
        assertTrue(dialog.dialog!!.isShowing && dialog.dialog!!.findViewById<View>(R.id.cardReconnecting).isShown)
    }

    @Test
    fun titleFromTheRoomSettingsIsSavedOnTheServerAndShownInTheRoomsChat() {
        // a room from the room creator: in the floating card's room (welcome robot) and Explore's public room the title change shows no row
        val activity = TestBackend.openMain("Marta")
        val room = TestScreens.startRoomFromTheCreator(activity)
        LoginUtil.doSthSuccessLogin(2)
        // The title change is made only after the MQTT client reports that it is connected.
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        button(room, R.id.viewRoomType).performClick()
        val setting = shown<RoomSettingFragment>(room, RoomSettingFragment.TAG) { room.childFragmentManager }
        setting.requireView().findViewById<View>(R.id.viewRoomTitleBg).performClick()
        // The settings row starts RoomTitleUpdateActivity, and that screen is built from the
        // intent the activity recorded.
        val editor = TestBackend.screen(RoomTitleUpdateActivity::class.java, shadowOf(activity).nextStartedActivity)
        editor.findViewById<EditText>(R.id.viewMessageInput).setText("Late show")
        editor.findViewById<View>(R.id.viewDone).performClick()
        // The server is polled until it returns the new title; the editor's closing is checked
        // only after that.
        assertTrue("title saved", TestBackend.idleUntil { serverRoom(room.roomManager.roomId).title == "Late show" })
        assertTrue("editor closed", TestBackend.idleUntil { editor.isFinishing })
        RoomUIModule.service.navigateToRoomChat(activity)
        val chat = TestBackend.screen(RoomChatActivity::class.java, shadowOf(activity).nextStartedActivity)
        val rows = chat.findViewById<RecyclerView>(R.id.viewChatList)
        // Only rows currently attached as children of the list are inspected, not every item in
        // its adapter.
        assertTrue("her title change in the chat, with her picture and name", TestBackend.idleUntil {
            (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) }.any {
                it is UpdateRoomMessageViewHolder && it.itemView.findViewById<View>(R.id.ivHeadLeft).isShown &&
                    it.itemView.findViewById<TextView>(R.id.tvUserNameLeft).text.toString() == "Marta"
            }
        })
    }

    @Test
    fun lockTypeFromTheRoomSettingsLocksTheRoom() {
        val (_, room) = openRoom("Rae")
        button(room, R.id.viewRoomType).performClick()
        val setting = shown<RoomSettingFragment>(room, RoomSettingFragment.TAG) { room.childFragmentManager }
        setting.requireView().findViewById<View>(R.id.viewRoomLockTypeBg).performClick()
        val sheet = shown<SwitchRoomLockTypeDialogFragment>(room, SwitchRoomLockTypeDialogFragment.TAG) { setting.childFragmentManager }
        sheet.requireView().findViewById<View>(R.id.textLockedRoom).performClick()
        // The sheet idles one step between choosing Locked and confirming, so the choice is in
        // place before the switch is clicked.
        TestBackend.idle(1)
        sheet.requireView().findViewById<View>(R.id.viewSwitchRoomLockType).performClick()
        // A roomLock of 1 on the server is what this test takes as locked.
        assertTrue("room locked", TestBackend.idleUntil { serverRoom(room.roomManager.roomId).roomLock == 1 })
    }

    @Test
    fun minimizingTheRoomShowsTheOverlayGuide() {
        val (activity, room) = openRoom("Rae")
        TestBackend.routerOnThisApplication()
        // the minimized window follows the screen frame by frame without end: frames come only as the clock is moved
        ShadowChoreographer.setPaused(true)
        button(room, R.id.viewBack).performClick()
        TestBackend.idle(1)
        // The guide is started on the application, so it is read from the application's shadow
        // rather than the activity's.
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(OverlayOpenGuideActivity::class.java.name, started?.component?.className)
        val guide = TestBackend.screen(OverlayOpenGuideActivity::class.java, started)
        assertTrue(guide.findViewById<View>(R.id.viewOverlayOpenGuide).isShown)
    }

    @Test
    fun aTapOnTheRoomShowsItsHiddenHeaderAndFooterAndBackMinimizesIt() {
        val (activity, room) = openRoom("Rae")
        val header = room.requireView().findViewById<View>(R.id.viewRoomHeader)
        val footer = room.requireView().findViewById<View>(R.id.viewRoomFooter)
        TestBackend.idle(5)
        // After idling, the room has hidden its header and footer by itself, before any tap.
        assertTrue("hidden", !header.isShown && !footer.isShown)
        val container = room.requireView().findViewById<View>(R.id.viewRoomContainer)
        val t = SystemClock.uptimeMillis()
        // A press and a release 100 ms apart at (200, 300) on the room container count as one tap.
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 300f, 0))
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200f, 300f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("shown", header.isShown && header.alpha == 1f && header.translationY == 0f && footer.isShown && footer.translationY == 0f)
        // With overlay permission granted, Back starts the floating room instead of the guide.
        ShadowSettings.setCanDrawOverlays(true)
        ShadowChoreographer.setPaused(true)
        button(room, R.id.viewBack).performClick()
        TestBackend.idle(1)
        assertTrue("minimized", room.roomManager.isRoomMinimized())
        // The sequence drains the started services until none is left, and any stops at the first
        // RoomFloatService.
        assertTrue(generateSequence { shadowOf(activity.application).nextStartedService }.any { it.component?.className == RoomFloatService::class.java.name })
    }

    @Test
    fun minimizingWithOverlayPermissionStartsTheFloatingRoom() {
        val (activity, room) = openRoom("Rae")
        ShadowSettings.setCanDrawOverlays(true)
        ShadowChoreographer.setPaused(true)
        button(room, R.id.viewBack).performClick()
        TestBackend.idle(1)
        // toList drains every started service, so a failure message lists all of them.
        val started = generateSequence { shadowOf(activity.application).nextStartedService }.toList()
        assertTrue("$started", started.any { it.component?.className == RoomFloatService::class.java.name })
    }
}
