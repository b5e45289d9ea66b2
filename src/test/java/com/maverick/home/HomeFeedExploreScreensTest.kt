/*
 * Opens the Home, Feed and Explore tabs and the screens reached from them, through the same module
 * services, nav actions and routes the app uses, and checks what each shows against data set up on
 * TestBackend. Users, follows, rooms and posts are made on the backend with call(). A user is
 * signed in through LoginUtil, and then MainActivity or the target activity is built under
 * Robolectric. Started intents are read from activity or application shadows and built into
 * activities by hand. Async loads are waited out with idle and idleUntil, and shown() walks the
 * whole fragment tree to find a resumed screen of a given type.
 */
package com.maverick.home

import android.content.Intent
import android.text.Spanned
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.feed.item.FeedTimelineItem
import app.home.item.RecentlyOnlineUserItem
import homeitems.AddFriendItem
import com.maverick.base.entity.MissionCardShareInfo
import com.maverick.base.entity.home.HomeNotificationData
import com.maverick.base.kotlin_ext.toFeed
import com.maverick.base.modules.FeedModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.MemoryModule
import com.maverick.base.modules.home.AddFriendsFromSource
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.CustomTextStyleSpan
import com.maverick.base.util.login.LoginUtil
import com.maverick.explore.fragment.ExploreFragment
import com.maverick.explore.fragment.ExplorePublicRoomFragment
import com.maverick.feed.activity.FeedPreviewActivity
import com.maverick.feed.activity.FeedReplyActivity
import com.maverick.feed.activity.PreviewSharePreviewActivity
import com.maverick.feed.fragment.FeedFragment
import com.maverick.home.activity.NewsActivity
import com.maverick.home.fragment.AddFriendsFragment
import com.maverick.home.fragment.HomeFragment
import com.maverick.home.fragment.MorePartySearchFragment
import com.maverick.home.fragment.NewsFragment
import com.maverick.home.fragment.UserActivityListFragment
import com.maverick.home.manager.HomeFriendsStateManager
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.main.activity.MainActivity
import com.maverick.memory.fragment.MemoryCalendarFragment
import com.maverick.missioncard.activity.MissionCardActivity
import com.maverick.missioncard.fragment.MissionCardFragment
import com.maverick.profile.widget.MissionCardClickListener
import community.banner.HomeNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import app.home.item.GroupRecentListItem
import app.home.item.RecentlyOnlineGroupItem
import com.maverick.base.database.entity.Group
import com.maverick.base.thirdparty.RxBus
import groups.GroupRoomsEvent

/**
 * The Home, Feed and Explore tabs and the screens opened from them (news, add friends, activity
 * list, party search, feed preview/reply/share, public rooms, memory calendar, mission card),
 * reached through their modules, routes and nav actions, showing what the stand-in holds.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedExploreScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // One backend for all the tests in this class, so each test signs up its own users.
            TestBackend.use()
        }
    }

    /**
     * One-way follow on the backend; calling it both ways, as the friend tests do, makes the two
     * users mutual followers.
     */
    private fun follow(who: LobbyProto.EnumResponse, whom: LobbyProto.EnumResponse) {
        call(who, "POST", "follow/Follow", "followee_ids=" + whom.user.uid)
    }

    /**
     * Posts a feed item with a fixed URL-encoded media field and returns the post the backend
     * stores.
     */
    private fun postFeed(who: LobbyProto.EnumResponse): LobbyProto.FeedPB =
        LobbyProto.FeedPB.parseFrom(call(who, "POST", "feed/FeedPost", "media=%7B%22image%22%3A%22https%3A%2F%2Fexample.com%2Fa.jpg%22%7D"))

    /**
     * Signing in must come before setup() so MainActivity starts with the user; the two idle
     * passes let start-up loads run.
     */
    private fun openMainAs(who: LobbyProto.EnumResponse): MainActivity {
        LoginUtil.handleLoginUserInfo(Response.success(who), 3)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { TestBackend.idle(2) }
    }

    /**
     * Idles once so a posted start can happen. It prefers the given activity's shadow and
     * otherwise the application's, and !! fails the test if nothing was started.
     */
    private fun startedFromTheApp(from: AppCompatActivity? = null): Intent {
        TestBackend.idle(1)
        return (from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)!!
    }

    /**
     * Recursively collects fragments and all their children, then returns the first resumed one of
     * the type, or null if none is resumed.
     */
    private fun FragmentActivity.shown(type: Class<out Fragment>): Fragment? {
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        return all(supportFragmentManager.fragments).firstOrNull { type.isInstance(it) && it.isResumed }
    }

    @Test
    fun homeTabShowsTheRoomAFriendIsIn() {
        val bob = TestBackend.signUp("Bob")
        val ann = TestBackend.signUp("Ann")
        follow(ann, bob)
        follow(bob, ann)
        // The friend creates a room before the app opens, so the Home tab's first load can see it.
        val room = LobbyProto.RoomPB.parseFrom(call(bob, "GET", "room/Create", "game_id=0"))
        val activity = openMainAs(ann)
        assertTrue(activity.shown(HomeFragment::class.java) != null)
        // The friends-playing units must include the friend's room.
        assertTrue(HomeFriendsStateManager.friendsPlayingUnits.any { it.roomId == room.roomId })
    }

    /** A friend in no room and offline is listed once on the Home tab, in one of the two offline sections. */
    @Test
    fun homeTabListsAFriendInNoRoomOnce() {
        val bob = TestBackend.signUp("Bix")
        val ann = TestBackend.signUp("Ari")
        follow(ann, bob)
        follow(bob, ann)
        val activity = openMainAs(ann)
        val home = activity.shown(HomeFragment::class.java) as HomeFragment
        // Counts the friend's rows across both offline sections of the Home items.
        fun rows() = home.homeViewModel.friendsItems.count { it is RecentlyOnlineUserItem && it.uid == bob.user.uid }
        assertTrue("Bix listed", TestBackend.idleUntil { rows() > 0 })
        // Waiting for at least one row and then requiring exactly one catches the friend being
        // listed in both sections.
        assertEquals(1, rows())
    }

    @Test
    fun newsOpensThroughItsRouteWithTheAnnouncement() {
        TestBackend.signUpAndSignIn("Ned")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        HomeModule.service.launchNewsAct(from, true)
        // The news route starts its activity from the given activity.
        val intent = startedFromTheApp(from)
        assertEquals(NewsActivity::class.java.name, intent.component!!.className)
        val news = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        val page = shadowOf(news.findViewById<WebView>(R.id.newsWebView))
        // Polls up to 50 times with 100 ms sleeps, about five seconds, because the page's load may
        // finish on another thread that only real time lets run.
        for (i in 0 until 50) {
            TestBackend.idle(1)
            if (page.lastLoadDataWithBaseURL != null) break
            Thread.sleep(100)
        }
        assertTrue(page.lastLoadDataWithBaseURL != null)
    }

    @Test
    fun newsScreenOpensOverTheTabs() {
        val activity = TestBackend.openMain("Nia")
        // Global action on the main nav graph, so the news screen is stacked over the tabs.
        HomeNavigator.navigateMain(R.id.action_global_newsFragment)
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is NewsFragment && shown.isResumed)
        assertTrue(TestBackend.idleUntil { shadowOf(shown!!.requireView().findViewById<WebView>(R.id.newsWebView)).lastLoadDataWithBaseURL != null })
    }

    @Test
    fun addFriendsShowsAFollowRequest() {
        val bob = TestBackend.signUp("Bo")
        val ann = TestBackend.signUp("An")
        follow(bob, ann)
        val activity = openMainAs(ann)
        HomeModule.service.launchHomeAddFriendFragment(AddFriendsFromSource.HOME)
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is AddFriendsFragment && shown.isResumed)
        // The adapter's data must contain a follow-request item for the follower.
        val items = (shown as AddFriendsFragment).addFriendsListAdapter.data
        assertTrue(items.any { it is AddFriendItem && it.friendActivity.userPB?.uid == bob.user.uid })
        // The row says who followed, the name styled as the activity's tagged content asks.
        val list = shown.requireView().findViewById<RecyclerView>(R.id.recyclerViewAddFriends)
        // Only the visible title counts, and single() fails if there is none or more than one.
        val title = (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.textHomeActivitySuggestTitle)
        }.single { it.isShown }
        assertEquals("Bo followed you", title.text.toString())
        // Exactly one style span must start within the first two characters, the follower's name.
        assertEquals(1, (title.text as Spanned).getSpans(0, 2, CustomTextStyleSpan::class.java).size)
    }

    @Test
    fun addFriendsPageShowsAFollowRequestThatArrivesWhileItIsOpen() {
        val bob = TestBackend.signUp("Bo")
        val ann = TestBackend.signUp("An")
        val activity = TestScreens.openMainAs(ann)
        TestScreens.tap(activity.shown(HomeFragment::class.java)!!.requireView().findViewById(R.id.viewHomeAddFriend))
        assertTrue(TestBackend.idleUntil { activity.shown(AddFriendsFragment::class.java) != null })
        val page = activity.shown(AddFriendsFragment::class.java) as AddFriendsFragment
        // the first page has come (empty) once the page stops asking for more
        assertTrue(TestBackend.idleUntil { !page.addFriendsListAdapter.exposureHelper.enabled })
        follow(bob, ann)
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerViewAddFriends)
        fun titles() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.textHomeActivitySuggestTitle) }
            .filter { it.isShown }.map { it.text.toString() }
        // The list must show exactly this one title.
        assertTrue("Bo's request is listed", TestBackend.idleUntil { titles() == listOf("Bo followed you") })
        // Signs out so later tests do not start as this user.
        LoginUtil.logout()
        TestBackend.idle(1)
    }

    @Test
    fun activityListOpensFromAHomeNotification() {
        val activity = TestBackend.openMain("Ava")
        TestBackend.startProviders()
        HomeModule.service.launchHomeNotificationFragment(HomeNotificationData("Hello", "body", "n1", "msg"))
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is UserActivityListFragment && shown.isResumed)
        val loading = shown!!.requireView().findViewById<View>(R.id.viewUserActivityListLoading)
        // The loading view going GONE shows the list finished its first load.
        assertTrue(TestBackend.idleUntil { loading.visibility == View.GONE })
    }

    @Test
    fun partySearchOpensOverTheTabs() {
        val activity = TestBackend.openMain("Pat")
        HomeModule.service.launchMorePartySearch(activity)
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is MorePartySearchFragment && shown.isResumed)
    }

    @Test
    fun feedTabShowsAFriendsPost() {
        val bob = TestBackend.signUp("Ben")
        val ann = TestBackend.signUp("Amy")
        follow(ann, bob)
        follow(bob, ann)
        val feed = postFeed(bob)
        val activity = openMainAs(ann)
        activity.findViewById<View>(R.id.viewTabFeed).performClick()
        TestBackend.idle(2)
        val tab = activity.shown(FeedFragment::class.java) as FeedFragment
        // Polls until the friend's post is among the feed adapter's timeline items.
        assertTrue(TestBackend.idleUntil { tab.feedAdapter.items.any { it is FeedTimelineItem && it.feed.feedId == feed.feedId } })
    }

    @Test
    fun feedPreviewOpensWithThePost() {
        val me = TestBackend.signUp("Fay")
        LoginUtil.handleLoginUserInfo(Response.success(me), 3)
        // Converts the stored post into the model type the feed services take.
        val feed = postFeed(me).toFeed()
        // Routes module launches onto this application, so the started intent can be read from the
        // application's shadow.
        TestBackend.routerOnThisApplication()
        FeedModule.service.launchFeedPreview(listOf(feed), 0, 1f)
        val intent = startedFromTheApp()
        assertEquals(FeedPreviewActivity::class.java.name, intent.component!!.className)
        val preview = Robolectric.buildActivity(FeedPreviewActivity::class.java, intent).setup().get()
        TestBackend.idle(2)
        assertTrue(preview.supportFragmentManager.fragments.any { it.isResumed })
    }

    @Test
    fun feedReplyOpensForThePost() {
        val me = TestBackend.signUp("Rex")
        LoginUtil.handleLoginUserInfo(Response.success(me), 3)
        val feed = postFeed(me).toFeed()
        TestBackend.routerOnThisApplication()
        FeedModule.service.launchFeedReply(feed)
        val intent = startedFromTheApp()
        assertEquals(FeedReplyActivity::class.java.name, intent.component!!.className)
        val reply = Robolectric.buildActivity(FeedReplyActivity::class.java, intent).setup().get()
        TestBackend.idle(1)
        assertTrue(!reply.isFinishing)
        // The reply screen must hold the same feed id it was launched with.
        assertEquals(feed.feedId, reply.feedLazy.value.feedId)
    }

    @Test
    fun feedSharePreviewOpens() {
        TestBackend.signUpAndSignIn("Sal")
        TestBackend.routerOnThisApplication()
        FeedModule.service.launchFeedSharePreview()
        val intent = startedFromTheApp()
        assertEquals(PreviewSharePreviewActivity::class.java.name, intent.component!!.className)
        val share = Robolectric.buildActivity(PreviewSharePreviewActivity::class.java, intent).setup().get()
        TestBackend.idle(1)
        assertTrue(!share.isFinishing)
    }

    @Test
    fun exploreTabOpens() {
        val eve = TestBackend.signUp("Eve")
        // The profile is fetched again after the privacy change and put into the login response,
        // so the signed-in user carries it.
        call(eve, "POST", "user/UpdatePrivacySettings", "privacy_settings=16")
        val me = LobbyProto.UserPB.parseFrom(call(eve, "GET", "user/UserInfo", "user_id=" + eve.user.uid))
        val activity = openMainAs(eve.toBuilder().setUser(me).build())
        TestBackend.startProviders()
        activity.findViewById<View>(R.id.viewTabExplore).performClick()
        TestBackend.idle(2)
        assertTrue(activity.shown(ExploreFragment::class.java) != null)
    }

    @Test
    fun exploreTabListsAnOpenPublicRoomUnderItsEntranceRow() {
        val theo = TestBackend.signUp("Theo")
        val room = LobbyProto.RoomPB.parseFrom(call(theo, "GET", "room/Create", "game_id=0"))
        val marta = TestBackend.signUp("Marta")
        call(marta, "POST", "user/UpdatePrivacySettings", "privacy_settings=16")
        val me = LobbyProto.UserPB.parseFrom(call(marta, "GET", "user/UserInfo", "user_id=" + marta.user.uid))
        val activity = openMainAs(marta.toBuilder().setUser(me).build())
        TestBackend.startProviders()
        activity.findViewById<View>(R.id.viewTabExplore).performClick()
        // A lambda so each poll finds the list again, since Explore may not yet be shown when
        // polling starts.
        val list = { activity.shown(ExploreFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerViewExplore) }
        assertTrue("entrance row shown", TestBackend.idleUntil {
            list().findViewById<TextView>(R.id.textPublicRoomEntranceTitle)?.text?.toString() ==
                activity.getString(R.string.explore_enter_public_rooms_title)
        })
        val explore = activity.shown(ExploreFragment::class.java) as ExploreFragment
        // Besides the entrance row, the view model's public rooms must include the room created
        // before the app opened.
        assertTrue("room listed", explore.exploreViewModel.publicRooms.any { it.friendsPlayingUnit.room.roomId == room.roomId })
    }

    @Test
    fun publicRoomsOpenOverTheTabs() {
        val activity = TestBackend.openMain("Pia")
        HomeNavigator.navigateMain(R.id.action_global_explore_public_room_fragment)
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is ExplorePublicRoomFragment && shown.isResumed)
    }

    @Test
    fun memoryCalendarLoadsMyPosts() {
        val me = TestBackend.signUp("Mo")
        val feed = postFeed(me)
        val activity = openMainAs(me)
        HomeNavigator.navigateMain(R.id.action_global_memory_calendar)
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is MemoryCalendarFragment && shown.isResumed)
        // The polling result is not asserted; the assertEquals that follows does the check.
        TestBackend.idleUntil { MemoryModule.service.getFeedById(feed.feedId)?.feedId == feed.feedId }
        assertEquals(feed.feedId, MemoryModule.service.getFeedById(feed.feedId)?.feedId)
    }

    @Test
    fun missionCardPageOpensWithItsCard() {
        TestBackend.signUpAndSignIn("Max")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        MainModule.service.launchNameCardAct(from, MissionCardShareInfo(2, 1))
        val intent = startedFromTheApp(from)
        assertEquals(MissionCardActivity::class.java.name, intent.component!!.className)
        val card = Robolectric.buildActivity(MissionCardActivity::class.java, intent).setup().get()
        TestBackend.idle(1)
        // The card activity must host a resumed MissionCardFragment.
        assertTrue(card.shown(MissionCardFragment::class.java) != null)
    }

    @Test
    fun profileMissionCardOpensOverEverything() {
        val activity = TestBackend.openMain("Mia")
        val view = ImageView(activity)
        // The click alone must show the mission card in the overlay nav host, above the main
        // screens.
        MissionCardClickListener(false, view, 1200L, false).onClick(view)
        TestBackend.idle(1)
        val shown = TestBackend.shownIn(activity, R.id.navHostForOverlay)
        assertTrue(shown is MissionCardFragment && shown.isResumed)
    }

    /** A group with members that was active just now is listed once on the Home tab, in one of the two group sections. */
    @Test
    fun homeTabListsARecentGroupOnce() {
        val ann = TestBackend.signUp("Gia")
        val activity = openMainAs(ann)
        val home = activity.shown(HomeFragment::class.java) as HomeFragment
        // Built locally with the current time as its last activity and posted on RxBus as if the
        // group rooms had loaded.
        val group = Group(groupId = "group-59", name = "Club", memberCount = 3, lastActiveTimestamp = System.currentTimeMillis())
        RxBus.getInstance().post(GroupRoomsEvent(listOf(group)))
        // Counts the group's rows in both group sections; waiting for one row and then requiring
        // exactly one catches a double listing.
        fun rows() = home.homeViewModel.friendsItems.count {
            (it is GroupRecentListItem && it.groupId == group.groupId) || (it is RecentlyOnlineGroupItem && it.groupId == group.groupId)
        }
        assertTrue("Club listed", TestBackend.idleUntil { rows() > 0 })
        assertEquals(1, rows())
        // Posts an empty list so the group does not stay listed for later tests.
        RxBus.getInstance().post(GroupRoomsEvent(emptyList()))
        TestBackend.idle(1)
    }
}
