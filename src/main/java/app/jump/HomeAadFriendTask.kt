package app.jump

import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.home.AddFriendsFromSource

/**
 * Opens the home add-friend page, marked as opened from a notification.
 */
object HomeAadFriendTask : Runnable {
    override fun run() {
        HomeModule.service.launchHomeAddFriendFragment(AddFriendsFromSource.NOTIFICATION)
    }
}
