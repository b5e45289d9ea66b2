/*
 * Opens chat, group, send-to and call screens through the module services and the push service
 * that the app itself calls, then builds the started activity from the intent that was produced
 * and checks what it shows. A class-level hook installs TestBackend once, and before each test the
 * router is bound to that test's application. Most tests first sign in a fresh user through
 * signUpAndSignIn or openMain. Waits poll TestBackend.idle or the shadow main looper until the
 * expected state appears or a time limit runs out.
 */
package com.maverick.chat

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import app.friends.ChatThreadUserIMItem
import android.widget.FrameLayout
import app.chatthread.findfriend.ChatItemClickDispatcher
import app.chatthread.findfriend.FindFriendMethodViewHolder
import app.friends.FindSchoolFriendItem
import com.maverick.chatthread.delegate.ChatThreadListActions
import app.chat.toGroup
import com.maverick.group.fragment.GroupRoomListFragment
import com.maverick.base.http.ApiServices
import com.maverick.chat.fragment.GroupInvitingAcceptFragment
import com.maverick.chat.fragment.GroupInvitingApplyToJoinFragment
import com.maverick.common.chat.repository.createChatRepository
import com.maverick.main.activity.MainActivity
import kotlinx.coroutines.runBlocking
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.SendToModule
import com.maverick.base.modules.chat.CatchUpSettingBean
import com.maverick.base.modules.main.MainTab
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginUtil
import com.maverick.call.activity.InAppCallFullscreenActivity
import com.maverick.chat.activity.OfficialWebActivity
import com.maverick.chat.fragment.ChatCucSettingFragment
import com.maverick.chatthread.fragment.ChatThreadListFragment
import com.maverick.common.call.data.RoomCallPushData
import com.maverick.fpush.AppFirebaseMessagingService
import com.maverick.group.activity.GroupRequestSelfIntroductionActivity
import com.maverick.group.activity.GroupWebActivity
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens.shows
import com.maverick.lobby.TestScreens.startedFromTheApp
import com.maverick.group.GroupScreensTest.Companion.sendAsOtherUser
import com.maverick.sendto.activity.SendToActivity
import com.maverick.sendto.fragment.SendToFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Chat, group, send-to and call screens, each opened the way the app opens it, showing the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class ChatGroupScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Runs once before any test in the class, so every service call below reaches
            // TestBackend's server.
            TestBackend.use()
        }

        /** What the splash does for a signed-in user (among others it fetches the chat threads), then a tap on the chat tab; returns its list. */
        fun chatTabAfterTheSplash(): ChatThreadListFragment {
            // Order matters: the sign-in work and the providers come before MainActivity is built,
            // and the tab is clicked only after the activity has idled.
            LoginUtil.doSthSuccessLogin(2)
            TestBackend.startProviders()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            TestBackend.idle(2)
            activity.findViewById<View>(R.id.viewTabChat).performClick()
            TestBackend.idle(3)
            // The tab's fragment is looked up by the MainTab.Chat name used as its tag; the cast
            // throws if some other fragment holds that tag.
            return activity.supportFragmentManager.findFragmentByTag(MainTab.Chat.name) as ChatThreadListFragment
        }
    }

    /**
     * Robolectric gives each test a new application, so the router is bound again before every
     * test.
     */
    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    @Test
    fun chatTabListsAChatFromAnotherUser() {
        val bob = TestBackend.signUp("Bob")
        val annUid = TestBackend.signUpAndSignIn("Ann")
        // Bob's message is sent before Ann's main screen exists, so the chat tab can only get it
        // from the threads fetched at start.
        sendAsOtherUser(bob, annUid, "hello Ann")
        val list = chatTabAfterTheSplash()
        fun listsBob() = list.chatThreadListAdapter.items.filterIsInstance<ChatThreadUserIMItem>().any { it.chatThread.targetId == bob.user.uid }
        // Polls for up to 10 s, idling the app and then sleeping 50 ms, so work running off the
        // main looper has time to finish.
        val end = System.currentTimeMillis() + 10_000
        while (!listsBob() && System.currentTimeMillis() < end) TestBackend.idle(0).also { Thread.sleep(50) }
        assertTrue(listsBob())
        // Checks that the fragment is on screen and resumed, not merely created.
        assertTrue(list.isResumed)
    }

    @Test
    fun catchUpCallSettingOpensOverTheTabs() {
        val bob = TestBackend.signUp("Bob").user.uid
        val activity = TestBackend.openMain("Cal")
        // A catch-up setting for a direct chat from Bob; its switch is expected to start off.
        ChatModule.service.launchCucSetting(CatchUpSettingBean("dm", "", fromUserId = bob))
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is ChatCucSettingFragment && shown.isResumed)
        // The assertTrue above has already proved shown non-null, so the !! cannot throw.
        assertFalse(shown!!.requireView().findViewById<SwitchCompat>(R.id.switchCatchUpCall).isChecked)
    }

    @Test
    fun officialWebLinkOpensTheWebPage() {
        TestBackend.signUpAndSignIn("Dot")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ChatModule.service.launchOfficialWeb(from, "https://example.com/help")
        // Falls back to startedFromTheApp when the launch did not go through the from activity.
        val intent = shadowOf(from).nextStartedActivity ?: startedFromTheApp()
        assertEquals(OfficialWebActivity::class.java.name, intent.component!!.className)
        // Built from the captured intent alone, so the url reaches the WebView only if the intent
        // carries it.
        val web = Robolectric.buildActivity(OfficialWebActivity::class.java, intent).setup().get()
        assertEquals("https://example.com/help", shadowOf(web.findViewById<WebView>(R.id.viewWeb)).lastLoadedUrl)
    }

    @Test
    fun groupWebOpensTheWebPage() {
        TestBackend.signUpAndSignIn("Eve")
        GroupModule.service.launchGroupWeb("https://example.com/group")
        val intent = startedFromTheApp()
        assertEquals(GroupWebActivity::class.java.name, intent.component!!.className)
        val web = Robolectric.buildActivity(GroupWebActivity::class.java, intent).setup().get()
        assertEquals("https://example.com/group", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun selfIntroductionPageOpensForAGroup() {
        TestBackend.signUpAndSignIn("Fox")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        GroupModule.service.launchGroupRequestSelfIntroductionPage(from, "g1", 0)
        val intent = startedFromTheApp()
        assertEquals(GroupRequestSelfIntroductionActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(GroupRequestSelfIntroductionActivity::class.java, intent).setup().get()
        TestBackend.idle(1)
        page.findViewById<EditText>(R.id.editIntroductionInput).setText("hi there")
        // The counter shows the typed length over the limit: "hi there" has 8 characters.
        assertEquals("8/280", page.findViewById<TextView>(R.id.textInputCount).text.toString())
    }

    @Test
    fun sendToOpensWithItsScreen() {
        val activity = TestBackend.openMain("Gem")
        // A default SendToDataEntity; the test only checks that the screen opens and shows
        // SendToFragment.
        SendToModule.service.launchSendToActivity(activity, SendToDataEntity())
        val intent = startedFromTheApp()
        assertEquals(SendToActivity::class.java.name, intent.component!!.className)
        val sendTo = Robolectric.buildActivity(SendToActivity::class.java, intent).setup().get()
        TestBackend.idle(2)
        assertTrue(sendTo.shows(SendToFragment::class.java))
    }

    @Test
    fun pushedRoomCallRingsFullscreen() {
        TestBackend.signUpAndSignIn("Hue")
        // A voice call from a named caller into a room, with no group, stamped with the current
        // time.
        val call = RoomCallPushData(
            message = "Bob is calling",
            user = RoomCallPushData.User("u-bob", null, null, "Bob", null, null),
            room = RoomCallPushData.Room("r-call", false, null, null, false),
            group = null,
            isVideo = false,
            timestamp = System.currentTimeMillis(),
        )
        val service = Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
        // The call is passed to the service's handler directly, as JSON in the remote message's
        // data.
        service.onMessageReceived(RemoteMessage.Builder("fcm").addData("stype", "1").addData("message", Gson().toJson(call)).build())
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Polls up to 5 s for a notification with a full-screen intent; first() below throws if
        // none arrives.
        val end = System.currentTimeMillis() + 5_000
        while (notifications.allNotifications.none { it.fullScreenIntent != null } && System.currentTimeMillis() < end) {
            TestBackend.idle(0); Thread.sleep(20)
        }
        // The PendingIntent's shadow exposes the Intent it wraps, so the ringing screen is built
        // from exactly that intent.
        val intent = shadowOf(notifications.allNotifications.first { it.fullScreenIntent != null }.fullScreenIntent).savedIntent
        assertEquals(InAppCallFullscreenActivity::class.java.name, intent.component!!.className)
        // the call rings on a locked phone
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val ringing = Robolectric.buildActivity(InAppCallFullscreenActivity::class.java, intent).setup().get()
        assertEquals("Bob is calling", ringing.findViewById<TextView>(R.id.textCallers).text.toString())
    }

    @Test
    fun secondCallOnTheOpenCallScreenShowsTheNewCaller() {
        TestBackend.signUpAndSignIn("Ivy")
        // Each name gives a distinct caller, text and room, so the second ring can be told apart
        // from the first.
        fun ring(name: String) = android.content.Intent(RuntimeEnvironment.getApplication(), InAppCallFullscreenActivity::class.java)
            .putExtra("arg_room_call_push_message", RoomCallPushData("$name is calling", RoomCallPushData.User("u-$name", null, null, name, null, null),
                RoomCallPushData.Room("r-$name", false, null, null, false), null, false, System.currentTimeMillis()))
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // Keeps the controller rather than the activity, so a new intent can be delivered to the
        // same running instance.
        val screen = Robolectric.buildActivity(InAppCallFullscreenActivity::class.java, ring("Bob")).setup()
        // a second call reaches the screen already ringing
        screen.newIntent(ring("Cat"))
        assertEquals("Cat is calling", screen.get().findViewById<TextView>(R.id.textCallers).text.toString())
    }

    @Test
    fun schoolFindFriendRowTapOpensTheSchoolSettings() {
        val activity = TestBackend.openMain("Kim")
        val called = mutableListOf<String>()
        // A dynamic proxy implements every ChatThreadListActions method, records the name of each
        // one that is called and returns null, so the test sees exactly which action the tap
        // picks. Calls to methods declared by Object are not recorded.
        val actions = java.lang.reflect.Proxy.newProxyInstance(ChatThreadListActions::class.java.classLoader, arrayOf<Class<*>>(ChatThreadListActions::class.java)) { _, method, _ ->
            if (method.declaringClass == ChatThreadListActions::class.java) called += method.name
            null
        } as ChatThreadListActions
        // The holder is bound to FindSchoolFriendItem at position 0, with a plain FrameLayout as
        // its parent.
        val holder = FindFriendMethodViewHolder(FrameLayout(activity), actions)
        holder.bindData(FindSchoolFriendItem, 0)
        // The click goes through ChatItemClickDispatcher, and exactly one action,
        // onOpenSchoolSettings, must result.
        ChatItemClickDispatcher(false, holder.itemView, 0L, false, holder).onClick(holder.itemView)
        assertEquals(listOf("onOpenSchoolSettings"), called)
    }

}
