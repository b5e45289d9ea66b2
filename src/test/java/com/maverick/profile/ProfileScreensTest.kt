/*
 * Robolectric tests that open profile screens through the app's own navigation calls and clicks,
 * then check what those screens show. The test backend is set up once per class, and every answer
 * from it is awaited by polling the main looper with waitFor. playHistoryOf prepares a user with
 * exactly one played room, signs that user in, starts MainActivity and walks from the settings
 * screen to the play history list. Two tests use that path: one reads the first row, the other
 * opens that row's detail. The other tests reach the visitor list through HomeNavigator and the
 * own profile through ProfileModule.service.
 */
package com.maverick.profile

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.ProfileModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import com.maverick.profile.activity.UserProfileActivity
import com.maverick.profile.fragment.GroupPhotoShareFragment
import com.maverick.profile.fragment.PlayHistoryDetailFragment
import com.maverick.profile.fragment.PlayHistoryFragment
import com.maverick.profile.fragment.UserProfileFragment
import com.maverick.profile.fragment.VisitorFragment
import com.maverick.profile.fragment.WebAccessTooltipDialogFragment
import com.maverick.setting.SettingFragment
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
import java.time.Duration

/** Profile screens without a test elsewhere, opened the way the app opens them. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }

        /** Lets the main looper run until [done] holds (answers of the stand-in arrive in real time). */
        fun waitFor(done: () -> Boolean) {
            // Each try moves the main looper's clock 100 ms and sleeps 25 ms of real time, so 400
            // tries give up after about 10 s real and 40 s of looper time; if done() already
            // holds, nothing is idled.
            var tries = 400
            while (!done() && tries-- > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(25)
            }
            // Runs only after the loop ends, so a timeout fails the test here rather than
            // returning quietly.
            assertTrue(done())
        }

        /** The last resumed fragment of [type] anywhere in this activity. */
        fun <T : Fragment> FragmentActivity.shown(type: Class<T>): T? =
            TestScreens.fragmentsWithChildren(supportFragmentManager.fragments).filterIsInstance(type).lastOrNull { it.isResumed }
    }

    /** [nickname] plays a room and leaves it, then opens the play history row of the settings. */
    private fun playHistoryOf(nickname: String): Pair<MainActivity, PlayHistoryFragment> {
        // Creating and then leaving a room gives the server one finished room for this user, which
        // becomes the play history's only entry.
        val me = TestBackend.signUp(nickname)
        call(me, "GET", "room/Create", "game_id=0")
        call(me, "GET", "room/Leave")
        // Signs the app in as the new user before MainActivity is built, so the activity starts
        // already logged in.
        LoginUtil.handleLoginUserInfo(Response.success(me), 3)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { TestBackend.idle(2) }
        TestBackend.startProviders()
        ProfileModule.service.toSettingAct(activity)
        TestBackend.idle(2)
        // single() fails the test if the main nav host holds no child fragment or more than one
        // after opening the settings.
        val settings = TestBackend.shownIn(activity, R.id.navHostForMain)!!.childFragmentManager.fragments.single() as SettingFragment
        settings.requireView().findViewById<View>(R.id.viewPlayHistory).performClick()
        TestBackend.idle(2)
        // The !! fails the test if no PlayHistoryFragment is resumed after the click.
        val history = activity.shown(PlayHistoryFragment::class.java)!!
        waitFor { history.items.size == 2 } // the played room and the footer
        return activity to history
    }

    /** The list's first row; the main screen's hosts have no height under Robolectric, so the list is laid out at screen size. */
    private fun firstRow(list: RecyclerView): View {
        val size = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        // EXACTLY specs force the list to the root view's full width and height, so it binds rows
        // it would otherwise skip at zero height.
        list.measure(size(list.rootView.width), size(list.rootView.height))
        list.layout(0, 0, list.rootView.width, list.rootView.height)
        // If the list is still empty, getChildAt returns null and the non-null View return type
        // throws here.
        return list.getChildAt(0)
    }

    @Test
    fun playHistoryFromTheSettingsListsThePlayedRoom() {
        val (_, history) = playHistoryOf("Ada")
        val list = history.requireView().findViewById<RecyclerView>(R.id.playHistoryRecyclerView)
        // The room created in playHistoryOf takes its title from the nickname, so "Ada" gives
        // "Ada's room".
        assertEquals("Ada's room", firstRow(list).findViewById<TextView>(R.id.playHistoryTitle).text.toString())
    }

    @Test
    fun aPlayHistoryRowOpensItsDetailWithThePlayers() {
        val (activity, history) = playHistoryOf("Bob")
        val list = history.requireView().findViewById<RecyclerView>(R.id.playHistoryRecyclerView)
        // clickView is the row's click target, and tapping it navigates the main nav host to the
        // room's detail.
        firstRow(list).findViewById<View>(R.id.clickView).performClick()
        TestBackend.idle(2)
        val detail = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(detail is PlayHistoryDetailFragment && detail.isResumed)
        val rows = (detail as PlayHistoryDetailFragment).historyDetailList
        // Rows first come from cache; the test waits until the first row carries cacheData false,
        // meaning the server's answer has replaced it.
        waitFor { rows.isNotEmpty() && !rows[0].cacheData }
        // Only the signed-in user played the room, so the player list must hold just that uid.
        assertEquals(listOf(UserManager.getUserId()), rows.mapNotNull { it.user?.uid })
    }

    @Test
    fun latestGroupPhotoOpensFromTheVisitors() {
        val activity = TestBackend.openMain("Cid")
        // A visitor count of 0 with sharing_required false opens the visitor list of the current
        // user.
        HomeNavigator.navigateMain(
            R.id.action_global_visitor_list,
            bundleOf("userId" to UserManager.getUserId(), "visitor_count" to 0, "sharing_required" to false)
        )
        TestBackend.idle(2)
        val visitors = TestBackend.shownIn(activity, R.id.navHostForMain) as VisitorFragment
        visitors.visitorShareView!!.findViewById<View>(R.id.textCheckLatestGroupPhoto).performClick()
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is GroupPhotoShareFragment && shown.isResumed)
        // The group photo screen must be for the same user whose visitors were opened.
        assertEquals(UserManager.getUserId(), (shown as GroupPhotoShareFragment).getUserId())
    }

    @Test
    fun webAccessTooltipOpensFromTheOwnProfile() {
        TestBackend.signUpAndSignIn("Dee")
        TestBackend.startProviders()
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ProfileModule.service.toProfileAct(from, UserProfileIntent(UserManager.getCurrentUser()))
        // The start request may be recorded on the source activity or on the application, so both
        // are checked, in that order.
        val next = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, next).setup().get()
        TestBackend.idle(2)
        val list = profile.findViewById<RecyclerView>(R.id.recyclerViewUserProfile)
        // firstNotNullOf picks the first laid-out row holding the user info view and fails the
        // test if no row has one.
        val info = (0 until list.childCount).firstNotNullOf { list.getChildAt(it).findViewById<View>(R.id.viewProfileUserInfo) }
        info.findViewById<View>(R.id.viewWeb).performClick()
        TestBackend.idle(1)
        val page = profile.shown(UserProfileFragment::class.java)!!
        // The tooltip is looked up by its TAG in the profile fragment's child fragment manager, so
        // it must be shown from there.
        val tooltip = page.childFragmentManager.findFragmentByTag(WebAccessTooltipDialogFragment.TAG) as WebAccessTooltipDialogFragment
        assertTrue(tooltip.dialog!!.isShowing)
    }
}
