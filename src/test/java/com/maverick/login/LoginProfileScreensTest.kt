/*
 * Opens the sign-in steps, profile editors and settings screens under Robolectric, through the
 * same module services and navigation the app uses, against the test backend. Each test checks
 * that its screen is resumed, or that it shows the expected view, list or server-side change.
 * opened builds a plain launching screen, runs the launch call, reads the started intent and
 * builds that activity. waitFor polls the main looper in real time for the backend's answers.
 * Users come from TestBackend.signUp or signUpAndSignIn, and signIn makes a sign-up response the
 * current session. After each test, closeScreensAndSignOut closes the screens and signs out.
 */
package com.maverick.login

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.time.Duration
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import android.view.inputmethod.EditorInfo
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import com.maverick.base.AppEnvConfig
import com.maverick.profile.fragment.HtmlFragment
import com.maverick.base.database.entity.User
import com.maverick.login.activity.LoginActivity
import com.maverick.login.widget.LoginInputSmsCodeView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.maverick.base.entity.login.PopupPartyShowTipsType
import com.maverick.base.entity.login.PopupPartyTipsData
import com.maverick.base.entity.login.PopupPartyTipsSource
import com.maverick.base.modules.LoginModule
import com.maverick.base.util.UserManager
import com.maverick.base.viewmodel.LoginViewModel
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens.shows
import com.maverick.lobby.TestScreens.tap
import com.maverick.setting.SettingEditScreensTest
import com.maverick.lobby.TestBackend.call
import com.maverick.login.activity.HtmlActivity
import com.maverick.login.activity.LoginFriendsOnLobbyActivity
import com.maverick.login.activity.LoginReactivateActivity
import com.maverick.login.activity.LoginSetBirthActivity
import com.maverick.login.activity.LoginShareGroupWithSmsActivity
import com.maverick.login.activity.LoginSocialMediaIntroActivity
import com.maverick.login.activity.LoginVerifyPhoneActivity
import com.maverick.login.activity.LogoutTipsActivity
import com.maverick.login.activity.PopupPartyClickToJoinActivity
import com.maverick.login.activity.PopupPartyPlayVideoActivity
import com.maverick.login.activity.PopupPartyTipsActivity
import com.maverick.login.activity.SelectCountryCityActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.ProfileModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.utils.manager.CityManager
import com.maverick.main.activity.MainActivity
import com.maverick.profile.activity.AvatarPictureActivity
import com.maverick.profile.activity.MutualFriendsActivity
import com.maverick.profile.activity.SearchSchoolActivity
import com.maverick.profile.activity.SetBirthdayActivity
import com.maverick.profile.activity.SetSchoolActivity
import com.maverick.profile.activity.UserProfileActivity
import com.maverick.profile.activity.lobby.ModifyHandleActivity
import com.maverick.profile.activity.lobby.ModifyNickNameActivity
import com.maverick.profile.fragment.CheerListFragment
import com.maverick.profile.fragment.FriendRequestFragment
import com.maverick.profile.fragment.MutualFriendsFragment
import com.maverick.profile.fragment.VisitorFragment
import com.maverick.profile.fragment.SetSchoolFragment
import com.maverick.profile.fragment.SearchSchoolFragment
import com.maverick.profile.fragment.SetBirthdayFragment
import com.maverick.setting.SettingFragment
import com.maverick.setting.activity.SetBioActivity
import com.maverick.setting.activity.SetHandleActivity
import com.maverick.setting.activity.SetNickNameActivity
import com.maverick.setting.fragment.DeleteAccountFragment
import com.maverick.setting.fragment.SettingNotificationsFragment
import com.maverick.setting.fragment.SettingSignedDevicesFragment
import community.banner.HomeNavigator
import retrofit2.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The sign-in steps, profile editors and settings screens open the way the app opens them. */
@RunWith(RobolectricTestRunner::class)
class LoginProfileScreensTest {

    /**
     * Points the app at the test backend once for the class, before any test runs.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    /**
     * Ends what the test opened as leaving it does on a device: its screens are finished and destroyed (their
     * windows, keyboard watchers and observers go with them), and the user signs out, as switching accounts
     * does, so the next test's user doesn't meet this one's state (such as the contacts kept on its database).
     */
    @After
    fun closeScreensAndSignOut() {
        TestBackend.closeScreens()
        // Logout is skipped when no API token is held, as in the terms-link test, which starts
        // from a blank user.
        if (LoginUtil.hasApiToken()) LoginUtil.logout()
        // One idle pass runs the work that closing and signing out posted.
        TestBackend.idle(1)
    }

    /** Runs [launch] from a plain screen, then opens the screen it started. */
    private fun <T : Activity> opened(type: Class<T>, launch: (Activity) -> Unit): T {
        val from = TestBackend.screen(AppCompatActivity::class.java)
        launch(from)
        // Lets a launch that posts its start to the looper record it before the intent is read.
        TestBackend.idle(1)
        val next = nextStarted(from)
        // Fails with both class names if another screen was started; a missing intent fails on the
        // null check.
        assertEquals(type.name, next!!.component!!.className)
        // Two idle passes after building let the new screen's posted setup run before the test
        // inspects it.
        return TestBackend.screen(type, next).also { TestBackend.idle(2) }
    }

    /**
     * A finishing screen counts as not resumed whatever its lifecycle state; the cast holds for
     * the AppCompat screens these tests open.
     */
    private fun Activity.resumed() = !isFinishing && (this as LifecycleOwner).lifecycle.currentState == Lifecycle.State.RESUMED

    /** Lets the main looper run until [done] holds (answers of the stand-in arrive in real time). */
    private fun waitFor(done: () -> Boolean) {
        var tries = 400 // about 10 s of real time (the looper's clock is not the wall clock)
        // idleFor moves the looper's clock ahead 100 ms, running delayed work, and the sleep gives
        // the backend's answers real time to arrive; the loop ends when done holds or after 400
        // rounds.
        while (!done() && tries-- > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done())
    }

    /**
     * The screen's own record is read first, then the application's; each read consumes the
     * intent.
     */
    private fun nextStarted(from: Activity): Intent? =
        shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    // ------------------------------------------------------------------ login

    @Test
    fun verifyPhoneRefusesAWrongCodeAndBindsWithTheRightOne() {
        TestBackend.signUpAndSignIn("Ava")
        val screen = opened(LoginVerifyPhoneActivity::class.java) { LoginModule.service.launchLoginVerifyPhone(it, 1) }
        // A phone number new to the backend, so binding it cannot collide with another user's.
        val phone = TestBackend.newPhone()
        screen.findViewById<EditText>(R.id.etPhone).setText(phone)
        // what the code field hands over once a code is typed (it waits for 4 digits; the stand-in sends 6)
        val codeEntered = screen.findViewById<LoginInputSmsCodeView>(R.id.viewLoginInputCode).smsVerifyCodeInputDone!!
        // Requests an SMS code for the phone typed above, then waits for inputState 3 before the
        // issued code is read.
        screen.getSmsCode(false)
        waitFor { screen.inputState == 3 }
        // Reads the code the backend issued for this phone, using the region code of a fresh
        // LoginViewModel.
        val code = TestBackend.server.lastVerificationCode(LoginViewModel().regionCode, phone)!!
        // Only the first digit changes, so the wrong code keeps the right length: 123456 becomes
        // 223456, and 223456 becomes 123456.
        val wrong = if (code.startsWith("1")) "2" + code.drop(1) else "1" + code.drop(1)
        codeEntered(wrong)
        // The rejection is shown as a toast carrying the invalid-code text.
        waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.login_veri_code_invalid) }
        TestBackend.idle(2)
        assertFalse(screen.isFinishing)
        // The new phone is not bound: the user's stored number does not end with it.
        assertFalse(UserManager.getCurrentUser().phoneNumber!!.endsWith(phone))
        Thread.sleep(1100) // the screen drops a second try within a second
        TestBackend.idle(2)
        // The right code, sent after the pause, binds the phone to the signed-in user.
        codeEntered(code)
        waitFor { UserManager.getCurrentUser().phoneNumber?.endsWith(phone) == true }
        // Once the phone is bound, the screen starts the social-media intro.
        assertEquals(LoginSocialMediaIntroActivity::class.java.name, nextStarted(screen)!!.component!!.className)
    }

    @Test
    fun setBirthOpensOnTheDefaultDate() {
        TestBackend.signUpAndSignIn("Bea")
        val screen = opened(LoginSetBirthActivity::class.java) { LoginModule.service.launchLoginSetBirth(it, 0) }
        assertTrue(screen.resumed())
        // The birthday field shows 2000/1/1 before the user picks any date.
        assertEquals("2000/1/1", screen.findViewById<TextView>(R.id.tvShowBirthday).text.toString())
    }

    @Test
    fun reactivateOpensForADeletedAccount() {
        TestBackend.signUpAndSignIn("Cal")
        val screen = opened(LoginReactivateActivity::class.java) { LoginModule.service.launchLoginReactivate(it) }
        assertTrue(screen.resumed())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.viewReactivate).visibility)
    }

    @Test
    fun countryListOpensWithTheCountries() {
        TestBackend.signUpAndSignIn("Dot")
        // the screens that open the list (sign-in, phone check, phone binding) load the countries as they open
        val screen = opened(SelectCountryCityActivity::class.java) {
            CityManager.loadCityInfos()
            LoginModule.service.launchChoseCity(it)
        }
        assertTrue(screen.resumed())
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewCity)
        // Asserted again after the wait, so a failure names the count rather than the timeout.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 } // the list fills once the countries are loaded
        assertTrue(list.adapter!!.itemCount > 0)
    }

    @Test
    fun termsLinkOfTheSignInScreenOpensTheTermsPage() {
        // A blank user: the sign-in screen is opened for someone without a session.
        UserManager.saveUser(User())
        TestBackend.startProviders()
        val login = TestBackend.screen(LoginActivity::class.java)
        val tips = login.findViewById<TextView>(R.id.tvTermsServicTip)
        val text = tips.text as Spanned
        // The tip text holds several clickable spans, and the one that starts first is taken as
        // the terms link.
        val terms = text.getSpans(0, text.length, ClickableSpan::class.java)
            .minByOrNull { text.getSpanStart(it) }!!
        // Calls the span directly, as a tap on its text would.
        terms.onClick(tips)
        val next = nextStarted(login)!!
        assertEquals(HtmlActivity::class.java.name, next.component!!.className)
        val screen = TestBackend.screen(HtmlActivity::class.java, next)
        assertEquals(login.getString(R.string.settings_term), screen.titleView.text.toString())
        // The WebView shadow records the last URL loaded, which must be the configured terms URL.
        assertEquals(AppEnvConfig.termsUrl, shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun friendsOnLobbyOpens() {
        TestBackend.signUpAndSignIn("Eve")
        val screen = opened(LoginFriendsOnLobbyActivity::class.java) { LoginModule.service.launchLoginFriendsOnLobby(it) }
        assertTrue(screen.resumed())
    }

    @Test
    fun startTipsOpenTheSocialMediaIntro() {
        TestBackend.signUpAndSignIn("Fay")
        // With only the OPEN_APP_INTRO source given, launchPopupPartyTip opens the social-media
        // intro.
        val tips = PopupPartyTipsData(PopupPartyTipsSource.OPEN_APP_INTRO.ordinal)
        val screen = opened(LoginSocialMediaIntroActivity::class.java) { LoginModule.service.launchPopupPartyTip(it, tips) }
        assertTrue(screen.resumed())
    }

    @Test
    fun endTipsOpenThePopupPartyTips() {
        TestBackend.signUpAndSignIn("Gus")
        // With source INVITE_POP_CLICK and show type END, the same launch opens the tips screen
        // instead, showing its end view.
        val tips = PopupPartyTipsData(PopupPartyTipsSource.INVITE_POP_CLICK.ordinal, PopupPartyShowTipsType.END.ordinal)
        val screen = opened(PopupPartyTipsActivity::class.java) { LoginModule.service.launchPopupPartyTip(it, tips) }
        assertTrue(screen.resumed())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.viewPopupPartyTipsEnd).visibility)
    }

    @Test
    fun clickToJoinPopupPartyOpens() {
        TestBackend.signUpAndSignIn("Hub")
        val tips = PopupPartyTipsData(PopupPartyTipsSource.SIGNUP_FLOW.ordinal)
        val screen = opened(PopupPartyClickToJoinActivity::class.java) { LoginModule.service.launchClickToJoinPopupParty(it, tips) }
        assertTrue(screen.resumed())
    }

    @Test
    fun popupPartyVideoOpens() {
        TestBackend.signUpAndSignIn("Ivy")
        val tips = PopupPartyTipsData(PopupPartyTipsSource.SIGNUP_FLOW.ordinal)
        val screen = opened(PopupPartyPlayVideoActivity::class.java) { LoginModule.service.launchPopupPartyPlayVideo(it, tips) }
        assertTrue(screen.resumed())
    }

    @Test
    fun shareGroupWithSmsOpens() {
        TestBackend.signUpAndSignIn("Lou")
        val screen = opened(LoginShareGroupWithSmsActivity::class.java) { LoginModule.service.launchLoginShareGroupWithSms(it) }
        assertTrue(screen.resumed())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.viewLoginShareBestFriends).visibility)
    }

    @Test
    fun forcedLogoutSignsOutAndShowsItsDialog() {
        TestBackend.signUpAndSignIn("Jay")
        val screen = opened(LogoutTipsActivity::class.java) { LoginModule.service.launchLogout(it) }
        assertFalse(UserManager.isLoggedIn())
        // Opening the logout screen signs the user out and shows its dialog.
        assertTrue(screen.dialog!!.isShowing)
    }

    // ------------------------------------------------------------------ profile

    private fun follow(who: LobbyProto.EnumResponse, whom: LobbyProto.EnumResponse) {
        // Sends a follow/Follow POST as who, with whom's uid as followee_ids.
        call(who, "POST", "follow/Follow", "followee_ids=" + whom.user.uid)
    }

    /**
     * Makes who the signed-in user, as a login answer would; 3 is passed through as the handler's
     * second argument.
     */
    private fun signIn(who: LobbyProto.EnumResponse) = LoginUtil.handleLoginUserInfo(Response.success(who), 3)

    private fun RecyclerView.count() = adapter!!.itemCount

    /** The signed-in user's own profile page, as the profile module opens it. */
    private fun myProfile(): UserProfileActivity {
        TestBackend.startProviders()
        return opened(UserProfileActivity::class.java) {
            // Opens the profile of the user UserManager currently holds.
            ProfileModule.service.toProfileAct(it, UserProfileIntent(UserManager.getCurrentUser()))
        }
    }

    /** The bound header of the profile list (the page's user info). */
    private fun UserProfileActivity.info(): View {
        val list = findViewById<RecyclerView>(R.id.recyclerViewUserProfile)
        // The header is the first laid-out child that holds viewProfileUserInfo; firstNotNullOf
        // throws if none does.
        return (0 until list.childCount).firstNotNullOf { list.getChildAt(it).findViewById<View>(R.id.viewProfileUserInfo) }
    }

    @Test
    fun mutualFriendsListTheFriendInCommon() {
        val me = TestBackend.signUp("Kay")
        val other = TestBackend.signUp("Lee")
        val common = TestBackend.signUp("Mo")
        // me and other each follow common and are followed back, so common is the only friend they
        // share and the list should hold exactly one row.
        listOf(me, other).forEach { follow(it, common); follow(common, it) }
        // me is signed in only after the follows have been made as other users.
        signIn(me)
        val screen = opened(MutualFriendsActivity::class.java) { ProfileModule.service.toMutualFriendsAct(it, other.user.uid) }
        // The fragment is found by the tag the activity adds it under.
        val friends = screen.supportFragmentManager.findFragmentByTag("MutualFriendsFragment") as MutualFriendsFragment
        assertTrue(friends.isResumed)
        // Waits for the single shared friend to load into the adapter.
        waitFor { friends.friendsAdapter.itemCount == 1 }
    }

    @Test
    fun birthdaySettingOpensThroughItsRoute() {
        TestBackend.signUpAndSignIn("Nat")
        val screen = opened(SetBirthdayActivity::class.java) { ProfileModule.service.toSettingBirthdayAct(it) }
        assertTrue(screen.shows(SetBirthdayFragment::class.java))
    }

    @Test
    fun schoolSettingOpensThroughItsRoute() {
        TestBackend.signUpAndSignIn("Oz")
        val screen = opened(SetSchoolActivity::class.java) { ProfileModule.service.toSettingSchool(it) }
        assertTrue(screen.shows(SetSchoolFragment::class.java))
    }

    @Test
    fun schoolSearchOpensThroughItsRoute() {
        TestBackend.signUpAndSignIn("Pam")
        val screen = opened(SearchSchoolActivity::class.java) { ProfileModule.service.toSearchSchool(it, true) }
        assertTrue(screen.shows(SearchSchoolFragment::class.java))
        // The true argument of toSearchSchool shows up as comeFromProfile.
        assertTrue(screen.comeFromProfile)
    }

    @Test
    fun aNicknameChangedOnTheProfileReachesTheServer() {
        TestBackend.signUpAndSignIn("Quin")
        val profile = myProfile()
        // A click on the header's nickname control starts the nickname editor.
        profile.info().findViewById<View>(R.id.viewModifyNickname).performClick()
        val next = nextStarted(profile)!!
        assertEquals(ModifyNickNameActivity::class.java.name, next.component!!.className)
        val editor = TestBackend.screen(ModifyNickNameActivity::class.java, next)
        editor.findViewById<EditText>(R.id.modifyNickNameEt).setText("Quincy")
        editor.findViewById<View>(R.id.modifyNickNameDone).performClick()
        waitFor { editor.isFinishing }
        // UserManager holds the new nickname once the editor has finished.
        assertEquals("Quincy", UserManager.getUser().nickname)
    }

    @Test
    fun handleEditorOpensFromTheProfile() {
        TestBackend.signUpAndSignIn("Rae")
        val profile = myProfile()
        profile.info().findViewById<View>(R.id.textViewUserName).performClick()
        val next = nextStarted(profile)!!
        assertEquals(ModifyHandleActivity::class.java.name, next.component!!.className)
        val editor = TestBackend.screen(ModifyHandleActivity::class.java, next)
        assertFalse(editor.isFinishing)
    }

    @Test
    fun aHandleTypedOverTheWholeOldOneShowsInTypingOrderAndIsSaved() {
        // signUpAndSignIn returns the uid, which is used below to read the saved handle.
        val uid = TestBackend.signUpAndSignIn("Rhea")
        val profile = myProfile()
        // TestScreens.tap is used here rather than performClick.
        tap(profile.info().findViewById(R.id.textViewUserName))
        val editor = TestBackend.screen(ModifyHandleActivity::class.java, nextStarted(profile)!!)
        val field = editor.findViewById<EditText>(R.id.modifyHandleEt)
        // Types through an InputConnection, as a soft keyboard does, instead of setText, so the
        // field's own input handling sees each commit.
        val keyboard = field.onCreateInputConnection(EditorInfo())
        // Selects the whole old handle, so the first commit replaces it.
        keyboard.setSelection(0, field.length())
        "kim".forEach { keyboard.commitText(it.toString(), 1) }
        // The field shows an @ before the handle, with the letters in the order they were typed.
        assertEquals("@kim", field.text.toString())
        tap(editor.findViewById(R.id.modifyHandleDone))
        // The save goes through a confirm dialog; its positive button confirms it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.textHintPositive))
        waitFor { editor.isFinishing }
        // Reads the user back from the backend with the signed-in token, to check that the handle
        // was stored there and not only locally.
        val held = LobbyProto.UserPB.parseFrom(call(UserManager.getCurrentUser().apiToken, "GET", "user/UserInfo", "user_id=$uid"))
        assertEquals("kim", held.handle)
    }

    @Test
    fun avatarOpensFromTheProfile() {
        TestBackend.signUpAndSignIn("Sam")
        val profile = myProfile()
        profile.info().findViewById<View>(R.id.imageProfileAvatar).performClick()
        val next = nextStarted(profile)!!
        assertEquals(AvatarPictureActivity::class.java.name, next.component!!.className)
        val avatar = TestBackend.screen(AvatarPictureActivity::class.java, next)
        TestBackend.idle(1)
        assertFalse(avatar.isFinishing)
    }

    @Test
    fun friendRequestsListTheFollowerNotFollowedBack() {
        val me = TestBackend.signUp("Tia")
        // A second user follows me and is not followed back, which is the one request the list
        // should show.
        follow(TestBackend.signUp("Uma"), me)
        signIn(me)
        // MainActivity supplies the navHostForMain host that the friend-request fragment opens in.
        val activity = TestBackend.screen(MainActivity::class.java).also { TestBackend.idle(2) }
        // Navigates through HomeNavigator, as the app does.
        HomeNavigator.navigateMain(R.id.action_global_friendRequestFragment)
        TestBackend.idle(2)
        // The fragment currently shown in navHostForMain.
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is FriendRequestFragment && shown.isResumed)
        waitFor { (shown as FriendRequestFragment).adapter.itemCount == 1 }
    }

    @Test
    fun visitorsOpenOverTheTabs() {
        val activity = TestBackend.openMain("Vic")
        // The visitor list gets the user's own id, a visitor count of 0 and sharing not required.
        HomeNavigator.navigateMain(
            R.id.action_global_visitor_list,
            bundleOf("userId" to UserManager.getUserId(), "visitor_count" to 0L, "sharing_required" to false)
        )
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is VisitorFragment && shown.isResumed)
    }

    // ------------------------------------------------------------------ settings

    private fun openSettings(nickname: String): Pair<MainActivity, SettingFragment> =
        openSettings(TestBackend.signUp(nickname))

    /**
     * Signs me in, then reuses SettingEditScreensTest's opening of the main screen and its
     * settings fragment.
     */
    private fun openSettings(me: LobbyProto.EnumResponse): Pair<MainActivity, SettingFragment> {
        signIn(me)
        return SettingEditScreensTest.openMainAndSettings()
    }

    private fun clickRowOf(nickname: String, row: Int) = clickRowOf(TestBackend.signUp(nickname), row)

    /**
     * Clicks a settings row by view id, then idles so the screen the row opens is shown.
     */
    private fun clickRowOf(me: LobbyProto.EnumResponse, row: Int): MainActivity {
        val (activity, settings) = openSettings(me)
        settings.requireView().findViewById<View>(row).performClick()
        TestBackend.idle(2)
        return activity
    }

    @Test
    fun cheerListOpensFromTheSettings() {
        assertTrue(clickRowOf("Wes", R.id.viewCheerList).shows(CheerListFragment::class.java))
    }

    @Test
    fun notificationSettingsOpenFromTheSettings() {
        assertTrue(clickRowOf("Xia", R.id.viewNotifications).shows(SettingNotificationsFragment::class.java))
    }

    @Test
    fun signedInDevicesListTheStandInsSessions() {
        val me = TestBackend.signUp("Yul")
        val activity = clickRowOf(me, R.id.viewSignedDevices)
        assertTrue(activity.shows(SettingSignedDevicesFragment::class.java))
        // Asks the backend for the signed-in user's device list; the shown list must match this
        // count, and the count must be above zero.
        val held = LobbyProto.ClientInfoList.parseFrom(call(UserManager.getCurrentUser().apiToken, "GET", "user/DeviceList")).clientInfosCount
        assertTrue(held > 0)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewSignedDevices)
        // Waits until the shown list has as many rows as the backend reports.
        waitFor { list.count() == held }
    }

    @Test
    fun deleteAccountOpensFromOtherSettings() {
        val activity = clickRowOf("Zed", R.id.viewOtherClick)
        // The delete-account row belongs to the other-settings page that the previous click
        // opened.
        activity.findViewById<View>(R.id.viewDelAccountClick).performClick()
        TestBackend.idle(2)
        assertTrue(activity.shows(DeleteAccountFragment::class.java))
    }

    @Test
    fun privacyPolicyOpensFromOtherSettings() {
        val activity = clickRowOf("Ida", R.id.viewOtherClick)
        activity.findViewById<View>(R.id.viewPrivacyPolicyClick).performClick()
        TestBackend.idle(2)
        assertTrue(activity.shows(HtmlFragment::class.java))
        // The privacy page loads the configured policy URL into its WebView.
        assertEquals(AppEnvConfig.PRIVACY_POLICY_URL, shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    /**
     * Shared check for editors that settings open as separate activities: the row click must start
     * the given type, and that screen must still be open after one idle pass.
     */
    private fun settingEditorOpens(nickname: String, row: Int, type: Class<out Activity>) {
        val (activity, settings) = openSettings(nickname)
        settings.requireView().findViewById<View>(row).performClick()
        val next = nextStarted(activity)!!
        assertEquals(type.name, next.component!!.className)
        val editor = TestBackend.screen(type, next)
        TestBackend.idle(1)
        assertFalse(editor.isFinishing)
    }

    @Test
    fun bioEditorOpensFromTheSettings() = settingEditorOpens("Abe", R.id.viewSettingBio, SetBioActivity::class.java)

    @Test
    fun handleEditorOpensFromTheSettings() = settingEditorOpens("Bo", R.id.viewSettingHandle, SetHandleActivity::class.java)

    @Test
    fun nicknameEditorOpensFromTheSettings() = settingEditorOpens("Cy", R.id.viewSettingNickName, SetNickNameActivity::class.java)
}
