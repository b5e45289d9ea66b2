/*
 * Drives each screen as a user would, with clicks, long clicks and dispatched touch events, then
 * polls TestBackend until the effect shows up on the server, through ApiServices calls or an RxBus
 * event. The companion hooks the backend in once for the whole class, so every test shares it;
 * each test signs up or opens its own user. Two helpers walk the trees, the view finder for views
 * and the fragment walker for dialogs nested in child fragment managers, because sheets and
 * dialogs do not sit where a plain lookup would reach them. Tests that start a room leave it at
 * the end so that a later test can start another.
 */
package com.maverick.invite

import android.content.Intent
import android.view.View
import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import com.maverick.base.event.ReportResultEvent
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.utils.report.fragment.ReportBehaviorDialogFragment
import com.maverick.common.utils.report.fragment.ReportDescriptionDialogFragment
import com.maverick.common.utils.report.fragment.ReportUsersDialogFragment
import com.maverick.home.fragment.GameRoomCreatorFragment
import com.maverick.invite.fragment.InviteInRoomDialogFragment
import com.maverick.room_ui.fragment.RoomFragment
import com.maverick.common.room.repository.RoomRepository
import com.maverick.room_ui.fragment.RoomSettingFragment
import com.maverick.soundcloud.service.SoundCloudPlayerService
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.friends.ChatThreadGroupIMItem
import retrofit2.Response
import com.maverick.base.http.ApiServices
import com.maverick.base.modules.CommonModule
import com.maverick.base.modules.InviteModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginUtil
import com.maverick.chatthread.fragment.PinChatDialogFragment
import com.maverick.common.utils.report.AppealFragment
import com.maverick.invite.fragment.AddFriendsYouMayKnowDialogFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.chat.ChatGroupScreensTest.Companion.chatTabAfterTheSplash
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The invite sheets, the chat pin sheet, the report dialogs and the appeal page, each doing its job on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class InviteChatReportScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Runs once before any test of the class, so all the tests below talk to the same
            // backend.
            TestBackend.use()
        }
    }

    /**
     * Walks depth-first, with the view itself before its children in child order, and returns
     * every match, the receiver included; a leaf that does not match gives an empty list.
     */
    private fun <T : View> View.find(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).find(type) } } ?: emptyList())

    /** [from] sends a text to the chat [chatId] from its own device, as the app does over MQTT. */
    private fun sendFromDevice(from: LobbyProto.EnumResponse, chatId: String, text: String) {
        // A fresh random message id makes each send a distinct message rather than a repeat of an
        // earlier one.
        val chat = LobbyProto.ChatPB.newBuilder()
            .setChatId(chatId)
            .setMessageId(UUID.randomUUID().toString())
            .setType(LobbyProto.MessageType.MESSAGE_TYPE_TEXT)
            .setMessage(text)
        TestScreens.publishChatFromDevice(from, chat)
    }

    @Test
    fun peopleYouMayKnowSheetFollowsTheUserShown() {
        val bob = TestBackend.signUp("Bob").user
        val activity = TestBackend.openMain("Ann")
        // Read after openMain, so it is the uid of the user that call signed in, used below to
        // fetch that user's following list.
        val me = LoginUtil.getCurrentUid()
        InviteModule.service.showAddYourMayKnowFriendsPop(activity, mutableListOf(bob))
        TestBackend.idle(1)
        // The sheet is found by its class's simple name as the tag.
        val sheet = activity.supportFragmentManager.findFragmentByTag(AddFriendsYouMayKnowDialogFragment::class.java.simpleName) as AddFriendsYouMayKnowDialogFragment
        assertTrue(sheet.isResumed)
        sheet.contentView!!.findViewById<TextView>(R.id.textFollow).performClick()
        assertTrue("Ann follows Bob on the server", TestBackend.idleUntil {
            // runBlocking lets the API call run inside the idleUntil predicate; only the first 20
            // followed people are read, which is enough here because Ann follows Bob alone.
            runBlocking { ApiServices.api.getFollowingList(me, 20, null).body()?.personsList.orEmpty().any { it.uid == bob.uid } }
        })
    }

    @Test
    fun longPressOnAChatPinsItThroughThePinSheet() {
        val ann = TestBackend.signUp("Ann")
        // The group and its first message are made on the server before the client signs in, so
        // the chat list has the thread when it first loads.
        val group = LobbyProto.EnumResponse.parseFrom(call(ann, "POST", "group/CreateGroup", "name=Book+club")).group
        val chatId = "group_" + group.groupId
        sendFromDevice(ann, chatId, "hello club")
        LoginUtil.handleLoginUserInfo(Response.success(ann), 3)
        val list = chatTabAfterTheSplash()
        // Recomputed on each poll because the adapter's items change as threads load; it stays -1
        // until the group's row arrives.
        fun row() = list.chatThreadListAdapter.items.indexOfFirst { it is ChatThreadGroupIMItem && it.chatThread.chatId == chatId }
        assertTrue(TestBackend.idleUntil { row() >= 0 })
        val recycler = list.requireView().find(RecyclerView::class.java).single { it.adapter === list.chatThreadListAdapter }
        // The list is laid out 4000 pixels tall so the row is bound without scrolling; otherwise
        // findViewHolderForAdapterPosition could return null and the !! would throw.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        recycler.findViewHolderForAdapterPosition(row())!!.itemView.findViewById<View>(R.id.viewChatThreadRoot).performLongClick()
        TestBackend.idle(1)
        // The pin sheet is shown in the chat list fragment's child fragment manager, not the
        // activity's.
        val sheet = list.childFragmentManager.findFragmentByTag(PinChatDialogFragment.TAG) as PinChatDialogFragment
        assertTrue(sheet.isResumed)
        sheet.requireView().findViewById<View>(R.id.viewPinChat).performClick()
        assertTrue("the chat is pinned on the server", TestBackend.idleUntil {
            // Reads the first 20 chat threads and needs the group's thread to carry the pin flag.
            runBlocking { ApiServices.api.getChatThreads("", 20).body()?.chatThreadsList.orEmpty().any { it.pin && it.chatId == chatId } }
        })
    }

    @Test
    fun appealPageSendsTheAppeal() {
        val activity = TestBackend.openMain("Ann")
        // what the banned notice's appeal link does
        CommonModule.service.launchAppealFragment(activity, "")
        assertTrue(TestBackend.idleUntil { TestBackend.shownIn(activity, R.id.navHostForMain) is AppealFragment })
        val page = TestBackend.shownIn(activity, R.id.navHostForMain)!!
        val text = "I was not spamming, please look again"
        page.requireView().findViewById<EditText>(R.id.editTextAppeal).setText(text)
        page.requireView().findViewById<View>(R.id.viewAppealSubmit).performClick()
        assertTrue("the stand-in holds the appeal", TestBackend.idleUntil {
            runBlocking { ApiServices.api.getAppeal("").body()?.message == text }
        })
    }

    /**
     * Gathers each fragment followed by all of its child fragments, recursively, so dialogs that
     * nested fragments show can be found from the activity's manager.
     */
    private fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }

    /** The signed-in user starts a room from the room creator, as RoomJoinTest does. */
    private fun startMyRoom(activity: MainActivity): RoomFragment {
        // The room needs its permissions and contacts already granted, so no permission prompt
        // stops the flow.
        shadowOf(activity.application).grantPermissions(*IRoomUIProvider.permissionsToRequest)
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        val player = Intent(activity, SoundCloudPlayerService::class.java)
        // Binding the player service intent hands back the binder of a service that Robolectric
        // set up, so the room's bind to the player succeeds.
        shadowOf(activity.application).setComponentNameAndServiceForBindServiceForIntent(
            player, player.component, Robolectric.setupService(SoundCloudPlayerService::class.java).onBind(player))
        RoomUIModule.service.launchRoomByCreator(activity, LoginUtil.getCurrentUid(), false)
        TestBackend.idle(2)
        val creator = TestBackend.shownIn(activity, R.id.navHostForMain) as GameRoomCreatorFragment
        // The create button lives in the creator's last child fragment.
        creator.childFragmentManager.fragments.last().requireView().findViewById<View>(R.id.viewCreateRoom).performClick()
        // Rooms show in their own nav host, separate from the main screen's.
        assertTrue(TestBackend.idleUntil { TestBackend.shownIn(activity, R.id.navHostForRoom) is RoomFragment })
        return TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment
    }

    @Test
    fun roomFooterInviteButtonOpensTheInviteSheet() {
        val activity = TestBackend.openMain("Ann")
        val room = startMyRoom(activity)
        // the invite button of the room's footer
        TestScreens.tapInTheRoom(room, room.requireView().findViewById(R.id.imageInviteFriend))
        assertTrue(TestBackend.idleUntil { all(activity.supportFragmentManager.fragments).any { it is InviteInRoomDialogFragment && it.isResumed } })
        val sheet = all(activity.supportFragmentManager.fragments).filterIsInstance<InviteInRoomDialogFragment>().single()
        // Proves the sheet belongs to the room just started.
        assertEquals(room.roomManager.roomId, sheet.roomId)
    }

    @Test
    fun roomReportFromTheRoomSettingsReachesTheStandIn() {
        val activity = TestBackend.openMain("Ann")
        val me = LoginUtil.getCurrentUid()
        val room = startMyRoom(activity)
        // Closes invite sheets the room may have opened by itself, so that the settings flow below
        // is not covered.
        all(activity.supportFragmentManager.fragments).filterIsInstance<InviteInRoomDialogFragment>().forEach { it.dismissAllowingStateLoss() }

        room.requireView().findViewById<View>(R.id.viewRoomType).performClick()
        TestBackend.idle(1)
        val settings = all(activity.supportFragmentManager.fragments).filterIsInstance<RoomSettingFragment>().single()
        settings.requireView().findViewById<View>(R.id.viewRoomReportBg).performClick()
        TestBackend.idle(1)
        val users = settings.childFragmentManager.fragments.filterIsInstance<ReportUsersDialogFragment>().single()
        // The list lives in the dialog's window, not in the fragment's view, so it is looked up
        // through the dialog.
        val list = users.dialog!!.findViewById<RecyclerView>(R.id.recyclerUsers)
        // the list holds the room's seated users (here only the host)
        val pickAt = users.users!!.indexOfFirst { it.uid == me }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        // Uses a real down and up touch sequence instead of performClick.
        press(list.findViewHolderForAdapterPosition(pickAt)!!.itemView.findViewById(R.id.viewReportUserRoot))
        // a chosen user swaps the dialog's Skip for its Next
        assertEquals(View.GONE, users.dialog!!.findViewById<View>(R.id.textSkip).visibility)
        press(users.dialog!!.findViewById(R.id.textNext))
        // Each next dialog is added to the settings fragment's child manager; the description
        // dialog below sits one level deeper, in the behaviour dialog's child manager.
        val behavior = settings.childFragmentManager.fragments.filterIsInstance<ReportBehaviorDialogFragment>().single()
        // a finger's press and release on the reason
        press(behavior.dialog!!.findViewById(R.id.radio_button_bad_vibes))
        behavior.dialog!!.findViewById<View>(R.id.textNext).performClick()
        TestBackend.idle(1)
        val description = behavior.childFragmentManager.fragments.filterIsInstance<ReportDescriptionDialogFragment>().single()
        // The description dialog carries the user picked in the first dialog, here the host.
        assertEquals(me, description.reportData.userId)
        description.dialog!!.findViewById<EditText>(R.id.editDescInput).setText("shouting at everyone")
        val results = mutableListOf<Boolean>()
        // Subscribes before the complete tap so the result event cannot be missed; the list
        // collects every result that arrives until dispose.
        val subscription = RxBus.getInstance().toObservable(ReportResultEvent::class.java).subscribe { results.add(it.successful) }
        description.dialog!!.findViewById<View>(R.id.textComplete).performClick()
        assertTrue("the stand-in took the report", TestBackend.idleUntil { results.isNotEmpty() })
        subscription.dispose()
        // Exactly one result must arrive, and it must be a success.
        assertEquals(listOf(true), results)
        // leave, so a later test of this class can start its own room
        RoomModule.service.leaveRoom()
        // Three idle passes let the leave finish before the next test runs.
        TestBackend.idle(3)
    }

    /** A finger's press and release on [view]. */
    private fun press(view: View) {
        // Both events share t as their down time, so the view sees them as one gesture, with the
        // release 150 ms after the press.
        val t = SystemClock.uptimeMillis()
        // The coordinates (5, 5) are in the view's own space, so the press lands inside its
        // top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // Lets the click handling that the release queued run before the caller goes on.
        TestBackend.idle(1)
    }
}
