package com.maverick.profile

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.maverick.base.entity.UserProfileIntent
import com.maverick.base.modules.ProfileModule
import com.maverick.base.modules.profile.IProfileProvider
import com.maverick.base.util.UserManager
import com.maverick.lobby.TestBackend
import com.maverick.profile.activity.UserProfileActivity
import com.maverick.profile.fragment.UserProfileFragment
import com.maverick.profile.fragment.BlockedAccountsFragment
import com.maverick.setting.fragment.SettingPrivacyVisibleFragment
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
        val next = shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, next!!.component!!.className)
        val sent = next.getParcelableExtra<UserProfileIntent>(IProfileProvider.ARG_USER_PROFILE_INTENT)!!
        assertEquals(me.uid, sent.user.uid)
        assertEquals(IProfileProvider.OPEN_TAB_VISITOR, sent.openTab)

        TestBackend.startProviders()
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val host = profile.supportFragmentManager.fragments.first()
        assertTrue(host.childFragmentManager.fragments.any { it is UserProfileFragment && it.isResumed })
    }

    @Test
    fun blockedAccountsOpenOverTheTabs() {
        val activity = TestBackend.openMain("Hal")
        ProfileModule.service.launchBlockedList()
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is BlockedAccountsFragment && shown.isResumed)
    }

    @Test
    fun privacySettingOpensOverTheTabs() {
        val activity = TestBackend.openMain("Ida")
        ProfileModule.service.launchSettingPrivacyVisible()
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is SettingPrivacyVisibleFragment && shown.isResumed)
    }
}
