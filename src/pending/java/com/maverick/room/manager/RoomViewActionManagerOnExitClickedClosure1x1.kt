/*
 * Runs when leaving a room. It may open the game summary, then navigates up in the room's
 * navigation host and clears the new-account flag.
 */
package com.maverick.room.manager

import account.CurrentUserProvider
import analytics.AnalyticsTracker
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.lobby.R
import androidx.navigation.Navigation
import navigation.TopFragmentTracker

class RoomViewActionManagerOnExitClickedClosure1x1(
    private val manager: RoomViewActionManager,
    private val stayingTime: Long,
    private val roomId: String?,
    private val roomTitle: String?
) : Function0<Unit> {
    override fun invoke() {
        val activity = manager.activity
        // The summary opens only if an activity is attached and the stay reached
        // IRoomProvider.SUMMARY_PAGE_MIN_DURATION.
        if (activity != null && stayingTime >= IRoomProvider.SUMMARY_PAGE_MIN_DURATION) {
            RoomModule.getService().launchGameSummary(activity, roomId!!, roomTitle!!, true)
        }
        Navigation.findNavController(TopFragmentTracker.activity, R.id.navHostForRoom).navigateUp()
        // The flag is cleared before tracking, so a repeat exit sends no second event unless the
        // flag is set again.
        if (CurrentUserProvider.isNewAccount) {
            CurrentUserProvider.isNewAccount = false
            AnalyticsTracker.track("Yes")
        }
    }
}
