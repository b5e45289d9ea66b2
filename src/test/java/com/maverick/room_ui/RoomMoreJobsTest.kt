/*
 * Drives the live room's features end to end under Robolectric. Each test opens the app as a fresh
 * sign-up and starts or joins a room the way its screens do. Other accounts act through
 * TestBackend.call requests, and the test then waits with TestBackend.idleUntil until the UI or
 * RoomModule.service shows the result. backend() prepares the shared backend once for the class,
 * and leaveRoom() runs after every test so no test inherits a room or a signed-in user. Because
 * Robolectric never launches a started activity by itself, tests that move between activities
 * build the next one from the Intent the previous one started.
 */
package com.maverick.room_ui

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.widget.dialog.confirm.CommonConfirmWithTitleSubtitleDialog
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.common.room.repository.RoomRepository
import com.maverick.fsharethird.activity.RoomPhotoShareActivity
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.invite.InviteInGroupRoomTest
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestBackend.call
import com.maverick.room.viewmodel.GameSummaryViewModel
import com.maverick.room_ui.activity.RoomScreenshotActivity
import com.maverick.room_ui.activity.RoomChatActivity
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.room_ui.fragment.RoomMenuDialogFragment
import com.maverick.room_ui.fragment.RoomSettingFragment
import com.maverick.room_ui.fragment.SwitchGroupRoomLockTypeDialogFragment
import com.maverick.room_ui.widget.SeatOfSpeakerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import app.lobby.event.RoomScreenshotEvent
import com.maverick.base.thirdparty.RxBus

/** More of the live room's jobs, each reached the way the app reaches it. */
@RunWith(RobolectricTestRunner::class)
class RoomMoreJobsTest {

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

    /**
     * Walks the view tree depth first and collects every view that is an instance of type,
     * children in index order. A view that matches is returned on its own, and its children are
     * not searched. For example, a RecyclerView holding two seat views yields both, lowest child
     * index first.
     */
    private fun <T : View> find(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), type) }
        else -> emptyList()
    }

    @Test
    fun tappingMySeatOpensTheSeatMenu() {
        val activity = TestBackend.openMain("Rae")
        val room = RoomJoinTest.startRoom(activity)
        // the room's host view has no height here: lay the room out at a phone's size
        val container = room.requireView().findViewById<ViewGroup>(R.id.viewRoomContainer)
        // EXACTLY specs force a 1080x1920 size whatever the views' own layout params say. layout
        // must follow measure so the RecyclerView gets bounds and lays out its seat children;
        // without them find returns an empty list and first() throws NoSuchElementException.
        container.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 1080, 1920)
        val seat = find(container.findViewById(R.id.recyclerViewElements), SeatOfSpeakerView::class.java).first()
        TestScreens.tapInTheRoom(room, seat)
        // The wait is for the menu to be resumed, not just added, because its views are read right
        // after.
        assertTrue("seat menu", TestBackend.idleUntil {
            room.parentFragmentManager.findFragmentByTag(RoomMenuDialogFragment.getTag())?.isResumed == true
        })
        val menu = room.parentFragmentManager.findFragmentByTag(RoomMenuDialogFragment.getTag())!!
        // The menu shows the nickname of the seat that was tapped, so matching the signed-in
        // user's name ties the first seat in index order to that user.
        assertEquals("Rae", menu.requireView().findViewById<TextView>(R.id.textNickname).text.toString())
    }

    @Test
    fun lockTypeInAGroupRoomOpensTheGroupLockSheet() {
        val host = TestBackend.signUp("Bob")
        // The group is created with a direct request, and the EnumResponse's group field is what
        // the chat-header tap needs. The body is form-encoded, so the space in the name travels as
        // '+'.
        val group = LobbyProto.EnumResponse.parseFrom(call(host, "POST", "group/CreateGroup", "name=Book+club")).group
        // the group chat's header starts the group's room
        val activity = InviteInGroupRoomTest.tapJoinInTheGroupChatHeader(host, group)
        // The room lives in navHostForRoom, apart from the tabs' host, and the test waits for it
        // to resume before clicking any of its views.
        assertTrue(TestBackend.idleUntil { (TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment)?.isResumed == true })
        val room = TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment
        room.requireView().findViewById<View>(R.id.viewRoomType).performClick()
        // The settings sheet is in the room's childFragmentManager, but the lock sheet below is in
        // the settings fragment's own child manager, so each lookup uses a different manager.
        assertTrue(TestBackend.idleUntil { room.childFragmentManager.findFragmentByTag(RoomSettingFragment.TAG)?.isResumed == true })
        val setting = room.childFragmentManager.findFragmentByTag(RoomSettingFragment.TAG)!!
        setting.requireView().findViewById<View>(R.id.viewRoomLockTypeBg).performClick()
        assertTrue("group lock sheet", TestBackend.idleUntil {
            setting.childFragmentManager.findFragmentByTag(SwitchGroupRoomLockTypeDialogFragment.TAG)?.isResumed == true
        })
    }

    @Test
    fun screenshotEntryOfTheRoomPhotoListsWhoTookScreenshots() {
        val activity = TestBackend.openMain("Rae")
        val roomId = RoomJoinTest.startRoom(activity).roomManager.roomId
        // Bob, in the room on his phone, takes a screenshot of it
        val bob = TestBackend.signUp("Bob")
        // runBlocking makes the suspending invite finish before the second account's join request
        // is sent.
        runBlocking { RoomRepository().inviteUser(bob.user.uid, roomId) }
        call(bob, "GET", "room/Join", "room_id=$roomId")
        // This single screenshot request is the one entry that the list's item count of 1 expects
        // below.
        call(bob, "POST", "room/Screenshot", "room_id=$roomId")
        // the room photo's share page, as the room opens it once the photo is taken
        // ARouter made the share provider once per JVM, with the first test's application (a device has one per process)
        val app = RuntimeEnvironment.getApplication()
        TestBackend.routerOnThisApplication()
        ShareThirdModule.getService().init(app)
        // A 64-byte file in the cache directory gives the share page a real path; the assertions
        // never read its content.
        val photo = File(app.cacheDir, "room_photo.jpg").apply { writeBytes(ByteArray(64)) }
        ShareThirdModule.getService().launchRoomShare(0, RoomPhotoInfo(roomId = roomId, photoUrl = photo.path))
        // The Intent that launchRoomShare started is popped from the application's shadow and used
        // to build the share page, so the page gets the extras that were put in.
        val page = Robolectric.buildActivity(RoomPhotoShareActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        TestBackend.idle(1)
        page.findViewById<View>(R.id.viewHeader).performClick()
        assertTrue("screenshot screen", TestBackend.idleUntil {
            // peekNextStartedActivity looks without removing, so the same Intent can then be taken
            // to build the screenshot screen.
            shadowOf(page).peekNextStartedActivity()?.component?.className == RoomScreenshotActivity::class.java.name
        })
        val screen = Robolectric.buildActivity(RoomScreenshotActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        TestBackend.idle(1)
        val list = screen.findViewById<RecyclerView>(R.id.viewScreenShooters)
        // Exactly one row, for the one account that took a screenshot.
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun seatedOnAnotherPhoneTheAppKnowsTheRemoteRoom() {
        val activity = TestBackend.openMain("Rae")
        TestScreens.allowRoomPermissionsAndPlayer(activity)
        val bob = TestBackend.signUp("Bob")
        // The other account creates the room with a request, and the parsed RoomPB carries its id.
        val roomId = LobbyProto.RoomPB.parseFrom(call(bob, "GET", "room/Create")).roomId
        // Rae signs in on her other phone and takes a seat in Bob's room there
        val other = runBlocking {
            // The same account as this phone logs in again through LoginViewModel, which yields a
            // second session for the other phone. A leading +1 is removed from the stored number,
            // since the region code is passed separately, and a null number becomes an empty
            // string. check throws if sending the SMS returns false, and body()!! throws on an
            // empty reply.
            val vm = LoginViewModel()
            val phone = UserManager.getCurrentUser().phoneNumber.orEmpty().removePrefix("+1")
            check(vm.sendSmsVerification(vm.regionCode, phone, ""))
            vm.tryLogin(vm.regionCode, phone, TestBackend.server.lastVerificationCode(vm.regionCode, phone)).body()!!
        }
        // Joining with the second session seats this same account in the other room, which is what
        // the remote-room check looks for.
        call(other, "GET", "room/Join", "room_id=$roomId")
        // this phone goes online
        LoginUtil.doSthSuccessLogin(2)
        assertTrue("connected", TestBackend.idleUntil { AppMqttClient.isConnected() })
        // The remote room is read only after the connection is up. It must match the joined room's
        // id, and this phone must not count it as its own active room.
        assertTrue("remote room", TestBackend.idleUntil { RoomModule.service.isInRemoteClientRoom() })
        assertEquals(roomId, RoomModule.service.getRemoteClientRoom()!!.roomId)
        assertTrue(!RoomModule.service.isInActiveRoom())
    }

    @Test
    fun roomAlertForTheHostShowsANoticeThatConfirmCloses() {
        // online as the splash leaves it, subscribed to my topic, so the alert reaches me
        val activity = TestScreens.openMainAs(TestBackend.signUp("Rae"))
        val roomId = RoomJoinTest.startRoom(activity).roomManager.roomId
        // the service warns the room: a room alert of sub type 3, a notice for its host to confirm
        assertTrue(TestBackend.server.alertRoom(roomId, 3, "Keep it friendly", "Your room was reported.", "Got it"))
        // getLatestDialog returns the last dialog shown, and the as? cast keeps the wait polling
        // while that is null or a different dialog.
        assertTrue("notice", TestBackend.idleUntil {
            (ShadowDialog.getLatestDialog() as? CommonConfirmWithTitleSubtitleDialog)?.isShowing == true
        })
        val notice = ShadowDialog.getLatestDialog()
        assertEquals("Keep it friendly", notice.findViewById<TextView>(R.id.textConfirmTitle).text.toString())
        assertEquals("Your room was reported.", notice.findViewById<TextView>(R.id.textConfirmSubtitle).text.toString())
        val confirm = notice.findViewById<TextView>(R.id.textConfirm)
        assertEquals("Got it", confirm.text.toString())
        // The click is followed by one idle pass so the dismiss has run before isShowing is
        // checked.
        confirm.performClick()
        TestBackend.idle(1)
        assertTrue("closed", !notice.isShowing)
    }

    @Test
    fun textSentInTheRoomChatReachesASeatedUser() {
        val activity = TestScreens.openMainAs(TestBackend.signUp("Marta"))
        val roomId = RoomJoinTest.startRoom(activity).roomManager.roomId
        val theo = TestBackend.signUp("Theo")
        runBlocking { RoomRepository().inviteUser(theo.user.uid, roomId) }
        call(theo, "GET", "room/Join", "room_id=$roomId")
        // The message is sent only once this phone's room service counts the invited account as a
        // member of the room.
        assertTrue("Theo seated", TestBackend.idleUntil { RoomModule.service.isUserInMyRoom(theo.user.uid) })
        // Theo's phone, on his own topic, keeps the texts of the room's chat
        val texts = LinkedBlockingQueue<String>()
        val theoDevice = TestScreens.deviceConnectedAs(theo)
        // Subscribes at QoS 1 to the joiner's own user topic. Each payload is parsed as an
        // MQTTResponse, and only text chats whose chatId is room_ plus the room id are kept; for
        // room id 42 that is room_42.
        theoDevice.subscribe(AppMqttClient.userTopic(theo.user.uid), 1) { _, m ->
            LobbyProto.MQTTResponse.parseFrom(m.payload).chat
                .takeIf { it.chatId == "room_$roomId" && it.type == LobbyProto.MessageType.MESSAGE_TYPE_TEXT }?.let { texts.add(it.message) }
        }
        // try/finally disconnects and closes the second connection even when an assertion fails,
        // so it never stays connected into the next test.
        try {
            // the room's chat screen, opened as the room opens it
            RoomUIModule.service.navigateToRoomChat(activity)
            val chat = Robolectric.buildActivity(RoomChatActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            TestBackend.idle(1)
            val input = chat.findViewById<EditText>(R.id.viewMessageInput)
            input.setText("Welcome Theo, mic is yours")
            // Delivers the same action the keyboard's send key does; the chat screen sends the
            // typed text on it.
            input.onEditorAction(EditorInfo.IME_ACTION_SEND)
            assertTrue(TestBackend.idleUntil { "Welcome Theo, mic is yours" in texts })
        } finally {
            theoDevice.disconnect()
            theoDevice.close()
        }
    }

    @Test
    fun cheeringAPlayerOfTheSummaryIsAnswered() {
        val activity = TestBackend.openMain("Rae")
        val roomId = RoomJoinTest.startRoom(activity).roomManager.roomId
        val bob = TestBackend.signUp("Bob")
        runBlocking { RoomRepository().inviteUser(bob.user.uid, roomId) }
        call(bob, "GET", "room/Join", "room_id=$roomId")
        // the summary's cheers button sends this request
        val answers = LinkedBlockingQueue<LobbyProto.EnumResponse>()
        // Calls sendCheers on a new GameSummaryViewModel with the room id and the joiner's uid.
        // The callback adds the server's answer to the queue the test polls.
        GameSummaryViewModel(activity.application).sendCheers(roomId, bob.user.uid) { answers.add(it) }
        assertTrue("cheer answered", TestBackend.idleUntil { answers.isNotEmpty() })
        // peek reads the first answer without removing it; after a single cheer, the answer's user
        // carries a cheers count of 1.
        assertEquals(1L, answers.peek().user.cheers.cheers)
    }

    @Test
    fun aScreenshotInTheRoomKeepsTheNumberOfWhoTookScreenshots() {
        val activity = TestBackend.openMain("Rae")
        val roomId = RoomJoinTest.startRoom(activity).roomManager.roomId
        // Bob, in the room on his phone, takes a screenshot of it
        val bob = TestBackend.signUp("Bob")
        runBlocking { RoomRepository().inviteUser(bob.user.uid, roomId) }
        call(bob, "GET", "room/Join", "room_id=$roomId")
        // Invite, join and screenshot go out in this order as separate requests; the local
        // screenshot event is published only after all three.
        call(bob, "POST", "room/Screenshot", "room_id=$roomId")
        // this phone takes one too, announced as the screenshot watcher (ScreenShotListenManager) does
        RxBus.getInstance().publish(RoomScreenshotEvent("/sdcard/Pictures/Screenshots/Screenshot_1.png"))
        // the room fetches who took screenshots 3 s later; the room photo's share page reads their number here
        assertTrue("screenshot count", TestBackend.idleUntil { RoomModule.service.roomScreenshotUserListSize() == 1 })
    }
}
