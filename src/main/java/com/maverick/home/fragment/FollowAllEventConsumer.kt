/*
 * On a follow-all event, updates the view model's may-know data for each user in the event, then
 * refreshes friends once after the loop; an empty list still triggers the refresh.
 */
package com.maverick.home.fragment

import com.maverick.base.event.FollowAllEvent
import io.reactivex.functions.Consumer

class FollowAllEventConsumer(val fragment: AddFriendsFragment) : Consumer<FollowAllEvent> {
    override fun accept(event: FollowAllEvent) {
        for (userPB in event.userList) {
            fragment.viewModel.updateMayKnowFriendData(userPB)
        }
        fragment.viewModel.refreshFriends()
    }
}
