package com.maverick.invite

import androidx.appcompat.app.AppCompatActivity
import com.maverick.base.modules.InviteModule
import com.maverick.base.entity.ShareInfo
import com.maverick.invite.activity.InviteInHomeSearchActivity
import com.maverick.invite.fragment.InviteInHomeDialogFragment
import com.maverick.lobby.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The invite module (InviteModule -> InviteProviderImpl) opens the invite search page and the invite sheet. */
@RunWith(RobolectricTestRunner::class)
class InviteProviderTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun homeInviteSearchOpensWithItsScene() {
        TestBackend.signUpAndSignIn("Fay")
        val from = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        InviteModule.service.toHomeInviteSearch(from, 2, "A video", ShareInfo())
        // The start is recorded on the activity, or on the application when started through its
        // context, so both are checked.
        val next = shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity
        assertEquals(InviteInHomeSearchActivity::class.java.name, next!!.component!!.className)
        // The default 0 tells a missing extra apart from the 2 passed above.
        assertEquals(2, next.getIntExtra(InviteProviderImpl.KEY_COME_FROM, 0))

        val search = Robolectric.buildActivity(InviteInHomeSearchActivity::class.java, next).setup().get()
        TestBackend.idle(1)
        assertTrue(search.supportFragmentManager.fragments.any { it.isResumed })
    }

    @Test
    fun homeInviteSheetShowsOnTheMainScreen() {
        val activity = TestBackend.openMain("Gus")
        InviteModule.service.showHomeInviteFragment(activity, ShareInfo())
        // A second of idling lets the sheet's fragment transaction run; before that the tag lookup
        // finds nothing and the !! fails.
        TestBackend.idle(1)
        assertTrue(activity.supportFragmentManager.findFragmentByTag(InviteInHomeDialogFragment.dialogTag())!!.isResumed)
    }
}
