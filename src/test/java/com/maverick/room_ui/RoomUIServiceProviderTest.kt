/*
 * Checks where RoomUIModule.service places its screens. launchRoomByCreator shows
 * GameRoomCreatorFragment in the main nav host, launchRouletteCallEmptySummary shows
 * RoomRouletteCallEmptyFragment there, and a room created from a creator opened for another
 * account's uid opens in navHostForRoom carrying that uid. Each test opens the main screen as a
 * fresh sign-up, idles, and reads what the host shows.
 */
package com.maverick.room_ui

import android.view.View
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.util.UserManager
import com.maverick.home.fragment.GameRoomCreatorFragment
import com.maverick.room_ui.fragment.RoomRouletteCallEmptyFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
import com.maverick.lobby.TestScreens
import com.maverick.room_ui.ext.userId
import com.maverick.room_ui.fragment.RoomFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The room UI module opens the room creator and the empty roulette-call summary over the tabs. */
@RunWith(RobolectricTestRunner::class)
class RoomUIServiceProviderTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.use()
        }
    }

    @Test
    fun roomCreatorOpensOverTheTabs() {
        val activity = TestBackend.openMain("Lou")
        RoomUIModule.service.launchRoomByCreator(activity, UserManager.getCurrentUser().uid, false)
        // idle(2) lets the queued navigation run, so the fragment has resumed by the time shownIn
        // is read.
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is GameRoomCreatorFragment && shown.isResumed)
    }

    @Test
    fun emptyRouletteCallSummaryOpensOverTheTabs() {
        val activity = TestBackend.openMain("Ned")
        RoomUIModule.service.launchRouletteCallEmptySummary()
        TestBackend.idle(2)
        val shown = TestBackend.shownIn(activity, R.id.navHostForMain)
        assertTrue(shown is RoomRouletteCallEmptyFragment && shown.isResumed)
    }

    /** A room started from the creator opened for Bea is opened for her: the room gets her id to invite once joined. */
    @Test
    fun aRoomStartedFromTheCreatorForAUserIsOpenedForHim() {
        // The target account signs up first. The main screen then opens signed in as a different
        // account, which starts the room for that uid.
        val bea = TestBackend.signUp("Bea")
        val activity = TestBackend.openMain("Cal")
        TestScreens.allowRoomPermissionsAndPlayer(activity)
        RoomUIModule.service.launchRoomByCreator(activity, bea.user.uid, false)
        TestBackend.idle(2)
        val creator = TestBackend.shownIn(activity, R.id.navHostForMain) as GameRoomCreatorFragment
        // The create button is inside the creator's last child fragment.
        TestScreens.tap(creator.childFragmentManager.fragments.last().requireView().findViewById<View>(R.id.viewCreateRoom))
        assertTrue(TestBackend.idleUntil { (TestBackend.shownIn(activity, R.id.navHostForRoom) as? RoomFragment)?.isResumed == true })
        assertEquals(bea.user.uid, (TestBackend.shownIn(activity, R.id.navHostForRoom) as RoomFragment).userId)
        // This test leaves and signs out on its own, since the class has no @After.
        TestScreens.leaveRoomAndSignOut()
    }
}
