/*
 * Asks the view model to unfollow when an unfollow event names the shown profile's user.
 */
package com.maverick.profile.extentions

import com.maverick.profile.fragment.BaseUserProfileFragment
import app.event.UnfollowEvent
import io.reactivex.functions.Consumer

class UserUnfollowObserver(val fragment: BaseUserProfileFragment) : Consumer<UnfollowEvent> {
    override fun accept(t: UnfollowEvent?) {
        // Any exception thrown inside is caught and discarded.
        runCatching {
            if (t?.userId == fragment.getUserId()) {
                // Reached with a null id only if both ids are null, and then it returns without a
                // request.
                fragment.userProfileViewModel().unfollow(t?.userId ?: return)
            }
        }
    }
}
