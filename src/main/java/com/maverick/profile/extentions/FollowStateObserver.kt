/*
 * Refreshes a profile when a follow state event arrives. On the viewer's own profile, it copies
 * the logged-in user's followee count and rebinds from that user. On another profile, it applies
 * the new relationship only when the event is for that user. A null fragment user skips the
 * update.
 */
package com.maverick.profile.extentions

import com.maverick.base.event.FollowState
import com.maverick.base.util.UserManager
import com.maverick.profile.fragment.BaseUserProfileFragment
import io.reactivex.functions.Consumer

class FollowStateObserver(val fragment: BaseUserProfileFragment) :
    Consumer<FollowState> {
    override fun accept(t: FollowState) {
        if (UserManager.isCurrentUser(fragment.getUserId())) {
            fragment.user?.followeeCount = UserManager.getLoginUser().followeeCount
            fragment.bindUserInfo(UserManager.getLoginUser())
        } else {
            fragment.user?.also { user ->
                if (t.userId == fragment.getUserId()){
                    user.relationship = t.relationship
                    fragment.bindUserInfo(user)
                }
            }
        }
    }
}
