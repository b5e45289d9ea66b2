/*
 * Exercises the settings page's editors and sub-screens. Each test signs up a fresh account, hands
 * that reply to LoginUtil.handleLoginUserInfo, opens MainActivity and routes to SettingFragment
 * with ProfileModule.service.toSettingAct, then clicks a row. Editor rows start an activity, which
 * is built from the started Intent, filled in and saved. held() then reads the profile back from
 * the server, so the test compares what the server keeps with what the settings row shows.
 * Sub-screens open as fragments and are found with ProfileScreensTest's shown helper, while
 * waitFor polls lists that fill in later.
 */
package com.maverick.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.maverick.base.modules.ProfileModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.profile.ProfileScreensTest.Companion.shown
import com.maverick.profile.ProfileScreensTest.Companion.waitFor
import com.maverick.lobby.TestBackend.call
import com.maverick.main.activity.MainActivity
import com.maverick.setting.activity.SetBioActivity
import com.maverick.setting.activity.SetHandleActivity
import com.maverick.setting.activity.SetNickNameActivity
import com.maverick.setting.fragment.SettingNotificationsMuteFollowingAccountsFragment
import com.maverick.setting.fragment.SettingNotificationsMutedAccountsFragment
import com.maverick.setting.fragment.SettingPrivacyFragment
import com.maverick.setting.fragment.SwitchLanguageFragment
import com.maverick.setting.fragment.SwitchPrivateProfileDialogFragment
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

/** The settings' editors and sub-screens, opened the way the settings page opens them. */
@RunWith(RobolectricTestRunner::class)
class SettingEditScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }

        /** The signed-in user opens the app and its settings over the tabs. */
        fun openMainAndSettings(): Pair<MainActivity, SettingFragment> {
            val activity = TestBackend.screen(MainActivity::class.java).also { TestBackend.idle(2) }
            TestBackend.startProviders()
            ProfileModule.service.toSettingAct(activity)
            TestBackend.idle(2)
            val host = TestBackend.shownIn(activity, R.id.navHostForMain)!!
            // single() throws unless the host's child manager holds exactly one fragment, so this
            // call expects the settings page to be its only child.
            return activity to host.childFragmentManager.fragments.single() as SettingFragment
        }
    }

    /**
     * Looks at the activity's started Intents first and falls back to the application's; returns
     * null when neither holds one.
     */
    private fun nextStarted(from: Activity): Intent? =
        shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** [me] signs in and opens the settings over the tabs. */
    private fun openSettings(me: LobbyProto.EnumResponse): Pair<MainActivity, SettingFragment> {
        // The sign-up reply is handed over wrapped in a successful Retrofit Response before the
        // main screen opens.
        LoginUtil.handleLoginUserInfo(Response.success(me), 3)
        return openMainAndSettings()
    }

    /** Opens the editor of the settings [row], types [value] into [field] and saves; returns the settings. */
    private fun edit(nickname: String, row: Int, type: Class<out Activity>, field: Int, value: String): SettingFragment {
        // A fresh account on each call means the saved value is the only edit ever made on that
        // account.
        val (activity, settings) = openSettings(TestBackend.signUp(nickname))
        settings.requireView().findViewById<View>(row).performClick()
        // !! fails the test at once if the row click started nothing.
        val next = nextStarted(activity)!!
        assertEquals(type.name, next.component!!.className)
        val editor = Robolectric.buildActivity(type, next).setup().get()
        TestBackend.idle(1)
        editor.findViewById<EditText>(field).setText(value)
        editor.findViewById<View>(R.id.viewDone).performClick()
        // Waits until the editor finishes after Done. The extra idle then lets the settings page
        // update before its rows are read.
        waitFor { editor.isFinishing }
        TestBackend.idle(1)
        return settings
    }

    /**
     * Fetches the current user's record from the server with the stored apiToken, so the
     * assertions check what the server kept rather than the local copy.
     */
    private fun held(): LobbyProto.UserPB = LobbyProto.UserPB.parseFrom(
        call(UserManager.getCurrentUser().apiToken, "GET", "user/UserInfo", "user_id=" + UserManager.getUserId())
    )

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aBioSavedFromTheSettingsShowsInThem() {
        val settings = edit("Amy", R.id.viewSettingBio, SetBioActivity::class.java, R.id.editSetBio, "Likes tea")
        assertEquals("Likes tea", held().briefIntro)
        assertEquals("Likes tea", settings.requireView().text(R.id.textSettingBio))
    }

    @Test
    fun aHandleSavedFromTheSettingsShowsInThem() {
        val settings = edit("Ben", R.id.viewSettingHandle, SetHandleActivity::class.java, R.id.editSetHandle, "@ben_42")
        // The handle is typed with a leading @, but the server keeps it without one: '@ben_42' is
        // held as 'ben_42' while the settings row still shows '@ben_42'.
        assertEquals("ben_42", held().handle)
        assertEquals("@ben_42", settings.requireView().text(R.id.textSettingHandle))
    }

    @Test
    fun aNicknameSavedFromTheSettingsShowsInThem() {
        val settings = edit("Cat", R.id.viewSettingNickName, SetNickNameActivity::class.java, R.id.editSetNickName, "Catty")
        assertEquals("Catty", held().nickname)
        assertEquals("Catty", settings.requireView().text(R.id.textSettingNickName))
    }

    @Test
    fun theBoundPhoneNumberShowsInTheSettings() {
        val me = TestBackend.signUp("Fay")
        val (_, settings) = openSettings(me)
        assertEquals(me.user.phoneNumber, settings.requireView().text(R.id.tvBindPhone))
    }

    @Test
    fun languagesOpenFromTheSettingsWithTheCurrentOneTicked() {
        val (activity, settings) = openSettings(TestBackend.signUp("Dan"))
        settings.requireView().findViewById<View>(R.id.viewSwitchLanguageClick).performClick()
        TestBackend.idle(2)
        val languages = activity.shown(SwitchLanguageFragment::class.java)!!
        assertEquals(View.VISIBLE, languages.requireView().findViewById<View>(R.id.imageEnglish).visibility)
    }

    @Test
    fun privateProfileDialogOpensFromThePrivacySettings() {
        val (activity, settings) = openSettings(TestBackend.signUp("Eve"))
        settings.requireView().findViewById<View>(R.id.viewPrivacy).performClick()
        TestBackend.idle(2)
        val privacy = activity.shown(SettingPrivacyFragment::class.java)!!
        privacy.requireView().findViewById<View>(R.id.viewTouchSwitchPrivateProfile).performClick()
        TestBackend.idle(1)
        // The dialog is a DialogFragment in the privacy fragment's child manager; its underlying
        // dialog showing proves it was displayed.
        val dialog = privacy.childFragmentManager.findFragmentByTag(SwitchPrivateProfileDialogFragment.TAG) as SwitchPrivateProfileDialogFragment
        assertTrue(dialog.dialog!!.isShowing)
    }

    @Test
    fun turnedOffAccountsListTheAccountsITurnedOff() {
        val rui = TestBackend.signUp("Rui")
        val gus = TestBackend.signUp("Gus")
        // Follows two accounts in one request with comma-separated ids, then mutes only one of
        // them. The list therefore has two followed rows, and only one should show its unmute
        // control.
        call(rui, "POST", "follow/Follow", "followee_ids=" + gus.user.uid + "," + TestBackend.signUp("Ivy").user.uid)
        call(rui, "POST", "follow/Mute", "uid=" + gus.user.uid + "&mute=true")
        val (activity, settings) = openSettings(rui)
        TestScreens.tap(settings.requireView().findViewById(R.id.viewNotifications))
        TestScreens.tap(activity.findViewById(R.id.viewTurnedOffAccounts))
        val list = activity.shown(SettingNotificationsMuteFollowingAccountsFragment::class.java)!!
        val rows = list.requireView().findViewById<ViewGroup>(R.id.viewTurnedOffAccounts)
        // Waits for both rows to appear. isShown is true only when the view and all its ancestors
        // are visible, so only the turned-off account's nickname should remain.
        waitFor { rows.childCount == 2 }
        val turnedOff = (0 until rows.childCount).map { rows.getChildAt(it) }.filter { it.findViewById<View>(R.id.textUnmute).isShown }
        assertEquals(listOf("Gus"), turnedOff.map { it.text(R.id.textNickname) })
    }

    @Test
    fun mutedAccountsListTheMutedAccount() {
        val me = TestBackend.signUp("Hub")
        val other = TestBackend.signUp("Ivy")
        call(me, "POST", "follow/Follow", "followee_ids=" + other.user.uid)
        call(me, "POST", "follow/Mute", "uid=" + other.user.uid + "&mute=true")
        val (activity, settings) = openSettings(me)
        settings.requireView().findViewById<View>(R.id.viewNotifications).performClick()
        TestBackend.idle(2)
        activity.findViewById<View>(R.id.viewMutedAccounts).performClick()
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is SettingNotificationsMutedAccountsFragment && shown.isResumed)
        // Polls the muted list's adapter until it holds the single muted account.
        waitFor { (shown as SettingNotificationsMutedAccountsFragment).getAdapter().items.size == 1 }
    }
}
