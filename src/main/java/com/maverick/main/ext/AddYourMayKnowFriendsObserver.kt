/*
 * Handles a pop-up event carrying people the user may know and decides whether to show the
 * add-friends pop through InviteModule. The pop is skipped while the user is in an active room, or
 * when the stored last-show time for the current uid is less than three days old. Otherwise it is
 * shown only if the list is non-empty. Every path calls PopWinManager.recordLastShowAddFriendsTime
 * with the current time, including the paths that skip the pop.
 */
package com.maverick.main.ext

import io.reactivex.functions.Consumer
import com.maverick.base.manager.contacts.userKeyHash
import com.maverick.base.modules.InviteModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.home.PopUpAddYourMayKnowFriendsEvent
import com.maverick.common.utils.popwin.PopWinManager
import com.maverick.main.activity.MainActivity
import kotlin.math.abs

class AddYourMayKnowFriendsObserver(private val activity: MainActivity) : Consumer<PopUpAddYourMayKnowFriendsEvent> {
    override fun accept(event: PopUpAddYourMayKnowFriendsEvent) {
        // Read once at entry and used only for the three-day check; the recording calls below each
        // take their own fresh reading.
        val currentTime = System.currentTimeMillis()
        // Being in an active room skips every later check, yet the time is still recorded before
        // returning.
        if (RoomModule.service.isInActiveRoom()) {
            PopWinManager.recordLastShowAddFriendsTime(System.currentTimeMillis())
            LogUtil.info(
                "PopWinManager",
                "onPopUpAddYourMayKnowFriendsEvent()---   in room not show add your may know friends pop"
            )
            return
        }

        if (userKeyHash("LAST_SHOW_ADD_YOUR_FRIENDS_POP") != 0L) {
            val lastShowTime =
                AppPrefs.getLong("LAST_SHOW_ADD_YOUR_FRIENDS_POP" + UserManager.getCurrentUser().uid)
            // abs keeps the gap positive even if the stored time lies after now, for example after
            // the clock was set back.
            val intervalTime = abs(lastShowTime - currentTime)
            // 3 * 24 * 3600 * 1000 = 259,200,000 ms, which is three days and still fits in an Int
            // before toLong. A gap of two days (172,800,000 ms) returns here without showing the
            // pop.
            if (intervalTime < (3 * 24 * 3600 * 1000).toLong()) {
                LogUtil.info(
                    "PopWinManager",
                    "onPopUpAddYourMayKnowFriendsEvent()---   not show add your may know friends pop 2222"
                )
                PopWinManager.recordLastShowAddFriendsTime(System.currentTimeMillis())
                return
            }
        }

        // An empty list shows nothing but still falls through to the time recording below.
        if (event.peopleYouMayKnow.isNotEmpty()) {
            // toMutableList hands the service a new list rather than the event's own list.
            InviteModule.service.showAddYourMayKnowFriendsPop(activity, event.peopleYouMayKnow.toMutableList())
            LogUtil.info(
                "PopWinManager",
                "onPopUpAddYourMayKnowFriendsEvent()---   show add your may know friends pop"
            )
        } else {
            LogUtil.info(
                "PopWinManager",
                "onPopUpAddYourMayKnowFriendsEvent()---   not show add your may know friends pop 1111"
            )
        }

        PopWinManager.recordLastShowAddFriendsTime(System.currentTimeMillis())

    }
}
