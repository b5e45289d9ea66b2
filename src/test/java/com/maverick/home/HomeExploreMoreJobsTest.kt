/*
 * Runs Explore, profile, feed, Home and deep-link flows of the app under Robolectric against
 * TestBackend, then checks the backend's own records through call() instead of trusting the screen
 * alone. Each test signs users up on the backend, signs one of them in, opens MainActivity or
 * another screen, taps views, and pumps the main looper with TestBackend.idle or idleUntil until
 * the expected state appears. The backend is chosen once for the whole class, so users and rooms
 * outlive a test. That is why tests sign up fresh users and several of them leave their room or
 * sign out at the end.
 */
package com.maverick.home

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebView
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.explore.adapter.MayKnowViewHolder
import app.mapper.ProtoMapper
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.explore.data.ExplorePublicRoom
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.explore.fragment.ExploreFragment
import com.maverick.lobby.activity.SplashActivity
import com.maverick.main.rule.CommunityCultureActivity
import app.feed.item.FeedTimelineItem
import com.maverick.feed.fragment.FeedFragment
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.manager.MessageReadStateStore
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import com.maverick.profile.activity.UserProfileActivity
import com.maverick.room_ui.fragment.RoomFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import push.state.DeepLinkCache
import retrofit2.Response

/**
 * Explore's create-public-room button and people-you-may-know card, the friends' profile-chat read states, the feed's delete
 * (FeedManager) and the daily call's add-to-calendar card, reached as the app reaches them, on what
 * the stand-in holds.
 */
@RunWith(RobolectricTestRunner::class)
class HomeExploreMoreJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Runs once before any test in the class, so every test talks to the same backend.
            TestBackend.use()
        }
    }

    /**
     * Signs in first by handing the sign-up response to LoginUtil as a successful Retrofit
     * response, so MainActivity starts signed in; setup() then drives it to resumed, and the two
     * idle passes let start-up loads settle before the caller inspects views.
     */
    private fun openMainAs(who: LobbyProto.EnumResponse): MainActivity {
        LoginUtil.handleLoginUserInfo(Response.success(who), 3)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { TestBackend.idle(2) }
    }

    @Test
    fun exploresCreatePublicRoomButtonSeatsMeInMyNewPublicRoom() {
        // Explore must be showing before its create-public-room button can be tapped.
        val activity = TestScreens.openMainWithExplore("Marta")
        val room = TestScreens.tapCreatePublicRoomOnExplore(activity)
        // Asks the backend directly, with the current user's token, which room that user is in, so
        // the check does not rest on what the UI shows.
        val held = LobbyProto.EnumResponse.parseFrom(call(UserManager.getCurrentUser().apiToken, "GET", "room/playing")).room
        assertEquals(room.roomManager.roomId, held.roomId)
        // The room made from Explore must have privacy 0 on the backend and must seat the
        // signed-in user.
        assertEquals(0, held.privacy)
        assertTrue(held.seatsList.any { it.user.uid == UserManager.getCurrentUser().uid })
        // Leaves the room and signs out so that the next test starts with no user seated.
        TestScreens.leaveRoomAndSignOut()
    }

    @Test
    fun martaFollowsAUserSuggestedOnExplore() {
        // The first user follows the second, and the second follows the third. The third then
        // becomes the suggestion the may-know card is expected to show.
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        val kim = TestBackend.signUp("Kim")
        call(marta, "POST", "follow/Follow", "followee_ids=" + theo.user.uid)
        call(theo, "POST", "follow/Follow", "followee_ids=" + kim.user.uid)
        call(marta, "POST", "user/UpdatePrivacySettings", "privacy_settings=16")
        // The profile is fetched again after the privacy change and put into the login response,
        // so the signed-in user carries the updated settings.
        val me = LobbyProto.UserPB.parseFrom(call(marta, "GET", "user/UserInfo", "user_id=" + marta.user.uid))
        // the home tab fetches whom she may know as the app starts: Kim, whom Theo follows
        val activity = TestScreens.openMainAs(marta.toBuilder().setUser(me).build())
        TestScreens.tap(activity.findViewById(R.id.viewTabExplore))
        // single() fails unless exactly one ExploreFragment sits in the activity's fragment tree.
        val explore = TestScreens.fragmentsWithChildren(activity.supportFragmentManager.fragments).filterIsInstance<ExploreFragment>().single()
        // Maps the list's attached children to their holders and picks the one whose bean is the
        // third user; it yields null while the list is absent or the card is not bound, so it can
        // be polled.
        fun kimsCard() = explore.view?.findViewById<RecyclerView>(R.id.recyclerViewMayKnow)?.let { list ->
            (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as MayKnowViewHolder }
        }?.firstOrNull { (it.mayKnowBean as? LobbyFriendBean)?.uid == kim.user.uid }?.containerView
        // The card's nickname matching proves the suggestion arrived and was bound, not just that
        // a row exists.
        assertTrue(TestBackend.idleUntil { kimsCard()?.findViewById<TextView>(R.id.textUerNickName)?.text == kim.user.nickname })
        // Tapped inside the view's own window so the touch reaches the follow view as a real tap
        // would.
        TestScreens.tapInItsWindow(kimsCard()!!.findViewById(R.id.viewFollow))
        // Polls the backend until it reports relationship 2 for the third user as seen by the
        // first.
        assertTrue("the stand-in holds her follow", TestBackend.idleUntil {
            LobbyProto.UserPB.parseFrom(call(marta, "GET", "user/UserInfo", "user_id=" + kim.user.uid)).relationship.toInt() == 2 })
        // Signs out so the next test does not start as this user.
        LoginUtil.logout()
    }

    @Test
    fun friendsProfileChatIsReadOnceTheirProfileOpens() {
        val bob = TestBackend.signUp("Bea")
        TestBackend.signUpAndSignIn("Ari")
        val chat = LobbyProto.ChatPB.newBuilder().setMessageId("m-bea-1").build()
        // Recording the chat leaves the friend's read state unread, which the next line checks
        // before the profile is opened.
        HomeModule.service.recordFriendLastProfileChat(bob.user.uid, chat)
        assertFalse(MessageReadStateStore.readStates[bob.user.uid]!!.read)

        // A bare activity serves as the launch origin so that the intent it starts can be
        // captured.
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ProfileModule.service.toProfileAct(from, UserProfileIntent(ProtoMapper.toUser(bob.user)))
        // The profile may be started from the activity or from the application context, so both
        // shadows are checked.
        val next = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, next!!.component!!.className)
        TestBackend.startProviders()
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, next).setup()
        // The read flag must turn true after the profile screen is set up, with idleUntil giving
        // its async work time to run.
        assertTrue(TestBackend.idleUntil { MessageReadStateStore.readStates[bob.user.uid]!!.read })
        // Closed, so that its window's next frame can't run in the next test's setup.
        profile.pause().stop().destroy()
    }

    @Test
    fun feedMenuDeletesMyPost() {
        val me = TestBackend.signUp("Dot")
        // Posts a feed item with a URL-encoded media field as this user, before the app opens, so
        // the feed tab's first load includes it.
        val feed = LobbyProto.FeedPB.parseFrom(call(me, "POST", "feed/FeedPost", "media=%7B%22image%22%3A%22https%3A%2F%2Fexample.com%2Fd.jpg%22%7D"))
        val activity = openMainAs(me)
        activity.findViewById<View>(R.id.viewTabFeed).performClick()
        TestBackend.idle(2)
        // Flattens one level of child fragments; single() fails unless exactly one FeedFragment is
        // present.
        val tab = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<FeedFragment>().single()
        // Refetched on each call so that polling sees the deletion.
        fun mine() = LobbyProto.FeedListPB.parseFrom(call(UserManager.getCurrentUser().apiToken, "GET", "feed/MemoryFeedList")).feedsList
        assertTrue(TestBackend.idleUntil { tab.feedAdapter.items.any { it is FeedTimelineItem && it.feed.feedId == feed.feedId } })
        // the row as the list binds it (the tab's list is not laid out here)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.viewFeedList)
        // The list is not laid out, so a holder is created and bound by hand at the post's adapter
        // position, giving a row whose menu can be clicked.
        val at = tab.feedAdapter.items.indexOfFirst { it is FeedTimelineItem && it.feed.feedId == feed.feedId }
        val row = tab.feedAdapter.createViewHolder(list, tab.feedAdapter.getItemViewType(at))
        tab.feedAdapter.bindViewHolder(row, at)
        // The post must exist on the backend before the delete, or the final check would pass
        // trivially.
        assertTrue(mine().any { it.feedId == feed.feedId })
        row.itemView.findViewById<View>(R.id.itemFeedVideoMenu).performClick()
        TestBackend.idle(1)
        // The menu opens a popup window, reached through the application shadow. The idle passes
        // between steps let each click's posted work run.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.itemFeedMenuDelete).performClick()
        TestBackend.idle(1)
        // Confirms the delete in the dialog that the menu item opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.textHintPositive).performClick()
        // Passes only once the backend no longer lists the post.
        assertTrue(TestBackend.idleUntil { mine().none { it.feedId == feed.feedId } })
    }

    @Test
    fun addToCalendarWithThePermissionBlockedOffersTheAppsSettings() {
        val activity = TestBackend.openMain("Cal")
        // the Home tab asks for the camera on opening; the user allows it
        assertTrue(Manifest.permission.CAMERA in TestScreens.answerPermissionPrompt(activity, grant = true))
        val home = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<HomeFragment>().single()
        val list = home.requireView().findViewById<RecyclerView>(R.id.recyclerViewHome)
        // the daily call heads the list (laid out here as the screen would be)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        // Position 0 is the daily-call row, and its add-to-calendar card must be visible before it
        // is tapped.
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.viewHomeAddToCal)
        assertTrue(card.visibility == View.VISIBLE)
        card.findViewById<View>(R.id.viewAddToCal).performClick()
        // the calendar permission is blocked: the system refuses at once, without showing a prompt
        assertTrue(Manifest.permission.WRITE_CALENDAR in TestScreens.answerPermissionPrompt(activity, grant = false))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Text is compared with string resources, so changing the wording in resources does not
        // break the test.
        assertEquals(activity.getString(R.string.add_to_calendar_permission_needed_subtitle), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(activity.getString(R.string.common_go_to_settings), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button must start the app-details settings screen for this package, as a
        // package: URI, and dismiss the dialog.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + activity.packageName, settings.data.toString())
        assertFalse(dialog.isShowing)
    }

    /** The room [who] is seated in on the stand-in ("" if none). */
    private fun seatedIn(who: LobbyProto.EnumResponse): String =
        LobbyProto.EnumResponse.parseFrom(call(who, "GET", "room/playing")).room.roomId

    @Test
    fun newUserSignsTheRulesOnExploreAndIsSeatedInThePublicRoom() {
        val theo = TestBackend.signUp("Theo")
        val ines = TestBackend.signUp("Ines")
        // Two other users each create a room through the backend. These ids are later matched
        // against the rows' roomName.
        val theoRoom = LobbyProto.RoomPB.parseFrom(call(theo, "GET", "room/Create", "game_id=3")).roomId
        val inesRoom = LobbyProto.RoomPB.parseFrom(call(ines, "GET", "room/Create", "game_id=3")).roomId
        val marta = TestBackend.signUp("Marta")
        call(marta, "POST", "user/UpdatePrivacySettings", "privacy_settings=16")
        val me = LobbyProto.UserPB.parseFrom(call(marta, "GET", "user/UserInfo", "user_id=" + marta.user.uid))
        val activity = TestScreens.openMainAs(marta.toBuilder().setUser(me).build())
        // Room permissions and the player are allowed first, so joining is not held up by prompts.
        TestScreens.allowRoomPermissionsAndPlayer(activity)
        activity.findViewById<View>(R.id.viewTabExplore).performClick()
        TestBackend.idle(2)
        val explore = TestScreens.fragmentsWithChildren(activity.supportFragmentManager.fragments).filterIsInstance<ExploreFragment>().single()
        val list = explore.requireView().findViewById<RecyclerView>(R.id.recyclerViewExplore)
        // taps the row of a public room, built and bound by the list's adapter
        fun tapRoom(roomId: String) {
            // A lambda, so the index is recomputed after idling as the adapter's items change.
            val at = { explore.adapter.items.indexOfFirst { it is ExplorePublicRoom && it.roomName == roomId } }
            assertTrue(TestBackend.idleUntil { at() >= 0 })
            // Built and bound by hand because the list is not laid out here.
            val row = explore.adapter.createViewHolder(list, explore.adapter.getItemViewType(at()))
            explore.adapter.bindViewHolder(row, at())
            row.itemView.findViewById<View>(R.id.viewOnlineRoomCover).performClick()
            TestBackend.idle(1)
        }
        tapRoom(theoRoom)
        // she has not signed the rules: they come first
        val intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.component?.className == CommunityCultureActivity::class.java.name }
        val rules = TestBackend.screen(CommunityCultureActivity::class.java, intent)
        val page = rules.findViewById<WebView>(R.id.rulesWebView)
        // Waits until the rules WebView has loaded data containing the rules heading.
        assertTrue(TestBackend.idleUntil { shadowOf(page).lastLoadDataWithBaseURL?.data?.contains("Community rules") == true })
        // Next before signing only points at the signature
        rules.findViewById<View>(R.id.viewCantNextAction).performClick()
        TestBackend.idle(1)
        assertFalse(rules.isFinishing)
        // An empty room id means the user is seated nowhere.
        assertEquals("", seatedIn(marta))
        // she signs, then taps Next
        val pad = rules.findViewById<View>(R.id.viewSignature)
        // One timestamp for all three events; DOWN, MOVE and UP at y=20, from x=10 through 60 to
        // 90, draw a stroke on the signature pad.
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 90f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 20f, 0))
        }
        rules.findViewById<View>(R.id.viewNextAction).performClick()
        // After signing, Next finishes the rules screen; the join follows, checked by the seat on
        // the backend and a resumed RoomFragment.
        assertTrue(TestBackend.idleUntil { rules.isFinishing })
        assertTrue(TestBackend.idleUntil { seatedIn(marta) == theoRoom })
        assertTrue(TestBackend.idleUntil { (TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment)?.isResumed == true })
        // The backend must now report bit 0x40 set in the user's flag.
        assertTrue(LobbyProto.UserPB.parseFrom(call(marta, "GET", "user/UserInfo", "user_id=" + marta.user.uid)).flag and 0x40 != 0)
        // signed, a tap on another public room joins it at once
        tapRoom(inesRoom)
        // Drains every started intent; none may be the rules screen once the user has signed.
        assertTrue(generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .none { it.component?.className == CommunityCultureActivity::class.java.name })
        assertTrue(TestBackend.idleUntil { seatedIn(marta) == inesRoom })
        TestScreens.leaveRoomAndSignOut()
    }

    @Test
    fun roomLinkOpenedAsADeepLinkBringsTheUserIntoTheRoom() {
        val marta = TestBackend.signUp("Marta")
        // Creates a room, then asks the backend for a link to it; the link comes back in the
        // response's message field.
        val room = LobbyProto.RoomPB.parseFrom(call(marta, "GET", "room/Create", "game_id=3")).roomId
        val link = LobbyProto.EnumResponse.parseFrom(call(marta, "POST", "web/GenerateLink",
            "src=room&channel=12&identifier=${marta.user.uid}&room_id=$room")).message
        val theo = TestBackend.signUp("Theo")
        val activity = TestScreens.openMainAs(theo)
        TestScreens.allowRoomPermissionsAndPlayer(activity)
        // the link opens the app (its splash), which hands it to the main screen
        TestBackend.screen(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(activity, SplashActivity::class.java))
        TestBackend.idle(1)
        // The splash must store the link in DeepLinkCache for the main screen to pick up.
        assertEquals(link, DeepLinkCache.uri.toString())
        // Builds the MainActivity that the splash started, which then uses the cached link to join
        // the room.
        val main = TestBackend.screen(MainActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(TestBackend.idleUntil { seatedIn(theo) == room })
        assertTrue(TestBackend.idleUntil { (TestBackend.shownIn(main, R.id.navHostForRoom) as? RoomFragment)?.isResumed == true })
        TestScreens.leaveRoomAndSignOut()
    }
}
