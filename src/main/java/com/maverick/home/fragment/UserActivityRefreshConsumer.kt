/*
 * Each UserActivityNewMsgEvent makes the fragment's view model fetch the user list again, and the
 * event's contents are ignored.
 */
package com.maverick.home.fragment

import com.maverick.base.event.UserActivityNewMsgEvent
import io.reactivex.functions.Consumer

class UserActivityRefreshConsumer(val fragment: UserActivityListFragment)
    : Consumer<UserActivityNewMsgEvent> {
    override fun accept(t: UserActivityNewMsgEvent) {
        fragment.userActivityViewModel.fetchUserList()
    }
}
