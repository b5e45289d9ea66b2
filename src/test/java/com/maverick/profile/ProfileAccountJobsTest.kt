/*
 * Drives the app's account, profile, settings, report, block and chat screens under Robolectric
 * against TestBackend's server, then checks each outcome on screen and again through the server's
 * own API. Each test signs up fresh users with TestBackend.signUp and sets up follows, blocks or
 * privacy through direct call() requests. It then signs one user in, with signIn or with
 * openMainConnected when the broker must be live. Screens open through module services or taps,
 * and each new screen is built from the intent nextStarted takes. Results that arrive later are
 * awaited with TestBackend.idleUntil rather than read once.
 */
package com.maverick.profile

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.chat.format.ChatUtil
import app.chat.isFriend
import app.mapper.ProtoMapper
import com.maverick.base.database.entity.User
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.modules.ChatModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.ProfileModule
import com.maverick.base.mqtt.AppMqttClient
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.chat.fragment.ChatRoomFragment
import com.maverick.common.explore.data.LobbyFriendBean
import com.maverick.common.widget.CustomSwitchCompat
import com.maverick.home.fragment.UserActivityListFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestBackend.call
import com.maverick.lobby.TestScreens
import com.maverick.login.activity.LoginActivity
import com.maverick.login.activity.LoginReactivateActivity
import com.maverick.main.activity.MainActivity
import com.maverick.profile.activity.SearchSchoolActivity
import com.maverick.profile.activity.SetSchoolActivity
import com.maverick.profile.activity.UserProfileActivity
import com.maverick.profile.adapter.SearchSchoolAdapter
import com.maverick.profile.adapter.viewholder.MayKnowViewHolder
import com.maverick.profile.entity.UserDataEntity
import com.maverick.profile.fragment.SearchSchoolFragment
import com.maverick.profile.fragment.SetSchoolFragment
import com.maverick.profile.fragment.UserProfileFragment
import com.maverick.profile.fragment.VisitorFragment
import com.maverick.setting.SettingEditScreensTest
import com.maverick.snap_ui.activity.SnapPreviewActivity
import com.maverick.setting.fragment.DeleteAccountFragment
import com.maverick.setting.fragment.SettingPrivacyFragment
import com.maverick.profile.fragment.BlockedAccountsFragment
import com.maverick.common.utils.report.fragment.ReportBehaviorDialogFragment
import com.maverick.common.utils.report.fragment.ReportDescriptionDialogFragment
import com.maverick.common.utils.report.fragment.ReportWhereDialogFragment
import com.maverick.setting.fragment.SettingPrivacyVisibleFragment
import community.banner.HomeNavigator
import homeitems.GenericItem
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Response
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

/** Account, profile and settings jobs on the stand-in: deleting and reactivating, visitors, school, privacy, daily call, a snap read. */
@RunWith(RobolectricTestRunner::class)
class ProfileAccountJobsTest {

    /**
     * The server is set up once for the whole class by TestBackend.use; every test signs up its
     * own users, so tests share no accounts.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /**
     * Screens close before sign-out, and one idle pass lets the logout settle before the next test
     * signs in; the token check skips logout when a test already ended signed out, as the deletion
     * test does.
     */
    @After
    fun closeScreensAndSignOut() {
        TestBackend.closeScreens()
        if (LoginUtil.hasApiToken()) LoginUtil.logout()
        TestBackend.idle(1)
    }

    /**
     * A getter, so each use reads TestBackend.server at that moment.
     */
    private val server get() = TestBackend.server

    /**
     * Signs in without the network: the user's sign-up response is handed to LoginUtil as a
     * successful Retrofit reply. Unlike openMainConnected, it does not wait for the broker.
     */
    private fun signIn(who: LobbyProto.EnumResponse) = LoginUtil.handleLoginUserInfo(Response.success(who), 3)

    /**
     * Takes the activity's next started intent, else the application's; each call consumes the
     * intent it returns, and null means neither queue holds one.
     */
    private fun nextStarted(from: Activity) =
        shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Searches the activity's fragments together with their children, as
     * TestScreens.fragmentsWithChildren lists them, and takes the last match of type T; with no
     * match, last() throws NoSuchElementException and the test fails.
     */
    private inline fun <reified T> Activity.fragment(): T =
        TestScreens.fragmentsWithChildren((this as AppCompatActivity).supportFragmentManager.fragments).filterIsInstance<T>().last()

    /** A press and release on [view], as a finger gives it (the login buttons act on touches). */
    private fun tap(view: View) {
        // Down and up share one down time, the up 150 ms later, and both land 5 px in from the
        // view's top-left corner, so the view must be at least that large to take them.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // One idle pass lets the work the touch posted run before the caller looks at the result.
        TestBackend.idle(1)
    }

    /**
     * Collects every TextView's text under this view, depth first, the view before its children;
     * EditText and Button count too, being TextViews. Used on a row that was built and bound by
     * hand, with no layout run.
     */
    private fun View.texts(): List<String> =
        (if (this is TextView) listOf(text.toString()) else emptyList()) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList())

    /**
     * Fetches uid's profile with viewer's credentials and parses the raw reply as a UserPB; tests
     * read fields tied to the viewer from it, such as relationship and muteDailyCall.
     */
    private fun userInfo(viewer: LobbyProto.EnumResponse, uid: String) =
        LobbyProto.UserPB.parseFrom(call(viewer, "GET", "user/UserInfo", "user_id=$uid"))

    /** Opens [whom]'s profile page as the profile module does for the signed-in user. */
    private fun openProfile(whom: LobbyProto.EnumResponse): UserProfileActivity {
        // Whatever AppCompatActivity is shown now is the screen the profile opens from;
        // nextStarted then takes the intent it started.
        val from = TestBackend.screen(AppCompatActivity::class.java)
        ProfileModule.service.toProfileAct(from, UserProfileIntent(ProtoMapper.toUser(whom.user)))
        TestBackend.startProviders()
        return TestBackend.screen(UserProfileActivity::class.java, nextStarted(from)).also { TestBackend.idle(2) }
    }

    /** The delete-account page's step panels that show. */
    private fun View.stepsShown(): List<Int> = listOf(R.id.viewDeleteAccountSelect, R.id.viewDeleteAccountInputCode,
        R.id.viewDeleteAccountPhoneCallCode, R.id.viewDeleteAccountDeleteAction).filter { findViewById<View>(it).isShown }

    /**
     * On this path the page's currentStep goes to 2 after the phone option and then to 4 after the
     * right code, and each step shows exactly one of the four panels.
     */
    @Test
    fun accountDeletedFromTheSettingsWithItsSmsCodeAfterAWrongOne() {
        val marta = TestBackend.signUp("Marta")
        signIn(marta)
        // openMainAndSettings comes from SettingEditScreensTest and returns the main activity and
        // the settings fragment as a pair.
        val (activity, settings) = SettingEditScreensTest.openMainAndSettings()
        tap(settings.requireView().findViewById(R.id.viewOtherClick))
        TestBackend.idle(2)
        tap(activity.findViewById(R.id.viewDelAccountClick))
        TestBackend.idle(2)
        val page = activity.fragment<DeleteAccountFragment>()
        val view = page.requireView()
        // The page's text reaches the WebView through loadDataWithBaseURL; the wait ends once that
        // HTML holds the heading, so the panel check below sees a loaded page.
        assertTrue(TestBackend.idleUntil { shadowOf(view.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL?.data?.contains("Delete your account") == true })
        assertEquals(listOf(R.id.viewDeleteAccountSelect), view.stepsShown())
        // The phone option asks the server for an SMS code; the server keeps the last code per
        // number, read just below.
        tap(view.findViewById(R.id.btnPhoneLoginRipple))
        assertTrue(TestBackend.idleUntil { page.currentStep == 2 })
        assertEquals(listOf(R.id.viewDeleteAccountInputCode), view.stepsShown())
        val code = server.lastVerificationCode(marta.user.phoneNumber)!!
        // Types a code that can never match: if the real one is "1111" it types "2222", otherwise
        // "1111", which then differs from it. A real code of "4821" gives "1111".
        view.findViewById<EditText>(R.id.etVerifyCode).setText(if (code == "1111") "2222" else "1111")
        assertTrue(TestBackend.idleUntil { ShadowToast.getTextOfLatestToast() == page.getString(R.string.login_veri_code_invalid) })
        // A wrong code must leave the account in place on the server.
        assertFalse(server.isDeleted(marta.user.uid))
        Thread.sleep(1600) // the page drops a second check within 1.5 s
        view.findViewById<EditText>(R.id.etVerifyCode).setText(code)
        // The right code moves straight from step 2 to step 4, so the phone-call panel is never
        // shown on this path.
        assertTrue(TestBackend.idleUntil { page.currentStep == 4 })
        assertEquals(listOf(R.id.viewDeleteAccountDeleteAction), view.stepsShown())
        tap(view.findViewById<CheckBox>(R.id.viewCheckBox))
        tap(view.findViewById(R.id.viewDeleteAction))
        // Deletion signs the app out; losing the token is the signal to wait for, and only then is
        // the server's flag read.
        assertTrue(TestBackend.idleUntil { !LoginUtil.hasApiToken() })
        assertTrue(server.isDeleted(marta.user.uid))
        // Drains both started-activity queues until nextStarted returns null, so LoginActivity is
        // found whichever of the two started it and wherever it lies in the queue.
        val started = generateSequence { nextStarted(activity) }.map { it.component?.className }.toList()
        assertTrue(started.toString(), LoginActivity::class.java.name in started)
    }

    /**
     * A deleted account that signs in again is sent to the reactivation page; reactivating
     * restores it on the server and starts the main screen signed in.
     */
    @Test
    fun aDeletedAccountSignsInToTheReactivationPageAndReactivatingSignsItIn() {
        // a number with 138 skips the captcha (app.captcha), as the login screen needs here
        val phone = "2138" + TestBackend.newPhone().takeLast(6)
        // The account is made through LoginViewModel directly, so it exists before the login
        // screen opens; runBlocking waits for the SMS request and then the sign-up, in that order.
        val vm = LoginViewModel()
        val marta = runBlocking {
            vm.sendSmsVerification(vm.regionCode, phone, "")
            // The number is "2138" plus the fresh number's last six digits, so a fresh number
            // ending 550123 gives 2138550123; the code passed is the one the server sent it just
            // above.
            vm.signUp(vm.regionCode, phone, server.lastVerificationCode(phone), "Marta", 20000101L)!!.body()!!
        }
        // she deletes it from her other phone
        call(marta, "GET", "user/DeleteAccountSendSMS", "voice=false")
        // The verify call reads the code only after the deletion SMS request, so
        // lastVerificationCode gives that newer code rather than the one from sign-up.
        call(marta, "POST", "user/DeleteAccountVerify", "account_type=0&confirm=true&code=" + server.lastVerificationCode(phone))
        assertTrue(server.isDeleted(marta.user.uid))

        // An empty User replaces the stored one before the login screen is built.
        UserManager.saveUser(User())
        TestBackend.startProviders()
        // The property is set only while the login screen is driven and is cleared in finally, so
        // it does not reach later tests even when an assertion here fails.
        System.setProperty("app.captcha", "true")
        val login = try {
            // btnImIn leads to the phone step; once the code panel shows, typing the code is the
            // last action, and the test then only waits for the screen to finish.
            TestBackend.screen(LoginActivity::class.java).also { TestBackend.idle(3) }.apply {
                tap(findViewById(R.id.btnImIn))
                findViewById<EditText>(R.id.etPhoneStepGo).setText(phone)
                tap(findViewById(R.id.btnInputPhoneNextStepGo))
                assertTrue(TestBackend.idleUntil { findViewById<View>(R.id.viewLoginInputCode).visibility == View.VISIBLE })
                findViewById<View>(R.id.viewLoginInputCode).findViewById<EditText>(R.id.etVerifyCode).setText(server.lastVerificationCode(phone))
            }
        } finally {
            System.clearProperty("app.captcha")
        }
        // Once the code is accepted the login screen finishes, and its next started intent must be
        // for the reactivation page, not the main screen.
        assertTrue(TestBackend.idleUntil { login.isFinishing })
        val next = nextStarted(login)!!
        assertEquals(LoginReactivateActivity::class.java.name, next.component!!.className)
        val page = TestBackend.screen(LoginReactivateActivity::class.java, next)
        assertTrue(TestBackend.idleUntil { shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL?.data?.contains("Reactivate it") == true })
        page.findViewById<View>(R.id.viewReactivate).performClick()
        // Reactivating finishes the page; the server then no longer marks the account deleted, the
        // main screen is started, and a token is held.
        assertTrue(TestBackend.idleUntil { page.isFinishing })
        assertFalse(server.isDeleted(marta.user.uid))
        assertEquals(MainActivity::class.java.name, nextStarted(page)!!.component!!.className)
        assertTrue(LoginUtil.hasApiToken())
    }

    /**
     * Theo's visit is recorded by the server when his app opens Marta's profile, and then appears
     * in her visitor page.
     */
    @Test
    fun theosVisitToMartasProfileShowsInHerVisitors() {
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        signIn(theo)
        openProfile(marta)
        // Marta's visitors are read from the server with her own credentials, since the list is
        // hers.
        fun visitors() = LobbyProto.UserList.parseFrom(call(marta, "GET", "user/Visitors", "user_id=" + marta.user.uid)).personsList
        assertTrue(TestBackend.idleUntil { visitors().any { it.uid == theo.user.uid } })
        // Theo's screens close and he signs out before Marta signs in, so the visitor page belongs
        // to her session.
        TestBackend.closeScreens()
        LoginUtil.logout()

        signIn(marta)
        val activity = TestBackend.screen(MainActivity::class.java).also { TestBackend.idle(2) }
        // Opens the visitor list through the main navigation with her uid and a count of 1,
        // matching the single visit.
        HomeNavigator.navigateMain(R.id.action_global_visitor_list, bundleOf("userId" to marta.user.uid, "visitor_count" to 1))
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain) as VisitorFragment
        // a free user sees the rows blurred, each with a made-up name, until premium
        assertTrue(TestBackend.idleUntil { shown.visitorAdapter.items.map { (it as UserDataEntity).data.uid } == listOf(theo.user.uid) })
        // With a row present the list shows and the empty view is gone.
        assertEquals(View.VISIBLE, shown.requireView().findViewById<View>(R.id.rvVisitorList).visibility)
        assertEquals(View.GONE, shown.requireView().findViewById<View>(R.id.viewVisitorEmpty).visibility)
    }

    @Test
    fun schoolSearchListsTheSchoolsOfTheDirectory() {
        TestBackend.signUpAndSignIn("Marta")
        // Two schools in the same city; the search text below must match only one of them.
        server.addSchool("Lincoln High School", "Portland", "OR", "high")
        server.addSchool("Roosevelt High School", "Portland", "OR", "high")
        val from = TestBackend.screen(AppCompatActivity::class.java)
        ProfileModule.service.toSearchSchool(from, true)
        val screen = TestBackend.screen(SearchSchoolActivity::class.java, nextStarted(from)).also { TestBackend.idle(2) }
        val search = screen.fragment<SearchSchoolFragment>()
        // Lower-case "lincoln" must bring back "Lincoln High School" alone, leaving "Roosevelt
        // High School" out.
        search.requireView().findViewById<EditText>(R.id.editSearchSchool).setText("lincoln")
        assertTrue(TestBackend.idleUntil { search.searchSchoolAdapter.items.map { it.name } == listOf("Lincoln High School") })
        val list = search.requireView().findViewById<RecyclerView>(R.id.viewSearchSchoolList)
        // Creates and binds a holder for item 0 by hand instead of reading a laid-out child, so
        // the text check does not depend on RecyclerView's layout.
        val row = (list.adapter as SearchSchoolAdapter).let { a -> a.createViewHolder(list, a.getItemViewType(0)).also { a.bindViewHolder(it, 0) } }
        assertTrue(row.itemView.texts().contains("Lincoln High School"))
    }

    @Test
    fun aSchoolFoundByASearchIsSavedWithDoneOnTheSchoolScreen() {
        val marta = TestBackend.signUp("Marta")
        // addSchool returns the school's id, compared at the end with the ids the server stores
        // for her.
        val grant = server.addSchool("Grant High School", "Portland", "OR", "high")
        signIn(marta)
        val main = TestBackend.screen(MainActivity::class.java).also { TestBackend.idle(2) }
        // the activity list's find-schoolmates row opens the school screen
        main.findViewById<View>(R.id.viewHomeNotification).performClick()
        TestBackend.idle(2)
        val activities = TestBackend.shownIn(main, R.id.navHostForMain) as UserActivityListFragment
        val rows = activities.requireView().findViewById<RecyclerView>(R.id.homeActivityRecyclerView)
        // The school row is the first data item with itemType2 8; the wait ends once that item has
        // a laid-out view holder.
        fun schoolRow() = rows.findViewHolderForAdapterPosition(activities.homeActivityAdapter.data.indexOfFirst { (it as? GenericItem)?.itemType2 == 8 })
        assertTrue(TestBackend.idleUntil { schoolRow() != null })
        // Clicking suggestCons in that row starts SetSchoolActivity, taken from main's started
        // intents.
        schoolRow()!!.itemView.findViewById<View>(R.id.suggestCons).performClick()
        val setSchool = TestBackend.screen(SetSchoolActivity::class.java, nextStarted(main)).also { TestBackend.idle(2) }
        val screen = setSchool.fragment<SetSchoolFragment>().requireView()
        // The school screen starts SearchSchoolActivity; picking the first result hands its name
        // back here, and the name is checked before Done.
        screen.findViewById<View>(R.id.viewSetSchoolClick).performClick()
        val search = TestBackend.screen(SearchSchoolActivity::class.java, nextStarted(setSchool)).also { TestBackend.idle(2) }.fragment<SearchSchoolFragment>()
        search.requireView().findViewById<EditText>(R.id.editSearchSchool).setText("grant")
        val found = search.requireView().findViewById<RecyclerView>(R.id.viewSearchSchoolList)
        assertTrue(TestBackend.idleUntil { found.findViewHolderForAdapterPosition(0) != null })
        found.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestBackend.idle(1)
        assertEquals("Grant High School", screen.findViewById<TextView>(R.id.textSetSchool).text.toString())
        // Done saves and finishes the screen: the server's school ids for her are then exactly
        // grant's, and the locally stored user names the school.
        screen.findViewById<View>(R.id.viewDone).performClick()
        assertTrue(TestBackend.idleUntil { setSchool.isFinishing })
        assertEquals(listOf(grant), userInfo(marta, marta.user.uid).schoolList.schoolsList.map { it.schoolId })
        assertTrue(UserManager.getCurrentUser().schoolList!!.contains("Grant High School"))
    }

    /**
     * Tapping the private choice moves the check mark to it and sets historyPrivacy on the server
     * to 1.
     */
    @Test
    fun hangoutHistoryMadePrivateFromThePrivacySetting() {
        val marta = TestBackend.signUp("Marta")
        signIn(marta)
        val activity = TestBackend.screen(MainActivity::class.java).also { TestBackend.idle(2) }
        ProfileModule.service.launchSettingPrivacyVisible()
        TestBackend.idle(2)
        val page = TestBackend.shownIn(activity, R.id.navHostForMain) as SettingPrivacyVisibleFragment
        page.requireView().findViewById<View>(R.id.viewHistoryPrivateClick).performClick()
        assertTrue(TestBackend.idleUntil { page.requireView().findViewById<View>(R.id.imageHistoryPrivate).visibility == View.VISIBLE })
        assertEquals(1, userInfo(marta, marta.user.uid).historyPrivacy)
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.imageHistoryPublic).visibility)
    }

    /**
     * The follows both ways come first, and the test waits on isFriend before it opens the
     * profile's menu.
     */
    @Test
    fun martaMutesTheosDailyCallFromHisProfile() {
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        call(marta, "POST", "follow/Follow", "followee_ids=" + theo.user.uid)
        call(theo, "POST", "follow/Follow", "followee_ids=" + marta.user.uid)
        signIn(marta)
        val profile = openProfile(theo).fragment<UserProfileFragment>()
        assertTrue(TestBackend.idleUntil { profile.user.isFriend() })
        profile.requireView().findViewById<View>(R.id.imageProfileMore).performClick()
        TestBackend.idle(1)
        // The menu is a dialog, so its views are found through ShadowDialog's latest dialog.
        val switch = ShadowDialog.getLatestDialog().findViewById<CustomSwitchCompat>(R.id.dailyCallSwitch)
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.viewMuteDailyCall).visibility)
        switch.isPressed = true
        switch.performClick()
        // Waits for both the profile's flag and the switch being enabled; then the switch must be
        // checked and the server must hold the mute for Marta's view of Theo.
        assertTrue(TestBackend.idleUntil { profile.user.muteDailyCall && switch.isEnabled })
        assertTrue(switch.isChecked)
        assertTrue(userInfo(marta, theo.user.uid).muteDailyCall)
    }

    @Test
    fun martaFollowsAUserSuggestedOnAPrivateProfile() {
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        val kim = TestBackend.signUp("Kim")
        call(marta, "POST", "follow/Follow", "followee_ids=" + theo.user.uid)
        call(theo, "POST", "follow/Follow", "followee_ids=" + kim.user.uid)
        call(theo, "POST", "user/UpdatePrivacySettings", "privacy_settings=4")
        // the home tab fetches whom she may know as the app starts: Kim, whom Theo follows
        openMainConnected(marta)
        // Each item is cast to LobbyFriendBean with as, so an item of another type would fail the
        // cast and the test.
        assertTrue(TestBackend.idleUntil { HomeModule.service.getMayKnowLobbyFriend().any { (it as LobbyFriendBean).uid == kim.user.uid } })
        // Theo's private profile shows her the cards of people she may know
        val profile = openProfile(theo)
        // Walks every view of the window, takes the attached MayKnowViewHolder rows of each
        // RecyclerView, and returns Kim's follow button only while shown and at least partly on
        // screen; null means her card is not in view yet.
        fun kimsFollow(): View? = profile.window.decorView.all().filterIsInstance<RecyclerView>().flatMap { list ->
            (0 until list.childCount).mapNotNull { list.getChildViewHolder(list.getChildAt(it)) as? MayKnowViewHolder }
        }.firstOrNull { (it.user as? LobbyFriendBean)?.uid == kim.user.uid }?.containerView?.findViewById<View>(R.id.viewFollow)?.takeIf { it.isShown && it.getGlobalVisibleRect(Rect()) }
        // she swipes the page up to the cards, below the profile's header
        val page = profile.findViewById<View>(R.id.recyclerViewUserProfile)
        // The page's on-screen rectangle gives the swipe its x, the rectangle's center, and its
        // starting height.
        val shown = Rect().also { page.getGlobalVisibleRect(it) }
        val t = SystemClock.uptimeMillis()
        // Each step is 16 ms later; y runs from 5 px above the page's bottom at step 0 to 10 px at
        // step 10. For a bottom of 1000, step 0 gives 995, step 5 gives 502.5 and step 10 gives
        // 10. Events go to the root view, so the whole tree handles the gesture.
        fun swipe(action: Int, step: Int) = page.rootView.dispatchTouchEvent(
            MotionEvent.obtain(t, t + step * 16L, action, shown.exactCenterX(), shown.bottom - 5f - (shown.bottom - 15f) * step / 10, 0))
        swipe(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { swipe(MotionEvent.ACTION_MOVE, it) }
        swipe(MotionEvent.ACTION_UP, 10)
        assertTrue(TestBackend.idleUntil { kimsFollow() != null })
        // tapInItsWindow taps the button through the window that holds it.
        TestScreens.tapInItsWindow(kimsFollow()!!)
        // The wait ends when the server reports relationship 2 for Marta's view of Kim.
        assertTrue("the stand-in holds her follow", TestBackend.idleUntil { userInfo(marta, kim.user.uid).relationship.toInt() == 2 })
    }

    /**
     * Lists this view and every view below it, depth first, each parent before its children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * The uids who has blocked, in the order the server's BlockList returns them.
     */
    private fun blockedBy(who: LobbyProto.EnumResponse) =
        LobbyProto.UserList.parseFrom(call(who, "GET", "user/BlockList")).personsList.map { it.uid }

    /**
     * Blocking from the menu must leave the server's list as exactly Theo and close the dialog;
     * opened again, the menu offers Unblock.
     */
    @Test
    fun martaBlocksTheoFromHisProfile() {
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        signIn(marta)
        val profile = openProfile(theo).fragment<UserProfileFragment>()
        tap(profile.requireView().findViewById(R.id.imageProfileMore))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.viewBlockClick))
        assertTrue(TestBackend.idleUntil { blockedBy(marta) == listOf(theo.user.uid) })
        assertTrue(TestBackend.idleUntil { !ShadowDialog.getLatestDialog().isShowing })
        tap(profile.requireView().findViewById(R.id.imageProfileMore))
        assertEquals(profile.getString(R.string.common_unblock), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.blockTv).text.toString())
    }

    @Test
    fun martaUnblocksTheoFromHerBlockedAccounts() {
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        // Theo is blocked through the API before Marta signs in, so her list has a row as soon as
        // it loads.
        call(marta, "GET", "user/BlockUser", "block_type=1&user_id=" + theo.user.uid)
        signIn(marta)
        val (activity, settings) = SettingEditScreensTest.openMainAndSettings()
        tap(settings.requireView().findViewById(R.id.viewPrivacy))
        // Taps the privacy page's blocked-accounts entry and returns the list held by the last
        // BlockedAccountsFragment that fragment<T>() finds.
        fun openBlocked(): RecyclerView {
            tap(activity.fragment<SettingPrivacyFragment>().requireView().findViewById(R.id.viewBlockList))
            return activity.fragment<BlockedAccountsFragment>().requireView().findViewById(R.id.viewBlockList)
        }
        val list = openBlocked()
        assertTrue(TestBackend.idleUntil { list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Theo", row.findViewById<TextView>(R.id.textUserNickName).text.toString())
        tap(row.findViewById(R.id.viewUnBlocked))
        // After unblocking, the row stays in the list with its viewBlocked button shown, while the
        // server's list is already empty.
        assertTrue(TestBackend.idleUntil { blockedBy(marta).isEmpty() && list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.viewBlocked)?.isShown == true })
        // back on the privacy page, the list opened again is empty
        tap(activity.fragment<BlockedAccountsFragment>().requireView().findViewById(R.id.viewBack))
        val again = openBlocked()
        assertTrue(TestBackend.idleUntil { activity.fragment<BlockedAccountsFragment>().requireView().findViewById<View>(R.id.viewBlockListEmpty).isShown })
        // Opened again, the list loads from the server with no rows and shows its empty view.
        assertEquals(0, again.adapter!!.itemCount)
    }

    /** Marta's report on Theo from his profile, up to the reasons dialog for the place she taps ([place]). */
    private fun reasonsForReportFromProfile(marta: LobbyProto.EnumResponse, theo: LobbyProto.EnumResponse, place: Int): Pair<UserProfileActivity, android.app.Dialog> {
        // Leaves Marta on Theo's profile with the reasons dialog open, reached through the more
        // menu, Report, the chosen place and Next.
        signIn(marta)
        val screen = openProfile(theo)
        tap(screen.fragment<UserProfileFragment>().requireView().findViewById(R.id.imageProfileMore))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.viewReportRoot))
        // The report dialogs are dialog fragments; fragment<T>() finds them among the profile's
        // fragments and children, and .dialog gives the Dialog whose views are searched.
        val where = screen.fragment<ReportWhereDialogFragment>().dialog!!
        tap(where.findViewById(place))
        tap(where.findViewById(R.id.textNext))
        return screen to screen.fragment<ReportBehaviorDialogFragment>().dialog!!
    }

    @Test
    fun martaReportsTheoInARoomFromHisProfileOnceSheTapsAReason() {
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        val (screen, behavior) = reasonsForReportFromProfile(marta, theo, R.id.radio_button_in_the_room)
        // Only the report lines the server holds from Marta, each starting with her uid.
        fun sent() = server.reports().filter { it.startsWith(marta.user.uid) }
        // a room's reasons, not the profile's
        assertFalse(behavior.findViewById<View>(R.id.radio_button_inappropriate_avatar).isEnabled)
        tap(behavior.findViewById(R.id.textNext))
        // Next with no reason tapped: the toast, and nothing goes on
        assertEquals(screen.getString(R.string.failed_no_reason), ShadowToast.getTextOfLatestToast())
        assertTrue(TestScreens.fragmentsWithChildren(screen.supportFragmentManager.fragments).none { it is ReportDescriptionDialogFragment })
        tap(behavior.findViewById(R.id.radio_button_inappropriate_memory))
        tap(behavior.findViewById(R.id.textNext))
        val description = screen.fragment<ReportDescriptionDialogFragment>().dialog!!
        description.findViewById<EditText>(R.id.editDescInput).setText("a rude memory")
        tap(description.findViewById(R.id.textComplete))
        // The expected line is built from the proto enums' numbers: her uid, "reported", his uid,
        // the type number, the description, "in scene", the scene number.
        val type = LobbyProto.ReportType.REPORT_INAPPROPRIATE_MEMORY.number
        val scene = LobbyProto.ReportScene.REPORT_SCENE_ROOM.number
        // The list must equal one line, so the Complete tap sends a single report.
        assertTrue(TestBackend.idleUntil { sent() == listOf("${marta.user.uid} reported ${theo.user.uid} $type a rude memory in scene $scene") })
    }

    @Test
    fun martaReportsTheosProfileWithAProfileReason() {
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        val (screen, behavior) = reasonsForReportFromProfile(marta, theo, R.id.radio_button_profile)
        // the room's reasons take no tap; the profile's do
        tap(behavior.findViewById(R.id.radio_button_inappropriate_memory))
        // NO_ID means no room reason is checked after the tap on one.
        assertEquals(View.NO_ID, behavior.findViewById<RadioGroup>(R.id.radioGroupRoomReason).checkedRadioButtonId)
        tap(behavior.findViewById(R.id.radio_button_inappropriate_avatar))
        tap(behavior.findViewById(R.id.textNext))
        // Complete is tapped with no description typed, so the check below matches only the line's
        // start and end and leaves the middle out.
        tap(screen.fragment<ReportDescriptionDialogFragment>().dialog!!.findViewById(R.id.textComplete))
        val type = LobbyProto.ReportType.REPORT_INAPPROPRIATE_AVATAR.number
        val scene = LobbyProto.ReportScene.REPORT_SCENE_PROFILE.number
        assertTrue(TestBackend.idleUntil { server.reports().any { it.startsWith("${marta.user.uid} reported ${theo.user.uid} $type ") && it.endsWith(" in scene $scene") } })
    }

    /** The report's "where" dialog made again when Marta's phone turns still reports Theo. */
    @Test
    fun martasReportOnTheoStillNamesHimAfterHerPhoneTurnsWhileItAsksWhere() {
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        signIn(marta)
        val from = TestBackend.screen(AppCompatActivity::class.java)
        ProfileModule.service.toProfileAct(from, UserProfileIntent(ProtoMapper.toUser(theo.user)))
        TestBackend.startProviders()
        // Built with Robolectric's controller rather than TestBackend.screen, so the activity can
        // be recreated below; the finally block finishes and closes it.
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, nextStarted(from)).setup()
        try {
            TestBackend.idle(2)
            tap(profile.get().fragment<UserProfileFragment>().requireView().findViewById(R.id.imageProfileMore))
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.viewReportRoot))
            // Recreating while the where dialog is open rebuilds the activity; the dialog fragment
            // is then found in the new instance that profile.get() returns, and the report sent
            // from it must still name Theo.
            profile.recreate()
            TestBackend.idle(2)
            val screen = profile.get()
            val where = screen.fragment<ReportWhereDialogFragment>().dialog!!
            tap(where.findViewById(R.id.radio_button_profile))
            tap(where.findViewById(R.id.textNext))
            val behavior = screen.fragment<ReportBehaviorDialogFragment>().dialog!!
            tap(behavior.findViewById(R.id.radio_button_inappropriate_avatar))
            tap(behavior.findViewById(R.id.textNext))
            tap(screen.fragment<ReportDescriptionDialogFragment>().dialog!!.findViewById(R.id.textComplete))
            assertTrue(TestBackend.idleUntil { server.reports().any { it.startsWith("${marta.user.uid} reported ${theo.user.uid} ") } })
        } finally {
            // Finishes the activity unless it is already finishing, then close tears the
            // controller down.
            if (!profile.get().isFinishing) profile.get().finish()
            profile.close()
        }
    }

    /**
     * The only test in the class that runs in Robolectric's native graphics mode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun martasChatWithTheoWhomSheBlockedShowsTheBlockPanelWhoseSheetUnblocksHim() {
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        // The block is set through the API before sign-in, so the chat opens already blocked.
        call(marta, "GET", "user/BlockUser", "block_type=1&user_id=" + theo.user.uid)
        val main = openMainConnected(marta)
        ChatModule.service.launchChatRoom(ChatEntity(ChatUtil.buildPrivateChatId(theo.user.uid, marta.user.uid)))
        TestBackend.idle(2)
        val room = TestBackend.shownIn(main, R.id.navHostForMain) as ChatRoomFragment
        // Null until the block panel exists and is shown.
        fun panel() = room.requireView().findViewById<View>(R.id.viewUserBlockRoot)?.takeIf { it.isShown }
        assertTrue(TestBackend.idleUntil { panel() != null })
        assertEquals("Theo", panel()!!.findViewById<TextView>(R.id.viewUserBlockOwnerName).text.toString())
        assertTrue(panel()!!.findViewById<ImageView>(R.id.viewUserBlockAvator).let { it.isShown && it.drawable != null })
        // drawn over the chat: the chat's input lies under it
        val input = room.requireView().findViewById<View>(R.id.viewChatMessageInput)
        val panelArea = Rect().also { panel()!!.getGlobalVisibleRect(it) }
        // The input's whole visible rectangle must lie inside the panel's, so the panel covers it.
        assertTrue(Rect().also { input.getGlobalVisibleRect(it) }.let { panelArea.contains(it) })
        // The panel's button opens the block sheet, which reads Unblock for a blocked user;
        // tapping its item empties her block list on the server.
        TestScreens.tapInItsWindow(panel()!!.findViewById(R.id.viewBlockBtn))
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(room.getString(R.string.common_unblock), sheet.findViewById<TextView>(R.id.blockTv).text.toString())
        tap(sheet.findViewById(R.id.viewBlockClick))
        assertTrue(TestBackend.idleUntil { blockedBy(marta).isEmpty() })
    }

    /** The main screen signed in as [who] and connected to the broker, as TestScreens.openMainAs opens it, but closed with this test's screens. */
    private fun openMainConnected(who: LobbyProto.EnumResponse): MainActivity {
        // Any earlier session is signed out, and the wait for the broker to drop comes before the
        // new sign-in, so the connected check below reflects this user's new connection and not
        // the old one.
        if (LoginUtil.hasApiToken()) LoginUtil.logout()
        assertTrue(TestBackend.idleUntil { !AppMqttClient.isConnected() })
        signIn(who)
        LoginUtil.doSthSuccessLogin(2)
        TestBackend.startProviders()
        val activity = TestBackend.screen(MainActivity::class.java).also { TestBackend.idle(2) }
        assertTrue(TestBackend.idleUntil { AppMqttClient.isConnected() })
        assertTrue(TestScreens.subscribedToUserTopic(who.user.uid))
        return activity
    }

    @Test
    fun aSnapTheoSentIsShownReadInHisChatOnceMartaOpensIt() {
        val marta = TestBackend.signUp("Marta")
        val theo = TestBackend.signUp("Theo")
        val chatId = ChatUtil.buildPrivateChatId(theo.user.uid, marta.user.uid)
        // Theo's snap, taken and uploaded on his phone, then sent from it
        val image = server.baseUrl() + "aws/maverick-uploads/snap-1.png"
        // An 8 by 8 PNG is encoded in memory and PUT to that URL on the next line; reading
        // responseCode there sends the request and waits for the reply, so the image is stored
        // before the message names it.
        val picture = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        (URL(image).openConnection() as HttpURLConnection).run { requestMethod = "PUT"; doOutput = true; outputStream.use { it.write(picture) }; responseCode }
        val main = openMainConnected(marta)
        // The room is open before Theo's message is published, so the snap arrives in the open
        // chat.
        ChatModule.service.launchChatRoom(ChatEntity(chatId))
        TestBackend.idle(2)
        val room = TestBackend.shownIn(main, R.id.navHostForMain) as ChatRoomFragment
        TestScreens.publishChatFromDevice(theo, LobbyProto.ChatPB.newBuilder().setChatId(chatId).setMessageId("snap-1")
            .setType(LobbyProto.MessageType.MESSAGE_TYPE_TEXT).setSubType(5)
            .setMedia(LobbyProto.MediaPB.newBuilder().setImage(image)))
        // her chat shows it to tap once downloaded; the tap opens it full screen
        val list = room.requireView().findViewById<RecyclerView>(R.id.rvUserChats)
        // Null until the row of the last real message shows the unopened-snap view.
        fun unopened() = list.findViewHolderForAdapterPosition(room.listViewController.getChatAdapter().lastRealChatPosition)
            ?.itemView?.findViewById<View>(R.id.viewSnapNotPlayedRoot)?.takeIf { it.isShown }
        assertTrue(TestBackend.idleUntil { unopened() != null })
        unopened()!!.performClick()
        // Opening the snap starts SnapPreviewActivity; only its intent is checked, and the screen
        // itself is never built.
        assertEquals(SnapPreviewActivity::class.java.name, nextStarted(main).component!!.className)
        // Theo's view of the chat holds a single message, the snap, whose server id the seen mark
        // must reach.
        val snap = LobbyProto.MessageList.parseFrom(call(theo, "GET", "user/ChatMessage", "chat_id=$chatId")).messagesList.single().chat.serverMessageId
        // Marta's opening must reach the server: the seenMessageId of Theo's only thread becomes
        // the snap's id.
        assertTrue(TestBackend.idleUntil { LobbyProto.ChatThreadList.parseFrom(call(theo, "GET", "user/ChatThreads")).chatThreadsList.single().seenMessageId == snap })
        // Theo's app shows it seen
        val theirs = openMainConnected(theo)
        ChatModule.service.launchChatRoom(ChatEntity(chatId))
        TestBackend.idle(2)
        val theoRoom = TestBackend.shownIn(theirs, R.id.navHostForMain) as ChatRoomFragment
        fun status() = theoRoom.requireView().findViewById<TextView>(R.id.tvReadByOthersStatus)?.takeIf { it.isShown }?.text?.toString()
        // Theo's room must read "Chat seen", and its adapter's fellow last-read id must be the
        // snap's.
        assertTrue(TestBackend.idleUntil { status() == "Chat seen" })
        assertEquals(snap, theoRoom.listViewController.getChatAdapter().getFellowLastReadMsgId())
    }
}
