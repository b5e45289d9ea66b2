/*
 * Reloads the fragment's activities through its view model on each new user-activity message
 * event; the event's contents are never read.
 */
package com.maverick.home.fragment

import com.maverick.base.event.UserActivityNewMsgEvent
import io.reactivex.functions.Consumer

class AddFriendsNewMsgConsumer(val fragment: AddFriendsFragment) : Consumer<UserActivityNewMsgEvent> {
    override fun accept(event: UserActivityNewMsgEvent) {
        fragment.viewModel.refreshActivities()
    }
}
