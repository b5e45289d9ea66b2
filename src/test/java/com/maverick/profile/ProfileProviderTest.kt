/*
 * Opens profile, settings and billing screens through ProfileModule.service, the way the app does,
 * and checks where each one lands. Some tests read the next started intent from the Robolectric
 * shadows. Others look for the resumed fragment shown in the main activity's navigation host.
 * openSettings is shared by the settings tests: it signs in, records the access token, starts
 * MainActivity and opens settings, and the tests then click rows on the fragment it returns. JUnit
 * creates a new instance for each test, so signedInToken never carries over between tests.
 */
package com.maverick.profile

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.profile.IProfileProvider
import com.maverick.base.util.UserManager
import com.maverick.base.proto.LobbyProto
import app.billing.BillingState
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.gpay.activity.GooglePayActionActivity
import com.maverick.gpay.dialog.PremiumDetailHintDialog
import com.maverick.setting.FeedbackFragment
import com.maverick.setting.UpgradePremiumFragment
import com.maverick.main.activity.MainActivity
import com.maverick.profile.activity.UserProfileActivity
import com.maverick.profile.fragment.UserProfileFragment
import com.maverick.profile.fragment.BlockedAccountsFragment
import com.maverick.setting.LogDialog
import com.maverick.setting.SettingFragment
import com.maverick.setting.fragment.SettingPrivacyFragment
import com.maverick.setting.fragment.SettingPrivacyVisibleFragment
import com.maverick.login.activity.LogoutTipsActivity
import android.view.View
import org.junit.Assert.assertFalse
import com.maverick.lobby.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Opening a user's profile through the profile module (ProfileModule -> ProfileProviderImpl -> ARouter). */
@RunWith(RobolectricTestRunner::class)
class ProfileProviderTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun visitorsTabOfAProfileOpensTheProfilePage() {
        TestBackend.signUpAndSignIn("Gil")
        val me = UserManager.getCurrentUser()
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ProfileModule.service.toProfileActVisitors(from, UserProfileIntent(me))
        // The start may go through the activity or the application context, so both shadows are
        // checked.
        val next = shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, next!!.component!!.className)
        // The extra must hold the parcelled UserProfileIntent for the same user, with the visitor
        // tab chosen.
        val sent = next.getParcelableExtra<UserProfileIntent>(IProfileProvider.ARG_USER_PROFILE_INTENT)!!
        assertEquals(me.uid, sent.user.uid)
        assertEquals(IProfileProvider.OPEN_TAB_VISITOR, sent.openTab)

        TestBackend.startProviders()
        // Building the activity from the captured intent hands it the same extras the provider
        // sent.
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, next).setup().get()
        // Advances the main looper by two seconds of fake time so posted fragment work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // UserProfileFragment is a child of the first top-level fragment, not a direct fragment of
        // the activity.
        val host = profile.supportFragmentManager.fragments.first()
        assertTrue(host.childFragmentManager.fragments.any { it is UserProfileFragment && it.isResumed })
    }

    @Test
    fun blockedAccountsOpenOverTheTabs() {
        val activity = TestBackend.openMain("Hal")
        // The blocked list has to appear in the main navigation host over the tabs, not as a new
        // activity.
        ProfileModule.service.launchBlockedList()
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is BlockedAccountsFragment && shown.isResumed)
    }

    @Test
    fun privacySettingOpensOverTheTabs() {
        val activity = TestBackend.openMain("Ida")
        // The same check as the blocked list, for the privacy visibility screen.
        ProfileModule.service.launchSettingPrivacyVisible()
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is SettingPrivacyVisibleFragment && shown.isResumed)
    }

    /** The access token the sign-in stored, before the main screen's start exchanges it for a new one. */
    private var signedInToken = ""

    /**
     * The token is read before MainActivity starts because that start replaces it, and
     * logoutFromSettingsSignsTheUserOut waits for the change. Providers start only after the main
     * screen has idled.
     */
    private fun openSettings(nickname: String): Pair<MainActivity, SettingFragment> {
        TestBackend.signUpAndSignIn(nickname)
        signedInToken = UserManager.getCurrentUser().accessToken
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { TestBackend.idle(2) }
        TestBackend.startProviders()
        ProfileModule.service.toSettingAct(activity)
        TestBackend.idle(2)
        val host = TestBackend.shownIn(activity, R.id.navHostForMain)!!
        // single() throws if the settings host holds zero fragments or more than one.
        val settings = host.childFragmentManager.fragments.single() as SettingFragment
        assertTrue(settings.isResumed)
        return activity to settings
    }

    @Test
    fun settingsOpenOverTheTabsAndTheirPrivacyRowOpensItsScreen() {
        val (activity, settings) = openSettings("Jo")
        // Clicking the privacy row adds SettingPrivacyFragment under the same navigation host.
        settings.requireView().findViewById<View>(R.id.viewPrivacy).performClick()
        TestBackend.idle(2)
        val nav = activity.supportFragmentManager.findFragmentById(R.id.navHostForMain)!!
        assertTrue(nav.childFragmentManager.fragments.any { it is SettingPrivacyFragment && it.isResumed })
    }

    /** The resumed screen of [type] that settings added over the tabs. */
    private fun <T> MainActivity.settingsPage(type: Class<T>): T =
        type.cast(TestScreens.fragmentsWithChildren(supportFragmentManager.fragments).single { type.isInstance(it) && it.isResumed })

    @Test
    fun feedbackFromSettingsWritesAnEmailToSupport() {
        val (activity, settings) = openSettings("Lu")
        // Opens FeedbackFragment, whose send button is found through settingsPage because it sits
        // among the nested children.
        settings.requireView().findViewById<View>(R.id.viewFeedbackClick).performClick()
        TestBackend.idle(2)
        activity.settingsPage(FeedbackFragment::class.java).requireView().findViewById<View>(R.id.textFeedbackSendEmail).performClick()
        val chooser = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        // The email is sent through a chooser, and the SENDTO intent sits inside it as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        // Only the mailto address and the localized subject prefix are checked; anything after the
        // subject may vary.
        assertTrue(email.data.toString().startsWith("mailto:support@mail.example?subject=" + activity.getString(R.string.feedback_email_title)))
    }

    @Test
    fun premiumRowOfSettingsOffersPremiumToAnUnpaidUserWhosePurchaseOfTheStandInsProductEndsUnpaid() {
        // The path runs from the premium row to the upgrade screen, the detail sheet and the
        // purchase activity. Billing is then asked for the backend's first commodity, and
        // afterwards the user is still not premium, both locally and on the server.
        val (activity, settings) = openSettings("Mo")
        settings.requireView().findViewById<View>(R.id.viewPremium).performClick()
        TestBackend.idle(2)
        val premium = activity.settingsPage(UpgradePremiumFragment::class.java).requireView()
        assertEquals(activity.getString(R.string.setting_premium_inactive), premium.findViewById<TextView>(R.id.textUpgradePremiumState).text.toString())
        premium.findViewById<View>(R.id.textUpgradePremium).performClick()
        TestBackend.idle(1)
        val sheet = activity.supportFragmentManager.findFragmentByTag(PremiumDetailHintDialog.TAG) as PremiumDetailHintDialog
        // The sheet records that the purchase began from settings.
        assertEquals(IGooglePayProvider.PayFromSource.SETTINGS, sheet.fromSource)
        sheet.requireView().findViewById<View>(R.id.viewPremiumDetailEnter).performClick()
        val next = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        assertEquals(GooglePayActionActivity::class.java.name, next!!.component!!.className)
        // The purchase screen asks Play billing for the stand-in's first product; this host has no Play service, so nothing is paid.
        Robolectric.buildActivity(GooglePayActionActivity::class.java, next).setup()
        // An empty pendingSku means billing has not been asked yet, so the test waits until it is
        // set.
        assertTrue(TestBackend.idleUntil { BillingState.pendingSku.isNotEmpty() })
        TestBackend.idle(2)
        val me = UserManager.getCurrentUser()
        // The commodity list is fetched from the backend directly, so the expected SKU does not
        // depend on what the app parsed.
        val products = LobbyProto.CommodityList.parseFrom(TestBackend.call(me.accessToken, "GET", "commodity/CommodityList"))
        assertEquals(products.getCommodities(0).productId, BillingState.pendingSku)
        assertFalse(UserManager.isPremium())
        // The server must also report no premium, so the unfinished purchase granted nothing.
        assertFalse(LobbyProto.UserPB.parseFrom(TestBackend.call(me.accessToken, "GET", "user/UserInfo", "user_id=" + me.uid)).hasPremium())
    }

    @Test
    fun logoutFromSettingsSignsTheUserOut() {
        val (activity, settings) = openSettings("Kit")
        // The main screen's start exchanges the token; a sign-out while that is on its way would be undone by it.
        assertTrue(TestBackend.idleUntil { UserManager.getCurrentUser().accessToken != signedInToken })
        settings.requireView().findViewById<View>(R.id.viewLogoutClick).performClick()
        TestBackend.idle(1)
        // The confirm dialog is a child of the settings fragment, and single() fails if it did not
        // open or opened twice.
        val dialog = settings.childFragmentManager.fragments.single { it is LogDialog } as LogDialog
        dialog.requireView().findViewById<View>(R.id.textHintPositive).performClick()
        // The result is ignored here; the next assertion is what fails if sign-out never happens.
        TestBackend.idleUntil { !UserManager.isLoggedIn() }
        assertFalse(UserManager.isLoggedIn())
        val next = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        // A completed sign-out starts LogoutTipsActivity.
        assertEquals(LogoutTipsActivity::class.java.name, next!!.component!!.className)
    }
}
