/*
 * Removes every user in the view model's follow list whose uid matches the event's user, via
 * RemoveUserPredicate.
 */
package com.maverick.profile.fragment

import com.maverick.base.event.RemoveUserEvent
import io.reactivex.functions.Consumer

class FollowRemoveUserConsumer(val fragment: FollowFragment) : Consumer<RemoveUserEvent> {
    override fun accept(t: RemoveUserEvent) {
        fragment.followViewModel.users.removeIf(RemoveUserPredicate(t))
    }
}
