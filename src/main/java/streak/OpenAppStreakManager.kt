/*
 * Copies the server's open-app streak from a UserPB into the stored account user and posts an
 * OpenAppStreakUpdateEvent on RxBus when the change should be shown. homeOpenFire is the fire
 * count compared against the incoming one, and hasUpdated records that an update has run.
 * resetStatus zeroes both, so the next update carrying streak data always posts an event.
 */
package streak

import com.maverick.base.event.OpenAppStreakUpdateEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil

object OpenAppStreakManager {

    private const val TAG = "OpenAppStreakManager"
    var homeOpenFire = 0L

    var hasUpdated = false

    /** Forgets what the home screen showed (after a logout), so the next user starts fresh. */
    fun resetStatus() {
        homeOpenFire = 0L
        hasUpdated = false
    }

    fun updateMyOpenAppStreak2(u: LobbyProto.UserPB) {
        LogUtil.info(TAG, "updateMyOpenAppStreak()---   come in")
        if (u.hasOpenAppStreak()) {
            val user = AccountManager.getUser()
            val openAppStreakFire = u.openAppStreak.fire
            val openAppStreakFireExtinguishAt = u.openAppStreak.fireExtinguishAt
            // Read before overwriting, so the comparison below sees the previous count.
            val oldOpenAppStreakFire = user.openAppFire
            user.openAppFire = openAppStreakFire
            user.openAppFireExtinguishAt = openAppStreakFireExtinguishAt
            AccountManager.updateUser(user)

            LogUtil.info(
                TAG,
                "updateMyOpenAppStreak()---   nowShowHomeOpenFire = ${homeOpenFire} " +
                        "openAppStreakFire = $openAppStreakFire && oldOpenAppStreakFire = $oldOpenAppStreakFire"
            )

            // Posts true when the count changed, or when it is unchanged but differs from
            // homeOpenFire; e.g. old 3, new 3 and homeOpenFire 0 after a reset posts true.
            if (oldOpenAppStreakFire != openAppStreakFire || (oldOpenAppStreakFire == openAppStreakFire && homeOpenFire != openAppStreakFire)) {
                val streakUpdateEvent = OpenAppStreakUpdateEvent(true)
                RxBus.getInstance().post(streakUpdateEvent)
            }else if (oldOpenAppStreakFire == openAppStreakFire && !hasUpdated) {
                // Reached when the count is unchanged and equals homeOpenFire; only the first
                // update since reset posts false.
                val streakUpdateEvent = OpenAppStreakUpdateEvent(false)
                RxBus.getInstance().post(streakUpdateEvent)
            }
        } else {
            LogUtil.info(TAG, "updateMyOpenAppStreak()---   has not Streak")
            //didn't have openAppStreak information
            val user = AccountManager.getUser()
            // Reads openAppFire before clearing the open-app streak.
            val oldFire = user.openAppFire

            user.openAppFire = 0
            user.openAppFireExtinguishAt = 0L
            AccountManager.updateUser(user)
            // A user whose fire was already 0 posts nothing.
            if (oldFire > 0) {
                val streakUpdateEvent = OpenAppStreakUpdateEvent(true)
                RxBus.getInstance().post(streakUpdateEvent)
                LogUtil.info(TAG, "updateMyOpenAppStreak()---   oldFire > 0 过期了")
            }

        }
        // Set on both paths, so later updates that change nothing post no event.
        hasUpdated = true
    }
}
