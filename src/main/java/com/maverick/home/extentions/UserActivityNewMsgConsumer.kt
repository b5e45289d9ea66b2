package com.maverick.home.extentions

import com.maverick.base.event.UserActivityNewMsgEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer

/**
 * New activities arrived: the add-friends badge takes the unread friend-request count and the
 * notification count and news dot follow the other unread activities. A negative count (the
 * activity list closing) leaves that badge alone.
 */
class UserActivityNewMsgConsumer(private val fragment: HomeFragment) : Consumer<UserActivityNewMsgEvent> {
    override fun accept(event: UserActivityNewMsgEvent) {
        fragment.run {
            if (event.addFriendsActivityUnReadNum >= 0) {
                mainViewModel.addFriendsRedPoint.value = event.addFriendsActivityUnReadNum
            }
            if (event.normalActivityUnReadNum >= 0) {
                homeViewModel.newFriendCount.value = event.normalActivityUnReadNum
                setNewsRedNumVisible(event.normalActivityUnReadNum > 0)
            }
        }
    }
}
