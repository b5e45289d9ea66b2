/*
 * Checks the main screen of a signed-in user. At start the Home tab is shown and resumed. A tap on
 * Chat shows Chat while Home is only held started. The main module's rules call then moves the
 * screen's navigation host from its placeholder to the rules page.
 */
package com.maverick.main.activity

import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.navigation.findNavController
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.main.MainTab
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main screen of a signed-in user: it opens on the Home tab, and a tap on another tab swaps the pages. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun opensOnHomeAndSwitchesToChat() {
        TestBackend.signUpAndSignIn("Eve")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // idleFor moves the main looper's clock 2 seconds ahead, running work posted with delays,
        // so the first tab is in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val fragments = activity.supportFragmentManager
        val home = fragments.findFragmentByTag(MainTab.Home.name)!!
        assertTrue(home.isVisible)
        assertEquals(Lifecycle.State.RESUMED, home.lifecycle.currentState)

        activity.findViewById<View>(R.id.viewTabChat).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val chat = fragments.findFragmentByTag(MainTab.Chat.name)!!
        assertTrue(chat.isVisible)
        assertFalse(home.isVisible)
        // The hidden Home tab is held at STARTED rather than torn down.
        assertEquals(Lifecycle.State.STARTED, home.lifecycle.currentState)
    }

    @Test
    fun providerOpensRulesOverTheTabs() {
        val activity = TestBackend.openMain("Finn")
        val main = activity.findNavController(R.id.navHostForMain)
        assertEquals("PlaceholderFragment", main.currentDestination?.label)

        // Called with no activity, yet the rules page opens on the main screen's own navigation
        // host.
        MainModule.service.launchRulesFragment(0)
        TestBackend.idle(1)
        assertEquals("RulesFragment", main.currentDestination?.label)
        assertEquals(Lifecycle.State.RESUMED, TestBackend.shownIn(activity, R.id.navHostForMain)!!.lifecycle.currentState)
    }
}
