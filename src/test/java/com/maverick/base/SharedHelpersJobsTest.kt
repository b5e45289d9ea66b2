/*
 * Exercises shared helpers through the screens that use them: the debug logger through the
 * activity lifecycle, the chat-row click throttle and a Glide placeholder through a bound
 * chat-list row, the Amplitude user-info report and the screenshot vibrator. The
 * bobsRowOnTheChatTab helper builds the common fixture: it signs up a sender and a receiver,
 * publishes one message from the sender's device, starts MainActivity, switches to the chat tab
 * and binds that chat's row through the list's own adapter. Each test starts from the backend set
 * up once for the class and from the router set up before each test.
 */
package com.maverick.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import app.friends.ChatThreadUserIMItem
import com.maverick.base.modules.main.MainTab
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.login.LoginUtil
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.chatthread.fragment.ChatThreadListFragment
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.main.activity.MainActivity
import com.maverick.base.util.Logger
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import android.content.Context
import android.os.Vibrator
import com.maverick.common.utils.screenshot.ScreenShotVibratorManager
import org.robolectric.RuntimeEnvironment

/**
 * Jobs that run through the app's shared helpers: the debug logger (com.maverick.base.util.Logger), the click throttle
 * (ClickTimeTracker) and a Glide load with a placeholder, each reached the way the app reaches it.
 */
@RunWith(RobolectricTestRunner::class)
class SharedHelpersJobsTest {

    /**
     * Runs TestBackend.use() once for the class, before any test.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /**
     * Runs before each test, because each test gets a new application object.
     */
    @Before
    fun routerOnThisApplication() = TestBackend.routerOnThisApplication()

    /**
     * Depth-first search of a view tree: this view first if it is an instance of type, then the
     * matches among all its descendants in child order; a matching view with matching children
     * yields all of them.
     */
    private fun <T : View> View.find(type: Class<T>): List<T> =
        (if (type.isInstance(this)) listOf(type.cast(this)!!) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).find(type) } } ?: emptyList())

    /** Bob writes to a new user, who opens the chat tab after the splash; the main screen and Bob's row as the list binds it. */
    private fun bobsRowOnTheChatTab(): Pair<MainActivity, View> {
        // The peer is only signed up, while the second account is signed in, so the chat row
        // appears in the signed-in user's list.
        val bob = TestBackend.signUp("Bob")
        val me = TestBackend.signUpAndSignIn("Ann")
        // The chat id is built the way the app builds private chat ids, so the row can be matched
        // by it below.
        val chatId = ChatUtil.buildPrivateChatId(me, bob.user.uid)
        // Published from the peer's own device with a fresh random message id, so it arrives as an
        // incoming text.
        TestScreens.publishChatFromDevice(bob, LobbyProto.ChatPB.newBuilder().setChatId(chatId)
            .setMessageId(UUID.randomUUID().toString()).setType(LobbyProto.MessageType.MESSAGE_TYPE_TEXT).setMessage("hi Ann"))
        // The post-login steps and the providers run before the activity starts, so MainActivity
        // finds a logged-in session.
        LoginUtil.doSthSuccessLogin(2)
        TestBackend.startProviders()
        // setup() takes the activity through create, start and resume; the idle afterwards lets
        // its queued work run.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestBackend.idle(2)
        // Clicking the tab view attaches the chat list fragment under the tag MainTab.Chat.name,
        // which is looked up next.
        activity.findViewById<View>(R.id.viewTabChat).performClick()
        TestBackend.idle(1)
        val list = activity.supportFragmentManager.findFragmentByTag(MainTab.Chat.name) as ChatThreadListFragment
        val adapter = list.chatThreadListAdapter
        // Looked up again on each call because the adapter's items change as the list loads; -1
        // means the chat has not arrived yet.
        fun row() = adapter.items.indexOfFirst { it is ChatThreadUserIMItem && it.chatThread.chatId == chatId }
        assertTrue(TestBackend.idleUntil { row() >= 0 })
        // Picks the one RecyclerView that uses this adapter; single() fails if there are none or
        // several.
        val recycler = list.requireView().find(RecyclerView::class.java).single { it.adapter === adapter }
        // The holder is created and bound by hand instead of through layout, so the returned
        // itemView carries whatever the adapter's bind sets, including the click listener and the
        // avatar load.
        val holder = adapter.createViewHolder(recycler, adapter.getItemViewType(row()))
        adapter.bindViewHolder(holder, row())
        return activity to holder.itemView
    }

    @Test
    fun startingAScreenIsLoggedByTheActivityTracker() {
        assertTrue(AppConfig.isDebug) // the test host runs the debug build, where the logger writes
        // Opening the main screen starts an activity, which is when the tracker writes its line
        // under Logger's default tag.
        TestBackend.openMain("Lee")
        assertTrue(ShadowLog.getLogsForTag(Logger.DEFAULT_TAG).any { it.msg.startsWith("onActivityStarted()---  activityCount = ") })
    }

    @Test
    fun secondTapOnAChatRowWithinItsWindowOpensTheChatOnce() {
        val (activity, row) = bobsRowOnTheChatTab()
        // Taps go to the row's root view, where the throttle applies.
        val chatRow = row.findViewById<View>(R.id.viewChatThreadRoot)
        // Screens opened from the chat list are pushed on the child fragment manager of the
        // navHostForMain fragment, so its back-stack count shows how many opened.
        val screens = activity.supportFragmentManager.findFragmentById(R.id.navHostForMain)!!.childFragmentManager
        val before = screens.backStackEntryCount
        // Two taps with no time passing between them; only the first gets through the throttle.
        chatRow.performClick()
        chatRow.performClick()
        TestBackend.idle(1)
        assertTrue(TestBackend.shownIn(activity, R.id.navHostForMain) is ChatRoomFragment)
        // Exactly one new back-stack entry shows the second tap was dropped.
        assertEquals(before + 1, screens.backStackEntryCount)
        // once the 500 ms window has passed, a tap goes through again
        chatRow.performClick()
        // Lets the chat screen's transaction commit before the entries are counted.
        TestBackend.idle(1)
        // Two entries above the start: the first and third taps each opened the chat.
        assertEquals(before + 2, screens.backStackEntryCount)
    }

    @Test
    fun chatRowShowsTheAvatarPlaceholderThroughGlide() {
        val (_, row) = bobsRowOnTheChatTab()
        // The avatar is the ImageView inside MovingHeadView, which Glide fills.
        val avatar = row.findViewById<MovingHeadView>(R.id.viewThreadIcon).imageView
        // Glide sets the placeholder after the bind, so the test polls until a drawable exists.
        assertTrue(TestBackend.idleUntil { avatar.drawable != null })
        // createdFromResId tells which resource the drawable was built from, proving the white
        // placeholder was used and not some other image.
        assertEquals(R.drawable.base_avatar_placeholder_white, shadowOf(avatar.drawable).createdFromResId)
    }

    @Test
    fun userInfoReportGivesADeniedContactPermissionAsDisabled() {
        // Signs in first so there is a user whose properties are reported.
        TestBackend.signUpAndSignIn("Lee")
        // no report within the last 30 s, so this one goes out
        UserPropertyAmp::class.java.getDeclaredField("lastUserInfoReportTime").apply { isAccessible = true }.setLong(UserPropertyAmp, 0L)
        // The contact permission was never granted in this test, so the report gives it as
        // disabled.
        UserPropertyAmp.reportUserInfo()
        // The tracker logs each property under its TAG, and this exact line is matched.
        assertTrue(ShadowLog.getLogsForTag(AmplitudeTracker.TAG).any { it.msg == "setUserProperty()---  ContactPermission = Disabled" })
    }

    /** A shutter pulse, played the way the room photo countdown plays it, reaches the vibrator. */
    @Test
    fun shutterPulseWithTheDefaultPresetVibrates() {
        // Timings and amplitudes are both derived from this same preset, so the two arrays belong
        // together.
        val preset = ScreenShotVibratorManager.defaultConfig
        ScreenShotVibratorManager.vibrate(ScreenShotVibratorManager.getTimings(preset), ScreenShotVibratorManager.getAmplitudes(preset))
        // The vibrator is read from the application afterwards; its shadow records whether a
        // vibration is running.
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        assertTrue("vibrating", shadowOf(vibrator).isVibrating)
    }
}
