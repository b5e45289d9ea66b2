package com.maverick.room_ui

import com.maverick.base.modules.RoomUIModule
import com.maverick.base.util.UserManager
import com.maverick.home.fragment.GameRoomCreatorFragment
import com.maverick.room_ui.fragment.RoomRouletteCallEmptyFragment
import com.maverick.lobby.R
import com.maverick.lobby.TestBackend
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
}
