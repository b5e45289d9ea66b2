/*
 * On a NewFollowEvent marked newReceive, adds newFollowNum to the follower counts of both the
 * fragment's user and UserManager.currentUser. For example, 10 followers plus 3 gives 13 in each.
 */
package com.maverick.profile.extentions

import com.maverick.base.message.event.NewFollowEvent
import com.maverick.base.util.UserManager
import com.maverick.profile.fragment.BaseUserProfileFragment
import io.reactivex.functions.Consumer

class NewFollowConsumer(private val fragment: BaseUserProfileFragment) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val value = `object` as NewFollowEvent
        if (value.newReceive) {
            fragment.user.followerCount = fragment.user.followerCount + value.newFollowNum
            val currentUser = UserManager.currentUser
            currentUser.followerCount = currentUser.followerCount + value.newFollowNum
        }
        // This runs even when newReceive is false, so the view is refreshed on every event.
        fragment.bindUserInfo(UserManager.currentUser)
    }
}
